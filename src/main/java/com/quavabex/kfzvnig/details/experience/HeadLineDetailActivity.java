/*
 * Shows one news item, or a micro-class when the ctype extra is "4", loaded by the id extra, and
 * lets the user comment, share, and toggle the dz, collect and guanzhu states on it. onCreate
 * builds the views and, outside mode 4, a web view and a video player, then initData requests the
 * detail. The detail reply fills the header, topic tags, recommended list and side drawer. It then
 * shows the video player, the web page or the course list with chained audio playback, and loads
 * comment pages as the user scrolls. Replies reach success() or failed() through replyFor, which
 * first sets the shared getInterfaceType field to that request's type; the dz, collect and guanzhu
 * requests pick add or delete from the current flag and flip it only after a successful reply.
 */
package com.quavabex.kfzvnig.details.experience;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.view.gesturedialog.BrightnessDialog;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.adapter.CommentAdapter;
import com.quavabex.kfzvnig.details.experience.bean.ShareBean;
import com.quavabex.kfzvnig.details.group.GroupSignDetailActivity;
import com.quavabex.kfzvnig.home.child_fragment.headline.adapter.HeadLineAdapter;
import com.quavabex.kfzvnig.home.child_fragment.headline.bean.HeadLineBean;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.my.AuthorActivity;
import com.quavabex.kfzvnig.my.TopicActivity;
import com.quavabex.kfzvnig.smallclass.adapter.SmallEditClassAdapter;
import com.quavabex.kfzvnig.smallclass.bean.SmallClassBean;
import com.quavabex.kfzvnig.smallclass.interfaceclass.SeekBarInterface;
import com.quavabex.kfzvnig.utils.ClipboardManagerUtil;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.DateUtils;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.FileUtils;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.LogUtil;
import com.quavabex.kfzvnig.utils.LoginUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.PackageManagerUtil;
import com.quavabex.kfzvnig.utils.StringUtils;
import com.quavabex.kfzvnig.utils.ToastUtil;
import com.quavabex.kfzvnig.utils.UMShare;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.CircleProgressbar;
import com.quavabex.kfzvnig.view.CommentPopup;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.quavabex.kfzvnig.view.SlideReplyFromBottomPopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;

/**
 * 头条信息详情类
 */
public class HeadLineDetailActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, View.OnClickListener, SeekBarInterface {

    /**
     * Id of the item to show, read from the "id" extra and sent as "id" to the detail and
     * comment-list endpoints. Recommended items open another instance of this screen with only
     * this extra, so ctype is empty there.
     */
    private String id = "";
    /**
     * Content kind from the "ctype" extra, set to "" when absent so the many equals() calls cannot
     * hit null. "4" switches to micro-class mode: no web view or video player is created, the
     * course list and MediaPlayer are used, and a different detail endpoint is called.
     */
    private String ctype = "";
    /**
     * Assigned while the instance is constructed, so it already points at this activity before
     * onCreate runs.
     */
    private Context mContext = HeadLineDetailActivity.this;

    private ImageButton ib_back;
    private ImageButton btn_share;
    private int schoolSection;//学校类型
    TextView tvAdminName;
    TextView tv_admin_time1;
    private ImageButton ib_admin_player_open;//展开按钮
    private ImageView img_admin_player_logo;
    private LinearLayout ll_admin, ll_admin_logo;
    private ConstraintLayout con_tuijian_title;
    TextView tv_admin_player_count;//我展开详情浏览量
    TextView tv_admin_player_time;//我展开详情时间
    ImageView imgAdminLogo;//发布者头像
    private TextView tv_admin_player_name;//发布者昵称


    HeadLineAdapter tuijianAdapter;//推荐
    private TextView mTvTitle;//发布者昵称
    private LinearLayout lila_webview, ll_admin_player;//webview加载
    private RecyclerView recyclerViewRelevant, recyclerViewtuijian;//相关、推荐
    private DrawerLayout dl_home;//布局
    private CircleProgressbar mCircleProgressbar;
    private LinearLayout lila_admin_player;
    private LinearLayout ll_collect;
    private ImageView iv_big_pic;//大图
    private EditText ev_comment;//评论

    private ConstraintLayout conlay_tag_inform;
    private LinearLayout lila_time;
    private LinearLayout lila_line;

    private TextView mTvContentTitle;//详情标题
    private TextView mTvAuthor;//作者来源
    private TextView tvHits;//浏览量

    private LinearLayout mLlBottom;//底部布局
    private RelativeLayout mContentDetailsLayoutV;
    private LinearLayout mContentDetailsLayoutH;
    private ShareAction mShareAction;
    private ShareBean shareBean;

    AliyunVodPlayerView mAliyunVodPlayerView;

    private WebView mWebviewContent;
    private CommentPopup mCommentPopup;

    private MultiStateView mMultiStateView;
    private NestedScrollView nestedScrollView;
    /**
     * Holds the first page of comments. A page-1 reply clears and refills it and passes it to the
     * adapter with setNewData, while later pages are appended through the adapter's addData.
     */
    List<JSONObject> commlist = new ArrayList<>();
    private RecyclerView recyclerViewCommlist;
    CommentAdapter commentAdapter;
    private RecyclerView recycleview_course_content;


    SmallEditClassAdapter smallEditClassAdapter;
    private LinearLayout lila_teacher_detail, lila_course_content;
    private TextView tv_teacher_datail;
    private ImageView img_small_tag;


    private LinearLayout layoutCommlist;
    private ImageView img_slide_left, img_slide_right;
    private FloatingActionButton mFabTop;
    private ImageButton mBtnBack;
    private ImageButton mBtnShare;
    private SlideReplyFromBottomPopup slideReplyFromBottomPopup;//底部评论、回复弹窗
    /**
     * Current comment page, counted from 1. A detail reply resets it to 1 for newstype 1 or 2, and
     * the scroll listener raises it by one each time the bottom is reached while it is below
     * PAGE_COUNT.
     */
    private int indexPage = 1;
    /**
     * Upper bound for indexPage, replaced by the reply's totalCount on each non-empty comment
     * page. Its start value of 1 blocks any further page until the first reply arrives. Example:
     * totalCount 3 lets two later scrolls to the bottom fetch pages 2 and 3, then no more requests
     * go out.
     */
    private int PAGE_COUNT = 1;
    private int screenWidth;
    private String authorType = "";//作者类型
    private int webviewHeigh;
    private int source;//（0学校，1机构，2、3作者）
    private String adminName, pid, createBy, authorid;
    String categoryId, newstags;
    private String isread = "";//是否已阅读
    private boolean isCollapsed = false;//是否收起
    private String isshare = "";//是否分享
    /**
     * Countdown length in seconds, kept as a string. It is replaced by each detail reply and
     * parsed with Integer.parseInt only when the unread countdown starts.
     */
    private String time = "30";//时间
    /**
     * Seconds left on the reading countdown. It is seeded from time before the ring starts,
     * recomputed by progressListener on each tick, and onRestart restarts the ring only while it
     * is above zero.
     */
    private long cutDownTimeAny = 0l;//独读倒计时
    private TextView mTvComment;//评论
    private TextView tv_comment_num;//评论数
    private ImageView mImgComment, mImgDz, mImgLike, mImgShare;
    /**
     * Copied from newsModel "type" by each detail reply. The value 1, with a non-empty remarks,
     * selects the video layout and also decides which header row the scroll listener measures
     * against.
     */
    private int type = -1;
    /**
     * For a video item this holds the stream address, which is copied into
     * PlayParameter.PLAY_PARAM_URL before setPlaySource runs.
     */
    private String remarks = "";
    private TextView tv_organization_player_collect, mTvOrganizationCollect, mTvInform;//关注
    private ImageView tv_title_logo, mImgOrganizationLogo;
    private TextView mTvOrganizationName, mTvCollect, mTvDz;
    private ImageView mImgbtnCollect, mImgbtnDz;
    private LinearLayout ll_dz, ll_comment;
    TagFlowLayout flowlayout_hot;//话题标签

    public static final int TYPE_GET_DETAIL = 1;//获取详情
    public static final int TYPE_COLLECT = 2;//收藏
    public static final int TYPE_DIANZAN = 3;//点赞
    public static final int TYPE_GUANZHU = 4;//关注
    public static final int TYPE_GET_COMMENTLIST = 5;//提问列表
    public static final int TYPE_COMPLETE_TASK = 6;//完成任务
    public static final int TYPE_ADD_VOICE_LIST = 7;//添加语音
    /**
     * Request kind whose reply success() and failed() handle next. It holds one of the TYPE_
     * constants and is written both when a request is sent and again by replyFor when its reply
     * arrives.
     */
    private int getInterfaceType = 0;

    private TextView mTvMore;
    /**
     * Equals 1 when the dz state is set. dzRequest uses it to choose between delete and add, and
     * each successful dz reply flips it and moves dianzannum by one in the same direction.
     */
    int isdianzan;//点赞0---1
    private int dianzannum;//点赞数
    int newstype;
    int shoucnagstatus;//收藏
    int guanzhu;
    private boolean canReport;//是否可以举报，true：可以举报  false：不可以举报

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // JPush 页面统计
        JAnalyticsInterface.onPageStart(this, getResources().getString(R.string.JGNEWS));
        id = getIntent().getStringExtra("id");
        ctype = getIntent().getStringExtra("ctype");
        if (TextUtils.isEmpty(ctype)) {
            ctype = "";
        }

