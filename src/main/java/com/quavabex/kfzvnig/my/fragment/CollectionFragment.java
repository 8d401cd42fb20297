/*
 * Shows one tab of the user's saved items as a paged list and lets the user remove selected items
 * or clear the whole tab. Pages load lazily: onViewCreated and setUserVisibleHint meet in
 * lazyLoad, load-more raises indexPage, and pull-to-refresh resets it to 1. Three requests share
 * success and failed (the list fetch, removal of selected items and clear-all), and
 * getInterfaceType tells them apart, set by callbackFor when the answer arrives. An edit broadcast
 * switches selection mode on and off; item taps and the adapter's check callback keep count, which
 * setCancleAttCount shows on the remove button, and each removal reloads from page 1.
 */
package com.quavabex.kfzvnig.my.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseFragment;
import com.quavabex.kfzvnig.details.experience.CourseDetailActivity;
import com.quavabex.kfzvnig.details.experience.ExperienceDetailActivity;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.details.group.GroupSignDetailActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.my.adapter.CollectionNewAdapter;
import com.quavabex.kfzvnig.my.bean.CollectionNewBean;
import com.quavabex.kfzvnig.my.interfaceListener.OnCheckCollectionListener;
import com.quavabex.kfzvnig.my.interfaceListener.TitleCollectionInterfaceListener;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class CollectionFragment extends BaseFragment implements XUtilsUtil.GetDataCallback, OnCheckCollectionListener
        , View.OnClickListener {

    /**
     * This field is static, so the listener from the latest newInstance call is the one every
     * instance notifies after a removal or clear-all.
     */
    private static TitleCollectionInterfaceListener mTitleCollectionInterfaceListener;
    private View rootView;
    private MultiStateView mMultiStateView;
    private RecyclerView rv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String type;
    private List<CollectionNewBean> showCollectionBeans;
    private CollectionNewAdapter collectionAdapter;
    boolean mIsPrepare = false;
    boolean mIsVisible = false;
    boolean mIsFirstLoad = true;
    /**
     * The page to request next, starting at 1. Page 1 replaces the list; later pages are appended
     * to it.
     */
    private int indexPage = 1;
    /**
     * success and failed read this to tell which request answered. Each request's callback sets it
     * to its own kind just before handing over, so a late answer is not read as another request's.
     */
    private int getInterfaceType; //请求哪个接口：1：取收藏列表,2：取消收藏,3:清空接口
    private LinearLayout lila_cancle;
    private TextView tv_cancle_att;
    /**
     * True while edit mode is on. It decides whether item taps toggle selection and whether newly
     * loaded items get setShow(true).
     */
    private boolean isCheck = false;
    private TextView tv_clear;
    /**
     * The number of selected items. It is recounted over the whole list on each change and reset
     * to 0 whenever edit mode ends.
     */
    private int count = 0;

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

    public static CollectionFragment newInstance(String type, TitleCollectionInterfaceListener titleCollectionInterfaceListener) {
        CollectionFragment fragment = new CollectionFragment();
        mTitleCollectionInterfaceListener = titleCollectionInterfaceListener;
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
     * Fetches at most once per created view, once the view is prepared and the page is visible,
     * whichever happens last.
     */
    private void lazyLoad() {
        if (mIsPrepare && mIsVisible && mIsFirstLoad) {
            loadData();
            mIsFirstLoad = false;
        }
    }

    private void loadData() {
        // The request kind is set before the null check, so it is set even when no request goes
        // out.
        getInterfaceType = 1;
        // Returns without a request while the views are not yet found, for example if reFreshPage
        // runs before getContentView.
        if (mMultiStateView == null) {
            return;
        }
        // Only the first page shows the full loading view; a load-more fetch keeps the current
        // list on screen.
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        Map n = new HashMap();
        n.put("type", type);
        n.put("PageIndex", indexPage);//页码
        XUtilsUtil.get("https://webapi.service.example/api/Collection/GetMyCollection", n, callbackFor(1));
    }

    /**
     * Wraps this fragment's callbacks for one request. cancel is passed straight through without
     * changing getInterfaceType.
     */
    private XUtilsUtil.GetDataCallback callbackFor(final int kind) {
        return new XUtilsUtil.GetDataCallback() {
            @Override
            public void success(String result) {
                getInterfaceType = kind;
                CollectionFragment.this.success(result);
            }

            @Override
            public void failed(String... args) {
                getInterfaceType = kind;
                CollectionFragment.this.failed(args);
            }

            @Override
            public void cancel(Callback.CancelledException cex) {
                CollectionFragment.this.cancel(cex);
            }
        };
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup savedInstanceState, Bundle bundle) {
        // Registers the edit-mode receiver on the activity; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("actioncollectionedit");//收藏编辑
        getActivity().registerReceiver(broadcastReceiver, filter);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frament_card, savedInstanceState, false);
        }
        //根据id找到布局文件 和 视图
        rv = rootView.findViewById(R.id.rv);
        mMultiStateView = rootView.findViewById(R.id.multiStateView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        lila_cancle = rootView.findViewById(R.id.lila_cancle);
        tv_cancle_att = rootView.findViewById(R.id.tv_cancle_att);
        tv_cancle_att.setOnClickListener(this);
        tv_clear = rootView.findViewById(R.id.tv_clear_all);
        tv_clear.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void attachView() {
        setCancleAttCount();
        if (showCollectionBeans == null) {
            showCollectionBeans = new ArrayList<>();
        }
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds the 1-unit coloured divider only while none is present, so a reused RecyclerView
        // does not get stacked dividers.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new UniversalItemDecoration() {

                public Decoration getItemOffsets(int position) {
                    // 纯色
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
        // The adapter receives this fragment as its OnCheckCollectionListener, which links check
        // changes to setOnCheckPersonListener.
        collectionAdapter = new CollectionNewAdapter(showCollectionBeans, this);
        rv.setAdapter(collectionAdapter);
        collectionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page before loading, so success appends the new page rather than
                // replacing the list.
                indexPage++;
                loadData();
            }
        }, rv);
        collectionAdapter.setEnableLoadMore(true);
        collectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollectionNewBean bean = showCollectionBeans.get(position);
                // In edit mode a tap toggles the item's selection and recounts every item.
                // Otherwise it opens a detail screen chosen by ctype, and ctype values other than
                // 1 to 4 do nothing.
                if (isCheck) {
                    bean.setSelect(!bean.isSelect());
                    collectionAdapter.notifyItemChanged(position);
                    count = 0;
                    for (CollectionNewBean b : showCollectionBeans) {
                        if (b.isSelect()) {
                            count = count + 1;
                        }
                    }
                    setCancleAttCount();
                } else {
                    if (bean.getCtype() == 1) {
                        Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                        intent.putExtra("courseid", bean.getId());
                        startActivity(intent);
                    } else if (bean.getCtype() == 2) {
                        Intent intent = new Intent(getActivity(), HeadLineDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        // Articles with articletype 2 also get the ctype extra "4".
                        if (bean.getArticletype() == 2) {
                            intent.putExtra("ctype", "4");
                        }
                        startActivity(intent);
                    } else if (bean.getCtype() == 3) {
                        Intent intent = new Intent(getActivity(), ExperienceDetailActivity.class);
                        intent.putExtra("jhid", bean.getId());
                        startActivity(intent);
                    } else if (bean.getCtype() == 4) {//集团签约
                        Intent intent = new Intent(getActivity(), GroupSignDetailActivity.class);
                        intent.putExtra("jhid", bean.getId());//集团id
                        startActivity(intent);
                    }
                }

            }
        });
        // Error and empty taps reload the current indexPage, so a failed later page is requested
        // again.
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
        // Refresh restarts from page 1 so that success clears the list before adding the new
        // items.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            indexPage = 1;
            loadData();
        });
    }

    @Override
    public void configViews() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsFirstLoad = true;
        // Resets paging together with the lazy-load flags, so a new view starts from the first
        // page.
        indexPage = 1;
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
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {//成功
                if (getInterfaceType == 1) {
                    // For a list answer, each new item gets setShow(isCheck), so items loaded
                    // during edit mode match those already on screen.
                    if (jsonObject.containsKey("list") && jsonObject.getJSONArray("list") != null) {
                        List<CollectionNewBean> collectionBeans = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), CollectionNewBean.class);
                        if (collectionBeans != null && collectionBeans.size() > 0) {
                            for (CollectionNewBean b : collectionBeans) {
                                if (isCheck) {
                                    b.setShow(true);
                                } else {
                                    b.setShow(false);
                                }
                            }
                        }
                        // Page 1 replaces the list; later pages are appended to it.
                        if (indexPage == 1 && showCollectionBeans != null && showCollectionBeans.size() > 0) {
                            showCollectionBeans.clear();
                        }
                        if (collectionBeans != null) {
                            showCollectionBeans.addAll(collectionBeans);
                            // A page shorter than ConfigurationUtil.PAGECOUNT ends paging. On page
                            // 1 loadMoreEnd(true) is passed so a list shorter than one page shows
                            // no end footer; later pages pass false.
                            if (collectionBeans.size() < ConfigurationUtil.PAGECOUNT) {
                                if (indexPage == 1) {//第一页就不够一页
                                    collectionAdapter.loadMoreEnd(true);
                                } else {
                                    collectionAdapter.loadMoreEnd(false);
                                }
                            } else {
                                collectionAdapter.loadMoreComplete();
                            }
                        }

                        if (showCollectionBeans != null && showCollectionBeans.size() > 0) {
                            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else {
                            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                        collectionAdapter.notifyDataSetChanged();
                    } else {//请求成功，但是没有数据
                        if (indexPage == 1) {
                            if (showCollectionBeans != null) {
                                showCollectionBeans.clear();
                            }
                            collectionAdapter.notifyDataSetChanged();
                            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        } else {
                            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            collectionAdapter.loadMoreEnd();
                        }
                    }
                } else if (getInterfaceType == 2) {//删除收藏
                    // After a removal, this leaves edit mode, resets count and its label, reloads
                    // from page 1 and tells the title listener to update.
                    Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    lila_cancle.setVisibility(View.GONE);
                    isCheck = false;
                    count = 0;
                    setCancleAttCount();
                    indexPage = 1;
                    loadData();
                    mTitleCollectionInterfaceListener.setTitleSizeOnListener();
                } else if (getInterfaceType == 3) { //清空
                    // Clear-all takes the same steps as a removal.
                    Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    lila_cancle.setVisibility(View.GONE);
                    isCheck = false;
                    count = 0;
                    setCancleAttCount();
                    indexPage = 1;
                    loadData();
                    mTitleCollectionInterfaceListener.setTitleSizeOnListener();
                }
            } else {//失败
                // A non-zero status shows the server message and is then handled as a failed
                // request, so a list request leaves the loading state.
                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                failed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only a broken list answer changes the view: page 1 shows empty and later pages end
            // paging. A broken removal or clear-all answer is only logged.
            if (getInterfaceType == 1) {
                if (indexPage == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else {
                    collectionAdapter.loadMoreEnd();
                }
            }
        }


    }

    @Override
    public void failed(String... result) {
        swipeRefreshLayout.setRefreshing(false);
        // A failed removal or clear-all only stops the spinner, so the list stays visible.
        if (getInterfaceType == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    /**
     * Listens for the edit broadcast. iseditor true enters edit mode, shows the bottom bar and
     * gives every item setShow(true); false leaves edit mode and clears every selection and the
     * count.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("actioncollectionedit")) {
                if (intent.getBooleanExtra("iseditor", false)) {
                    isCheck = true;
                    lila_cancle.setVisibility(View.VISIBLE);
                    if (showCollectionBeans != null && showCollectionBeans.size() > 0) {
                        for (CollectionNewBean b : showCollectionBeans) {
                            b.setShow(true);
                        }
                        collectionAdapter.notifyDataSetChanged();
                    }

                } else {
                    count = 0;
                    isCheck = false;
                    lila_cancle.setVisibility(View.GONE);
                    if (showCollectionBeans != null && showCollectionBeans.size() > 0) {
                        for (CollectionNewBean b : showCollectionBeans) {
                            b.setShow(false);
                            b.setSelect(false);
                        }
                        collectionAdapter.notifyDataSetChanged();
                    }

                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in getContentView.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void setOnCheckPersonListener(CollectionNewBean collectionBean, boolean isCheck) {
        count = 0;
        for (CollectionNewBean b : showCollectionBeans) {
            if (b.getId().equals(collectionBean.getId())) {
                b.setSelect(isCheck);
            }
            if (b.isSelect()) {
                count = count + 1;
            }
        }
        setCancleAttCount();
        collectionAdapter.notifyDataSetChanged();
    }

    /**
     * With 3 items selected the label is the base text followed by (3); with none it is the base
     * text alone.
     */
    private void setCancleAttCount() {
        if (count == 0) {
            tv_cancle_att.setText("取消收藏");
        } else {
            tv_cancle_att.setText("取消收藏(" + (count) + ")");
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons need the network; without it a toast shows and nothing else happens.
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (view.getId() == R.id.tv_clear_all) {//清空
            // Clear-all needs items on screen and a confirmed dialog; deleteAll runs only from the
            // OK button.
            if (showCollectionBeans == null || showCollectionBeans.size() == 0) {
                JpushUtil.showToast("没有数据，不需要取消收藏", getActivity());
                return;
            }
            MessageDialog.show((AppCompatActivity) getActivity(), "提示", "确定删除本列表收藏吗？", "删除", "取消")
                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            baseDialog.doDismiss();
                            deleteAll();
                            return true;
                        }
                    });
        } else if (view.getId() == R.id.tv_cancle_att) {//取消收藏
            if (showCollectionBeans == null || showCollectionBeans.size() == 0) {
                JpushUtil.showToast("没有数据，不需要取消收藏", getActivity());
                return;
            }
            Map n = new HashMap();
            String ids = "";
            // Each selected item adds id|concernedtype plus a comma. For example, ids 5 and 9 with
            // types 1 and 2 give 5|1,9|2,, and the trailing comma is cut before sending.
            for (CollectionNewBean b : showCollectionBeans) {
                if (b.isSelect()) {
                    ids = ids + b.getId() + "|" + b.getConcernedtype() + ",";
                }
            }
            // With no selection ids stays empty, so no request is sent.
            if (TextUtils.isEmpty(ids)) {
                return;
            }
            n.put("ids", ids.substring(0, ids.length() - 1));
            getInterfaceType = 2;
            XUtilsUtil.get("https://webapi.service.example/api/Collection/DeleteCotecio", n, callbackFor(2));
        }
    }

    //清空所有收藏
    private void deleteAll() {
        getInterfaceType = 3;
        Map n = new HashMap();
        // The tab type maps to the server's ctype as follows: 0 to 0, 1 to 4, 2 to 6, 3 to 1 and 4
        // to 5. Any other type sends no ctype.
        if (type.equals("0")) {
            n.put("ctype", 0);//宝典
        } else if (type.equals("1")) {
            n.put("ctype", 4);//招考
        } else if (type.equals("2")) {//活动
            n.put("ctype", 6);//体验店
        } else if (type.equals("3")) {
            n.put("ctype", 1);//课程
        } else if (type.equals("4")) {
            n.put("ctype", 5);//会员
        }
        n.put("type", 2);
        XUtilsUtil.get("https://webapi.service.example/api/Collection/DeleteAll", n, callbackFor(3));
    }

    @Override
    public void reFreshPage() {
        // After the base refresh, restarts paging from page 1.
        super.reFreshPage();
        indexPage = 1;
        loadData();
    }
}
