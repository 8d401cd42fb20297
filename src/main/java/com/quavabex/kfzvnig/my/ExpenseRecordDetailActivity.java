/*
 * Loads one consumption order by the order number passed in the Intent and fills a receipt-style
 * screen from the returned Model object. initData reads the extras and starts the request. success
 * parses Model into expenseRecordDetailBean, and setData copies its fields into the views, hiding
 * optional rows whose values are empty. Tapping the merchant name opens OrganizationHomeActivity
 * with the record's cid, which works only after the detail has loaded. The activity is its own
 * network callback, so the request and its response share getInterfaceType and the bean field.
 */
package com.quavabex.kfzvnig.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeActivity;
import com.quavabex.kfzvnig.my.bean.ExpenseRecordDetailBean;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.XUtilsUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *  消费详情
 */
@ContentView(R.layout.activity_expense_record_detail)
public class ExpenseRecordDetailActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {
    private Context mContext;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;


    @ViewInject(R.id.iv_logo)
    private ImageView iv_logo;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_order)
    private TextView tv_order;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_original_price)
    private TextView tv_original_price;
    @ViewInject(R.id.tv_discount_price)
    private TextView tv_discount_price;
    @ViewInject(R.id.tv_coupon_price)
    private TextView tv_coupon_price;
    @ViewInject(R.id.tv_integral_price)
    private TextView tv_integral_price;
    @ViewInject(R.id.tv_real_price)
    private TextView tv_real_price;
    @ViewInject(R.id.tv_pay_type)
    private TextView tv_pay_type;
    @ViewInject(R.id.tv_pay_typedetailname)
    private TextView tv_pay_typedetailname;

    @ViewInject(R.id.tv_byNumPrice)
    private TextView tv_byNumPrice;

    @ViewInject(R.id.lila_discount_price)
    private LinearLayout lila_discount_price;
    @ViewInject(R.id.lila_coupon_price)
    private LinearLayout lila_coupon_price;
    @ViewInject(R.id.lila_integral_price)
    private LinearLayout lila_integral_price;
    @ViewInject(R.id.lila_pay_typedetailname)
    private LinearLayout lila_pay_typedetailname;

    @ViewInject(R.id.lila_byNumPrice)
    private LinearLayout lila_byNumPrice;
    @ViewInject(R.id.lila_original_price)
    private LinearLayout lila_original_price;
    @ViewInject(R.id.lila_real_price)
    private LinearLayout lila_real_price;
    /**
     * Null until a successful response carries a Model; the name click handler checks it, so taps
     * before loading do nothing.
     */
    private ExpenseRecordDetailBean expenseRecordDetailBean;


    /**
     * Identifies the pending request: success only parses when it is 1, and getConsumptionDetail
     * sets it before sending.
     */
    private int getInterfaceType=1;

    private String orderno;
    private String type;


    /**
     * Stores the activity as its own context for the toasts and the network check.
     */
    public ExpenseRecordDetailActivity() {
        this.mContext=this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }
    private void initView(){
        // Checks the network before the loaded bean, so an offline tap shows a toast even when no
        // detail has loaded yet.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtil.isNetworkAvalible(mContext)) {
                    Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (expenseRecordDetailBean == null) {
                    return;
                }
                Intent intent = new Intent(ExpenseRecordDetailActivity.this, OrganizationHomeActivity.class);
                intent.putExtra("id", expenseRecordDetailBean.getCid());
                startActivity(intent);
            }
        });
    }

    private void initData(){
        Intent intent=getIntent();
        // Both extras come from the list screen's item click under the keys "orderno" and "type";
        // only orderno is sent with the request.
        orderno=intent.getStringExtra("orderno");
        type=intent.getStringExtra("type");
        tv_title.setText("消费详情");
        getConsumptionDetail();
    }
    private void getConsumptionDetail() {
        getInterfaceType = 1;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderno", orderno);
        XUtilsUtil.get("https://webapi.learning-portal.example/api/Order/ConsumptionDetailnew", params, this);
    }
    @Event(value = {R.id.iv_back})
    private void setBackOnClick(View v) {
        finish();
    }

    @Override
    public void success(String ret) {
        try {
            JSONObject jsonObject = JSON.parseObject(ret);
            // A response whose status is absent or not 0 gets no message and no view change.
            if (jsonObject.containsKey("status")
                    && jsonObject.getIntValue("status") == 0) {
                if (getInterfaceType == 1) {
                    // When Model is missing, the bean keeps whatever value it held before.
                    if(jsonObject.containsKey("Model")){
                        expenseRecordDetailBean=JSONObject.parseObject(jsonObject.getString("Model"),ExpenseRecordDetailBean.class);
                    }
                    setData();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setData(){
        // The header price and the real-price row both show getReal_price() exactly as the
        // response gives it.
        tv_price.setText(expenseRecordDetailBean.getReal_price());
        ImageUtils.loadCircleImg(iv_logo,expenseRecordDetailBean.getCphoto());
        tv_name.setText(expenseRecordDetailBean.getJgname());
        tv_order.setText(expenseRecordDetailBean.getOrderno());
        tv_time.setText(expenseRecordDetailBean.getAdd_time());
        // Keeps the first 3 and the characters at indexes 7 to 10. For example, 13812345678
        // becomes 138****5678. A value shorter than 11 characters, or none, is shown as sent.
        String telephone = expenseRecordDetailBean.getTelephone();
        if (telephone != null && telephone.length() >= 11) {
            tv_phone.setText(telephone.substring(0,3)+"****"+telephone.substring(7,11));
        } else {
            tv_phone.setText(telephone);
        }
        tv_original_price.setText(expenseRecordDetailBean.getOriginal_price());
        // The discount, coupon and integral rows follow the same rule: hidden when the value is
        // empty or exactly "-¥0", and shown with the value otherwise. For example, "-¥5" shows the
        // discount row and "-¥0" hides it.
        if(!TextUtils.isEmpty(expenseRecordDetailBean.getDiscount_price())&&!expenseRecordDetailBean.getDiscount_price().equals("-¥0")){
            lila_discount_price.setVisibility(View.VISIBLE);
            tv_discount_price.setText(expenseRecordDetailBean.getDiscount_price());
        }else{
            lila_discount_price.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(expenseRecordDetailBean.getCoupon_price())&&!expenseRecordDetailBean.getCoupon_price().equals("-¥0")){
            lila_coupon_price.setVisibility(View.VISIBLE);
            tv_coupon_price.setText(expenseRecordDetailBean.getCoupon_price());
        }else{
            lila_coupon_price.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(expenseRecordDetailBean.getIntegral_price())&&!expenseRecordDetailBean.getIntegral_price().equals("-¥0")){
            lila_integral_price.setVisibility(View.VISIBLE);
            tv_integral_price.setText(expenseRecordDetailBean.getIntegral_price());
        }else{
            lila_integral_price.setVisibility(View.GONE);
        }
        tv_real_price.setText(expenseRecordDetailBean.getReal_price());
        tv_pay_type.setText(expenseRecordDetailBean.getPay_typename());
        // The pay-type detail row and the Form_by_Stages row appear only when their text is
        // non-empty. Every optional row gets its visibility set in both branches, so a repeated
        // setData never leaves a row from earlier data showing.
        if(TextUtils.isEmpty(expenseRecordDetailBean.getPay_typedetailname())){
            lila_pay_typedetailname.setVisibility(View.GONE);
        }else{
            lila_pay_typedetailname.setVisibility(View.VISIBLE);
            tv_pay_typedetailname.setText(expenseRecordDetailBean.getPay_typedetailname());
        }
        if(TextUtils.isEmpty(expenseRecordDetailBean.getForm_by_Stages())){
            lila_byNumPrice.setVisibility(View.GONE);
        }else{
            lila_byNumPrice.setVisibility(View.VISIBLE);
            tv_byNumPrice.setText(expenseRecordDetailBean.getForm_by_Stages());
        }
    }

    @Override
    public void failed(String... errInfo) {
        // Any reported failure only shows a toast; the fields keep whatever they showed before,
        // which is blank on first load.
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }
}
