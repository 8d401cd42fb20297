/*
 * Shows a paged list of overseas schools from a server and lets the user narrow it with three
 * header popups (condition, address, sort) and pick schools to compare. Each filter callback and
 * initDatas resets indexPage to 1 and calls getJuniors, which sends the current filter fields; the
 * reply comes back to success, which getInterfaceType switches between the school list and the
 * dictionary data that fills the popups. comparedSchools is the shared pick list: taps edit it,
 * local database rows with SchoolSection 4 rebuild it, and the host's OnSelectSchoolFilter is told
 * of changes. attachView must run before any request, because success and setData use the adapter
 * and lists it creates.
 */
package com.quavabex.kfzvnig.collage.child_fragment.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseFragment;
import com.quavabex.kfzvnig.collage.child_fragment.adapter.Collage_Adapter;
import com.quavabex.kfzvnig.collage.child_fragment.bean.CollageBean;
import com.quavabex.kfzvnig.collage.child_fragment.bean.SchoolNatureAddressBean;
import com.quavabex.kfzvnig.collage.child_fragment.bean.SchoolNatureBean;
import com.quavabex.kfzvnig.collage.child_fragment.bean.SchoolNatureInfoBean;
import com.quavabex.kfzvnig.collage.child_fragment.bean.SchoolSortBean;
import com.quavabex.kfzvnig.collage.interfaces.OnSelectAddressFilter;
import com.quavabex.kfzvnig.collage.interfaces.OnSelectFilter;
import com.quavabex.kfzvnig.collage.interfaces.OnSelectSchoolFilter;
import com.quavabex.kfzvnig.collage.interfaces.OnSelectSortFilter;
import com.quavabex.kfzvnig.details.experience.CollageDetailActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.quavabex.kfzvnig.view.SlideFromTopAddressPopup;
import com.quavabex.kfzvnig.view.SlideFromTopPopup;
import com.quavabex.kfzvnig.view.SlideFromTopSortPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

import razerdp.basepopup.BasePopupWindow;

/**
 * Serves as its own callback for the school list request and as the listener of all three popups,
 * whose callbacks write into the filter fields below and reload from page 1.
 */
