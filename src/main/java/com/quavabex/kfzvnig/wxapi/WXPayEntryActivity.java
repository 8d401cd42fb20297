/*
 * Receives the WeChat payment result and routes the user onward. onCreate and onNewIntent hand
 * each incoming intent to the WeChat API object, which calls back onResp. A successful pay
 * response closes the payment screen. Depending on the shared ConfigurationUtil.fromType, it then
 * shows a wait dialog for two seconds, closes the experience or group sign-up screens and opens
 * the matching result screen with ConfigurationUtil.orderno. Failed or other responses just close
 * this activity.
 */
package com.quavabex.kfzvnig.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.kongzue.dialog.v3.WaitDialog;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.ExperienceDetailActivity;
import com.quavabex.kfzvnig.details.experience.ExperienceResultDetailActivity;
import com.quavabex.kfzvnig.details.experience.ExperienceSignFormDetailActivity;
import com.quavabex.kfzvnig.details.group.GroupSignDetailActivity;
import com.quavabex.kfzvnig.details.group.GroupSignFormDetailActivity;
import com.quavabex.kfzvnig.details.group.GroupSignResultDetailActivity;
import com.quavabex.kfzvnig.pay.WeiXinPay;
import com.quavabex.kfzvnig.utils.AppManager;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{

    private IWXAPI api;
    /**
     * Used to build the result Intent inside the nested Runnables, where this would refer to the
     * Runnable.
     */
    private Context mContext = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);

        // The API object must exist before handleIntent runs here and in onNewIntent; onNewIntent
        // relies on onCreate having set it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {

    }


    @Override
    public void onResp(BaseResp resp) {
        Log.d("resp", "onPayFinish, errCode = " + resp.errCode);
        // The WeiXinPay screen is asked to close on every response, successful or not.
        AppManager.getAppManager().finishActivity(WeiXinPay.class);
        // errCode 0 is the SDK's success code; only a successful pay command goes on to the order
        // flow.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX&&resp.errCode==0){
            // fromType is a static value read when the reply arrives: 1 leads to the experience
            // result, 2 to the group sign-up result, and 3 only closes this activity.
            if(ConfigurationUtil.fromType==1){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WaitDialog.show(WXPayEntryActivity.this,"生成订单中...");

                        // The 2000 ms delay keeps the wait dialog on screen before routing. The
                        // Handler is created on the UI thread, so the delayed task runs there too.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        WaitDialog.dismiss();
                                        // Closes the detail screen, the form screen and this
                                        // activity before starting the result screen, which gets
                                        // the order number under "orderno".
                                        AppManager.getAppManager().finishActivity(ExperienceDetailActivity.class);
                                        AppManager.getAppManager().finishActivity(ExperienceSignFormDetailActivity.class);
                                        AppManager.getAppManager().finishActivity(WXPayEntryActivity.class);
                                        Intent intent = new Intent(mContext,ExperienceResultDetailActivity.class);
                                        intent.putExtra("orderno", ConfigurationUtil.orderno);
                                        startActivity(intent);
                                    }
                                });
                            }
                        },2000);
                    }
                });
            }else if(ConfigurationUtil.fromType==2){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WaitDialog.show(WXPayEntryActivity.this,"生成订单中...");

                        // Same two-second wait-then-route sequence as for fromType 1, ending at
                        // the group sign-up result screen.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        WaitDialog.dismiss();
                                        AppManager.getAppManager().finishActivity(GroupSignDetailActivity.class);
                                        AppManager.getAppManager().finishActivity(GroupSignFormDetailActivity.class);
                                        AppManager.getAppManager().finishActivity(WXPayEntryActivity.class);
                                        Intent intent = new Intent(mContext,GroupSignResultDetailActivity.class);
                                        intent.putExtra("orderno", ConfigurationUtil.orderno);
                                        startActivity(intent);
                                    }
                                });
                            }
                        },2000);
                    }
                });
            }else if(ConfigurationUtil.fromType==3){
                AppManager.getAppManager().finishActivity(WXPayEntryActivity.class);
            }
        }else {
            // Cancelled, failed and non-pay responses close this activity and open no other
            // screen.
            AppManager.getAppManager().finishActivity(WXPayEntryActivity.class);
        }

    }
}
