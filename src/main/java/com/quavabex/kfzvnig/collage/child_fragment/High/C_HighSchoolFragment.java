/*
 * Shows a paged, filterable list of schools of one section and lets the user mark up to five of
 * them for comparison. The request sends type "2", and earlier picks are read from a local
 * database on SchoolSection 2. getJuniors builds a request from the filter fields, the sort field
 * and the page number. success parses the reply, marks rows that match stored picks and hands the
 * page to setData, which drives the adapter's load-more state. Three popups that slide from the
 * top set the filter, region and sort, and each choice resets to page 1 and reloads. The filter
 * dictionary is fetched only on the first popup tap, and the shared getInterfaceType flag routes
 * both kinds of reply through one success method.
 */
package com.quavabex.kfzvnig.collage.child_fragment.High;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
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
 * Serves as its own network callback for the school list and as the listener for all three popups,
 * so a popup choice calls straight back into this fragment, which then reloads.
 */
public class C_HighSchoolFragment extends BaseFragment implements View.OnClickListener, XUtilsUtil.GetDataCallback,
        OnSelectFilter, OnSelectAddressFilter, OnSelectSortFilter {
    private RecyclerView recyclerView;
    private List<CollageBean> collageBeans;
    /**
     * One-based page number sent as PageIndex. Load-more raises it before requesting, and the
     * failure paths lower it again, so after a failed load-more it names the last page that
     * loaded.
     */
    private int indexPage = 1;
    private Collage_Adapter collage_adapter;
    /**
     * Tells success which reply it is parsing: 1 for the school list, 2 for the filter dictionary.
     */
    private int getInterfaceType;
    /**
     * Last totalCount from a list reply. It is passed to the condition popup when that popup is
     * built, and pushed to it again on later replies.
     */
    private int totalCount = 0;
    private List<CollageBean> showCollageBeans;
    /**
     * schooltype, schoolmodel, aoomodel and address go into every list request as they are, and an
     * empty string sends that filter with no value.
     */
    private String schooltype = "";
    private String schoolmodel = "";
    private String aoomodel = "";
    private String address = "";
    /**
     * The default "1" matches id 1, the first sort option built in onClick.
     */
    private String orderfile = "1";
    /**
     * Default sort label, set in configViews and compared with tv_sort's text when the sort popup
     * closes.
     */
    private String orderfileName = "";
    private int screenWidth;
    private LinearLayout lila_condition, lila_select, lila_sort;
    private MultiStateView mMultiStateView;
    /**
     * 1 is the condition popup, 2 the region popup and 3 the sort popup. It is set on each tap and
     * read later by success and by both arrow methods.
     */
    private int getshowtype;//筛选样式类型
    private TextView tv_condition, tv_select, tv_sort;
    private ImageView iv_condition, iv_select, iv_sort;
    private RotateAnimation showArrowAnima;
    private RotateAnimation dismissArrowAnima;
    private LinearLayout lila;
    private TextView tv_compared_num;
    /**
     * The ordered list of schools picked for comparison, holding at most 5.
     */
    private List<CollageBean> comparedSchools = new ArrayList<>();
    /**
     * Receives the compared list after a toggle, after a first-page reply while visible, and on
     * each visibility change.
     */
    private OnSelectSchoolFilter onSelectSchoolFilter;
    private SlideFromTopPopup mSlideFromTopPopup;
    private SlideFromTopAddressPopup mSlideFromTopAddressPopup;
    private SlideFromTopSortPopup mSlideFromTopSortPopup;
    private List<SchoolNatureBean> schoolNatureBeans;
    private List<SchoolNatureAddressBean> showSchoolNatureAddressBeans;
    private List<SchoolSortBean> showSchoolSortBeans;
    /**
     * Mirrors the last setUserVisibleHint value. success uses it to decide whether to notify
     * onSelectSchoolFilter.
     */
    private boolean isVisibleToUser;
    /**
     * Opened in getContentView. It stays null if opening throws, and setUserVisibleHint checks for
     * that before querying.
     */
    private DbManager db;

    /**
     * Android recreates fragments through a public no-argument constructor, so a listener passed
     * to the other constructor is not restored that way.
     */
    public C_HighSchoolFragment() {
    }

    /**
     * The no-argument constructor leaves onSelectSchoolFilter null. A compare toggle then skips it;
     * it must be supplied before a first-page reply while visible or a visibility change calls it.
     */
    public C_HighSchoolFragment(OnSelectSchoolFilter onSelectSchoolFilter) {
        this.onSelectSchoolFilter = onSelectSchoolFilter;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // daoConfig comes from the base class. A DbException is only logged and leaves db
            // null.
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_coll_recycle, container, false);
        recyclerView = view.findViewById(R.id.recycle_att_change);
        lila = view.findViewById(R.id.lila);
        lila_condition = view.findViewById(R.id.lila_condition);
        lila_select = view.findViewById(R.id.lila_select);
        lila_sort = view.findViewById(R.id.lila_sort);
        tv_condition = view.findViewById(R.id.tv_condition);
        tv_select = view.findViewById(R.id.tv_select);
        tv_sort = view.findViewById(R.id.tv_sort);
        iv_condition = view.findViewById(R.id.iv_condition);
        iv_select = view.findViewById(R.id.iv_select);
        iv_sort = view.findViewById(R.id.iv_sort);
        mMultiStateView = view.findViewById(R.id.lin_multi);
        tv_compared_num = view.findViewById(R.id.tv_compared_num);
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
        // Screen width is passed to the adapter and to the condition and region popups.
        screenWidth = DesityUtil.getscreenWidth(getActivity());
        // The lists are created here, but showSchoolSortBeans stays null until the sort popup is
        // first opened.
        collageBeans = new ArrayList<>();
        showCollageBeans = new ArrayList<>();
        schoolNatureBeans = new ArrayList<>();
        showSchoolNatureAddressBeans = new ArrayList<>();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Every row gets a divider one unit wide on all four sides, in the divider colour.
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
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

        // The adapter starts on the empty showCollageBeans list. Pages arrive through setNewData
        // and addData, so code below reads rows through collage_adapter.getData() rather than that
        // field.
        collage_adapter = new Collage_Adapter(showCollageBeans, screenWidth);
        recyclerView.setAdapter(collage_adapter);
        // Scrolling to the end requests the next page. success then appends it through setData,
        // because indexPage is no longer 1.
        collage_adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                indexPage = indexPage + 1;
                getJuniors();
            }
        }, recyclerView);
        collage_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen is not opened offline. The intent carries type 2 and the
                // tapped row's SchoolID.
                if (!NetWorkUtil.isNetworkAvalible(getActivity())) {
                    JpushUtil.showToast("请检查网络", getActivity());
                    return;
                }
                Intent intent = new Intent(getActivity(), CollageDetailActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("id", collage_adapter.getData().get(position).getSchoolID());
                startActivity(intent);
            }
        });

        collage_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The row's current flag is passed to setSelectCollage before the flag is
                    // flipped. The flag only flips when the list accepts the change, so a refused
                    // sixth pick leaves the row unticked.
                    case R.id.lila_compared:
                        CollageBean collageBean = collage_adapter.getData().get(position);
                        if (setSelectCollage(collageBean, 2)) {
                            collageBean.setSelect(!collageBean.isSelect());
                            if (onSelectSchoolFilter != null) {
                                onSelectSchoolFilter.setOnSelectSchoolListener(comparedSchools, collageBean);
                            }
                            // Only the toggled row is redrawn.
                            collage_adapter.notifyItemChanged(position);
                        }
                        break;
                }
            }
        });
        // Both arrow animations are built once here and reused for every popup.
        buildShowArrowAnima();
        buildDismissArrowAnima();
        // Tapping the error or empty screen requests the current indexPage again with the same
        // filters.
        mMultiStateView.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getJuniors();
            }
        });
        mMultiStateView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getJuniors();
            }
        });
    }

    @Override
    public void initDatas() {
        // First load, page 1 with no filters and sort id 1.
        getJuniors();
    }

    @Override
    public void configViews() {
        // This must run before any sort popup closes, because startDismissArrowAnima compares
        // tv_sort's text with this label.
        orderfileName = getString(R.string.collage_sort);//默认排序第一
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_condition://条件
            case R.id.lila_condition:
            case R.id.tv_condition:
                // getshowtype is set before any fetch, so the dictionary reply in success knows
                // which popup to open.
                getshowtype = 1;
                // With no dictionary yet, the tap only starts the fetch, and success opens this
                // popup when the reply arrives.
                if (schoolNatureBeans == null || schoolNatureBeans.size() == 0) {
                    getMidserchlist();
                    return;
                }
                // The arrow is turned only when the popup is not already showing, so a second tap
                // does not flip it again.
                if (mSlideFromTopPopup != null && !mSlideFromTopPopup.isShowing()) {
                    startShowArrowAnima(iv_condition, tv_condition);
                }
                mSlideFromTopPopup.showPopupWindow(lila);
                break;
            case R.id.iv_select://地区
            case R.id.lila_select:
            case R.id.tv_select:
                // Same flow as the condition case, using the region list from the same dictionary
                // reply.
                getshowtype = 2;
                if (showSchoolNatureAddressBeans == null || showSchoolNatureAddressBeans.size() == 0) {
                    getMidserchlist();
                    return;
                }
                if (mSlideFromTopAddressPopup != null && !mSlideFromTopAddressPopup.isShowing()) {
                    startShowArrowAnima(iv_select, tv_select);
                }
                mSlideFromTopAddressPopup.showPopupWindow(lila);
                break;
            case R.id.iv_sort://排序
            case R.id.lila_sort:
            case R.id.tv_sort:
                getshowtype = 3;
                // Sort options need no network: two entries with ids 1 and 2 are built from string
                // resources, and id 1 matches the default orderfile.
                if (showSchoolSortBeans == null || showSchoolSortBeans.size() == 0) {
                    showSchoolSortBeans = new ArrayList<>();
                    showSchoolSortBeans.add(new SchoolSortBean(1, getString(R.string.collage_sort), false));
                    showSchoolSortBeans.add(new SchoolSortBean(2, getString(R.string.collage_sortmore), false));
                }
                if (mSlideFromTopSortPopup == null)
                    mSlideFromTopSortPopup = new SlideFromTopSortPopup(mContext, showSchoolSortBeans, this);
                // The dismiss listener is set again on each tap, replacing the same listener.
                mSlideFromTopSortPopup.setOnDismissListener(onDismissListener_sort);
                if (mSlideFromTopSortPopup != null && !mSlideFromTopSortPopup.isShowing()) {
                    startShowArrowAnima(iv_sort, tv_sort);
                }
                mSlideFromTopSortPopup.showPopupWindow(lila);
                break;
        }
    }

    private void getJuniors() {
        // Only the first page replaces the screen with the loading state, and later pages keep the
        // current rows visible.
        if (indexPage == 1)
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        // Marks the coming reply as a list page for success.
        getInterfaceType = 1;
        Map<String, Object> map = new HashMap<>();
        // Every value is sent as a string. type "2" matches the SchoolSection used for the
        // database lookups, and price is always empty.
        map.put("PageIndex", indexPage + "");
        map.put("type", "2");
        map.put("address", address);
        map.put("schooltype", schooltype);
        map.put("schoolmodel", schoolmodel);
        map.put("aoomodel", aoomodel);
        map.put("orderfile", orderfile);
        map.put("price", "");
        XUtilsUtil.get("https://webapi.school-app.example/api/SchoolData/GetSchoolList", map, this);
    }

    private void getMidserchlist() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "2");
        // The dictionary reply has its own callback, so a dictionary failure never reaches the
        // list's failed handler.
        XUtilsUtil.get("https://webapi.school-app.example/api/Dict/GetMidSerchList", map, new XUtilsUtil.GetDataCallback() {
            @Override
            public void success(String result) {
                // The flag is set to 2 only while the shared success parses this reply, then set
                // back to 1, so later list replies take the list branch again.
                getInterfaceType = 2;
                C_HighSchoolFragment.this.success(result);
                getInterfaceType = 1;
            }

            @Override
            public void failed(String... t) {
                // A failure only shows a toast. No popup opens, and the next tap fetches again
                // because the lists are still empty.
                Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void cancel(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * isRefresh is true for page 1, whose rows replace the adapter data, while later pages are
     * appended. Example: if PAGECOUNT were 10, a later page of 7 rows is appended and, as 10 > 7,
     * load-more is ended; a page of 10 calls loadMoreComplete so paging continues.
     */
    private void setData(boolean isRefresh, List data) {
        // A null list means the reply had no list key: page 1 shows the empty screen, and a later
        // page ends load-more.
        if (data == null) {
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                collage_adapter.loadMoreEnd(false);
            }
            return;
        }
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // Each first page turns load-more on again, so a new filter or a refresh can page
            // after an earlier list has ended.
            collage_adapter.setEnableLoadMore(true);
            // An empty first page shows the empty screen and returns without touching the adapter
            // data or the load-more state.
            if (data == null || data.size() < 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                return;
            } else
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            collage_adapter.setNewData(data);
        } else {
            // A later page is appended only when it holds no more than PAGECOUNT rows.
            if (ConfigurationUtil.PAGECOUNT >= size) {
                collage_adapter.addData(data);
            }
        }

        if (ConfigurationUtil.PAGECOUNT > size) {
            collage_adapter.loadMoreEnd(isRefresh);
        } else {
            collage_adapter.loadMoreComplete();
        }
    }

    @Override
    public void success(String result) {
        try {
            // Only status 0 counts as success. A body that is not JSON throws and falls into the
            // catch below.
            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
                // getInterfaceType tells the two replies apart (1 for the school list, 2 for the
                // filter dictionary). The dictionary callback sets it to 2 only while its reply is
                // parsed.
                if (getInterfaceType == 1) {
                    // A missing or null list sets the field to null, which setData treats as the
                    // end of the data.
                    if (jsonObject.containsKey("list") && jsonObject.getJSONArray("list") != null)
                        collageBeans = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), CollageBean.class);
                    else {
                        collageBeans = null;
                    }
                    // This local list of stored picks for section 2 shadows the field, so
                    // this.collageBeans below is the page just parsed.
                    List<CollageBean> collageBeans = db.selector(CollageBean.class).where("SchoolSection", "=", 2).findAll();
                    if (collageBeans != null) {
                        // Every page row whose SchoolID matches a stored pick is marked selected,
                        // at a cost of stored picks times page rows.
                        for (CollageBean object : collageBeans) {
                            if (this.collageBeans == null) {
                                break;
                            }
                            for (CollageBean collageBean : this.collageBeans) {
                                if (object.getSchoolID().equals(collageBean.getSchoolID())) {
                                    collageBean.setSelect(true);
                                }
                            }
                        }
                        // Only a first page reloads comparedSchools from the database, and later
                        // pages keep the list as the user left it.
                        if (indexPage == 1) {
                            comparedSchools.clear();
                            comparedSchools.addAll(collageBeans);
                        }
                        // The listener gets the full list with no toggled school, and only while
                        // the fragment is visible.
                        if (isVisibleToUser) {
                            onSelectSchoolFilter.setOnSelectSchoolListener(comparedSchools, null);
                        }
                    }
                    // The condition popup's count is refreshed only if that popup has been built.
                    if (jsonObject.containsKey("totalCount")) {
                        totalCount = jsonObject.getIntValue("totalCount");
                        if (mSlideFromTopPopup != null)
                            mSlideFromTopPopup.setTextCount(totalCount);
                    }
                    // indexPage == 1 selects replace rather than append in setData.
                    setData(indexPage == 1, this.collageBeans);
                } else if (getInterfaceType == 2) {
                    // A list missing from the dictionary keeps the previous value, so an earlier
                    // successful fetch is not lost.
                    if (jsonObject.containsKey("list") && jsonObject.getJSONArray("list") != null) {
                        schoolNatureBeans = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), SchoolNatureBean.class);
                    }
                    if (jsonObject.containsKey("Addreslist") && jsonObject.getJSONArray("Addreslist") != null) {
                        showSchoolNatureAddressBeans = JSON.parseArray(jsonObject.getJSONArray("Addreslist")
                                .toJSONString(), SchoolNatureAddressBean.class);
                    }
                    // Each popup is built from the first dictionary reply only, and later replies
                    // do not rebuild it with new lists.
                    if (mSlideFromTopPopup == null) {
                        mSlideFromTopPopup = new SlideFromTopPopup(mContext, schoolNatureBeans, screenWidth, totalCount, this);
                        mSlideFromTopPopup.setOnDismissListener(onDismissListener_condition);
                    }
                    if (mSlideFromTopAddressPopup == null) {
                        mSlideFromTopAddressPopup = new SlideFromTopAddressPopup(mContext, showSchoolNatureAddressBeans, screenWidth, this);
                        mSlideFromTopAddressPopup.setOnDismissListener(onDismissListener_address);
                    }

                    // Opens the popup that started the fetch, as recorded in getshowtype.
                    if (getshowtype == 1) {
                        if (!mSlideFromTopPopup.isShowing()) {
                            startShowArrowAnima(iv_condition, tv_condition);
                        }
                        mSlideFromTopPopup.showPopupWindow(lila);
                    } else if (getshowtype == 2) {
                        if (!mSlideFromTopAddressPopup.isShowing()) {
                            startShowArrowAnima(iv_select, tv_select);
                        }
                        mSlideFromTopAddressPopup.showPopupWindow(lila);
                    } else if (getshowtype == 3) {
                        // Mirrors the sort case in onClick, building the popup from
                        // showSchoolSortBeans when it does not exist yet.
                        if (mSlideFromTopSortPopup == null)
                            mSlideFromTopSortPopup = new SlideFromTopSortPopup(mContext, showSchoolSortBeans, this);
                        mSlideFromTopSortPopup.setOnDismissListener(onDismissListener_sort);
                        if (!mSlideFromTopSortPopup.isShowing()) {
                            startShowArrowAnima(iv_sort, tv_sort);
                        }
                        mSlideFromTopSortPopup.showPopupWindow(lila);
                    }
                }
            } else {
                // Any status other than 0, or a reply without a status, counts as an error. A
                // failed load-more page steps the page back and marks load-more as failed.
                if (getInterfaceType == 1 && indexPage > 1) {
                    indexPage = indexPage - 1;
                    collage_adapter.loadMoreFail();
                } else {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }
        } catch (Exception e) {
            // A parse or database error shows the empty screen on page 1. On a later page it ends
            // load-more, and unlike the failure paths it leaves indexPage raised.
            e.printStackTrace();
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                collage_adapter.loadMoreEnd();
            }
        }

    }

    /**
     * 设置选中的院校
     */
    private boolean setSelectCollage(CollageBean collageBean, int school) {
        // flag is the row's state before the toggle. A selected row is removed by SchoolID and
        // true is returned, and true is also returned if no entry matches. This fragment always
        // passes 2, so the school == 1 branch is not reached from here.
        boolean flag = collageBean.isSelect();
        if (flag) {//已选中
            if (school != 1) {
                for (int i = 0; i < comparedSchools.size(); i++) {
                    if (comparedSchools.get(i).getSchoolID().equals(collageBean.getSchoolID())) {
                        comparedSchools.remove(i);
                        return true;
                    }
                }
            } else {
                if (comparedSchools == null || comparedSchools.size() == 0) {
                    comparedSchools.add(collageBean);
                    return true;
                }
                for (int i = 0; i < comparedSchools.size(); i++) {
                    if (!comparedSchools.get(i).getSchoolID().equals(collageBean.getSchoolID())) {
                        comparedSchools.add(collageBean);
                        break;
                    }
                }
            }
        } else {
            // Caps the list at five: with 5 entries, size 5 > 4 shows a toast and returns false,
            // so nothing is added.
            if (comparedSchools != null && comparedSchools.size() > 4) {
                Toast.makeText(mContext, "对比院校最多添加5个!", Toast.LENGTH_SHORT).show();
                return false;
            }
            comparedSchools.add(collageBean);
        }
        return true;
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    public void failed(String... t) {
        // Called for list requests only, since the dictionary request has its own callback.
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
        // Only a failed first page switches to the error screen. A failed load-more rolls the page
        // number back and marks load-more as failed.
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            indexPage = indexPage - 1;
            collage_adapter.loadMoreFail();
        }
    }


    /**
     * Turns the arrow 180 degrees about its centre in 1 ms, so the flip is effectively instant,
     * and fillAfter keeps it turned after the animation ends.
     */
    private void buildShowArrowAnima() {
        if (showArrowAnima != null) {
            return;
        }
        showArrowAnima = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        showArrowAnima.setDuration(1);
        showArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        showArrowAnima.setFillAfter(true);
    }

    /**
     * Turns the arrow back from 180 to 0 degrees about its centre, with the same instant timing
     * and fillAfter.
     */
    private void buildDismissArrowAnima() {
        if (dismissArrowAnima != null) {
            return;
        }
        dismissArrowAnima = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        dismissArrowAnima.setDuration(1);
        dismissArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        dismissArrowAnima.setFillAfter(true);
    }

    /**
     * The sort arrow only swaps to its pressed image with no rotation, the other arrows rotate and
     * swap image, and the title always turns blue.
     */
    private void startShowArrowAnima(ImageView iv_arrow, TextView tvTitle) {
        if (iv_arrow == null) {
            return;
        }
        iv_arrow.clearAnimation();
        if (getshowtype == 3)
            iv_arrow.setImageResource(R.mipmap.icon_sort_p);
        else {
            iv_arrow.startAnimation(showArrowAnima);
            iv_arrow.setImageResource(R.mipmap.icon_to_bottom_p);
        }
        tvTitle.setTextColor(mContext.getResources().getColor(R.color.bule3399FF));
    }

    private void startDismissArrowAnima(final ImageView iv_arrow, TextView tvTitle) {
        if (iv_arrow == null) {
            return;
        }
        // When the popup closes, the arrow turns back and the title stays blue unless its text
        // equals the default label. Example: after a region is picked, tv_select shows that
        // region's name, which differs from collage_select, so it stays blue.
        String title = "";
        iv_arrow.clearAnimation();
        iv_arrow.startAnimation(dismissArrowAnima);
        iv_arrow.setImageResource(R.mipmap.icon_to_bottom_n);
        // getshowtype holds the popup tapped last, so it chooses the default label for the popup
        // being closed.
        if (getshowtype == 1) {
            title = getString(R.string.collage_condition);
        } else if (getshowtype == 2) {
            title = getString(R.string.collage_select);
        } else if (getshowtype == 3) {
            title = orderfileName;
            iv_arrow.setImageResource(R.mipmap.icon_sort_n);
        }
        if (tvTitle.getText().toString().trim().equals(title))
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.black33333));
        else tvTitle.setTextColor(mContext.getResources().getColor(R.color.bule3399FF));
    }

    /**
     * onBeforeDismiss restores the arrow and title, then returns the base result so dismissal goes
     * ahead as it normally would.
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
    /**
     * Restores the region arrow and title before that popup closes.
     */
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
    /**
     * Restores the sort arrow and title before that popup closes.
     */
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
    public void setOnSelectListener(Map<Integer, SchoolNatureInfoBean> schoolNatureInfoBeans) {
        // Key 1 sets schooltype from its tid, key 2 sets schoolmodel from its typename, and key 3
        // sets aoomodel from its tid, while a missing key clears that field. The label joins the
        // typenames with commas: keys 1 and 3 with typenames A and B give "A,B".
        String name = "";
        if (schoolNatureInfoBeans.containsKey(1)) {
            SchoolNatureInfoBean schoolNatureInfoBean = schoolNatureInfoBeans.get(1);
            schooltype = schoolNatureInfoBean.getTid() + "";
            name = schoolNatureInfoBean.getTypename() + "";
        } else {
            schooltype = "";
        }
        if (schoolNatureInfoBeans.containsKey(2)) {
            SchoolNatureInfoBean schoolNatureInfoBean = schoolNatureInfoBeans.get(2);
            schoolmodel = schoolNatureInfoBean.getTypename() + "";
            if (TextUtils.isEmpty(name)) {
                name = name + schoolNatureInfoBean.getTypename() + "";
            } else {
                name = name + "," + schoolNatureInfoBean.getTypename() + "";
            }
        } else {
            schoolmodel = "";
        }
        if (schoolNatureInfoBeans.containsKey(3)) {
            SchoolNatureInfoBean schoolNatureInfoBean = schoolNatureInfoBeans.get(3);
            aoomodel = schoolNatureInfoBean.getTid() + "";
            if (TextUtils.isEmpty(name)) {
                name = name + schoolNatureInfoBean.getTypename() + "";
            } else {
                name = name + "," + schoolNatureInfoBean.getTypename() + "";
            }
        } else {
            aoomodel = "";
        }

        if (!TextUtils.isEmpty(name)) {
            tv_condition.setText(name);
        } else {
            tv_condition.setText(R.string.collage_condition);
        }
        // Any new filter restarts from page 1, so the reply replaces the list.
        indexPage = 1;
        getJuniors();
    }

    @Override
    public void setOnSelectAddressListener(Map<String, SchoolNatureAddressBean> schoolNatureAddressBeans) {
        // Only one region is kept: if the map holds several entries, the last one in key order
        // sets both address and the label. An empty or null map clears address and restores the
        // default label.
        String name = "";
        if (schoolNatureAddressBeans != null && schoolNatureAddressBeans.size() > 0) {
            for (String search : schoolNatureAddressBeans.keySet()) {
                SchoolNatureAddressBean schoolNatureAddressBean = schoolNatureAddressBeans.get(search);
                address = schoolNatureAddressBean.getId();
                name = schoolNatureAddressBean.getDicname();
            }
        } else {
            address = "";
        }

        if (!TextUtils.isEmpty(name)) {
            tv_select.setText(name);
        } else {
            tv_select.setText(R.string.collage_select);
        }
        indexPage = 1;
        getJuniors();
    }

    @Override
    public void setOnSelectSortListener(Map<String, SchoolSortBean> schoolSortBeans) {
        // The last entry in key order wins. An empty or null map sets orderfile to "" rather than
        // back to the default "1".
        String name = "";
        if (schoolSortBeans != null && schoolSortBeans.size() > 0) {
            for (String search : schoolSortBeans.keySet()) {
                SchoolSortBean schoolSortBean = schoolSortBeans.get(search);
                orderfile = schoolSortBean.getId() + "";
                name = schoolSortBean.getSortName();
            }
        } else {
            orderfile = "";
        }
        // After any sort choice, orderfileName still holds the default label.
        // startDismissArrowAnima compares tv_sort against it when the sort popup closes.
        orderfileName = getString(R.string.collage_sort);
        if (!TextUtils.isEmpty(name)) {
            tv_sort.setText(name);
        } else {
            tv_sort.setText(R.string.collage_sort);
        }
        indexPage = 1;
        getJuniors();
    }

    /**
     * 设置选中的文本数量
     */
    private void setTextCount() {
        // INVISIBLE rather than GONE keeps the badge's space in the layout when the count is zero.
        if (comparedSchools != null && comparedSchools.size() > 0) {
            tv_compared_num.setVisibility(View.VISIBLE);
            tv_compared_num.setText(comparedSchools.size() + "");
        } else {
            tv_compared_num.setVisibility(View.INVISIBLE);
            tv_compared_num.setText("");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the work below so success sees the current visibility.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            try {
                if (db != null) {
                    List<CollageBean> collageBeans = db.selector(CollageBean.class).where("SchoolSection", "=", 2).findAll();
                    // Every row is cleared first and then re-marked from the database, so picks
                    // removed elsewhere stop showing as selected here.
                    for (CollageBean collageBean : collage_adapter.getData()) {
                        collageBean.setSelect(false);
                    }
                    if (collageBeans != null
                            && collageBeans.size() > 0
                            && collage_adapter != null
                            && collage_adapter.getItemCount() > 0) {
                        for (CollageBean object : collageBeans) {
                            for (CollageBean collageBean : collage_adapter.getData()) {
                                if (object.getSchoolID().equals(collageBean.getSchoolID())) {
                                    collageBean.setSelect(true);
                                    // Copies the row's school name onto the stored record, so the
                                    // list passed on carries the name shown in this list.
                                    object.setSchoolname(collageBean.getSchoolname());
                                }
                            }
                        }
                    }
                    // A null query result becomes an empty list, so the listener and
                    // comparedSchools never receive null.
                    if (collageBeans == null) {
                        collageBeans = new ArrayList<>();
                    }
                    // comparedSchools is replaced by the database picks, and the listener gets
                    // that same list of records.
                    comparedSchools.clear();
                    comparedSchools.addAll(collageBeans);
                    onSelectSchoolFilter.setOnSelectSchoolListener(collageBeans, null);
                    collage_adapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void reFreshPage() {
        super.reFreshPage();
        // Restarts from page 1 with the current filters.
        indexPage = 1;
        getJuniors();
    }

    @Override
    public void scrollTop() {
        super.scrollTop();
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public List<CollageBean> getSelectMap() {
        super.getSelectMap();
        return comparedSchools;
    }

    @Override
    public void UpDataSelectSchool(String removeSchoolID) {
        super.UpDataSelectSchool(removeSchoolID);
        // An empty ID clears every selection, both the row flags and the list. Otherwise only the
        // first row with that SchoolID is unticked.
        if (TextUtils.isEmpty(removeSchoolID)) {
            comparedSchools.clear();
        }
        for (int i = 0; i < collage_adapter.getData().size(); i++) {
            CollageBean collageBean = collage_adapter.getData().get(i);
            if (TextUtils.isEmpty(removeSchoolID)) {
                collageBean.setSelect(false);
                comparedSchools.clear();
            }
            if (collageBean.getSchoolID().equals(removeSchoolID)) {
                collageBean.setSelect(false);
                break;
            }
        }
        // Removes the first compared entry with that SchoolID, and an empty ID matches nothing
        // here because the list was already cleared.
        if (comparedSchools != null && comparedSchools.size() > 0) {
            for (int i = 0; i < comparedSchools.size(); i++) {
                if (comparedSchools.get(i).getSchoolID().equals(removeSchoolID)) {
                    comparedSchools.remove(i);
                    break;
                }
            }
        }
        // Redraws every row, since any number of flags may have changed.
        collage_adapter.notifyDataSetChanged();
    }
}
