/*
 * Lists the messages of one type in a paged, pull-to-refresh list. onCreate runs initView before
 * initData, so the adapter and all listeners exist before initData reads the "type" extra, sets
 * the title and loads page 1. indexPage is the shared cursor: load-more raises it, refresh resets
 * it to 1, and the callbacks use it to choose between replacing and appending rows, and between a
 * full-screen state and the adapter footer on failure. The adapter is built on
 * showMoreTypeMessageBeans, so that list is changed in place and followed by notifyDataSetChanged.
 * Tapping a row opens MessageDetailActivity with the type and that row's id.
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
import com.quavabex.kfzvnig.message.adapter.MoreMsgAdapter;
import com.quavabex.kfzvnig.message.bean.MoreTypeMessageBean;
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
 * description ：消息
 */

@ContentView(R.layout.activity_message)
public class MoreMessageActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rv_msg)
    private RecyclerView rv_msg;
    @ViewInject(R.id.msv_more_msg)
    private MultiStateView mMultiStateView;
    @ViewInject(R.id.swl_more_msg)
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds only the most recently parsed page, or null when the reply had no "list" array.
     */
    private List<MoreTypeMessageBean> moreTypeMessageBeans;
    private Context mContext = this;
    /**
     * 1-based number of the page most recently requested; both the request and the callbacks read
     * it.
     */
    private int indexPage = 1;
    /**
     * Starts at 0 and is set only from "totalCount". If no reply carries that field, indexPage (at
     * least 1) is always >= it, so load-more ends after every page.
     */
    private int PAGE_COUNT;
    /**
     * The list the adapter was built on. It is only cleared and appended, never replaced after
     * initView, so the adapter always sees the current rows.
     */
    private List<MoreTypeMessageBean> showMoreTypeMessageBeans;
    private String type = "";
    private MoreMsgAdapter moreMsgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {

        type = getIntent().getStringExtra("type");
        String title = "";
        // A missing "type" extra would make this switch throw NullPointerException; codes with no
        // case leave the title empty.
        switch (type) {
            case "1":
                title = "系统通知";
                break;
            case "4":
                title = "积分通知";
                break;
            case "6":
            case "7":
                title = "机构消息";
                break;
            case "10":
                title = "评论评价通知";
                break;
            case "11":
                title = "院校消息";
                break;
            case "12":
                title = "订单通知";
                break;
        }
        tv_title.setText(title);
        getDappNewList();
    }

    private void initView() {
        // Created here because the adapter below must be built on this exact list instance.
        if (showMoreTypeMessageBeans == null) {
            showMoreTypeMessageBeans = new ArrayList<>();
        }
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.colorAccent));
        rv_msg.setHasFixedSize(true);
        rv_msg.setLayoutManager(new LinearLayoutManager(mContext));
        moreMsgAdapter = new MoreMsgAdapter(showMoreTypeMessageBeans);
        moreMsgAdapter.setType(type);
        rv_msg.setAdapter(moreMsgAdapter);
        moreMsgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, MessageDetailActivity.class);
                intent.putExtra("type", type);
                // The position indexes showMoreTypeMessageBeans directly, which works because the
                // adapter wraps that same list.
                intent.putExtra("id", "" + showMoreTypeMessageBeans.get(position).getId());
                startActivity(intent);
            }
        });
        // Retries reuse the current indexPage. This class shows the error and empty states only
        // when indexPage is 1, so a retry always reloads the first page.
        mMultiStateView.setOnErrorClickListener(v -> getDappNewList());
        mMultiStateView.setOnEmptyClickListener(v -> getDappNewList());
        // The page number is raised before the request. Both failure paths lower it again, so the
        // next attempt asks for the same page.
        moreMsgAdapter.setOnLoadMoreListener(() -> {
            indexPage++;
            getDappNewList();
        }, rv_msg);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes success clear the old rows instead of appending to them.
                indexPage = 1;

                getDappNewList();
            }
        });
    }

    /**
     * 添加获取数据
     */
    private void getDappNewList() {
        // Only the first page covers the screen with loading; later pages show progress through
        // the adapter's load-more footer.
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        Map<String, Object> MapData = new HashMap<>();
        // The page number is sent as a string, next to the message type code.
        MapData.put("pageIndex", indexPage + "");
        MapData.put("type", type);
        XUtilsUtil.get("https://webapi.learnhub.example/api/UserInfo/DappNewList", MapData, this);
    }

    @Event(R.id.back)
    private void backOnclick(View view) {
        finish();
    }

    @Override
    public void success(String result) {
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            swipeRefreshLayout.setRefreshing(false);
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
                if (jsonObject.containsKey("list") && jsonObject.getJSONArray("list") != null) {
                    moreTypeMessageBeans = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), MoreTypeMessageBean.class);
                } else {
                    moreTypeMessageBeans = null;
                }
                // The first page replaces the rows. For example, with 20 rows shown, a refresh
                // that returns 10 leaves 10 rows.
                if (indexPage == 1 && showMoreTypeMessageBeans != null && showMoreTypeMessageBeans.size() > 0) {
                    showMoreTypeMessageBeans.clear();
                }
                // A reply without a "list" array adds nothing but still runs setData, which can
                // then show the empty state on page 1.
                if (moreTypeMessageBeans != null) {
                    showMoreTypeMessageBeans.addAll(moreTypeMessageBeans);
                }
                // Compared with indexPage in setData to decide whether more pages remain.
                if (jsonObject.containsKey("totalCount")) {
                    PAGE_COUNT = jsonObject.getIntValue("totalCount");
                }
                setData(indexPage == 1);
                moreMsgAdapter.notifyDataSetChanged();
            } else if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            } else {
                // Undoes the load-more increment so that a retry asks for the same page again.
                indexPage--;
                moreMsgAdapter.loadMoreFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If parsing throws on page 1, the empty state is shown. On later pages load-more
            // simply ends, and indexPage keeps its raised value.
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                moreMsgAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * On a refresh, chooses empty or content from the size of the whole shown list. Then compares
     * indexPage with PAGE_COUNT to end or continue load-more. With PAGE_COUNT 3, page 2 calls
     * loadMoreComplete and another page can load; page 3 calls loadMoreEnd.
     */
    private void setData(boolean isRefresh) {
        if (isRefresh) {
            if (showMoreTypeMessageBeans.size() < 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        }

        if (indexPage >= PAGE_COUNT) {
            moreMsgAdapter.loadMoreEnd(isRefresh);
        } else {
            moreMsgAdapter.loadMoreComplete();
        }
    }

    @Override
    public void failed(String... result) {
        // The refresh spinner is stopped on failure whichever page was requested.
        swipeRefreshLayout.setRefreshing(false);
        // A failed later page keeps the rows already loaded and marks the load-more footer failed.
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            // The same rollback as the non-zero status branch in success.
            indexPage--;
            moreMsgAdapter.loadMoreFail();
        }
        // The toast appears for both first-page and later-page failures.
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancellation is ignored, so any refresh spinner or footer state is left as it was.
     */
    @Override
    public void cancel(Callback.CancelledException cex) {

    }
}
