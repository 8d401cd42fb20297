/*
 * Shows the user's collections as five tabs over a ViewPager, each a CollectionFragment created
 * with a category argument from "0" to "4" and with this activity as its listener. An edit button
 * switches edit mode on all pages by sending an actioncollectionedit broadcast with an iseditor
 * flag. Switching tabs always broadcasts false and resets the button label. Fragments call back
 * setTitleSizeOnListener, which refreshes the pager and puts the button label back to edit.
 * Analytics page tracking starts in onCreate and ends in onDestroy.
 */
package com.quavabex.kfzvnig.my;

import android.content.Context;
import android.content.Intent;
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
import com.quavabex.kfzvnig.my.fragment.CollectionFragment;
import com.quavabex.kfzvnig.my.interfaceListener.TitleCollectionInterfaceListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tab_viewpage)
public class MyCollectionActivity extends BaseActivity implements TitleCollectionInterfaceListener{

    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    @ViewInject(R.id.tablayout)
    private TabLayout tablayout;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_editor)
    private TextView tv_editor;
    private FragmentStatePagerAdapter fragmentStatePagerAdapter;

    private Context mContext=this;
    private List<Fragment> mFragments=null;//fragment集合
    private List<String> mTitles = null;//标题数据集

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JAnalyticsInterface.onPageStart(this,getResources().getString(R.string.JGCOLLECTION));
        initView();
    }

    private void initView(){
        //标题初始化
        tv_title.setText("我的收藏");

        //fragment初始化
        mFragments=new ArrayList<>();
        // Passing this gives each fragment the callback that reaches setTitleSizeOnListener.
        mFragments.add(CollectionFragment.newInstance("0",this));
        mFragments.add(CollectionFragment.newInstance("1",this));
        mFragments.add(CollectionFragment.newInstance("2",this));
        mFragments.add(CollectionFragment.newInstance("3",this));
        mFragments.add(CollectionFragment.newInstance("4",this));

        //tab初始化
        mTitles=new ArrayList<>();
        mTitles.add("全部");
        mTitles.add("文章");
        mTitles.add("视频");
        mTitles.add("课程");
        mTitles.add("活动");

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
        // With five pages, a limit of 4 keeps every page alive once it is created.
        viewpager.setOffscreenPageLimit(4);
        viewpager.setAdapter(fragmentStatePagerAdapter);
        tablayout.setupWithViewPager(viewpager);
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Entering or leaving a tab ends edit mode first, so a page never opens in edit
                // mode; the newly selected page then reloads.
                sendbroadcastreceive(false);
                ((BaseFragment)mFragments.get(tab.getPosition())).reFreshPage();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                sendbroadcastreceive(false);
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

    @Event(value = {R.id.tv_editor})
    private void setEditOnClick(View view){
        // The label itself holds the mode: the edit label turns into the done label and broadcasts
        // true, and the done label turns back and broadcasts false. Any other text does nothing.
        String editStr=tv_editor.getText().toString();
        if(editStr.equals("编辑")){
            tv_editor.setText("完成");
            sendbroadcastreceive(true);
        }else if (editStr.equals("完成")){
            tv_editor.setText("编辑");
            sendbroadcastreceive(false);
        }
    }

    /**
     * 发送广播
     * @param isEditor 是否编辑
     */
    private void sendbroadcastreceive(boolean isEditor){
        // Ending edit mode also restores the edit label, so the button matches the broadcast
        // state.
        if(!isEditor)tv_editor.setText("编辑");
        // Receivers must listen for the actioncollectionedit action and read the iseditor extra.
        Intent intent=new Intent("actioncollectionedit");
        intent.putExtra("iseditor",isEditor);
        sendBroadcast(intent);
    }

    @Override
    public void setTitleSizeOnListener() {
        // Rebuilds the pager's pages and resets the label to edit without sending a broadcast.
        fragmentStatePagerAdapter.notifyDataSetChanged();
        tv_editor.setText("编辑");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JAnalyticsInterface.onPageEnd(this,getResources().getString(R.string.JGCOLLECTION));
    }
}
