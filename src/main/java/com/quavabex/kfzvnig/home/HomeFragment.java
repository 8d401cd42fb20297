/*
 * Drives the home screen: it binds the layout, wires taps, fills a five-tab pager and runs a chain
 * of GET requests that all report to the same success and failed callbacks. The chain runs banner
 * list, then page addresses, then news list, then message status, and each step starts the next
 * only after a status 0 response. The shared getInterfaceType field tells success which response
 * it is decoding, so each request method must set it before sending. isGetHttp marks the chain as
 * running so onResume does not start its own message-status request while the chain is running.
 * Pull-to-refresh reloads the current tab and restarts the chain without the loading overlay.
 */
package com.quavabex.kfzvnig.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseFragment;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.home.adapter.MyPagerAdapter;
import com.quavabex.kfzvnig.home.bean.BannerBean;
import com.quavabex.kfzvnig.home.bean.HtmlUrl;
import com.quavabex.kfzvnig.home.bean.NativeBean;
import com.quavabex.kfzvnig.home.child_fragment.attention.H_AttentionFragment;
import com.quavabex.kfzvnig.home.child_fragment.change.H_ChangeFragment;
import com.quavabex.kfzvnig.home.child_fragment.headline.H_HeadLineFragment;
import com.quavabex.kfzvnig.home.child_fragment.headline.bean.HeadLineBean;
import com.quavabex.kfzvnig.message.MoreTypeMessageActivity;
import com.quavabex.kfzvnig.my.MyStudentsActivity;
import com.quavabex.kfzvnig.search.SearchActivity;
import com.quavabex.kfzvnig.utils.AdventStatisticsUtil;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.HtmlUrlUtil;
import com.quavabex.kfzvnig.utils.LoginUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.GlideImageLoader;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.quavabex.kfzvnig.webView.WebViewActivity;
import com.xj.marqueeview.MarqueeView;
import com.xj.marqueeview.base.CommonAdapter;
import com.xj.marqueeview.base.ViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment implements OnBannerListener, XUtilsUtil.GetDataCallback, View.OnClickListener {

    /**
     * Set from the banner response and indexed by banner page position, both for impression
     * counting and for click handling; it stays null until a response carries a list. A response
     * without list leaves the earlier entries in place.
     */
    private List<BannerBean> bannerBeans;
    private Banner              banner;//banner
    AppBarLayout appbar;
    /**
     * TabLayout
     */
    private TabLayout tabLayout;
    /**
     * ViewPager
     */
    private ViewPager mViewPager;
    /**
     * Fragment数据源
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * ViewPager适配器
     */
    private MyPagerAdapter mAdapter;

    private TextView tv_stu, tv_cal, tv_tools, tv_circle, tv_install, tv_event, tv_study, tv_mall, tv_knowledge;
    private LinearLayout lila_search;
    private ImageView iv_notice;
    private MultiStateView mMultiStateView;
    /**
     * Overwritten by each request method just before it sends: 1 banner, 2 news, 3 message status,
     * 4 page addresses. success and failed decode whatever response arrives according to the most
     * recently started request.
     */
    private int getInterfaceType = 0;
    /**
     * True while the banner/news chain is running. It is cleared after the news response, the
     * message-status response, a non-zero status and a failed type 1, 2 or 4 request. onResume checks it so a
     * message-status request does not overwrite getInterfaceType mid-chain.
     */
    private boolean isGetHttp = false;

    /**
     * Scrolls the news titles from the type 2 response; it gets a new adapter each time
     * startMarqueeModel runs.
     */
    private MarqueeView marqueeView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Binds every view and registers this fragment as click listener for the notice icon, the
     * search bar and the nine text entries; onClick decides what each tap does.
     */
    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        swipeRefreshLayout = view.findViewById(R.id.SwipeRefreshLayout);
        // Tints the refresh spinner with the app accent colour, read through ContextCompat so
        // older API levels get the same value.
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        appbar = view.findViewById(R.id.appbar);
        iv_notice = view.findViewById(R.id.iv_notice);
        iv_notice.setOnClickListener(this);
        banner = view.findViewById(R.id.banner);
        marqueeView = view.findViewById(R.id.marqueeView);
        tabLayout = view.findViewById(R.id.tabLayout);
        mViewPager = view.findViewById(R.id.viewPager);
        tv_stu = view.findViewById(R.id.tv_stu);
        tv_stu.setOnClickListener(this);
        tv_cal = view.findViewById(R.id.tv_cal);
        tv_cal.setOnClickListener(this);
        tv_tools = view.findViewById(R.id.tv_tools);
        tv_tools.setOnClickListener(this);

        tv_circle = view.findViewById(R.id.tv_circle);
        tv_circle.setOnClickListener(this);
        tv_install = view.findViewById(R.id.tv_install);
        tv_install.setOnClickListener(this);
        tv_event = view.findViewById(R.id.tv_event);
        tv_event.setOnClickListener(this);
        tv_study = view.findViewById(R.id.tv_study);
        tv_study.setOnClickListener(this);

        tv_mall = view.findViewById(R.id.tv_mall);
        tv_mall.setOnClickListener(this);
        tv_knowledge = view.findViewById(R.id.tv_knowledge);
        tv_knowledge.setOnClickListener(this);

        lila_search = view.findViewById(R.id.lila_search);
        lila_search.setOnClickListener(this);
        return view;
    }

    /**
     * Registers the three listeners after views exist: banner impressions, enabling refresh only
     * when the app bar is fully open, and the refresh action itself.
     */
    @Override
    public void attachView() {
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page changes while the fragment is hidden are not counted as impressions.
                if (!isVisible()) {
                    return;
                }
                // Counts an impression (code 1; clicks use 2) only if the banner is on screen and
                // data has loaded, using the page position as the index into bannerBeans.
                if (DesityUtil.isInScreen(getActivity(), banner) && bannerBeans != null && bannerBeans.size() > 0) {
                    //广告展示统计
                    AdventStatisticsUtil.statistics(bannerBeans.get(position).getId(), 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //监听AppBarLayout的位置
        appbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // AppBarLayout reports 0 when fully expanded and negative values as it collapses, e.g.
            // -120 after scrolling up 120 px. The swipe gesture is enabled only at 0, so it does
            // not fire while the bar is partly collapsed.
            if (verticalOffset >= 0) {
                //SwipeRefreshLayout可以刷新
                swipeRefreshLayout.setEnabled(true);
            } else {
                //SwipeRefreshLayout不刷新
                swipeRefreshLayout.setEnabled(false);
            }
        });
        // The tab position indexes mFragments because the adapter was built from that list in the
        // same order. isSwipe 1 keeps the loading overlay off while the spinner shows, and the
        // spinner is hidden after 1000 ms whether or not the requests have finished.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            ((BaseFragment) mFragments.get(tabLayout.getSelectedTabPosition())).reFreshPage();
            getChangeData(1);
            //延迟1秒
            swipeRefreshLayout.getHandler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 1000);
        });
    }

    /**
     * Creates the five tab pages in a fixed order: two single fragments, then three headline
     * fragments that differ only by ctype 1, 2 and 3.
     */
    @Override
    public void initDatas() {
        mFragments.add(new H_AttentionFragment());
        mFragments.add(new H_ChangeFragment());
        H_HeadLineFragment h_information1Fragment = new H_HeadLineFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("hideTop", false);
        bundle1.putInt("ctype", 1);
        h_information1Fragment.setArguments(bundle1);
        mFragments.add(h_information1Fragment);

        H_HeadLineFragment h_information2Fragment = new H_HeadLineFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("hideTop", false);
        bundle2.putInt("ctype", 2);
        h_information2Fragment.setArguments(bundle2);
        mFragments.add(h_information2Fragment);

        H_HeadLineFragment h_information3Fragment = new H_HeadLineFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putBoolean("hideTop", false);
        bundle3.putInt("ctype", 3);
        h_information3Fragment.setArguments(bundle3);
        mFragments.add(h_information3Fragment);
        // Titles are matched to mFragments by index, so reordering one list without the other
        // mislabels the tabs.
        mTitles = new ArrayList<>();
        mTitles.add("关注");
        mTitles.add("机会");
        mTitles.add("头条");
        mTitles.add("名师说");
        mTitles.add("名校说");

        //实例化ViewPagder适配器
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
        //为mViewPager设置缓存的个数
        mViewPager.setOffscreenPageLimit(4);
        //为mViewPager设置适配器
        mViewPager.setAdapter(mAdapter);
        // 使用 TabLayout 和 ViewPager 相关联
        tabLayout.setupWithViewPager(mViewPager);
        // With no network the method returns after the pager is set up, so the first tab stays
        // selected and neither the request chain nor the loading overlay starts.
        if (!NetWorkUtil.isNetworkAvalible(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        tabLayout.getTabAt(2).select(); //设置头条默认被选中
        // Argument 0 shows the loading overlay; only a successful message-status response or an
        // error path replaces it.
        getChangeData(0);
    }

    @Override
    public void configViews() {

    }


    /**
     * Filled in initDatas and handed to MyPagerAdapter alongside mFragments.
     */
    private List<String> mTitles;

    /**
     * Taps do nothing unless logged in. A banner with no native class name opens its href in
     * WebViewActivity, or does nothing if href is empty. Otherwise it launches the named activity
     * with the listed extras.
     */
    @Override
    public void OnBannerClick(int position) {
        if (!LoginUtil.isLogin(getActivity())) return;
        //广告点击
        AdventStatisticsUtil.statistics(bannerBeans.get(position).getId(), 2);
        String href = bannerBeans.get(position).getHref();
        NativeBean nativeBean = bannerBeans.get(position).getAndroidClass();
        if (nativeBean == null || TextUtils.isEmpty(nativeBean.getClassname())) {
            if (TextUtils.isEmpty(href)) return;
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("href", href);
            startActivity(intent);
            return;
        }
        try {
            List<NativeBean.ParamBean> paramBeans = nativeBean.getParamsarr();
            // Class.forName needs a fully qualified class name; an unknown name throws
            // ClassNotFoundException, which is caught below so the tap simply does nothing.
            Intent intent = new Intent(getActivity(), Class.forName(nativeBean.getClassname()));
            if (paramBeans != null && paramBeans.size() > 0) {
                for (int i = 0; i < paramBeans.size(); i++) {
                    NativeBean.ParamBean paramBean = paramBeans.get(i);
                    // Extras are added in list order, so when two params share a name the later
                    // value replaces the earlier one.
                    intent.putExtra(paramBean.getParam(), paramBean.getParamValue());
                }
            }
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void success(String result) {
        try {
            JSONObject mJson = JSON.parseObject(result);

            // A missing status or any non-zero value ends the chain: the flag is cleared, the
            // error view is shown and no further request starts.
            if (mJson.containsKey("status") && mJson.getIntValue("status") == 0) {
                if (getInterfaceType == 1) {//获取轮播图
                    if (mJson.containsKey("list")) {
                        bannerBeans = JSON.parseArray(mJson.getJSONArray("list").toJSONString(), BannerBean.class);
                    }
                    if (bannerBeans != null && bannerBeans.size() > 0) {
                        List<String> bannerImages = new ArrayList<>();
                        for (BannerBean bean : bannerBeans) {
                            bannerImages.add(bean.getImage());
                        }
                        // Images are added in bannerBeans order, so page position n always
                        // corresponds to bannerBeans entry n in the listeners.
                        banner.setImages(bannerImages).setImageLoader(new GlideImageLoader()).setOnBannerListener(this).start();
                    }
                    // Runs even when the banner list was empty or missing, so the chain still
                    // reaches the news and message-status steps.
                    getGetDominUrl();

                } else if (getInterfaceType == 2) {//获取快讯
                    if (mJson.containsKey("list")) {
                        List<HeadLineBean> headLineBean = JSON.parseArray(mJson.getJSONArray("list").toJSONString(), HeadLineBean.class);
                        startMarqueeModel(headLineBean);
                    }
                    // The flag is cleared before the final step because the message-status request
                    // is also started from onResume and is not part of the guarded chain.
                    isGetHttp = false;
                    getMessageStat();//消息通知
                } else if (getInterfaceType == 3) {//消息通知
                    // The content view is shown here, so after getChangeData(0) the loading
                    // overlay stays up until this last step of the chain.
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    if (mJson.containsKey("ispoint")) {
                        // Only a value whose string form is exactly "true" shows the highlighted
                        // icon; anything else shows the plain icon, and a missing key leaves the
                        // icon unchanged.
                        if (mJson.getString("ispoint").equals("true")) {
                            iv_notice.setImageResource(R.mipmap.icon_notice_h);
                        } else {
                            iv_notice.setImageResource(R.mipmap.icon_notice_n);
                        }
                    }
                    isGetHttp = false;
                } else if (getInterfaceType == 4) {
                    // The whole response body, not a sub-object, is parsed into HtmlUrl and stored
                    // through HtmlUrlUtil before the news request starts.
                    HtmlUrlUtil.setUrl(JSONObject.parseObject(result, HtmlUrl.class));
                    getFistNewsData();//获取快讯
                }
            } else {
                isGetHttp = false;
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        } catch (Exception ex) {
            // Any exception, such as a body that is not JSON, shows the content view and starts no
            // further request, so the chain stops here.
            ex.printStackTrace();
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

        }
    }

    /**
     * Each item click opens the detail screen with the item's id; items whose articletype is 2
     * also get the string extra ctype "4".
     */
    private void startMarqueeModel(List<HeadLineBean> list) {
        SimpleTextAdapter adapter = new SimpleTextAdapter(mContext, list);
        adapter.setOnItemClickListener((position, m) -> {
            HeadLineBean bean = list.get(position);
            Intent intent = new Intent(getActivity(), HeadLineDetailActivity.class);
            intent.putExtra("id", bean.getId());
            if (bean.getArticletype() == 2) {
                intent.putExtra("ctype", "4");
            }
            startActivity(intent);
        });
        marqueeView.setAdapter(adapter);
        marqueeView.startFlip();
    }

    /**
     * Inner adapter that fills the item_simple_text row with the item's title and nothing else.
     */
    class SimpleTextAdapter extends CommonAdapter<HeadLineBean> {

        SimpleTextAdapter(Context mContext, List<HeadLineBean> mDatas) {
            super(mContext, R.layout.item_simple_text, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, HeadLineBean bean, int position) {
            ((TextView) holder.getView(R.id.tv_title)).setText(bean.getTitle());
        }
    }

    @Override
    public void failed(String... error) {
        // The flag is reset for the request types of the chain. The content view is always
        // shown so the loading overlay does not stay up.
        if (getInterfaceType == 1 || getInterfaceType == 2 || getInterfaceType == 4) {
            isGetHttp = false;
        }
        // No next request is started here, so any failed step ends the chain.
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    /**
     * Cancellation does nothing, so the flag and the overlay stay as they were.
     */
    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    /**
     * The notice icon, the students entry, tools and mall require login first. Search opens
     * without login, with position 0. The circle entry only shows a toast. Other registered views
     * match no case, so tapping them does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_notice:
                if (!LoginUtil.isLogin(getActivity())) return;
                startActivity(new Intent(getActivity(), MoreTypeMessageActivity.class));
                break;
            case R.id.lila_search:
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.tv_stu:
                if (!LoginUtil.isLogin(getActivity())) return;
                startActivity(new Intent(getActivity(), MyStudentsActivity.class));
                break;
            case R.id.tv_tools:
                if (!LoginUtil.isLogin(getActivity())) return;
                intent = new Intent(getActivity(), WebViewActivity.class);
                // The address comes from SoftApplication.mHtmlUrl at tap time, so it is whatever
                // that object holds when the user taps.
                intent.putExtra("href", SoftApplication.mHtmlUrl.getSxtool());
                startActivity(intent);
                break;
            case R.id.tv_circle:
                Toast.makeText(getActivity(), "正在开发，敬请期待！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_mall:
                if (!LoginUtil.isLogin(getActivity())) return;
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("href", SoftApplication.mHtmlUrl.getMalldomin());
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取轮播图
     */
    public void getChangeData(int isSwipe) {
        // 1 means a pull-to-refresh, where the spinner already shows progress; any other value
        // shows the loading overlay.
        if (isSwipe != 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        getInterfaceType = 1;
        // Setting the flag before sending keeps onResume from starting a message-status request
        // that would overwrite getInterfaceType while the chain is running.
        isGetHttp = true;
        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        // The request is sent with null parameters, so params is never passed on.
        XUtilsUtil.get("https://api.campus-portal.example/api/AdventInfo/GetBannerlist", null, this);
    }

    /**
     * 获取快讯
     */
    public void getFistNewsData() {
        getInterfaceType = 2;
        // Set again because failed clears the flag for type 2, so it must already be true while
        // this request is pending.
        isGetHttp = true;
        Map<String, Object> params = new HashMap<>();
        params.put("PageIndex", "1");
        params.put("type", "0");
        params.put("date", "");
        // The query carries PageIndex 1, type 0 and an empty date, so only the first page of news
        // is fetched.
        XUtilsUtil.get("https://api.campus-portal.example/api/FirstNews/GetNewsList", params, this);
    }

    /**
     * 消息通知
     */
    public void getMessageStat() {
        // Does not touch isGetHttp, since it runs both as the last step of the chain and on its
        // own from onResume.
        getInterfaceType = 3;
        XUtilsUtil.get("https://api.campus-portal.example/api/UserInfo/GetMsgStatus", null, this);
    }

    /**
     * 获取H5页面地址
     */
    public void getGetDominUrl() {
        // Leaves isGetHttp as getChangeData set it, because this request runs mid-chain.
        getInterfaceType = 4;
        XUtilsUtil.get("https://api.campus-portal.example/api/Activity/GetDominUrl", null, this);
    }

    @Override
    public void onResume() {
        // Every time the fragment resumes, the notice icon state is re-read, but only when the
        // chain is idle, so a running chain keeps its getInterfaceType value.
        super.onResume();
        if (!isGetHttp) {
            getMessageStat();//消息通知
        }
    }

    @Override
    public void onStart() {
        // Only delegates to the superclass.
        super.onStart();
    }

    @Override
    public void onStop() {
        // Only delegates to the superclass; requests in flight are not cancelled here.
        super.onStop();
    }
}
