/*
 * Shows one course's detail page. onCreate reads the course id, builds the views and a web view
 * created in code, then sends the detail request; its JSON fills the banner, price, schedule,
 * provider card, question list, collect state and share panel. Every network call reports back
 * through success or failed, which branch on the getInterfaceType field that each request sets
 * just before it is sent: 1 for the detail, 2 for the collect toggle, 3 for the call counter.
 * Scrolling the page and picking a tab drive each other, guarded by the isScroller flag. The phone
 * entries parsed from the response feed both the call button's background and the bottom menu used
 * to dial.
 */
package com.quavabex.kfzvnig.details.experience;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.kongzue.dialog.v3.BottomMenu;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.adapter.CommentAdapter;
import com.quavabex.kfzvnig.details.experience.bean.ShareBean;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.DateUtils;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.LogUtil;
import com.quavabex.kfzvnig.utils.LoginUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.PermissionUtil;
import com.quavabex.kfzvnig.utils.StringUtils;
import com.quavabex.kfzvnig.utils.UMShare;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.GlideImageLoader;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.quavabex.kfzvnig.view.SlideReplyFromBottomPopup;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as its own callback for the XUtilsUtil requests and as the click listener for every
 * tappable view wired in initView, so onClick dispatches on the view id.
 */
public class CourseDetailActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, View.OnClickListener {


    private AppBarLayout appBarLayout;
    private NestedScrollView nestedScrollView;
    private TextView tvTitle;
    /**
     * 0 while the app bar is mostly expanded (gray back and share icons, title hidden), 1 once it
     * has collapsed past a quarter of its range. The offset listener swaps icons only when this
     * value changes, so the images are not reset on every offset event.
     */
    private int iconType = 0;
    private RecyclerView recyclerView;
    private ImageButton btn_back, btn_share;
    private LinearLayout rl_top, lila_like, lila_ask, lila_share, lila_call, lila_webview;
    private TabLayout tabLayout;
    private Banner banner;
    private TextView tv_organization_name, tv_price, tv_introduction, tv_detail, tv_more;
    private TextView tv_coursepeopletype, tv_signTime, tv_courTime, tv_signnote, tvCommlist;
    private MultiStateView mMultiStateView;
    /**
     * Course id as returned by the detail response. It stays null until that response arrives, so
     * the collect button does nothing before then; the more-questions footer also passes it on.
     */
    private String chaid;
    private ShareBean shareBean;
    Drawable ic_collage_checked, ic_collage_nor;
    CommentAdapter commentAdapter;
    private LinearLayout lila_onclick;
    String masteruserid, name, distance;
    /**
     * The provider's raw phone entries from the detail response. When the response has none,
     * setPhoneBg greys out the call button and the call tap does nothing.
     */
    JSONArray phoneArray;
    private TextView tv_name, tv_distance;
    private ImageView iv_logo;
    String logo;
    /**
     * Filled by setPhoneBg from phoneArray and later shown by callphone as the menu entries, so
     * callphone depends on the detail response having been handled first.
     */
    List<String> list;
    /**
     * Id passed in the launching Intent under "courseid"; it is sent with the detail, click-count
     * and question requests.
     */
    private String courseid = "";
    private SlideReplyFromBottomPopup slideReplyFromBottomPopup;
    private TextView mTvAsk;
    private TextView mTvLike;
    private TextView tv_share;
    private FloatingActionButton mFabTop;
    /**
     * Collected state from the detail response, where 1 means collected. After each successful
     * toggle it flips between 1 and 2, and any value other than 1 is shown as not collected.
     */
    int shoucnagstatus;
    /**
     * The scroll listener sets this right before it selects a tab in code, so the tab listener
     * skips its scroll-to once and clears the flag. Without it, plain scrolling would make the
     * page jump to the top of the section.
     */
    Boolean isScroller = false;
    /**
     * Built in initWebView instead of being inflated; success adds it to lila_webview only when
     * the response carries a detail URL.
     */
    private WebView mWebviewContent;//详情
    private Context mContext = CourseDetailActivity.this;

    private UMShareListener mShareListener;

