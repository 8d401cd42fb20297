/*
 * Shows a paged, filterable list of masters, with four drop-down filter popups (category, region,
 * stage, sort) anchored under one bar. onCreate sets up the list, then requests the dictionary
 * data; success() parses it, fills the filter lists, builds each popup once, applies any
 * preselection from the incoming TableBean, and only then calls getMasters() for the first page.
 * Both requests report to the same callbacks, so the getInterfaceType field (1 for the list, 2 for
 * the dictionary) is overwritten on every send and tells success() and failed() how to read a
 * reply. Popup selections come back through the four listener interfaces; each rewrites one query
 * field, resets to page 1 and reloads.
 */
package com.quavabex.kfzvnig.masterlocation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeActivity;
import com.quavabex.kfzvnig.masterlocation.adapter.Master_Adapter;
import com.quavabex.kfzvnig.masterlocation.bean.MasterBean;
import com.quavabex.kfzvnig.masterlocation.bean.MasterFilterAddressBean;
import com.quavabex.kfzvnig.masterlocation.bean.MasterFilterCDBean;
import com.quavabex.kfzvnig.masterlocation.bean.MasterFilterCategoryBean;
import com.quavabex.kfzvnig.masterlocation.bean.MasterSortBean;
import com.quavabex.kfzvnig.masterlocation.interfaces.OnSelectMasterAddressFilter;
import com.quavabex.kfzvnig.masterlocation.interfaces.OnSelectMasterCategoryFilter;
import com.quavabex.kfzvnig.masterlocation.interfaces.OnSelectMasterFilter;
import com.quavabex.kfzvnig.masterlocation.interfaces.OnSelectMasterSortFilter;
import com.quavabex.kfzvnig.search.SearchActivity;
import com.quavabex.kfzvnig.training.bean.TableBean;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.quavabex.kfzvnig.view.SlideMasterFromTopAddressPopup;
import com.quavabex.kfzvnig.view.SlideMasterFromTopPopup;
import com.quavabex.kfzvnig.view.SlideMasterFromTopSortPopup;
import com.quavabex.kfzvnig.view.SlideMasterFromTopStagesPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import razerdp.basepopup.BasePopupWindow;

@ContentView(R.layout.activity_master)
public class MasterActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, OnSelectMasterFilter, OnSelectMasterAddressFilter, OnSelectMasterCategoryFilter, OnSelectMasterSortFilter {
    private Context mContext = this;
    @ViewInject(R.id.tv_title_location)
    private TextView tv_title_location;
    @ViewInject(R.id.ib_back)
    private ImageButton ib_back;
    @ViewInject(R.id.ib_search)
    private ImageButton ib_search;
    @ViewInject(R.id.lila)
    private LinearLayout lila;
    @ViewInject(R.id.lila_category)
    private LinearLayout lila_category;
    @ViewInject(R.id.lila_region)
    private LinearLayout lila_region;
    @ViewInject(R.id.lila_stage)
    private LinearLayout lila_stage;
    @ViewInject(R.id.lila_search)
    private LinearLayout lila_search;
    @ViewInject(R.id.lila_sort)
    private LinearLayout lila_sort;


