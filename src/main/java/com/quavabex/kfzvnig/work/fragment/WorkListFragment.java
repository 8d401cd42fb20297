/*
 * Shows one student's homework list in a paged RecyclerView, filled from a web API whose JSON
 * reply comes back through the success and failed callbacks. getWorkList sends the student id,
 * page number and type. success parses the list and either replaces the adapter's data for page 1
 * or appends it for later pages, switching the MultiStateView between loading, content, empty and
 * error. indexPage is the shared cursor: pull-to-refresh and each return to visibility reset it to
 * 1, while the adapter's load-more listener advances it. Tapping a row opens WorkDetailActivity
 * with a mode derived from the list type and the row's fields.
 */
package com.quavabex.kfzvnig.work.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import com.quavabex.kfzvnig.my.WorkDetailActivity;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.quavabex.kfzvnig.work.adapter.WorkInfoAdapter;
import com.quavabex.kfzvnig.work.bean.StudentWork;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class WorkListFragment extends BaseFragment implements XUtilsUtil.GetDataCallback {

    private RecyclerView recyclerView;
    private MultiStateView multiStateView;
    private View parentView;
    private WorkInfoAdapter workInfoAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows parsed from the latest good reply only; replaced on each success that carries a list.
     */
    private List<StudentWork> swList;
    /**
     * 1-based page number; success compares it with 1 to choose between replacing and appending
     * rows.
     */
    private int indexPage = 1;
    /**
     * Set once onViewCreated has run, since lazyLoad touches the views built in getContentView.
     */
    private boolean isPrepare = false;
    /**
     * Cleared after the first lazy load, so the LOADING state is shown only on the first visible
     * call.
     */
    private boolean isFirstLoad = true;
    /**
     * type selects the list kind and how a tapped row maps to a detail mode, where only 1 and 2
     * are handled; id is sent to the server as stuid.
     */
    private int type,id;

    public WorkListFragment(int id, int type) {
        this.type = type;
        this.id = id;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_work_list, container, false);
        recyclerView = parentView.findViewById(R.id.recycle_work_list);
        multiStateView = parentView.findViewById(R.id.multiStateView);
        swipeRefreshLayout = (SwipeRefreshLayout)parentView.findViewById(R.id.refresh);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(container.getContext(), R.color.colorAccent));
        // Asks for page 1 and hides the spinner after 1000 ms even if no reply has come yet;
        // success and failed also hide it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getWorkList(id, 1, type);
            swipeRefreshLayout.getHandler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false),1000);
        });
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepare = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only becoming visible starts a request; being hidden does nothing.
        if (isVisibleToUser) {
            // The first visible call after the view is ready shows the loading state; every other
            // visible call takes the else branch.
            if (isPrepare && isFirstLoad) {
                lazyLoad();
                isFirstLoad = false;
            } else {
                // Later visibility reloads from page 1.
                indexPage = 1;
                getWorkList(id, indexPage, type);
            }
        }
    }

    private void lazyLoad() {
        // LOADING stays until success or failed sets another state.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        getWorkList(id, indexPage, type);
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
        // Each row gets a top offset of 3 in the divider colour and no other offsets, which draws
        // a line between rows.
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 3;
                decoration.bottom = 0;
                decoration.left = 0;
                decoration.right = 0;
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return decoration;
            }
        });
        // Starts with no rows; success fills it through setNewData or addData.
        workInfoAdapter = new WorkInfoAdapter(null, type);
        workInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), WorkDetailActivity.class);
                // the adapter holds every loaded page, swList only the latest one
                StudentWork sw = (StudentWork) adapter.getData().get(position);
                intent.putExtra("workid",sw.getId());
                intent.putExtra("stuid",id);
                // Mode extra: for type 1, "3" when getTotalSeconds() is 0, else "4"; for type 2,
                // "2" when getIscorrect() is 0, else "1"; any other type sends no mode.
                if(type==1){
                    if(sw.getTotalSeconds() == 0){
                        intent.putExtra("type","3");
                    }else{
                        intent.putExtra("type","4");
                    }
                }else if(type==2){
                    if(sw.getIscorrect() == 0){
                        intent.putExtra("type","2");
                    }else{
                        intent.putExtra("type","1");
                    }
                }
                startActivity(intent);
            }
        });
        workInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent();


                startActivity(intent);
            }
        });
        recyclerView.setAdapter(workInfoAdapter);
        // Retrying from the error or empty screen asks again for the current indexPage, so a
        // failed page 3 is requested again as page 3.
        multiStateView.setOnErrorClickListener(view -> getWorkList(id, indexPage, type));
        multiStateView.setOnEmptyClickListener(view -> getWorkList(id, indexPage, type));
        // Resetting the cursor makes the reply count as page 1, so it replaces the list instead of
        // appending to it.
        swipeRefreshLayout.setOnRefreshListener(()->{
            indexPage = 1;
            getWorkList(id, indexPage, type);
        });
    }

    /**
     * 获取作业列表
     */
    private void getWorkList(int id, int page, int type) {
        // The values go to XUtilsUtil.get as a map with this fragment as callback, so the reply
        // arrives in success, failed or cancel.
        Map<String, Object> param = new HashMap<>();
        param.put("stuid", id);
        param.put("PageIndex", page);
        param.put("type", type);
        XUtilsUtil.get("https://webapi.example/api//HomeworkHelp/GetStudentJobList", param, this);
    }

    @Override
    public void success(String result) {
        // The spinner is stopped on every reply, whatever it contains.
        swipeRefreshLayout.setRefreshing(false);
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            // A reply counts as good only when status is present and equals 0; a good reply
            // without a list changes nothing.
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
                if (jsonObject.getJSONArray("list") != null) {
                    swList = JSON.parseArray(jsonObject.getJSONArray("list").toString(), StudentWork.class);
                    // indexPage above 1 marks a load-more reply: rows are appended, and an empty
                    // page ends paging. Example: after page 1, reaching the end sets indexPage to
                    // 2, and page 2's rows are added below.
                    if (indexPage > 1) {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        if (swList.size() > 0) {
                            for (StudentWork sw : swList) {
                                workInfoAdapter.addData(sw);
                            }
                            workInfoAdapter.loadMoreComplete();
                        } else {
                            workInfoAdapter.loadMoreEnd();
                        }
                    } else {
                        // An empty first page shows the EMPTY view and leaves the adapter's data
                        // as it was.
                        if (swList.size() < 1) {
                            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        } else {
                            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            workInfoAdapter.setNewData(swList);
                        }
                        // Registered again on every page-1 reply. It advances the shared cursor
                        // before requesting, so the next reply lands in the append branch.
                        workInfoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                indexPage++;
                                getWorkList(id, indexPage, type);
                            }
                        }, recyclerView);
                    }
                    // Turns load-more off when the loaded rows do not fill the RecyclerView.
                    workInfoAdapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                // A missing or non-zero status shows the server's message and stops further
                // paging.
                JpushUtil.showToast(jsonObject.getString("message"), getContext());
                workInfoAdapter.loadMoreEnd();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or handling error shows the EMPTY view, not ERROR.
            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
    }

    @Override
    public void failed(String... messages) {
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
        // Marks the load-more footer as failed and switches to ERROR, whose click listener retries
        // the same page.
        workInfoAdapter.loadMoreFail();
        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }
}
