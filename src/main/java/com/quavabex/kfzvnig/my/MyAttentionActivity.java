/*
 * Shows the user's followed items as five tabs over a ViewPager, each tab an AttentionFragment
 * created with a category argument from "0" to "4". The pager adapter reads the fragment list and
 * the title list by the same index, so the two must keep the same length and order. Selecting a
 * tab asks its fragment to reload through reFreshPage. Analytics page tracking starts in onCreate
 * and ends in onDestroy under the same page name.
 */
package com.quavabex.kfzvnig.my;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.android.material.tabs.TabLayout;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.base.BaseFragment;
import com.quavabex.kfzvnig.my.fragment.AttentionFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的关注
 */
@ContentView(R.layout.activity_tab_viewpage)
public class MyAttentionActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JAnalyticsInterface.onPageStart(this,getResources().getString(R.string.JGMYATT));
        initView();
    }

    @ViewInject(R.id.tablayout)
    private TabLayout tablayout;
    @ViewInject(R.id.tv_editor)
    private TextView tv_editor;
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    private FragmentStatePagerAdapter fragmentStatePagerAdapter;
    private List<Fragment> mFragments=null;//fragment集合
    private List<String> mTitles = null;//标题数据集

    private void initView(){
        tv_title.setText("我的关注");
        // The edit button of the shared tab layout is hidden here but still keeps its space.
        tv_editor.setVisibility(View.INVISIBLE);
        mFragments=new ArrayList<>();
        // The fragment at index i pairs with the title at index i in mTitles.
        mFragments.add(AttentionFragment.newInstance("0"));
        mFragments.add(AttentionFragment.newInstance("1"));
        mFragments.add(AttentionFragment.newInstance("2"));
        mFragments.add(AttentionFragment.newInstance("3"));
        mFragments.add(AttentionFragment.newInstance("4"));

        //tab初始化
        mTitles=new ArrayList<>();
        mTitles.add("全部");
        mTitles.add("作者");
        mTitles.add("名师");
        mTitles.add("机构");
        mTitles.add("院校");
        setAdapter();
    }
    private void setAdapter() {
        fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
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
        };
        // With five pages, a limit of 4 keeps every page alive once it is created, so switching
        // tabs does not rebuild fragments.
        viewpager.setOffscreenPageLimit(4);
        viewpager.setAdapter(fragmentStatePagerAdapter);
        tablayout.setupWithViewPager(viewpager);
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The cast requires every page to be a BaseFragment; each selection makes that tab
                // reload its data.
                BaseFragment baseFragment=(BaseFragment)mFragments.get(tab.getPosition());
                baseFragment.reFreshPage();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Event(value = {R.id.header_back})
    private void setBackOnClick(View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JAnalyticsInterface.onPageEnd(this,getResources().getString(R.string.JGMYATT));
    }
}
