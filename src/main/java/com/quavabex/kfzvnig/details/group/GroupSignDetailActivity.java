/*
 * Shows a group sign-up detail page. onCreate builds and configures a WebView, then initData reads
 * the "jhid" extra and, when the network is up, requests the detail JSON. Every server reply comes
 * back through success or failed, which read the shared getInterfaceType field to tell a detail
 * load (1) from a collection toggle (2) or a follow toggle (3). That field must be set just before
 * each request, because a later request overwrites it. A detail reply fills groupSignDetailBean,
 * the member list and the share action, and setData then fills the views, starts a per-second
 * countdown and loads the HTML body. The collect, follow and join handlers depend on the bean and
 * on isjoin from that reply.
 */
package com.quavabex.kfzvnig.details.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.bean.ShareBean;
import com.quavabex.kfzvnig.details.experience.interfaces.ShareInterface;
import com.quavabex.kfzvnig.details.group.bean.GroupSignDetailBean;
import com.quavabex.kfzvnig.details.group.bean.NewStuBean;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.utils.DateUtils;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.LogUtil;
import com.quavabex.kfzvnig.utils.LoginUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.ToastUtil;
import com.quavabex.kfzvnig.utils.UMShare;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.ItemOffsetDecoration;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 拼团详情
 */
@ContentView(R.layout.activity_groupsign_detail)
public class GroupSignDetailActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, ShareInterface {


    /**
     * The activity itself, kept as a Context for toasts, inflation, resources and network checks.
     */
    private Context mContext = this;
    private long endTime;
    /**
     * Milliseconds left to join. setData sets it to the bean's seconds times 1000, and each timer
     * tick lowers it by 1000; setData and formatDuring treat a value of zero or less as expired.
     */
    private long countDownTime;
    private GroupSignDetailBean groupSignDetailBean;
    /**
     * joinumber, isjoin and peoplecount are copied from the top level of the detail reply before
     * setData reads them for the labels and the join button.
     */
    private int joinumber;
    /**
     * Zero means the user has not joined, so the join button opens the form; any other value opens
     * the result page with signid.
     */
    private int isjoin;
    private int peoplecount;
    /**
     * Member list shared with the grid adapter; detail replies append to it and pad it with
     * placeholder entries up to peoplecount.
     */
    private List<NewStuBean> showNewStuBeans;
    private GroupSignInfoAdapter groupSignInfoAdapter;
    /**
     * Built only when time remains; onDestroy cancels it so no tick updates views after the
     * activity is gone.
     */
    private CountDownTimer cdTimer;


    @ViewInject(R.id.lila_group_info)
    private LinearLayout lila_group_info;

    @ViewInject(R.id.iv_logo)
    private ImageView iv_logo;
    @ViewInject(R.id.lila_top)
    private LinearLayout lila_top;

    @ViewInject(R.id.lila_title)
    private LinearLayout lila_title;

