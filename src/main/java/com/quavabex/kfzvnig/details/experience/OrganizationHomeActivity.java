/*
 * Shows an organization's home page. initData requests the profile for the current id and
 * position, and the shared success callback fills the banner, logo, name, introduction, address,
 * photo strip and tags, plus four lists (opportunities, articles, courses, questions), each with
 * its own adapter. The same callback also handles follow and unfollow replies, so getInterfaceType
 * must be set before each request to tell success and failed which reply they are handling. The
 * follow, share, call, map and school-switch actions in onClick depend on fields the load fills
 * (pid, mShareAction, phoneArray, lon/lat, schoollist) and are ignored until those are set.
 * Picking another school, a new intent or a tap on the error view each rerun initData.
 */
package com.quavabex.kfzvnig.details.experience;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.adapter.CommentAdapter;
import com.quavabex.kfzvnig.details.experience.bean.ShareBean;
import com.quavabex.kfzvnig.details.group.GroupSignDetailActivity;
import com.quavabex.kfzvnig.home.child_fragment.headline.bean.HeadLineBean;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.map.MapActivity;
import com.quavabex.kfzvnig.my.adapter.AuthorWorkAdapter;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.PermissionUtil;
import com.quavabex.kfzvnig.utils.StringUtils;
import com.quavabex.kfzvnig.utils.ToastUtil;
import com.quavabex.kfzvnig.utils.UMShare;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.GlideAngleImageLoader;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as its own XUtilsUtil callback, so every GET or POST started here reports back to
 * success, failed or cancel below. As the View.OnClickListener, it routes most taps through one
 * switch on the view id.
 */
public class OrganizationHomeActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, View.OnClickListener {

