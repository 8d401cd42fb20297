/*
 * Shows a pager of five child tabs: an attention page, a change page and three headline pages that
 * differ only in their "ctype" argument (1, 2 and 3). Pull-to-refresh and hide/show changes are
 * passed on to whichever tab is selected. initDatas and attachView use the views that
 * getContentView binds, so they depend on it having run first.
 */
package com.quavabex.kfzvnig.change;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseFragment;
import com.quavabex.kfzvnig.home.adapter.MyPagerAdapter;
import com.quavabex.kfzvnig.home.child_fragment.attention.H_AttentionFragment;
import com.quavabex.kfzvnig.home.child_fragment.change.H_ChangeFragment;
import com.quavabex.kfzvnig.home.child_fragment.headline.H_HeadLineFragment;

import java.util.ArrayList;
import java.util.List;

public class ChangeFragment extends BaseFragment {
    private SwipeRefreshLayout swipeRefreshLayout;
    private TabLayout tabLayout;
    private ViewPager viewpager;
    /**
     * The order here must match mTitles, because the adapter pairs fragments and titles by index.
     * The refresh and visibility handlers also look up the child by the selected tab position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private List<String> mTitles;


    @Override
    public void configViews() {

    }
    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change, container, false);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(),R.color.colorAccent));
        tabLayout=(TabLayout)view.findViewById(R.id.tabLayout);
        viewpager=(ViewPager) view.findViewById(R.id.viewpager_change);
        return view;
    }

    @Override
    public void initDatas() {
        mFragments.add(new H_AttentionFragment());
        mFragments.add(new H_ChangeFragment());
        H_HeadLineFragment h_headLineFragment=new H_HeadLineFragment();
        Bundle bundle=new Bundle();
        // Each headline page gets the same hideTop value. Only ctype differs, so the three
        // H_HeadLineFragment instances load different feeds from one class.
        bundle.putBoolean("hideTop",false);
        bundle.putInt("ctype",1);
        h_headLineFragment.setArguments(bundle);
        mFragments.add(h_headLineFragment);

        H_HeadLineFragment h_headLineFragment1=new H_HeadLineFragment();
        Bundle bundle1=new Bundle();
        bundle1.putBoolean("hideTop",false);
        bundle1.putInt("ctype",2);
        h_headLineFragment1.setArguments(bundle1);
        mFragments.add(h_headLineFragment1);

        H_HeadLineFragment h_headLineFragment2=new H_HeadLineFragment();
        Bundle bundle2=new Bundle();
        bundle2.putBoolean("hideTop",false);
        bundle2.putInt("ctype",3);
        h_headLineFragment2.setArguments(bundle2);
        mFragments.add(h_headLineFragment2);
        mTitles=new ArrayList<>();
        mTitles.add("关注");
        mTitles.add("机会");
        mTitles.add("头条");
        mTitles.add("名师说");
        mTitles.add("名校说");
        // ViewPager keeps this many pages alive on each side of the current one. With five pages
        // and a limit of 4, every page is in range from any tab, so no page is destroyed while
        // switching.
        viewpager.setOffscreenPageLimit(4);
        mAdapter=new MyPagerAdapter(getChildFragmentManager(),mFragments,mTitles);
        viewpager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewpager);
        // This opens on index 2, the first headline page (ctype 1). It must come after
        // setupWithViewPager, because the tabs are built from the adapter.
        tabLayout.getTabAt(2).select();
    }

    @Override
    public void attachView() {
        // The selected child reloads itself. The spinner is cleared after a fixed 1000 ms, whether
        // or not the child has finished loading.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            ((BaseFragment)mFragments.get(tabLayout.getSelectedTabPosition())).reFreshPage();
            swipeRefreshLayout.getHandler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 1000);
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the selected child is told about the change, with visible = !hidden. Children on
        // other tabs are not notified.
        super.onHiddenChanged(hidden);
        ((BaseFragment)mFragments.get(tabLayout.getSelectedTabPosition())).visibleChange(!hidden);
    }

}
