/*
 * Shows the user's followed items of one kind as a paged, pull-to-refresh list in which each row
 * can be unfollowed or followed again. onViewCreated and setUserVisibleHint each set a flag and
 * call lazyLoad, which fetches the first page only once the view exists, the page is visible and
 * nothing has loaded since the view was created. Requests go through XUtilsUtil with a wrapper
 * from callbackFor that tags each answer as a list load (1) or a follow toggle (2) before it
 * reaches success or failed. Those two methods share getInterfaceType, indexPage and mPosition.
 * attachView relies on the view fields that getContentView assigns.
 */
package com.quavabex.kfzvnig.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.quavabex.kfzvnig.details.experience.CollageDetailActivity;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.my.AuthorActivity;
import com.quavabex.kfzvnig.my.adapter.AttentionNewAdapter;
import com.quavabex.kfzvnig.my.bean.AttentionNewBean;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.ToastUtil;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;

/**
 * Implements GetDataCallback itself, but its requests pass callbackFor wrappers that forward into
 * its own success, failed and cancel.
 */
public class AttentionFragment extends BaseFragment implements XUtilsUtil.GetDataCallback, View.OnClickListener {
    private RecyclerView rv;
    private AttentionNewAdapter attentionAdapter;
    /**
     * Backing list for the adapter. success clears it when page 1 answers and appends every later
     * page, and a follow toggle edits one entry in place by mPosition.
     */
    private List<AttentionNewBean> showAttentionBeans;
    /**
     * 1 for the list request, 2 for a follow toggle. Each request's callback sets it to its own kind
     * just before success or failed branch on it, so a late answer is not read as the other kind.
     */
    private int getInterfaceType;
    private LinearLayout lila_cancle;
    private View rootView;
    /**
     * Sent as the list filter. guanzhuRequest declares a local int of the same name that hides
     * this field.
     */
    private String type;
    /**
     * mIsPrepare is set once the view exists and mIsVisible follows the visibility hint.
     * mIsFirstLoad is cleared after the first fetch. onDestroyView resets all three, so a
     * recreated view loads again.
     */
    boolean mIsPrepare = false;
    boolean mIsVisible = false;
    boolean mIsFirstLoad = true;

    private MultiStateView mMultiStateView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number, starting at 1. Refresh sets it to 1 and load-more adds 1. A failed later page
     * subtracts 1 again, so a retry asks for the same page.
     */
    private int indexPage = 1;

    /**
     * Row of the last follow button clicked, or -1 before any click. success reads it when a
     * toggle answer arrives, so it holds whichever row was clicked most recently.
     */
    private int mPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays null and is sent that way in the list request.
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
     * Puts text in the arguments under "type", where onCreate reads it back.
     */
    public static AttentionFragment newInstance(String text) {
        AttentionFragment toastFragment = new AttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", text);
        toastFragment.setArguments(bundle);
        return toastFragment;
    }

    /**
     * A pager may call this before the view exists. lazyLoad then does nothing until onViewCreated
     * sets mIsPrepare.
     */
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
     * Example: the hint arrives first, so mIsVisible is true but mIsPrepare is false and nothing
     * happens. onViewCreated then finds all three flags true and loads page 1.
     */
    private void lazyLoad() {
        if (mIsPrepare && mIsVisible && mIsFirstLoad) {
            loadData();
            // Cleared after the call, so later visibility changes do not refetch until
            // onDestroyView resets it.
            mIsFirstLoad = false;
        }
    }

    private void loadData() {
        getInterfaceType = 1;
        // Before getContentView has run there is no state view to update, so nothing is requested.
        if (null == mMultiStateView) {
            return;
        }
        // Only the first page shows the full-screen loading state. Later pages rely on the
        // adapter's load-more footer.
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("PageIndex", indexPage);
        // No page size is sent. success compares the number of rows received with
        // ConfigurationUtil.PAGECOUNT to decide whether more pages exist.
        XUtilsUtil.get("https://webapi.eduservice.example/api/Collection/GetMyAllFollowList", param, callbackFor(1));
    }

    /**
     * Cancellations are forwarded without touching getInterfaceType.
     */
    private XUtilsUtil.GetDataCallback callbackFor(final int kind) {
        return new XUtilsUtil.GetDataCallback() {
            @Override
            public void success(String result) {
                getInterfaceType = kind;
                AttentionFragment.this.success(result);
            }

            @Override
            public void failed(String... args) {
                getInterfaceType = kind;
                AttentionFragment.this.failed(args);
            }

            @Override
            public void cancel(Callback.CancelledException cex) {
                AttentionFragment.this.cancel(cex);
            }
        };
    }