    /**
     * Organization id sent with the profile request. It is replaced by the launching intent,
     * onNewIntent or a school picked in the switcher, and it is read again whenever a "more"
     * footer is tapped.
     */
    private String id = "";
    /**
     * Which request is in flight: 1 for the profile load, 2 for a follow toggle. success and
     * failed branch on it, so it must be assigned before the matching request is sent.
     */
    private int getInterfaceType;
    private TextView tv_title;
    private ImageView tv_title_logo;
    private MultiStateView mMultiStateView;
    /**
     * Follow-state icons for mTvLike. initView gives both the same bounds, which
     * setCompoundDrawables needs before it will draw them.
     */
    Drawable ic_like_checked, ic_like_nor;
    private TextView tv_businesslicense, tv_schoollicense;
    private Banner banner;
    private ImageView img_logo;
    private LinearLayout lila_open_close;
    private TextView tv_introduction;
    private ImageView iv_arrow;
    private LinearLayout lila_close_content;
    private TextView tv_organization_name, tv_describe_more;
    private TextView tv_change;
    private RecyclerView recyclerView;
    Boolean isScroller = false;
    private LabelsView labels;
    /**
     * Consultation phone entries from the last profile, read as strings when the call button is
     * tapped.
     */
    JSONArray phoneArray;
    private ImageButton btn_back;
    private ImageButton btn_share;
    private LinearLayout rl_top;
    private AppBarLayout appBarLayout;
    private NestedScrollView nestedScrollView;
    /**
     * Other schools offered in the switcher. Each entry supplies name, distance and id.
     */
    JSONArray schoollist;
    /**
     * Follow state from the server, where 1 means followed. It is flipped locally after each
     * successful follow request and overwritten when an article detail returns a result.
     */
    int shoucnagstatus;
    private RecyclerView recyclerViewJh, recyclerViewArticlelist, recyclerViewCourseZhengshi, recyclerViewCommlist;
    private TextView tvJh;
    private TextView tvArticlelist;
    private TextView tvCourse;
    private TextView tvCommlist;
    private TextView tvAddress, tvDistance;
    private ConstraintLayout llLocation;
    /**
     * Coordinates from the profile, kept boxed so a missing value stays null. The map opens only
     * when both are non-null.
     */
    Double lon;
    Double lat;
    private Context mContext = this;
    private FloatingActionButton mFabTop;
    private TextView mTvLike;
    private ShareAction mShareAction;
    private LinearLayout lila_like;
    private TextView mTvShare;
    private LinearLayout lila_share;
    private TextView mTvZx;
    private LinearLayout lila_zx;
    private ShareBean shareBean;
    JHAdapter jhAdapter;
    AuthorWorkAdapter articleAdapter;
    CourseAdapter courseAdapter;
    CommentAdapter commentAdapter;
    /**
     * Content id used by follow requests. It is cleared at the start of each load, so follow taps
     * are ignored until the new profile supplies it.
     */
    private String pid;
    MyAdapter myAdapter;
    /**
     * Phone entries shown by callphone. They are filled in onClick before callphone runs,
     * including the run that follows a permission grant.
     */
    private List<String> list;
    /**
     * True while the introduction is collapsed, which is the starting state.
     */
    private boolean isClose = true;
    private int iconType = 0;//0灰色，1黑色

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with onPageEnd in onDestroy under the same page-name string.
        JAnalyticsInterface.onPageStart(this, getResources().getString(R.string.JGJGHOME));
        // The id must be read before initData, which sends it as the request parameter.
        id = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_organization_home);

        initView();
        initData();
    }

    private void initData() {
        // The loading state covers the page until success or failed swaps it for content, empty or
        // error.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        // Marks the reply as a profile load and clears pid, so follow taps return early until this
        // load succeeds.
        getInterfaceType = 1;
        pid = null;
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // Position is longitude and latitude joined by "|". For example, 116.3 and 39.9 give
        // "116.3|39.9".
        map.put("position", SoftApplication.Longitude + "|" + SoftApplication.Latitude);
        // The reply arrives in success or failed on this activity, since it passes itself as the
        // callback.
        XUtilsUtil.get("https://webapi.example/api/MasterInfo/Masterfirst", map, this);
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title_logo = (ImageView) findViewById(R.id.tv_title_logo);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Tapping the error view repeats the load with the current id.
        mMultiStateView.setOnErrorClickListener(v -> {
            initData();
        });
        ic_like_checked = getResources().getDrawable(R.mipmap.ic_like_checked);
        ic_like_nor = getResources().getDrawable(R.mipmap.ic_like_nor);
        tv_businesslicense = (TextView) findViewById(R.id.tv_businesslicense);
        tv_schoollicense = (TextView) findViewById(R.id.tv_schoollicense);
        // The unchecked icon is given the checked icon's minimum size too, so both drawables take
        // the same area when swapped.
        ic_like_checked.setBounds(0, 0, ic_like_checked.getMinimumWidth(), ic_like_checked.getMinimumHeight());
        ic_like_nor.setBounds(0, 0, ic_like_checked.getMinimumWidth(), ic_like_checked.getMinimumHeight());
        banner = findViewById(R.id.banner);
        img_logo = findViewById(R.id.img_logo);
        lila_open_close = findViewById(R.id.lila_open_close);
        tv_introduction = findViewById(R.id.tv_introduction);
        iv_arrow = findViewById(R.id.iv_arrow);
        lila_close_content = findViewById(R.id.lila_close_content);
        lila_open_close.setOnClickListener(this);
        tv_organization_name = findViewById(R.id.tv_organization_name);
        tv_describe_more = findViewById(R.id.tv_describe_more);
        tv_change = findViewById(R.id.tv_change);
        labels = findViewById(R.id.labels);
        recyclerView = findViewById(R.id.recycler_view);
        btn_back = findViewById(R.id.btn_back);
        btn_share = findViewById(R.id.btn_share);
        rl_top = findViewById(R.id.rl_top);
        appBarLayout = findViewById(R.id.appbar);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        recyclerViewJh = findViewById(R.id.recyclerView_jh);
        recyclerViewArticlelist = findViewById(R.id.recyclerView_articlelist);
        recyclerViewCourseZhengshi = findViewById(R.id.recyclerView_courseZhengshi);
        recyclerViewCommlist = findViewById(R.id.recyclerView_commlist);
        tvAddress = findViewById(R.id.tv_address);
        tvDistance = findViewById(R.id.tv_distance);
        llLocation = findViewById(R.id.ll_location);
        llLocation.setOnClickListener(this);
        btn_back.setOnClickListener(v -> {
            finish();
        });

        // Drives the collapsing header. As the app bar scrolls up, the icons switch from grey to
        // dark, the title and small logo appear, and the top bar's background fades in.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // A zero scroll range would make the alpha fraction below divide by zero, so the
            // header is left unchanged in that case.
            if (appBarLayout.getTotalScrollRange() == 0) {
                return;
            }

            // The icons switch once the bar has moved more than a quarter of its range. With a
            // range of 400, offset -101 gives 404 > 400 and switches, while -100 gives exactly 400
            // and does not.
            if (Math.abs(verticalOffset * 4) > appBarLayout.getTotalScrollRange()) {
                // iconType makes the images and visibility reset only when the state actually
                // flips, not on every offset callback.
                if (iconType == 0) {
                    btn_back.setImageResource(R.mipmap.icon_title_back);
                    btn_share.setImageResource(R.mipmap.icon_share_black);
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title_logo.setVisibility(View.VISIBLE);
                    iconType = 1;
                }
            } else {
                if (iconType == 1) {
                    btn_back.setImageResource(R.mipmap.ic_back_gray);
                    btn_share.setImageResource(R.mipmap.icon_share_gray);
                    tv_title.setVisibility(View.GONE);
                    tv_title_logo.setVisibility(View.GONE);
                    iconType = 0;
                }
            }
            // The background reaches full color at 40% of the range, and below that its alpha
            // grows linearly. With a range of 400, offset -80 gives 200/400 = 0.5, which halves
            // the primary color's alpha; from offset -161 on, the opaque color is set directly.
            if (Math.abs(verticalOffset * 2.5f) > appBarLayout.getTotalScrollRange()) {
                rl_top.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                rl_top.setBackgroundColor(changeAlpha(
                        getResources().getColor(R.color.colorPrimary),
                        Math.abs(verticalOffset * 2.5f) / appBarLayout.getTotalScrollRange()));
            }
        });

        // Horizontal strip for the organization's photos. Its adapter is created in success only
        // when there are more than two images.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);

        jhAdapter = new JHAdapter(null);
        jhAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opportunity type "1" opens the experience detail and "2" opens the group-sign
            // detail. Both receive the row id as jhid, and any other type does nothing.
            if (jhAdapter.getData().get(position).getString("ctype").equals("1")) {//体验
                Intent intent = new Intent(context, ExperienceDetailActivity.class);
                intent.putExtra("jhid", jhAdapter.getData().get(position).getString("id"));
                startActivity(intent);
            } else if (jhAdapter.getData().get(position).getString("ctype").equals("2")) {//团
                Intent intent = new Intent(context, GroupSignDetailActivity.class);
                intent.putExtra("jhid", jhAdapter.getData().get(position).getString("id"));
                startActivity(intent);
            }
        });
        // Each of the four lists gets its own placeholder, which the adapter shows while its data
        // is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.list_view_empty, null, false);
        TextView tv_content = emptyView.findViewById(R.id.tv_content);
        tv_content.setText("-暂无机会-");
        jhAdapter.setEmptyView(emptyView);


        articleAdapter = new AuthorWorkAdapter(null, DesityUtil.getscreenWidth(this), 1);
        articleAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(context, HeadLineDetailActivity.class);
            // Article type 2 is flagged to the detail screen with ctype "4". Any other article
            // type sends no ctype extra.
            intent.putExtra("id", articleAdapter.getData().get(position).getId());
            if (articleAdapter.getData().get(position).getArticletype() == 2) {
                intent.putExtra("ctype", "4");
            }
            startActivityForResult(intent, 0);
        });
        View emptyView2 = LayoutInflater.from(this).inflate(R.layout.list_view_empty, null, false);
        TextView tv_content2 = emptyView2.findViewById(R.id.tv_content);
        tv_content2.setText("-暂无动态-");
        articleAdapter.setEmptyView(emptyView2);


        courseAdapter = new CourseAdapter(null);
        courseAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(context, CourseDetailActivity.class);
            intent.putExtra("courseid", courseAdapter.getData().get(position).getString("id"));

            startActivity(intent);
        });
        View emptyView3 = LayoutInflater.from(this).inflate(R.layout.list_view_empty, null, false);
        TextView tv_content3 = emptyView3.findViewById(R.id.tv_content);
        tv_content3.setText("-暂无课程-");
        courseAdapter.setEmptyView(emptyView3);

        commentAdapter = new CommentAdapter(context, null);
        commentAdapter.setIsShowTitle(true);
        View emptyView4 = LayoutInflater.from(this).inflate(R.layout.list_view_empty, null, false);
        TextView tv_content4 = emptyView4.findViewById(R.id.tv_content);
        tv_content4.setText("-暂无在线提问-");
        commentAdapter.setEmptyView(emptyView4);
        // Only the title area of a question row is handled. It opens the item the question belongs
        // to, chosen by the row's integer ctype.
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lila_title:
                        // ctype 1 opens an article (articletype 2 adds ctype "4", as in the
                        // article list), 2 opens a course, and any other value opens another
                        // organization home page with data_id as its id.
                        int ctype = commentAdapter.getData().get(position).getIntValue("ctype");
                        if (ctype == 1) {
                            Intent intent = new Intent(mContext, HeadLineDetailActivity.class);
                            intent.putExtra("id", commentAdapter.getData().get(position).getString("data_id"));
                            if (commentAdapter.getData().get(position).getIntValue("articletype") == 2) {
                                intent.putExtra("ctype", "4");
                            }
                            startActivity(intent);
                        } else if (ctype == 2) {
                            Intent intent = new Intent(mContext, CourseDetailActivity.class);
                            intent.putExtra("courseid", commentAdapter.getData().get(position).getString("data_id"));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, OrganizationHomeActivity.class);
                            intent.putExtra("id", commentAdapter.getData().get(position).getString("data_id"));
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

        recyclerViewJh.setHasFixedSize(true);
        // Nested scrolling is turned off so the list moves with the enclosing NestedScrollView
        // instead of scrolling on its own.
        recyclerViewJh.setNestedScrollingEnabled(false);
        // Draws a border of 1 on every side of every item in the divider color. The other three
        // lists use the same decoration.
        recyclerViewJh.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 1;
                decoration.bottom = 1;
                decoration.left = 1;
                decoration.right = 1;
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return decoration;
            }
        });
        recyclerViewJh.setAdapter(jhAdapter);


        recyclerViewArticlelist.setHasFixedSize(true);
        recyclerViewArticlelist.setNestedScrollingEnabled(false);
        recyclerViewArticlelist.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 1;
                decoration.bottom = 1;
                decoration.left = 1;
                decoration.right = 1;
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return decoration;
            }
        });
        recyclerViewArticlelist.setAdapter(articleAdapter);


        recyclerViewCourseZhengshi.setHasFixedSize(true);
        recyclerViewCourseZhengshi.setNestedScrollingEnabled(false);
        recyclerViewCourseZhengshi.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 1;
                decoration.bottom = 1;
                decoration.left = 1;
                decoration.right = 1;
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return decoration;
            }
        });
        recyclerViewCourseZhengshi.setAdapter(courseAdapter);

        recyclerViewCommlist.setHasFixedSize(true);
        recyclerViewCommlist.setNestedScrollingEnabled(false);
        recyclerViewCommlist.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 1;
                decoration.bottom = 1;
                decoration.left = 1;
                decoration.right = 1;
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return decoration;
            }
        });
        recyclerViewCommlist.setAdapter(commentAdapter);
        tv_change.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        mFabTop = findViewById(R.id.fab_top);
        mFabTop.setOnClickListener(this);
        mTvLike = findViewById(R.id.tv_like);
        lila_like = findViewById(R.id.lila_like);
        mTvLike.setOnClickListener(this);
        lila_like.setOnClickListener(this);
        mTvShare = findViewById(R.id.tv_share);
        lila_share = findViewById(R.id.lila_share);
        mTvShare.setOnClickListener(this);
        lila_share.setOnClickListener(this);
        mTvZx = findViewById(R.id.tv_zx);
        lila_zx = findViewById(R.id.lila_zx);
        mTvZx.setOnClickListener(this);
        lila_zx.setOnClickListener(this);
        tvJh = findViewById(R.id.tv_jh);
        tvArticlelist = findViewById(R.id.tv_articlelist);
        tvCourse = findViewById(R.id.tv_course);
        tvCommlist = findViewById(R.id.tv_commlist);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_top:
                // Both the scroll view and the app bar are reset, because scrolling alone would
                // leave the header collapsed.
                nestedScrollView.scrollTo(0, 0);//滚到头
                appBarLayout.setExpanded(true);

                break;
            case R.id.tv_like:
            case R.id.lila_like:
                // Following needs a network connection and a pid from a finished load. If either
                // is missing, the state is left as it is.
                if (!NetWorkUtil.isNetworkAvalible(mContext)) {
                    JpushUtil.showToast("请检查网络", mContext);
                    return;
                }
                if (pid == null) {
                    return;
                }
                // Marks the reply as a follow toggle before sending, so success flips
                // shoucnagstatus instead of parsing a profile.
                getInterfaceType = 2;
                // An existing follow is removed with a GET, and otherwise one is added with a
                // POST. Both send pid as the content id and type 11, under different key names
                // ("type" for the GET, "concernedtype" for the POST).
                if (shoucnagstatus == 1) {//取消关注
                    Map<String, Object> map = new HashMap<>();
                    map.put("contentid", pid);
                    map.put("type", "11");
                    XUtilsUtil.get("https://webapi.example/api/Collection/DeleteCollection", map, this);
                } else {//添加关注
                    List<KeyValue> list = new ArrayList<>();
                    list.add(new KeyValue("contentid", pid));
                    list.add(new KeyValue("concernedtype", "11"));
                    XUtilsUtil.post("https://webapi.example/api/Collection/AddCollection", list, this);
                }

                break;
            case R.id.tv_share:
            case R.id.lila_share:
                shareOnclick();
                break;
            case R.id.tv_zx:
            case R.id.lila_zx:
                // The field list is rebuilt here because callphone reads it, including when it
                // runs after the permission is granted.
                if (phoneArray != null && phoneArray.size() > 0) {
                    list = new ArrayList<>();
                    for (int a = 0; a < phoneArray.size(); a++) {
                        list.add(phoneArray.getObject(a, String.class));
                    }
                    if (list == null || list.size() == 0) {
                        Toast.makeText(context, "该机构暂无登记电话", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Numbers are concatenated only to test that at least one is non-blank.
                    // Entries made only of spaces trim to empty, so they produce the no-phone
                    // toast.
                    String number = "";
                    for (int a = 0; a < list.size(); a++) {
                        number += list.get(a).trim();
                    }
                    if (TextUtils.isEmpty(number)) {
                        Toast.makeText(context, "该机构暂无登记电话", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Request code 1 matches the check in onRequestPermissionsResult, which then
                    // calls callphone.
                    if (PermissionUtil.checkPermission(this, ConfigurationUtil.callPer)) {
                        callphone();
                    } else {
                        PermissionUtil.requestPermission(this, "通过授权拨打电话权限进行拨打电话", 1, ConfigurationUtil.callPer);
                    }
                }
                break;
            case R.id.ll_location:
                // Opens the map only after a profile has supplied both coordinates. The name and
                // address are taken from the text currently displayed.
                if (lon != null && lat != null ) {
                    Intent intent = new Intent(this, MapActivity.class);
                    intent.putExtra("title", "机构位置");
                    intent.putExtra("name", tv_organization_name.getText().toString());
                    intent.putExtra("address", tvAddress.getText().toString());
                    intent.putExtra("lon", lon);
                    intent.putExtra("lat", lat);
                    startActivity(intent);
                }
                break;
            case R.id.tv_change:
                // Menu rows show name and distance separated by two spaces. The tapped index picks
                // the matching entry's id, and initData reloads this same page with it.
                if (schoollist != null) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < schoollist.size(); i++) {
                        list.add(schoollist.getJSONObject(i).getString("name") + "  " + schoollist.getJSONObject(i).getString("distance"));
                    }
                    BottomMenu.show(this, list, (text, index) -> {
                        id = schoollist.getJSONObject(index).getString("id");
                        initData();
                    }).setCancelButtonTextInfo(new TextInfo().setFontColor(ContextCompat.getColor(this, R.color.text_minor)));
                }
                break;
            case R.id.lila_open_close:
                // Toggles the introduction: the label, arrow image and content visibility flip
                // together with isClose.
                if (isClose) {
                    isClose = false;
                    tv_introduction.setText("收起简介");
                    iv_arrow.setImageResource(R.mipmap.icon_org_close);
                    lila_close_content.setVisibility(View.VISIBLE);
                } else {
                    isClose = true;
                    tv_introduction.setText("品牌简介");
                    iv_arrow.setImageResource(R.mipmap.icon_org_open);
                    lila_close_content.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_share:
                shareOnclick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the id and reloads the page in this same activity instead of
        // opening another one.
        id = intent.getStringExtra("id");
        initData();
    }

    private void callphone() {
        // Shows one menu row per phone entry. The tapped text is reduced to its digits by
        // StringUtils.getNumbers and dialed, so list must already hold the entries built by the
        // call branch of onClick.
        BottomMenu.show(this, list, (text, index) -> {
            String s = StringUtils.getNumbers(text);
            StringUtils.diallPhone(context, s);
        });
    }

    /**
     * Returns the color with its RGB kept and its alpha scaled by fraction. The cast truncates, so
     * an alpha of 255 with fraction 0.5 becomes 127. The header listener only passes fractions
     * from 0 to 1.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    private void shareOnclick() {
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            JpushUtil.showToast("请检查网络", mContext);
            return;
        }
        // No share action exists until a profile reply carries non-empty share data, so taps
        // before that are ignored.
        if (mShareAction == null) {
            return;
        }
        mShareAction.open(UMShare.shareBoardConfig());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JAnalyticsInterface.onPageEnd(this, getResources().getString(R.string.JGJGHOME));
        // Releases the share API's hold on this activity when the page closes.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK first, so its platform logins and shares can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the article detail launched from the article list. Its
        // "guanzhu" extra (default 0) replaces the follow state, and the icon and label are
        // refreshed here.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            shoucnagstatus = data.getIntExtra("guanzhu", 0);
            mTvLike.setCompoundDrawables(shoucnagstatus == 1 ? ic_like_checked : ic_like_nor, null, null, null);
            mTvLike.setText(shoucnagstatus == 1 ? "已关注" : "关注");
        }
    }

    @Override
    public void success(String result) {
        // Every reply, for a load or a follow, arrives here. Status 0 marks success, and
        // getInterfaceType picks which kind of reply it is.
        JSONObject jsonObject = JSON.parseObject(result);
        if (jsonObject.getIntValue("status") == 0) {
            if (getInterfaceType == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                btn_share.setVisibility(View.VISIBLE);
                JSONObject jsonObjectMasterInfo = jsonObject.getJSONObject("masterInfo");
                // pid, not id, is what follow requests send as the content id.
                pid = jsonObjectMasterInfo.getString("pid");
                // Each license label shows only when its matching photo field is non-empty.
                if (!TextUtils.isEmpty(jsonObjectMasterInfo.getString("schoollicensephoto"))) {
                    tv_schoollicense.setVisibility(View.VISIBLE);
                } else {
                    tv_schoollicense.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(jsonObjectMasterInfo.getString("businesslicensephoto"))) {
                    tv_businesslicense.setVisibility(View.VISIBLE);
                } else {
                    tv_businesslicense.setVisibility(View.GONE);
                }

                //品牌顶部轮播图
                List<String> list = new ArrayList<>();
                List<String> list2 = new ArrayList<>();
                // Banner images come from imgurl1 through imgurl8 in imgesModel, skipping empty
                // slots. For example, if only imgurl2 and imgurl5 are set, the banner has two
                // images. Without imgesModel, the logo alone is used if present.
                if (jsonObjectMasterInfo.containsKey("imgesModel") && jsonObjectMasterInfo.getJSONObject("imgesModel") != null) {
                    JSONObject jsonObject1 = jsonObjectMasterInfo.getJSONObject("imgesModel");
                    for (int a = 1; a < 9; a++) {
                        if (!TextUtils.isEmpty(jsonObject1.getString("imgurl" + a))) {
                            list.add(jsonObject1.getString("imgurl" + a));
                            list2.add(jsonObject1.getString("imglink" + a));
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(jsonObjectMasterInfo.getString("logo"))) {
                        list.add(jsonObjectMasterInfo.getString("logo"));
                    }
                }
                // The banner is not started when there are no images, so it keeps whatever it
                // showed before.
                if (list.size() > 0) {
                    banner.setImages(list)
                            .setImageLoader(new GlideAngleImageLoader())
                            .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)//设置banner样式
                            .start();
                }
                //logo
                ImageUtils.loadCircleImg(tv_title_logo, jsonObjectMasterInfo.getString("logo"), R.mipmap.ic_collage_def, R.mipmap.ic_collage_def);
                ImageUtils.loadRoundImg(img_logo, jsonObjectMasterInfo.getString("logo"), R.mipmap.ic_collage_def, R.mipmap.ic_collage_def, 5);
                //机构名称
                tv_organization_name.setText(jsonObjectMasterInfo.getString("name"));
                tv_title.setText(jsonObjectMasterInfo.getString("name"));
                //品牌简介
                tv_describe_more.setText(jsonObjectMasterInfo.getString("introduction"));
                //地址
                SpannableString style = new SpannableString(jsonObjectMasterInfo.getString("location") + "  " + jsonObjectMasterInfo.getString("address"));
                // The location is drawn in a darker color, followed by two spaces and the address.
                // The span covers exactly the location's characters, so a 3-character location
                // colors indices 0 to 2.
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black33333)), 0, jsonObjectMasterInfo.getString("location").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAddress.setText(style);
                tvDistance.setText(jsonObjectMasterInfo.getString("distance"));
                // getDouble returns null for a missing key, which keeps the map tap inert.
                lon = jsonObjectMasterInfo.getDouble("lon");
                lat = jsonObjectMasterInfo.getDouble("lat");

                //品牌实景图
                JSONArray jsonArrayImglist = jsonObjectMasterInfo.getJSONArray("imglist");
                // The photo strip needs more than two images, so two or fewer hide it. Each URL is
                // also wrapped as a LocalMedia with every path set to the original, so the
                // previewer can open the full set at the tapped position.
                if (jsonArrayImglist != null && jsonArrayImglist.size() > 2) {
                    List<String> list3 = new ArrayList<>();
                    List<LocalMedia> list4 = new ArrayList<>();
                    for (int a = 0; a < jsonArrayImglist.size(); a++) {
                        JSONObject jsonObjectIMG = jsonArrayImglist.getJSONObject(a);
                        String originalpath = jsonObjectIMG.getString("originalpath");
                        list3.add(originalpath);
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setCompressed(false);
                        localMedia.setPath(jsonObjectIMG.getString("originalpath"));
                        localMedia.setCutPath(jsonObjectIMG.getString("originalpath"));
                        localMedia.setCompressPath(jsonObjectIMG.getString("originalpath"));
                        localMedia.setPictureType(PictureMimeType.createImageType(jsonObjectIMG.getString("originalpath")));
                        list4.add(localMedia);
                    }
                    myAdapter = new MyAdapter(list3);
                    myAdapter.setOnItemClickListener((adapter, view, position) -> PictureSelector.create(OrganizationHomeActivity.this)
                            .themeStyle(R.style.picture_white_style) // xml设置主题
                            .openExternalPreview(position, list4));
                    recyclerView.setAdapter(myAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                //品牌标签
                String tags = jsonObjectMasterInfo.getString("tags");
                // Comma-separated tags become labels. An empty value shows a single placeholder
                // label instead.
                if (!TextUtils.isEmpty(tags)) {
                    String[] split = tags.split(",");
                    List datas = Arrays.asList(split);
                    labels.setLabels(datas);
                } else {
                    List<String> list3 = new ArrayList<>();
                    list3.add("无");
                    labels.setLabels(list3);
                }
                //咨询电话
                phoneArray = jsonObjectMasterInfo.getJSONArray("phone_conult");
                setPhoneBg();
                //机会
                JSONArray jhArray = jsonObject.getJSONArray("jh");
                // Each list is cleared of data and footers before refilling. A reload after a
                // school switch or a new intent therefore keeps no rows or footers from the
                // previous organization.
                jhAdapter.setNewData(null);
                jhAdapter.removeAllFooterView();
                if (jhArray != null && jhArray.size() > 0) {
                    List<JSONObject> list1 = new ArrayList<>();
                    for (int a = 0; a < jhArray.size(); a++) {
                        JSONObject Jhobj = jhArray.getJSONObject(a);
                        list1.add(Jhobj);
                    }
                    jhAdapter.setNewData(list1);
                    jhAdapter.removeAllFooterView();
                    // Three or more items add a footer that opens the full list with type "0". The
                    // id extra is read from the field when the footer is tapped, not when it is
                    // created.
                    if (jhArray.size() >= 3) {
                        View mBottomView = LayoutInflater.from(this).inflate(R.layout.view_bottom, null, false);
                        TextView tv_content3 = mBottomView.findViewById(R.id.tv_content);
                        tv_content3.setText("查看更多机会 >");
                        jhAdapter.addFooterView(mBottomView);
                        mBottomView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(OrganizationHomeActivity.this, OrganizationHomeListActivity.class);
                                intent.putExtra("type", "0");
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }
                        });
                    }
                }
                //头条
                String articlelist = jsonObject.getString("articlelist");
                // Articles are parsed straight into HeadLineBean from the raw JSON text. Their
                // footer opens a separate news list screen with type "1".
                articleAdapter.setNewData(null);
                articleAdapter.removeAllFooterView();
                if (!TextUtils.isEmpty(articlelist)) {
                    List<HeadLineBean> headLineBeanList = JSON.parseArray(jsonObject.getString("articlelist"), HeadLineBean.class);
                    if (headLineBeanList != null && headLineBeanList.size() > 0) {
                        articleAdapter.setNewData(headLineBeanList);
                        articleAdapter.removeAllFooterView();
                        if (headLineBeanList.size() >= 3) {
                            View mBottomView = LayoutInflater.from(this).inflate(R.layout.view_bottom, null, false);
                            TextView tv_content3 = mBottomView.findViewById(R.id.tv_content);
                            tv_content3.setText("查看更多动态 >");
                            articleAdapter.addFooterView(mBottomView);
                            mBottomView.setOnClickListener(v -> {
                                Intent intent = new Intent(this, MoreNewsListActivity.class);
                                intent.putExtra("type", "1");
                                intent.putExtra("id", id);
                                startActivity(intent);
                            });

                        }
                    }
                }
                //课程
                JSONArray courselistArray = jsonObject.getJSONArray("courselist");
                courseAdapter.setNewData(null);
                courseAdapter.removeAllFooterView();
                if (courselistArray != null && courselistArray.size() > 0) {
                    List<JSONObject> list1 = new ArrayList<>();
                    for (int a = 0; a < courselistArray.size(); a++) {
                        JSONObject jsonObject1 = courselistArray.getJSONObject(a);
                        list1.add(jsonObject1);
                    }
                    courseAdapter.setNewData(list1);
                    courseAdapter.removeAllFooterView();
                    // The courses footer opens the same list screen as opportunities, with type
                    // "2".
                    if (courselistArray.size() >= 3) {
                        View mBottomView = LayoutInflater.from(this).inflate(R.layout.view_bottom, null, false);
                        TextView tv_content3 = mBottomView.findViewById(R.id.tv_content);
                        tv_content3.setText("查看更多课程 >");
                        courseAdapter.addFooterView(mBottomView);
                        mBottomView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(OrganizationHomeActivity.this, OrganizationHomeListActivity.class);
                                intent.putExtra("type", "2");
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }
                        });
                    }
                }
                //提问
                JSONArray commlistArray = jsonObjectMasterInfo.getJSONArray("commlist");
                // Questions come from masterInfo, unlike the other three lists, which are
                // top-level fields of the reply. Their footer uses type "3".
                commentAdapter.setNewData(null);
                commentAdapter.removeAllFooterView();
                if (commlistArray != null && commlistArray.size() > 0) {
                    List<JSONObject> list1 = new ArrayList<>();
                    for (int a = 0; a < commlistArray.size(); a++) {
                        JSONObject jsonObject1 = commlistArray.getJSONObject(a);
                        list1.add(jsonObject1);
                    }
                    commentAdapter.setNewData(list1);
                    commentAdapter.removeAllFooterView();
                    if (list1.size() >= 3) {
                        View mBottomView = LayoutInflater.from(this).inflate(R.layout.view_bottom, null, false);
                        TextView tv_content3 = mBottomView.findViewById(R.id.tv_content);
                        tv_content3.setText("查看更多在线提问 >");
                        commentAdapter.addFooterView(mBottomView);
                        mBottomView.setOnClickListener(v -> {
                            Intent intent = new Intent(this, OrganizationHomeListActivity.class);
                            intent.putExtra("type", "3");
                            intent.putExtra("id", id);
                            startActivity(intent);
                        });

                    }
                }

                // getIntValue reads a missing shoucnagstatus as 0, so the page then shows not
                // followed.
                shoucnagstatus = jsonObject.getIntValue("shoucnagstatus");
                mTvLike.setCompoundDrawables(shoucnagstatus == 1 ? ic_like_checked : ic_like_nor, null, null, null);
                mTvLike.setText(shoucnagstatus == 1 ? "已关注" : "关注");
                String Share = jsonObject.getString("Share");
                // A share action is built only when the reply has share data, and shareOnclick
                // relies on this.
                if (!TextUtils.isEmpty(Share)) {
                    shareBean = JSON.parseObject(jsonObject.getString("Share"), ShareBean.class);
                    mShareAction = UMShare.umShare(this,
                            shareBean.getShareHref(),
                            shareBean.getShareTitle(),
                            shareBean.getShareContent(),
                            shareBean.getShareImage(),
                            null);
                }
                String schoollistStr = jsonObject.getString("schoollist");
                // The switcher button appears only when other schools are listed.
                if (!TextUtils.isEmpty(schoollistStr)) {
                    schoollist = JSON.parseArray(jsonObject.getString("schoollist"));
                    tv_change.setVisibility(View.VISIBLE);
                } else {
                    tv_change.setVisibility(View.GONE);
                }
            } else if (getInterfaceType == 2) {
                // The new state is found by flipping the local one rather than by reading the
                // reply. Adding a follow may return a task name and an integral value, which are
                // toasted only when the name is non-empty and the value is non-zero.
                if (shoucnagstatus == 1) {//已关注，点击后取消关注
                    shoucnagstatus = 0;
                } else {
                    shoucnagstatus = 1;
                    String taskname = jsonObject.getString("taskname");
                    Float integral = jsonObject.getFloatValue("integral");
                    if (!TextUtils.isEmpty(taskname) && integral != 0) {
                        ToastUtil.showToast(context, taskname, integral.toString());
                    }
                }
                mTvLike.setCompoundDrawables(shoucnagstatus == 1 ? ic_like_checked : ic_like_nor, null, null, null);
                mTvLike.setText(shoucnagstatus == 1 ? "已关注" : "关注");
            }
        } else {
            // On a non-zero status, the server's message is shown. Only a failed load swaps to the
            // empty view and hides the share button; a failed follow leaves the page as it is.
            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            if (getInterfaceType == 1) {
                btn_share.setVisibility(View.GONE);
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
        }
    }

    private void setPhoneBg() {
        if (phoneArray != null && phoneArray.size() > 0) {
            List<String> list = new ArrayList<>();
            for (int a = 0; a < phoneArray.size(); a++) {
                list.add(phoneArray.getObject(a, String.class));
            }
            if (list.size() == 0) return;
            String number = "";
            for (int a = 0; a < list.size(); a++) {
                number += list.get(a).trim();
            }
            if (TextUtils.isEmpty(number)) return;
        }
    }

    @Override
    public void failed(String... errorcode) {
        // A failed load shows the error view, whose tap reloads the page. A failed follow only
        // shows the toast.
        if (getInterfaceType == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
        Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions also receives the result. Request code 1 is the call request from
        // onClick, and a grant goes straight to callphone with the list built there.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callphone();
            } else {
                JpushUtil.showToast("没有拨打权限将无法打电话", getApplicationContext());
            }
        }
    }

    /**
     * Holds the activity through a WeakReference, so a pending share callback does not keep it
     * alive.
     */
    private class CustomShareListener implements UMShareListener {
        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The WEIXIN_FAVORITE platform gets a saved toast, and the platforms listed below get
            // no success toast. Every other platform gets a shared toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), " 收藏成功", Toast.LENGTH_SHORT).show();
            } else if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), " 分享成功", Toast.LENGTH_SHORT).show();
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

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    }

    /**
     * Binds a course row from raw JSON: photo, name, course tag, consult count and price.
     */
    private class CourseAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        CourseAdapter(List<JSONObject> data) {
            super(R.layout.item_organization_course, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            ImageView imageView = helper.getView(R.id.img_logo);
            TextView tvTitle = helper.getView(R.id.tv_title);
            TextView tvSubtitle = helper.getView(R.id.tv_subtitle);
            TextView tvPrice = helper.getView(R.id.tv_price);
            TextView tvJoinNum = helper.getView(R.id.tv_join_num);
            ImageUtils.loadRoundImg(imageView, item.getString("photo"), 5);
            tvTitle.setText(item.getString("name"));
            tvSubtitle.setText(item.getString("coursetag"));
            tvJoinNum.setText(item.getString("consult"));
            String courseprice = item.getString("courseprice");
            // A price of "0" shows as free. Any other price gets a yen sign shrunk to half size,
            // so "199" renders as "¥199" with only the "¥" at 0.5x.
            if (!courseprice.equals("0")) {
                SpannableString spannableString = new SpannableString("¥" + courseprice);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
                spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice.setText(spannableString);
            } else {
                tvPrice.setText("免费");
            }

        }
    }

    /**
     * Binds an opportunity row from raw JSON. The list's click handler reads the same ctype field
     * to choose a screen.
     */
    private class JHAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        JHAdapter(List<JSONObject> data) {
            super(R.layout.item_organization_jh, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            ImageView imageView = helper.getView(R.id.img_logo);
            TextView tvTitle = helper.getView(R.id.tv_title);
            TextView tvSubtitle = helper.getView(R.id.tv_subtitle);
            TextView tvJoinNum = helper.getView(R.id.tv_join_num);
            ImageUtils.loadRoundImg(imageView, item.getString("imgs"), 5);
            tvTitle.setText(item.getString("title"));
            tvSubtitle.setText(item.getString("days"));
            tvJoinNum.setText(item.getString("joinnumber") + " 参与");
            // The price is read as a double, so the text shows a decimal: 99 becomes "¥99.0". The
            // yen sign is fixed at 12dp, and a zero or missing price shows as free.
            double courseprice = item.getDoubleValue("price");
            if (courseprice != 0) {
                SpannableString spannableString = new SpannableString("¥" + courseprice);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_price, spannableString);
            } else {
                helper.setText(R.id.tv_price, "免费");
            }
            // The group badge is visible only for ctype 2 items, because setGone's flag here means
            // visible.
            if (item.getIntValue("ctype") == 2) {
                helper.setGone(R.id.tv_group_stat, true);
            } else {
                helper.setGone(R.id.tv_group_stat, false);
            }
        }
    }

    /**
     * Binds each photo URL in the strip as a rounded image. Taps are handled by the listener set
     * in success.
     */
    private class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        MyAdapter(List<String> data) {
            super(R.layout.item_organization_img, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.imgView);
            ImageUtils.loadRoundImg(imageView, item, 5);
        }
    }

}