        // The layout must exist before initView looks up views. ctype is normalised first because
        // initView branches on it.
        setContentView(R.layout.activity_head_line_detail1);
        initView();
        // The web view and the player are built only outside mode 4. In mode 4 both fields stay
        // null, which is why onDestroy gates web teardown on ctype and the player calls check for
        // null.
        if (!ctype.equals("4")) {
            initWebView();
            initAliyunPlayerView();
        }
        // The first load covers the screen with the loading state; onRestart reloads with false so
        // the content stays visible.
        initData(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player exists only outside mode 4 and until onDestroy nulls it. Auto-play is
        // switched back on here after onStop turned it off.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setAutoPlay(true);
            mAliyunVodPlayerView.onResume();
        }
    }

    /**
     * The ring counts over cutDownTimeAny seconds in milliseconds and restarts from zero. The
     * listener is registered under what = 1, the only value progressListener acts on. Example:
     * time "30" gives 30000 ms.
     */
    private void progressSetting() {
        mCircleProgressbar.setProgressType(CircleProgressbar.ProgressType.COUNT);// 设置圆环类型
        mCircleProgressbar.setTimeMillis(cutDownTimeAny * 1000l);
        mCircleProgressbar.reStart();
        mCircleProgressbar.setCountdownProgressListener(1, progressListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setAutoPlay(false);
            mAliyunVodPlayerView.onStop();
        }
        // The countdown pauses while the screen is hidden. onRestart resumes it if seconds remain.
        // The ring is looked up in initView for every ctype, so this call does not depend on the
        // mode.
        mCircleProgressbar.stop();
        // mediaPlayer is created only in mode 4, hence the null check before asking whether it
        // plays.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
        isScreenStopped = true;
    }

    private MediaPlayer mediaPlayer;
    /**
     * True between onStop and onRestart, so a clip that becomes ready meanwhile does not start.
     */
    private boolean isScreenStopped = false;

    @Override
    protected void onDestroy() {
        // JPush 页面统计
        JAnalyticsInterface.onPageEnd(this, getResources().getString(R.string.JGNEWS));

        // Lets the share SDK drop what it holds for this activity. The player is then destroyed
        // and nulled, so any later player call behind a null check is skipped.
        UMShareAPI.get(this).release(); //释放分享资源
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
        // mWebviewContent is created only outside mode 4, so its teardown is gated on the same
        // condition as its creation.
        if (!ctype.equals("4")) {
            mWebviewContent.stopLoading();
            mWebviewContent.getSettings().setJavaScriptEnabled(false);
            mWebviewContent.clearHistory();
            mWebviewContent.clearView();
            mWebviewContent.removeAllViews();
            // Any Throwable from destroy() is swallowed, so the view is still removed from its
            // container on the next line.
            try {
                mWebviewContent.destroy();
            } catch (Throwable ex) {

            }
            lila_webview.removeView(mWebviewContent);
        }

    }

    @Override
    public void setSeekBarChange(boolean b, int progress) {

    }


    /**
     * Converts the ring's percent progress into seconds left. Example: 30000 ms total is 30 s; at
     * progress 45, 45 * 30 / 100 is 13 in long arithmetic, so 17 is shown.
     */
    private CircleProgressbar.OnCountdownProgressListener progressListener = new CircleProgressbar.OnCountdownProgressListener() {

        @Override
        public void onProgress(int what, int progress) {
            if (what == 1) {
                cutDownTimeAny = mCircleProgressbar.getTimeMillis() / 1000l - Math.round(progress * (mCircleProgressbar.getTimeMillis() / 1000l) / 100l);
                mCircleProgressbar.setText(cutDownTimeAny + "");

                // Progress 100 means the countdown has run out: the timer row is hidden and
                // completeTask(1) reports the read task.
                if (progress == 100) {
                    lila_time.setVisibility(View.GONE);
                    completeTask(1);//倒计时完成，完成独读任务
                }

            }
        }

    };

    /**
     * 屏幕配置修改时调用
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a video item makes the vertical container visible; for other items the player is
        // never moved.
        if (mContentDetailsLayoutV.getVisibility() == View.VISIBLE) {
            updatePlayerViewMode();
        }
    }

    /**
     * 处理UI控件
     */
    private void updatePlayerViewMode() {
        // Moves the player between the portrait container and the full-screen container to match
        // the current orientation, and adjusts window flags, title bar and the top button. Items
        // that are not video do not reach this method.
        if (mAliyunVodPlayerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                //设置为竖屏的样式
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                // The child-count check moves the player only when it sits alone in the other
                // container. A repeated configuration change therefore does not remove it or add
                // it twice.
                if (mContentDetailsLayoutH.getChildCount() == 1 && mContentDetailsLayoutV.getChildCount() == 0) {
                    mContentDetailsLayoutH.removeView(mAliyunVodPlayerView);
                    mContentDetailsLayoutV.addView(mAliyunVodPlayerView);
                }

                mAliyunVodPlayerView.setTitleBarCanShow(false);
                mFabTop.setVisibility(View.VISIBLE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //全屏下的UI适配
                if (!PackageManagerUtil.isStrangePhone()) {
                    // Full-screen flags and immersive UI are applied only when PackageManagerUtil
                    // does not flag the phone. The player is moved to the landscape container
                    // either way.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }

                // This mirrors the portrait case: the player moves into the horizontal container
                // only if it is the sole child of the vertical one.
                if (mContentDetailsLayoutV.getChildCount() == 1 && mContentDetailsLayoutH.getChildCount() == 0) {
                    mContentDetailsLayoutV.removeView(mAliyunVodPlayerView);
                    mContentDetailsLayoutH.addView(mAliyunVodPlayerView);
                }

                // The title bar appears only in landscape, and the scroll-to-top button is hidden
                // there because the player covers the screen.
                mAliyunVodPlayerView.setTitleBarCanShow(true);
                mFabTop.setVisibility(View.GONE);
            }
        }
    }

    private void initAliyunPlayerView() {
        // This configures the player before it has a source. setPlaySource adds the source later,
        // from the detail reply of a video item.
        mAliyunVodPlayerView = (AliyunVodPlayerView) findViewById(R.id.video_view);
        mAliyunVodPlayerView.setTitleBarCanShow(false);
        // 保持屏幕常亮
        mAliyunVodPlayerView.setKeepScreenOn(true);

        // 设置播放缓冲缓冲目录
        String cacheroot = FileUtils.getPath();
        // The first argument, false, leaves playback caching disabled. The directory from
        // FileUtils, the 3600-second limit and the 300 MB limit are passed with it.
        mAliyunVodPlayerView.setPlayingCache(false, cacheroot, 60 * 60/*时长, s */, 300/*大小，MB*/);

        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        mAliyunVodPlayerView.setAutoPlay(true);
        // 播放结束
        mAliyunVodPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                mAliyunVodPlayerView.rePlay();//重新播放
                mAliyunVodPlayerView.onStop();//停止
            }
        });

        // Seeds the player's brightness with the activity's current window brightness, so its
        // gesture dialog starts from the present level.
        mAliyunVodPlayerView.setScreenBrightness(BrightnessDialog.getActivityBrightness(context));

        //打开内置日志
        mAliyunVodPlayerView.enableNativeLog();
    }

    private void setPlaySource() {

        // The detail reply has just stored remarks into PlayParameter.PLAY_PARAM_URL, and that
        // value becomes the URL source here.
        UrlSource source = new UrlSource();
        source.setUri(PlayParameter.PLAY_PARAM_URL);

        // 最大延时
        int repeatTime = 5000;
        // ARTC的直播流使用更短的最大延时
        if (PlayParameter.PLAY_PARAM_URL.startsWith("artp")) {
            // A URL starting with "artp" gets a 100 ms maximum delay instead of 5000 ms.
            repeatTime = 100;
        }

        // The player is null in mode 4 and after onDestroy. In that case the source is built but
        // never handed over.
        if (mAliyunVodPlayerView != null) {
            PlayerConfig playerConfig = mAliyunVodPlayerView.getPlayerConfig();
            playerConfig.mMaxDelayTime = repeatTime;
            // The existing config is read, changed and written back, so its other fields keep
            // their values. SEI is switched on along with the new delay.
            playerConfig.mEnableSEI = true;
            mAliyunVodPlayerView.setPlayerConfig(playerConfig);
            mAliyunVodPlayerView.setLocalSource(source);
        }
    }

    private void initData(boolean showLoading) {
        // false is passed from onRestart so a refresh does not hide content already on screen.
        if (showLoading)
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        // success() and failed() pick their branch from getInterfaceType alone. Each request's
        // callback sets it again before its reply is handled, so each response is read under its
        // own request type.
        getInterfaceType = TYPE_GET_DETAIL;
        LogUtil.loge("head", "详情接口请求=" + DateUtils.getTime());
        Map<String, Object> p1 = new HashMap<String, Object>();
        p1.put("id", id);
        // Mode 4 asks the micro-class detail endpoint and other items ask the news detail
        // endpoint. Both send only id, and both replies are handled under TYPE_GET_DETAIL.
        if (ctype.equals("4"))
            XUtilsUtil.get("https://api.campus-news.example/api//MicroClass/GetDetail", p1, replyFor(TYPE_GET_DETAIL));
        else
            XUtilsUtil.get("https://api.campus-news.example/api/FirstNews/NewsDetail", p1, replyFor(TYPE_GET_DETAIL));
    }


    private void initView() {
        // Screen width in pixels feeds the recommended list adapter and the big-picture height in
        // the mode-4 detail.
        screenWidth = DesityUtil.getscreenWidth(this);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        tv_title_logo = (ImageView) findViewById(R.id.tv_title_logo);
        // Looked up by the same id as mBtnShare, so both fields refer to one view.
        btn_share = (ImageButton) findViewById(R.id.btn_share);
        con_tuijian_title = (ConstraintLayout) findViewById(R.id.con_tuijian_title);
        ll_admin = (LinearLayout) findViewById(R.id.ll_admin);
        ll_admin_player = findViewById(R.id.ll_admin_player);
        lila_admin_player = findViewById(R.id.lila_admin_player);
        conlay_tag_inform = findViewById(R.id.conlay_tag_inform);
        ib_admin_player_open = (ImageButton) findViewById(R.id.ib_admin_player_open);
        tv_admin_player_name = (TextView) findViewById(R.id.tv_admin_player_name);//发布者昵称
        ll_dz = (LinearLayout) findViewById(R.id.ll_dz);
        ll_dz.setOnClickListener(this);
        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        ll_collect.setOnClickListener(this);
        ib_admin_player_open.setOnClickListener(this);
        // The share button is shown with a "more" icon; its click opens the share board built from
        // the detail reply.
        btn_share.setVisibility(View.VISIBLE);
        btn_share.setImageResource(R.mipmap.ic_menu_more);

        img_slide_left = findViewById(R.id.img_slide_left);
        img_slide_right = findViewById(R.id.img_slide_right);
        lila_teacher_detail = findViewById(R.id.lila_teacher_detail);
        lila_course_content = findViewById(R.id.lila_course_content);
        tv_teacher_datail = findViewById(R.id.tv_teacher_datail);

        lila_line = findViewById(R.id.lila_line);
        lila_time = findViewById(R.id.lila_time);
        // The countdown ring shows the seconds left. It gets its colours here and 5 dp line widths
        // converted to pixels for this screen.
        mCircleProgressbar = findViewById(R.id.tv_red_skip);
        mCircleProgressbar.setOutLineColor(getResources().getColor(R.color.grayE6E6E6));
        mCircleProgressbar.setInCircleColor(getResources().getColor(R.color.whiteFFFFFF));
        mCircleProgressbar.setProgressColor(getResources().getColor(R.color.green7AD931));
        mCircleProgressbar.setOutLineWidth(DesityUtil.dip2px(mContext, 5));
        mCircleProgressbar.setProgressLineWidth(DesityUtil.dip2px(mContext, 5));

        img_slide_left.setOnClickListener(this);
        img_slide_right.setOnClickListener(this);
        // Starts empty. The detail reply fills it from the "tiji" array and the list is shown
        // inside the side drawer.
        relevantAdapter = new RelevantAdapter(null);
        relevantAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            // The entry's "type" chooses the target screen. 1 opens CollageDetailActivity with
            // "Schooltype" as type, 2 opens OrganizationHomeActivity. 3 goes by "Activitype": "1"
            // opens ExperienceDetailActivity and "2" opens GroupSignDetailActivity, each with the
            // id as "jhid". Any other value opens nothing.
            int position1 = relevantAdapter.getData().get(position).getIntValue("type");
            if (position1 == 1) {
                intent.setClass(context, CollageDetailActivity.class);
                int type = relevantAdapter.getData().get(position).getIntValue("Schooltype");
                String id = relevantAdapter.getData().get(position).getString("id");
                intent.putExtra("type", type);
                intent.putExtra("id", id);
                startActivity(intent);
            } else if (position1 == 2) {
                String id = relevantAdapter.getData().get(position).getString("id");
                intent.putExtra("id", id);
                intent.setClass(context, OrganizationHomeActivity.class);
                startActivity(intent);
            } else if (position1 == 3) {
                if (relevantAdapter.getData().get(position).getString("Activitype").equals("1")) {
                    intent.putExtra("jhid", relevantAdapter.getData().get(position).getString("id"));
                    intent.setClass(context, ExperienceDetailActivity.class);
                    startActivity(intent);
                } else if (relevantAdapter.getData().get(position).getString("Activitype").equals("2")) {
                    intent.putExtra("jhid", relevantAdapter.getData().get(position).getString("id"));
                    intent.setClass(context, GroupSignDetailActivity.class);
                    startActivity(intent);
                }
            }
        });

        recyclerViewRelevant = findViewById(R.id.recyclerView_relevant);
        recyclerViewRelevant.setHasFixedSize(true);
        // Relevant cards get a 30-pixel transparent gap below each entry and 1 pixel at the sides,
        // instead of a divider line.
        recyclerViewRelevant.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration divider = new ColorDecoration();
                divider.top = 0;
                divider.bottom = 30;
                divider.left = 1;
                divider.right = 1;
                divider.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.transparent);
                return divider;
            }
        });
        recyclerViewRelevant.setAdapter(relevantAdapter);

        dl_home = findViewById(R.id.dl_home);
        // Locked closed, so a swipe cannot open the drawer. The slide arrows open and close it
        // from code in onClick.
        dl_home.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Tapping the error state retries the detail request with the loading overlay.
        mMultiStateView.setOnErrorClickListener(v -> initData(true));
        this.nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        recyclerViewtuijian = findViewById(R.id.recyclerView_tuijian);
        // The recommended adapter gets the screen width and the mode value 2. A tapped entry opens
        // a fresh detail screen with only its id, so that screen runs with an empty ctype.
        tuijianAdapter = new HeadLineAdapter(null, screenWidth, 2);
        tuijianAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(context, HeadLineDetailActivity.class);
            intent.putExtra("id", tuijianAdapter.getData().get(position).getId());
            startActivity(intent);
        });

        commentAdapter = new CommentAdapter(context, null);
        commentAdapter.setIsShowTitle(false);


        recyclerViewtuijian.setHasFixedSize(true);
        // Nested scrolling is off so these lists scroll with the outer NestedScrollView. For that
        // reason comment paging is driven by the outer scroll listener below.
        recyclerViewtuijian.setNestedScrollingEnabled(false);
        recyclerViewtuijian.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration divider = new ColorDecoration();
                divider.top = 1;
                divider.bottom = 1;
                divider.left = 1;
                divider.right = 1;
                divider.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return divider;
            }
        });

        recyclerViewtuijian.setAdapter(tuijianAdapter);


        mFabTop = (FloatingActionButton) findViewById(R.id.fab_top);
        mFabTop.setOnClickListener(this);
        // Same id as ib_back, so this sets the same listener on the same view a second time.
        mBtnBack = (ImageButton) findViewById(R.id.ib_back);
        mBtnBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setVisibility(View.GONE);

        // Same view as btn_share; both btn_share and img_share lead to shareOnclick.
        mBtnShare = (ImageButton) findViewById(R.id.btn_share);
        mBtnShare.setOnClickListener(this);
        mTvContentTitle = (TextView) findViewById(R.id.tv_content_title);//标题

        imgAdminLogo = findViewById(R.id.img_admin_logo);
        ll_admin_logo = findViewById(R.id.ll_admin_logo);

        imgAdminLogo.setOnClickListener(this);
        ll_admin_logo.setOnClickListener(this);
        img_admin_player_logo = findViewById(R.id.img_admin_player_logo);
        img_admin_player_logo.setOnClickListener(this);
        tv_admin_player_name.setOnClickListener(this);

        tvAdminName = findViewById(R.id.tv_admin_name);//发布者昵称
        tv_admin_time1 = findViewById(R.id.tv_admin_time);
        tv_admin_player_count = findViewById(R.id.tv_admin_player_count);
        tv_admin_player_time = findViewById(R.id.tv_admin_player_time);
        flowlayout_hot = findViewById(R.id.flowlayout_hot);//话题标签

        mImgOrganizationLogo = findViewById(R.id.img_organization_logo);
        mTvOrganizationName = findViewById(R.id.tv_organization_name);
        tv_organization_player_collect = findViewById(R.id.tv_organization_player_collect);
        tv_organization_player_collect.setOnClickListener(this);
        mTvOrganizationCollect = findViewById(R.id.tv_organization_collect);
        mTvOrganizationCollect.setOnClickListener(this);
        lila_webview = (LinearLayout) findViewById(R.id.lila_webview);
        // A null listener keeps the container from reacting to taps while the web view inside it
        // handles its own touches.
        lila_webview.setOnClickListener(null);

        mTvAuthor = (TextView) findViewById(R.id.tv_author);
        iv_big_pic = findViewById(R.id.iv_big_pic);
        img_small_tag = findViewById(R.id.img_small_tag);


        mImgbtnDz = (ImageView) findViewById(R.id.imgbtn_dz);
        mImgbtnDz.setOnClickListener(this);
        mTvDz = (TextView) findViewById(R.id.tv_dz);
        mImgbtnCollect = findViewById(R.id.imgbtn_collect);
        mImgbtnCollect.setOnClickListener(this);
        mTvCollect = findViewById(R.id.tv_collect);
        mTvCollect.setOnClickListener(this);

        tvHits = findViewById(R.id.tv_hits);


        mTvMore = findViewById(R.id.tv_more);
        mTvMore.setOnClickListener(this);

        recyclerViewCommlist = (RecyclerView) findViewById(R.id.recyclerView_commlist);


        recyclerViewCommlist.setHasFixedSize(true);
        recyclerViewCommlist.setNestedScrollingEnabled(false);
        recyclerViewCommlist.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration divider = new ColorDecoration();
                divider.top = 1;
                divider.bottom = 1;
                divider.left = 1;
                divider.right = 1;
                divider.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return divider;
            }
        });
        recyclerViewCommlist.setAdapter(commentAdapter);


        commentAdapter.setOnLoadMoreListener(() -> {

        }, recyclerViewCommlist);

        // Drives comment paging and the toolbar header from the outer scroll position.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // 滚动到底部
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height, for example 3000 - 1800 = 1200. Only then, and only while pages remain,
                // is the next page requested.
                if (indexPage < PAGE_COUNT) {
                    indexPage++;
                    getCommentList();
                }
            }
            if (type == 1 && !TextUtils.isEmpty(remarks)) {
                // For a video item the toolbar avatar and name appear once scrolling passes the
                // top of the player header row. Otherwise the article header row ll_admin is the
                // threshold.
                if (scrollY <= ll_admin_player.getTop()) {
                    tv_title_logo.setVisibility(View.GONE);
                    mTvTitle.setVisibility(View.GONE);
                } else {
                    tv_title_logo.setVisibility(View.VISIBLE);
                    mTvTitle.setVisibility(View.VISIBLE);
                }
            } else {
                if (scrollY <= ll_admin.getTop()) {
                    tv_title_logo.setVisibility(View.GONE);
                    mTvTitle.setVisibility(View.GONE);
                } else {
                    tv_title_logo.setVisibility(View.VISIBLE);
                    mTvTitle.setVisibility(View.VISIBLE);
                }
            }
        });


        commentAdapter.setEnableLoadMore(true);

        mTvComment = (TextView) findViewById(R.id.tv_comment);
        mTvComment.setOnClickListener(this);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        mImgComment = (ImageView) findViewById(R.id.img_comment);
        mImgComment.setOnClickListener(this);
        mImgDz = (ImageView) findViewById(R.id.img_dz);
        mImgDz.setOnClickListener(this);
        mImgLike = (ImageView) findViewById(R.id.img_like);
        mImgLike.setOnClickListener(this);
        mImgShare = (ImageView) findViewById(R.id.img_share);
        mImgShare.setOnClickListener(this);

        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        layoutCommlist = (LinearLayout) findViewById(R.id.layout_commlist);
        mTvInform = (TextView) findViewById(R.id.tv_inform);
        mTvInform.setOnClickListener(this);
        mContentDetailsLayoutV = (RelativeLayout) findViewById(R.id.content_details_layout_v);
        mContentDetailsLayoutH = (LinearLayout) findViewById(R.id.content_details_layout_h);

        // The comment popup is built once and receives the item id, createBy and "4" each time the
        // comment entry is tapped.
        slideReplyFromBottomPopup = new SlideReplyFromBottomPopup(this);

        //课程内容
        if (ctype.equals("4")) {
            // Mode 4 replaces the web content with the teacher description and a course list of
            // audio and image entries, and sets up the MediaPlayer they use.
            lila_teacher_detail.setVisibility(View.VISIBLE);
            lila_course_content.setVisibility(View.VISIBLE);
            recycleview_course_content = findViewById(R.id.recycleview_course_content);
            recycleview_course_content.setHasFixedSize(true);
            recycleview_course_content.setNestedScrollingEnabled(false);
            recycleview_course_content.setLayoutManager(new LinearLayoutManager(context));
            recycleview_course_content.addItemDecoration(new UniversalItemDecoration() {
                @Override
                public Decoration getItemOffsets(int i) {
                    ColorDecoration divider = new ColorDecoration();
                    divider.top = 1;
                    divider.bottom = 1;
                    divider.left = 1;
                    divider.right = 1;
                    divider.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                    return divider;
                }
            });
            smallEditClassAdapter = new SmallEditClassAdapter(null, HeadLineDetailActivity.this, 1, screenWidth);
            recycleview_course_content.setAdapter(smallEditClassAdapter);
            // Taps on a course row either play or stop its audio, or open a full-screen preview of
            // every image in the course.
            smallEditClassAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    SmallClassBean smallClassBean = (SmallClassBean) adapter.getData().get(position);
                    if (view.getId() == R.id.conlay || view.getId() == R.id.ib_player) {
                        // Tapping the playing item clears its flag and stops the player. Tapping
                        // any other item clears all flags, so one row at most shows as playing,
                        // then plays from that position.
                        if (smallClassBean.isPlayMP3()) {
                            smallClassBean.setPlayMP3(false);

                            mediaPlayer.stop();
                        } else {
                            for (int i = 0; i < smallEditClassAdapter.getData().size(); i++) {
                                smallEditClassAdapter.getData().get(i).setPlayMP3(false);
                            }
                            // A manual tap passes false so readNextMP3 plays the tapped audio even
                            // if it was already read. If it is not audio, readNextMP3 moves
                            // forward to the next unread audio item.
                            isPlayPosition = position;
                            readNextMP3(false);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (view.getId() == R.id.iv_pic) {
                        List<LocalMedia> medias = new ArrayList<>();
                        int isPosision = -1;
                        // The preview contains only type-2 items, with their URL as path, cut path
                        // and compressed path, and a MIME type guessed from the URL.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            SmallClassBean smallClassBean1 = (SmallClassBean) adapter.getData().get(i);
                            if (smallClassBean1.getType() == 2) {
                                String picurl = smallClassBean1.getUrl();

                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setCompressed(false);
                                localMedia.setPath(picurl);
                                localMedia.setCutPath(picurl);
                                localMedia.setCompressPath(picurl);
                                String pictureType = PictureMimeType.createImageType(picurl);

                                localMedia.setPictureType(pictureType);

                                medias.add(localMedia);
                            }
                        }
                        // The start index is the last preview entry whose path equals the tapped
                        // item's URL. It stays -1 if none matches.
                        for (int i = 0; i < medias.size(); i++) {
                            if (medias.get(i).getPath().equals(smallClassBean.getUrl())) {
                                isPosision = i;
                            }
                        }
                        PictureSelector.create(HeadLineDetailActivity.this)
                                .themeStyle(R.style.picture_white_style)
                                .openExternalPreview(isPosision, medias);
                    }


                }

            });
            //webview屏蔽掉
            lila_webview.setVisibility(View.GONE);
            // The popup and the player are created only in this mode. Creating the player here
            // means the first startPlayVoice always has an instance to stop, reset and release.
            mCommentPopup = new CommentPopup(mContext);
            img_small_tag.setVisibility(View.VISIBLE);
            mediaPlayer = new MediaPlayer();

        } else {
            img_small_tag.setVisibility(View.GONE);
        }
    }

    private void readNextMP3(boolean isAuto) {
        // Reads course items from isPlayPosition onward. An out-of-range index ends the chain
        // without doing anything.
        if (smallEditClassAdapter.getData().size() > isPlayPosition) {
            SmallClassBean smallClassBean = smallEditClassAdapter.getData().get(isPlayPosition);
            if (smallClassBean.getType() == 1) {
                // In auto mode only an unread audio item (isread 0) is played. Reaching an
                // already-read audio item stops the chain there without moving further.
                if (isAuto) {
                    if (smallClassBean.getIsread() == 0)
                        startPlayVoice(smallClassBean);
                } else {
                    startPlayVoice(smallClassBean);
                }
            } else {
                // Items that are not audio are skipped, and the search continues in auto mode.
                // Example: at position 0 with items [image, audio unread], position 1 plays.
                isPlayPosition++;
                readNextMP3(true);
            }
        }
    }

    /**
     * Reports the item as heard and marks it read and playing before playback starts. If playback
     * fails, the item's flags are restored, a message is shown and the next audio item is tried.
     */
    private void startPlayVoice(SmallClassBean mp3Bean) {
        // The listened report goes out and the item is marked read and playing before the player
        // is even prepared.
        getAddVoiceList(mp3Bean.getId());
        mp3Bean.setPlayMP3(true);
        int wasRead = mp3Bean.getIsread();
        mp3Bean.setIsread(1);
        try {
            //播放准备
            mediaPlayer.stop();//停止
            // The old instance is stopped, reset and released, then replaced. Each clip gets a
            // fresh player that carries no listeners from the previous clip.
            mediaPlayer.reset();//重置
            mediaPlayer.release();//释放

            mediaPlayer = new MediaPlayer();//重新创建播放器
            mediaPlayer.setDataSource(mp3Bean.getUrl());
            // prepareAsync() returns at once, and the clip starts when ready unless the screen has
            // stopped meanwhile.
            mediaPlayer.setOnPreparedListener(mp -> {
                if (!isScreenStopped) mp.start();
            });
            // The error runs only while the item is still flagged as playing, so a clip the user
            // already stopped keeps its flags. Returning true marks the error as handled, so the
            // completion listener is not called for it.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (mp3Bean.isPlayMP3()) playVoiceFailed(mp3Bean, wasRead);
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync restores the item's flags. The return
            // skips attaching the completion listener to a player that will not play.
            e.printStackTrace();
            playVoiceFailed(mp3Bean, wasRead);
            return;
        }

        // Set after a successful start. When a clip ends, all flags are cleared and the next
        // unread audio is searched in auto mode, which chains playback through the course. The
        // list is refreshed afterwards so any newly playing row is shown.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                for (int i = 0; i < smallEditClassAdapter.getData().size(); i++) {
                    smallEditClassAdapter.getData().get(i).setPlayMP3(false);
                }
                isPlayPosition++;
                readNextMP3(true);
                smallEditClassAdapter.notifyDataSetChanged();
            }
        });
    }


    private void playVoiceFailed(SmallClassBean mp3Bean, int wasRead) {
        // The item's playing flag is cleared and its earlier read state restored, so a failed clip
        // does not count as heard in the list. Playback then tries the items after it. Example: a
        // failure at position 2 on an unread item sets isread back to 0 and the search resumes
        // from 3.
        mp3Bean.setPlayMP3(false);
        mp3Bean.setIsread(wasRead);
        Toast.makeText(mContext, "播放失败", Toast.LENGTH_SHORT).show();
        isPlayPosition++;
        readNextMP3(true);
        smallEditClassAdapter.notifyDataSetChanged();
    }

    private void initWebView() {
        // This builds the content web view in code rather than in the layout. It uses the context
        // from DesityUtil and is attached to lila_webview only when the first detail reply loads
        // its URL.
        mWebviewContent = new WebView(DesityUtil.getFixedContext(this), null);
        mWebviewContent.setOnClickListener(null);
        WebSettings settings = mWebviewContent.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 适应内容大小
        settings.setJavaScriptEnabled(true);                // 支持JavaScript脚本
        settings.setUseWideViewPort(true);                  // 将图片调整到适合WebView大小
        settings.setLoadWithOverviewMode(true);             //缩放模式
        settings.setSupportZoom(false);                     //不支持缩放
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);                //打开本地缓存提供JS调用
        settings.setDatabaseEnabled(true);                  //数据库缓存

        settings.setTextZoom(100);                          // 按百分比显示文字
        mWebviewContent.setVerticalScrollBarEnabled(false); // 垂直scrollbar
        mWebviewContent.setVerticalScrollbarOverlay(false);
        mWebviewContent.setHorizontalScrollBarEnabled(false);
        mWebviewContent.setHorizontalScrollbarOverlay(false);
        mWebviewContent.setScrollbarFadingEnabled(false);
        mWebviewContent.setScrollBarSize(0);                // 不显示scrollbar
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 单列，即自适应大小

        // The cache mode is chosen once, when the view is built: with no network, cached pages are
        // used before the network.
        if (NetWorkUtil.isNetworkAvalible(context)) {//根据有无网络设置是否读取缓存
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // File access, script-opened windows and automatic image loading are allowed for the
        // loaded article page.
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        //userAgent
        mWebviewContent.getSettings().setUserAgentString("2019CK 2.0 Android");
        // setMixedContentMode exists only from API 21, so older devices skip it. It uses the
        // framework constant to refuse mixed content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebviewContent.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Every navigation stays inside this view. Each page start covers the whole screen with
        // the loading state, and each page finish switches back to content.
        mWebviewContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps links from being handed to
                // another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                LogUtil.loge("head", "onPageStart接口请求=" + DateUtils.getTime());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                LogUtil.loge("head", "onPageFinished接口请求=" + DateUtils.getTime());
            }
        });
    }


    @Override
    public void onBackPressed() {
        // For newstype 1 the caller gets RESULT_OK with the current guanzhu flag before the screen
        // closes; other items use the default back handling.
        if (newstype == 1) {
            setResult(RESULT_OK, new Intent().putExtra("guanzhu", guanzhu));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_organization_player_collect://展开关注
            case R.id.tv_organization_collect:
                // Both guanzhu buttons require login, and an early return leaves the state
                // unchanged.
                if (!LoginUtil.isLogin(this)) return;
                guanzhuRequest();
                break;
            case R.id.tv_inform://举报
                // The network is checked before login, so an offline user gets the network toast
                // and no login prompt.
                if (!NetWorkUtil.isNetworkAvalible(mContext)) {
                    JpushUtil.showToast("请检查网络", mContext);
                    return;
                }

                // canReport comes from "isrepot" in the detail reply and stays false until that
                // reply arrives.
                if (!LoginUtil.isLogin(this)) return;
                // canReport false means this article has already been reported, so the report screen
                // is not opened.
                if (!canReport) {
                    JpushUtil.showToast("您已举报过该文章", mContext);
                    return;
                }
                // The report screen gets the item id and a report type of "1".
                intent = new Intent(context, ToReportActivity.class).putExtra("id", id).putExtra("reportstype", "1");
                startActivity(intent);
                break;
            case R.id.tv_more://更多消息
                // The more-news list is filtered by the category and tags from the detail reply,
                // plus type "0"; before that reply both values are null.
                intent = new Intent(context, MoreNewsListActivity.class).putExtra("categoryId", categoryId).putExtra("newstags", newstags).putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.fab_top:
                nestedScrollView.scrollTo(0, 0);
                break;
            // The back id is handled as a system back press.
            case R.id.back:
                onBackPressed();
                break;
            case R.id.ib_back:
                // The back button finishes the screen directly and skips the result that
                // onBackPressed sets for newstype 1.
                finish();
                break;
            case R.id.btn_share:
            case R.id.img_share:
                shareOnclick();
                break;
            case R.id.img_comment:
            case R.id.tv_comment:
                if (!LoginUtil.isLogin(this)) return;
                // Comments need login. The popup is given the item id, its creator from the detail
                // reply and "4".
                slideReplyFromBottomPopup.setPamars(id, createBy, "4");
                slideReplyFromBottomPopup.showPopupWindow();
                break;
            case R.id.img_like://收藏
            case R.id.imgbtn_collect:
            case R.id.ll_collect:
            case R.id.tv_collect:
                if (!NetWorkUtil.isNetworkAvalible(mContext)) {
                    JpushUtil.showToast("请检查网络", mContext);
                    return;
                }
                // The collect entries check the network first and login second, then
                // collectRequest picks add or delete.
                if (!LoginUtil.isLogin(this)) return;

                collectRequest();
                break;
            case R.id.img_admin_logo:
            case R.id.img_admin_player_logo:
            case R.id.tv_admin_player_name:
            case R.id.ll_admin_logo:
                if (!LoginUtil.isLogin(this)) return;
                intent = new Intent();
                // The publisher's screen depends on source: 0 opens a school, 1 an organisation, 2
                // or 3 an author. Each needs authorid and shows a toast when it is empty.
                if (source == 0) {//去学校
                    if (TextUtils.isEmpty(authorid)) {
                        JpushUtil.showToast("暂无此院校信息", getApplicationContext());
                        return;
                    }
                    intent.setClass(context, CollageDetailActivity.class);
                    intent.putExtra("type", schoolSection);
                    intent.putExtra("id", authorid);
                    startActivity(intent);
                } else if (source == 1) {//去机构
                    if (TextUtils.isEmpty(authorid)) {
                        JpushUtil.showToast("暂无此机构信息", getApplicationContext());
                        return;
                    }
                    intent.putExtra("id", authorid);
                    intent.setClass(context, OrganizationHomeActivity.class);
                    startActivity(intent);
                } else if (source == 2 || source == 3) {//去作者
                    if (TextUtils.isEmpty(authorid)) {
                        JpushUtil.showToast("暂无此作者信息", getApplicationContext());
                        return;
                    }
                    intent.putExtra("id", authorid);
                    intent.setClass(context, AuthorActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ib_admin_player_open://点击展开内容
                // The switch shows or hides the player's text block, the web view, tags and report
                // row together, with an icon matching the next action.
                if (isCollapsed) {
                    isCollapsed = false;
                    ib_admin_player_open.setImageResource(R.mipmap.icon_up_close);
                    lila_line.setVisibility(View.VISIBLE);
                    lila_admin_player.setVisibility(View.VISIBLE);
                    lila_webview.setVisibility(View.VISIBLE);
                    conlay_tag_inform.setVisibility(View.VISIBLE);

                } else {
                    isCollapsed = true;//收起webview
                    ib_admin_player_open.setImageResource(R.mipmap.icon_down_open);
                    lila_line.setVisibility(View.GONE);
                    lila_admin_player.setVisibility(View.GONE);
                    lila_webview.setVisibility(View.GONE);
                    conlay_tag_inform.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_dz:
            case R.id.img_dz://点赞
            case R.id.imgbtn_dz:
                // The dz entries call the request with no network or login check. dzRequest
                // returns early only when pid is still null.
                dzRequest();
                break;


            case R.id.img_slide_right:
            case R.id.img_slide_left://点击展开相关
                // Each arrow toggles the end-side drawer, closing it when open and opening it
                // otherwise.
                if (dl_home.isDrawerOpen(GravityCompat.END)) {
                    dl_home.closeDrawers();
                } else {

                    dl_home.openDrawer(GravityCompat.END);
                }
                break;


        }

    }

    private void guanzhuRequest() {
        // authorid is null until the detail reply sets it, so an early tap sends nothing.
        if (authorid == null) return;

        // This is set when sending; replyFor sets it again when the reply arrives, so an earlier
        // request's reply does not read as this one.
        getInterfaceType = TYPE_GUANZHU;
        // A current guanzhu of 1 removes it through a GET with "type". Otherwise it is added
        // through a POST with "concernedtype". Both paths use the same code table.
        if (guanzhu == 1) {//guanzhu=1 已关注
            Map<String, Object> p1 = new HashMap<String, Object>();
            p1.put("contentid", authorid);
            // The code comes from source, and for source 2 also from authorType. Source 0 sends
            // "121", 1 sends "11", and 2 with authorType "0" or "1" sends "61" or with "2" sends
            // "62". Source 3, or any other authorType, sends no type at all.
            if (source == 0) {//文章来源（0学校，1机构，2、3作者）

                p1.put("type", "121");

            } else if (source == 1) {
                p1.put("type", "11");

            } else if (source == 2) {
                if (authorType.equals("0")) {
                    p1.put("type", "61");
                } else if (authorType.equals("1")) {
                    p1.put("type", "61");
                } else if (authorType.equals("2")) {
                    p1.put("type", "62");
                }
            }
            XUtilsUtil.get("https://api.campus-news.example/api/Collection/DeleteCollection", p1, replyFor(TYPE_GUANZHU));

        } else {

            List<KeyValue> params = new ArrayList<>();
            params.add(new KeyValue("contentid", authorid));
            if (source == 0) {//文章来源（0学校，1机构，2、3作者）

                params.add(new KeyValue("concernedtype", "121"));

            } else if (source == 1) {
                params.add(new KeyValue("concernedtype", "11"));

            } else if (source == 2) {
                if (authorType.equals("0")) {

                    params.add(new KeyValue("concernedtype", "61"));
                } else if (authorType.equals("1")) {
                    params.add(new KeyValue("concernedtype", "61"));
                } else if (authorType.equals("2")) {
                    params.add(new KeyValue("concernedtype", "62"));
                }
            }
            XUtilsUtil.post("https://api.campus-news.example/api/Collection/AddCollection", params, replyFor(TYPE_GUANZHU));

        }
    }

    /**
     * 点赞请求
     */
    private void dzRequest() {
        // pid comes from newsModel "id" in the detail reply, so nothing is sent before it arrives.
        if (pid == null) return;
        getInterfaceType = TYPE_DIANZAN;
        if (isdianzan == 1) {//isdianzan=1 已点赞
            Map<String, Object> p1 = new HashMap<String, Object>();
            p1.put("contentid", pid);
            // newstype 3 sends "3", 1 sends "811", and any other value sends "813". The same code
            // is used to add and to delete.
            if (newstype == 3) {
                p1.put("type", "3");
            } else if (newstype == 1) {
                p1.put("type", "811");
            } else {
                p1.put("type", "813");
            }
            XUtilsUtil.get("https://api.campus-news.example/api/Collection/DeleteCollection", p1, replyFor(TYPE_DIANZAN));
        } else {
            List<KeyValue> params = new ArrayList<>();
            params.add(new KeyValue("contentid", pid));
            if (newstype == 3) {
                params.add(new KeyValue("concernedtype", "3"));
            } else if (newstype == 1) {
                params.add(new KeyValue("concernedtype", "811"));
            } else {
                params.add(new KeyValue("concernedtype", "813"));
            }
            XUtilsUtil.post("https://api.campus-news.example/api/Collection/AddCollection", params, replyFor(TYPE_DIANZAN));
        }
    }

    private void completeTask(int i) {
        // The reply is handled under TYPE_COMPLETE_TASK, which only shows the reward toast.
        getInterfaceType = TYPE_COMPLETE_TASK;
        Map<String, Object> p1 = new HashMap<String, Object>();
        p1.put("id", pid);
        // i is 1 when the reading countdown ends and 2 after a share result reported by
        // CustomShareListener.
        p1.put("type", i);
        XUtilsUtil.get("https://api.campus-news.example/api/UserInfo/CompleteTaskIntegral", p1, replyFor(TYPE_COMPLETE_TASK));
    }


    private void collectRequest() {
        // Like dzRequest, this does nothing until the detail reply has set pid.
        if (pid == null) return;
        getInterfaceType = TYPE_COLLECT;
        if (shoucnagstatus == 1) {//shoucnagstatus=1 已收藏
            Map<String, Object> p1 = new HashMap<String, Object>();
            p1.put("contentid", pid);
            // newstype 3 sends "2", 1 sends "812", and any other value sends "814". The code is
            // the same for adding and deleting.
            if (newstype == 3) {
                p1.put("type", "2");
            } else if (newstype == 1) {
                p1.put("type", "812");
            } else {
                p1.put("type", "814");
            }
            XUtilsUtil.get("https://api.campus-news.example/api/Collection/DeleteCollection", p1, replyFor(TYPE_COLLECT));
        } else {
            List<KeyValue> params = new ArrayList<>();
            params.add(new KeyValue("contentid", pid));
            if (newstype == 3) {
                params.add(new KeyValue("concernedtype", "2"));
            } else if (newstype == 1) {
                params.add(new KeyValue("concernedtype", "812"));
            } else {
                params.add(new KeyValue("concernedtype", "814"));
            }
            XUtilsUtil.post("https://api.campus-news.example/api/Collection/AddCollection", params, replyFor(TYPE_COLLECT));
        }
    }

    /**
     * 获取评论列表
     */
    public void getCommentList() {
        LogUtil.loge("head", "提问列表接口请求=" + DateUtils.getTime());
        // The page number goes out as a string. The reply either replaces or appends comments
        // depending on indexPage at reply time.
        getInterfaceType = TYPE_GET_COMMENTLIST;
        Map<String, Object> param = new HashMap();
        param.put("PageIndex", indexPage + "");
        param.put("id", id);
        XUtilsUtil.get("https://api.campus-news.example/api/Comment/GetCourseOrNewsList", param, replyFor(TYPE_GET_COMMENTLIST));
    }

    /**
     * 添加语音已听信息
     */
    public void getAddVoiceList(int id) {
        // The reply is ignored. It gets its own callback, because this is sent from the detail
        // reply just before the comment list, whose reply would otherwise be read as this one.
        LogUtil.loge("head", "添加语音已听信息=" + DateUtils.getTime());
        // A one-off callback is used, so this request neither reads nor changes getInterfaceType.
        Map<String, Object> param = new HashMap();
        param.put("id", id);
        XUtilsUtil.get("https://api.campus-news.example/api//MicroClass/AddVoice", param, new XUtilsUtil.GetDataCallback() {
            public void success(String result) {}
            public void failed(String... msg) {}
            public void cancel(Callback.CancelledException e) {}
        });
    }

    /**
     * Wraps the activity's own callback for one request. requestType is captured, so the matching
     * handler runs even when replies arrive out of order.
     */
    private XUtilsUtil.GetDataCallback replyFor(int requestType) {
        return new XUtilsUtil.GetDataCallback() {
            public void success(String result) {
                // Setting the type just before delegating makes success() branch on this request,
                // whatever was sent after it.
                getInterfaceType = requestType;
                HeadLineDetailActivity.this.success(result);
            }
            public void failed(String... msg) {
                getInterfaceType = requestType;
                HeadLineDetailActivity.this.failed(msg);
            }
            // A cancellation passes through without touching getInterfaceType, and the activity's
            // cancel ignores it.
            public void cancel(Callback.CancelledException e) {
                HeadLineDetailActivity.this.cancel(e);
            }
        };
    }

    private void shareOnclick() {
        // The network is checked before the share board is opened.
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            JpushUtil.showToast("请检查网络", mContext);
            return;
        }
        // mShareAction is built only by a detail reply carrying a non-empty "Share". Before that,
        // tapping share does nothing.
        if (mShareAction != null) {
            try {
                // Any exception while opening the board is only logged.
                mShareAction.open(UMShare.shareBoardConfig());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it can finish a share begun from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Index into the course list for the audio chain. It stays -1 until the detail reply sets 0 or
     * a row is tapped, then moves on after each clip ends or fails.
     */
    private int isPlayPosition = -1;

    @Override
    public void success(String response) {
        LogUtil.loge("head", "详情接口请求结束=" + DateUtils.getTime());
        LogUtil.loge("head", "提问列表接口请求结束=" + DateUtils.getTime());
        // A status of 0 means success. Any other status only shows the server's message.
        JSONObject jsonObject = JSON.parseObject(response);
        int status = jsonObject.getIntValue("status");
        if (status != 0) {
            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            // Status 3 on the detail request turns the whole screen into the empty state and hides
            // the share button. Other failures leave the screen as it is.
            if (jsonObject.getIntValue("status") == 3 && getInterfaceType == TYPE_GET_DETAIL) {
                btn_share.setVisibility(View.GONE);
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            }
            return;
        }

        if (getInterfaceType == TYPE_GET_DETAIL) {
            // Fields stored here are read later by onClick, the toggle requests and the share
            // listener.
            JSONObject newsModel = jsonObject.getJSONObject("newsModel");
            newstype = newsModel.getIntValue("newstype");
            canReport = newsModel.getBooleanValue("isrepot");
            categoryId = newsModel.getString("Category_Id");
            newstags = newsModel.getString("newstags");
            authorType = newsModel.getString("AuthorType");
            source = newsModel.getIntValue("source");
            schoolSection = newsModel.getIntValue("schoolSection");//学校类型
            isread = newsModel.getString("isread");//是否独读 0 未读
            isshare = newsModel.getString("isshare");
            time = newsModel.getString("time");
            if (ctype.equals("4")) {//微课
                iv_big_pic.setVisibility(View.VISIBLE);
                // In mode 4 the cover image gets a 3:2 height. Example: width 1080 gives
                // Math.round(720.0f), which is 720 pixels.
                iv_big_pic.getLayoutParams().height = Math.round(screenWidth / 1.5f);
                ImageUtils.loadImg(iv_big_pic, newsModel.getString("image"));
                lila_admin_player.setVisibility(View.VISIBLE);
                ib_admin_player_open.setVisibility(View.GONE);


                // Mode 4 loads no web page, so the loading state is cleared here rather than by
                // onPageFinished.
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                tv_teacher_datail.setText(newsModel.getString("description"));
            }

            // The countdown runs only for an unread item while ConfigurationUtil.sign is
            // non-empty; otherwise its row stays hidden.
            if (isread.equals("0") && !TextUtils.isEmpty(ConfigurationUtil.sign)) {
                cutDownTimeAny = Integer.parseInt(time);
                progressSetting();
                lila_time.setVisibility(View.VISIBLE);
            } else {
                lila_time.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DesityUtil.dip2px(mContext, 12), 0, DesityUtil.dip2px(mContext, 6), 0);

            //话题标签
            if (!TextUtils.isEmpty(newstags)) {
                flowlayout_hot.setVisibility(View.VISIBLE);
                // Tags are split on commas. Example: "a,b" gives the chips "# a" and "# b".
                List<String> allxueke = Arrays.asList(newstags.split(","));
                flowlayout_hot.setAdapter(new TagAdapter<String>(allxueke) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        TextView tv = (TextView) LayoutInflater.from(HeadLineDetailActivity.this.mContext).inflate(R.layout.item_search_textview, flowlayout_hot, false);
                        params.setMargins(DesityUtil.dip2px(HeadLineDetailActivity.this.mContext, 3), 0, DesityUtil.dip2px(HeadLineDetailActivity.this.mContext, 3), 0);
                        SpannableString sp1 = new SpannableString("# " + s);
                        // The span covers character 0 only, so just the leading "#" takes the
                        // accent colour.
                        sp1.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB54C")), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tv.setText(sp1);
                        tv.setBackgroundResource(R.drawable.tag_bg);
                        tv.setMaxLines(1);
                        tv.setEllipsize(TextUtils.TruncateAt.END);
                        tv.setLayoutParams(params);
                        return tv;
                    }
                });
                //话题标签点击
                flowlayout_hot.setOnTagClickListener((view, position, parent) -> {
                    // The tag text itself is passed as the "id" extra to TopicActivity.
                    Intent intent = new Intent(HeadLineDetailActivity.this, TopicActivity.class);
                    intent.putExtra("id", allxueke.get(position));
                    startActivity(intent);
                    return false;
                });
            } else {
                flowlayout_hot.setVisibility(View.GONE);
            }


            tv_admin_time1.setVisibility(View.VISIBLE);
            tv_admin_time1.setText(newsModel.getString("date"));
            tv_admin_player_time.setText(" • " + newsModel.getString("date"));
            tv_admin_player_count.setText(newsModel.getString("hists"));
            createBy = newsModel.getString("create_by");
            //作者id
            authorid = newsModel.getString("authorid");
            mTvContentTitle.setText(newsModel.getString("title"));
            tvHits.setText(newsModel.getString("hists"));
            // An empty publisher name still shows the statement, with a blank name. The three
            // names in the check below hide the statement completely.
            if (TextUtils.isEmpty(newsModel.getString("adminname"))) {
                mTvAuthor.setText("声明：以上内容由“ ”发布，仅代表发布者观点，如有侵权请联系删除。未经发布者许可，不可转载。");
            } else {
                if (!newsModel.getString("adminname").equals("知行园") &&
                        !newsModel.getString("adminname").equals("知行园官方") &&
                        !newsModel.getString("adminname").equals("知行园官方媒体")) {
                    mTvAuthor.setVisibility(View.VISIBLE);
                    mTvAuthor.setText("声明：以上内容由“" +
                            (!TextUtils.isEmpty(newsModel.getString("adminname")) ? newsModel.getString("adminname") : "")
                            + "”发布，仅代表发布者观点，如有侵权请联系删除。未经发布者许可，不可转载。");
                } else {
                    mTvAuthor.setVisibility(View.GONE);
                }
            }
            // The page is loaded and the view attached only on the first reply. onRestart
            // refreshes with isRestart set, so the web view is not added a second time to the
            // container it already sits in.
            if (!isRestart&&!ctype.equals("4")) {
                mWebviewContent.loadUrl(newsModel.getString("htmlcontenturl"));
                lila_webview.addView(mWebviewContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }


            // Setting pid here enables the dz, collect and completeTask requests.
            pid = newsModel.getString("id");

            // Recommended items fill the list and its title; both are hidden when the list is
            // missing or empty.
            List<HeadLineBean> headLineBeans = JSON.parseArray(jsonObject.getString("list"), HeadLineBean.class);

            if (headLineBeans != null && headLineBeans.size() > 0) {
                recyclerViewtuijian.setVisibility(View.VISIBLE);
                con_tuijian_title.setVisibility(View.VISIBLE);
                tuijianAdapter.setNewData(headLineBeans);
            } else {
                recyclerViewtuijian.setVisibility(View.GONE);
                con_tuijian_title.setVisibility(View.GONE);
            }

            // Entries from "tiji" fill the side drawer. The arrow that opens it appears only when
            // there is at least one entry.
            JSONArray tiji = jsonObject.getJSONArray("tiji");
            if (tiji != null && tiji.size() > 0) {
                List<JSONObject> jsonObjects = new ArrayList<>();
                for (int i = 0; i < tiji.size(); i++) {
                    jsonObjects.add(tiji.getJSONObject(i));
                }
                relevantAdapter.setNewData(jsonObjects);
                img_slide_left.setVisibility(View.VISIBLE);
            } else {
                img_slide_left.setVisibility(View.GONE);
            }
            //课程内容
            if (ctype.equals("4")) {
                // The course list is parsed from newsModel "courseContent". When it has items,
                // playback starts from position 0 in auto mode, beginning with the first unread
                // audio.
                String courseContent = newsModel.getString("courseContent");
                List<SmallClassBean> dataList11 = JSON.parseArray(courseContent, SmallClassBean.class);
                if (dataList11 != null && dataList11.size() > 0) {
                    lila_course_content.setVisibility(View.VISIBLE);
                    smallEditClassAdapter.setNewData(dataList11);
                    smallEditClassAdapter.notifyDataSetChanged();
                    isPlayPosition = 0;
                    readNextMP3(true);
                } else {
                    lila_course_content.setVisibility(View.GONE);
                }
            }


            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) nestedScrollView.getLayoutParams();
            // The bottom action bar is shown only for newstype 1 or 2, the same condition under
            // which comments are loaded below.
            if (newstype == 1 || newstype == 2) {
                mLlBottom.setVisibility(View.VISIBLE);
            } else {
                mLlBottom.setVisibility(View.GONE);
            }

            imgAdminLogo.setVisibility(View.VISIBLE);
            tvAdminName.setVisibility(View.VISIBLE);

            adminName = newsModel.getString("adminname");
            tvAdminName.setText(adminName);
            tv_admin_player_name.setText(adminName);
            mTvTitle.setText(adminName);

            //标题头像
            ImageUtils.loadCircleImg(tv_title_logo, newsModel.getString("adminlogo"), R.mipmap.icon_header, R.mipmap.icon_header);
            ImageUtils.loadCircleImg(imgAdminLogo, newsModel.getString("adminlogo"), R.mipmap.icon_header, R.mipmap.icon_header);
            ImageUtils.loadCircleImg(img_admin_player_logo, newsModel.getString("adminlogo"), R.mipmap.icon_header, R.mipmap.icon_header);

            // A new share action is built on every detail reply that carries share data, so a
            // refresh picks up changed share fields.
            if (!TextUtils.isEmpty(jsonObject.getString("Share"))) {
                shareBean = JSON.parseObject(jsonObject.getString("Share"), ShareBean.class);
                mShareAction = umShare(HeadLineDetailActivity.this,
                        shareBean.getShareHref(), shareBean.getShareTitle(),
                        shareBean.getShareContent(), shareBean.getShareImage());
            }


            // The guanzhu buttons are hidden when there is no authorid. This method never makes
            // them visible again.
            if (TextUtils.isEmpty(authorid)) {
                mTvOrganizationCollect.setVisibility(View.GONE);//展开关注
                tv_organization_player_collect.setVisibility(View.GONE);//展开关注
            }
            // The three toggle flags come from the top level of the reply, not from newsModel, and
            // each is drawn right after it is read.
            shoucnagstatus = jsonObject.getIntValue("shoucnagstatus");//收藏
            updateCollectState();
            isdianzan = jsonObject.getIntValue("isdianzan");//点赞
            // The dz count arrives as a string and is converted with Integer.valueOf.
            dianzannum = Integer.valueOf(newsModel.getString("dianzannum"));
            updateDianzhanState();
            guanzhu = jsonObject.getIntValue("guanzhu");//关注
            updateGuanzhuState();

            type = newsModel.getIntValue("type");
            remarks = newsModel.getString("remarks");

            // A video item shows the player header and the expanded body, hides the hit count, and
            // hands remarks to the player as its URL.
            if (type == 1 && !TextUtils.isEmpty(remarks)) {
                tvHits.setVisibility(View.GONE);

                lila_line.setVisibility(View.VISIBLE);
                lila_admin_player.setVisibility(View.VISIBLE);
                lila_webview.setVisibility(View.VISIBLE);
                conlay_tag_inform.setVisibility(View.VISIBLE);


                ll_admin.setVisibility(View.GONE);
                ll_admin_player.setVisibility(View.VISIBLE);

                mContentDetailsLayoutV.setVisibility(View.VISIBLE);

                PlayParameter.PLAY_PARAM_URL = newsModel.getString("remarks");
                setPlaySource();
            } else if (ctype.equals("4")) {
                // Mode 4 uses the player-style header row even though it has no video.
                ll_admin.setVisibility(View.GONE);
                ll_admin_player.setVisibility(View.VISIBLE);

            } else {
                tvHits.setVisibility(View.VISIBLE);
                ll_admin.setVisibility(View.VISIBLE);
                ll_admin_player.setVisibility(View.GONE);
                // Articles are locked to portrait, which keeps onConfigurationChanged from firing
                // for them.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }

            // Comments restart from page 1 after each detail load, including the refresh from
            // onRestart.
            if (newstype == 1 || newstype == 2) {
                indexPage = 1;
                getCommentList();
            }
        } else if (getInterfaceType == TYPE_COLLECT) {
            // The flag is flipped from its value at send time, and a reward toast shows only on
            // add when the reply has a task name and a non-zero integral.
            if (shoucnagstatus == 1) {
                shoucnagstatus = 0;
            } else {
                shoucnagstatus = 1;

                String taskname = jsonObject.getString("taskname");
                float integral = jsonObject.getFloatValue("integral");
                if (!TextUtils.isEmpty(taskname) && integral != 0f) {
                    ToastUtil.showToast(mContext, taskname, integral + "");
                }
            }
            updateCollectState();
        } else if (getInterfaceType == TYPE_DIANZAN) {
            // The count moves with the flag: deleting lowers it by one and adding raises it by one
            // before the icons and text are redrawn.
            if (isdianzan == 1) {
                isdianzan = 0;
                dianzannum--;
            } else {
                isdianzan = 1;
                dianzannum++;
                String taskname = jsonObject.getString("taskname");
                float integral = jsonObject.getFloatValue("integral");
                if (!TextUtils.isEmpty(taskname) && integral != 0f) {
                    ToastUtil.showToast(mContext, taskname, integral + "");
                }
            }
            updateDianzhanState();
        } else if (getInterfaceType == TYPE_GUANZHU) {
            // guanzhu flips the same way; only adding can show the reward toast.
            if (guanzhu == 1) {
                guanzhu = 0;
            } else {
                guanzhu = 1;
                String taskname = jsonObject.getString("taskname");
                float integral = jsonObject.getFloatValue("integral");
                if (!TextUtils.isEmpty(taskname) && integral != 0f) {
                    ToastUtil.showToast(mContext, taskname, integral + "");
                }
            }
            updateGuanzhuState();
        } else if (getInterfaceType == TYPE_COMPLETE_TASK) {
            // This reply spells the reward key "Integral" with a capital I, and its toast uses
            // "message" instead of "taskname".
            String message = jsonObject.getString("message");
            float integral = jsonObject.getFloatValue("Integral");
            if (!TextUtils.isEmpty(message) && integral != 0f)
                ToastUtil.showToast(mContext, message, StringUtils.getCount(integral + ""));
        } else if (getInterfaceType == TYPE_GET_COMMENTLIST) {
            // A non-empty page is stored and the total shown; an empty first page hides the whole
            // comment section.
            JSONArray jsonArrayList = jsonObject.getJSONArray("list");

            if (jsonArrayList != null && jsonArrayList.size() > 0) {
                layoutCommlist.setVisibility(View.VISIBLE);
                // 本页新加载的评论
                List<JSONObject> pageList = new ArrayList<>();
                for (int i = 0; i < jsonArrayList.size(); i++) {
                    pageList.add(jsonArrayList.getJSONObject(i));
                }
                // Page 1 replaces everything shown, so reloading after onRestart does not
                // duplicate comments.
                if (indexPage == 1) {
                    commlist.clear();
                    commlist.addAll(pageList);
                    commentAdapter.setNewData(commlist);
                } else
                    commentAdapter.addData(pageList);

                // PAGE_COUNT is taken from totalCount on every non-empty page and caps the scroll
                // listener's paging.
                PAGE_COUNT = jsonObject.getIntValue("totalCount");
                tv_comment_num.setVisibility(View.VISIBLE);
                tv_comment_num.setText(!TextUtils.isEmpty((jsonObject.getString("ToatlNum"))) ? jsonObject.getString("ToatlNum") : "");

                // On the last page load-more is closed. Passing true when that page is also the
                // first asks the adapter to hide its load-more footer.
                if (indexPage >= PAGE_COUNT) {
                    commentAdapter.loadMoreEnd(indexPage == 1 ? true : false);

                } else {
                    commentAdapter.loadMoreComplete();
                }
                commentAdapter.notifyDataSetChanged();
            } else {
                // An empty first page hides the count and list. An empty later page only closes
                // load-more.
                if (indexPage == 1) {
                    tv_comment_num.setVisibility(View.GONE);
                    layoutCommlist.setVisibility(View.GONE);
                } else commentAdapter.loadMoreEnd(indexPage == 1 ? true : false);
            }
        }
    }

    public ShareAction umShare(Activity context, String url, String title, String desc, String shareImg) {

        // Besides returning it, this stores the action in mShareAction. The board offers WeChat,
        // WeChat Moments, the system "more" entry and a copy-link button.
        mShareAction = new ShareAction(context)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.MORE)
                .addButton("复制链接", "复制链接", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        // Buttons are told apart by their display word. The copy button puts only
                        // the URL on the clipboard and shows whether the copy worked.
                        if (snsPlatform.mShowWord.equals("复制链接")) {
                            if (ClipboardManagerUtil.copy(url, context)) {
                                Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "复制失败", Toast.LENGTH_LONG).show();
                            }
                        } else if (snsPlatform.mShowWord.equals("更多")) {
                            // The "more" entry shares plain text made of the title followed
                            // directly by the URL.
                            new ShareAction(context).withText(title + url)
                                    .setPlatform(share_media)
                                    .setCallback(new CustomShareListener(context)).share();
                        } else {
                            // 创建分享内容
                            UMWeb web = new UMWeb(url);
                            // Other platforms get a web card with title and description. Its
                            // thumbnail is the share image, or the launcher icon when that image
                            // is empty.
                            web.setTitle(title);//标题
                            web.setDescription(desc);//描述
                            web.setThumb(new UMImage(context, shareImg));
                            if (!TextUtils.isEmpty(shareImg))
                                web.setThumb(new UMImage(context.getApplicationContext(), shareImg));
                            else
                                web.setThumb(new UMImage(context.getApplicationContext(), R.mipmap.app_launcher));

                            new ShareAction(context).withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(new CustomShareListener(context)).share();
                        }
                    }
                });
        return mShareAction;
    }

    private class CustomShareListener implements UMShareListener {

        /**
         * A weak reference to the activity keeps the share SDK's callback from holding the screen
         * in memory.
         */
        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A WeChat favourite only toasts its own message and never reports a task.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), " 收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                // For the listed platforms the result is ignored, with no toast and no task
                // report.
                if (platform == SHARE_MEDIA.MORE || platform == SHARE_MEDIA.SMS || platform == SHARE_MEDIA.EMAIL
                        || platform == SHARE_MEDIA.FLICKR || platform == SHARE_MEDIA.FOURSQUARE || platform == SHARE_MEDIA.TUMBLR
                        || platform == SHARE_MEDIA.POCKET || platform == SHARE_MEDIA.PINTEREST || platform == SHARE_MEDIA.INSTAGRAM
                        || platform == SHARE_MEDIA.GOOGLEPLUS || platform == SHARE_MEDIA.YNOTE || platform == SHARE_MEDIA.EVERNOTE) {
                    return;
                }
                // The first share of an item not yet shared reports task 2 when logged in.
                // Otherwise the user only sees the success toast.
                if (isshare.equals("0")&&LoginUtil.isLogin(HeadLineDetailActivity.this))//分享完成任务
                    completeTask(2);
                else
                    Toast.makeText(mActivity.get(), " 分享成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {

            }
            // A failure toast is shown for every platform, including those the result handler
            // ignores.
            Toast.makeText(mActivity.get(), " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity.get(), " 已取消分享", Toast.LENGTH_SHORT).show();
        }
    }

    //更新关注状态
    private void updateGuanzhuState() {
        // Both guanzhu buttons change background together, so the article header and the player
        // header stay in step.
        mTvOrganizationCollect.setBackgroundResource(guanzhu == 1 ? R.mipmap.icon_att_p : R.mipmap.icon_att_n);
        tv_organization_player_collect.setBackgroundResource(guanzhu == 1 ? R.mipmap.icon_att_p : R.mipmap.icon_att_n);
    }

    private void updateDianzhanState() {
        // Both dz icons follow the flag, and the count text is redrawn from dianzannum each time.
        mImgbtnDz.setImageResource(isdianzan == 1 ? R.mipmap.m_ic_dz_checked : R.mipmap.m_ic_dz_nor);
        mImgDz.setImageResource(isdianzan == 1 ? R.mipmap.m_ic_dz_checked : R.mipmap.m_ic_dz_nor);

        if (isdianzan == 1) {
            mTvDz.setTextColor(mContext.getResources().getColor(R.color.redFF4C4C));
        } else {
            mTvDz.setTextColor(mContext.getResources().getColor(R.color.black33333));
        }
        mTvDz.setText(dianzannum + "");
    }

    private void updateCollectState() {
        // Both collect icons and the label text and colour are driven from the same flag.
        mImgbtnCollect.setImageResource(shoucnagstatus == 1 ? R.mipmap.m_ic_collect_checked : R.mipmap.m_ic_collect_nor);
        mImgLike.setImageResource(shoucnagstatus == 1 ? R.mipmap.m_ic_collect_checked : R.mipmap.m_ic_collect_nor);

        mTvCollect.setText(shoucnagstatus == 1 ? "已收藏" : "收藏");
        mTvCollect.setTextColor(shoucnagstatus == 1 ? mContext.getResources().getColor(R.color.yellowFFAA33) : mContext.getResources().getColor(R.color.black33333));
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    public void failed(String... msg) {
        // Only a failed detail request shows the error state, which the user can tap to retry.
        // Every failure shows the same toast.
        if (getInterfaceType == TYPE_GET_DETAIL) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
        Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Becomes true on the first onRestart and stays true. Later detail replies then skip loading
     * and attaching the web view.
     */
    private boolean isRestart = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clearing isScreenStopped lets clips prepared from now on start again. The data is
        // refreshed without the loading overlay.
        isRestart = true;
        isScreenStopped = false;
        initData(false);
        // The countdown resumes only while seconds remain, continuing from where onStop paused it.
        if (cutDownTimeAny > 0l)
            mCircleProgressbar.start();
    }

    /**
     * Adapter for the side drawer's list; initView creates it and the detail reply fills it.
     */
    RelevantAdapter relevantAdapter;

    private class RelevantAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        /**
         * Rows use the item_headline_relevant layout and display raw JSON objects taken from the
         * "tiji" array.
         */
        RelevantAdapter(List<JSONObject> dataList) {
            super(R.layout.item_headline_relevant, dataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject index) {
            ImageView iv = helper.getView(R.id.img_logo);
            // The logo style depends on "type": round with a school placeholder for 1, rounded
            // corners of 5 with a placeholder for 2, and rounded with no placeholder otherwise.
            if (index.getIntValue("type") == 1)
                ImageUtils.loadCircleImg(iv, index.getString("logo"), R.mipmap.icon_school_logo, R.mipmap.icon_school_logo);
            else if (index.getIntValue("type") == 2)
                ImageUtils.loadRoundImg(iv, index.getString("logo"), R.mipmap.ic_collage_def, R.mipmap.ic_collage_def, 5);
            else
                ImageUtils.loadRoundImg(iv, index.getString("logo"), 5);
            helper.setText(R.id.tv_title, index.getString("name"));
            helper.setText(R.id.tv_subtitle, index.getString("Address"));
        }
    }
}
