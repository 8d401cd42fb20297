/*
 * Shows a paged, filterable list of schools of section type 3 and lets the user mark up to five of
 * them for comparison. getJuniors builds each page request from the current filter fields and page
 * number. Both that request and the dictionary request in getMidserchlist end in the shared
 * success method, which tells them apart only by getInterfaceType. The dictionary answer builds
 * the condition and region popups, and a choice in any popup resets the page to 1 and reloads.
 * Compared schools are kept in comparedSchools, seeded from local database rows with SchoolSection
 * 3, and passed to the OnSelectSchoolFilter listener when the set changes or the page becomes
 * visible.
 */
package com.quavabex.kfzvnig.collage.child_fragment.university;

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
 * Acts as its own click handler, network callback and listener for all three filter popups, so
 * each popup result is written straight into the filter fields below.
 */
public class C_UniversityFragment extends BaseFragment implements View.OnClickListener, XUtilsUtil.GetDataCallback, OnSelectFilter, OnSelectAddressFilter, OnSelectSortFilter {
    /**
     * 1-based page sent as PageIndex. Load-more raises it before requesting, and a failed later
     * page lowers it again. For example, a failure on page 3 leaves it at 2, so the next load-more
     * asks for page 3 again.
     */
    private int indexPage=1;
    /**
     * Last totalCount from a list response; handed to the condition popup when it is built and
     * pushed to it on later responses.
     */
    private int totalCount=0;
    private LinearLayout lila_condition;
    private LinearLayout lila_select;
    private LinearLayout lila_sort;
    private TextView tv_condition;
    private TextView tv_select;
    private TextView tv_sort;
    private ImageView iv_condition;
    private ImageView iv_select;
    private ImageView iv_sort;
    private RecyclerView recyclerView;
    private MultiStateView mMultiStateView;
    private TextView tv_compared_num;
    private Collage_Adapter collage_adapter;

    /**
     * Rows parsed from the latest page response only, or null when that response had no list; the
     * adapter holds the rows shown so far.
     */
    private List<CollageBean> collageBeans;
    private List<CollageBean> showCollageBeans;

    /**
     * An empty list here means the dictionary has not loaded yet, so a tap on the condition tab
     * fetches it instead of opening the popup.
     */
    private List<SchoolNatureBean> schoolNatureBeans;
    private List<SchoolNatureAddressBean> showSchoolNatureAddressBeans;           //地区
    private List<SchoolSortBean> showSchoolSortBeans;           //排序

    private DbManager db;
    /**
     * 1 while a school-list response is expected and 2 only while a dictionary response is parsed;
     * success picks its parsing branch from this value.
     */
    private int getInterfaceType;
    /**
     * Both arrow rotations are built once in attachView and reused for every tab.
     */
    private RotateAnimation showArrowAnima;
    private RotateAnimation dismissArrowAnima;
    private int screenWidth;
    private SlideFromTopPopup mSlideFromTopPopup;
    private SlideFromTopAddressPopup mSlideFromTopAddressPopup;
    private SlideFromTopSortPopup mSlideFromTopSortPopup;
    private LinearLayout lila;



    /**
     * Filter values sent with every page request; an empty string means that filter is not set.
     */
    private String schooltype="";
    private String schoolmodel="";
    private String aoomodel="";

    private String address="";
    /**
     * Sort id sent as orderfile; the default 1 matches the id of the first sort option built in
     * onClick.
     */
    private String orderfile="1";
    /**
     * Default sort label; startDismissArrowAnima compares the sort tab text against it to choose
     * the text colour.
     */
    private String orderfileName="";
    private String price="";
    /**
     * Tab last tapped: 1 condition, 2 region, 3 sort. It picks which popup success opens after the
     * dictionary loads, and which icon and label the arrow methods use.
     */
    private int lila_select_type;

