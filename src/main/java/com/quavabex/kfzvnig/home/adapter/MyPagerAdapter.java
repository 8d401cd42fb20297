/*
 * Serves a ViewPager's fragment pages from a caller-supplied list and their titles from a parallel
 * list. Both lists are held by reference, not copied, so later changes to them show after
 * notifyDataSetChanged. The page count comes only from the fragment list, and titles are looked up
 * by the same position.
 */
package com.quavabex.kfzvnig.home.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * fragment类型控制类
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<Fragment> mFragments;
    List<String> mTitles;

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list or a position past its end falls back to the superclass title, e.g.
        // three fragments with two titles leaves index 2 on the default.
        if (mTitles != null && position < mTitles.size()) {
            return mTitles.get(position);
        }
        return super.getPageTitle(position);
    }

    /**
     * 设置指定下标的Title
     * @param position
     * @param title
     */
    public void setPageTitle(int position, String title) {
        if (position >= 0 && position < mTitles.size()) {
            mTitles.set(position, title);
            //刷新Title的显示
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        getPageTitle(position);
        return fragment;
    }
}
