/*
 * Shows one tab of the user's coupon list. The tab type comes from the newInstance arguments and
 * is sent as the request's type, and the JSON answer fills the RecyclerView through CardAdapter.
 * Loading is lazy: onViewCreated and setUserVisibleHint both call lazyLoad, which fetches only
 * once the view exists and the page is visible, and onDestroyView rearms it. success and failed
 * are the request callbacks; they stop the swipe spinner and switch MultiStateView between
 * content, empty and error. Taps on the empty or error view, and a pull to refresh, call loadData
 * again.
 */
package com.quavabex.kfzvnig.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseFragment;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.my.adapter.CardAdapter;
import com.quavabex.kfzvnig.my.bean.CardBean;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class CarFragment extends BaseFragment implements XUtilsUtil.GetDataCallback {

    private View rootView;
    private MultiStateView mMultiStateView;
    private RecyclerView rv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String type;
    private List<CardBean> showCardBeans;
    private CardAdapter cardAdapter;
    /**
     * These three flags gate lazyLoad. All three must hold before a fetch, and mIsFirstLoad limits
     * it to one automatic fetch per created view.
     */
    boolean mIsPrepare = false;
    boolean mIsVisible = false;
    boolean mIsFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsPrepare = true;
        lazyLoad();
    }

    /**
     * The type goes into the arguments Bundle so it is restored when the fragment is recreated;
     * onCreate reads it back into type.
     */
    public static CarFragment newInstance(String type) {
        CarFragment fragment = new CarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//当前页面是否在前台被用户看到（是否可见）
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mIsVisible = true;
            lazyLoad();
        } else {
            mIsVisible = false;
        }
    }

    /**
     * Called from both onViewCreated and setUserVisibleHint because either event can come last.
     * For example, a tab shown before its view exists only sets mIsVisible, and the later
     * onViewCreated call then does the load.
     */
    private void lazyLoad() {
        if (mIsPrepare && mIsVisible && mIsFirstLoad) {
            loadData();
            mIsFirstLoad = false;
        }
    }

    /**
     * Switches to the loading view first and sends the answer to this fragment's success or
     * failed. It uses mMultiStateView, so getContentView must have run before a load.
     */
    private void loadData() {
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        Map n = new HashMap();
        n.put("type", type);
        XUtilsUtil.get("https://webapi.service.example/api/Coupon/GetMyCouponList", n, this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup savedInstanceState, Bundle bundle) {
        // The view is inflated once and reused on later calls, so the lookups below always find
        // the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frament_card, savedInstanceState, false);
        }
        //根据id找到布局文件 和 视图
        rv = rootView.findViewById(R.id.rv);
        mMultiStateView = rootView.findViewById(R.id.multiStateView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        return rootView;
    }


    @Override
    public void initDatas() {

    }

    @Override
    public void attachView() {
        if (showCardBeans == null) {
            showCardBeans = new ArrayList<>();
        }
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // showCardBeans is passed to the adapter as the list it shows. success changes that list
        // in place and then notifies the adapter, so the field must not be reassigned.
        cardAdapter = new CardAdapter(showCardBeans);
        rv.setAdapter(cardAdapter);
        cardAdapter.setType(type);
        cardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the type "0" tab opens a detail page; the id extra is built by string
                // concatenation.
                if (type.equals("0")) {
                    Intent intent = new Intent(getActivity(), OrganizationHomeActivity.class);
                    intent.putExtra("id", "" + showCardBeans.get(position).getMasteruser_code());
                    startActivity(intent);
                }
            }
        });
        mMultiStateView.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        mMultiStateView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadData();
        });
    }

    @Override
    public void configViews() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Rearms lazy loading so a view created again for this fragment fetches anew.
        mIsFirstLoad = true;
        mIsPrepare = false;
        mIsVisible = false;
    }


    @Override
    public void cancel(Callback.CancelledException cex) {

    }


    @Override
    public void success(String result) {
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            swipeRefreshLayout.setRefreshing(false);
            // If status is missing or not 0, the refresh spinner is stopped and the error state
            // is shown, so a tap retries.
            if (jsonObject.containsKey("status")) {
                if (jsonObject.getIntValue("status") == 0) {//成功
                    List<CardBean> cardBeans = null;
                    // A missing or null list leaves cardBeans null, so the earlier items are kept
                    // rather than cleared.
                    if (jsonObject.containsKey("list")) {
                        if (jsonObject.getJSONArray("list") != null) {
                            cardBeans = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), CardBean.class);
                        }
                    }
                    if (cardBeans != null) {
                        showCardBeans.clear();
                        showCardBeans.addAll(cardBeans);
                    }

                    // The view state follows the list after the merge, so with a kept older list
                    // the content view can still show.
                    if (showCardBeans != null && showCardBeans.size() > 0) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    cardAdapter.notifyDataSetChanged();
                } else {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }

            } else {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }


    }

    @Override
    public void failed(String... result) {
        // Stops the spinner, shows a failure toast and shows the error view, whose tap retries.
        swipeRefreshLayout.setRefreshing(false);
        JpushUtil.showToast("请求失败", getApplicationContext());
        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
    }
}
