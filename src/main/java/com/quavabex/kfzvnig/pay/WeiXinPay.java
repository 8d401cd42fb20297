/*
 * Shows an order price and, when the pay button is tapped, passes prepaid order data from the
 * launching intent to the WeChat Open SDK. onCreate calls initData, which reads the intent extras,
 * copies the order type and number into ConfigurationUtil's static fields and renders the price.
 * The click handler builds a PayReq from the PayMessageBean and sends it. The back icon finishes
 * the activity.
 */
package com.quavabex.kfzvnig.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.group.bean.PayMessageBean;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：微信支付页面
 */

@ContentView(R.layout.activity_weixin_pay)
public class WeiXinPay extends BaseActivity {

    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_pay_type)
    private TextView tv_pay_type;

    private IWXAPI api;
    /**
     * Null when the launching intent has no "paymessage" extra, so the pay button then only shows
     * an error toast.
     */
    private PayMessageBean paymessage;
    private Context mContext = this;
    private double price;
    private int type;
    private String orderno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because initData writes to tv_price.
        initData();
    }

    private void initData() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        paymessage = (PayMessageBean) getIntent().getSerializableExtra("paymessage");
        orderno = getIntent().getStringExtra("orderno");
        // Missing extras fall back to 0 for type and price, and to null for orderno.
        type = getIntent().getIntExtra("type", 0);
        price = getIntent().getDoubleExtra("price", 0);
        // Static fields outlive this activity, and each new payment screen overwrites them.
        ConfigurationUtil.fromType = type;
        ConfigurationUtil.orderno = orderno;
        // For example, a price of 12.5 gives "¥ 12.5", while 30 gives "¥ 30.0" because it is a
        // double.
        SpannableString string = new SpannableString("¥ " + price);
        RelativeSizeSpan absoluteSize = new RelativeSizeSpan(0.5f);//0.5f表示默认字体大小的一半
        // The range 0 to 1 covers only the "¥" sign, so only the sign is shrunk.
        string.setSpan(absoluteSize, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_price.setText(string);
    }

    @Event(R.id.tv_pay)
    private void setPayOnClick(View v) {
        // If the installed WeChat reports a lower API level, the tap does nothing and shows no
        // message.
        if (api.getWXAppSupportAPI() >= 0x22000001) {
            try {
                if (paymessage != null) {
                    PayReq req = new PayReq();
                    req.appId = paymessage.getAppid();
                    req.partnerId = paymessage.getPartnerid();
                    req.prepayId = paymessage.getPrepayid();
                    req.nonceStr = paymessage.getNoncestr();
                    req.timeStamp = paymessage.getTimestamp();
                    req.packageValue = paymessage.getPackagestr();
                    req.sign = paymessage.getSign();
                    req.extData = "app data";
                    api.sendReq(req);
                } else {
                    Toast.makeText(mContext, "返回错误", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("PAY_GET", "异常：" + e.getMessage());
                Toast.makeText(mContext, "异常：" + e.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Event(R.id.iv_back)
    private void setBackOnClick(View view) {
        finish();
    }
}
