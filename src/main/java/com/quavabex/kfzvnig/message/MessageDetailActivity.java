/*
 * Shows the detail of one message. onCreate reads the "type" and "id" intent extras, picks a
 * header title from the type code, and requests the detail for that id from a remote endpoint. The
 * reply comes back through the XUtilsUtil.GetDataCallback methods. success maps the JSON "list"
 * object to a MoreTypeMessageBean and fills the title, time and content views. failed switches the
 * MultiStateView to error. The state view is set to loading before the request and is moved to
 * content, empty or error by the callbacks.
 */
package com.quavabex.kfzvnig.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.message.bean.MoreTypeMessageBean;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * description ：消息详情
 */

@ContentView(R.layout.activity_msg_detail)
public class MessageDetailActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_big_title)
    private TextView tv_big_title;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.msv_bill)
    private MultiStateView multiStateView;
    private Context mContext = this;
    private String type = "";
    private String id = "";
    /**
     * Holds the last parsed detail; it stays null until a reply with status 0 carries a mappable
     * "list".
     */
    private MoreTypeMessageBean moreTypeMessageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {

    }

    private void initData() {

        // The "type" extra must be present, because switching on a null String throws
        // NullPointerException before any view is filled.
        type = getIntent().getStringExtra("type");
        String title = "";
        // Codes with no case, for example "2", leave the title empty; "6" and "7" share the same
        // title.
        switch (type) {
            case "1":
                //系统通知
                title = "系统通知";
                break;
            case "4":
                //积分通知
                title = "积分通知";
                break;
            case "6":
            case "7":
                //机构消息
                title = "机构消息";
                break;
            case "10":
                //评论评价通知
                title = "评论评价通知";
                break;
            case "11":
                //院校消息
                title = "院校消息";
                break;
            case "12":
                //订单通知
                title = "订单通知";
                break;
        }
        tv_title.setText(title);
        // The id is passed into the request map exactly as read from the intent.
        id = getIntent().getStringExtra("id");
        getGetNewDetail();

    }

    /**
     * 添加获取数据
     */
    private void getGetNewDetail() {
        // Loading covers the screen until one of the callbacks replaces the state.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        Map<String, Object> MapData = new HashMap<>();
        MapData.put("id", id);
        XUtilsUtil.get("https://webapi.learnhub.example/api/UserInfo/GetNewDetail", MapData, this);
    }

    @Event(R.id.back)
    private void backOnclick(View view) {
        finish();
    }

    @Override
    public void success(String result) {
        try {
            // The content state is set for any reply before the status is checked, so a non-zero
            // status leaves the content state with the text views untouched.
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
                // Here "list" is read as a single object, not an array, and mapped to one bean;
                // only a null bean switches the view to empty.
                moreTypeMessageBean = JSON.parseObject(jsonObject.getString("list"), MoreTypeMessageBean.class);
                if (moreTypeMessageBean != null) {
                    tv_big_title.setText(moreTypeMessageBean.getTitle());
                    tv_time.setText(moreTypeMessageBean.getShowTime());
                    tv_content.setText(moreTypeMessageBean.getContent());
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failed(String... result) {
        // A failed request shows the error state plus a toast, and the text views keep whatever
        // they held.
        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * A cancelled request is ignored, so the state view keeps whatever state it had, which may be
     * loading.
     */
    @Override
    public void cancel(Callback.CancelledException cex) {

    }
}
