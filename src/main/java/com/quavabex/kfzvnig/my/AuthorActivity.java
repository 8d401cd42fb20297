/*
 * Shows one author's profile page. It loads the author's details by the "id" intent extra, fills
 * the header, and hosts two AuthorWorkFragment tabs for that author. It also toggles following the
 * author through an add or delete request. The detail and follow requests share the activity's own
 * success/failed/cancel handlers: callbackFor stamps getInterfaceType with the request's kind
 * before delegating, and the handlers branch on it. An app-bar offset listener swaps the back icon
 * and title and fades the top bar in as the header collapses.
 */
package com.quavabex.kfzvnig.my;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.bean.AuthorBean;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.my.fragment.AuthorWorkFragment;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.ToastUtil;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_author)
public class AuthorActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {

    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    @ViewInject(R.id.tabLayout)
    private TabLayout tabLayout;
    private List<Fragment> mFragments;
    private List<String> mTitles;
    @ViewInject(R.id.btn_back)
    private ImageButton btn_back;
    @ViewInject(R.id.rl_top)
    private LinearLayout rl_top;
    @ViewInject(R.id.appBarLayout)
    private AppBarLayout appBarLayout;
    //0-返回键黑色；1-返回键白色
    private int iconType = 0;
    @ViewInject(R.id.iv_att)
    private ImageView iv_att;
    /**
     * Follow state as a string: "0" means not followed and "1" means followed. It stays empty
     * until details load, and the follow button is ignored until then because authorBean is still
     * null.
     */
    private String guanzhu = "";
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.iv_author_bg)
    private ImageView iv_author_bg;
    @ViewInject(R.id.iv_photo)
    private ImageView iv_photo;
    @ViewInject(R.id.tv_authors)
    private TextView tv_authors;
    @ViewInject(R.id.tv_works)
    private TextView tv_works;
    @ViewInject(R.id.tv_fans)
    private TextView tv_fans;
    @ViewInject(R.id.tv_huozan)
    private TextView tv_huozan;
    @ViewInject(R.id.tv_title_logo)
    private ImageView tv_title_logo;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.mMultiStateView)
    private MultiStateView mMultiStateView;
    @ViewInject(R.id.nestedScrollView)
    private NestedScrollView nestedScrollView;
    /**
     * Request kind whose response is being handled: 1 is author details and 2 is the follow
     * toggle. success and failed use it to pick their branch.
     */
    private int getInterfaceType;
    /**
     * True while a follow request is in flight, so repeated taps send nothing. It is cleared when
     * the request answers, fails or is cancelled, and in onRestart.
     */
    private boolean followPending = false;
    /**
     * Follow state as last loaded from the server. A toggle does not change it, so it serves as
     * the baseline for the fan count shown after each toggle.
     */
    private boolean isGuanzhu = false;
    private String id;
    private AuthorBean authorBean;
    private Context mContext = this;
    /**
     * Author type from the details. It chooses the badge icon and the type value sent with follow
     * requests.
     */
    private int authorType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts page analytics; the matching onPageEnd call is in onDestroy.
        JAnalyticsInterface.onPageStart(this, getResources().getString(R.string.JGAUTHOR));

        // initView reads the id that initData's request sends, so it must run first.
        initView();
        initData();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");

        mFragments = new ArrayList<>();
        // Two work lists for the same author, kinds "0" and "1", kept in the same order as the
        // titles below.
        mFragments.add(AuthorWorkFragment.newInstance("0", id));
        mFragments.add(AuthorWorkFragment.newInstance("1", id));

        mTitles = new ArrayList<>();
        mTitles.add(" 文章");
        mTitles.add(" 视频");

        // Keeps one neighbouring page alive, so with two tabs neither fragment is torn down.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        tabLayout.setupWithViewPager(viewpager);

        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // With nothing to scroll, skipping avoids dividing by a zero range in the alpha
            // fraction below.
            if (appBarLayout.getTotalScrollRange() == 0) {
                return;
            }
            // Switches once the header has scrolled past a quarter of its range. For example, with
            // a range of 400, an offset of -100 gives 400 and keeps the gray icon, while -101
            // gives 404 and switches to the white icon with the title shown; iconType makes each
            // swap happen once per crossing.
            if (Math.abs((float) 4 * verticalOffset) <= appBarLayout.getTotalScrollRange()) {
                if (iconType == 1) {
                    btn_back.setImageResource(R.mipmap.ic_back_gray);
                    tv_title.setText("");
                    tv_title_logo.setVisibility(View.INVISIBLE);
                    iconType = 0;
                }
            } else {
                if (iconType == 0) {
                    btn_back.setImageResource(R.mipmap.icon_title_back);
                    // Details may not have arrived yet, so the title and logo are only filled when
                    // authorBean is set.
                    if (authorBean != null) {
                        tv_title.setText(authorBean.getName());
                    }

                    tv_title_logo.setVisibility(View.VISIBLE);
                    if (authorBean != null) {
                        ImageUtils.loadCircleImg(tv_title_logo, authorBean.getPhoto(), R.mipmap.icon_photo_result_n, R.mipmap.icon_photo_result_n);
                    }
                    iconType = 1;
                }
            }
            // Fades the bar in over the first 40% of the range. For example, with a range of 400,
            // an offset of -80 gives 200/400 = 0.5 alpha, and any offset beyond -160 gives the
            // solid colour.
            if (Math.abs((float) 2.5 * verticalOffset) <= appBarLayout.getTotalScrollRange()) {

                rl_top.setBackgroundColor(changeAlpha(getResources().getColor(R.color.colorPrimary), Math.abs((float) 2.5 * verticalOffset) / appBarLayout.getTotalScrollRange()));
            } else {
                rl_top.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        setImageOptions();
    }

    /**
     * Keeps the colour's RGB and scales its alpha by fraction, truncating. For example, alpha 255
     * with fraction 0.5 becomes 127.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    private void initData() {

        //作者
        getGetActivityDetail();

    }

    private void getGetActivityDetail() {
        getInterfaceType = 1;
        // The response handlers later set CONTENT or EMPTY.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        Map<String, Object> map = new HashMap<>();

        map.put("id", id);
        XUtilsUtil.get("https://webapi.sample-edu.example/api/Author/GetAuthorDetail", map, callbackFor(1));
    }

    /**
     * Setting getInterfaceType when the response arrives makes the shared handlers branch on the
     * request that answered, not the last one sent. For follow requests (type 2), it clears
     * followPending on every outcome.
     */
    private XUtilsUtil.GetDataCallback callbackFor(final int type) {
        return new XUtilsUtil.GetDataCallback() {
            @Override
            public void success(String result) {
                getInterfaceType = type;
                if (type == 2) {
                    followPending = false;
                }
                // Qualified with AuthorActivity.this so it reaches the activity's handler, not
                // this anonymous method itself.
                AuthorActivity.this.success(result);
            }

            @Override
            public void failed(String... args) {
                getInterfaceType = type;
                if (type == 2) {
                    followPending = false;
                }
                AuthorActivity.this.failed(args);
            }

            @Override
            public void cancel(Callback.CancelledException cex) {
                getInterfaceType = type;
                if (type == 2) {
                    followPending = false;
                }
                AuthorActivity.this.cancel(cex);
            }
        };
    }

    @Event(R.id.btn_back)
    private void setBackOnclick(View view) {
        finish();
    }

    @Event(R.id.iv_att)
    private void setAttOnclick(View view) {
        // Ignores taps before the id and details exist, and while a follow request is pending.
        if (id == null || authorBean == null || followPending) {
            return;
        }
        followPending = true;
        getInterfaceType = 2;
        // A followed author is unfollowed with a GET to DeleteCollection; otherwise a POST to
        // AddCollection follows. Types 0 and 1 both send "61" and type 2 sends "62"; any other
        // type sends no type parameter.
        if (guanzhu.equals("1")) {
            Map<String, Object> map = new HashMap<>();

            map.put("contentid", id);
            if (authorType == 0) {
                map.put("type", "61");
            } else if (authorType == 1) {
                map.put("type", "61");
            } else if (authorType == 2) {
                map.put("type", "62");
            }
            XUtilsUtil.get("https://webapi.sample-edu.example/api/Collection/DeleteCollection", map, callbackFor(2));
        } else {
            List<KeyValue> params = new ArrayList<>();

            params.add(new KeyValue("contentid", id));
            if (authorType == 0) {
                params.add(new KeyValue("concernedtype", "61"));
            } else if (authorType == 1) {
                params.add(new KeyValue("concernedtype", "61"));
            } else if (authorType == 2) {
                params.add(new KeyValue("concernedtype", "62"));
            }
            XUtilsUtil.post("https://webapi.sample-edu.example/api/Collection/AddCollection", params, callbackFor(2));
        }
    }

    @Override
    public void success(String result) {
        try {
            JSONObject json = JSON.parseObject(result);
            // A missing or non-zero status shows the empty state and a toast, whichever request
            // answered.
            if (!json.containsKey("status") || json.getIntValue("status") != 0) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                JpushUtil.showToast("数据异常，请检查网络", getApplicationContext());
                return;
            }

            if (json.getIntValue("status") == 0) {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                if (getInterfaceType == 1) {
                    authorBean = JSONObject.parseObject(json.getString("model"), AuthorBean.class);
                    setData();
                } else if (getInterfaceType == 2) {
                    // The fan count is derived from the loaded count, the loaded state and the
                    // state before this toggle. For example, with 10 fans loaded as not followed,
                    // following shows 11 and unfollowing shows 10 again; loaded as followed,
                    // unfollowing shows 9. A non-numeric count throws and ends in the catch below.
                    if (isGuanzhu) {
                        if (guanzhu.equals("1")) {
                            tv_fans.setText((Integer.valueOf(authorBean.getFans()) - 1) + "");
                        } else {
                            tv_fans.setText(Integer.valueOf(authorBean.getFans()) + "");
                        }
                    } else {

                        if (guanzhu.equals("1")) {
                            tv_fans.setText(Integer.valueOf(authorBean.getFans()) + "");
                        } else {
                            tv_fans.setText((Integer.valueOf(authorBean.getFans()) + 1) + "");
                        }
                    }
                    // Flips the state after the count is updated. On a new follow, the server's
                    // task name and points are toasted when both are present and non-zero.
                    if (guanzhu.equals("1")) {
                        guanzhu = "0";
                    } else {
                        guanzhu = "1";
                        String taskName = json.getString("taskname");
                        float integral = json.getFloatValue("integral");
                        if (!TextUtils.isEmpty(taskName) && integral != 0) {
                            ToastUtil.showToast(mContext, taskName, integral + "");
                        }
                    }
                    setAtt();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
    }

    @Override
    public void failed(String... args) {
        // Only a failed detail load changes the page; a failed follow keeps the current state.
        if (getInterfaceType == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            JpushUtil.showToast("数据异常，请检查网络", getApplicationContext());
        }
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    /**
     * Requires authorBean to be set; called only after a successful detail load.
     */
    private void setData() {

        tv_name.setText(authorBean.getName());
        tv_authors.setText(authorBean.getAuthordes());
        ImageUtils.loadCircleImg(iv_photo, authorBean.getPhoto(), R.mipmap.icon_photo_result_n, R.mipmap.icon_photo_result_n);
        // Blurred copy of the author's photo (radius 25, sampling 3) used as the header
        // background.
        Glide.with(mContext)
                .load(authorBean.getPhoto())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                .into(iv_author_bg);
        tv_works.setText(authorBean.getNewsTotal());
        tv_fans.setText(authorBean.getFans());
        tv_huozan.setText(authorBean.getDianzannum());

        // Types other than 0, 1 and 2 get no badge.
        authorType = authorBean.getType();
        if (authorType == 0) {
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_pingtai);
            tv_authors.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            tv_authors.setCompoundDrawablePadding(10);
        } else if (authorType == 1) {
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_guanfang);
            tv_authors.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            tv_authors.setCompoundDrawablePadding(10);
        } else if (authorType == 2) {
            Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_renzheng);
            tv_authors.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            tv_authors.setCompoundDrawablePadding(10);
        }
        // String concatenation turns the server value into text. Values other than "0" and "1"
        // leave isGuanzhu as it was and leave the icon unchanged in setAtt.
        guanzhu = authorBean.getIsguanzhu() + "";
        if (guanzhu.equals("0")) {
            isGuanzhu = false;
        } else if (guanzhu.equals("1")) {
            isGuanzhu = true;
        }
        setAtt();
    }

    /**
     * Shows the followed or not-followed icon for the current guanzhu; any other value leaves the
     * icon as it is.
     */
    private void setAtt() {
        if (guanzhu.equals("0")) {
            iv_att.setImageResource(R.mipmap.icon_att_n);
        } else if (guanzhu.equals("1")) {
            iv_att.setImageResource(R.mipmap.icon_att_p);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the page reloads the author, which resets the follow state and counts to
        // what the server reports. A follow request that never answered (the login screen
        // opened instead) no longer blocks the button.
        followPending = false;
        getGetActivityDetail();
    }

    /**
     * Square, center-cropped image options with the default photo as both the loading and the
     * failure image.
     */
    private void setImageOptions() {

        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.icon_photo_result_n)
                .setFailureDrawableId(R.mipmap.icon_photo_result_n)
                .setUseMemCache(true)
                .setIgnoreGif(false)
                .setCircular(false)
                .setSquare(true)
                .build();
    }

    private ImageOptions imageOptions;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JAnalyticsInterface.onPageEnd(this, getResources().getString(R.string.JGAUTHOR));
    }
}
