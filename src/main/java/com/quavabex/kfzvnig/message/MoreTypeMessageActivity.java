/*
 * Shows the top-level message list, one row per message type, fetched in a single request with no
 * paging. onCreate runs initView, which builds the adapter over showMoreTypeMessageBeans and wires
 * retry and refresh, and then initData makes the first request. Each successful reply replaces the
 * list contents in place, skips null entries, and sets content or empty before notifying the
 * adapter. Failed requests and non-zero statuses show the error state. Tapping a row opens
 * MoreMessageActivity for that row's type, and onRestart reloads the list whenever the activity
 * comes back from being stopped.
 */
package com.quavabex.kfzvnig.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.message.adapter.MoreTypeMsgAdapter;
import com.quavabex.kfzvnig.message.bean.MoreTypeMessageBean;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * description ：消息
 */

@ContentView(R.layout.activity_message)
public class MoreTypeMessageActivity extends BaseActivity implements XUtilsUtil.GetDataCallback{

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rv_msg)
    private RecyclerView rv_msg;
    @ViewInject(R.id.msv_msg)
    private MultiStateView multiStateView;
    @ViewInject(R.id.swl_more_type_msg)
    private SwipeRefreshLayout swipeRefreshLayout;

    private MoreTypeMsgAdapter moreTypeMsgAdapter;
    private Context mContext = this;
    /**
     * Holds the last parsed reply list, which may contain null entries, or null when there was no
     * "list" array.
     */
    private List<MoreTypeMessageBean> moreTypeMessageBeans;
    /**
     * The adapter's backing list; it must stay the same instance, so replies clear and refill it.
     */
    private List<MoreTypeMessageBean> showMoreTypeMessageBeans;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData(){
        getGetNewList();
    }

    private  void initView(){
        // Created before the adapter because the adapter wraps this exact instance.
        if(showMoreTypeMessageBeans == null){
            showMoreTypeMessageBeans = new ArrayList<>();
        }
        tv_title.setText("消息");
        rv_msg.setHasFixedSize(true);
        rv_msg.setLayoutManager(new LinearLayoutManager(mContext));
        moreTypeMsgAdapter = new MoreTypeMsgAdapter(showMoreTypeMessageBeans);
        rv_msg.setAdapter(moreTypeMsgAdapter);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.colorAccent));
        moreTypeMsgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext,MoreMessageActivity.class);
                // The row's type is turned into a string by concatenation, because
                // MoreMessageActivity reads it with getStringExtra and switches on it.
                intent.putExtra("type",""+showMoreTypeMessageBeans.get(position).getType());
                startActivity(intent);
            }
        });
        multiStateView.setOnErrorClickListener(v -> getGetNewList());
        multiStateView.setOnEmptyClickListener(v -> getGetNewList());
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getGetNewList();
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getGetNewList();
        });

    }

    /**
     * 添加获取数据
     */
    private void getGetNewList() {
        // Every load, including pull-to-refresh and onRestart, covers the screen with the loading
        // state.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        // No parameters are sent; the endpoint returns the whole list at once.
        XUtilsUtil.get("https://webapi.learnhub.example/api/UserInfo/GetNewList", null, this);
    }


    @Event(R.id.back)
    private void backOnclick(View view){
        finish();
    }

    @Override
    public void success(String result) {
        try{
            JSONObject jsonObject = JSON.parseObject(result);
            swipeRefreshLayout.setRefreshing(false);
            if(jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0){
                if (jsonObject.containsKey("list") && jsonObject.getJSONArray("list") != null) {
                    moreTypeMessageBeans = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), MoreTypeMessageBean.class);
                } else {
                    moreTypeMessageBeans = null;
                }

                // Clearing the list first makes each reply replace the rows instead of adding to
                // them.
                if(showMoreTypeMessageBeans == null){
                    showMoreTypeMessageBeans = new ArrayList<>();
                }else if(showMoreTypeMessageBeans.size() > 0){
                    showMoreTypeMessageBeans.clear();
                }

                // Null entries are skipped. For example, [a, null, b] shows 2 rows. The content or
                // empty choice uses the raw size, so a list made only of nulls shows content with
                // zero rows.
                if(moreTypeMessageBeans != null && moreTypeMessageBeans.size() > 0){
                    for(int i = 0; i < moreTypeMessageBeans.size(); i++){
                        if(moreTypeMessageBeans.get(i) != null){
                            showMoreTypeMessageBeans.add(moreTypeMessageBeans.get(i));
                        }
                    }
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }else{
                    multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
                // Needed because the backing list was changed in place, which the adapter does not
                // detect by itself.
                moreTypeMsgAdapter.notifyDataSetChanged();

            }else{
                // A non-zero status shows the error state but keeps the previous rows in the list.
                multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        }catch (Exception e){
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
            // A parse failure also stops the spinner, because the earlier setRefreshing call may
            // not have been reached.
            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    @Override
    public void failed(String... result) {
        // A failed request keeps the previous rows and covers them with the error state.
        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(mContext,"数据加载失败",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the user returns to this screen, for example after leaving
        // MoreMessageActivity.
        getGetNewList();
    }
}
