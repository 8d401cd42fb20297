/*
 * Builds the card voucher screen: three CarFragment pages, created with the arguments "0", "1" and
 * "2", sit in a ViewPager. The tabs take their labels from mTitles at the same positions. onCreate
 * reports the page start to JAnalytics and onDestroy reports its end with the same string
 * resource, so the two calls bracket the activity's life.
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
import com.quavabex.kfzvnig.my.fragment.CarFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *  卡券包
 */
@ContentView(R.layout.activity_cardvoucher)
public class CardVoucherActivity extends BaseActivity{
    @ViewInject(R.id.tablayout)
    private TabLayout tablayout;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.viewpager_card)
    private ViewPager viewpager_card;


    /**
     * Holds the three fragments built once in initView. The adapter hands out these same instances
     * rather than creating new ones, so indexes 0, 1 and 2 must stay aligned with mTitles.
     */
    private List<Fragment> mFragments;
    private List<String> mTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JAnalyticsInterface.onPageStart(this,getResources().getString(R.string.JGCARD));
        initView();
    }

    private void initView(){
        tv_title.setText("卡券包");

        mFragments = new ArrayList<>();
        CarFragment unusedFragment = CarFragment.newInstance("0");
        CarFragment usedFragment = CarFragment.newInstance("1");
        CarFragment overdueFragment = CarFragment.newInstance("2");
        mFragments.add(unusedFragment);
        mFragments.add(usedFragment);
        mFragments.add(overdueFragment);

        mTitles = new ArrayList<>();
        mTitles.add(" 未使用");
        mTitles.add(" 已使用");
        mTitles.add(" 已过期");


        // With a limit of 2, both neighbours of any page are kept, so all three pages stay
        // attached while swiping.
        viewpager_card.setOffscreenPageLimit(2);
        viewpager_card.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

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

        // Creates one tab per adapter page, labelled from getPageTitle, and keeps tab selection
        // and swiping in step.
        tablayout.setupWithViewPager(viewpager_card);
    }

    @Event(value = {R.id.iv_back})
    private void setBackOnClick(View v) {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JAnalyticsInterface.onPageEnd(this,getResources().getString(R.string.JGCARD));
    }
}