    @ViewInject(R.id.recycle_master)
    private RecyclerView recycle_master;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.multiStateView)
    private MultiStateView multiStateView;

    /**
     * Measured once in initview and passed to the adapter and to three of the popups; the sort
     * popup is built without it.
     */
    private int screenWidth;

    @ViewInject(R.id.iv_sort)
    private ImageView iv_sort;
    @ViewInject(R.id.tv_sort)
    private TextView tv_sort;
    @ViewInject(R.id.iv_category)
    private ImageView iv_category;
    @ViewInject(R.id.tv_category)
    private TextView tv_category;
    @ViewInject(R.id.iv_region)
    private ImageView iv_region;
    @ViewInject(R.id.tv_region)
    private TextView tv_region;
    @ViewInject(R.id.iv_stage)
    private ImageView iv_stage;
    @ViewInject(R.id.tv_stage)
    private TextView tv_stage;

    /**
     * Both rotations are built once in initview and shared by all four tab arrows, so one arrow's
     * animation can be cleared by another's start only on the same view, not across views.
     */
    private RotateAnimation dismissArrowAnima;
    private RotateAnimation showArrowAnima;

    /**
     * One-based page number sent as pageIndex. Load-more increments it before requesting, refresh
     * and every filter change reset it to 1, and failed() steps it back after a failed later page
     * so the retry asks for the same page.
     */
    private int indexPage = 1;
    /**
     * Holds the reply's totalCount and is compared with indexPage as a page count in setData.
     * Until a reply carries totalCount it stays -1, so indexPage >= PAGE_COUNT holds and the first
     * page ends load-more.
     */
    private int PAGE_COUNT = -1;

    private Master_Adapter master_Adapter;

    /**
     * Set by each tab click before anything else, then read by success() to decide which popup to
     * open after the dictionary arrives and by the arrow helpers to pick icons and default labels.
     * It starts at 0, so the first dictionary load opens no popup.
     */
    private int lila_select_type;//筛选条件类型 分类1，区域2，阶段3，排序4
    //地址筛选,分类筛选,阶段筛选
    private List<MasterSortBean> showMasterSortBeans;

    private List<MasterFilterAddressBean> masterFilterAddressBeans;
    private SlideMasterFromTopAddressPopup mSlideMasterFromTopAddressPopup;

    private List<MasterFilterCategoryBean> masterFilterCategoryBeans;
    private SlideMasterFromTopPopup mSlideMasterFromTopPopup;
    private List<MasterFilterCDBean> jieduanMasterFilterCDBeans;
    private SlideMasterFromTopStagesPopup mSlideMasterFromTopStagesPopup;
    private SlideMasterFromTopSortPopup mSlideMasterFromTopSortPopup;
    /**
     * The query fields below are sent by getMasters(); an empty string means no filter for that
     * field.
     */
    private String teachstage = "";
    private String position = "";
    /**
     * Sent unchanged as the type parameter; nothing in this class changes it.
     */
    private String type = "1";
    private String teachcategory = "";
    /**
     * Holds a distance code: "1" or "2" when the region label contains "500" or "2km", an empty
     * string for the 不限 label or no selection, and otherwise the raw region label.
     */
    private String location = "";
    private int getInterfaceType;
    /**
     * Starts at "0", but clearing the sort popup sets it to an empty string rather than back to
     * "0".
     */
    private String sort = "0";
    private String orderfileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        initdata();
    }

    private void initview() {
        screenWidth = DesityUtil.getscreenWidth(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.colorAccent));
        masterFilterCategoryBeans = new ArrayList<>();
        masterFilterAddressBeans = new ArrayList<>();
        jieduanMasterFilterCDBeans = new ArrayList<>();
        showMasterSortBeans = new ArrayList<>();
        recycle_master.setHasFixedSize(true);
        recycle_master.setLayoutManager(new LinearLayoutManager(this));
        // Gives every row a 1-pixel border on all four sides in the divider colour; the position
        // is ignored.
        recycle_master.addItemDecoration(new UniversalItemDecoration() {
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
        // Starts with no data; rows arrive only through setData once a list reply has been parsed.
        master_Adapter = new Master_Adapter(null, screenWidth);
        recycle_master.setAdapter(master_Adapter);
        // The page is advanced before the request, so a failure has to undo it (see failed()).
        master_Adapter.setOnLoadMoreListener(() -> {
            indexPage++;
            getMasters();
        }, recycle_master);
        // Opens the organisation screen for the tapped master, passing its id under the "id"
        // extra.
        master_Adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(context, OrganizationHomeActivity.class);
            intent.putExtra("id", ((MasterBean) master_Adapter.getData().get(position)).getId());
            startActivity(intent);
        });
        // Load-more starts disabled; within this class only failed() turns it back on.
        master_Adapter.setEnableLoadMore(false);
        buildShowArrowAnima();
        buildDismissArrowAnima();
    }
    /**
     * Optional preselection passed in under "tableId"; it may be null. success() matches its id
     * against the filter lists, and it is forwarded unchanged when the user opens the location
     * screen.
     */
    TableBean tableBean;
    private void initdata() {
        tableBean = (TableBean) getIntent().getSerializableExtra("tableId");
        tv_title_location.setText(SoftApplication.PoiName.getValue());
        // Pull-to-refresh always reloads from page 1, keeping the current filters.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            indexPage = 1;
            getMasters();
        });
        // The dictionary is requested first; the first page of masters is fetched from success()
        // only after the filter lists are in place.
        getAllCates();
    }

    @Event(R.id.ib_back)
    private void backOnclick(View view) {
        finish();
    }

    @Event(R.id.lila_search)
    private void titleLocationOnclick(View view) {
        // Passes the same preselection on and finishes this screen, so this activity leaves the
        // back stack instead of staying under the location screen.
        Intent intent = new Intent(this, LocationAddressActivity.class);
        intent.putExtra("tableId", tableBean);

        startActivity(intent);
        finish();
    }

    @Event(R.id.ib_search)
    private void SearchOnclick(View view) {
        // Opens search with position 1.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("position", 1);
        startActivity(intent);
    }

    @Event(R.id.lila_stage)
    private void stageOnclick(View view) {
        // The type is recorded before the emptiness check so that, when the list is empty and the
        // dictionary has to be fetched again, success() opens this same popup once the data
        // arrives. The arrow is only animated when the popup is not already open, so a repeated
        // tap does not flip it again.
        lila_select_type = 3;
        if (jieduanMasterFilterCDBeans == null || jieduanMasterFilterCDBeans.size() == 0) {
            //获取筛选列表
            getAllCates();
            return;
        }
        if (mSlideMasterFromTopStagesPopup != null) {
            if (!mSlideMasterFromTopStagesPopup.isShowing())
                startShowArrowAnima(iv_stage, tv_stage);
        }
        mSlideMasterFromTopStagesPopup.showPopupWindow(lila);
    }

    @Event(R.id.lila_region)
    private void regionOnclick(View view) {
        // Same flow as the stage tab: mark region as pending, refetch the dictionary if there are
        // no regions, otherwise animate the arrow and show the popup under the filter bar.
        lila_select_type = 2;
        if (masterFilterAddressBeans == null || masterFilterAddressBeans.size() == 0) {
            //获取筛选列表
            getAllCates();
            return;
        }
        if (mSlideMasterFromTopAddressPopup != null) {
            if (!mSlideMasterFromTopAddressPopup.isShowing())
                startShowArrowAnima(iv_region, tv_region);
        }
        mSlideMasterFromTopAddressPopup.showPopupWindow(lila);
    }

    @Event(R.id.lila_sort)
    private void sortOnclick(View view) {
        // Same flow for sort; startShowArrowAnima swaps the sort icon instead of rotating it
        // because the type is set to 4 first.
        lila_select_type = 4;
        if (showMasterSortBeans == null || showMasterSortBeans.size() == 0) {
            //获取筛选列表
            getAllCates();
            return;
        }
        if (mSlideMasterFromTopSortPopup != null) {
            if (!mSlideMasterFromTopSortPopup.isShowing())
                startShowArrowAnima(iv_sort, tv_sort);
        }
        mSlideMasterFromTopSortPopup.showPopupWindow(lila);
    }

    @Event(R.id.lila_category)
    private void categoryOnclick(View view) {
        // Same flow for category, with type 1.
        lila_select_type = 1;
        if (masterFilterCategoryBeans == null || masterFilterCategoryBeans.size() == 0) {
            //获取筛选列表
            getAllCates();
            return;
        }
        if (mSlideMasterFromTopPopup != null) {
            if (!mSlideMasterFromTopPopup.isShowing())
                startShowArrowAnima(iv_category, tv_category);
        }
        mSlideMasterFromTopPopup.showPopupWindow(lila);
    }

    /**
     * Each dismiss listener restores its own tab's arrow and label colour just before the popup
     * closes, and returns the base result so the dismissal itself goes ahead.
     */
    private BasePopupWindow.OnDismissListener onDismissListener_condition = new BasePopupWindow.OnDismissListener() {
        @Override
        public boolean onBeforeDismiss() {
            // startDismissArrowAnima picks the default label from lila_select_type, which is the
            // last tab tapped rather than this popup's own type.
            startDismissArrowAnima(iv_category, tv_category);
            return super.onBeforeDismiss();
        }

        @Override
        public void onDismiss() {

        }
    };
    private BasePopupWindow.OnDismissListener onDismissListener_address = new BasePopupWindow.OnDismissListener() {
        @Override
        public boolean onBeforeDismiss() {
            startDismissArrowAnima(iv_region, tv_region);
            return super.onBeforeDismiss();
        }

        @Override
        public void onDismiss() {

        }
    };
    private BasePopupWindow.OnDismissListener onDismissListener_stage = new BasePopupWindow.OnDismissListener() {
        @Override
        public boolean onBeforeDismiss() {
            startDismissArrowAnima(iv_stage, tv_stage);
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
    public void success(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(result);
            // Only status 0 is handled; a list reply with any other status goes to failed().
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
                if (jsonObject.containsKey("masterModel") || (getInterfaceType == 1 && !jsonObject.containsKey("listdict"))) { // a list reply, even when a filter request started later
                    List<MasterBean> masterList = new ArrayList<>();
                    // A missing or null masterModel array leaves the list empty, which setData
                    // shows as the empty state on page 1.
                    if (jsonObject.containsKey("masterModel") && jsonObject.getJSONArray("masterModel") != null) {
                        masterList = JSON.parseArray(jsonObject.getJSONArray("masterModel").toJSONString(), MasterBean.class);
                    }
                    // When totalCount is absent the previous PAGE_COUNT is kept.
                    if (jsonObject.containsKey("totalCount")) {
                        PAGE_COUNT = jsonObject.getIntValue("totalCount");
                    }
                    // Page 1 replaces the rows; any later page is appended.
                    setData(indexPage == 1, masterList);
                } else if (getInterfaceType == 2 || jsonObject.containsKey("listdict")) {
                    if (jsonObject.containsKey("listdict") && jsonObject.getJSONArray("listdict") != null) {
                        // Each list is replaced only when its array is present and non-null;
                        // otherwise the previous list is kept, which before the first reply is the
                        // empty list made in initview.
                        masterFilterCategoryBeans = JSON.parseArray(jsonObject.getJSONArray("listdict").toJSONString(), MasterFilterCategoryBean.class);
                    }
                    // Any category group whose title equals the category label gets its entries
                    // replaced by a single entry with an empty id and the category label as its
                    // name. Choosing it makes setOnSelectMasterListener set teachcategory to an
                    // empty string, so the list is no longer filtered by category.
                    for (int i = 0; i < masterFilterCategoryBeans.size(); i++) {
                        if (getString(R.string.master_category).equals(masterFilterCategoryBeans.get(i).getTitle())) {
                            List<MasterFilterCDBean> dictlistBeans = new ArrayList<>();
                            MasterFilterCDBean dictlistBean = new MasterFilterCDBean();
                            dictlistBean.setId("");
                            dictlistBean.setAsid(0);
                            dictlistBean.setPid("tc0");
                            dictlistBean.setDicname(getString(R.string.master_category));
                            dictlistBean.setImgurl("");
                            dictlistBeans.add(dictlistBean);
                            masterFilterCategoryBeans.get(i).setDictlist(dictlistBeans);
                        }
                    }
                    if (jsonObject.containsKey("listAddress") && jsonObject.getJSONArray("listAddress") != null) {
                        masterFilterAddressBeans = JSON.parseArray(jsonObject.getJSONArray("listAddress").toJSONString(), MasterFilterAddressBean.class);
                    }
                    if (jsonObject.containsKey("teachsection") && jsonObject.getJSONArray("teachsection") != null) {
                        jieduanMasterFilterCDBeans = JSON.parseArray(jsonObject.getJSONArray("teachsection").toJSONString(), MasterFilterCDBean.class);
                    }
                    if (jsonObject.containsKey("scortlist") && jsonObject.getJSONArray("scortlist") != null) {
                        showMasterSortBeans = JSON.parseArray(jsonObject.getJSONArray("scortlist").toJSONString(), MasterSortBean.class);
                    }
                    // Preselection: the TableBean id is compared with every category entry, every
                    // region child and every stage. Each match sets the corresponding query field
                    // and shows the matched name on its tab in blue; an exception here lands in
                    // the catch block, which only logs it for a dictionary reply.
                    if (tableBean!=null){
                        for (MasterFilterCategoryBean masterFilterCategoryBean:masterFilterCategoryBeans){
                            List<MasterFilterCDBean> dictlistBeans =masterFilterCategoryBean.getDictlist();
                            for (MasterFilterCDBean category:dictlistBeans){
                                if (category.getId().equals(tableBean.getId())){
                                    teachcategory=tableBean.getId();
                                    tv_category.setText(category.getDicname());
                                    tv_category.setTextColor(getResources().getColor(R.color.bule3399FF));
                                }
                            }
                        }
                        for (MasterFilterAddressBean addressBean:masterFilterAddressBeans){
                            List<MasterFilterAddressBean.ChildrenDictBean> childrenDict=addressBean.getChildrenDict();
                            for (MasterFilterAddressBean.ChildrenDictBean location_:childrenDict){
                                if (location_.getId().equals(tableBean.getId())){
                                    // The region query value is derived from the TableBean's own
                                    // name, not the matched child's name, using the same mapping
                                    // as the region popup callback; for example a name containing
                                    // "2km" gives "2".
                                    location=tableBean.getDicname();
                                    if (location.contains("500")) {
                                        location = "1";
                                    } else if (location.contains("2km")) {
                                        location = "2";
                                    } else if (location.contains("不限")) {
                                        location = "";
                                    }
                                    tv_region.setText(location_.getDictname());
                                    tv_region.setTextColor(getResources().getColor(R.color.bule3399FF));
                                }
                            }
                        }
                        for (MasterFilterCDBean section:jieduanMasterFilterCDBeans){
                            if (section.getId().equals(tableBean.getId())){
                                teachstage=tableBean.getId();
                                tv_stage.setText(section.getDicname());
                                tv_stage.setTextColor(getResources().getColor(R.color.bule3399FF));
                            }
                        }
                    }
                    // Each popup is built only once, on the first dictionary reply that reaches
                    // here, with the lists held at that moment; later dictionary replies replace
                    // the fields but do not rebuild the popups.
                    if (mSlideMasterFromTopPopup == null) {
                        mSlideMasterFromTopPopup = new SlideMasterFromTopPopup(mContext, masterFilterCategoryBeans, screenWidth, this);
                        mSlideMasterFromTopPopup.setOnDismissListener(onDismissListener_condition);

                    }
                    if (mSlideMasterFromTopAddressPopup == null) {
                        mSlideMasterFromTopAddressPopup = new SlideMasterFromTopAddressPopup(mContext, masterFilterAddressBeans, screenWidth, this);
                        mSlideMasterFromTopAddressPopup.setOnDismissListener(onDismissListener_address);

                    }
                    if (mSlideMasterFromTopStagesPopup == null) {
                        mSlideMasterFromTopStagesPopup = new SlideMasterFromTopStagesPopup(mContext, jieduanMasterFilterCDBeans, screenWidth, this);
                        mSlideMasterFromTopStagesPopup.setOnDismissListener(onDismissListener_stage);
                    }
                    if (mSlideMasterFromTopSortPopup == null) {
                        mSlideMasterFromTopSortPopup = new SlideMasterFromTopSortPopup(mContext, showMasterSortBeans, this);
                        mSlideMasterFromTopSortPopup.setOnDismissListener(onDismissListener_sort);
                    }
                    // Opens the popup for the tab whose tap triggered this dictionary fetch, so
                    // the first tap on an empty filter still ends with the popup shown.
                    if (lila_select_type == 1) {
                        if (!mSlideMasterFromTopPopup.isShowing())
                            startShowArrowAnima(iv_category, tv_category);
                        mSlideMasterFromTopPopup.showPopupWindow(lila);
                    } else if (lila_select_type == 2) {
                        if (!mSlideMasterFromTopAddressPopup.isShowing())
                            startShowArrowAnima(iv_region, tv_region);
                        mSlideMasterFromTopAddressPopup.showPopupWindow(lila);
                    } else if (lila_select_type == 3) {
                        if (!mSlideMasterFromTopStagesPopup.isShowing())
                            startShowArrowAnima(iv_stage, tv_stage);
                        mSlideMasterFromTopStagesPopup.showPopupWindow(lila);
                    } else if (lila_select_type == 4) {
                        if (!mSlideMasterFromTopSortPopup.isShowing())
                            startShowArrowAnima(iv_sort, tv_sort);
                        mSlideMasterFromTopSortPopup.showPopupWindow(lila);
                    }
                    // This call also resets getInterfaceType to 1, so the next reply is read as a
                    // list.
                    getMasters();
                }
            } else if (getInterfaceType == 1) {
                failed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (getInterfaceType == 1) {
                if (indexPage == 1) {
                    multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else {
                    master_Adapter.loadMoreEnd();
                }
            }
        }

    }


    /**
     * Stops the refresh spinner, places the rows, then decides whether more pages exist. Example
     * with PAGE_COUNT 3: page 2 is appended and load-more completes, so the next scroll asks for
     * page 3; page 3 is appended and load-more ends. A later page beyond PAGE_COUNT is not
     * appended.
     */
    private void setData(boolean isFirst, List newData) {

        swipeRefreshLayout.setRefreshing(false);
        if (isFirst) {
            master_Adapter.setNewData(newData);
            // The state view is chosen from the adapter's contents after replacement, so an empty
            // or missing array shows the empty state.
            if (master_Adapter.getData().size() < 1) {
                multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        } else {
            if (indexPage <= PAGE_COUNT)
                master_Adapter.addData(newData);
        }
        if (indexPage >= PAGE_COUNT) {
            //数据全部加载完毕
            master_Adapter.loadMoreEnd(isFirst);
        } else {
            //成功获取更多数据
            master_Adapter.loadMoreComplete();
        }
    }

    @Override
    public void failed(String... messages) {
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
        master_Adapter.setEnableLoadMore(true);
        if (getInterfaceType == 1) {
            // A failed first page shows the error view and stops the spinner; a failed later page
            // steps indexPage back so the next load-more asks for the same page again.
            if (indexPage == 1) {
                multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                swipeRefreshLayout.setRefreshing(false);
            } else {
                indexPage--;
                master_Adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    private void buildShowArrowAnima() {
        if (showArrowAnima != null) {
            return;
        }
        // Rotates the arrow from 0 to 180 degrees about its centre over 1 ms; fillAfter keeps it
        // turned once the animation ends.
        showArrowAnima = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showArrowAnima.setDuration(1L);
        showArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        showArrowAnima.setFillAfter(true);
    }

    private void buildDismissArrowAnima() {
        if (dismissArrowAnima != null) {
            return;
        }
        // The reverse turn, 180 back to 0 degrees, also over 1 ms and held at the end.
        dismissArrowAnima = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        dismissArrowAnima.setDuration(1L);
        dismissArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        dismissArrowAnima.setFillAfter(true);
    }

    /**
     * The sort tab (type 4) only swaps to its pressed icon without rotating; the other tabs rotate
     * and switch to the pressed arrow icon. In every case the label turns blue while the popup is
     * open.
     */
    private void startShowArrowAnima(ImageView iv, TextView tv) {
        if (iv == null) {
            return;
        }
        iv.clearAnimation();
        if (lila_select_type == 4) {
            iv.setImageResource(R.mipmap.icon_sort_p);
        } else {
            iv.startAnimation(showArrowAnima);
            iv.setImageResource(R.mipmap.icon_to_bottom_p);
        }
        tv.setTextColor(mContext.getResources().getColor(R.color.bule3399FF));
    }

    /**
     * Always clears any running animation, rotates back and restores the normal arrow icon; the
     * sort tab then gets its normal sort icon instead. The label turns black only if it still
     * reads the tab's default text, so a chosen filter stays highlighted in blue.
     */
    private void startDismissArrowAnima(ImageView iv, TextView tv) {
        if (iv == null) {
            return;
        }
        iv.clearAnimation();
        iv.startAnimation(dismissArrowAnima);
        iv.setImageResource(R.mipmap.icon_to_bottom_n);
        // With lila_select_type 0 the default stays empty, so any non-empty label stays blue.
        String defaultText = "";
        if (lila_select_type == 1) {
            defaultText = getString(R.string.master_category);
        } else if (lila_select_type == 2) {
            defaultText = getString(R.string.master_region);
        } else if (lila_select_type == 3) {
            defaultText = getString(R.string.master_stage);
        } else if (lila_select_type == 4) {
            // Default text for sort is the master_sort string, which is compared with the label
            // the same way as the others.
            defaultText = getString(R.string.master_sort);
            iv.setImageResource(R.mipmap.icon_sort_n);
        }
        if (tv.getText().toString().trim().equals(defaultText)) {
            tv.setTextColor(mContext.getResources().getColor(R.color.black33333));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.bule3399FF));
        }
    }

    /**
     * Builds the list query from the current filter fields and the stored coordinates; the loading
     * state is shown only for page 1, so later pages keep the rows already visible.
     */
    private void getMasters() {
        if (indexPage == 1)
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        // Set before sending so that success() and failed() read the reply as a list reply.
        getInterfaceType = 1;

        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", indexPage + "");
        map.put("teachcategory", teachcategory);
        map.put("location", location);
        map.put("teachstage", teachstage);
        map.put("sort", sort);
        // Sent as longitude and latitude joined by a vertical bar.
        map.put("position", SoftApplication.Longitude + "|" + SoftApplication.Latitude);
        map.put("type", type);
        XUtilsUtil.get("https://webapi.learning.example/api/MasterInfo/GetMasterList", map, this);
    }

    private void getAllCates() {
        // Marks the pending reply as the dictionary; the request carries no parameters.
        getInterfaceType = 2;
        XUtilsUtil.get("https://webapi.learning.example/api/Dict/GetAll", null, this);
    }

    @Override
    public void setOnSelectMasterListener(Map<String, MasterFilterCDBean> map) {
        String s = "";
        if (map != null && map.size() > 0) {
            String selectedId = "";
            for (String key : map.keySet()) {
                MasterFilterCDBean selected = map.get(key);
                // Prefixing with "" turns a null id into the text "null" instead of throwing.
                selectedId = "" + selected.getId();
                s = selected.getDicname();
            }
            teachcategory = selectedId;
        } else {
            teachcategory = "";
        }
        if (TextUtils.isEmpty(s))
            tv_category.setText(getString(R.string.master_category));
        else
            tv_category.setText(s);
        indexPage = 1;
        getMasters();
    }

    @Override
    public void setOnSelectMasterCategoryListener(Map<String, MasterFilterCDBean> map) {
        String s = "";
        if (map != null && map.size() > 0) {
            String selectedId = "";
            for (String key : map.keySet()) {
                MasterFilterCDBean selected = map.get(key);
                selectedId = "" + selected.getId();
                s = selected.getDicname();
            }
            teachstage = selectedId;
        } else {
            teachstage = "";
        }
        if (TextUtils.isEmpty(s))
            tv_stage.setText(getString(R.string.master_stage));
        else
            tv_stage.setText(s);
        indexPage = 1;
        getMasters();
    }

    @Override
    public void setOnSelectMasterSortListener(Map<String, MasterSortBean> map) {
        String s = "";
        if (map != null && map.size() > 0) {
            String selectedId = "";
            for (String key : map.keySet()) {
                MasterSortBean selected = map.get(key);
                selectedId = "" + selected.getId();
                s = selected.getDicname();
            }
            sort = selectedId;
        } else {
            sort = "";
        }
        if (TextUtils.isEmpty(s))
            tv_sort.setText(getString(R.string.master_sort));
        else
            tv_sort.setText(s);
        indexPage = 1;
        getMasters();
    }

    @Override
    public void setOnSelectMasterAddressListener(Map<String, MasterFilterAddressBean.ChildrenDictBean> map) {
        String s = "";
        if (map != null && map.size() > 0) {
            String local_selectId = "";
            for (String key : map.keySet()) {
                MasterFilterAddressBean.ChildrenDictBean selected = map.get(key);
                local_selectId = selected.getDictname();
                s = selected.getDictname();
            }
            location = local_selectId;
        } else {
            location = "";
        }
        if (location.contains("500")) {
            location = "1";
        } else if (location.contains("2km")) {
            location = "2";
        } else if (location.contains("不限")) {
            location = "";
        }

        if (TextUtils.isEmpty(s))
            tv_region.setText(getString(R.string.master_region));
        else
            tv_region.setText(s);
        indexPage = 1;
        getMasters();
    }
}
