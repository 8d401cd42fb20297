/*
 * Shows a school-library screen with three parts: a banner carousel loaded from the server, four
 * school-section tabs, and a comparison badge and dialog backed by a local xUtils database.
 * initDatas builds the tabs and requests the banner list. The shared success callback parses the
 * list and, when a pull-to-refresh started the request, also refreshes the selected tab. Each
 * child reports selection changes through setOnSelectSchoolListener, and CompareDialog reports
 * removals through setOnupdataListener. Both paths write to db, which getContentView opens, and
 * both update the badge. The request tag and refresh flag are written before a request and read in
 * its callback.
 */
package com.quavabex.kfzvnig.collage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseFragment;
import com.quavabex.kfzvnig.collage.child_fragment.High.C_HighSchoolFragment;
import com.quavabex.kfzvnig.collage.child_fragment.Junior.C_JuniorSchoolFragment;
import com.quavabex.kfzvnig.collage.child_fragment.bean.CollageBean;
import com.quavabex.kfzvnig.collage.child_fragment.overseas.C_OverseasFragment;
import com.quavabex.kfzvnig.collage.child_fragment.university.C_UniversityFragment;
import com.quavabex.kfzvnig.collage.dialog.CompareDialog;
import com.quavabex.kfzvnig.collage.interfaces.OnSelectSchoolFilter;
import com.quavabex.kfzvnig.home.adapter.MyPagerAdapter;
import com.quavabex.kfzvnig.home.bean.BannerBean;
import com.quavabex.kfzvnig.home.bean.NativeBean;
import com.quavabex.kfzvnig.search.SearchActivity;
import com.quavabex.kfzvnig.utils.AdventStatisticsUtil;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.LoginUtil;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.GlideImageLoader;
import com.quavabex.kfzvnig.webView.WebViewActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 院校库
 */