public class C_OverseasFragment extends BaseFragment implements View.OnClickListener, XUtilsUtil.GetDataCallback,
        OnSelectFilter, OnSelectAddressFilter,OnSelectSortFilter {

    /**
     * collageBeans holds the most recently parsed page, or null when a reply had no list;
     * showCollageBeans is only the list the adapter starts with, since later pages go through
     * setNewData and addData.
     */
    private List<CollageBean> collageBeans, showCollageBeans;
    private List<SchoolNatureBean> schoolNatureBeans;
    private List<SchoolNatureAddressBean> showSchoolNatureAddressBeans;
    private Collage_Adapter collage_adapter;
    private RecyclerView recyclerView;
    private SlideFromTopPopup mSlideFromTopPopup;
    private SlideFromTopAddressPopup mSlideFromTopAddressPopup;
    private SlideFromTopSortPopup mSlideFromTopSortPopup;
    /**
     * Map delivered by the condition popup; setOnSelectListener reads keys 0 to 4 from it, and it
     * is cleared when the address moves to or from "日本".
     */
    public Map<Integer, SchoolNatureInfoBean> mSchoolNatureInfoBean;
    private TextView tv_condition, tv_select, tv_sort;
    private LinearLayout lila, lila_condition, lila_select, lila_sort;
    private ImageView iv_condition, iv_select, iv_sort;
    /**
     * indexPage is 1-based and is raised before a load-more request and lowered again when that
     * request fails; totalCount is the last totalCount from a list reply and is shown by the
     * condition popup.
     */
    private int indexPage = 1, totalCount = 0, screenWidth;
    /**
     * The filter strings are sent as request parameters as they stand; an empty string is sent
     * when no value is chosen.
     */
    private String schooltype = "";
    private String schoolmodel = "";
    private String aoomodel = "";
    private String address = "";
    /**
     * Starts at "1", the id of the first option in the locally built sort list, so the first
     * request already uses that order.
     */
    private String orderfile = "1";
    private String orderfileName = "";
    private String price = "";
    private String addressName = "";
    /**
     * Address name from the previous address selection, compared in setOnSelectAddressListener to
     * see whether the choice is leaving "日本".
     */
    private String historyAddressName = "";
    private int getInterfaceType;

    private RotateAnimation showArrowAnima;
    private RotateAnimation dismissArrowAnima;
    private MultiStateView mMultiStateView;
    /**
     * Which header was tapped last: 1 condition, 2 address, 3 sort. It picks the popup opened
     * after a dictionary reply and the icon and default label used by the arrow methods.
     */
    private int lila_select_type;
    private List<SchoolSortBean> showSchoolSortBeans;
    /**
     * Schools picked for comparison, holding at most 5; it is handed to the host and returned by
     * getSelectMap as this same list object.
     */
    private List<CollageBean> comparedSchools = new ArrayList<>();
    private TextView tv_compared_num;
    private DbManager db;
    /**
     * Last value passed to setUserVisibleHint; success only pushes the comparison list to the host
     * while this is true.
     */
    private boolean isVisibleToUser;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    private  OnSelectSchoolFilter onSelectSchoolFilter;

    public C_OverseasFragment() {
        super();
    }

    public C_OverseasFragment(OnSelectSchoolFilter onSelectSchoolFilter) {
        super();
        this.onSelectSchoolFilter = onSelectSchoolFilter;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // attachToRoot is false because the inflated view is returned and attached by the fragment
        // machinery.
        View view = inflater.inflate(R.layout.fragment_coll_recycle, container, false);
        recyclerView = (view.findViewById(R.id.recycle_att_change));
        lila = (view.findViewById(R.id.lila));
        lila_condition = (view.findViewById(R.id.lila_condition));
        lila_select = (view.findViewById(R.id.lila_select));
        lila_sort = (view.findViewById(R.id.lila_sort));
        tv_condition = (view.findViewById(R.id.tv_condition));
        tv_select = (view.findViewById(R.id.tv_select));
        tv_sort = (view.findViewById(R.id.tv_sort));
        iv_condition = (view.findViewById(R.id.iv_condition));
        iv_select = (view.findViewById(R.id.iv_select));
        iv_sort = (view.findViewById(R.id.iv_sort));
        mMultiStateView = (view.findViewById(R.id.multiStateView));
        tv_compared_num = (view.findViewById(R.id.tv_compared_num));
        return view;
    }

    @Override
    public void attachView() {
        tv_condition.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        tv_sort.setOnClickListener(this);
        iv_condition.setOnClickListener(this);
        iv_select.setOnClickListener(this);
        iv_sort.setOnClickListener(this);
        lila_condition.setOnClickListener(this);
        lila_select.setOnClickListener(this);
        lila_sort.setOnClickListener(this);
        // The screen width is handed to the adapter and to the condition and address popups.
        screenWidth = DesityUtil.getscreenWidth(getActivity());
        collageBeans = new ArrayList<>();
        showCollageBeans = new ArrayList<>();
        schoolNatureBeans = new ArrayList<>();
        showSchoolNatureAddressBeans = new ArrayList<>();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置间距
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                UniversalItemDecoration.ColorDecoration decoration = new UniversalItemDecoration.ColorDecoration();
                decoration.top = 1;
                decoration.bottom = 1;
                decoration.left = 1;
                decoration.right = 1;
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return decoration;
            }
        });
        collage_adapter = new Collage_Adapter(showCollageBeans, screenWidth);
        recyclerView.setAdapter(collage_adapter);
        // The page number is raised before the request; failed and the non-zero status branch of
        // success lower it again, so the next scroll asks for the same page.
        collage_adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                indexPage++;
                getJuniors();
            }
        }, recyclerView);
        collage_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a network the detail screen is not opened and only a toast is shown.
                if (!NetWorkUtil.isNetworkAvalible(getActivity())) {
                    JpushUtil.showToast("请检查网络", getActivity());
                    return;
                }
                CollageBean bean = collage_adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), CollageDetailActivity.class);
                // Items whose address name is "日本" open the detail screen with type 5, all others
                // with type 4, the same split used for the dictionary type in onClick.
                if (bean.getAddressName().equals("日本")) {
                    intent.putExtra("type", 5);
                } else {
                    intent.putExtra("type", 4);
                }
                intent.putExtra("id", bean.getSchoolID());
                startActivity(intent);
            }
        });
        collage_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // setSelectCollage runs with the flag still at its old value; only when it
                    // accepts the change is the flag flipped, the host told with the tapped bean,
                    // and that single row redrawn.
                    case R.id.lila_compared:
                        CollageBean bean = collage_adapter.getData().get(position);
                        if (setSelectCollage(bean)) {
                            bean.setSelect(!bean.isSelect());
                            if (onSelectSchoolFilter != null) {
                                onSelectSchoolFilter.setOnSelectSchoolListener(comparedSchools,bean);
                            }
                            collage_adapter.notifyItemChanged(position);
                        }
                        break;
                }
            }
        });
        buildShowArrowAnima();
        buildDismissArrowAnima();
        // Both retry views call getJuniors without resetting indexPage, so they repeat the request
        // for whatever page was current.
        mMultiStateView.setOnErrorClickListener(view -> {
            getJuniors();
        });
        mMultiStateView.setOnEmptyClickListener(view -> {
            getJuniors();
        });
    }

    /**
     * 加载数据
     */
    @Override
    public void initDatas() {
        // Always starts from the first page, which makes success replace the adapter data and
        // rebuild comparedSchools.
        indexPage = 1;
        getJuniors();
    }

    @Override
    public void configViews() {
        // Default sort label; startDismissArrowAnima compares tv_sort against it to decide whether
        // the sort header stays highlighted.
        orderfileName = getString(R.string.collage_sort);
    }

    @Override
    public void onClick(View v) {
        // The layout, text and icon of each header all lead to the same branch, so a tap anywhere
        // on the header behaves the same.
        switch (v.getId()) {
            case R.id.lila_condition:
            case R.id.tv_condition:
            case R.id.iv_condition:
                lila_select_type = 1;
                // For "日本" the dictionary is fetched with type 5 on every tap, and the popup is
                // opened from success once the reply arrives.
                if (addressName.equals("日本")) {
                    getMidserchlist("5");
                } else {
                    // Otherwise the cached dictionary is reused once it holds more than one entry;
                    // with none or one the type-4 dictionary is fetched and success opens the
                    // popup.
                    if (schoolNatureBeans == null || schoolNatureBeans.size() == 0 || schoolNatureBeans.size() == 1) {
                        getMidserchlist("4");
                    } else {
                        if (null != mSlideFromTopPopup && !mSlideFromTopPopup.isShowing()) {
                            startShowArrowAnima(iv_condition, tv_condition);
                        }
                        mSlideFromTopPopup.showPopupWindow(lila);
                    }
                }
                break;
            case R.id.lila_select:
            case R.id.tv_select:
            case R.id.iv_select:
                lila_select_type = 2;
                if (addressName.equals("日本")) {
                    getMidserchlist("5");
                } else {
                    if (showSchoolNatureAddressBeans == null
                            || showSchoolNatureAddressBeans.size() == 0
                            || schoolNatureBeans.size() == 1) {
                        getMidserchlist("4");
                    } else {
                        if (null != mSlideFromTopAddressPopup && !mSlideFromTopAddressPopup.isShowing()) {
                            startShowArrowAnima(iv_select, tv_select);
                        }
                        mSlideFromTopAddressPopup.showPopupWindow(lila);
                    }
                }
                break;
            case R.id.lila_sort:
            case R.id.tv_sort:
            case R.id.iv_sort:

                // The sort popup needs no server data; its two options, ids 1 and 2, are built
                // once here, and the dismiss listener is set again on each open.
                lila_select_type = 3;
                if (showSchoolSortBeans == null || showSchoolSortBeans.size() == 0) {
                    showSchoolSortBeans = new ArrayList<>();
                    showSchoolSortBeans.add(new SchoolSortBean(1, getString(R.string.collage_sort), false));
                    showSchoolSortBeans.add(new SchoolSortBean(2, getString(R.string.collage_sortmore), false));
                }
                if (mSlideFromTopSortPopup == null) {
                    mSlideFromTopSortPopup = new SlideFromTopSortPopup(mContext, showSchoolSortBeans, this);
                }
                mSlideFromTopSortPopup.setOnDismissListener(onDismissListener_sort);
                if (null != mSlideFromTopSortPopup && !mSlideFromTopSortPopup.isShowing()) {
                    startShowArrowAnima(iv_sort, tv_sort);
                }
                mSlideFromTopSortPopup.showPopupWindow(lila);

                break;
        }
    }

    /**
     * 获取海外中学
     */
    private void getJuniors() {
        // Only the first page replaces the whole view with the loading state; later pages rely on
        // the adapter's load-more footer.
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        // success() routes a response by this field. The dictionary callback sets it to 2 only
        // while its reply is parsed.
        getInterfaceType = 1;
        Map<String, Object> map = new HashMap<>();
        // The page index is sent as a string, and type is fixed at "4" for this list.
        map.put("PageIndex", "" + indexPage);
        map.put("type", "4");
        map.put("address", address);
        map.put("schooltype", schooltype);
        map.put("schoolmodel", schoolmodel);
        map.put("aoomodel", aoomodel);
        map.put("orderfile", orderfile);
        map.put("price", price);
        XUtilsUtil.get("https://api.example/api/SchoolData/GetSchoolList", map, this);
    }

    /*
     * 组合搜索
     */
    private void getMidserchlist(String type) {
        // The reply is parsed as dictionary data for the filter popups. The type sent is "5" when
        // the chosen address is "日本" and "4" otherwise.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // The callback sets getInterfaceType to 2 only while it calls the fragment's own success,
        // then sets it back to 1 so later list replies take the list branch; a failure only shows
        // a toast and leaves the view state unchanged.
        XUtilsUtil.get("https://api.example/api/Dict/GetMidSerchList", map, new XUtilsUtil.GetDataCallback() {
            @Override
            public void success(String response) {
                getInterfaceType = 2;
                C_OverseasFragment.this.success(response);
                getInterfaceType = 1;
            }

            @Override
            public void failed(String... arg0) {
                Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void cancel(Callback.CancelledException cex) {
            }
        });
    }

    /**
     * isRefresh is true for page 1. A null list shows the empty view on page 1 and ends load-more
     * on later pages; page 1 replaces the adapter data while later pages are appended.
     */
    private void setData(boolean isRefresh, List data) {
        if (data == null) {
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                collage_adapter.loadMoreEnd(false);
            }
            return;
        }
        if (isRefresh) {
            collage_adapter.setEnableLoadMore(true);
            if (data == null || data.size() < 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                return;
            } else {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                collage_adapter.setNewData(data);
            }
        } else {
            // A page with more than PAGECOUNT entries is not appended, but it still counts as full
            // below, so load-more stays open.
            if (ConfigurationUtil.PAGECOUNT >= data.size()) {
                collage_adapter.addData(data);
            }
        }
        // A short page ends paging. For example, if PAGECOUNT is 10, a page of 10 calls
        // loadMoreComplete and another page may load, while a page of 7 calls loadMoreEnd with
        // isRefresh as its flag, so a first page that is already short hides the end footer.
        if (ConfigurationUtil.PAGECOUNT > data.size()) {
            collage_adapter.loadMoreEnd(isRefresh);
        } else {
            collage_adapter.loadMoreComplete();
        }
    }

    @Override
    public void success(String response) {
        // Any exception while parsing or reading the reply, including a body that is not JSON, is
        // caught below and shown as empty or as the end of paging.
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            // Only status 0 counts as success. A missing or different status shows the error view,
            // except on a load-more page, which steps the page back and marks load-more as failed.
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
                if (getInterfaceType == 1) {
                    if (jsonObject.containsKey("list") && jsonObject.getJSONArray("list") != null) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        collageBeans = JSON.parseArray(jsonArray.toJSONString(), CollageBean.class);
                    } else {
                        // A reply without a list sets collageBeans to null, which setData turns
                        // into the empty view or the end of paging.
                        collageBeans = null;
                    }
                    // Rows stored locally with SchoolSection 4 are the persisted comparison picks.
                    // Items whose SchoolID matches one of them are shown as selected. comparedSchools
                    // is rebuilt from these rows only for page 1, so loading later pages does not
                    // reset it.
                    List<CollageBean> selectCollageBeans = db.selector(CollageBean.class).where("SchoolSection", "=", 4).findAll();
                    if (selectCollageBeans != null) {
                        for (CollageBean item : selectCollageBeans) {
                            if (collageBeans == null) {
                                break;
                            }
                            for (CollageBean collage : collageBeans) {
                                if (item.getSchoolID().equals(collage.getSchoolID())) {
                                    collage.setSelect(true);
                                }
                            }
                        }
                        if (indexPage == 1) {
                            comparedSchools.clear();
                            comparedSchools.addAll(selectCollageBeans);
                        }
                        // The host receives the whole rebuilt list with null in place of a tapped
                        // bean, and only while this fragment is visible.
                        if (isVisibleToUser) {
                            onSelectSchoolFilter.setOnSelectSchoolListener(comparedSchools, null);
                        }
                    }
                    // totalCount changes only when the reply carries it, and the new value is
                    // pushed into the condition popup if that popup already exists.
                    if (jsonObject.containsKey("totalCount")) {
                        totalCount = jsonObject.getIntValue("totalCount");
                        if (mSlideFromTopPopup != null) {
                            mSlideFromTopPopup.setTextCount(totalCount);
                        }
                    }
                    // Page 1 counts as a refresh, so the adapter data is replaced rather than
                    // appended.
                    setData(indexPage == 1, collageBeans);
                } else if (getInterfaceType == 2) {

                    // Each dictionary list replaces its cached copy only when present in the
                    // reply; a missing key keeps the previous data for that popup.
                    if (jsonObject.containsKey("list") && jsonObject.getJSONArray("list") != null) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        schoolNatureBeans = JSON.parseArray(jsonArray.toJSONString(), SchoolNatureBean.class);
                    }
                    if (jsonObject.containsKey("Addreslist") && jsonObject.getJSONArray("Addreslist") != null) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Addreslist");
                        showSchoolNatureAddressBeans = JSON.parseArray(jsonArray.toJSONString(), SchoolNatureAddressBean.class);
                    }

                    // Each popup is created once with its dismiss listener and afterwards only
                    // gets new data, so listeners are never attached twice.
                    if (mSlideFromTopPopup == null) {
                        mSlideFromTopPopup = new SlideFromTopPopup(mContext, schoolNatureBeans, screenWidth, totalCount, this);
                        mSlideFromTopPopup.setOnDismissListener(onDismissListener_condition);
                    } else {
                        mSlideFromTopPopup.setData(schoolNatureBeans);
                    }
                    if (mSlideFromTopAddressPopup == null) {
                        mSlideFromTopAddressPopup = new SlideFromTopAddressPopup(mContext, showSchoolNatureAddressBeans, screenWidth, this);
                        mSlideFromTopAddressPopup.setOnDismissListener(onDismissListener_address);
                    } else {
                        mSlideFromTopAddressPopup.setData(showSchoolNatureAddressBeans);
                    }
                    // Opens the popup for the header tapped last, with the arrow changed only if
                    // that popup is not already showing.
                    if (lila_select_type == 1) {
                        if (null != mSlideFromTopPopup && !mSlideFromTopPopup.isShowing()) {
                            startShowArrowAnima(iv_condition, tv_condition);
                        }
                        mSlideFromTopPopup.showPopupWindow(lila);
                    } else if (lila_select_type == 2) {
                        if (null != mSlideFromTopAddressPopup && !mSlideFromTopAddressPopup.isShowing()) {
                            startShowArrowAnima(iv_select, tv_select);
                        }
                        mSlideFromTopAddressPopup.showPopupWindow(lila);
                    } else if (lila_select_type == 3) {
                        // Reached only if a dictionary reply arrives after the sort header became
                        // the last one tapped, since tapping sort never requests the dictionary.
                        if (mSlideFromTopSortPopup == null) {
                            mSlideFromTopSortPopup = new SlideFromTopSortPopup(mContext, showSchoolSortBeans, this);
                        }
                        mSlideFromTopSortPopup.setOnDismissListener(onDismissListener_sort);
                        if (!mSlideFromTopSortPopup.isShowing()) {
                            startShowArrowAnima(iv_sort, tv_sort);
                        }
                        mSlideFromTopSortPopup.showPopupWindow(lila);
                    }
                }
            } else {
                // A failed status on a load-more page steps the page back so a retry asks for the
                // same page; on page 1, or for a dictionary reply, the error view is shown.
                if (getInterfaceType == 1 && indexPage > 1) {
                    indexPage--;
                    collage_adapter.loadMoreFail();
                } else {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures on later pages call loadMoreEnd, so paging stops instead of retrying.
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                collage_adapter.loadMoreEnd();
            }
        }
    }

    /**
     * Keeps comparedSchools in step with the tapped item's select flag. It runs before the flag is
     * flipped, so isSelect() being true means the item is being removed. Only the first entry with
     * the same SchoolID is removed. A new entry is accepted only while the list holds 4 or fewer,
     * so at most 5 schools are compared. With 5 already present it returns false and the caller
     * leaves the flag unchanged.
     */
    private boolean setSelectCollage(CollageBean collageBean) {
        if (collageBean.isSelect()) {
            for (int i = 0; i < comparedSchools.size(); i++) {
                CollageBean bean = comparedSchools.get(i);
                if (bean.getSchoolID().equals(collageBean.getSchoolID())) {
                    comparedSchools.remove(i);
                    break;
                }
            }
            return true;
        } else {
            if (comparedSchools != null && comparedSchools.size() > 4) {
                Toast.makeText(mContext, "对比院校最多添加5个!", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                comparedSchools.add(collageBean);
                return true;
            }
        }
    }

    @Override
    public void failed(String... arg0) {
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            indexPage--;
            collage_adapter.loadMoreFail();
        }
    }

    @Override
    public void cancel(Callback.CancelledException cex) {
    }

    /**
     * 设置箭头向上的动画
     */
    private void buildShowArrowAnima() {
        // Built once and reused; it turns the arrow from 0 to 180 degrees around its own centre.
        if (null != showArrowAnima) {
            return;
        }
        showArrowAnima = new RotateAnimation(0,
                180,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        // A one-millisecond duration makes the flip look instant, and setFillAfter keeps the arrow
        // turned after the animation ends.
        showArrowAnima.setDuration(1);
        showArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        showArrowAnima.setFillAfter(true);
    }

    /**
     * 设置箭头向下的动画
     */
    private void buildDismissArrowAnima() {
        if (null != dismissArrowAnima) {
            return;
        }
        // Mirror of the show animation, turning from 180 back to 0 with the same centre, duration
        // and fill.
        dismissArrowAnima = new RotateAnimation(180,
                0,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        dismissArrowAnima.setDuration(1);
        dismissArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        dismissArrowAnima.setFillAfter(true);
    }

    /**
     * The sort header only swaps to its pressed icon without rotating; the other headers rotate
     * and swap icons. The header text is always turned blue while its popup opens.
     */
    private void startShowArrowAnima(ImageView iv, TextView tv) {
        if (null == iv) return;
        iv.clearAnimation();
        if (lila_select_type == 3) {
            iv.setImageResource(R.mipmap.icon_sort_p);
        } else {
            iv.startAnimation(showArrowAnima);
            iv.setImageResource(R.mipmap.icon_to_bottom_p);
        }
        tv.setTextColor(mContext.getResources().getColor(R.color.bule3399FF));
    }

    /**
     * Restores the header of the popup being closed. The arrow is turned back and the icon reset,
     * with the sort header then getting its own icon.
     */
    private void startDismissArrowAnima(ImageView iv, TextView tv) {
        if (null == iv) return;
        String letter = "";
        iv.clearAnimation();
        iv.startAnimation(dismissArrowAnima);
        iv.setImageResource(R.mipmap.icon_to_bottom_n);
        if (lila_select_type == 1) {
            letter = getString(R.string.collage_condition);
        } else if (lila_select_type == 2) {
            letter = getString(R.string.collage_select);
        } else if (lila_select_type == 3) {
            letter = orderfileName;
            iv.setImageResource(R.mipmap.icon_sort_n);
        }
        // The header stays blue while its text differs from its default label, meaning a choice is
        // active. For example, tv_select showing a chosen address name stays blue, while the
        // default select label turns it back to dark grey.
        if (tv.getText().toString().trim().equals(letter)) {
            tv.setTextColor(mContext.getResources().getColor(R.color.black33333));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.bule3399FF));
        }
    }

    /**
     * Each dismiss listener restores its own header in onBeforeDismiss, before the popup closes,
     * and returns the base result so the popup still closes as usual.
     */
    private BasePopupWindow.OnDismissListener onDismissListener_condition = new BasePopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
        }

        @Override
        public boolean onBeforeDismiss() {
            startDismissArrowAnima(iv_condition, tv_condition);
            return super.onBeforeDismiss();
        }
    };

    private BasePopupWindow.OnDismissListener onDismissListener_address = new BasePopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
        }

        @Override
        public boolean onBeforeDismiss() {
            startDismissArrowAnima(iv_select, tv_select);
            return super.onBeforeDismiss();
        }
    };

    private BasePopupWindow.OnDismissListener onDismissListener_sort = new BasePopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
        }

        @Override
        public boolean onBeforeDismiss() {
            startDismissArrowAnima(iv_sort, tv_sort);
            return super.onBeforeDismiss();
        }
    };

    @Override
    public void setOnSelectListener(Map<Integer, SchoolNatureInfoBean> mSchoolNatureInfoBean) {
        this.mSchoolNatureInfoBean = mSchoolNatureInfoBean;
        String text = "";
        if (mSchoolNatureInfoBean.containsKey(0)) {
            SchoolNatureInfoBean bean = mSchoolNatureInfoBean.get(0);
            schooltype = "" + bean.getTypename();
            text = text + bean.getTypename();
        } else if (mSchoolNatureInfoBean.containsKey(1)) {
            SchoolNatureInfoBean bean = mSchoolNatureInfoBean.get(1);
            schooltype = "" + bean.getTypename();
            text = text + bean.getTypename();
        } else {
            schooltype = "";
        }
        // Labels are joined with commas in key order. For example, keys 1 and 3 with type names A
        // and B give schooltype "A", aoomodel "B" and the label "A,B".
        if (mSchoolNatureInfoBean.containsKey(2)) {
            SchoolNatureInfoBean bean = mSchoolNatureInfoBean.get(2);
            schoolmodel = "" + bean.getTypename();
            if (TextUtils.isEmpty(text)) {
                text = text + bean.getTypename();
            } else {
                text = text + "," + bean.getTypename();
            }
        } else {
            schoolmodel = "";
        }
        if (mSchoolNatureInfoBean.containsKey(3)) {
            SchoolNatureInfoBean bean = mSchoolNatureInfoBean.get(3);
            aoomodel = "" + bean.getTypename();
            if (TextUtils.isEmpty(text)) {
                text = text + bean.getTypename();
            } else {
                text = text + "," + bean.getTypename();
            }
        } else {
            aoomodel = "";
        }
        if (mSchoolNatureInfoBean.containsKey(4)) {
            SchoolNatureInfoBean bean = mSchoolNatureInfoBean.get(4);
            price = "" + bean.getTypename();
            if (TextUtils.isEmpty(text)) {
                text = text + bean.getTypename();
            } else {
                text = text + "," + bean.getTypename();
            }
        } else {
            price = "";
        }
        // With no choice at all, the header falls back to its default label.
        if (!TextUtils.isEmpty(text)) {
            tv_condition.setText(text);
        } else {
            tv_condition.setText(R.string.collage_condition);
        }
        indexPage = 1;
        getJuniors();
    }

    @Override
    public void setOnSelectAddressListener(Map<String, SchoolNatureAddressBean> mSchoolNatureAddressBean) {
        if (mSchoolNatureAddressBean != null && mSchoolNatureAddressBean.size() > 0) {
            for (String item : mSchoolNatureAddressBean.keySet()) {
                SchoolNatureAddressBean bean = mSchoolNatureAddressBean.get(item);
                address = bean.getId();
                addressName = bean.getDicname();
            }
        } else {
            address = "";
            addressName = "";
        }
        // Whenever the previous or the new address is "日本", the condition fields, their label and
        // the stored choice map are reset; moving between other addresses keeps them.
        if (historyAddressName.equals("日本")) {
            if (!TextUtils.isEmpty(addressName)) {
                tv_select.setText(addressName);
            } else {
                tv_select.setText(R.string.collage_select);
            }
            tv_condition.setTextColor(mContext.getResources().getColor(R.color.black33333));
            tv_condition.setText(R.string.collage_condition);
            schooltype = "";
            schoolmodel = "";
            aoomodel = "";
            price = "";
            if (mSchoolNatureInfoBean != null) {
                mSchoolNatureInfoBean.clear();
            }

        } else {
            if (!TextUtils.isEmpty(addressName)) {
                tv_select.setText(addressName);
                if (addressName.equals("日本")) {
                    tv_condition.setTextColor(mContext.getResources().getColor(R.color.black33333));
                    tv_condition.setText(R.string.collage_condition);
                    schooltype = "";
                    schoolmodel = "";
                    aoomodel = "";
                    price = "";
                    if (mSchoolNatureInfoBean != null) {
                        mSchoolNatureInfoBean.clear();
                    }
                }
            } else {
                tv_select.setText(R.string.collage_select);
            }
        }
        // Recorded after the checks above, so the next address choice is compared against this
        // one.
        historyAddressName = addressName;

        indexPage = 1;
        getJuniors();
    }

    @Override
    public void setOnSelectSortListener(Map<String, SchoolSortBean> mSchoolSortBean) {
        String text = "";
        if (mSchoolSortBean != null && mSchoolSortBean.size() > 0) {
            for (String item : mSchoolSortBean.keySet()) {
                SchoolSortBean bean = mSchoolSortBean.get(item);
                orderfile = bean.getId() + "";
                text = bean.getSortName();
            }
        } else {
            orderfile = "";
        }
        // Resets the default label used by the dismiss check. For example, choosing the option
        // with id 2 sets orderfile to "2" and shows the second sort label, which differs from the
        // default, so tv_sort stays blue.
        orderfileName = getString(R.string.collage_sort);
        if (!TextUtils.isEmpty(text)) {
            tv_sort.setText(text);
        } else {
            tv_sort.setText(R.string.collage_sort);
        }
        indexPage = 1;
        getJuniors();
    }

    /**
     * On becoming visible, every item's flag is cleared and then set again from the stored rows.
     * Stored rows also take the school name from the matching list item. comparedSchools and the host
     * are then reset to the stored rows. Any exception is only logged.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            try {
                if (null != db) {
                    List<CollageBean> selectCollageBeans = db.selector(CollageBean.class).where("SchoolSection", "=", 4).findAll();
                    // Every item's flag is cleared first, so a school that is no longer stored
                    // loses its mark even though no row matches it.
                    for (CollageBean resultBeans : collage_adapter.getData()) {
                        resultBeans.setSelect(false);
                    }
                    if (selectCollageBeans != null && selectCollageBeans.size() > 0
                            && collage_adapter != null && collage_adapter.getItemCount() > 0) {
                        for (CollageBean item : selectCollageBeans) {
                            for (CollageBean collage : collage_adapter.getData()) {
                                if (item.getSchoolID().equals(collage.getSchoolID())) {
                                    collage.setSelect(true);
                                    item.setSchoolname(collage.getSchoolname());
                                }
                            }
                        }
                    }
                    if (selectCollageBeans == null) {
                        selectCollageBeans = new ArrayList<>();
                    }
                    comparedSchools.clear();
                    comparedSchools.addAll(selectCollageBeans);
                    // The host gets the stored list itself, a separate list object with the same
                    // entries as comparedSchools, and the whole adapter is redrawn because any
                    // number of rows may have changed.
                    onSelectSchoolFilter.setOnSelectSchoolListener(selectCollageBeans, null);
                    collage_adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void reFreshPage() {
        // Restarts from page 1 after the base refresh.
        super.reFreshPage();
        indexPage = 1;
        getJuniors();
    }

    @Override
    public void scrollTop() {
        super.scrollTop();
        // Scrolls the list back to its first item after the base class handles the call.
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public List<CollageBean> getSelectMap() {
        // Returns comparedSchools directly, so callers see later edits made by this fragment.
        super.getSelectMap();
        return comparedSchools;
    }

    /**
     * An empty id clears every flag and empties comparedSchools. Otherwise the first item with that
     * SchoolID is unselected and its entry is removed from comparedSchools.
     */
    @Override
    public void UpDataSelectSchool(String SelectId) {
        super.UpDataSelectSchool(SelectId);
        if (TextUtils.isEmpty(SelectId)) {
            comparedSchools.clear();
        }
        // The loop stops at the first item whose SchoolID matches, so later items with the same id
        // keep their flag.
        for (int i = 0; i < collage_adapter.getData().size(); i++) {
            CollageBean bean = collage_adapter.getData().get(i);
            if (TextUtils.isEmpty(SelectId)) {
                bean.setSelect(false);
                comparedSchools.clear();
            }
            if (bean.getSchoolID().equals(SelectId)) {
                bean.setSelect(false  );
                break;
            }
        }
        if (null != comparedSchools && comparedSchools.size() > 0) {
            for (int i = 0; i < comparedSchools.size(); i++) {
                CollageBean bean = comparedSchools.get(i);
                if (bean.getSchoolID().equals(SelectId)) {
                    comparedSchools.remove(i);
                    break;
                }
            }
        }
        // The whole list is redrawn because the changed rows are not tracked by position here.
        collage_adapter.notifyDataSetChanged();
    }
}