    /**
     * Stays null when the no-argument constructor is used; the row compare handler checks for null
     * before calling it.
     */
    private OnSelectSchoolFilter onSelectSchoolFilter;       //选择对比学校监听
    /**
     * Schools marked for comparison; setSelectCollage keeps it at five or fewer entries, and
     * getSelectMap hands out this same list object.
     */
    private List<CollageBean> comparedSchools=new ArrayList<>();    //对比学校数据
    private boolean isVisibleToUser;
    public C_UniversityFragment() {
    }

    /**
     * Used when a parent needs to hear about compare-list changes.
     */
    public C_UniversityFragment(OnSelectSchoolFilter onSelectSchoolFilter) {
        this.onSelectSchoolFilter=onSelectSchoolFilter;
    }

    /**
     * Opens the xUtils database with daoConfig before inflating. If opening throws, db stays null,
     * which setUserVisibleHint checks before querying.
     */
    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
        View view = inflater.inflate(R.layout.fragment_coll_recycle, container,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_att_change);

        // Anchor view that all three popups are shown against.
        lila = (LinearLayout) view.findViewById(R.id.lila);

        lila_condition = (LinearLayout) view.findViewById(R.id.lila_condition);
        lila_select = (LinearLayout) view.findViewById(R.id.lila_select);
        lila_sort = (LinearLayout) view.findViewById(R.id.lila_sort);

        tv_condition= (TextView) view.findViewById(R.id.tv_condition);
        tv_select= (TextView) view.findViewById(R.id.tv_select);
        tv_sort= (TextView) view.findViewById(R.id.tv_sort);
        iv_condition= (ImageView) view.findViewById(R.id.iv_condition);
        iv_select= (ImageView) view.findViewById(R.id.iv_select);
        iv_sort= (ImageView) view.findViewById(R.id.iv_sort);

        mMultiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        tv_compared_num= (TextView) view.findViewById(R.id.tv_compared_num);
        return view;
    }

    /**
     * Wires every tab's container, text and icon to onClick, so the whole tab area reacts to a
     * tap. It also creates the lists and hands showCollageBeans to the adapter as its backing
     * data.
     */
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

        // Screen width is passed to the adapter and to the condition and region popups for their
        // layout.
        screenWidth= DesityUtil.getscreenWidth(getActivity());

        collageBeans=new ArrayList<>();
        showCollageBeans=new ArrayList<>();
        schoolNatureBeans=new ArrayList<>();
        showSchoolNatureAddressBeans=new ArrayList<>();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));       //ListView

        //添加分割线
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 1;// 上分割线高度
                decoration.bottom = 1;// 下分割线高度
                decoration.left = 1;// 左分割线宽度
                decoration.right = 1;// 右分割线宽度
                // 分割线颜色代码
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return decoration;
            }
        });

        collage_adapter = new Collage_Adapter(showCollageBeans,screenWidth);       //构造我们的适配器
        recyclerView.setAdapter(collage_adapter);         //添加适配器
        // The page number is raised before the request, so getJuniors asks for the next page;
        // failed and success lower it again on failure.
        collage_adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                indexPage=indexPage+1;
                getJuniors();
            }
        },recyclerView);
        collage_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening a detail needs network. The detail screen gets type 3 and the SchoolID
                // of the tapped row, read from the adapter's current data.
                if (!NetWorkUtil.isNetworkAvalible(getActivity())) {
                    JpushUtil.showToast("请检查网络",getActivity());
                    return;
                }
                Intent intent = new Intent(getActivity(), CollageDetailActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("id", collage_adapter.getData().get(position).getSchoolID());
                startActivity(intent);

            }
        });
        collage_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // Compare toggle on a row. setSelectCollage decides from the row's current
                    // flag whether this is an add or a removal.
                    case R.id.lila_compared:

                        CollageBean collageBean=collage_adapter.getData().get(position);

                        // The flag is flipped only after the compare list accepted the change, so
                        // the row and comparedSchools stay in step.
                        if(setSelectCollage(collageBean)){
                            collageBean.setSelect(!collageBean.isSelect());

                            // The listener receives the whole compare list plus the school that
                            // was just toggled.
                            if(onSelectSchoolFilter!=null){
                                onSelectSchoolFilter.setOnSelectSchoolListener(comparedSchools,collageBean);
                            }

                            collage_adapter.notifyItemChanged(position);

                        }
                        break;
                }
            }
        });

        buildShowArrowAnima();

        buildDismissArrowAnima();

        // Error and empty views retry with the current indexPage; they do not reset it to 1.
        mMultiStateView.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getJuniors();
            }
        });
        mMultiStateView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getJuniors();
            }
        });
    }

    /**
     * First load runs with indexPage 1, so getJuniors switches the view to LOADING.
     */
    @Override
    public void initDatas() {
        getJuniors();
    }

    @Override
    public void configViews() {
        // Sets the default sort label that the sort tab's text is compared with on dismiss.
        orderfileName=getString(R.string.collage_sort);
    }

    /**
     * Condition and region taps fetch the dictionary when their data is missing, and success then
     * opens the right popup. The sort options are built locally, so the sort tab never needs a
     * request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lila_condition:
            case R.id.tv_condition:
            case R.id.iv_condition:

                // Set before any fetch, because success reads it to decide which popup to open
                // once the dictionary arrives.
                lila_select_type=1;

                if(schoolNatureBeans==null||schoolNatureBeans.size()==0){
                    getMidserchlist();
                }else {

                    // The arrow animation runs only when the popup is not already showing, so a
                    // repeated tap does not flip the arrow twice.
                    if(mSlideFromTopPopup!=null){
                        if(!mSlideFromTopPopup.isShowing()){
                            startShowArrowAnima(iv_condition,tv_condition);
                        }
                    }

                    mSlideFromTopPopup.showPopupWindow(lila);

                }

                break;

            case R.id.lila_select:
            case R.id.tv_select:
            case R.id.iv_select:

                lila_select_type=2;

                if(showSchoolNatureAddressBeans==null||showSchoolNatureAddressBeans.size()==0){
                    getMidserchlist();
                }else {

                    if(mSlideFromTopAddressPopup!=null){
                        if(!mSlideFromTopAddressPopup.isShowing()){
                            startShowArrowAnima(iv_select,tv_select);
                        }
                    }

                    mSlideFromTopAddressPopup.showPopupWindow(lila);

                }

                break;

                //选择排序
            case R.id.lila_sort:
            case R.id.tv_sort:
            case R.id.iv_sort:

                lila_select_type=3;

                // Built once with two unselected options, id 1 for the default sort label and id 2
                // for the other; the ids become orderfile.
                if(showSchoolSortBeans==null||showSchoolSortBeans.size()==0){
                    showSchoolSortBeans=new ArrayList<>();
                    showSchoolSortBeans.add(new SchoolSortBean(1,getString(R.string.collage_sort),false));
                    showSchoolSortBeans.add(new SchoolSortBean(2,getString(R.string.collage_sortmore),false));

                }

                if(mSlideFromTopSortPopup==null){
                    mSlideFromTopSortPopup=new SlideFromTopSortPopup(mContext,showSchoolSortBeans,this);
                }

                // The dismiss listener is set again on every open; it restores the sort tab's
                // arrow and colour.
                mSlideFromTopSortPopup.setOnDismissListener(onDismissListener_sort);

                if(mSlideFromTopSortPopup!=null){
                    if(!mSlideFromTopSortPopup.isShowing()){
                        startShowArrowAnima(iv_sort,tv_sort);
                    }
                }

                mSlideFromTopSortPopup.showPopupWindow(lila);

                break;
        }
    }

    /**
     * Page 1 switches the whole view to LOADING; later pages leave the list on screen while the
     * adapter's load-more footer is active.
     */
    private void getJuniors() {

        if(indexPage==1){
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }

        // success() decides how to parse a response only from this field, so it must be set before
        // the request goes out. The dictionary response sets it to 2 only while it is parsed.
        getInterfaceType=1;

        // All values are sent as strings, so the page number and the fixed type 3 are turned into
        // text by concatenation.
        Map map = new HashMap<>();
        map.put("PageIndex", indexPage+"");
        map.put("type", 3+"");
        map.put("address", address);
        map.put("schooltype", schooltype);
        map.put("schoolmodel", schoolmodel);
        map.put("aoomodel", aoomodel);

        map.put("orderfile", orderfile);
        map.put("price", price);

        XUtilsUtil.get("https://api.school-app.example/api/SchoolData/GetSchoolList", map,this);
    }

    /**
     * Fetches the filter dictionary for type 3. It routes the answer through success with
     * getInterfaceType set to 2, then restores 1 so the next page response is parsed as a list. On
     * failure only a toast appears, no popup opens, and lila_select_type keeps the tapped tab.
     */
    private void getMidserchlist() {
        Map<String,Object> map = new HashMap<>();
        map.put("type",3+"");
        XUtilsUtil.get("https://api.school-app.example/api/Dict/GetMidSerchList",map,new XUtilsUtil.GetDataCallback() {
            @Override
            public void success(String result) {
                getInterfaceType=2;
                C_UniversityFragment.this.success(result);
                getInterfaceType=1;
            }

            @Override
            public void failed(String... errMsg) {
                Toast.makeText(mContext,"数据加载失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void cancel(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * Null data shows EMPTY on page 1 and ends load-more on later pages. On a refresh (page 1),
     * load-more is re-enabled, an empty list shows EMPTY, and otherwise the adapter data is
     * replaced and CONTENT is shown.
     */
    private void setData(boolean isRefresh, List data) {
        if(data==null){
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                collage_adapter.loadMoreEnd(false);
            }
            return;
        }
        if (isRefresh) {
            collage_adapter.setEnableLoadMore(true);
            if(data==null||data.size()<1){
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                return;
            }else {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
            collage_adapter.setNewData(data);
        } else {
            // A later page is appended only when it holds no more than ConfigurationUtil.PAGECOUNT
            // rows.
            if (ConfigurationUtil.PAGECOUNT >= data.size()) {
                collage_adapter.addData(data);
            }
        }

        // A short page means there are no more rows. If PAGECOUNT were 20, a 20-row page calls
        // loadMoreComplete and a 13-row page calls loadMoreEnd. isRefresh is passed as the gone
        // flag, so the end footer is hidden when everything fit on the first page.
        if (ConfigurationUtil.PAGECOUNT > data.size()) {
            collage_adapter.loadMoreEnd(isRefresh);
        } else {
            collage_adapter.loadMoreComplete();
        }
    }

    /**
     * Only a status of 0 is treated as success. Any other status, and any exception during parsing
     * or the database query, falls through to the failure handling at the end.
     */
    @Override
    public void success(String result) {
        try {
            JSONObject jsonObject= JSON.parseObject(result);
            if(jsonObject.containsKey("status")&&jsonObject.getIntValue("status")==0){
                if(getInterfaceType==1){

                    //解析数据
                    if (jsonObject.containsKey("list")&&jsonObject.getJSONArray("list")!=null) {
                        // The list array is serialized back to text and parsed into beans.
                        collageBeans = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), CollageBean.class);
                    }else {
                        collageBeans=null;
                    }

                    // Reads the stored compared schools for section 3 and marks every row on this
                    // page whose SchoolID matches one of them, comparing each stored entry against
                    // each row.
                    List<CollageBean> selectList=db.selector(CollageBean.class).where("SchoolSection","=",3).findAll();
                    if(selectList!=null){
                        for (CollageBean selectCllage:selectList){
                            if(collageBeans==null){
                                break;
                            }
                            for (CollageBean drawCollage:collageBeans){
                                if(selectCllage.getSchoolID().equals(drawCollage.getSchoolID())){
                                    drawCollage.setSelect(true);
                                }
                            }
                        }

                        // Only page 1 reloads the compare list from the database; later pages
                        // leave comparedSchools as it is.
                        if(indexPage==1){
                            comparedSchools.clear();
                            comparedSchools.addAll(selectList);
                        }

                        if(isVisibleToUser){
                            onSelectSchoolFilter.setOnSelectSchoolListener(comparedSchools,null);
                        }
                    }

                    // The new total is forwarded to the condition popup if it already exists, so
                    // it can show the match count.
                    if(jsonObject.containsKey("totalCount")){
                        totalCount=jsonObject.getIntValue("totalCount");

                        if(mSlideFromTopPopup!=null){
                            mSlideFromTopPopup.setTextCount(totalCount);
                        }
                    }

                    // Page 1 is handled as a refresh that replaces the list; any later page is
                    // appended.
                    setData(indexPage==1,collageBeans);

                }else if(getInterfaceType==2){

                    // Each dictionary list is replaced only when the response carries it, so a
                    // missing key keeps the earlier data.
                    if (jsonObject.containsKey("list")&&jsonObject.getJSONArray("list")!=null) {
                        schoolNatureBeans = JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(), SchoolNatureBean.class);
                    }

                    if (jsonObject.containsKey("Addreslist")&&jsonObject.getJSONArray("Addreslist")!=null) {
                        showSchoolNatureAddressBeans = JSON.parseArray(jsonObject.getJSONArray("Addreslist").toJSONString(), SchoolNatureAddressBean.class);
                    }

                    // Each popup is built once, from the first dictionary response, and later
                    // responses do not rebuild it.
                    if(mSlideFromTopPopup==null){
                        mSlideFromTopPopup=new SlideFromTopPopup(mContext,schoolNatureBeans,screenWidth,totalCount,this);
                        mSlideFromTopPopup.setOnDismissListener(onDismissListener_condition);
                    }

                    if(mSlideFromTopAddressPopup==null){
                        mSlideFromTopAddressPopup=new SlideFromTopAddressPopup(mContext,showSchoolNatureAddressBeans,screenWidth,this);
                        mSlideFromTopAddressPopup.setOnDismissListener(onDismissListener_address);
                    }

                    // Opens the popup for the tab that triggered the fetch.
                    if (lila_select_type==1){       //筛选
                        if(!mSlideFromTopPopup.isShowing()){
                            startShowArrowAnima(iv_condition,tv_condition);
                        }
                        mSlideFromTopPopup.showPopupWindow(lila);
                    }else if(lila_select_type==2){      //地区
                        if(!mSlideFromTopAddressPopup.isShowing()){
                            startShowArrowAnima(iv_select,tv_select);
                        }
                        mSlideFromTopAddressPopup.showPopupWindow(lila);
                    }else if(lila_select_type==3){  //排序
                        if(mSlideFromTopSortPopup==null){
                            mSlideFromTopSortPopup=new SlideFromTopSortPopup(mContext,showSchoolSortBeans,this);
                        }
                        mSlideFromTopSortPopup.setOnDismissListener(onDismissListener_sort);

                        if(!mSlideFromTopSortPopup.isShowing()){
                            startShowArrowAnima(iv_sort,tv_sort);
                        }
                        mSlideFromTopSortPopup.showPopupWindow(lila);
                    }
                }
            }else {
                // With a non-zero status, a later list page rolls back indexPage and marks
                // load-more as failed. Page 1 and the dictionary request both switch the whole
                // view to ERROR.
                if (getInterfaceType == 1 && indexPage > 1) {
                    indexPage=indexPage-1;
                    collage_adapter.loadMoreFail();
                } else {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // Exceptions pick their outcome from indexPage alone, so a failing dictionary parse on
            // page 1 also shows EMPTY.
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                collage_adapter.loadMoreEnd();
            }
        }

    }

    /**
     * Returns whether the toggle was accepted. A selected school has its first entry with the same
     * SchoolID removed, and the result is always true. An unselected school is refused once five
     * entries exist: with 4 entries the fifth is added, with 5 a toast appears and false is
     * returned.
     */
    private boolean setSelectCollage(CollageBean collageBean) {
        if(collageBean.isSelect()){
            for (int i=0;i<comparedSchools.size();i++){
                if(comparedSchools.get(i).getSchoolID().equals(collageBean.getSchoolID())){
                    comparedSchools.remove(i);
                    break;
                }
            }

            return true;
        }else {
            if(comparedSchools!=null&&comparedSchools.size()>4){
                Toast.makeText(mContext,"对比院校最多添加5个!",Toast.LENGTH_SHORT).show();
                return false;
            }else {
                comparedSchools.add(collageBean);
            }

            return true;
        }
    }

    /**
     * Network failure: on page 1 the view shows ERROR. On a later page the page number is rolled
     * back and the footer offers a retry.
     */
    @Override
    public void failed(String... errMsg) {
        Toast.makeText(mContext,"数据加载失败",Toast.LENGTH_SHORT).show();

        collage_adapter.setEnableLoadMore(true);
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            indexPage=indexPage-1;
            collage_adapter.loadMoreFail();
        }
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    /**
     * 生成动画
     */
    private void buildShowArrowAnima() {
        if (showArrowAnima != null) {
            return;
        }
        showArrowAnima = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showArrowAnima.setDuration(1);
        showArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        showArrowAnima.setFillAfter(true);
    }

    private void buildDismissArrowAnima() {
        if (dismissArrowAnima != null) {
            return;
        }
        dismissArrowAnima = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        dismissArrowAnima.setDuration(1);
        dismissArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        dismissArrowAnima.setFillAfter(true);
    }


    /**
     * The sort tab swaps to its pressed icon without rotating, while the other tabs rotate and
     * swap to the pressed arrow. The label turns blue either way.
     */
    private void startShowArrowAnima(ImageView iv_arrow, TextView tv) {
        if (iv_arrow == null) {
            return;
        }
        iv_arrow.clearAnimation();

        if(lila_select_type==3){
            iv_arrow.setImageResource(R.mipmap.icon_sort_p);
        }else {
            iv_arrow.startAnimation(showArrowAnima);
            iv_arrow.setImageResource(R.mipmap.icon_to_bottom_p);
        }

        tv.setTextColor(mContext.getResources().getColor(R.color.bule3399FF));
    }

    /**
     * Rotates back and restores the default icon; sort uses its own icon instead. The label turns
     * black only when it still shows that tab's default text, and otherwise stays blue to show
     * that a filter is active.
     */
    private void startDismissArrowAnima(ImageView iv_arrow, TextView tv) {
        if (iv_arrow == null) {
            return;
        }

        iv_arrow.clearAnimation();
        iv_arrow.startAnimation(dismissArrowAnima);

        iv_arrow.setImageResource(R.mipmap.icon_to_bottom_n);

        String curText="";

        if(lila_select_type==1){
            curText=getString(R.string.collage_condition);
        }else if(lila_select_type==2){
            curText=getString(R.string.collage_select);
        }else if(lila_select_type==3){
            curText=orderfileName;
            iv_arrow.setImageResource(R.mipmap.icon_sort_n);
        }

        if(tv.getText().toString().trim().equals(curText)){
            tv.setTextColor(mContext.getResources().getColor(R.color.black33333));
        }else {
            tv.setTextColor(mContext.getResources().getColor(R.color.bule3399FF));
        }
    }


    /**
     * Returns the base listener's result, so dismissal goes ahead as the popup library defines.
     */
    private BasePopupWindow.OnDismissListener onDismissListener_condition = new BasePopupWindow.OnDismissListener() {
        @Override
        public boolean onBeforeDismiss() {
            startDismissArrowAnima(iv_condition,tv_condition);
            return super.onBeforeDismiss();
        }

        @Override
        public void onDismiss() {

        }
    };

    private BasePopupWindow.OnDismissListener onDismissListener_address= new BasePopupWindow.OnDismissListener() {
        @Override
        public boolean onBeforeDismiss() {
            startDismissArrowAnima(iv_select,tv_select);
            return super.onBeforeDismiss();
        }

        @Override
        public void onDismiss() {

        }
    };


    private BasePopupWindow.OnDismissListener onDismissListener_sort = new BasePopupWindow.OnDismissListener() {
        @Override
        public boolean onBeforeDismiss() {
            startDismissArrowAnima(iv_sort,tv_sort);
            return super.onBeforeDismiss();
        }

        @Override
        public void onDismiss() {

        }
    };



    //接口回调
    @Override
    public void setOnSelectListener(Map<Integer, SchoolNatureInfoBean> selectListMap) {
        String condition="";

        if(selectListMap.containsKey(1)){
            SchoolNatureInfoBean schoolNatureInfoBean=selectListMap.get(1);
            schooltype=""+schoolNatureInfoBean.getTid();
            condition=""+schoolNatureInfoBean.getTypename();
        }else {
            schooltype="";
        }
        if(selectListMap.containsKey(2)){
            SchoolNatureInfoBean schoolNatureInfoBean=selectListMap.get(2);
            schoolmodel=""+schoolNatureInfoBean.getTypename();

            if(TextUtils.isEmpty(condition)){
                condition+=schoolNatureInfoBean.getTypename();
            }else {
                condition+=","+schoolNatureInfoBean.getTypename();
            }

        }else {
            schoolmodel="";
        }
        if (selectListMap.containsKey(3)){
            SchoolNatureInfoBean schoolNatureInfoBean=selectListMap.get(3);
            aoomodel=""+schoolNatureInfoBean.getTypename();

            if(TextUtils.isEmpty(condition)){
                condition+=schoolNatureInfoBean.getTypename();
            }else {
                condition+=","+schoolNatureInfoBean.getTypename();
            }

        }else {
            aoomodel="";
        }

        if(!TextUtils.isEmpty(condition)){
            tv_condition.setText(condition);
        }else {
            tv_condition.setText(R.string.collage_condition);
        }

        // The price name is joined onto the same tab label, after the group 1 to 3 names.
        if (selectListMap.containsKey(4)){
            SchoolNatureInfoBean schoolNatureInfoBean=selectListMap.get(4);
            price=""+schoolNatureInfoBean.getTypename();
            if(TextUtils.isEmpty(condition)){
                condition+=schoolNatureInfoBean.getTypename();
            }else {
                condition+=","+schoolNatureInfoBean.getTypename();
            }
        }else {
            price="";
        }

        if(!TextUtils.isEmpty(condition)){
            tv_condition.setText(condition);
        }else {
            tv_condition.setText(R.string.collage_condition);
        }

        // A new filter always starts again at page 1, so success replaces the list instead of
        // appending.
        indexPage=1;
        getJuniors();
    }

    /**
     * Each entry overwrites address and the label, so with several entries the last one iterated
     * wins. An empty or null map clears the region filter and restores the default label.
     */
    @Override
    public void setOnSelectAddressListener(Map<String, SchoolNatureAddressBean> selectAddressListMap) {

        String condition="";

        if(selectAddressListMap!=null&&selectAddressListMap.size()>0){
            for (String key:selectAddressListMap.keySet()){
                SchoolNatureAddressBean schoolNatureAddressBean=selectAddressListMap.get(key);
                address=schoolNatureAddressBean.getId();
                condition=schoolNatureAddressBean.getDicname();

            }
        }else {
            address="";
        }

        if(!TextUtils.isEmpty(condition)){
            tv_select.setText(condition);
        }else {
            tv_select.setText(R.string.collage_select);
        }

        indexPage=1;
        getJuniors();
    }

    /**
     * orderfile takes the chosen option's id, and an empty or null map sends an empty orderfile.
     * The tab shows the option name or the default sort label.
     */
    @Override
    public void setOnSelectSortListener(Map<String, SchoolSortBean> selectSortListMap) {
        String condition="";
        if(selectSortListMap!=null&&selectSortListMap.size()>0){
            for (String key:selectSortListMap.keySet()){
                SchoolSortBean schoolSortBean=selectSortListMap.get(key);
                orderfile=schoolSortBean.getId()+"";
                condition=schoolSortBean.getSortName();
            }
        }else {
            orderfile="";
        }

        // Reset to the default sort label, so after dismiss the tab stays blue only when a
        // different option is chosen.
        orderfileName=getString(R.string.collage_sort);

        if(!TextUtils.isEmpty(condition)){
            tv_sort.setText(condition);
        }else {
            tv_sort.setText(R.string.collage_sort);
        }

        indexPage=1;
        getJuniors();
    }

    /**显示和选择个数*/
    private void setTextCount(){
        if(comparedSchools!=null&&comparedSchools.size()>0){
            tv_compared_num.setVisibility(View.VISIBLE);
            tv_compared_num.setText(""+comparedSchools.size());
        }else {
            tv_compared_num.setVisibility(View.INVISIBLE);
            tv_compared_num.setText("");
        }
    }

    /**
     * Each time the page becomes visible, it re-syncs the selection from the database. It clears
     * every row flag, marks the stored schools, replaces comparedSchools with the stored list,
     * tells the listener, and redraws.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser=isVisibleToUser;

        if (isVisibleToUser) {
            // The page number is kept, so the next load-more continues after the rows already
            // shown.

            try {
                if(db!=null){
                    List<CollageBean> selectList=db.selector(CollageBean.class).where("SchoolSection","=",3).findAll();


                    for (CollageBean drawCollage:collage_adapter.getData()){
                        drawCollage.setSelect(false);

                    }

                    if(selectList!=null&&selectList.size()>0){
                        if(collage_adapter!=null&&collage_adapter.getItemCount()>0){
                            for (CollageBean selectCllage:selectList){
                                for (CollageBean drawCollage:collage_adapter.getData()){
                                    if(selectCllage.getSchoolID().equals(drawCollage.getSchoolID())){
                                        drawCollage.setSelect(true);
                                        // The stored entry takes its school name from the matching
                                        // shown row before it is passed to the listener.
                                        selectCllage.setSchoolname(drawCollage.getSchoolname());
                                    }
                                }
                            }
                        }
                    }


                    if(selectList==null){
                        selectList=new ArrayList<>();
                    }
                    comparedSchools.clear();
                    comparedSchools.addAll(selectList);

                    onSelectSchoolFilter.setOnSelectSchoolListener(selectList,null);

                    collage_adapter.notifyDataSetChanged();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Pull-to-refresh reloads from page 1 with the current filters.
     */
    @Override
    public void reFreshPage() {
        super.reFreshPage();
        indexPage=1;
        getJuniors();
    }

    @Override
    public void scrollTop() {
        super.scrollTop();

        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Returns the live compare list, so callers and this fragment share one list object.
     */
    @Override
    public List<CollageBean> getSelectMap() {
        super.getSelectMap();

        return comparedSchools;
    }

    /**
     * An empty id clears the compare list and every row flag. Otherwise the first row with that
     * SchoolID is unselected and its first entry is removed from comparedSchools, and then the
     * whole list is redrawn.
     */
    @Override
    public void UpDataSelectSchool(String SchoolID) {
        super.UpDataSelectSchool(SchoolID);

        if(TextUtils.isEmpty(SchoolID)){
            comparedSchools.clear();
        }

        for (int i = 0; i < collage_adapter.getData().size(); i++) {
            CollageBean collageBean = collage_adapter.getData().get(i);
            if(TextUtils.isEmpty(SchoolID)){
                collageBean.setSelect(false);
                comparedSchools.clear();
            }
            if (collageBean.getSchoolID().equals(SchoolID)) {
                collageBean.setSelect(false);

                break;      //跳出整个循环
            }
        }
        if(comparedSchools!=null&&comparedSchools.size()>0){
            for (int i=0;i<comparedSchools.size();i++){
                if(comparedSchools.get(i).getSchoolID().equals(SchoolID)){
                    comparedSchools.remove(i);
                    break;
                }
            }
        }

        collage_adapter.notifyDataSetChanged();

    }

}
