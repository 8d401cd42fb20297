/*
 * Shows a paged, pull-to-refresh list of news items for one author, chosen by the "type" and "id"
 * arguments, and opens the article screen when a row is tapped. The page loads lazily:
 * onViewCreated and setUserVisibleHint each set a flag, and lazyLoad fetches only once both are
 * true and nothing has loaded since the view was created. Every request passes this fragment as
 * its callback. success merges a page into showHeadLineBeans, and then setData sets the view state
 * and the load-more footer. A non-zero or missing status, or a parse error, goes to failed, which
 * shows the error view.
 */
package com.quavabex.kfzvnig.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseFragment;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.home.child_fragment.headline.bean.HeadLineBean;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.my.adapter.AuthorWorkAdapter;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class AuthorWorkFragment extends BaseFragment implements XUtilsUtil.GetDataCallback {
    private RecyclerView rv;
    private AuthorWorkAdapter authorWorkAdapter;
    private List<HeadLineBean> showHeadLineBeans;
    private View rootView;
    /**
     * type must parse as an int, because attachView passes Integer.parseInt(type) to the adapter.
     * A null or non-numeric value throws there.
     */
    private String type, id;
    /**
     * onDestroyView resets these flags, so a recreated view loads page 1 again.
     */
    boolean mIsPrepare = false;
    boolean mIsVisible = false;
    boolean mIsFirstLoad = true;

    private MultiStateView mMultiStateView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number starting at 1. Refresh and retries set it back to 1, and load-more adds 1.
     */
    private int indexPage = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            id = getArguments().getString("id");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsPrepare = true;
        lazyLoad();
    }

    /**
     * Stores both values in the arguments, where onCreate reads them back.
     */
    public static AuthorWorkFragment newInstance(String typeStr, String id) {
        AuthorWorkFragment toastFragment = new AuthorWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", typeStr);
        bundle.putString("id", id);
        toastFragment.setArguments(bundle);
        return toastFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mIsVisible = true;
            lazyLoad();
        } else {
            mIsVisible = false;
        }
    }

    /**
     * Example: the hint arrives before the view exists, so nothing runs. onViewCreated then finds
     * all three flags true and loads page 1 once.
     */
    private void lazyLoad() {
        if (mIsPrepare && mIsVisible && mIsFirstLoad) {
            loadData();
            //已经加载过
            mIsFirstLoad = false;
        }
    }

    /**
     * Switches to the full-screen loading state on every page, including load-more pages.
     */
    private void loadData() {
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("PageIndex", indexPage);//分页

        param.put("id", id);
        XUtilsUtil.get("https://webapi.eduservice.example/api/Author/GetAuthorNewsList", param, this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only once and keeps it in rootView. The view fields are looked up
        // again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_author_work, container, false);
        }
        rv = rootView.findViewById(R.id.rv);
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

        return rootView;
    }

    @Override
    public void configViews() {

    }

    @Override
    public void initDatas() {

    }

    @Override
    public void attachView() {
        // Keeps the existing list across view recreation so the new adapter starts with the rows
        // already loaded.
        if (showHeadLineBeans == null) {
            showHeadLineBeans = new ArrayList<>();
        }
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setHasFixedSize(true);
        // The check keeps repeated attachView runs on the kept rootView from adding another
        // divider.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new UniversalItemDecoration() {
                @Override
                public Decoration getItemOffsets(int position) {
                    ColorDecoration decoration = new ColorDecoration();
                    decoration.top = 1;
                    decoration.bottom = 1;
                    decoration.left = 1;
                    decoration.right = 1;
                    decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                    return decoration;
                }
            });
        }
        // The adapter receives the screen width and the numeric list type along with the shared
        // list.
        authorWorkAdapter = new AuthorWorkAdapter(showHeadLineBeans, DesityUtil.getscreenWidth(getActivity()), Integer.parseInt(type));
        rv.setAdapter(authorWorkAdapter);

        authorWorkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HeadLineBean headBean = showHeadLineBeans.get(position);
                Intent intent = new Intent(getActivity(), HeadLineDetailActivity.class);
                intent.putExtra("id", headBean.getId());
                // Articles of type 2 also pass ctype "4" to the detail screen.
                if (headBean.getArticletype() == 2) {
                    intent.putExtra("ctype", "4");
                }
                startActivity(intent);
            }
        });

        // Error and empty retries both start again from page 1.
        mMultiStateView.setOnErrorClickListener(v -> {
            indexPage = 1;
            loadData();
        });
        mMultiStateView.setOnEmptyClickListener(v -> {
            indexPage = 1;
            loadData();
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {
            indexPage = 1;
            loadData();
        });

        authorWorkAdapter.setOnLoadMoreListener(() -> {
            indexPage++;
            loadData();
        }, rv);
        authorWorkAdapter.setEnableLoadMore(true);//开启加载更多功能
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsFirstLoad = true;
        indexPage = 1;
        mIsPrepare = false;
        mIsVisible = false;
    }

    @Override
    public void success(String result) {
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            // The spinner stops for every answer that parses, before the status is checked.
            swipeRefreshLayout.setRefreshing(false);
            if (jsonObject.containsKey("status")) {
                if (jsonObject.getIntValue("status") == 0) {
                    // Stays null when the answer has no list, and setData treats that as the end
                    // of the data.
                    List<HeadLineBean> headLineBeans = null;
                    if (jsonObject.containsKey("list") && null != jsonObject.getJSONArray("list")) {
                        JSONArray array = jsonObject.getJSONArray("list");
                        headLineBeans = JSON.parseArray(array.toJSONString(), HeadLineBean.class);
                    }
                    // Page 1 replaces the old rows, while later pages add to them.
                    if (null != showHeadLineBeans && showHeadLineBeans.size() > 0 && indexPage == 1) {
                        showHeadLineBeans.clear();
                    }
                    if (null != headLineBeans) {
                        showHeadLineBeans.addAll(headLineBeans);
                    }
                    // The state here comes from the total row count. setData below may set it
                    // again.
                    if (showHeadLineBeans != null && showHeadLineBeans.size() > 0) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    setData(indexPage == 1, headLineBeans);
                    authorWorkAdapter.notifyDataSetChanged();
                } else {
                    // A non-zero or missing status is handled like a network failure.
                    failed();
                }
            } else {
                failed();
            }
        } catch (Exception e) {
            // Parse errors are logged and shown as a failed request.
            e.printStackTrace();
            failed();
        }
    }

    /**
     * 设置新闻列表的adapter
     *
     * @param isRefresh      是否刷新
     * @param headLineBeans 数据
     */
    private void setData(boolean isRefresh, List headLineBeans) {
        // A null page shows the empty view on page 1. On a later page, loadMoreEnd(false) keeps
        // the end footer visible.
        if (headLineBeans == null) {
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                authorWorkAdapter.loadMoreEnd(false);
            }
            return;
        }
        // On page 1, the state comes from the size of the adapter's data.
        if (isRefresh) {
            if (authorWorkAdapter.getData().size() < 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        }
        // Example: with PAGECOUNT 10 and 7 rows, loadMoreEnd(isRefresh) hides the footer on page 1
        // and shows the end footer on later pages. With 10 rows, loadMoreComplete allows the next
        // load-more.
        if (ConfigurationUtil.PAGECOUNT > headLineBeans.size()) {
            authorWorkAdapter.loadMoreEnd(isRefresh);
        } else {
            authorWorkAdapter.loadMoreComplete();
        }
    }

    @Override
    public void failed(String... ex) {
        swipeRefreshLayout.setRefreshing(false);
        JpushUtil.showToast("请求失败", getApplicationContext());
        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
    }


    @Override
    public void cancel(Callback.CancelledException cex) {

    }

}