public class CollageFragment extends BaseFragment implements XUtilsUtil.GetDataCallback,
        OnBannerListener, View.OnClickListener, CompareDialog.OnUpdata, OnSelectSchoolFilter {
    private TabLayout tabLayout;
    private ViewPager viewpager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private List<String> mTitles;
    private LinearLayout lila_search;
    private Banner banner;
    private List<BannerBean> bannerBeans;
    private AppBarLayout appbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Tells the shared success callback which request it is answering. Only value 1, the banner
     * list, is handled.
     */
    private int getInterfaceType;
    /**
     * Set by pull-to-refresh so the banner response also refreshes the selected tab. Cleared on
     * failure and after a successful refresh.
     */
    private boolean isOnRefreshListener = false;
    private RelativeLayout rela_top;
    private RelativeLayout rela_compared;
    private RelativeLayout rela_tool;
    private FloatingActionButton fb_tool;
    /**
     * Holds the selection list of the current tab, as last read through getSelectMap or passed in
     * by a child.
     */
    private List<CollageBean> comparedSchools;
    private TextView tv_compared_num;
    /**
     * Opened from daoConfig in getContentView. It stays null if opening throws, because the
     * exception is only logged.
     */
    DbManager db;

    @Override
    public void configViews() {

    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
        View view = inflater.inflate(R.layout.fragment_collage, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager_collage);
        lila_search = (LinearLayout) view.findViewById(R.id.lila_search);
        banner = (Banner) view.findViewById(R.id.banner);
        appbar = (AppBarLayout) view.findViewById(R.id.appbar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        tv_compared_num = (TextView) view.findViewById(R.id.tv_compared_num);
        rela_top = (RelativeLayout) view.findViewById(R.id.rela_top);
        // The three click targets are all routed to onClick by view id.
        rela_top.setOnClickListener(this);
        rela_compared = (RelativeLayout) view.findViewById(R.id.rela_compared);
        rela_compared.setOnClickListener(this);
        fb_tool = (FloatingActionButton) view.findViewById(R.id.fb_tool);
        rela_tool = (RelativeLayout) view.findViewById(R.id.rela_tool);
        rela_tool.setOnClickListener(this);
        return view;
    }

    @Override
    public void attachView() {
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A banner impression is recorded with type 1 only when this fragment is visible,
                // the banner is on screen and the list is non-empty. The page position is used as
                // the index into bannerBeans.
                if (isVisible()) {
                    if (DesityUtil.isInScreen(getActivity(), banner)) {
                        if (bannerBeans != null && bannerBeans.size() > 0) {
                            AdventStatisticsUtil.statistics(bannerBeans.get(position).getId(), 1);
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // Pull-to-refresh works only when the app bar is fully expanded. Any collapse gives a
        // negative offset, for example -40, which disables it, so a downward swipe scrolls the bar
        // back instead of refreshing.
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            if (verticalOffset >= 0) {
                swipeRefreshLayout.setEnabled(true);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        });
        // A refresh only fetches the banner list again. The selected child is refreshed later, in
        // success, and the spinner is hidden after 1000 ms whatever the result.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            isOnRefreshListener = true;
            getadvents_url();
            swipeRefreshLayout.getHandler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 1000);
        });
    }

    @Override
    public void initDatas() {
        // Each child gets this fragment as its OnSelectSchoolFilter, so selections come back to
        // setOnSelectSchoolListener. Tab index plus one is used elsewhere as the SchoolSection
        // number, giving 1 to 4 for these tabs in this order.
        mFragments.add(new C_JuniorSchoolFragment(this));
        mFragments.add(new C_HighSchoolFragment(this));
        mFragments.add(new C_UniversityFragment(this));
        mFragments.add(new C_OverseasFragment(this));
        mTitles = new ArrayList<>();
        mTitles.add(getString(R.string.COLLAGEJUNIOR));
        mTitles.add(getString(R.string.COLLAGEHIGH));
        mTitles.add(getString(R.string.COLLAGEUNIVERSITY));
        mTitles.add(getString(R.string.COLLAGEOVERSEAS));
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
        // With four pages and a limit of 3, every page stays alive from any tab, so selections
        // kept by the children survive tab switches.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(mAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // When the tab changes, the badge switches to the new tab's selection and the tool
                // button gets a per-tab icon. On tab 3 the tool button is hidden instead.
                setTextCount(((BaseFragment) mFragments.get(position)).getSelectMap());
                rela_tool.setVisibility(View.VISIBLE);
                if (position == 0) {
                    fb_tool.setImageResource(R.mipmap.icon_tool);
                }
                if (position == 1) {
                    fb_tool.setImageResource(R.mipmap.icon_tool1);
                }
                if (position == 2) {
                    fb_tool.setImageResource(R.mipmap.icon_tool2);
                }
                if (position == 3) {
                    rela_tool.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewpager);
        lila_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        });
        // First banner load. isOnRefreshListener is still false, so no child refresh follows.
        getadvents_url();
    }

    public void getadvents_url() {
        // The tag must be set before the request, because success reads it to decide how to parse
        // the response.
        getInterfaceType = 1;
        Map<String, Object> params = new HashMap<>();
        params.put("type", "3");
        XUtilsUtil.get("https://webapi.campus.example/api/AdventInfo/GetBannerlist", params, CollageFragment.this);
    }

    @Override
    public void success(String result) {
        try {
            JSONObject json = JSON.parseObject(result);
            // Only status 0 is parsed. A response with another status skips the banner update but
            // still reaches the refresh step below.
            if (json.containsKey("status") && json.getIntValue("status") == 0) {
                if (getInterfaceType == 1) {
                    // If "list" is missing or empty, bannerBeans keeps its earlier value, so a
                    // previous banner set is shown again.
                    if (json.containsKey("list") && !TextUtils.isEmpty(json.getString("list"))) {
                        bannerBeans = JSON.parseArray(json.getJSONArray("list").toJSONString(), BannerBean.class);
                    }
                    List<String> imagalist = new ArrayList<>();
                    if (bannerBeans != null && bannerBeans.size() > 0) {
                        banner.setVisibility(View.VISIBLE);
                        for (BannerBean bean : bannerBeans) {
                            imagalist.add(bean.getImage());
                        }
                    } else {
                        banner.setVisibility(View.GONE);
                    }
                    // The banner is restarted even with an empty image list. In that case it has
                    // just been set to GONE.
                    banner.setImages(imagalist)
                            .setImageLoader(new GlideImageLoader())
                            .setOnBannerListener(this)
                            .start();
                }
            }
            // This runs after any response that parses. If parsing throws, control jumps to the
            // catch, so the flag stays true.
            if (isOnRefreshListener) {
                ((BaseFragment) mFragments.get(tabLayout.getSelectedTabPosition())).reFreshPage();
                isOnRefreshListener = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failed(String... args) {
        // Clearing the flag stops a later successful load from refreshing the tab for a refresh
        // that has already failed.
        if (isOnRefreshListener) {
            isOnRefreshListener = false;
        }
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    public void OnBannerClick(int position) {
        // Without a list, position cannot index anything.
        if (bannerBeans == null || bannerBeans.size() == 0) {
            return;
        }
        // A click is recorded with type 2. Views are recorded with type 1 in the page listener.
        AdventStatisticsUtil.statistics(bannerBeans.get(position).getId(), 2);
        String url = bannerBeans.get(position).getHref();
        NativeBean classinfo = bannerBeans.get(position).getAndroidClass();
        // A banner with a class name opens that activity, copying each param pair as an extra. An
        // unknown class name is only logged, so nothing opens. Otherwise the href opens in
        // WebViewActivity, but only if it is non-empty and LoginUtil reports a logged-in user.
        if (classinfo != null && !TextUtils.isEmpty(classinfo.getClassname())) {
            try {
                List<NativeBean.ParamBean> parmbean = classinfo.getParamsarr();
                Intent intent = new Intent(getActivity(), Class.forName(classinfo.getClassname()));
                if (parmbean != null && parmbean.size() > 0) {
                    for (int j = 0; j < parmbean.size(); j++) {
                        NativeBean.ParamBean bean = parmbean.get(j);
                        intent.putExtra(bean.getParam(), bean.getParamValue());
                    }
                }
                startActivity(intent);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (!LoginUtil.isLogin(getActivity())) {
                return;
            }
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("href", bannerBeans.get(position).getHref());
            startActivity(intent);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The selected child scrolls its own content to the top.
            case R.id.rela_top:
                ((BaseFragment) mFragments.get(tabLayout.getSelectedTabPosition())).scrollTop();
                break;
            case R.id.rela_compared:
                // The dialog title comes from the selected tab. The section number passed to the
                // dialog is the tab index plus one, so university (index 2) sends 3.
                String title = "";
                if (tabLayout.getSelectedTabPosition() == 0) {
                    title = getResources().getString(R.string.COLLAGEJUNIOR);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    title = getResources().getString(R.string.COLLAGEHIGH);
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    title = getResources().getString(R.string.COLLAGEUNIVERSITY);
                } else if (tabLayout.getSelectedTabPosition() == 3) {
                    title = getResources().getString(R.string.COLLAGEOVERSEAS);
                }
                comparedSchools = ((BaseFragment) mFragments.get(tabLayout.getSelectedTabPosition())).getSelectMap();
                CompareDialog compareDialog = new CompareDialog();
                // setCompareData is called after show and hands the dialog the open db. The dialog
                // also gets this fragment as its OnUpdata listener.
                compareDialog.show(getActivity().getSupportFragmentManager(), "compareDialog");
                compareDialog.setCompareData(title, comparedSchools, this, db, tabLayout.getSelectedTabPosition() + 1);
                break;
            case R.id.rela_tool:
                if (!LoginUtil.isLogin(getActivity())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // Tab 3 has no tool page and would send an empty href, but the page listener hides
                // this button on that tab.
                String url = "";
                if (tabLayout.getSelectedTabPosition() == 0) {
                    url = SoftApplication.mHtmlUrl.getHpdomin();
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    url = SoftApplication.mHtmlUrl.getZztool();
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    url = SoftApplication.mHtmlUrl.getGztool();
                }
                intent.putExtra("href", url);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void setOnupdataListener(String SchoolID) {
        try {
            // An empty SchoolID clears every saved school of the current section, for example
            // SchoolSection 2 on the high-school tab. Otherwise only that one school is deleted.
            // Database errors are only logged; the child and the badge are updated either way.
            if (TextUtils.isEmpty(SchoolID)) {
                db.delete(CollageBean.class, WhereBuilder.b("SchoolSection", "=", tabLayout.getSelectedTabPosition() + 1));
            } else {
                db.delete(CollageBean.class, WhereBuilder.b("SchoolID", "=", SchoolID));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        ((BaseFragment) mFragments.get(tabLayout.getSelectedTabPosition())).UpDataSelectSchool(SchoolID);
        comparedSchools = ((BaseFragment) mFragments.get(tabLayout.getSelectedTabPosition())).getSelectMap();
        setTextCount(comparedSchools);
    }

    @Override
    public void setOnSelectSchoolListener(List<CollageBean> collageBeans, CollageBean selectSchool) {
        // Selecting saves the school only when no row with its SchoolID exists, so repeated
        // selections never create duplicate rows. Deselecting deletes by SchoolID. A null school
        // only updates the badge.
        if (selectSchool != null) {
            try {
                if (selectSchool.isSelect()) {
                    List<CollageBean> collageBeanList = db.selector(CollageBean.class).where("SchoolID", "=", selectSchool.getSchoolID()).findAll();
                    if (collageBeanList == null || collageBeanList.size() == 0) {
                        db.saveOrUpdate(selectSchool);
                    }
                } else {
                    db.delete(CollageBean.class, WhereBuilder.b("SchoolID", "=", selectSchool.getSchoolID()));
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
        setTextCount(collageBeans);

    }

    /**
     * Also stores the list as comparedSchools. A null or empty list hides the badge with INVISIBLE, so
     * it keeps its layout space.
     */
    private void setTextCount(List<CollageBean> comparedData) {
        comparedSchools = comparedData;
        if (comparedData != null && comparedData.size() > 0) {
            // The count is shown as text, so three selected schools display "3".
            tv_compared_num.setVisibility(View.VISIBLE);
            tv_compared_num.setText("" + comparedData.size());
        } else {
            tv_compared_num.setText("");
            tv_compared_num.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The selection may have changed while the screen was away, so the badge is read again
        // from the selected tab. A null list leaves the badge as it was.
        comparedSchools = ((BaseFragment) mFragments.get(tabLayout.getSelectedTabPosition())).getSelectMap();
        if (comparedSchools != null) {
            setTextCount(comparedSchools);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // SoftApplication.schoolsection holds a pending tab index, with -1 meaning none. It is
        // reset after the jump, so later visibility changes do not move the pager again.
        if (isVisibleToUser && SoftApplication.schoolsection != -1) {
            viewpager.setCurrentItem(SoftApplication.schoolsection);
            SoftApplication.schoolsection = -1;
        }
    }
}
