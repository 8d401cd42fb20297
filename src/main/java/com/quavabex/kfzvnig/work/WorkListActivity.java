/*
 * Shows two tabs of work lists, pending and submitted, in a ViewPager tied to a TabLayout. Each
 * tab is a WorkListFragment built from the same numeric id and a status code, 1 for pending and 2
 * for submitted. The adapter hands out these prebuilt fragments. The TabLayout takes its labels
 * from getPageTitle.
 */
package com.quavabex.kfzvnig.work;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.work.fragment.WorkListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品 列表页面
 */
public class WorkListActivity extends BaseActivity {
    /**
     * Kept as a field, although it is only used during initViews.
     */
    private TextView title;
    /**
     * Position i in fragments pairs with position i in titles. Both lists are filled once, in
     * matching order, and the adapter indexes both by the same position.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_list);
        initViews();
    }
    private void initViews(){
        ImageButton imageButton = (ImageButton) findViewById(R.id.img_back);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorkListActivity.this.finish();
            }
        });
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.work_list);
        fragments = new ArrayList<Fragment>();
        // The second argument is the status code. 1 means "待提交" (not yet submitted) and 2 means
        // "已提交" (submitted), matching titles index 0 and 1.
        fragments.add(new WorkListFragment(getId(), 1));
        fragments.add(new WorkListFragment(getId(), 2));
        titles = new ArrayList<String>();
        titles.add("待提交");
        titles.add("已提交");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_work_list);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches
        // RESUMED; neighbouring pages stop at STARTED.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @Override
            public Fragment getItem(int position) {
                // Returns the same instances that were built above instead of creating new ones,
                // so getCount() and getItem() stay in step with the fixed two-element list.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_work_list);
        //tablayout关联viewpager并自动使用viewpager的标题
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Yields 0 when the intent carries no "id" extra; a banner gives it as a string.
     */
    private int getId(){
        String id = getIntent().getStringExtra("id");
        // An id that is present but not numeric, such as "abc", makes Integer.parseInt throw
        // NumberFormatException and is not caught here. "42" yields 42.
        return TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
    }
}
