/*
 * Lists the users invited by the current user page by page, plus running totals of invitees and
 * points, in a RecyclerView with load-more. indexPage starts at 1; a load-more raises it before
 * requesting, and failed() lowers it again so that a retry asks for the same page. success()
 * appends each page to showBeInviteBeans, the list the adapter holds, and setData decides whether
 * more pages exist by comparing the page's size with ConfigurationUtil.PAGECOUNT. Only the first
 * page drives the full-screen loading, empty and error states.
 */
package com.quavabex.kfzvnig.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.setting.adapter.BeInviteDetailAdapter;
import com.quavabex.kfzvnig.setting.bean.BeInviteBean;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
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

@ContentView(R.layout.activity_invite_detail)
public class InviteDetailActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {

    @ViewInject(R.id.multiStateView)
    private MultiStateView mMultiStateView;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_knowledge_count)
    private TextView tv_knowledge_count;
    @ViewInject(R.id.tv_people_count)
    private TextView tv_people_count;

    @ViewInject(R.id.ibtn_rules)
    private ImageButton tv_rules;

    @ViewInject(R.id.rv_detail)
    private RecyclerView rv_detail;

    private Context mContext = InviteDetailActivity.this;
    /**
     * A 1-based page number, sent as PageIndex.
     */
    private int indexPage = 1; //当前页索引
    private int totalcount;// 用户累计邀请人数
    private int integral ; //用户累计获得积分数
    /**
     * The adapter holds this same list, so responses are added to it rather than replacing it.
     */
    private List<BeInviteBean> showBeInviteBeans;

    private BeInviteDetailAdapter beInviteDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Event(value = R.id.rea_baack)
    private void setBackOnClick(View view) {
        finish();
    }




    private void initView() {
        tv_title.setText("邀请详情");

        if (showBeInviteBeans == null){
            showBeInviteBeans = new ArrayList<>();
        }
        tv_rules.setVisibility(View.INVISIBLE);
        rv_detail.setLayoutManager(new LinearLayoutManager(mContext));
        // Each item gets an offset of 1 on every side, drawn in the divider colour.
        rv_detail.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 1;
                decoration.bottom = 1;
                decoration.left = 1;
                decoration.right = 1;
                decoration.decorationColor = ContextCompat.getColor(InviteDetailActivity.this.getApplicationContext(), R.color.divider);
                return decoration;
            }
        });
        beInviteDetailAdapter = new BeInviteDetailAdapter(showBeInviteBeans);
        rv_detail.setAdapter(beInviteDetailAdapter);
        // Bound to rv_detail; it advances the page before requesting, and failed() undoes that
        // step.
        beInviteDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                indexPage++;
                getGetinviteData();
            }
        }, rv_detail);
    }

    private void initData() {
        getGetinviteData();
    }

    /**
     * 获取用户邀请相关信息
     */
    public void getGetinviteData() {
        // Later pages rely on the adapter's load-more footer instead of the full-screen loading
        // view.
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        Map<String, String> params = new HashMap<>();
        params.put("PageIndex", indexPage + "");
        XUtilsUtil.get("https://webapi.studyhub.example/api/UserInfo/GetInvite", params, this);
    }

    /**
     * 请求成功
     */
    @Override
    public void success(String result) {
        try {
            JSONObject respObj = JSON.parseObject(result);
            // Responses without status 0 change no counters and no list; they are handled as a failure.
            if (respObj.containsKey("status") && respObj.getIntValue("status") == 0) {
                // The totals change only when their keys are present, so missing keys keep the
                // previous values (0 at first).
                if (respObj.containsKey("totalcount")) {
                    totalcount = respObj.getIntValue("totalcount");
                }
                if (respObj.containsKey("integral")) {
                    integral = respObj.getIntValue("integral");
                }
                List<BeInviteBean> mbeInviteBeans = null;
                // A missing or null dapplist leaves the list null, which setData treats as no more
                // data.
                if (respObj.containsKey("dapplist") && respObj.getJSONArray("dapplist") != null) {
                    mbeInviteBeans = JSONObject.parseArray(respObj.getJSONArray("dapplist").toJSONString(),
                            BeInviteBean.class);
                }
                if (mbeInviteBeans != null) {
                    showBeInviteBeans.addAll(mbeInviteBeans);
                }
                // The first page counts as a refresh.
                setData(indexPage == 1, mbeInviteBeans);
                // This overrides the state set in setData, based on everything loaded so far: for
                // example, an empty second page after 20 items still shows content.
                if (showBeInviteBeans.size() == 0){
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }else{
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
                beInviteDetailAdapter.notifyDataSetChanged();
                setViewData();
            } else {
                failed();
            }
        } catch (Exception e) {
            // A parse error is only printed; failed() is not called, so indexPage keeps its
            // increment.
            e.printStackTrace();
        }
    }

    /**
     * 设置相关数据
     */
    private void setData(boolean isRefresh, List<BeInviteBean> moreInfos) {
        // With a null page, the first page shows the empty view; a later page ends loading with
        // loadMoreEnd(false), which keeps the end footer visible.
        if (moreInfos == null) {
            if (isRefresh) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);

            } else {
                beInviteDetailAdapter.loadMoreEnd(false);
            }
            return;
        }

        if (isRefresh) {
            // A first-page load turns load-more back on; an empty first page then shows the empty
            // view and returns before any end check.
            beInviteDetailAdapter.setEnableLoadMore(true);
            if (moreInfos == null || moreInfos.size() < 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                return;
            }
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
        // A page shorter than PAGECOUNT means no more pages: if PAGECOUNT were 10, a page of 7
        // items ends loading, while a page of 10 allows another request.
        int count = ConfigurationUtil.PAGECOUNT;
        if (count > moreInfos.size()) {
            // On the first page the end footer is hidden; on later pages it stays visible.
            beInviteDetailAdapter.loadMoreEnd(isRefresh);
        } else {
            beInviteDetailAdapter.loadMoreComplete();
        }
    }

    private void setViewData() {
        // The ints are turned into text before display.
        tv_people_count.setText(totalcount+"");
        tv_knowledge_count.setText(integral+"");
    }

    @Override
    public void failed(String... message) {
        // On the first page the full-screen error appears; on a later page the page number is
        // rolled back and the footer offers a retry.
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            indexPage--;
            beInviteDetailAdapter.loadMoreFail();
        }
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }
}
