/*
 * Shows the detail page of one activity item, chosen by the "jhid" intent extra. It loads the
 * detail from the server, then fills the header, price, countdown, embedded web content and
 * recommendation list from the reply. The user can then collect the item, follow its publisher,
 * share it, call the contact number or sign up. Every request goes through XUtilsUtil with this
 * activity as the callback, so the shared field getInterfaceType records which request was sent
 * last, and success() and failed() branch on it. Collection and follow clicks do nothing until the
 * detail bean has loaded. onDestroy stops the countdown timer and tears down the web view.
 */
package com.quavabex.kfzvnig.details.experience;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.bean.ExpericenceRecommendBean;
import com.quavabex.kfzvnig.details.experience.bean.ShareBean;
import com.quavabex.kfzvnig.details.group.bean.GroupSignDetailBean;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.DateUtils;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.LogUtil;
import com.quavabex.kfzvnig.utils.LoginUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.PermissionUtil;
import com.quavabex.kfzvnig.utils.StringUtils;
import com.quavabex.kfzvnig.utils.ToastUtil;
import com.quavabex.kfzvnig.utils.UMShare;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The layout comes from the ContentView annotation and the views are bound through ViewInject, not
 * through setContentView and findViewById. The activity is the callback for all three kinds of
 * request it sends.
 */
@ContentView(R.layout.activity_experience_detail1)
public class ExperienceDetailActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {

    /**
     * Tag that tells the callbacks how to read the next reply: 1 is the detail load, 2 is collect
     * or uncollect, and 3 is follow or unfollow. Only one value is kept and each new request
     * overwrites it, so a reply is always read by the tag of the most recent request.
     */
    private int getInterfaceType;
    private Context mContext = this;
    /**
     * Read once in initView and used in setData to size the big picture so it keeps the server's
     * width-to-height ratio.
     */
    private int screenWidth;
    private int screenHeigh;
    /**
     * Item id from the launching intent. It is sent as the detail query, as the contentid when
     * collecting, and as the extra for the sign-up form.
     */
    private String jhid;
    @ViewInject(R.id.multiStateView)
    private MultiStateView mMultiStateView;
    @ViewInject(R.id.nestedScrollView)
    private NestedScrollView nestedScrollView;
    @ViewInject(R.id.ib_share)
    private ImageButton ib_share;
    @ViewInject(R.id.ib_att)
    private ImageButton ib_att;
    @ViewInject(R.id.iv_logo)
    private ImageView iv_logo;
    /**
     * Built in code rather than injected, so it can be attached to lila_webview only after the
     * detail arrives and destroyed in onDestroy.
     */
    private WebView mWebviewContent;
    //大图
    @ViewInject(R.id.iv_big_pic)
    private ImageView iv_big_pic;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    //参与人数
    @ViewInject(R.id.tv_join_people)
    private TextView tv_join_people;
    //时间
    @ViewInject(R.id.tv_day)
    private TextView tv_day;
    @ViewInject(R.id.tv_hour)
    private TextView tv_hour;
    @ViewInject(R.id.tv_minutes)
    private TextView tv_minutes;
    @ViewInject(R.id.tv_seconds)
    private TextView tv_seconds;

    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_title_name)
    private TextView tv_title_name;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_big_title)
    private TextView tv_big_title;
    @ViewInject(R.id.rv_recommend)
    private RecyclerView rv_recommend;
    @ViewInject(R.id.tv_collection)
    private TextView tv_collection;
    //立即报名
    @ViewInject(R.id.tv_join_group)
    private TextView tv_join_group;

    @ViewInject(R.id.lila_webview)
    private LinearLayout lila_webview;
    @ViewInject(R.id.lila_join_group)
    private LinearLayout lila_join_group;
    /**
     * Starts with no data and gets a copied list once the detail reply arrives. Item clicks read
     * expericenceRecommendBeans by the same position.
     */
    private RecommendAdapter recommendAdapter;
    //商品的推荐
    private List<ExpericenceRecommendBean> expericenceRecommendBeans;
    /**
     * Stays null until a reply carries a non-empty phone. callPhone concatenates it with "", so a
     * null becomes the text "null" before digits are extracted.
     */
    private String phoneNum;

    /**
     * Null until the detail reply contains a share block, so the share button does nothing before
     * then.
     */
    private ShareAction mShareAction;
    //分享
    private ShareBean shareBean;
    /**
     * Participant count shown as "N人参与" in setData.
     */
    private int joinumber;
    private int peoplecount;
    /**
     * 0 means the user has not signed up. Any other value shows the "view sign-up details" state
     * and opens the result page on click.
     */
    private int isjoin;
    private GroupSignDetailBean groupSignDetailBean;
    /**
     * Passed as the "orderno" extra to the result page when the user has already signed up.
     */
    private String signid;
    /**
     * Remaining sign-up time in milliseconds. Each timer tick lowers it by 1000, and the labels
     * and the expiry check both read it.
     */
    private long countDownTime;
    private long endTime;
    @ViewInject(R.id.lila_title)
    private LinearLayout lila_title;

    /**
     * Created only when the remaining time is positive, which is why onDestroy checks it for null.
     */
    private CountDownTimer cdTimer;

    /**
     * The analytics page start here pairs with the page end in onDestroy. initView runs before
     * initData so the web view and the adapter already exist when a reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JAnalyticsInterface.onPageStart(ExperienceDetailActivity.this,getResources().getString(R.string.JGTIYANHUODONG));
        initView();
        initData();
    }

    /**
     * Without a network the page shows the error state and sends no request. Nothing here retries
     * later.
     */
    private void initData() {
        jhid = getIntent().getStringExtra("jhid");
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            getGetGroupSignDetail();
        }
    }

    /**
     * 获取活动详情
     */
    private void getGetGroupSignDetail() {
        // The tag is set before sending so success() reads the reply as the detail. The page stays
        // in loading state until the web content finishes loading.
        getInterfaceType = 1;
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        Map<String, Object> params = new HashMap<>();
        params.put("jhid", jhid);
        XUtilsUtil.get("https://webapi.eduhub.example/api/Activity/GetActivityDetailNew", params, this);
    }

    private void initView() {
        screenWidth = DesityUtil.getscreenWidth(this);
        screenHeigh = DesityUtil.getscreenHeigh(this);
        ib_share.setVisibility(View.VISIBLE);
        ib_share.setImageResource(R.mipmap.ic_menu_more);
        // The web view is created with the context returned by DesityUtil.getFixedContext rather
        // than the activity itself.
        mWebviewContent = new WebView(DesityUtil.getFixedContext(mContext), null);
        WebSettings webSettings = mWebviewContent.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setBuiltInZoomControls(false);//不使用内置缩放控件
        webSettings.setDisplayZoomControls(false);//去掉缩放按钮
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setTextZoom(100);
        mWebviewContent.setVerticalScrollBarEnabled(false); //垂直不显示
        mWebviewContent.setVerticalScrollbarOverlay(false);
        mWebviewContent.setHorizontalScrollBarEnabled(false); //水平不显示
        mWebviewContent.setHorizontalScrollbarOverlay(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The cache mode is chosen once, at creation: normal cache-control when online, and cached
        // content first when offline.
        if (NetWorkUtil.isNetworkAvalible(context)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control决定是否从网络上取数据
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先使用缓存
        }
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Every page request from this web view sends this fixed user-agent string instead of the
        // default one.
        mWebviewContent.getSettings().setUserAgentString("2019CK 2.0 Android");
        // 5.0 以后的手机默认不允许https页面加载http资源，这里保持不允许。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebviewContent.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Links open inside this same web view, because the client loads the URL itself and
        // returns true, so no external browser is started.
        mWebviewContent.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start, including navigation from links inside the page, switches the
                // whole screen back to loading.
                mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                LogUtil.loge("head","onPageStart接口请求="+ DateUtils.getTime());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This is the only place that sets the content state, so after a successful detail
                // reply the screen waits for the web page to finish.
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        });
        //推荐
        rv_recommend.setHasFixedSize(true);//固定宽（高），不用每次计算
        rv_recommend.setLayoutManager(new LinearLayoutManager(mContext));
        // Gives every item a 1-unit border on all four sides, drawn in the divider color.
        rv_recommend.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 1;
                decoration.bottom =1;
                decoration.left = 1;
                decoration.right = 1;
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);

                return decoration;
            }
        });

        // Shown by the adapter while it holds no items, for example when the reply has no
        // recommendation list.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.list_view_empty, null, false);
        TextView tv_content = (TextView) emptyView.findViewById(R.id.tv_content);
        tv_content.setText("-暂无相关推荐-");
        //初始化适配器
        recommendAdapter = new RecommendAdapter(null);
        recommendAdapter.setEmptyView(emptyView);
        //给RV设置适配器
        rv_recommend.setAdapter(recommendAdapter);

        // Opens a new instance of this activity for the tapped recommendation and finishes the
        // current one, so repeated taps replace the page instead of stacking copies. The id is
        // read from expericenceRecommendBeans, which has the same order as the adapter's copy.
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ExperienceDetailActivity.this, ExperienceDetailActivity.class);
                intent.putExtra("jhid", "" + expericenceRecommendBeans.get(position).getId());
                startActivity(intent);
                finish();
            }
        });

    }

    @Event(R.id.fab_top)
    private void fabTopOnclick(View v) {
        // Jumps the scroll container back to its top.
        nestedScrollView.scrollTo(0, 0);
    }

    @Event(R.id.ib_back)
    private void backOnclick(View v) {
        finish();
    }

    //拨打电话
    @Event(R.id.lila_call)
    private void callOnclick(View v) {
        // Request code 1 must match the check in onRequestPermissionsResult, which places the call
        // once the permission is granted.
        if (PermissionUtil.checkPermission(this, ConfigurationUtil.callPer)) {
            callPhone();
        } else {
            PermissionUtil.requestPermission(this, "通过授权拨打电话权限进行拨打电话", 1, ConfigurationUtil.callPer);
        }
    }

    private void callPhone() {
        // Keeps only the digits of the stored number before dialing.
        String numbers = StringUtils.getNumbers("" + phoneNum);
        StringUtils.diallPhone(context, numbers);
    }

    @Event(R.id.ib_share)
    private void shareOnclick(View v) {
        // Without a network, a toast is shown and the share board is not opened.
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            JpushUtil.showToast("请检查网络", mContext);
            return;
        }
        if (mShareAction != null)
            mShareAction.open(UMShare.shareBoardConfig());
    }

    @Event(R.id.tv_collection)
    private void collectionOnclick(View v) {
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            JpushUtil.showToast("请检查网络", mContext);
            return;
        }
        // Not logged in means no request is sent. Any login prompt is left to LoginUtil.
        if (!LoginUtil.isLogin(this)) {
            return;
        }
        // The current collection state comes from the detail bean, so nothing can be toggled until
        // the detail has loaded.
        if (groupSignDetailBean == null) {
            return;
        }
        // Tag 2 makes success() flip the local collected flag instead of re-reading the detail.
        getInterfaceType = 2;
        // An item already collected is removed by a GET with "type". Otherwise it is added by a
        // POST with "concernedtype". Both use the same code value.
        if (groupSignDetailBean.isIsshoucnag()) {
            //已经收藏则取消收藏
            Map<String, Object> params = new HashMap<>();
            params.put("contentid", jhid);
            params.put("type", "81");
            XUtilsUtil.get("https://webapi.eduhub.example/api/Collection/DeleteCollection", params, this);
        } else {
            //收藏
            List<KeyValue> keyValueList = new ArrayList<>();
            keyValueList.add(new KeyValue("contentid", jhid));
            keyValueList.add(new KeyValue("concernedtype", "81"));
            XUtilsUtil.post("https://webapi.eduhub.example/api/Collection/AddCollection", keyValueList, this);
        }
    }

    @Event(R.id.ib_att)
    private void attOnclick(View v) {
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            JpushUtil.showToast("请检查网络", mContext);
            return;
        }
        if (!LoginUtil.isLogin(this)) {
            return;
        }
        if (groupSignDetailBean == null) {
            return;
        }
        getInterfaceType = 3;
        // Publisher kind that selects the type code for the follow request. For values other than
        // 1 to 4, no type parameter is added.
        int createbytype = groupSignDetailBean.getCreatebytype();
        if (groupSignDetailBean.getIsguanzhu() == 1) {
            //已经关注则取消关注
            Map<String, Object> params = new HashMap<>();
            // Follow targets the publisher's user id, not the item id jhid used for collection.
            params.put("contentid", groupSignDetailBean.getMasteruserid());
            if (createbytype == 1) {
                params.put("type", "11");
            } else if (createbytype == 2) {
                params.put("type", "121");
            } else if (createbytype == 3) {
                params.put("type", "61");
            } else if (createbytype == 4) {
                params.put("type", "62");
            }
            XUtilsUtil.get("https://webapi.eduhub.example/api/Collection/DeleteCollection", params, this);
        } else {
            //关注
            List<KeyValue> keyValueList = new ArrayList<>();
            keyValueList.add(new KeyValue("contentid", groupSignDetailBean.getMasteruserid()));
            if (createbytype == 1) {
                keyValueList.add(new KeyValue("concernedtype", "11"));
            } else if (createbytype == 2) {
                keyValueList.add(new KeyValue("concernedtype", "121"));
            } else if (createbytype == 3) {
                keyValueList.add(new KeyValue("concernedtype", "61"));
            } else if (createbytype == 4) {
                keyValueList.add(new KeyValue("concernedtype", "62"));
            }
            XUtilsUtil.post("https://webapi.eduhub.example/api/Collection/AddCollection", keyValueList, this);
        }
    }


    @Event(R.id.lila_join_group)
    private void joinGroupOnclick(View v) {
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            JpushUtil.showToast("请检查网络", mContext);
            return;
        }
        if (!LoginUtil.isLogin(this)) {
            return;
        }
        // isjoin 0 opens the sign-up form for this item. Any other value opens the existing
        // sign-up result, keyed by signid.
        if (isjoin == 0) {
            //立即参加
            Intent intent = new Intent(this, ExperienceSignFormDetailActivity.class);
            intent.putExtra("jhid", jhid);
            startActivity(intent);
        } else {
            //查看详情
            Intent intent = new Intent(this, ExperienceResultDetailActivity.class);
            intent.putExtra("orderno", signid);
            startActivity(intent);
        }

    }
    /**
     * Parses the reply with fastjson. Any non-zero status shows the server message and stops.
     * Status 3 on a detail request also hides the share button and shows the empty state.
     */
    @Override
    public void success(String result) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(result); //这里使用的是fastjson包
            if (jsonObject.getIntValue("status") != 0) {
                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                if (jsonObject.getIntValue("status") == 3) {
                    if (getInterfaceType == 1) {
                        ib_share.setVisibility(View.GONE);
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                }
                return;
            }
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
                if (getInterfaceType == 1) {
                    if (jsonObject.containsKey("status")) {
                        joinumber = jsonObject.getIntValue("joinumber");
                    }
                    if (jsonObject.containsKey("isjoin")) {
                        isjoin = jsonObject.getIntValue("isjoin");
                    }
                    if (jsonObject.containsKey("peoplecount")) {
                        peoplecount = jsonObject.getIntValue("peoplecount");
                    }
                    // The phone number and signid are only replaced by non-empty values, so an
                    // empty field in the reply leaves the earlier value in place.
                    if (jsonObject.containsKey("phone") && !TextUtils.isEmpty(jsonObject.getString("phone"))) {
                        phoneNum = jsonObject.getString("phone");
                    }
                    if (jsonObject.containsKey("signid") && !TextUtils.isEmpty(jsonObject.getString("signid"))) {
                        signid = jsonObject.getString("signid");
                    }
                    if (jsonObject.containsKey("recommendlist") && jsonObject.getJSONArray("recommendlist") != null) {
                        expericenceRecommendBeans = JSON.parseArray(jsonObject.getJSONArray("recommendlist").toJSONString(), ExpericenceRecommendBean.class);
                    }
                    // setData runs only when the reply holds a detail model. Without one, the
                    // header, countdown and web content stay unfilled.
                    if (!TextUtils.isEmpty(jsonObject.getString("jhmodel"))) {
                        groupSignDetailBean = JSONObject.parseObject(jsonObject.getString("jhmodel"), GroupSignDetailBean.class);
                    }

                    if (groupSignDetailBean != null) {
                        setData();
                    }

                    //设置推荐
                    if (null != expericenceRecommendBeans && expericenceRecommendBeans.size() > 0) {
                        // The adapter gets its own copy of the list, while
                        // expericenceRecommendBeans stays as the source that item clicks index
                        // into.
                        List<ExpericenceRecommendBean> recommendBeanList = new ArrayList<>();
                        for (int i = 0; i < expericenceRecommendBeans.size(); i++) {
                            recommendBeanList.add(expericenceRecommendBeans.get(i));
                        }
                        recommendAdapter.setNewData(recommendBeanList);
                        // Footers are cleared before one may be added, so loading the detail again
                        // does not stack a second footer.
                        recommendAdapter.removeAllFooterView();
                        // The "more" footer appears only with at least three recommendations. With
                        // two items there is no footer; with three there is one.
                        if (expericenceRecommendBeans.size() >= 3) {
                            View emptyView1 = LayoutInflater.from(this).inflate(R.layout.view_bottom, null, false);
                            TextView tv_content = (TextView) emptyView1.findViewById(R.id.tv_content);
                            tv_content.setText("查看更多相关推荐 >");
                            recommendAdapter.addFooterView(emptyView1);
                            emptyView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //查看更多。
                                    Intent intent = new Intent(ExperienceDetailActivity.this, MainActivity.class);
                                    intent.putExtra("position", 2);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }
                    //分享
                    if (!TextUtils.isEmpty(jsonObject.getString("share"))) {
                        shareBean = JSON.parseObject(jsonObject.getString("share"), ShareBean.class);
                        // Builds the share action from the reply's link, title, text and image. It
                        // is opened later by shareOnclick.
                        mShareAction = UMShare.umShare(this, shareBean.getShareHref(), shareBean.getShareTitle(), shareBean.getShareContent(), shareBean.getShareImage(), null);
                    }
                } else if (getInterfaceType == 2) {
                    // After a successful collection request, the flag is flipped locally and the
                    // label redrawn, with no new detail request.
                    groupSignDetailBean.setIsshoucnag(groupSignDetailBean.isIsshoucnag() ? false : true);
                    setCollectionView();
                } else if (getInterfaceType == 3) {
                    //关注
                    if (groupSignDetailBean.getIsguanzhu() == 1) {
                        // On a successful unfollow the flag goes to 0. On a follow it goes to 1,
                        // and the reply may carry a task reward.
                        groupSignDetailBean.setIsguanzhu(0);
                    } else {
                        groupSignDetailBean.setIsguanzhu(1);
                        String taskname = jsonObject.getString("taskname");
                        float integral = jsonObject.getFloatValue("integral");
                        // The reward toast appears only when both a task name and a non-zero
                        // integral are present. The integral prints as a float, so 5 shows as
                        // "5.0".
                        if (!TextUtils.isEmpty(taskname) && integral != 0) {
                            ToastUtil.showToast(mContext, taskname, "" + integral);
                        }
                    }
                    setAttView();
                }
            } else {
                // Reached when the reply has no status key at all: fastjson's getIntValue returns
                // 0 for a missing key, so the earlier non-zero check passes and this branch shows
                // the message.
                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                if (jsonObject.getIntValue("status") == 3) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        } catch (Exception ex) {
            // Any parse or view error lands here. Only a detail request switches the page to the
            // empty state; collection and follow errors change nothing on screen.
            ex.printStackTrace();
            if (getInterfaceType == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        }
    }


    /**
     * 设置数据
     */
    private void setData() {
        // Fills every detail view from groupSignDetailBean, starts the countdown, attaches the web
        // content and sets the sign-up button state. It is called only when the bean is non-null.
        ImageUtils.loadCircleImg(iv_logo, groupSignDetailBean.getLogo(), R.mipmap.ic_collage_def, R.mipmap.ic_collage_def);
        ViewGroup.LayoutParams layoutParams = iv_big_pic.getLayoutParams();
        // Height is the screen width divided by the width-to-height ratio, rounded. For example,
        // 1080 / 1.5 gives 720.
        layoutParams.height = (int) Math.round(screenWidth / groupSignDetailBean.getWidthheight());
        ImageUtils.loadImg(iv_big_pic, groupSignDetailBean.getImgs());
        // A non-zero price is prefixed with "¥", and a span over the first character draws that
        // sign at half size. A zero price shows "免费".
        if (groupSignDetailBean.getPrices() != 0) {
            SpannableString spannableString = new SpannableString("¥" + StringUtils.getCount(groupSignDetailBean.getPrices() + ""));
            spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_price.setText(spannableString);
        } else {
            tv_price.setText("免费");
        }
        tv_join_people.setText(joinumber + "人参与");
        //设置倒计时
        endTime = DateUtils.dateToLong(groupSignDetailBean.getEndtime());
        // The server gives seconds, and the long multiply turns them into milliseconds: 90061 s
        // becomes 90061000 ms.
        countDownTime = groupSignDetailBean.getSeconds() * 1000L;
        //倒计时
        if (countDownTime > 0) {
            // Runs for countDownTime with one tick per second. Each tick subtracts a fixed 1000
            // from the field instead of reading millisUntilFinished, and the labels show that
            // field.
            cdTimer = new CountDownTimer(countDownTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    countDownTime = countDownTime - 1000;
                    formatDuring(countDownTime);
                }

                public void onFinish() {
                    cdTimer.cancel();
                }
            }.start();
        }

        tv_big_title.setText(groupSignDetailBean.getTitle());
        String str_content = groupSignDetailBean.getFtitle();
        tv_content.setText(str_content);
        tv_title_name.setText(groupSignDetailBean.getName());
        tv_title.setText(groupSignDetailBean.getName());
        tv_time.setText(groupSignDetailBean.getAddtime() + " " + "发布");
        //收藏
        setCollectionView();
        //关注
        setAttView();
        // The web view is emptied out of its container before being re-added, because a view can
        // have only one parent and adding it a second time would throw.
        mWebviewContent.loadUrl(groupSignDetailBean.getHtmlcontenturl());
        lila_webview.removeAllViews();
        lila_webview.addView(mWebviewContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        //立即参加 0，查看已报名 1。
        if (isjoin == 0) {
            tv_join_group.setText("立即报名");
            // With no time left, for example a server value of 0 seconds, the sign-up button is
            // greyed and made unclickable. Otherwise it gets the active style.
            if (countDownTime <= 0) {
                lila_join_group.setBackgroundResource(R.drawable.tag_bg);
                lila_join_group.setClickable(false);
                tv_join_group.setTextColor(getResources().getColor(R.color.black33333));
            } else {
                lila_join_group.setClickable(true);
                lila_join_group.setBackgroundResource(R.drawable.rectangle_round_experiencesign);
                tv_join_group.setTextColor(getResources().getColor(R.color.whiteFFFFFF));
            }
        } else {
            // Already signed up: the button keeps its click handler and shows "查看报名详情", which
            // opens the result page.
            lila_join_group.setBackgroundResource(R.drawable.tag_bg);
            tv_join_group.setText("查看报名详情");
            tv_join_group.setTextColor(getResources().getColor(R.color.orangeFF9933));
        }
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds, and shows each as at least two
     * digits using /10 and %10. For 90061000 ms the labels read 01, 01, 01, 01. A day count of 123
     * shows as "12" followed by "3", giving "123".
     */
    private void formatDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        Log.i("str", days + " days " + hours + " hours " + minutes + " minutes "
                + seconds + " seconds ");
        tv_day.setText(days / 10 + "" + days % 10);
        tv_hour.setText(hours / 10 + "" + hours % 10);
        tv_minutes.setText(minutes / 10 + "" + minutes % 10);
        tv_seconds.setText(seconds / 10 + "" + seconds % 10);
        // Once the remaining time reaches zero, the timer is stopped and the button takes the same
        // greyed, unclickable style that setData uses for an expired item.
        if (mss <= 0) {
            //倒计时结束，报名不可点击
            cdTimer.cancel();
            lila_join_group.setBackgroundResource(R.drawable.tag_bg);
            lila_join_group.setClickable(false);
            tv_join_group.setText("立即报名");
            tv_join_group.setTextColor(getResources().getColor(R.color.black33333));
        }
    }

    /**
     * Shows the filled or outline follow icon according to the bean's follow flag, which is 1 when
     * followed.
     */
    private void setAttView() {
        if (groupSignDetailBean.getIsguanzhu() == 1) {
            ib_att.setImageResource(R.mipmap.icon_att_p);
        } else {
            ib_att.setImageResource(R.mipmap.icon_att_n);
        }
    }

    /**
     * Switches the label and its left icon between the collected and not-collected states,
     * following the bean's flag.
     */
    private void setCollectionView() {
        if (groupSignDetailBean.isIsshoucnag()) {
            tv_collection.setText("已收藏");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_collage_p);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // 左图标
            tv_collection.setCompoundDrawables(drawable, null, null, null);
        } else {
            tv_collection.setText("收藏");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_collage_n);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // 左图标
            tv_collection.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Every failure shows a toast. Only a failed detail load moves the page to the empty state.
     */
    @Override
    public void failed(String... error) {
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
        if (getInterfaceType == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
    }

    @Override
    public void cancel(Callback.CancelledException e) {
    }

    /**
     * The timer is cancelled so its ticks stop writing to the views of a finished activity. The
     * web view is then stopped, has JavaScript turned off and its history cleared, and is
     * destroyed before being detached. Errors thrown by destroy are ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JAnalyticsInterface.onPageEnd(ExperienceDetailActivity.this,getResources().getString(R.string.JGTIYANHUODONG));
        if (cdTimer != null) {
            cdTimer.cancel();
        }
        mWebviewContent.stopLoading();
        mWebviewContent.getSettings().setJavaScriptEnabled(false);
        mWebviewContent.clearHistory();
        mWebviewContent.clearView();
        mWebviewContent.removeAllViews();
        try {
            mWebviewContent.destroy();
        } catch (Throwable ex) {
            // 销毁失败时忽略
        }
        lila_webview.removeView(mWebviewContent);
    }

    /**
     * Results are also forwarded to EasyPermissions. For request code 1, a granted permission
     * places the call and a denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)//允许权限，
                callPhone();
            else {
                JpushUtil.showToast("没有拨打权限将无法打电话", getApplicationContext());
                return;
            }
        }
    }
}