    @ViewInject(R.id.iv_big_pic)
    private ImageView iv_big_pic;

    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_join_people)
    private TextView tv_join_people;
    @ViewInject(R.id.tv_people)
    private TextView tv_people;

    @ViewInject(R.id.tv_big_title)
    private TextView tv_big_title;

    @ViewInject(R.id.tv_content)
    private TextView tv_content;

    @ViewInject(R.id.flowlayout_hot)
    private TagFlowLayout flowlayout_hot;

    @ViewInject(R.id.rv_person)
    private RecyclerView rv_person;

    @ViewInject(R.id.tv_join_group)
    private TextView tv_join_group;
    @ViewInject(R.id.tv_group_stat)
    private TextView tv_group_stat;
    @ViewInject(R.id.tv_collection)
    private TextView tv_collection;

    @ViewInject(R.id.lila_join_group)
    private LinearLayout lila_join_group;


    @ViewInject(R.id.tv_title_name)
    private TextView tv_title_name;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    @ViewInject(R.id.ib_att)
    private ImageButton ib_att;

    @ViewInject(R.id.lila_webview)
    private LinearLayout lila_webview;

    /**
     * Request kind stored in getInterfaceType for a detail load; toggles use the literals 2 and 3.
     */
    private static final int TYPE_GET_DETAIL = 1;
    /**
     * Created in code rather than injected from the layout, and attached to lila_webview only when
     * setData runs.
     */
    private WebView mWebviewContent;
    @ViewInject(R.id.mMultiStateView)
    private MultiStateView mMultiStateView;

    @ViewInject(R.id.nestedScrollView)
    private NestedScrollView nestedScrollView;

    private String jhid;
    private int getInterfaceType;
    private int screenWidth;
    private int screenHeigh;
    /**
     * Order number passed to the result page; a detail reply overwrites it only when its "signid"
     * is non-empty, so it can still be null on that path.
     */
    private String signid;
    /**
     * Number of listed members that have a user id, incremented in setData and used to compute how
     * many people are still missing.
     */
    private int count = 0;

    @ViewInject(R.id.tv_day)
    private TextView tv_day;
    @ViewInject(R.id.tv_hour)
    private TextView tv_hour;
    @ViewInject(R.id.tv_minutes)
    private TextView tv_minutes;
    @ViewInject(R.id.tv_seconds)
    private TextView tv_seconds;

    private ShareBean shareBean;
    /**
     * Stays null until a detail reply carries share data, and the share button does nothing while
     * it is null.
     */
    private ShareAction mShareAction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JAnalyticsInterface.onPageStart(this, getResources().getString(R.string.JGGROUP));
        // initView runs first because it creates showNewStuBeans and mWebviewContent, which the
        // detail reply handled in success and setData both use.
        initView();
        initData();

    }

    private void initData() {
        jhid = getIntent().getStringExtra("jhid");
        // Offline, the error state is shown and no request is sent; nothing in this class retries
        // later.
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);

        } else {
            getGetGroupSignDetail();
        }
    }

    /**
     * 请求拼团详情
     */
    private void getGetGroupSignDetail() {
        // Set before sending so that success routes this reply to the detail branch.
        getInterfaceType = TYPE_GET_DETAIL;
        // success never switches to CONTENT itself; the WebView's onPageFinished does, once
        // setData has loaded the HTML body.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        Map<String, Object> parmasMap = new HashMap<>();
        parmasMap.put("jhid", jhid);
        XUtilsUtil.get("https://webapi.service.example/api/Activity/GetActivityDetailNew", parmasMap, this);
    }

    private void initView() {
        screenWidth = DesityUtil.getscreenWidth(this);
        screenHeigh = DesityUtil.getscreenHeigh(this);


        // Built from DesityUtil.getFixedContext instead of the activity directly, with no
        // attribute set.
        mWebviewContent = new WebView(DesityUtil.getFixedContext(mContext), null);
        WebSettings webSetting = mWebviewContent.getSettings();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setTextZoom(100);
        mWebviewContent.setVerticalScrollBarEnabled(false); //垂直不显示
        // 取消纵向滚动条
        mWebviewContent.setVerticalScrollbarOverlay(false);
        // 取消横向滚动条
        mWebviewContent.setHorizontalScrollBarEnabled(false);
        mWebviewContent.setHorizontalScrollbarOverlay(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应
        // The cache mode is chosen once, from the network state at creation: normal caching when
        // online, cache first when offline.
        if (NetWorkUtil.isNetworkAvalible(context)) {
            //根据cache-control获取数据。
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //没网，则从本地获取，即离线加载
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSetting.setAllowFileAccess(true); //设置可以访问文件
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSetting.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSetting.setDefaultTextEncodingName("utf-8");//设置编码格式
        mWebviewContent.getSettings().setUserAgentString("2019CK 2.0 Android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from API 21, so it is guarded by SDK level and
            // blocks insecure subresources on secure pages.
            mWebviewContent.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        mWebviewContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView, and returning true tells the
                // WebView the load has been handled here.
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Each page load switches the whole screen to the loading state, hiding the native
                // views until the page finishes.
                mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                LogUtil.loge("head", "onPageStart接口请求=" + DateUtils.getTime());

            }

            @Override
            public void onPageFinished(WebView webView, final String s) {
                super.onPageFinished(webView, s);
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

            }


        });


        // Created once here so that success can append to it without a null check.
        if (showNewStuBeans == null) {
            showNewStuBeans = new ArrayList<>();
        }


    }

    @Event(R.id.back_iv)
    private void backOnclick(View view) {

        finish();

    }

    @Event(R.id.fab_top)
    private void fabTopOnclick(View view) {

        nestedScrollView.scrollTo(0, 0);

    }

    @Event(R.id.lila_share)
    private void shareOnclick(View view) {

        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            JpushUtil.showToast("请检查网络", mContext);
            return;
        }
        // Share data comes only from the detail reply, so a tap before it arrives is ignored.
        if (mShareAction == null) {
            return;
        }
        mShareAction.open(UMShare.shareBoardConfig());

    }

    @Event(R.id.lila_collection)
    private void collectionOnclick(View view) {
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            JpushUtil.showToast("请检查网络", mContext);
            return;
        }

        // Stops when the user is not logged in, before any request is sent.
        if (!LoginUtil.isLogin(this))
            return;

        // The bean is null until a detail reply has been parsed, and the branch below needs its
        // current collected flag.
        if (groupSignDetailBean == null)
            return;

        // Routes the reply to the collection branch of success, which flips the local flag.
        getInterfaceType = 2;

        // Already collected sends a GET delete keyed by "type"; otherwise a POST add keyed by
        // "concernedtype". Both use jhid as contentid and the same type code.
        if (groupSignDetailBean.isIsshoucnag()) {


            Map<String, Object> delCollection = new HashMap<>();
            delCollection.put("contentid", jhid);
            delCollection.put("type", "81");
            XUtilsUtil.get("https://webapi.service.example/api/Collection/DeleteCollection", delCollection, GroupSignDetailActivity.this);


        } else {

            List<KeyValue> arrayList = new ArrayList<>();

            arrayList.add(new KeyValue("contentid", jhid));
            arrayList.add(new KeyValue("concernedtype", "81"));
            XUtilsUtil.post("https://webapi.service.example/api/Collection/AddCollection", arrayList, GroupSignDetailActivity.this);
        }


    }

    @Event(R.id.ib_att)
    private void attOnclick(View view) {

        if (!NetWorkUtil.isNetworkAvalible(mContext)) {

            JpushUtil.showToast("请检查网络", mContext);
            return;
        }

        if (!LoginUtil.isLogin(this))
            return;

        if (groupSignDetailBean == null)
            return;

        // Routes the reply to the follow branch of success.
        getInterfaceType = 3;

        // The follow target is the bean's master user id, and the type code sent depends only on
        // whether createbytype equals 1.
        if (groupSignDetailBean.getIsguanzhu() == 1) {
            Map<String, Object> delCollection = new HashMap<>();
            delCollection.put("contentid", groupSignDetailBean.getMasteruserid());
            if (groupSignDetailBean.getCreatebytype() == 1) {
                delCollection.put("type", "11");
            } else {
                delCollection.put("type", "121");
            }
            XUtilsUtil.get("https://webapi.service.example/api/Collection/DeleteCollection", delCollection, GroupSignDetailActivity.this);


        } else {

            List<KeyValue> addCollection = new ArrayList<>();
            addCollection.add(new KeyValue("contentid", groupSignDetailBean.getMasteruserid()));

            if (groupSignDetailBean.getCreatebytype() == 1) {

                addCollection.add(new KeyValue("concernedtype", "11"));
            } else {
                addCollection.add(new KeyValue("concernedtype", "121"));

            }
            XUtilsUtil.post("https://webapi.service.example/api/Collection/AddCollection", addCollection, GroupSignDetailActivity.this);
        }
    }

    @Event(R.id.lila_join_group)
    private void joinGroupOnclick(View view) {

        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            JpushUtil.showToast("请检查网络", mContext);
            return;
        }

        // Unlike collect and follow, this handler does not need the bean; it branches only on
        // isjoin from the detail reply.
        if (!LoginUtil.isLogin(this))
            return;

        //跳到提交信息页
        if (isjoin == 0) {
            Intent intent = new Intent(this, GroupSignFormDetailActivity.class);
            intent.putExtra("jhid", jhid);
            startActivity(intent);

        } else {
            //跳到查看订单页
            Intent intent = new Intent(this, GroupSignResultDetailActivity.class);
            intent.putExtra("orderno", signid);
            startActivity(intent);

        }
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    public void success(String result) {

        try {
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject
                    .parseObject(result);
            // Only status 0 counts as success; any other status toasts the server message, and
            // status 3 also closes the page.
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") ==
                    0) {
                if (getInterfaceType == TYPE_GET_DETAIL) {

                    if (jsonObject.containsKey("status"))
                        joinumber = jsonObject.getIntValue("joinumber");

                    if (jsonObject.containsKey("isjoin"))
                        isjoin = jsonObject.getIntValue("isjoin");

                    if (jsonObject.containsKey("peoplecount"))
                        peoplecount = jsonObject.getIntValue("peoplecount");

                    if (jsonObject.containsKey("signid") && !TextUtils.isEmpty(jsonObject.getString
                            ("signid"))) {
                        signid = jsonObject.getString("signid");
                    }

                    // jhmodel is parsed only when present and non-empty; otherwise the bean keeps
                    // its previous value, and setData is skipped if that is still null.
                    if (!TextUtils.isEmpty(jsonObject.getString("jhmodel"))) {

                        groupSignDetailBean = com.alibaba.fastjson.JSONObject.parseObject(jsonObject
                                .getString("jhmodel"), GroupSignDetailBean.class);

                    }
                    // Members are appended to the shared list, not replacing it.
                    if (jsonObject.containsKey("list") && jsonObject.getJSONArray("list") != null) {

                        JSONArray stuModelListJson = jsonObject.getJSONArray("list");
                        List<NewStuBean> newStuBeans = JSON.parseArray(stuModelListJson.toJSONString
                                (), NewStuBean.class);
                        if (newStuBeans != null && newStuBeans.size() > 0) {
                            showNewStuBeans.addAll(newStuBeans);
                        }
                    }
                    if (peoplecount > 0) {
                        lila_group_info.setVisibility(View.VISIBLE);
                        //不足凑头像
                        if (peoplecount > showNewStuBeans.size()) {
                            int itemCount = showNewStuBeans.size();
                            for (int i = 0; i < peoplecount - itemCount; i++) {
                                NewStuBean newStuBean = new NewStuBean();
                                newStuBean.setAvatar("0");
                                newStuBean.setName("");
                                showNewStuBeans.add(newStuBean);
                            }

                        }

                        // Columns are peoplecount capped at 5: a 3-person group gets 3 columns,
                        // and an 8-person group gets 5 columns over two rows.
                        rv_person.setLayoutManager(new GridLayoutManager(mContext, peoplecount < 5
                                ? peoplecount : 5));


                        //间距
                        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(mContext, R
                                .dimen.margin3);
                        // Added only when none exists, so repeated detail replies do not stack
                        // extra spacing.
                        if (rv_person.getItemDecorationCount() == 0) {
                            rv_person.addItemDecoration(itemDecoration);
                        }
                        // A new adapter wraps the same shared list each time.
                        groupSignInfoAdapter = new GroupSignInfoAdapter(showNewStuBeans);

                        rv_person.setAdapter(groupSignInfoAdapter);
                    } else {
                        lila_group_info.setVisibility(View.GONE);
                    }
                    if (groupSignDetailBean != null) {

                        setData();
                    }

                    if (groupSignInfoAdapter != null) {
                        groupSignInfoAdapter.notifyDataSetChanged();
                    }

                    // The share action is rebuilt only when the reply has non-empty share data;
                    // otherwise any earlier action is kept.
                    if (!TextUtils.isEmpty(jsonObject.getString("share"))) {

                        shareBean = JSON.parseObject(jsonObject.getString("share"), ShareBean.class);


                        mShareAction = UMShare.umShare(GroupSignDetailActivity.this,
                                shareBean.getShareHref(),
                                shareBean.getShareTitle(),
                                shareBean.getShareContent(), shareBean.getShareImage(), null);


                    }

                } else if (getInterfaceType == 2) {
                    // The local collected flag is flipped only after the server confirms, instead
                    // of reloading the detail. This relies on the click handler having checked
                    // that the bean is non-null.
                    groupSignDetailBean.setIsshoucnag(!groupSignDetailBean.isIsshoucnag());
                    setCollectionView();
                } else if (getInterfaceType == 3) {
                    // Unfollowing just clears the flag. Following sets it and shows a reward toast
                    // when the reply has a task name and a non-zero integral.
                    if (groupSignDetailBean.getIsguanzhu() == 1) {
                        groupSignDetailBean.setIsguanzhu(0);
                    } else {
                        groupSignDetailBean.setIsguanzhu(1);
                        String taskname = jsonObject.getString("taskname");
                        float integral = jsonObject.getFloatValue("integral");
                        if (!TextUtils.isEmpty(taskname) && !(integral == 0)) {
                            ToastUtil.showToast(mContext, taskname, "" + integral);
                        }
                    }
                    setAttView();
                } else if (getInterfaceType == 4) {

                }


            } else {
                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                // Status 3 returns RESULT_CANCELED to the caller and closes the page.
                if (jsonObject.getIntValue("status") == 3) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure shows the empty state only for a detail load; failed toggles leave
            // the screen unchanged.
            if (getInterfaceType == TYPE_GET_DETAIL) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        }
    }


    private void setData() {
        ImageUtils.loadCircleImg(iv_logo, groupSignDetailBean.getLogo(), R.mipmap
                .ic_collage_def, R.mipmap.ic_collage_def);

        // The picture height keeps the server's width-to-height ratio at full screen width, e.g.
        // 1080 pixels at a ratio of 1.5 gives 720.
        ViewGroup.LayoutParams layoutParams = iv_big_pic.getLayoutParams();
        layoutParams.height = (int) Math.round(screenWidth / groupSignDetailBean
                .getWidthheight());
        ImageUtils.loadImg(iv_big_pic, groupSignDetailBean.getImgs());


        SpannableString spannableString = new SpannableString("¥" + groupSignDetailBean
                .getPrices());
        // The span covers index 0 to 1, so only the "¥" sign is drawn at half size before the
        // price.
        spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_price.setText(spannableString);
        tv_join_people.setText(joinumber + "人参与");
        tv_people.setText(peoplecount + "人团");

        endTime = DateUtils.dateToLong(groupSignDetailBean.getEndtime());

        countDownTime = groupSignDetailBean.getSeconds() * 1000L;


        if (countDownTime > 0) {


            // Each tick takes one second off countDownTime and redraws from that value, ignoring
            // millisUntilFinished. With 90 s left, the first tick at start shows 00 00 01 29.
            cdTimer = new CountDownTimer(countDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countDownTime = countDownTime - 1000;
                    formatDuring(countDownTime);

                }

                @Override
                public void onFinish() {
                    cdTimer.cancel();
                }
            };

            cdTimer.start();
        }


        tv_big_title.setText(groupSignDetailBean.getTitle());

        if (!TextUtils.isEmpty(groupSignDetailBean.getTags())) {
            flowlayout_hot.setVisibility(View.VISIBLE);
            // Tags are split on commas, and each becomes a one-line chip that is cut with an
            // ellipsis when too long.
            flowlayout_hot.setAdapter(new TagAdapter<String>(Arrays.asList(
                    groupSignDetailBean.getTags().split(",")))
            {


                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout
                            .item_search_textview, flowlayout_hot, false);


                    // Chips get 3 dp side margins and a 6 dp top margin, converted to pixels for
                    // the current density.
                    layoutParams1.setMargins(DesityUtil.dip2px(mContext, 3), DesityUtil.dip2px
                            (mContext, 6), DesityUtil.dip2px(mContext, 3), 0);
                    tv.setBackgroundResource(R.drawable.tag_bg);


                    tv.setText(s);

                    // The text size is 30 pixels converted to sp, so chips keep the same pixel
                    // size on any font scale.
                    tv.setTextSize(DesityUtil.px2sp(mContext, 30));
                    tv.setBackgroundResource(R.drawable.tag_bg);
                    tv.setMaxLines(1);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setLayoutParams(layoutParams1);
                    return tv;
                }
            });
        } else {
            flowlayout_hot.setVisibility(View.GONE);
        }

        tv_content.setText(groupSignDetailBean.getFtitle());
        tv_title_name.setText(groupSignDetailBean.getName());
        tv_title.setText(groupSignDetailBean.getName());
        tv_time.setText(groupSignDetailBean.getAddtime() + " 发布");

        // Placeholders have no user id, so only real members are counted. For example, peoplecount
        // 5 with 2 real members shows 5 needed and 3 missing, with both numbers in red.
        if (showNewStuBeans != null) {
            for (int i = 0; i < showNewStuBeans.size(); i++) {
                if (!TextUtils.isEmpty(showNewStuBeans.get(i).getUserid())) {
                    count++;

                }
            }

        }

        String sGroupNub = "<font color='#FF3333'>" + peoplecount + "</font>" + " 人成团，还差 "
                + "<font color='#FF3333'>" + (peoplecount - count) + "</font> 人";
        tv_group_stat.setText(Html.fromHtml(sGroupNub));

        setCollectionView();
        setAttView();

        mWebviewContent.loadUrl(groupSignDetailBean.getHtmlcontenturl());

        // Existing children are cleared first because a view can have only one parent, so a second
        // setData would otherwise fail when adding the same WebView again.
        lila_webview.removeAllViews();
        lila_webview.addView(mWebviewContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // For users who have not joined, the button is greyed and unclickable once expired and
        // active otherwise; users who have joined get a red "view details" label.
        if (isjoin == 0) {

            tv_join_group.setText("我要参团");
            if (countDownTime <= 0) {
                // 失效，只显示

                lila_join_group.setBackgroundResource(R.drawable.tag_bg);
                lila_join_group.setClickable(false);
                tv_join_group.setTextColor(getResources().getColor(R.color.black33333));
            } else {
                lila_join_group.setClickable(true);
                lila_join_group.setBackgroundResource(R.drawable
                        .rectangle_round_groupsign);
                tv_join_group.setTextColor(getResources().getColor(R.color.whiteFFFFFF));
            }

        } else {
            lila_join_group.setBackgroundResource(R.drawable.tag_bg);
            tv_join_group.setText("查看团报详情");
            tv_join_group.setTextColor(getResources().getColor(R.color.redFF4C4C));

        }

    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds by division and remainder. For
     * example, 93784000 ms gives 1 day, 2 hours, 3 minutes and 4 seconds, shown as 01 02 03 04.
     */
    private void formatDuring(long during) {

        long days = during / (1000 * 60 * 60 * 24);
        long hours = (during % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (during % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (during % (1000 * 60)) / 1000;


        Log.i("str", days + " days " + hours + " hours " + minutes + " minutes " + seconds + " " +
                "seconds ");

        // Writing the tens digit and then the units digit pads values under 10 to two characters;
        // 123 days still shows all three digits.
        tv_day.setText("" + days / 10 + days % 10);
        tv_hour.setText("" + hours / 10 + hours % 10);
        tv_minutes.setText("" + minutes / 10 + minutes % 10);
        tv_seconds.setText("" + seconds / 10 + seconds % 10);


        // When the countdown reaches zero, the join button is switched to the same greyed,
        // unclickable state that setData uses for an expired group.
        if (during <= 0) {
            // 失效，只显示

            lila_join_group.setBackgroundResource(R.drawable.tag_bg);
            lila_join_group.setClickable(false);
            tv_join_group.setText("我要参团");
            tv_join_group.setTextColor(getResources().getColor(R.color.black33333));
        }


    }

    /**
     * Shows the filled or outline follow icon from the bean's follow flag; it is called after
     * detail loads and after follow toggles.
     */
    private void setAttView() {

        if (groupSignDetailBean.getIsguanzhu() == 1) {
            ib_att.setImageResource(R.mipmap.icon_att_p);

        } else {
            ib_att.setImageResource(R.mipmap.icon_att_n);

        }
    }

    /**
     * Updates the label and top icon from the bean's collected flag.
     */
    private void setCollectionView() {
        if (groupSignDetailBean.isIsshoucnag()) {
            tv_collection.setText("已收藏");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_collage_p);
            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
            // natural size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_collection.setCompoundDrawables(null, drawable, null, null);
        } else {
            tv_collection.setText("收藏");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_collage_n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_collection.setCompoundDrawables(null, drawable, null, null);
        }

    }

    /**
     * Any transport failure toasts a generic message; only a detail load also switches the screen
     * to the empty state.
     */
    @Override
    public void failed(String... msg) {

        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
        if (getInterfaceType == TYPE_GET_DETAIL) {
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }


    }

    @Override
    public void setShareInerface() {

    }

    /**
     * 为WebView中的图片添加点击事件的js方法
     */
    private void addJs(WebView web_content) {
        web_content.loadUrl("javascript:(function(){" +
                "var imgs=document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){" +
                "imgs[i].pos = i;" +
                "imgs[i].onclick=function(){" +
                "window.jsCallJavaObj.openImage(this.src,this.pos);" +
                "}}" +
                "})()");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        JAnalyticsInterface.onPageEnd(this, getResources().getString(R.string.JGGROUP));
        // The timer exists only if setData ran with time left, hence the null check.
        if (cdTimer != null) {
            cdTimer.cancel();
        }
        // Loading is stopped and JavaScript is turned off before destroy, so the page runs no more
        // code during teardown.
        mWebviewContent.stopLoading();
        mWebviewContent.getSettings().setJavaScriptEnabled(false);
        mWebviewContent.clearHistory();
        mWebviewContent.clearView();
        mWebviewContent.removeAllViews();

        // Any Throwable from destroy is caught so the WebView is still removed from its container.
        try {
            mWebviewContent.destroy();
        } catch (Throwable ex) {

        }
        lila_webview.removeView(mWebviewContent);
    }
}
