/*
 * Shows the user's invite code, invite count, points, a QR image and the rules, all fetched by one
 * GET request when the screen is created, and lets the user copy the code or share an invite
 * image. The request runs with the loading state showing. The success callback parses the response
 * into inviteBean, fills the views, and only then builds the share board, so copy and share do
 * nothing until a response with status 0 has arrived. Analytics page start and end are paired in
 * onCreate and onDestroy. Share outcomes are reported as toasts through a listener that holds the
 * activity only weakly.
 */
package com.quavabex.kfzvnig.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.setting.bean.InviteBean;
import com.quavabex.kfzvnig.utils.Base64ToImage;
import com.quavabex.kfzvnig.utils.ClipboardManagerUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.UMShare;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_invite)
public class InviteActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {

    @ViewInject(R.id.multiStateView)
    private MultiStateView mMultiStateView;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_intite_code)
    private TextView tv_intite_code;

    @ViewInject(R.id.tv_person_count)
    private TextView tv_person_count;

    @ViewInject(R.id.tv_knowledge_count)
    private TextView tv_knowledge_count;

    @ViewInject(R.id.iv_qccode)
    private ImageView iv_qccode;

    @ViewInject(R.id.tv_instruction)
    private TextView tv_instruction;

    private InviteBean inviteBean;

    private Context mContext = InviteActivity.this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JAnalyticsInterface.onPageStart(InviteActivity.this, getResources().getString(R.string.JGINVITE));
        initData();
    }

    private void initData() {
        tv_title.setText("邀请好友");
        mShareListener = new CustomShareListener(this);
        getInviteDeta();
    }

    /**
     * 获取用户邀请相关信息
     */
    public void getInviteDeta() {
        // The loading view stays up until success or failed switches it to content; a cancelled
        // request leaves it showing.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        // No query parameters are sent; this activity receives the success, failed and cancel
        // callbacks.
        XUtilsUtil.get("https://webapi.studyhub.example/api/UserInfo/GetInviteDetail", null, this);
    }

    @Event(value = R.id.rea_baack)
    private void setBackOnClick(View view) {
        finish();
    }

    @Event(value = R.id.btn_copy)
    private void setCopyOnClick(View view) {
        //这里是复制 的代码
        if (inviteBean != null) {
            ClipboardManagerUtil.copy(inviteBean.getInvite(), mContext);
            Toast.makeText(mContext, inviteBean.getInvite() + "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    @Event(value = R.id.btn_share)
    private void setShareOnClick(View view) {
        //这里是分享的代码
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // 邀请数据未加载成功时分享面板尚未创建
        if (mShareAction == null) {
            return;
        }
        // Picking a platform on the board runs the click callback built in setViewData.
        mShareAction.open(UMShare.shareBoardConfig());
    }

    @Event(value = R.id.lila_look)
    private void setLookOnClick(View view) {
        //查看邀请详情
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The details screen makes its own request, so only the network check is needed here.
        startActivity(new Intent(InviteActivity.this, InviteDetailActivity.class));
    }


    private ShareAction mShareAction;
    private UMShareListener mShareListener;

    @Override
    public void success(String result) {
        try {
            JSONObject respObj = JSON.parseObject(result);
            // The content state is set before the status check, so a non-zero status still removes
            // the loading view; if parsing throws first, the loading view stays.
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            // A missing or non-zero status keeps the earlier inviteBean, which is null on the
            // first load and so leads to the toast below.
            if (respObj.containsKey("status") && respObj.getIntValue("status") == 0) {
                inviteBean = JSON.parseObject(result, InviteBean.class);
            }
            if (inviteBean != null) {
                setViewData();
            } else {
                JpushUtil.showToast("请求失败，请重新打开", getApplicationContext());
            }
        } catch (Exception e) {
            // Exceptions are only printed, and no message is shown to the user.
            e.printStackTrace();
        }
    }

    private void setViewData() {
        tv_intite_code.setText(inviteBean.getInvite());
        // Concatenating with an empty string turns the count into text.
        tv_person_count.setText(inviteBean.getTotalcount() + "");
        tv_knowledge_count.setText(inviteBean.getIntegral() + "");
        // The QR image comes as a base64 string and is converted before Glide loads it; the
        // placeholder shows until then.
        Glide.with(mContext)
                .load(Base64ToImage.getBase64ToImage(inviteBean.getImg()))
                .placeholder(R.mipmap.ic_default)
                .into(iv_qccode);

        tv_instruction.setText(inviteBean.getRule());

        // A new share board is built on each successful load, offering WeChat, WeChat Moments and
        // the system "more" sheet.
        mShareAction = new ShareAction(InviteActivity.this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.MORE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        String imgstr = inviteBean.getInviteImg();
                        UMImage imageurl = new UMImage(InviteActivity.this, imgstr);
                        UMImage thumb = imageurl;
                        imageurl.setThumb(thumb);
                        new ShareAction(InviteActivity.this).withMedia(imageurl)
                                .setPlatform(share_media)
                                .setCallback(new CustomShareListener(InviteActivity.this))
                                .share();
                    }
                });
    }

    @Override
    public void failed(String... message) {
        // A failed request only hides the loading view; the fields keep their layout defaults and
        // no message is shown.
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uses the same string resource as onPageStart, so the page start and end events match.
        JAnalyticsInterface.onPageEnd(InviteActivity.this, getResources().getString(R.string.JGINVITE));
    }


    /**
     * Held through a WeakReference so that a pending share callback does not keep the finished
     * activity in memory.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<InviteActivity> mActivity;

        private CustomShareListener(InviteActivity activity) {
            mActivity = new WeakReference(activity);
        }


        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The platform is matched by its enum name, and the favourite action gets its own
            // toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), " 收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                // No success toast is shown for the "more" sheet, SMS, email or the listed
                // platforms; every other platform shows one.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), " 分享成功", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors are filtered with the same exclusion set as success results.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), " 分享失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Unlike success and error, a cancellation shows a toast for every platform.
            Toast.makeText(mActivity.get(), " 已取消分享", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    }

}
