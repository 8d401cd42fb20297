/*
 * Shows the consumption record as a paged list: each request sends the current page number, and
 * success either replaces the list (page 1) or appends to it (later pages). Pull-to-refresh resets
 * to page 1, scrolling to the end loads the next page, and the error or empty views retry the
 * current page. The activity is its own network callback, so indexPage is shared state that
 * success and failed read to choose between whole-screen states and load-more states. Tapping a
 * row opens ExpenseRecordDetailActivity with that row's order number and type.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.my.adapter.ExpenseRecordAdapter;
import com.quavabex.kfzvnig.my.bean.ExpenseRecordBean;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.quavabex.kfzvnig.view.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *  消费记录
 */
@ContentView(R.layout.activity_message)
public class ExpenseRecordActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {
    private Context mContext;

    @ViewInject(R.id.multiStateView)
    private MultiStateView mMultiStateView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rv_msg)
    private RecyclerView rv_msg;
    @ViewInject(R.id.swipeRefreshLayout)
    private VerticalSwipeRefreshLayout swipeRefreshLayout;

    private List<ExpenseRecordBean> showExpenseRecordBeans;
    private ExpenseRecordAdapter expenseRecordAdapter;

    private Intent intent;
    /**
     * Marks which request a response belongs to: success only parses when it is 1, and getTaskList
     * sets it before every request.
     */
    private int getInterfaceType=1;
    /**
     * One-based page number sent as PageIndex. Load-more raises it, refresh resets it to 1, and
     * failed lowers it again when a later page fails.
     */
    private int indexPage=1;

    public ExpenseRecordActivity() {
        this.mContext=this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }
    private void initView(){
        tv_title.setText("消费记录");


        rv_msg.setHasFixedSize(true);
        rv_msg.setLayoutManager(new LinearLayoutManager(this));
        if(showExpenseRecordBeans==null){
            showExpenseRecordBeans=new ArrayList<>();
        }
        // The adapter is backed by this same list object, so later clear and addAll calls show
        // only after notifyDataSetChanged.
        expenseRecordAdapter=new ExpenseRecordAdapter(showExpenseRecordBeans);
        rv_msg.setAdapter(expenseRecordAdapter);
        // Increments the page before requesting, so the first scroll to the end asks for page 2,
        // the next for page 3.
        expenseRecordAdapter.setOnLoadMoreListener(() -> {
            indexPage++;
            getTaskList();
        }, rv_msg);
        expenseRecordAdapter.setEnableLoadMore(true);

        expenseRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                intent=new Intent(ExpenseRecordActivity.this,ExpenseRecordDetailActivity.class);
                // The extras "orderno" and "type" are the keys the detail screen reads back.
                intent.putExtra("orderno",showExpenseRecordBeans.get(position).getOrderno());
                intent.putExtra("type",showExpenseRecordBeans.get(position).getType());
                startActivity(intent);
            }
        });

        mMultiStateView.setOnErrorClickListener(v -> getTaskList());
        mMultiStateView.setOnEmptyClickListener(v->getTaskList());

        swipeRefreshLayout.setOnRefreshListener(() -> {
            indexPage = 1;
            getTaskList();
        });
    }

    private void initData(){
        getTaskList();
    }

    private void getTaskList() {
        getInterfaceType = 1;
        // Switches the whole view to LOADING for every page, including load-more requests; setData
        // or failed then moves it to another state.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("PageIndex", indexPage);
        XUtilsUtil.get("https://webapi.learning-portal.example/api/Order/ConsumptionRecord", params, this);
    }

    @Event(value = {R.id.iv_back})
    private void setBackOnClick(View v) {
        finish();
    }

    @Override
    public void success(String ret) {
        try {
            JSONObject jsonObject = JSON.parseObject(ret);
            swipeRefreshLayout.setRefreshing(false);
            if (jsonObject.containsKey("status")
                    && jsonObject.getIntValue("status") == 0) {
                List<ExpenseRecordBean> showDatas = null;
                if (getInterfaceType == 1) {
                    JSONArray exercisesArray=null;
                    if(jsonObject.containsKey("list")){
                        exercisesArray=jsonObject.getJSONArray("list");
                    }
                    if (exercisesArray != null) {
                        showDatas= JSONObject.parseArray(exercisesArray.toJSONString(),ExpenseRecordBean.class);
                    }

                     // Only page 1 empties the list first, so a refresh replaces old rows while
                     // later pages are appended after them.
                     if(showExpenseRecordBeans!=null&&showExpenseRecordBeans.size()>0&&indexPage==1){
                        showExpenseRecordBeans.clear();
                    }
                    if(showDatas!=null){
                        showExpenseRecordBeans.addAll(showDatas);
                    }
                    expenseRecordAdapter.notifyDataSetChanged();
                    setData(showDatas);
                }

            } else {
                failed();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A parse error on page 1 shows the empty view; on a later page it ends load-more
            // instead of marking it failed.
            if(getInterfaceType==1){
                if(indexPage==1){
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }else{
                    expenseRecordAdapter.loadMoreEnd();
                }
            }
        }

    }
    /**
     * Picks the screen state from the adapter's whole list, then the load-more state from this
     * page alone. A page of fewer than 10 rows, say 7, is taken as the last and ends load-more,
     * while exactly 10 leaves it open for the next page.
     */
    private void setData(List<ExpenseRecordBean> showDatas){

        if (expenseRecordAdapter.getData() != null && expenseRecordAdapter.getData().size() < 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }else{
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
        if (showDatas.size() < 10) {
            expenseRecordAdapter.loadMoreEnd(true);
        } else {
            expenseRecordAdapter.loadMoreComplete();
        }
    }

    @Override
    public void failed(String... errInfo) {
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
        // Only a failure on page 1 switches to ERROR and stops the spinner. A later page shows
        // the list again, steps back one page and marks load-more as failed so it can be retried.
        if(indexPage==1){
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            swipeRefreshLayout.setRefreshing(false);
        }else{
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            indexPage--;
            expenseRecordAdapter.loadMoreFail();
        }
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }
}
