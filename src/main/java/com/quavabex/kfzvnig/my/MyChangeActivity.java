/*
 * Lists the user's activity sign-ups page by page, with pull-to-refresh and load-more.
 * getMyActivitySign requests the page held in indexPage. success replaces the list on page 1 or
 * appends on later pages, refreshes the adapter and lets setData choose the screen state and
 * footer. failed shows a toast, then shows the error view for page 1 or steps back a page for
 * later ones. Tapping a row opens a result-detail screen chosen by the row's type and passes its
 * order number.
 */
package com.quavabex.kfzvnig.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.ExperienceResultDetailActivity;
import com.quavabex.kfzvnig.details.group.GroupSignResultDetailActivity;
import com.quavabex.kfzvnig.my.adapter.MyChangeAdapter;
import com.quavabex.kfzvnig.my.bean.MyChangeBean;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的报名
 */
@ContentView(R.layout.activity_message)
public class MyChangeActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rv_msg)
    private RecyclerView rv_msg;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(com.quavabex.kfzvnig.R.id.multistateview)
    private MultiStateView mMultiStateView;
    private Context mContext = this;

    private Intent intent;

    private List<MyChangeBean> showMyChangeBeans;
    private MyChangeAdapter myChangeAdapter;

    /**
     * Set to 1 before each request; success handles a response only while it is 1.
     */
    private int getInterfaceType = 1;
    /**
     * 1-based page number; pull-to-refresh resets it to 1 and load-more raises it.
     */
    private int indexPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JAnalyticsInterface.onPageStart(this,getResources().getString(R.string.JGCHANGE));
        initView();
        initData();
    }

    private void initView() {
        tv_title.setText("我的机会");
        rv_msg.setHasFixedSize(true);
        rv_msg.setLayoutManager(new LinearLayoutManager(this));
        if (showMyChangeBeans==null){
            showMyChangeBeans=new ArrayList<>();
        }
        myChangeAdapter = new MyChangeAdapter(showMyChangeBeans);
        rv_msg.setAdapter(myChangeAdapter);
        // Load-more starts disabled and is turned on only once a full page of 10 arrives or a
        // request fails.
        myChangeAdapter.setOnLoadMoreListener(() -> {
            indexPage+=1;
            getMyActivitySign();
        },rv_msg);
        myChangeAdapter.setEnableLoadMore(false);
        myChangeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyChangeBean myChangeBean=showMyChangeBeans.get(position);
                // Type 1 opens the experience result detail and type 2 the group sign-up result
                // detail; any other type ignores the tap.
                if(myChangeBean.getCtype()==1){
                    intent=new Intent(MyChangeActivity.this, ExperienceResultDetailActivity.class);
                }else if (myChangeBean.getCtype()==2){
                    intent=new Intent(MyChangeActivity.this, GroupSignResultDetailActivity.class);
                }else {
                    return;
                }
                // Both detail screens receive the record's order number under orderno.
                intent.putExtra("orderno",myChangeBean.getOrderno());
                startActivity(intent);
            }
        });

        mMultiStateView.setOnErrorClickListener(v -> {
            getMyActivitySign();
        });

        mMultiStateView.setOnEmptyClickListener(v -> {
            getMyActivitySign();
        });

        // A refresh restarts from page 1; success then clears the old records before adding the
        // new ones.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            indexPage=1;
            getMyActivitySign();
        });
    }

    private void initData(){
        getMyActivitySign();
    }

    /**
     * 获取我的报名
     */
    private void getMyActivitySign() {
        getInterfaceType = 1;
        // Every request, later pages included, first switches the screen to loading; setData or
        // failed then sets it back.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        Map<String, Object> map = new HashMap<>();
        // PageIndex is sent as an integer here.
        map.put("PageIndex", indexPage);
        XUtilsUtil.get("https://webapi.learnapp.example/api/Activity/MyActivitySign", map, this);
    }

    @Event(value = {R.id.header_back})
    private void setBackOnClick(View view) {
        finish();
    }

    @Override
    public void success(String json) {
        try {
            // The refresh spinner is stopped before parsing, and failed stops it again on the
            // error paths.
            swipeRefreshLayout.setRefreshing(false);
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.containsKey("status")) {
                if (jsonObject.getIntValue("status") == 0) {
                    if (getInterfaceType == 1) {
                        List<MyChangeBean> myChangeBeans=null;
                        if (jsonObject.containsKey("list") ){
                            if (jsonObject.getJSONArray("list")!=null)
                                myChangeBeans=JSONObject.parseArray(jsonObject.getJSONArray("list").toJSONString(), MyChangeBean.class);
                        }
                        // Page 1 replaces the list: a refresh that returns 4 records leaves
                        // exactly those 4.
                        if (indexPage==1 && showMyChangeBeans!=null && showMyChangeBeans.size()>0){
                            showMyChangeBeans.clear();
                        }
                        if (myChangeBeans!=null){
                            showMyChangeBeans.addAll(myChangeBeans);
                        }
                        myChangeAdapter.notifyDataSetChanged();
                        setData(myChangeBeans);
                    }
                } else {
                    failed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            failed();
        }
    }

    private void setData(List<MyChangeBean> myChangeBeans){
        // The content view shows whenever the adapter holds records; the empty view shows only
        // when page 1 has none.
        if(myChangeAdapter.getData()!=null && myChangeAdapter.getData().size()>0){
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }else {
            if (indexPage==1) mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
        // A page with fewer than 10 records, or none at all, ends load-more; 10 or more enables it
        // and waits for the next scroll.
        if(myChangeBeans==null || myChangeBeans.size()<10){
            myChangeAdapter.loadMoreEnd(false);
        }else {
            myChangeAdapter.setEnableLoadMore(true);
            myChangeAdapter.loadMoreComplete();
        }
    }

    @Override
    public void failed(String... code) {
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
        // Load-more is re-enabled after a failure. A failed later page steps back one page and
        // marks the footer failed, so tapping it retries that page.
        myChangeAdapter.setEnableLoadMore(true);
        if (indexPage==1) mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        else {
            // After a later-page failure, the records already loaded stay visible.
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            indexPage-=1;
            myChangeAdapter.loadMoreFail();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JAnalyticsInterface.onPageEnd(this,getResources().getString(R.string.JGCHANGE));
    }
}
