/*
 * Loads an organisation's works page by page and shows them through OrganizationInfoAdapter inside
 * a MultiStateView and SwipeRefreshLayout. getWorkList sends the id and indexPage. The response
 * arrives in success or failed, which append, replace or roll back depending on the page.
 * indexPage is shared state: load-more increments it before requesting, and failures decrement it.
 * Page 1 replaces the data, and a later page appends to it.
 */
package com.quavabex.kfzvnig.work.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseFragment;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.quavabex.kfzvnig.work.adapter.OrganizationInfoAdapter;
import com.quavabex.kfzvnig.work.bean.OrganizationWork;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class OrganizationWorkListFragment extends BaseFragment implements XUtilsUtil.GetDataCallback {
    private View parentView;
    private RecyclerView recyclerView;
    private List<OrganizationWork> owList;
    private MultiStateView multiStateView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String id;
    private boolean isFirstLoad = true;
    /**
     * The page that was last requested. It is never below 1, because both rollbacks first check
     * that it is above 1.
     */
    private int indexPage = 1;
    private OrganizationInfoAdapter organizationInfoAdapter;

    public OrganizationWorkListFragment(String id) {
        this.id = id;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_work_list, container, false);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recycle_work_list);
        multiStateView = (MultiStateView) parentView.findViewById(R.id.msv_student_work_list);
        swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipe_refresh_student);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(container.getContext(), R.color.colorAccent));
        // While refreshing, a one-second delayed post stops the spinner whether or not a response
        // has arrived. success and failed also stop it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getWorkList(id, indexPage);
            swipeRefreshLayout.getHandler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 1000);
        });
        return parentView;
    }

    @Override
    public void configViews() {

    }

    @Override
    public void initDatas() {

    }

    @Override
    public void attachView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row gets a top offset of 2 and no other offsets, drawn in R.color.divider.
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 2;
                decoration.bottom = 0;
                decoration.left = 0;
                decoration.right = 0;
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return decoration;
            }
        });
        // The adapter starts with null data. The first successful response fills it through
        // setNewData.
        organizationInfoAdapter = new OrganizationInfoAdapter(null);
        recyclerView.setAdapter(organizationInfoAdapter);

        getWorkList(id, indexPage);
        // Retrying from the error or empty state repeats the current page instead of resetting to
        // 1.
        multiStateView.setOnErrorClickListener(view -> getWorkList(id, indexPage));
        multiStateView.setOnEmptyClickListener(view -> getWorkList(id, indexPage));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Resetting to 1 makes success treat the reply as a first page, so it replaces the
            // list instead of appending to it.
            indexPage = 1;
            getWorkList(id, indexPage);
        });
    }

    /**
     * 获取作品列表
     */
    private void getWorkList(String id, int pageIndex) {
        // Both values go to XUtilsUtil.get with this fragment as the callback. The reply arrives
        // in success, failed or cancel.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("PageIndex", pageIndex);
        XUtilsUtil.get("https://webapi.atxuexi.com/api//HomeworkHelp/GetMasterJobList",
                map,
                this);
    }

    @Override
    public void success(String json) {
        swipeRefreshLayout.setRefreshing(false);
        JSONObject jsonObject = JSON.parseObject(json);
        // Only a status present and equal to 0 counts as success. A missing status falls through
        // to the toast branch.
        if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
            if (jsonObject.getJSONArray("list") != null) {
                owList = JSON.parseArray(jsonObject.getJSONArray("list").toString(), OrganizationWork.class);
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // For indexPage > 1 the items are added one at a time after the existing rows. For
                // example, page 2 with 5 items grows 5 rows into 10.
                if (indexPage > 1) {
                    for (OrganizationWork organizationWork : owList) {
                        organizationInfoAdapter.addData(organizationWork);
                    }
                } else {
                    // A first page with fewer than 5 items is taken as the whole list, so the "no
                    // more" footer is added. For example, 3 items on page 1 produce the footer
                    // below 3 rows.
                    if (owList.size() < 5) {
                        organizationInfoAdapter.removeAllFooterView();
                        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_no_more, null, false);
                        organizationInfoAdapter.addFooterView(footerView);
                    }
                    organizationInfoAdapter.setNewData(owList);
                }

                organizationInfoAdapter.loadMoreComplete();
                if (isFirstLoad) {
                    organizationInfoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            indexPage++;
                            getWorkList(id, indexPage);
                        }
                    }, recyclerView);
                }
                // Switches load-more off when the loaded rows do not fill the RecyclerView, so a
                // short list does not trigger another page request.
                organizationInfoAdapter.disableLoadMoreIfNotFullPage();
            } else {
                // An absent "list" on a later page just ends the spinner. On page 1 it shows the
                // empty state, which can be tapped to retry.
                if (indexPage > 1) {
                    organizationInfoAdapter.loadMoreComplete();
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            }
        } else {
            JpushUtil.showToast(jsonObject.getString("message"), getContext());
            if (indexPage > 1) {
                // Rolls back the increment made in onLoadMoreRequested. For example, if page 3
                // fails, indexPage returns to 2, and the next load-more requests page 3 again.
                indexPage--;
                organizationInfoAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void failed(String... args) {
        swipeRefreshLayout.setRefreshing(false);
        // Page 1 is never decremented. A failed first load only stops the spinners and does not
        // switch the MultiStateView to its error state.
        if (indexPage > 1) {
            indexPage--;
        }
        organizationInfoAdapter.loadMoreFail();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }
}