    /**
     * Inflates the layout only once and keeps it in rootView, so a recreated view reuses the same
     * hierarchy. The view fields are looked up again on every call.
     */
    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frament_card, container, false);
        }
        rv = rootView.findViewById(R.id.rv);
        lila_cancle = rootView.findViewById(R.id.lila_cancle);
        mMultiStateView = rootView.findViewById(R.id.multiStateView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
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
        lila_cancle.setVisibility(View.GONE);

        // Keeps the existing list across view recreation, so the adapter built below starts with
        // the rows already loaded.
        if (showAttentionBeans == null) {
            showAttentionBeans = new ArrayList<>();
        }
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Without this check, each attachView run on the kept rootView would stack another
        // divider.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new UniversalItemDecoration() {
                @Override
                public Decoration getItemOffsets(int position) {
                    // Each item gets a 1-unit border on all four sides in the divider color.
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

        // A new adapter is built on every call, but it wraps the same list.
        attentionAdapter = new AttentionNewAdapter(showAttentionBeans);
        rv.setAdapter(attentionAdapter);
        // The page is increased before loading. If that page fails, success or failed decrease it
        // again.
        attentionAdapter.setOnLoadMoreListener(() -> {
            indexPage = indexPage + 1;
            loadData();
        }, rv);
        attentionAdapter.setEnableLoadMore(true);//开启

        attentionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row with an empty id shows a toast instead of opening a screen. Rows whose
                // type is not 1, 2 or 3 do nothing on click.
                AttentionNewBean attentionBean = showAttentionBeans.get(position);
                if (attentionBean.getType() == 1) {//作者新闻
                    if (!TextUtils.isEmpty(attentionBean.getId())) {
                        Intent intent = new Intent(getActivity(), AuthorActivity.class);
                        intent.putExtra("id", attentionBean.getId());
                        startActivity(intent);
                    } else {
                        JpushUtil.showToast("暂无此作者信息", getApplicationContext());
                    }
                } else if (attentionBean.getType() == 2) {//机构
                    if (!TextUtils.isEmpty(attentionBean.getId())) {
                        Intent intent = new Intent(getActivity(), OrganizationHomeActivity.class);
                        intent.putExtra("id", attentionBean.getId());
                        startActivity(intent);
                    } else {
                        JpushUtil.showToast("暂无此机构信息", getApplicationContext());
                    }
                } else if (attentionBean.getType() == 3) {//院校
                    if (!TextUtils.isEmpty(attentionBean.getId())) {
                        Intent intent = new Intent(getActivity(), CollageDetailActivity.class);
                        // The school detail screen also receives the school section under "type".
                        intent.putExtra("type", attentionBean.getSchoolSection());
                        intent.putExtra("id", attentionBean.getId());
                        startActivity(intent);
                    } else {
                        JpushUtil.showToast("暂无此院校信息", getApplicationContext());
                    }
                }
            }
        });

        attentionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the follow icon is handled. Its position is stored so that success can flip
                // the matching row.
                switch (view.getId()) {
                    case R.id.iv_att:
                        mPosition = position;
                        guanzhuRequest(showAttentionBeans.get(position));
                        break;
                }
            }
        });

        // Error and empty retries reload whatever indexPage currently holds.
        mMultiStateView.setOnErrorClickListener(v ->
                loadData());
        mMultiStateView.setOnEmptyClickListener(v ->
                loadData());
        // Pull-to-refresh restarts at page 1. The old rows are cleared only when that page
        // answers.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            indexPage = 1;
            loadData();
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsFirstLoad = true;
        indexPage = 1;
        mIsPrepare = false;
        mIsVisible = false;
    }

    /**
     * Only a response with status 0 changes the list or rows. Any other status stops the refresh
     * spinner and, for the list, shows the error view or fails the load-more.
     */
    @Override
    public void success(String result) {
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            // The spinner stops for every answer that parses, including one with no status key.
            swipeRefreshLayout.setRefreshing(false);
            if (jsonObject.containsKey("status")) {
                if (jsonObject.getIntValue("status") == 0) {
                    if (getInterfaceType == 1) {
                        List<AttentionNewBean> attentionBeans = null;
                        // With a missing or null list, page 1 shows the empty view. A later page
                        // ends load-more, and the total row count below then decides the final
                        // state.
                        if (jsonObject.containsKey("list") && null != jsonObject.getJSONArray("list")) {
                            JSONArray array = jsonObject.getJSONArray("list");
                            attentionBeans = JSON.parseArray(array.toJSONString(), AttentionNewBean.class);
                        } else {
                            if (indexPage == 1) {
                                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            } else {
                                attentionAdapter.loadMoreEnd(true);
                                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            }
                        }
                        // Clearing happens after parsing, so page 1 replaces the rows while later
                        // pages add to them.
                        if (null != showAttentionBeans && showAttentionBeans.size() > 0 && indexPage == 1) {
                            showAttentionBeans.clear();
                        }
                        if (null != attentionBeans) {
                            showAttentionBeans.addAll(attentionBeans);
                            // A short page means the end has been reached. Example: with PAGECOUNT
                            // 10 and 4 rows, page 1 calls loadMoreEnd(true), which hides the
                            // footer, and a later page calls loadMoreEnd(false), which shows the
                            // end footer. With 10 rows, loadMoreComplete lets the next scroll
                            // fetch another page.
                            if (attentionBeans.size() < ConfigurationUtil.PAGECOUNT) {
                                if (indexPage == 1) {
                                    attentionAdapter.loadMoreEnd(true);
                                } else {
                                    attentionAdapter.loadMoreEnd(false);
                                }
                            } else {
                                attentionAdapter.loadMoreComplete();
                            }
                        }
                        // The final view state depends on the total number of rows, not on this
                        // page alone.
                        if (showAttentionBeans != null && showAttentionBeans.size() > 0) {
                            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else {
                            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        }
                        attentionAdapter.notifyDataSetChanged();
                    } else if (getInterfaceType == 2) {//关注
                        // A reward toast can appear only when the row was not followed, so this
                        // answer is for an add. It needs a non-empty taskname and a non-zero
                        // integral.
                        if (!showAttentionBeans.get(mPosition).isAtt()) {//未关注
                            String taskname = jsonObject.getString("taskname");
                            float integral = jsonObject.getFloatValue("integral");
                            if (!TextUtils.isEmpty(taskname) && integral != 0) {
                                ToastUtil.showToast(mContext, taskname, integral + "");
                            }

                        }
                        // The flag is flipped only after a successful answer, so the next click
                        // sends the opposite request.
                        showAttentionBeans.get(mPosition).setAtt(!showAttentionBeans.get(mPosition).isAtt());
                        attentionAdapter.notifyItemChanged(mPosition);
                    }
                } else if (getInterfaceType == 1) {
                    if (indexPage == 1) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    } else {
                        // Rolls the page back so the load-more retry asks for the same page again.
                        indexPage = indexPage - 1;
                        attentionAdapter.loadMoreFail();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error on page 1 shows the empty view rather than the error view, and on a
            // later page it ends load-more. A toggle that throws is only logged.
            if (getInterfaceType == 1) {
                if (indexPage == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else {
                    attentionAdapter.loadMoreEnd();
                }
            }
        }
    }


    @Override
    public void failed(String... ex) {
        // Only a failed first-page list load switches to the error view. A failed later page marks
        // the load-more as failed so it can be retried. Other failures just show a toast.
        if (getInterfaceType == 1) {
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            } else {
                indexPage = indexPage - 1;
                attentionAdapter.loadMoreFail();
            }
        }
        // Runs for both request kinds.
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * For a followed row, sends a GET to the delete endpoint with the code under "type". Otherwise
     * it sends a POST to the add endpoint with the code under "concernedtype". Type 3 maps to 121
     * and type 2 to 11. For type 1, ctype "0" or "1" maps to 61 and "2" to 62. Any other
     * combination sends no code. ctype is read only for type 1.
     */
    private void guanzhuRequest(AttentionNewBean bean) {
        String id = bean.getId();
        int type = bean.getType();
        String ctype = bean.getCtype();
        // Set before sending. The callbackFor(2) wrapper sets it again when the answer arrives.
        getInterfaceType = 2;
        if (bean.isAtt()) {
            Map<String, Object> param = new HashMap<>();
            param.put("contentid", id);
            if (type == 3) {
                param.put("type", "121");
            } else if (type == 2) {
                param.put("type", "11");
            } else if (type == 1) {
                if (ctype.equals("0"))
                    param.put("type", "61");
                else if (ctype.equals("1"))
                    param.put("type", "61");
                else if (ctype.equals("2"))
                    param.put("type", "62");
            }
            XUtilsUtil.get("https://webapi.eduservice.example/api/Collection/DeleteCollection", param, callbackFor(2));
        } else {
            List<KeyValue> list = new ArrayList<>();
            list.add(new KeyValue("contentid", id));
            if (type == 3) {
                list.add(new KeyValue("concernedtype", "121"));
            } else if (type == 2) {
                list.add(new KeyValue("concernedtype", "11"));
            } else if (type == 1) {
                if (ctype.equals("0"))
                    list.add(new KeyValue("concernedtype", "61"));
                else if (ctype.equals("1"))
                    list.add(new KeyValue("concernedtype", "61"));
                else if (ctype.equals("2"))
                    list.add(new KeyValue("concernedtype", "62"));
            }
            XUtilsUtil.post("https://webapi.eduservice.example/api/Collection/AddCollection", list, callbackFor(2));
        }
    }


    /**
     * Only checks connectivity and shows a toast when the device is offline. It starts no request.
     */
    @Override
    public void onClick(View v) {
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Restarts the list at page 1. The old rows are replaced when the answer arrives.
     */
    @Override
    public void reFreshPage() {
        super.reFreshPage();
        indexPage = 1;
        loadData();
    }
}
