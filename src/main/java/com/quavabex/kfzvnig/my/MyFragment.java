/*
 * Shows the signed-in user's profile page and the list of their students, and sends each header
 * tap to another screen. Each time the fragment becomes visible with a non-empty
 * ConfigurationUtil.sign and a network, it requests the profile with itself as the XUtilsUtil
 * callback. success parses the reply into a PersonBean and refills showStulistBeans in place,
 * since the same list is held by myStuAdapter. It then fills the header views and picks EMPTY or
 * CONTENT. attachView must have run before any reply arrives, because success uses the list and
 * adapter it creates.
 */
package com.quavabex.kfzvnig.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseFragment;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.message.MoreTypeMessageActivity;
import com.quavabex.kfzvnig.my.adapter.MyStuAdapter;
import com.quavabex.kfzvnig.my.bean.PersonBean;
import com.quavabex.kfzvnig.my.bean.StulistBean;
import com.quavabex.kfzvnig.setting.InviteActivity;
import com.quavabex.kfzvnig.setting.QrcodeActivity;
import com.quavabex.kfzvnig.setting.SettingActivity;
import com.quavabex.kfzvnig.smallclass.SmallClassListActivity;
import com.quavabex.kfzvnig.student.StudentScoreActivity;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.LoginUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.StringUtils;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.quavabex.kfzvnig.webView.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Acts as the click listener for every header control and as the callback for its own network
 * request, so one onClick and one success serve all of them.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, XUtilsUtil.GetDataCallback {

    private ImageView iv_qrcode, iv_msg, iv_settings, iv_photo, iv_teacher_logo,
            iv_invite;
    private RecyclerView recyclerView;
    private TextView tv_name, tv_phone, tv_stu, tv_recording, tv_mall, tv_task, tv_knowledge, tv_card,
            tv_browse_recording, tv_change, iv_check, tv_attention, tv_collection, tv_question;
    private RelativeLayout rela_small_class, rela_zuoye;
    private LinearLayout lila_knowledge, lila_card, lila_browse_recording, lila_role2;
    /**
     * Tag of the request in flight, set just before each XUtilsUtil call and read in success to
     * route the reply; getPersonData sets 1 and nothing here sets 2.
     */
    private int getInterfaceType;
    /**
     * Last parsed profile, null until the first successful reply; setViewData reads it without a
     * null check, so it must only run after parsing.
     */
    private PersonBean personBean;
    private MyStuAdapter myStuAdapter;
    /**
     * The same instance is passed to MyStuAdapter, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<StulistBean> showStulistBeans;
    /**
     * Switches the page among LOADING, CONTENT, EMPTY and ERROR as requests start, succeed or
     * fail.
     */
    private MultiStateView multiStateView;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the caller, not by the
        // inflater.
        View mContentView = inflater.inflate(R.layout.fragment_my, container, false);
        iv_qrcode = (ImageView) mContentView.findViewById(R.id.iv_qrcode);
        iv_msg = (ImageView) mContentView.findViewById(R.id.iv_msg);
        iv_settings = (ImageView) mContentView.findViewById(R.id.iv_settings);
        iv_photo = (ImageView) mContentView.findViewById(R.id.iv_photo);
        iv_teacher_logo = (ImageView) mContentView.findViewById(R.id.iv_teacher_logo);
        tv_name = (TextView) mContentView.findViewById(R.id.tv_name);
        tv_phone = (TextView) mContentView.findViewById(R.id.tv_phone);
        // Cast to TextView despite its prefix; setViewData writes the sign-in label on it with
        // setText.
        iv_check = (TextView) mContentView.findViewById(R.id.iv_check);
        rela_small_class = (RelativeLayout) mContentView.findViewById(R.id.rela_small_class);
        rela_zuoye = (RelativeLayout) mContentView.findViewById(R.id.rela_zuoye);
        lila_knowledge = (LinearLayout) mContentView.findViewById(R.id.lila_knowledge);
        lila_card = (LinearLayout) mContentView.findViewById(R.id.lila_card);
        lila_browse_recording = (LinearLayout) mContentView.findViewById(R.id.lila_browse_recording);
        lila_role2 = (LinearLayout) mContentView.findViewById(R.id.lila_role2);
        tv_knowledge = (TextView) mContentView.findViewById(R.id.tv_knowledge);
        tv_card = (TextView) mContentView.findViewById(R.id.tv_card);
        tv_browse_recording = (TextView) mContentView.findViewById(R.id.tv_browse_recording);
        tv_task = (TextView) mContentView.findViewById(R.id.tv_task);
        tv_stu = (TextView) mContentView.findViewById(R.id.tv_stu);
        tv_recording = (TextView) mContentView.findViewById(R.id.tv_recording);
        tv_mall = (TextView) mContentView.findViewById(R.id.tv_mall);
        tv_attention = (TextView) mContentView.findViewById(R.id.tv_attention);
        tv_collection = (TextView) mContentView.findViewById(R.id.tv_collection);
        tv_change = (TextView) mContentView.findViewById(R.id.tv_change);
        tv_question = (TextView) mContentView.findViewById(R.id.tv_question);
        iv_invite = (ImageView) mContentView.findViewById(R.id.iv_invite);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recycle);
        multiStateView = (MultiStateView) mContentView.findViewById(R.id.multiStateView);
        return mContentView;
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {

    }

    @Override
    public void attachView() {
        // Each view registered here needs a matching case in onClick; iv_photo, iv_teacher_logo
        // and the list are not registered and so do nothing on tap.
        iv_qrcode.setOnClickListener(this);
        iv_msg.setOnClickListener(this);
        iv_settings.setOnClickListener(this);
        iv_check.setOnClickListener(this);
        lila_knowledge.setOnClickListener(this);
        lila_card.setOnClickListener(this);
        lila_browse_recording.setOnClickListener(this);
        rela_small_class.setOnClickListener(this);
        rela_zuoye.setOnClickListener(this);
        tv_task.setOnClickListener(this);
        tv_stu.setOnClickListener(this);
        tv_recording.setOnClickListener(this);
        tv_mall.setOnClickListener(this);
        tv_attention.setOnClickListener(this);
        tv_collection.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        tv_question.setOnClickListener(this);
        iv_invite.setOnClickListener(this);

        // Created before the adapter so the adapter wraps this exact list.
        showStulistBeans = new ArrayList<>();
        // Tells RecyclerView that content changes do not alter its own size, so item updates skip
        // a full relayout of the list.
        recyclerView.setHasFixedSize(true);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myStuAdapter = new MyStuAdapter(showStulistBeans);
        // Opens the student detail screen with the id turned into a string, for example id 42 is
        // sent as "42" under the key "id".
        myStuAdapter.setOnItemClickListener((adapter, view, position) -> {
            StulistBean stulistBean = showStulistBeans.get(position);
            startActivityForResult(new Intent(getActivity(), StudentDetailActivity.class)
                    .putExtra("id", stulistBean.getId()+""), 0);
        });

        // Child clicks only fire for child views the adapter registers; the photo opens the edit
        // screen with key "stuId", and the score area opens the score screen with key "stuid",
        // each key matching what its target reads.
        myStuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StulistBean stulistBean = showStulistBeans.get(position);
                if (view.getId() == R.id.iv_item_stu_photo) {
                    startActivityForResult(new Intent(getActivity(), StudentInfoEditActivity.class)
                            .putExtra("stuId", stulistBean.getId()+""), 0);
                } else if (view.getId() == R.id.lila_stu_score) {
                    startActivity(new Intent(getActivity(), StudentScoreActivity.class).putExtra("stuid", stulistBean.getId() + ""));
                }
            }
        });
        recyclerView.setAdapter(myStuAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // No break here, so the sign-in label falls through and opens the same task centre as
            // tv_task.
            case R.id.iv_check://签到
            case R.id.tv_task://任务中心
                startActivity(new Intent(getActivity(), TaskCenterActivity.class));
                break;
            case R.id.iv_invite:
                startActivity(new Intent(getActivity(), InviteActivity.class));
                break;
            case R.id.iv_msg:
                // The message screen opens only when LoginUtil.isLogin returns true; otherwise the
                // tap ends here without navigating.
                if (!LoginUtil.isLogin(getActivity())) {
                    return;
                }
                startActivity(new Intent(getActivity(), MoreTypeMessageActivity.class));
                break;
            case R.id.iv_qrcode:
                // Same login gate as the message icon.
                if (!LoginUtil.isLogin(getActivity())) {
                    return;
                }
                startActivity(new Intent(getActivity(), QrcodeActivity.class));
                break;
            case R.id.iv_settings:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.lila_browse_recording:
                startActivity(new Intent(getActivity(), BrowseRecordActivity.class));
                break;
            case R.id.lila_card:
                startActivity(new Intent(getActivity(), CardVoucherActivity.class));
                break;
            case R.id.lila_knowledge:
                startActivity(new Intent(getActivity(), KnowledgeActivity.class));
                break;
            case R.id.rela_small_class:
                startActivity(new Intent(getActivity(), SmallClassListActivity.class));
                break;
            case R.id.rela_zuoye:
                // This entry only shows a fixed toast and opens nothing.
                JpushUtil.showToast("正在开发中，敬请期待", getActivity());
                break;
            case R.id.tv_attention:
                startActivity(new Intent(getActivity(), MyAttentionActivity.class));
                break;
            case R.id.tv_change:
                startActivity(new Intent(getActivity(), MyChangeActivity.class));
                break;
            case R.id.tv_collection:
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.tv_mall:
                // The mall is a web page; its address comes from SoftApplication.mHtmlUrl and is
                // passed under the key "href".
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("href", SoftApplication.mHtmlUrl.getMalldomin());
                startActivity(intent);
                break;
            case R.id.tv_question:
                startActivity(new Intent(getActivity(), MyQuestionActivity.class));
                break;
            case R.id.tv_recording:
                startActivity(new Intent(getActivity(), ExpenseRecordActivity.class));
                break;
            case R.id.tv_stu:
                startActivity(new Intent(getActivity(), MyStudentsActivity.class));
                break;
        }
    }

    /**
     * 个人信息的数据
     */
    public void getPersonData() {
        // Set before the request so that success routes the reply to the profile branch.
        getInterfaceType = 1;
        // LOADING stays until success or its exception handler replaces it.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        // Sent with no parameters; the outcome arrives in success, failed or cancel on this
        // fragment.
        XUtilsUtil.get("https://service.example/api/UserInfo/GetMyMessage", null, this);
    }

    @Override
    public void success(String response) {
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            // Only a reply whose status is present and equal to 0 is applied; any other reply
            // leaves the views as they are.
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
                if (getInterfaceType == 1) {
                    //个人信息的数据
                    personBean = JSON.parseObject(response, PersonBean.class);
                    // Cleared in place so the adapter keeps its reference; a null stulist then
                    // leaves the list empty.
                    if (showStulistBeans != null && showStulistBeans.size() > 0) {
                        showStulistBeans.clear();
                    }
                    if (personBean.getStulist() != null) {
                        showStulistBeans.addAll(personBean.getStulist());
                    }
                    // The header is filled before the state is chosen, so it is updated even when
                    // the student list turns out empty.
                    setViewData();
                    // For example, a stulist that is null or has no entries gives EMPTY, while
                    // three students give CONTENT and a redraw.
                    if (showStulistBeans == null || showStulistBeans.size() == 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        // Needed because the list was changed directly rather than through the
                        // adapter.
                        myStuAdapter.notifyDataSetChanged();
                    }
                } else if (getInterfaceType == 2) {
                }
            }
        } catch (Exception e) {
            // Any parse error, or a null field reached in setViewData, ends here and shows ERROR.
            e.printStackTrace();
            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    /**
     * 设置个人信息
     */
    private void setViewData() {
        // Role 2 shows the teacher badge and the lila_role2 block; any other role uses GONE so
        // both take no space.
        if (personBean.getInfoModel().getRole() == 2) {
            iv_teacher_logo.setVisibility(View.VISIBLE);
            lila_role2.setVisibility(View.VISIBLE);
        } else {
            iv_teacher_logo.setVisibility(View.GONE);
            lila_role2.setVisibility(View.GONE);
        }
        ImageUtils.loadCircleImg(iv_photo, personBean.getInfoModel().getAvatar(), R.mipmap.icon_photo_result_n, R.mipmap.icon_photo_result_n);
        tv_name.setText(personBean.getInfoModel().getNick_name());
        // Fake bold is drawn on the paint, which gives a bold look without a bold typeface.
        tv_name.getPaint().setFakeBoldText(true);
        String mobild = personBean.getInfoModel().getMobile();
        // Keeps the first 3 characters and everything from index 7 on, so "13812345678" becomes
        // "138****5678". It needs at least 7 characters. A shorter value is shown unmasked.
        if (mobild != null && mobild.length() >= 7) {
            mobild = mobild.substring(0, 3) + "****" + mobild.substring(7, mobild.length());
        }
        tv_phone.setText(mobild);
        // Only the points total goes through StringUtils.getCount; the coupon and view counts are
        // shown as plain numbers via string concatenation.
        tv_knowledge.setText(StringUtils.getCount(personBean.getIntegral() + ""));
        tv_knowledge.getPaint().setFakeBoldText(true);
        tv_card.setText(personBean.getCoupunsun() + "");
        tv_card.getPaint().setFakeBoldText(true);
        tv_browse_recording.setText(personBean.getViewcount() + "");
        tv_browse_recording.getPaint().setFakeBoldText(true);
        // The message icon uses the _h image when isMsgstatus is true and the _n image otherwise.
        if (personBean.isMsgstatus()) {
            iv_msg.setImageResource(R.mipmap.icon_notice_h);
        } else {
            iv_msg.setImageResource(R.mipmap.icon_notice_n);
        }
        // The sign-in label's text is chosen from isSignbool alone.
        if (personBean.isSignbool()) {
            iv_check.setText("签到");
        } else {
            iv_check.setText("已签到");
        }
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    public void failed(String... args) {
        // Shows a short toast; the view state is not changed here.
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 页面显示
     */
    @Override
    public void visibleChange(boolean visibleToUser) {
        // The base class handles the visibility change first.
        super.visibleChange(visibleToUser);
        if (visibleToUser) {
            // No request is made while ConfigurationUtil.sign is empty, and the current views stay
            // as they are.
            if (!TextUtils.isEmpty(ConfigurationUtil.sign)) {
                // Without a network it shows ERROR and skips the request.
                if (!NetWorkUtil.isNetworkAvalible(mContext)) {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    return;
                }
                // Runs every time the page becomes visible, so the profile and student list are
                // refreshed on each return.
                getPersonData();//个人信息的数据
            }
        }
    }
}
