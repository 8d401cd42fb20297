/*
 * Shows a paged list of junior-school entries from a remote list request, with three filter tabs
 * (condition, address, sort) that open slide-down popups and a compare selection of up to five
 * schools. Each popup callback stores its choice in the query fields, resets to page 1 and calls
 * getJuniors, whose response comes back through success() and then setData into the adapter.
 * success() also handles the dictionary response that fills the condition and address popups,
 * telling the two apart by the shared getInterfaceType field. The compare selection lives in
 * comparedSchools and in item flags, and both are rebuilt from local database rows whose
 * SchoolSection is 1 on the first page and whenever the fragment becomes visible.
 */
package com.quavabex.kfzvnig.collage.child_fragment.Junior;

import android.annotation.SuppressLint;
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
 * Acts as its own callback for the list request and for all three popup selection interfaces, so
 * each popup result lands back in this instance and triggers a reload.
 */
public class C_JuniorSchoolFragment extends BaseFragment implements View.OnClickListener,
        XUtilsUtil.GetDataCallback, OnSelectFilter, OnSelectAddressFilter, OnSelectSortFilter {
    private RecyclerView recyclerView;
    private Collage_Adapter collage_adapter;
    private LinearLayout lila, lila_condition, lila_select, lila_sort;
    private TextView tv_condition, tv_select, tv_sort;
    private ImageView iv_condition, iv_select, iv_sort;
    private RotateAnimation showArrowAnima, dismissArrowAnima;
    /**
     * Records which tab was tapped last; the dictionary response uses it to decide which popup to
     * open, and the arrow helpers use it to choose the sort icon and the default label.
     */
    private int lila_select_type;//1筛选2地址3排序
    private MultiStateView mMultiStateView;
    /**
     * Shared flag read by success() and by its catch block; getJuniors sets it to 1, and the
     * dictionary callback sets it to 2 only for the duration of its own dispatch.
     */
    private int getInterfaceType;
    private SlideFromTopPopup mSlideFromTopPopup;//视图
    private SlideFromTopAddressPopup mSlideFromTopAddressPopup;
    private SlideFromTopSortPopup mSlideFromTopSortPopup;
    /**
     * indexPage is 1-based and page 1 means a fresh load that replaces the list; totalCount keeps
     * the last total reported by the list response so the condition popup can show it when created
     * later.
     */
    private int screenWidth, indexPage = 1, totalCount = 0;
    private List<CollageBean> collageBeans;
    private List<SchoolNatureBean> schoolNatureBeans;//筛选列表
    private List<SchoolNatureAddressBean> showSchoolNatureAddressBeans;//地址列表
    private List<SchoolSortBean> showSchoolSortBeans;//排序列表
    private boolean isVisibleToUser;
    /**
     * Query values sent unchanged with every list request; an empty string is sent when nothing is
     * chosen, and orderfile starts as "1", the id of the first sort option built in onClick.
     */
    private String schooltype = "", schoolmodel = "", aoomodel = "", address = "", orderfile = "1", orderfileName = "";
    private OnSelectSchoolFilter onSelectSchoolFilter;
    /**
     * Holds at most five entries, enforced by setSelectCollage, and getSelectMap hands out this
     * list itself rather than a copy.
     */
    private List<CollageBean> comparedSchools = new ArrayList<>();//存储选择的对比院校
    DbManager db;//全局数据库操作类
    private TextView tv_compared_num;

    public C_JuniorSchoolFragment() {
    }

    /**
     * Lets the host receive compare-list changes; a fragment built with the no-argument
     * constructor leaves the listener null.
     */
    @SuppressLint("ValidFragment")
    public C_JuniorSchoolFragment(OnSelectSchoolFilter onSelectSchoolFilter) {
        this.onSelectSchoolFilter = onSelectSchoolFilter;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // A failure to open the database is only printed, leaving db null.
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
        View mView = inflater.inflate(R.layout.fragment_coll_recycle, container, false);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycle_att_change);
        lila = (LinearLayout) mView.findViewById(R.id.lila);
        lila_condition = (LinearLayout) mView.findViewById(R.id.lila_condition);
        lila_select = (LinearLayout) mView.findViewById(R.id.lila_select);
        lila_sort = (LinearLayout) mView.findViewById(R.id.lila_sort);
        tv_condition = (TextView) mView.findViewById(R.id.tv_condition);
        tv_select = (TextView) mView.findViewById(R.id.tv_select);
        tv_sort = (TextView) mView.findViewById(R.id.tv_sort);
        iv_condition = (ImageView) mView.findViewById(R.id.iv_condition);
        iv_select = (ImageView) mView.findViewById(R.id.iv_select);
        iv_sort = (ImageView) mView.findViewById(R.id.iv_sort);
        mMultiStateView = (MultiStateView) mView.findViewById(R.id.multiStateView);
        tv_compared_num = (TextView) mView.findViewById(R.id.tv_compared_num);
        return mView;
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
        screenWidth = DesityUtil.getscreenWidth(getActivity());
        collageBeans = new ArrayList<>();
        schoolNatureBeans = new ArrayList<>();
        showSchoolNatureAddressBeans = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置分割线
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                // Every row gets the same offset of 1 on each side, drawn in the divider colour.
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 1;
                decoration.bottom = 1;
                decoration.left = 1;
                decoration.right = 1;
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return decoration;
            }
        });
        // The adapter starts without data; rows arrive through setNewData or addData in setData.
        collage_adapter = new Collage_Adapter(null, screenWidth);
        recyclerView.setAdapter(collage_adapter);
        collage_adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request; failed() lowers it again if that
                // page cannot be loaded.
                indexPage++;
                getJuniors();
            }
        }, recyclerView);
        collage_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a network the tap only shows a toast and the detail screen is not
                // opened.
                if (!NetWorkUtil.isNetworkAvalible(getActivity())) {
                    JpushUtil.showToast("请检查网络", getActivity());
                    return;
                }
                Intent intent = new Intent(getActivity(), CollageDetailActivity.class);
                intent.putExtra("type", 1);
                // Reads the row from the adapter's current data, so the position matches what is
                // on screen after paging.
                intent.putExtra("id", collage_adapter.getData().get(position).getSchoolID());
                startActivity(intent);
            }
        });
        collage_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the compare control inside a row toggles the selection; other child views
                // are ignored here.
                if (view.getId() == R.id.lila_compared) {
                    CollageBean collageBean = collage_adapter.getData().get(position);
                    // The flag flips only when the compare list accepted the change, which keeps
                    // the item flags and comparedSchools in step.
                    if (setSelectCollage(collageBean)) {
                        collageBean.setSelect(!collageBean.isSelect());
                        if (onSelectSchoolFilter != null) {
                            onSelectSchoolFilter.setOnSelectSchoolListener(comparedSchools, collageBean);
                        }
                        collage_adapter.notifyItemChanged(position);
                    }
                }
            }
        });
        buildShowArrowAnima();//弹出动画
        buildDismissArrowAnima();//收回动画
        // Both retry actions request the current indexPage again, which is page 1 whenever these
        // views are on screen.
        mMultiStateView.setOnErrorClickListener(view -> getJuniors());
        mMultiStateView.setOnEmptyClickListener(view -> getJuniors());
    }

    /**
     * Returns whether the change was accepted. Removing matches by school id and returns true even
     * when no entry matched; adding returns false once the list is full.
     */
    private boolean setSelectCollage(CollageBean collageBean) {
        if (collageBean.isSelect()) {//取消
            for (int i = 0; i < comparedSchools.size(); i++) {
                if (comparedSchools.get(i).getSchoolID().equals(collageBean.getSchoolID())) {
                    comparedSchools.remove(i);
                    break;
                }
            }
            return true;
        } else {//选择
            // The check runs before adding: with 4 entries the bean is added, giving 5; with 5
            // entries 5 > 4 holds, so the toast shows and nothing is added.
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
    public void initDatas() {
        // The first load runs with indexPage still at its initial value 1, so it shows the loading
        // view and replaces the list.
        getJuniors();
    }

    @Override
    public void configViews() {
        // orderfileName is the default sort label that startDismissArrowAnima compares against to
        // decide the sort label colour.
        orderfileName = getString(R.string.collage_sort);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lila_condition:
            case R.id.iv_condition:
            case R.id.tv_condition:
                lila_select_type = 1;
                // With no dictionary loaded yet the tap only requests it; the popup is opened
                // later by success() once the dictionary arrives.
                if (schoolNatureBeans == null || schoolNatureBeans.size() == 0) {//为空时吗重新加载数据
                    getMidserchlist();
                    return;
                }
                // A non-empty dictionary list means the dictionary response has already run, and
                // that is also where this popup is created, so it exists by this point.
                if (mSlideFromTopPopup != null && !mSlideFromTopPopup.isShowing()) {
                    startShowArrowAnima(iv_condition, tv_condition);
                }
                mSlideFromTopPopup.showPopupWindow(lila);
                break;

            case R.id.lila_select:
            case R.id.iv_select:
            case R.id.tv_select:
                lila_select_type = 2;
                // Same flow as the condition tab, using the address list and popup filled by the
                // same dictionary response.
                if (showSchoolNatureAddressBeans == null || showSchoolNatureAddressBeans.size() == 0) {
                    getMidserchlist();
                    return;
                }
                if (mSlideFromTopAddressPopup != null && !mSlideFromTopAddressPopup.isShowing()) {
                    startShowArrowAnima(iv_select, tv_select);
                }
                mSlideFromTopAddressPopup.showPopupWindow(lila);
                break;

            case R.id.lila_sort:
            case R.id.iv_sort:
            case R.id.tv_sort:
                lila_select_type = 3;
                // The sort options are built locally rather than fetched: id 1 for the default
                // sort label and id 2 for the second label, both unselected.
                if (showSchoolSortBeans == null || showSchoolSortBeans.size() == 0) {
                    showSchoolSortBeans = new ArrayList<>();
                    showSchoolSortBeans.add(new SchoolSortBean(1, getString(R.string.collage_sort), false));
                    showSchoolSortBeans.add(new SchoolSortBean(2, getString(R.string.collage_sortmore), false));
                }
                if (mSlideFromTopSortPopup == null) {
                    mSlideFromTopSortPopup = new SlideFromTopSortPopup(mContext, showSchoolSortBeans, this);
                }
                // The dismiss listener is attached on every tap, so the sort popup always resets
                // its arrow and label when it closes.
                mSlideFromTopSortPopup.setOnDismissListener(onDismissListener_sort);
                if (mSlideFromTopSortPopup != null && !mSlideFromTopSortPopup.isShowing()) {
                    startShowArrowAnima(iv_sort, tv_sort);
                }
                mSlideFromTopSortPopup.showPopupWindow(lila);
                break;
        }
    }

    /**
     * 获取初中列表数据
     */
    private void getJuniors() {
        // Only the first page switches to the full-screen loading view; later pages rely on the
        // adapter's load-more footer.
        if (indexPage == 1) {//第一步
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        // Marks the next success() call as a list response, in case a dictionary callback left a
        // different value.
        getInterfaceType = 1;
        Map<String, Object> map = new HashMap<>();
        // All parameters are strings; "type" 1 selects junior schools and "price" is sent empty.
        map.put("PageIndex", "" + indexPage);
        map.put("type", "1");//1初中2高中
        map.put("address", address);
        map.put("schooltype", schooltype);
        map.put("schoolmodel", schoolmodel);
        map.put("aoomodel", aoomodel);
        map.put("orderfile", orderfile);
        map.put("price", "");
        XUtilsUtil.get("https://webapi.example/api/SchoolData/GetSchoolList", map, this);
    }

    /**
     * Requests the filter dictionary for junior schools and routes its success through the shared
     * success() method so popup creation and opening happen in one place.
     */
    private void getMidserchlist() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");//1初中2高中
        XUtilsUtil.get("https://webapi.example/api/Dict/GetMidSerchList", map, new XUtilsUtil.GetDataCallback() {
            @Override
            public void success(String result) {
                // The dictionary response is handled as kind 2 while it runs, whatever list
                // request is still in flight.
                getInterfaceType = 2;
                C_JuniorSchoolFragment.this.success(result);
                getInterfaceType = 1;
            }

            @Override
            public void failed(String... result) {
                // A failed dictionary request only shows a toast; the tab stays closed and the
                // next tap tries again.
                Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void cancel(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * 刷新数据
     *
     * @param freshStatus 刷新状态
     */
    private void setData(boolean freshStatus, List list) {
        // A null list comes from a list response without a "list" array: page 1 shows the empty
        // view, a later page ends load-more.
        if (list == null) {
            if (indexPage == 1) {//第一步不是加载更多
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                collage_adapter.loadMoreEnd(false);
            }
            return;
        }
        // freshStatus is true only for page 1, so a fresh load re-enables load-more and replaces
        // the data, while a later page appends.
        if (freshStatus) {//下拉刷新
            collage_adapter.setEnableLoadMore(true);
            if (list == null || list.size() < 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                return;
            }
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            collage_adapter.setNewData(list);
        } else {
            // A later page is appended only when it holds no more than PAGECOUNT rows.
            if (ConfigurationUtil.PAGECOUNT >= list.size()) {
                collage_adapter.addData(list);
            }
        }
        // A page shorter than PAGECOUNT is the last one: loadMoreEnd receives freshStatus, so a
        // short first page and a short later page end differently; a full page lets the next
        // load-more fire.
        if (ConfigurationUtil.PAGECOUNT > list.size()) {
            collage_adapter.loadMoreEnd(freshStatus);
        } else {
            collage_adapter.loadMoreComplete();
        }
    }

    @Override
    public void success(String result) {
        try {
            // A reply is processed only when it has a "status" of 0; anything else goes to the
            // empty view or ends load-more below.
            JSONObject object = JSON.parseObject(result);
            if (object.containsKey("status") && object.getIntValue("status") == 0) {
                // success() serves both requests. getInterfaceType holds the kind of the response
                // being handled (1 list, 2 dictionary); the dictionary callback sets it while it
                // runs.
                if (getInterfaceType == 1) {
                    // The field collageBeans is replaced by this page only; a missing "list" array
                    // sets it to null, which setData treats as no more data.
                    if (object.containsKey("list") && object.getJSONArray("list") != null) {
                        collageBeans = JSON.parseArray(object.getJSONArray("list").toJSONString(), CollageBean.class);
                    } else {
                        collageBeans = null;
                    }
                    // This local variable shadows the field: it holds the compare rows saved in
                    // the database for section 1, while this.collageBeans holds the page just
                    // received.
                    List<CollageBean> collageBeans = db.selector(CollageBean.class).where("SchoolSection", "=", 1).findAll();
                    if (collageBeans != null) {
                        for (CollageBean temp : collageBeans) {
                            if (this.collageBeans == null) {
                                break;
                            }
                            // Any row on the new page whose school id matches a saved compare row
                            // is marked selected, so checkmarks survive paging.
                            for (CollageBean temp1 : this.collageBeans) {
                                if (temp.getSchoolID().equals(temp1.getSchoolID())) {
                                    temp1.setSelect(true);
                                }
                            }
                        }
                        // Only the first page replaces comparedSchools with the saved rows; later
                        // pages leave the compare list unchanged.
                        if (indexPage == 1) {
                            comparedSchools.clear();
                            comparedSchools.addAll(collageBeans);
                        }
                        // The host is told about the saved compare rows only while this fragment
                        // is the visible one.
                        if (isVisibleToUser) {
                            onSelectSchoolFilter.setOnSelectSchoolListener(collageBeans, null);
                        }
                    }
                    // The total is stored even before the condition popup exists, so the popup can
                    // be created later with the latest count.
                    if (object.containsKey("totalCount")) {
                        totalCount = object.getIntValue("totalCount");
                        if (mSlideFromTopPopup != null) {//筛选列表条数
                            mSlideFromTopPopup.setTextCount(totalCount);
                        }
                    }
                    // Passes the page just parsed, not the database rows held in the local
                    // variable.
                    setData(indexPage == 1 ? true : false, this.collageBeans);
                } else if (getInterfaceType == 2) {
                    // Dictionary branch: each list is replaced only when its array is present, so
                    // a partial reply keeps the earlier values.
                    if (object.containsKey("list") && object.getJSONArray("list") != null) {
                        schoolNatureBeans = JSON.parseArray(object.getJSONArray("list").toJSONString(), SchoolNatureBean.class);
                    }
                    if (object.containsKey("Addreslist") && object.getJSONArray("Addreslist") != null) {
                        showSchoolNatureAddressBeans = JSON.parseArray(object.getJSONArray("Addreslist").toJSONString(), SchoolNatureAddressBean.class);
                    }
                    // Each popup is created once, with the dictionary data available at that
                    // moment, and keeps its dismiss listener from then on.
                    if (mSlideFromTopPopup == null) {
                        mSlideFromTopPopup = new SlideFromTopPopup(mContext, schoolNatureBeans, screenWidth, totalCount, this);
                        mSlideFromTopPopup.setOnDismissListener(onDismissListener_condition);
                    }
                    if (mSlideFromTopAddressPopup == null) {
                        mSlideFromTopAddressPopup = new SlideFromTopAddressPopup(mContext, showSchoolNatureAddressBeans, screenWidth, this);
                        mSlideFromTopAddressPopup.setOnDismissListener(onDismissListener_address);
                    }
                    // Opens the popup for the tab whose tap triggered the dictionary request,
                    // rotating its arrow only if it is not already showing.
                    if (lila_select_type == 1) {//弹出筛选
                        if (!mSlideFromTopPopup.isShowing()) {
                            startShowArrowAnima(iv_condition, tv_condition);
                        }
                        mSlideFromTopPopup.showPopupWindow(lila);
                    } else if (lila_select_type == 2) {//弹出地址
                        if (!mSlideFromTopAddressPopup.isShowing()) {
                            startShowArrowAnima(iv_select, tv_select);
                        }
                        mSlideFromTopAddressPopup.showPopupWindow(lila);

                    } else if (lila_select_type == 3) {//弹出排序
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
                // A non-zero status on page 1 shows the empty view; on a later page it ends
                // load-more without marking a failure.
                if (indexPage == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else {
                    collage_adapter.loadMoreEnd();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
            // Parsing errors are reported as failures only for list responses; a broken dictionary
            // reply is just printed.
            if (getInterfaceType == 1) {
                failed();
            }
        }
    }

    @Override
    public void failed(String... result) {
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
        // Only a first-page failure switches to the error view. A failed later page marks the
        // footer as failed and steps the page back, so a retry asks for the same page.
        if (indexPage == 1) {//第一步
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            // Stepping back keeps indexPage at the last page that did load, so the next load-more
            // request asks for the failed page again.
            indexPage--;
            collage_adapter.loadMoreFail();
        }
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    /**
     * 初始化弹出动画
     */
    private void buildShowArrowAnima() {
        // Built once and reused for every tab; the early return keeps repeated calls from
        // replacing it.
        if (showArrowAnima != null) {
            return;
        }
        // Rotates the arrow from 0 to 180 degrees around its own centre; with a duration of 1 ms
        // the turn is effectively instant, and fill-after keeps it flipped.
        showArrowAnima = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showArrowAnima.setDuration(1L);
        showArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        showArrowAnima.setFillAfter(true);//停在动画结束的位置
    }

    /**
     * 初始化收回动画
     */
    private void buildDismissArrowAnima() {
        if (dismissArrowAnima != null) {
            return;
        }
        dismissArrowAnima = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        dismissArrowAnima.setDuration(1L);
        dismissArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        dismissArrowAnima.setFillAfter(true);//停在动画结束的位置
    }

    /**
     * 开启动画
     *
     * @param arrow 图片
     * @param label 文字
     */
    private void startShowArrowAnima(ImageView arrow, TextView label) {
        if (arrow == null) {
            return;
        }
        arrow.clearAnimation(); //清除动画
        // The sort tab does not rotate; it swaps to its pressed icon instead, while the other tabs
        // flip their arrow and switch to the pressed arrow icon.
        if (lila_select_type == 3) {
            arrow.setImageResource(R.mipmap.icon_sort_p);
        } else {
            arrow.startAnimation(showArrowAnima);
            arrow.setImageResource(R.mipmap.icon_to_bottom_p);
        }
        // The tapped label is highlighted while its popup is open.
        label.setTextColor(mContext.getResources().getColor(R.color.bule3399FF));
    }

    /**
     * Called from each popup's dismiss listener before it closes; it turns the arrow back and
     * decides the label colour from the label's current text.
     */
    private void startDismissArrowAnima(ImageView arrow, TextView label) {
        if (arrow == null) {
            return;
        }
        arrow.clearAnimation(); //清除动画
        arrow.startAnimation(dismissArrowAnima);
        arrow.setImageResource(R.mipmap.icon_to_bottom_n);
        String str = "";
        // Picks the default text for the tab in lila_select_type; for sort it also restores the
        // unpressed sort icon, replacing the arrow icon set just above.
        if (lila_select_type == 1) {
            str = getString(R.string.collage_condition);
        } else if (lila_select_type == 2) {
            str = getString(R.string.collage_select);
        } else if (lila_select_type == 3) {
            str = orderfileName;
            arrow.setImageResource(R.mipmap.icon_sort_n);
        }
        // The label returns to the default colour only when it still shows its default text, so a
        // label showing a chosen value stays highlighted. For sort the default is orderfileName,
        // the default sort label.
        if (label.getText().toString().trim().equals(str)) {
            label.setTextColor(mContext.getResources().getColor(R.color.black33333));
        } else {
            label.setTextColor(mContext.getResources().getColor(R.color.bule3399FF));
        }
    }

    /**
     * Attached to the condition popup at creation, so every close of that popup resets the
     * condition arrow and label.
     */
    private BasePopupWindow.OnDismissListener onDismissListener_condition = new BasePopupWindow.OnDismissListener() {
        @Override
        public boolean onBeforeDismiss() {
            startDismissArrowAnima(iv_condition, tv_condition);
            // Returns the base listener's answer, leaving the decision to dismiss unchanged.
            return super.onBeforeDismiss();
        }

        @Override
        public void onDismiss() {

        }
    };

    private BasePopupWindow.OnDismissListener onDismissListener_address = new BasePopupWindow.OnDismissListener() {
        @Override
        public boolean onBeforeDismiss() {
            startDismissArrowAnima(iv_select, tv_select);
            return super.onBeforeDismiss();
        }

        @Override
        public void onDismiss() {

        }
    };

    private BasePopupWindow.OnDismissListener onDismissListener_sort = new BasePopupWindow.OnDismissListener() {
        @Override
        public boolean onBeforeDismiss() {
            startDismissArrowAnima(iv_sort, tv_sort);
            return super.onBeforeDismiss();
        }

        @Override
        public void onDismiss() {

        }
    };

    @Override
    public void setOnSelectListener(Map<Integer, SchoolNatureInfoBean> map) {
        String tname = "";//文字显示
        if (map.containsKey(1)) {
            SchoolNatureInfoBean bean = map.get(1);
            schooltype = bean.getTid() + "";
            tname = bean.getTypename() + "";
        } else {
            schooltype = "";
        }
        if (map.containsKey(2)) {
            SchoolNatureInfoBean bean = map.get(2);
            schoolmodel = bean.getTypename() + "";
            // The label joins the chosen names with commas: with keys 1 and 3 named A and C it
            // reads "A,C"; with nothing chosen it falls back to the default condition text.
            if (TextUtils.isEmpty(tname)) {
                tname = tname + bean.getTypename();
            } else {
                tname = tname + "," + bean.getTypename();
            }
        } else {
            schoolmodel = "";
        }
        if (map.containsKey(3)) {
            SchoolNatureInfoBean bean = map.get(3);
            aoomodel = bean.getTid() + "";
            if (TextUtils.isEmpty(tname)) {
                tname = tname + bean.getTypename();
            } else {
                tname = tname + "," + bean.getTypename();
            }
        } else {
            aoomodel = "";
        }
        if (!TextUtils.isEmpty(tname)) {
            tv_condition.setText(tname);
        } else {
            tv_condition.setText(R.string.collage_condition);
        }
        // Any filter change restarts from page 1 so the new results replace the list.
        indexPage = 1;
        getJuniors();
    }

    @Override
    public void setOnSelectAddressListener(Map<String, SchoolNatureAddressBean> map) {
        String tname = "";//文字显示
        if (map != null && map.size() > 0) {
            // Each entry overwrites the previous one, so with several entries the last one
            // iterated wins.
            for (String temp : map.keySet()) {
                SchoolNatureAddressBean bean = map.get(temp);
                address = bean.getId();
                tname = bean.getDicname();
            }
        } else {
            address = "";
        }
        if (!TextUtils.isEmpty(tname)) {
            tv_select.setText(tname);
        } else {
            tv_select.setText(R.string.collage_select);
        }
        indexPage = 1;
        getJuniors();
    }

    @Override
    public void setOnSelectSortListener(Map<String, SchoolSortBean> map) {
        String tname = "";//文字显示
        if (map != null && map.size() > 0) {
            for (String temp : map.keySet()) {
                SchoolSortBean bean = map.get(temp);
                orderfile = bean.getId() + "";
                tname = bean.getSortName();
            }
        } else {
            orderfile = "";
        }
        // Resets the default sort label used by startDismissArrowAnima for its colour check.
        orderfileName = getString(R.string.collage_sort);
        if (!TextUtils.isEmpty(tname)) {
            tv_sort.setText(tname);
        } else {
            tv_sort.setText(R.string.collage_sort);
        }
        indexPage = 1;
        getJuniors();
    }

    /**
     * 当fragment可视时,设置为默认选中
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is kept so success() reports compare rows to the host only while this page is
        // visible.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Becoming visible re-syncs the compare flags from the database, without reloading the
        // list. The page number is kept, so the next load-more continues after the rows shown.
        if (isVisibleToUser) {
            try {
                if (db != null) {
                    // Reads the saved compare rows for section 1, the same query success() uses.
                    List<CollageBean> collageBeans = db.selector(CollageBean.class).where("SchoolSection", "=", 1).findAll();
                    // All flags are cleared first so rows removed from the database elsewhere lose
                    // their checkmark.
                    for (CollageBean temp : collage_adapter.getData()) {
                        temp.setSelect(false);
                    }
                    if (collageBeans != null && collageBeans.size() > 0 && collage_adapter != null && collage_adapter.getItemCount() > 0) {
                        for (CollageBean temp : collageBeans) {
                            for (CollageBean temp1 : collage_adapter.getData()) {
                                if (temp.getSchoolID().equals(temp1.getSchoolID())) {//选中
                                    temp1.setSelect(true);
                                    // Saved rows that match a row on screen take its school name
                                    // from the list data.
                                    temp.setSchoolname(temp1.getSchoolname());
                                }
                            }
                        }
                    }
                    if (collageBeans == null) {
                        collageBeans = new ArrayList<>();
                    }
                    // The database rows become the compare list, replacing whatever was selected
                    // in memory.
                    comparedSchools.clear();
                    comparedSchools.addAll(collageBeans);
                    // The host receives the full list with no single changed school, the same form
                    // success() uses.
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
        //刷新数据
        super.reFreshPage();
        // A refresh starts again at page 1, so the reply replaces the list and resets load-more.
        indexPage = 1;//刷新的时候回到第一页
        getJuniors();
    }

    @Override
    public void scrollTop() {
        super.scrollTop();
        // Scrolls smoothly back to the first row.
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public List<CollageBean> getSelectMap() {
        super.getSelectMap();
        // Returns the live compare list, so later toggles are visible to whoever holds it.
        return comparedSchools;
    }

    @Override
    public void UpDataSelectSchool(String schoolID) {
        super.UpDataSelectSchool(schoolID);
        for (int i = 0; i < collage_adapter.getData().size(); i++) {
            CollageBean collage = collage_adapter.getData().get(i);
            // With an empty id the loop runs over every row; with an id it stops at the first
            // matching row.
            if (TextUtils.isEmpty(schoolID)) {
                collage.setSelect(false);
            } else if (collage.getSchoolID().equals(schoolID)) {
                collage.setSelect(false);
                break;
            }
        }
        // The compare list follows the same rule as the flags: cleared for an empty id, otherwise
        // the first entry with that id is removed.
        if (TextUtils.isEmpty(schoolID)) {
            comparedSchools.clear();
        } else if (comparedSchools != null && comparedSchools.size() > 0) {
            for (int i = 0; i < comparedSchools.size(); i++) {
                if (comparedSchools.get(i).getSchoolID().equals(schoolID)) {
                    comparedSchools.remove(i);
                    break;
                }
            }
        }
        collage_adapter.notifyDataSetChanged();
    }
}