    /**
     * Stays null until a detail response carries a non-empty Share value, and shareOnclick returns
     * silently while it is null.
     */
    private ShareAction mShareAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        JAnalyticsInterface.onPageStart(this, getResources().getString(R.string.JGCOURSE));
        // The listener reaches the activity only through a weak reference, so this listener does
        // not itself keep a finished page reachable.
        mShareListener = new CustomShareListener(this);
        courseid = getIntent().getStringExtra("courseid");
        // Order matters: initView runs first because the web view client and initData both set
        // states on mMultiStateView, and initWebView runs before initData because success loads
        // pages into mWebviewContent.
        initView();
        initWebView();
        initData();
    }

    /**
     * 初始化webview的设置
     */
    private void initWebView() {
        // Created in code with the context from DesityUtil.getFixedContext, and left out of any
        // layout until success places it in lila_webview.
        mWebviewContent = new WebView(DesityUtil.getFixedContext(mContext),null);
        WebSettings settings = mWebviewContent.getSettings();
        //设置布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持js
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //不支持缩放
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        //开启dom 本地缓存
        settings.setDomStorageEnabled(true);
        //定义可以调用 database
        settings.setDatabaseEnabled(true);
        //文字大小不联动
        settings.setTextZoom(100);
        mWebviewContent.setVerticalScrollBarEnabled(false);
        mWebviewContent.setVerticalScrollbarOverlay(false);
        mWebviewContent.setHorizontalScrollBarEnabled(false);
        mWebviewContent.setHorizontalScrollbarOverlay(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Offline, the view prefers cached pages and falls back to the network; online it uses the
        // normal cache rules.
        if (NetWorkUtil.isNetworkAvalible(context)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //可以访问本地文件
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        //设置编码格式
        settings.setDefaultTextEncodingName("utf-8");
        mWebviewContent.getSettings().setUserAgentString("2019CK 2.0 Android");
        // Mixed-content mode is only available from Lollipop on, so the call is guarded by SDK
        // level. With NEVER_ALLOW, an HTTPS page will not load HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebviewContent.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebviewContent.setWebViewClient(new WebViewClient() {
            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link in this same view and returns true, so the link is not
                // handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The whole page's state view switches to loading while the HTML loads, and
                // onPageFinished switches it back to content. A page that never finishes leaves
                // the loading state showing.
                mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                LogUtil.loge("head", "onPageStart接口请求=" + DateUtils.getTime());
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        });
    }


    /**
     * 请求接口 数据
     */
    private int getInterfaceType;

    /**
     * Loads the course detail, tagged as request type 1 so that success fills the page; it is also
     * the retry action of the error state. The position is longitude and latitude joined by a bar,
     * so 116.4 and 39.9 give "116.4|39.9".
     */
    private void initData() {
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        getInterfaceType = 1;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("courseid", courseid);
        map.put("position", SoftApplication.Longitude + "|" + SoftApplication.Latitude);
        XUtilsUtil.get("https://webapi.atxuexi.com/api/MasterInfo/GetCourseDetail", map, CourseDetailActivity.this);
    }

    /**
     * Reports a call tap for this course as request type 3. Success has no branch for type 3, so
     * the only visible effect is a toast when the status is non-zero.
     */
    private void AddClickCour() {
        getInterfaceType = 3;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", courseid);
        XUtilsUtil.get("https://webapi.atxuexi.com/api/MasterInfo/AddClickCour", map, CourseDetailActivity.this);
    }

    /**
     * 初始化控件
     */

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        // The title starts hidden and appears only once the app bar collapses past a quarter of
        // its range.
        tvTitle.setVisibility(View.INVISIBLE);
        mMultiStateView = (MultiStateView) findViewById(R.id.visibility_view);
        mMultiStateView.setOnErrorClickListener(view -> initData());
        ic_collage_checked = getResources().getDrawable(R.mipmap.icon_collage_p);
        ic_collage_nor = getResources().getDrawable(R.mipmap.icon_collage_n);
        // Bounds are needed because setCompoundDrawables, used for the collect label, draws each
        // drawable at its own bounds.
        ic_collage_checked.setBounds(0, 0, ic_collage_checked.getMinimumWidth(), ic_collage_checked.getMinimumHeight());
        ic_collage_nor.setBounds(0, 0, ic_collage_checked.getMinimumWidth(), ic_collage_checked.getMinimumHeight());
        banner = findViewById(R.id.banner);
        tv_organization_name = (TextView) findViewById(R.id.tv_organization_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        recyclerView = findViewById(R.id.recycler_view);
        btn_back = findViewById(R.id.btn_back);
        btn_share = findViewById(R.id.btn_share);
        rl_top = findViewById(R.id.rl_top);
        tabLayout = findViewById(R.id.tablayout);
        appBarLayout = findViewById(R.id.appbar);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        lila_onclick = findViewById(R.id.lila_onclick);
        lila_onclick.setOnClickListener(this);
        iv_logo = findViewById(R.id.iv_logo);
        tv_name = findViewById(R.id.tv_name);
        tv_distance = findViewById(R.id.tv_distance);
        tv_introduction = findViewById(R.id.tv_introduction);
        tv_detail = findViewById(R.id.tv_detail);
        tv_more = findViewById(R.id.tv_more);
        tv_coursepeopletype = findViewById(R.id.tv_coursepeopletype);
        tv_signTime = findViewById(R.id.tv_signTime);
        tv_courTime = findViewById(R.id.tv_courTime);
        tv_signnote = findViewById(R.id.tv_signnote);
        tvCommlist = findViewById(R.id.tv_commlist);
        lila_webview = findViewById(R.id.lila_webview);
        tabLayout.addTab(tabLayout.newTab().setText("课程简介"));
        tabLayout.addTab(tabLayout.newTab().setText("图文详情"));
        tabLayout.addTab(tabLayout.newTab().setText("在线提问"));
        btn_back.setOnClickListener(view -> finish());
        // Runs on every app bar offset change; verticalOffset goes from 0 when expanded to minus
        // the total scroll range when collapsed.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            int totalScrollRange = appBarLayout.getTotalScrollRange();
            // A zero range would divide by zero in the alpha fraction below, so nothing is updated
            // until layout provides a range.
            if (totalScrollRange == 0) {
                return;
            }
            // With a range of 400 px, an offset of -100 gives 100*4 = 400 and keeps the
            // expanded-header icons; -120 gives 480, which switches to the dark icons and shows
            // the title.
            if (Math.abs(verticalOffset) * 4 <= appBarLayout.getTotalScrollRange()) {
                if (iconType == 1) {
                    btn_back.setImageResource(R.mipmap.ic_back_gray);
                    btn_share.setImageResource(R.mipmap.icon_share_gray);
                    tvTitle.setVisibility(View.INVISIBLE);
                    iconType = 0;
                }
            } else {
                if (iconType == 0) {
                    btn_back.setImageResource(R.mipmap.icon_title_back);
                    btn_share.setImageResource(R.mipmap.icon_share_black);
                    tvTitle.setVisibility(View.VISIBLE);
                    iconType = 1;
                }
            }
            // The top bar fades in over the first 40 percent of the range. With a range of 400, an
            // offset of -80 gives 200/400 = 0.5, which halves the primary colour's alpha; from
            // -160 on the bar is fully opaque.
            if (Math.abs(verticalOffset) * 2.5f <= appBarLayout.getTotalScrollRange()) {
                rl_top.setBackgroundColor(changeAlpha(getResources().getColor(R.color.colorPrimary),
                        (Math.abs(verticalOffset) * 2.5f / appBarLayout.getTotalScrollRange())));
            } else {
                rl_top.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }

        });
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off because the list sits inside the NestedScrollView, which scrolls
        // the whole page.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new UniversalItemDecoration() {

            @Override
            public Decoration getItemOffsets(int position) {
                // Gives every item a 1 px border on all four sides in the divider colour.
                ColorDecoration decoration = new ColorDecoration();
                //top,left,botttom,right 分割线高度px
                decoration.top = 1;
                decoration.bottom = 1;
                decoration.left = 1;
                decoration.right = 1;
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return decoration;
            }
        });
        // The adapter starts with no data, so the empty view set below shows until the detail
        // response supplies comments.
        commentAdapter = new CommentAdapter(context, null);
        commentAdapter.setIsShowTitle(false);
        View empty = LayoutInflater.from(this).inflate(R.layout.list_view_empty, null, false);
        TextView textView = empty.findViewById(R.id.tv_content);
        textView.setText("-暂无在线提问-");
        commentAdapter.setEmptyView(empty);
        recyclerView.setAdapter(commentAdapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selection made by the scroll listener is consumed here without scrolling, so
                // the page does not jump back to the start of the section.
                if (isScroller) {
                    isScroller = false;
                    return;
                }
                switch (tab.getPosition()) {
                    case 0:
                        // Each tab scrolls to its section heading and collapses the app bar with
                        // animation, so the heading is not left under the expanded header.
                        nestedScrollView.scrollTo(0, tv_introduction.getTop());
                        appBarLayout.setExpanded(false, true);
                        break;
                    case 1:
                        nestedScrollView.scrollTo(0, tv_detail.getTop());
                        appBarLayout.setExpanded(false, true);
                        break;
                    case 2:
                        nestedScrollView.scrollTo(0, tvCommlist.getTop());
                        appBarLayout.setExpanded(false, true);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tv_more.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        mFabTop = findViewById(R.id.fab_top);
        mFabTop.setOnClickListener(this);

        mTvLike = findViewById(R.id.tv_like);
        lila_like = findViewById(R.id.lila_like);
        mTvLike.setOnClickListener(this);
        lila_like.setOnClickListener(this);

        mTvAsk = findViewById(R.id.tv_ask);
        lila_ask = findViewById(R.id.lila_ask);
        mTvAsk.setOnClickListener(this);
        lila_ask.setOnClickListener(this);

        tv_share = findViewById(R.id.tv_share);
        lila_share = findViewById(R.id.lila_share);
        tv_share.setOnClickListener(this);
        lila_share.setOnClickListener(this);

        lila_call = findViewById(R.id.lila_call);
        lila_call.setOnClickListener(this);
        // Maps the scroll position to a tab: above the detail's top is tab 0, above the question
        // list's top is tab 1, and from the list's top on is tab 2.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY < tv_detail.getTop()) {
                    // The check stops isScroller from being set when the tab is already selected.
                    // Re-selecting goes to onTabReselected, so the flag would stay set and swallow
                    // the user's next tab tap.
                    if (tabLayout.getSelectedTabPosition() != 0) {
                        isScroller = true;
                        tabLayout.getTabAt(0).select();
                    }

                } else if (scrollY < tvCommlist.getTop()) {
                    if (tabLayout.getSelectedTabPosition() != 1) {
                        isScroller = true;
                        tabLayout.getTabAt(1).select();
                    }

                } else {
                    if (tabLayout.getSelectedTabPosition() != 2) {
                        isScroller = true;
                        tabLayout.getTabAt(2).select();
                    }
                }
            }
        });
        //在线提问弹出框
        slideReplyFromBottomPopup = new SlideReplyFromBottomPopup(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                shareOnclick();
                break;
            case R.id.fab_top:
                // Scrolls to the top and expands the app bar so the banner shows again.
                nestedScrollView.scrollTo(0, 0);
                appBarLayout.setExpanded(true);
                break;
            case R.id.tv_ask:
            case R.id.lila_ask:
                // Asking needs a logged-in user; when LoginUtil.isLogin returns false, nothing
                // more happens here.
                if (!LoginUtil.isLogin(CourseDetailActivity.this)) {
                    return;
                }
                // Passes the course id, the provider id from the detail response and the fixed
                // code "6" before showing the popup.
                slideReplyFromBottomPopup.setPamars(courseid, masteruserid, "6");
                slideReplyFromBottomPopup.showPopupWindow();
                break;
            case R.id.tv_share:
            case R.id.lila_share:
                shareOnclick();
                break;
            case R.id.tv_more:
                // Lifts the line limit so the full sign-up note shows, and hides the more link;
                // the page has no way back to the short form.
                tv_signnote.setMaxLines(Integer.MAX_VALUE);
                tv_more.setVisibility(View.INVISIBLE);
                break;
            case R.id.lila_call:
                if (!LoginUtil.isLogin(CourseDetailActivity.this)) {
                    return;
                }
                // Checks the same phone entries as setPhoneBg. With the entries " " and "", the
                // trimmed concatenation is empty and the tap is ignored; any non-blank entry lets
                // it continue.
                if (phoneArray != null && phoneArray.size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < phoneArray.size(); i++) {
                        list.add(phoneArray.getObject(i, String.class));
                    }
                    if (list.size() == 0) {
                        return;
                    }
                    String phString = "";
                    for (int i = 0; i < list.size(); i++) {
                        phString += list.get(i).trim();
                    }
                    if (TextUtils.isEmpty(phString)) {
                        return;
                    }
                    // Request code 1 links the permission answer to onRequestPermissionsResult,
                    // which calls callphone when the permission is granted.
                    if (PermissionUtil.checkPermission(CourseDetailActivity.this, ConfigurationUtil.callPer)) {
                        callphone();
                    } else {
                        PermissionUtil.requestPermission(CourseDetailActivity.this, "通过授权拨打电话权限进行拨打电话", 1, ConfigurationUtil.callPer);
                    }
                }
                break;
            case R.id.lila_onclick:
                Intent intent = new Intent();
                // Opens the provider's home page with the provider id from the detail response.
                intent.putExtra("id", masteruserid);
                intent.setClass(context, OrganizationHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_like:
            case R.id.lila_like:
                if (!LoginUtil.isLogin(CourseDetailActivity.this)) {
                    return;
                }
                // chaid is null until the detail response arrives, so the toggle cannot be sent
                // early.
                if (chaid == null) {
                    return;
                }
                // The tag is set before either request so that success flips the collected state
                // instead of parsing a detail.
                getInterfaceType = 2;
                // When collected (1), a GET deletes the entry; otherwise a POST adds it. Both use
                // the course id from the response and type "1".
                if (shoucnagstatus == 1) {//1  收藏
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("contentid", chaid);
                    map.put("type", "1");
                    XUtilsUtil.get("https://webapi.atxuexi.com/api/Collection/DeleteCollection", map, CourseDetailActivity.this);
                } else {
                    List<KeyValue> list = new ArrayList<>();
                    list.add(new KeyValue("contentid", chaid));
                    list.add(new KeyValue("concernedtype", "1"));
                    XUtilsUtil.post("https://webapi.atxuexi.com/api/Collection/AddCollection", list, CourseDetailActivity.this);
                }
                break;
        }
    }

    /**
     * Keeps the RGB channels and scales only alpha, truncating. 0xFF3366CC with 0.5 gives alpha
     * (int)(255*0.5) = 127, so the result is 0x7F3366CC. The app bar listener only passes
     * fractions from 0 to 1.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /*
        打开分享面板
     */
    private void shareOnclick() {
        // The network check comes first, so offline users get a toast even when the share action
        // exists.
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mShareAction == null) {
            return;
        }
        mShareAction.open(UMShare.shareBoardConfig());
    }

    @Override
    protected void onDestroy() {
        // Ends the analytics page started in onCreate and releases the share SDK before tearing
        // down the web view.
        super.onDestroy();
        JAnalyticsInterface.onPageEnd(this, getResources().getString(R.string.JGCOURSE));
        UMShareAPI.get(this).release();
        // Stops loading, turns off scripts and clears content before destroy. Any throwable from
        // destroy is swallowed so the view is still removed from its container.
        mWebviewContent.stopLoading();
        mWebviewContent.getSettings().setJavaScriptEnabled(false);
        mWebviewContent.clearHistory();
        mWebviewContent.clearView();
        mWebviewContent.removeAllViews();
        try {
            mWebviewContent.destroy();
        } catch (Throwable ex) {

        }
        lila_webview.removeView(mWebviewContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK, which needs them to finish shares that go
        // through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void success(String result) {
        // Status 0 means success. Which branch runs depends on which request last set
        // getInterfaceType.
        JSONObject obj = JSON.parseObject(result);
        if (obj.getIntValue("status") == 0) {
            if (getInterfaceType == 1) {//详情
                JSONObject res = obj.getJSONObject("result");
                // The question count comes from the top-level "ToatlNum", not from the result
                // object.
                tvCommlist.setText("在线提问 (" + obj.getIntValue("ToatlNum") + ")");
                chaid = res.getString("id");
                List<String> images = new ArrayList<>();
                // The banner gets a one-item list holding the course photo.
                images.add(res.getString("photo"));
                banner.setImages(images)
                        .setImageLoader(new GlideImageLoader())
                        .setBannerStyle(1)
                        .start();
                tv_organization_name.setText(res.getString("name"));
                //课程名
                tvTitle.setText(res.getString("name"));
                // A price of "0" shows as free. Any other value gets a currency sign in front,
                // shrunk to half size, so "25" becomes "¥25" with only the first character at
                // 0.5x.
                if (res.getString("courseprice").equals("0")) {
                    tv_price.setText("免费");
                } else {
                    SpannableString builder = new SpannableString("¥" + res.getString("courseprice"));
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
                    builder.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_price.setText(builder);
                }
                tv_coursepeopletype.setText(res.getIntValue("coursepeopletype") == 0 ? "一对一" : "多人");
                tv_signTime.setText(res.getString("signTime"));
                tv_courTime.setText(res.getString("courTime"));
                tv_signnote.setText(res.getString("signnote"));
                // Ellipsis can only be read after layout, so a one-shot listener removes itself
                // and then shows the more link when the note's last visible line is truncated.
                tv_signnote.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        tv_signnote.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        boolean isEllipsized = tv_signnote.getLayout().getEllipsisCount(tv_signnote.getLineCount() - 1) > 0;
                        tv_more.setVisibility(isEllipsized ? View.VISIBLE : View.INVISIBLE);
                    }
                });
                // A missing or empty detail URL replaces the container's contents with an
                // empty-state view. Otherwise the web view is loaded and placed in the container.
                final String url = res.containsKey("htmlcontenturl") ? res.getString("htmlcontenturl") : "";
                if (TextUtils.isEmpty(url)) {
                    mWebviewContent.setVisibility(View.GONE);
                    // Content is set here directly because no page load will trigger
                    // onPageFinished.
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    View empty = LayoutInflater.from(this).inflate(R.layout.list_view_empty, null, false);
                    TextView textView = empty.findViewById(R.id.tv_content);
                    textView.setText("-暂无详情-");
                    lila_webview.removeAllViews();
                    lila_webview.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    mWebviewContent.setVisibility(View.VISIBLE);
                    mWebviewContent.loadUrl(url);
                    lila_webview.removeAllViews();
                    lila_webview.addView(mWebviewContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                // Logo, id, name and distance come from the top-level "masteruser" object; the id
                // is later used by the ask popup and the provider page link.
                JSONObject masteruser = obj.getJSONObject("masteruser");
                logo = masteruser.getString("logo");
                ImageUtils.loadRoundImg(iv_logo, logo, R.mipmap.ic_collage_def, R.mipmap.ic_collage_def, 5);
                masteruserid = masteruser.getString("id");
                name = masteruser.getString("name");
                tv_name.setText(name);
                distance = masteruser.getString("distance");
                tv_distance.setText(distance);
                // setPhoneBg reads this array and also fills list for callphone.
                phoneArray = masteruser.getJSONArray("phone_conult");
                //拨打电话设置背景
                setPhoneBg();
                //评论设置
                JSONArray arrray = res.getJSONArray("commentlist");
                // Only a non-empty list replaces the adapter data and rebuilds the footer; a null
                // or empty list leaves what was shown before.
                if (arrray != null && arrray.size() > 0) {
                    List<JSONObject> comments = new ArrayList();
                    for (int i = 0; i < arrray.size(); i++) {
                        comments.add(arrray.getJSONObject(i));
                    }
                    commentAdapter.getData().clear();
                    commentAdapter.setNewData(comments);
                    commentAdapter.removeAllFooterView();
                    // Three or more comments add a footer that opens the full list with type "4"
                    // and the course id.
                    if (comments.size() >= 3) {
                        View view = LayoutInflater.from(this).inflate(R.layout.view_bottom, null, false);
                        TextView textView1 = view.findViewById(R.id.tv_content);
                        textView1.setText("查看更多在线提问 >");
                        commentAdapter.addFooterView(view);
                        view.setOnClickListener(view1 -> {
                            Intent intent1 = new Intent(CourseDetailActivity.this, OrganizationHomeListActivity.class);
                            intent1.putExtra("type", "4");
                            intent1.putExtra("id", chaid);
                            startActivity(intent1);
                        });
                    }
                    commentAdapter.loadMoreComplete();
                }
                //是否收藏
                shoucnagstatus = obj.getIntValue("isshoucnag");
                if (shoucnagstatus == 1) {
                    mTvLike.setCompoundDrawables(ic_collage_checked, null, null, null);
                } else {
                    mTvLike.setCompoundDrawables(ic_collage_nor, null, null, null);
                }
                mTvLike.setText(shoucnagstatus == 1 ? "已收藏" : "收藏");
                // The share action is built only when Share is a non-empty string; until then the
                // share buttons do nothing.
                if (!TextUtils.isEmpty(obj.getString("Share"))) {
                    shareBean = JSON.parseObject(obj.getString("Share"), ShareBean.class);
                    mShareAction = UMShare.umShare(this, shareBean.getShareHref(), shareBean.getShareTitle(), shareBean.getShareContent(), shareBean.getShareImage(), mShareListener);
                }
            } else if (getInterfaceType == 2) {
                // Each successful toggle flips the stored state, 1 to 2 or any other value to 1,
                // then redraws icon and label the same way as the detail branch.
                if (shoucnagstatus == 1) {
                    shoucnagstatus = 2;
                } else {
                    shoucnagstatus = 1;
                }
                if (shoucnagstatus == 1) {
                    mTvLike.setCompoundDrawables(ic_collage_checked, null, null, null);
                } else {
                    mTvLike.setCompoundDrawables(ic_collage_nor, null, null, null);
                }
                mTvLike.setText(shoucnagstatus == 1 ? "已收藏" : "收藏");
            }
        } else {
            Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
            // Status 3 on the detail request hides sharing and shows the empty state; any other
            // error status only shows the toast.
            if (obj.getIntValue("status") == 3 && getInterfaceType == 1) {
                btn_share.setVisibility(View.GONE);
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        }

    }

    /**
     * Greys the call button when there are no phone entries or when every entry is blank after
     * trimming; otherwise the layout's background stays. It also fills list, which callphone later
     * shows.
     */
    private void setPhoneBg() {
        if (phoneArray != null && phoneArray.size() > 0) {
            list = new ArrayList<>();
            for (int i = 0; i < phoneArray.size(); i++) {
                list.add(phoneArray.getObject(i, String.class));
            }
            if (list == null || list.size() == 0) {
                lila_call.setBackgroundResource(R.drawable.bottom_menu_zx_grey_bg);
            } else {
                String phString = "";
                for (int i = 0; i < list.size(); i++) {
                    phString += list.get(i).trim();
                }
                if (TextUtils.isEmpty(phString)) {
                    lila_call.setBackgroundResource(R.drawable.bottom_menu_zx_grey_bg);
                }
            }
        } else {
            lila_call.setBackgroundResource(R.drawable.bottom_menu_zx_grey_bg);
        }
    }

    /**
     * Receives share outcomes from the share SDK and reports them with toasts on the weakly held
     * activity.
     */
    private class CustomShareListener implements UMShareListener {

        private WeakReference<CourseDetailActivity> mActivity;

        private CustomShareListener(CourseDetailActivity activity) {
            mActivity = new WeakReference<CourseDetailActivity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The favourites target is matched by its enum name and gets its own message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), " 收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                // Platforms in this list finish without a success toast; every other platform
                // shows one.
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
            Toast.makeText(mActivity.get(), " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity.get(), " 已取消分享", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failed(String... errMsgs) {
        // Only the detail request switches to the error state, whose click retries initData;
        // collect and call failures just show a toast.
        if (getInterfaceType == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
        Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException ce) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Request code 1 is the one used for the call permission in onClick; only the first grant
        // result is checked.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callphone();
            } else {
                //没有拨号的权限则不让拨号
                JpushUtil.showToast("没有拨打权限将无法打电话", getApplicationContext());
            }
        }
    }

    private void callphone() {
        // Shows the entries from setPhoneBg as a bottom menu. Picking one first reports the tap
        // through AddClickCour, then passes the chosen text through StringUtils.getNumbers and
        // hands the result to StringUtils.diallPhone.
        BottomMenu.show(context, list, (text, index) -> {
            //调用统计接口
            AddClickCour();
            String phone = StringUtils.getNumbers(text);
            StringUtils.diallPhone(context, phone);
        });
    }

}
