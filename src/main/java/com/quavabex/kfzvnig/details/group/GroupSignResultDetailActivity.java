/*
 * Shows the result of a group sign-up for the order number passed in the Intent. onCreate runs
 * initView, which creates the member list, then initData, which either shows the ERROR state when
 * offline or starts the detail request. XUtilsUtil answers through success, failed or cancel on
 * this activity, and getInterfaceType tells those callbacks which request replied. A successful
 * reply fills the member grid, padded with placeholders up to the group size, and passes to
 * setData for the group status, coupon card and QR image. It also builds the share action that the
 * share button opens, with CustomShareListener showing the outcome as toasts.
 */
package com.quavabex.kfzvnig.details.group;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.bean.ShareBean;
import com.quavabex.kfzvnig.details.group.bean.GroupPayResultBean;
import com.quavabex.kfzvnig.details.group.bean.NewStuBean;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.utils.Base64ToImage;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.UMShare;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.ItemOffsetDecoration;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_groupsign_result_detail)
public class GroupSignResultDetailActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {
    @ViewInject(R.id.rv_person)
    private RecyclerView rv_person;
    /**
     * Backs the adapter: members from the reply followed by placeholder entries, so its size is at
     * least peoplecount once a reply with peoplecount > 0 is handled.
     */
    private List<NewStuBean> showNewStuBeans;
    private GroupSignInfoAdapter groupSignInfoAdapter;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_qc)
    private ImageView iv_qc;
    /**
     * Members still missing from the group; zero or less means the group is formed, which switches
     * the texts in setData.
     */
    private int number;
    private int istuan;
    /**
     * Required group size; sets how many grid slots are shown and the number of grid columns.
     */
    private int peoplecount;
    private Context mContext = this;
    @ViewInject(R.id.tv_msg1)
    private TextView tv_msg1;
    @ViewInject(R.id.tv_msg2)
    private TextView tv_msg2;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_detail_title)
    private TextView tv_detail_title;
    @ViewInject(R.id.tv_group_stat)
    private TextView tv_group_stat;
    @ViewInject(R.id.lila_vouchers)
    private LinearLayout lila_vouchers;
    @ViewInject(R.id.lila_group_info)
    private LinearLayout lila_group_info;
    @ViewInject(R.id.lila_vouchers_cost)
    private LinearLayout lila_vouchers_cost;
    @ViewInject(R.id.multiStateView)
    private MultiStateView mMultiStateView;
    /**
     * Tags the request the shared callbacks are answering; only value 1, set before the detail
     * request, does any work in success.
     */
    private int getInterfaceType;
    private String orderno;
    private int screenWidth;
    private int screenHeigh;
    private ShareBean shareBean;
    private GroupPayResultBean groupPayResultBean;
    /**
     * Created before the request is sent so that it exists when success builds the share action
     * with it.
     */
    private UMShareListener mShareListener;
    /**
     * Stays null until a reply carries share data; the share click checks for null and does
     * nothing in that case.
     */
    private ShareAction mShareAction;
    @ViewInject(R.id.lila_share)
    private LinearLayout lila_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the request, because success appends to showNewStuBeans without checking
        // it for null.
        initView();
        initData();
    }

    private void initData() {
        tv_title.setText("团报结果");
        orderno = getIntent().getStringExtra("orderno");
        mShareListener = new GroupSignResultDetailActivity.CustomShareListener(GroupSignResultDetailActivity.this);
        // With no network the ERROR state is shown and no request is made.
        if (!NetWorkUtil.isNetworkAvalible(mContext)){
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }else {
            getGetGroupSignDetail();
        }
    }

    private void getGetGroupSignDetail() {
        getInterfaceType = 1;
        // The LOADING state stays until success or failed replaces it with CONTENT or EMPTY.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        Map<String, Object> params = new HashMap<>();
        params.put("orderno", orderno);
        XUtilsUtil.get("https://webapi.sample.example/api/Activity/SignEndPage", params, this);
    }

    private void initView() {
        screenWidth = DesityUtil.getscreenWidth(GroupSignResultDetailActivity.this);
        screenHeigh = DesityUtil.getscreenHeigh(GroupSignResultDetailActivity.this);
        if (showNewStuBeans == null) {
            showNewStuBeans = new ArrayList<>();
        }
    }

    @Override
    public void success(String result) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(result);
            // Only status 0 counts as success. Any other status, or a missing status, shows the
            // server's "message" as a toast and ends the detail request in the EMPTY state.
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
                if (getInterfaceType == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    // Keys missing from the reply leave the field unchanged, which is 0 on first
                    // load.
                    if (jsonObject.containsKey("istuan")) {
                        istuan = jsonObject.getIntValue("istuan");
                    }
                    if (jsonObject.containsKey("peoplecount")) {
                        peoplecount = jsonObject.getIntValue("peoplecount");
                    }
                    if (jsonObject.containsKey("number")) {
                        number = jsonObject.getIntValue("number");
                    }
                    // Without a "sign" object groupPayResultBean stays null and setData is
                    // skipped, so the coupon card and QR image keep their layout defaults.
                    if (!TextUtils.isEmpty(jsonObject.getString("sign"))) {
                        groupPayResultBean = JSON.parseObject(jsonObject.getString("sign"), GroupPayResultBean.class);
                    }
                    // Members are appended, not replaced, to the list the adapter shares.
                    if (jsonObject.containsKey("list") && jsonObject.getJSONArray("list") != null) {
                        List<NewStuBean> stuBeans = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), NewStuBean.class);
                        if (stuBeans != null && stuBeans.size() > 0) {
                            showNewStuBeans.addAll(stuBeans);
                        }
                    }
                    if (peoplecount > 0) {
                        lila_group_info.setVisibility(View.VISIBLE);
                        // fill the remaining group slots with empty placeholder members
                        if (peoplecount > showNewStuBeans.size()) {
                            // The size is taken before the loop because each add grows the list.
                            // For example, peoplecount 5 with 2 members gives size 2 and adds 3
                            // placeholders, whose avatar "0" makes the adapter show the empty-slot
                            // icon.
                            int size = showNewStuBeans.size();
                            for (int i = 0; i < peoplecount - size; i++) {
                                NewStuBean newStuBean = new NewStuBean();
                                newStuBean.setAvatar("0");
                                newStuBean.setName("");
                                showNewStuBeans.add(newStuBean);

                            }
                        }
                        // Columns are capped at 5. peoplecount 3 gives one row of 3; peoplecount 8
                        // gives 5 columns and a second row of 3.
                        int surplusWidth = peoplecount < 5 ? peoplecount : 5;
                        rv_person.setLayoutManager(new GridLayoutManager(mContext, surplusWidth));
                        ItemOffsetDecoration itemOffsetDecoration=new ItemOffsetDecoration(mContext, R.dimen.margin3);
                        // The decoration is added only when none is present, so a repeated reply
                        // does not stack spacing.
                        if (rv_person.getItemDecorationCount() == 0) {
                            rv_person.addItemDecoration(itemOffsetDecoration);
                        }
                        // A new adapter wraps the same list object each time, so later changes to
                        // showNewStuBeans show after a notify.
                        groupSignInfoAdapter = new GroupSignInfoAdapter(showNewStuBeans);
                        rv_person.setAdapter(groupSignInfoAdapter);
                    } else {
                        lila_group_info.setVisibility(View.GONE);
                    }
                    if (groupPayResultBean != null) {
                        setData();
                    }
                    if (groupSignInfoAdapter != null) {
                        groupSignInfoAdapter.notifyDataSetChanged();
                    }
                    // The share action is built only from a non-empty "share" object; otherwise
                    // mShareAction keeps its previous value.
                    if (!TextUtils.isEmpty(jsonObject.getString("share"))) {
                        shareBean = JSON.parseObject(jsonObject.getString("share"), ShareBean.class);
                        mShareAction = UMShare.umShare(GroupSignResultDetailActivity.this,
                                shareBean.getShareHref(), shareBean.getShareTitle(),
                                shareBean.getShareContent(), shareBean.getShareImage(), mShareListener);
                    }
                } else if (getInterfaceType == 2) {

                } else if (getInterfaceType == 3) {

                }
            } else {
                // The toast shows the server's "message", which may be absent.
                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                if (getInterfaceType == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }
        } catch (Exception e) {
            // Any failure while parsing or binding the reply, including a reply that is not JSON,
            // ends the detail request in the EMPTY state.
            e.printStackTrace();
            if (getInterfaceType == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        }
    }
    /**
     * Needs groupPayResultBean non-null; success calls it only after number and peoplecount are
     * read. The status line is either a red "formed" text or a red peoplecount and red number,
     * e.g. peoplecount 5 and number 2 show 5 and 2 highlighted.
     */
    private void setData() {
        if (number<=0){
            tv_group_stat.setText(Html.fromHtml("<font color='#FF3333'>"+"  已成团 "+"</font>"));
        }else {
            String groupstat="<font color='#FF3333'>"+peoplecount+"</font>"+"人成团，还差"
                    +"<font color='#FF3333'>"+number+"</font>"+"人";
            tv_group_stat.setText(Html.fromHtml(groupstat));
        }
        // The coupon card appears only when the sign data has a master-school coupon. Type 1 is a
        // voucher and type 2 a discount coupon; any other type leaves the message, price and type
        // views unchanged.
        if (groupPayResultBean.getMasterSchool()!=null){
            lila_vouchers.setVisibility(View.VISIBLE);
            // When the group is formed the messages announce the group coupon; otherwise they name
            // the initial coupon and say it becomes a better one once the group forms.
            if (number<=0){
                tv_msg1.setText("拼团成功");
                if (groupPayResultBean.getMasterSchool().getType()==1){
                    tv_msg2.setText("获得成团代金券1张");
                }else if (groupPayResultBean.getMasterSchool().getType()==2){
                    tv_msg2.setText("获得成团折扣券1张");
                }
            }else {
                if (groupPayResultBean.getMasterSchool().getType()==1){
                    tv_msg1.setText("获得初始代金券1张");
                    tv_msg2.setText("成团之后可变成更优惠的成团代金券");
                }else if (groupPayResultBean.getMasterSchool().getType()==2){
                    tv_msg1.setText("获得初始折扣券1张");
                    tv_msg2.setText("成团之后可变成更优惠的成团折扣券");
                }
            }
            double v = groupPayResultBean.getMasterSchool().getFace();
            StringBuffer tempStrBuf = new StringBuffer();
            // Whole amounts drop the decimal part: face 20.0 gives "20" through Math.round, while
            // 8.5 stays "8.5".
            if(v%1.0 == 0){
                tempStrBuf.append(Math.round(v));
            }else{
                tempStrBuf.append(v);
            }
            if (groupPayResultBean.getMasterSchool().getType() == 1) {
                SpannableString spannableString = new SpannableString("¥" + tempStrBuf);
                // Only the leading currency sign is drawn at half size, e.g. "¥20" with "¥"
                // smaller.
                spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_price.setText(spannableString);
                tv_type.setText("代金券");
                tv_type.setTextColor(mContext.getResources().getColor(R.color.orangeE68A2E));
                lila_vouchers_cost.setBackgroundResource(R.mipmap.icon_vouchers_result);
            } else if (groupPayResultBean.getMasterSchool().getType() == 2) {
                SpannableString spannableString = new SpannableString(tempStrBuf + "折");
                // Only the trailing discount character is drawn at half size, e.g. "8.5" followed
                // by the smaller character.
                spannableString.setSpan(new RelativeSizeSpan(0.5f), spannableString.length() - 1,
                        spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_price.setText(spannableString);
                tv_type.setText("折扣券");
                tv_type.setTextColor(mContext.getResources().getColor(R.color.green47B36B));
                lila_vouchers_cost.setBackgroundResource(R.mipmap.icon_coupon_result);
            }
            tv_detail_title.setText(groupPayResultBean.getMasterSchool().getTitle());
            tv_time.setText(groupPayResultBean.getMasterSchool().getAddtime());
        }else {
            lila_vouchers.setVisibility(View.GONE);
        }
        RequestOptions option=new RequestOptions()
                .placeholder(R.mipmap.ic_default);
        // The QR image comes from the base64 "img" string, with the default image until it loads;
        // this runs whether or not the coupon card is shown.
        Glide.with(mContext).load(Base64ToImage.getBase64ToImage(groupPayResultBean.getImg())).apply(option).into(iv_qc);
    }
    @Event(R.id.lila_back)
    private void setBackOnClick(View view) {
        finish();
    }
    /**
     * Any request failure shows a load-failed toast, and the detail request ends in the EMPTY
     * state so LOADING does not stay on screen.
     */
    @Override
    public void failed(String... strings) {
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
        if (getInterfaceType == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
    }
    @Override
    public void cancel(Callback.CancelledException cex) {
    }
    @Event(R.id.lila_share)
    private void setShareOnClick(View view) {
        // With no network only a toast is shown; with network but no share data the click does
        // nothing.
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            JpushUtil.showToast("请检查网络", mContext);
        } else if (mShareAction != null) {
            mShareAction.open(UMShare.shareBoardConfig());
        }
    }

    /**
     * Reports share outcomes as toasts, holding the activity through a weak reference so that the
     * listener does not keep it reachable after it finishes.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<GroupSignResultDetailActivity> mActivity;

        private CustomShareListener(GroupSignResultDetailActivity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // WeChat favorites are matched by enum name and get a "saved" toast. Other platforms
            // get the success toast unless they are in the excluded list below.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), "收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), " 分享成功", Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
            }
            Toast.makeText(mActivity.get(), "分享失败", Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Every cancelled share shows the cancel toast, whatever the platform.
            Toast.makeText(mActivity.get(), " 已取消分享", Toast.LENGTH_SHORT).show();

        }
    }
}
