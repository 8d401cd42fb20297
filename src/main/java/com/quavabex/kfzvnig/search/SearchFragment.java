/*
 * Shows one category of search (school, teacher, course or news, chosen by the "search" argument)
 * either as a panel of hot-keyword and history tags read from the local xUtils database, or as a
 * paged result list. Tapping a tag hands its keyword to the SearchKeyWordInterface set from
 * outside. showData accepts a first page of results, or null to return to the tag panel.
 * Pull-to-refresh and load-more fetch later pages over HTTP through getSearchResultData, and
 * success or failed update the bean list behind the current adapter. indexPage is the page cursor
 * shared by these paths, and the host must be a SearchActivity whose searchKey field supplies the
 * query.
 */
package com.quavabex.kfzvnig.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseFragment;
import com.quavabex.kfzvnig.details.experience.CollageDetailActivity;
import com.quavabex.kfzvnig.details.experience.CourseDetailActivity;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeActivity;
import com.quavabex.kfzvnig.search.adapter.ResultCollageSearchAdapter;
import com.quavabex.kfzvnig.search.adapter.ResultCourseSearchAdapter;
import com.quavabex.kfzvnig.search.adapter.ResultFirstSearchAdapter;
import com.quavabex.kfzvnig.search.adapter.ResultMasterSearchAdapter;
import com.quavabex.kfzvnig.search.bean.CourselsitBean;
import com.quavabex.kfzvnig.search.bean.FirstNewBean;
import com.quavabex.kfzvnig.search.bean.HistorySearchEditBean;
import com.quavabex.kfzvnig.search.bean.HotSearchBean;
import com.quavabex.kfzvnig.search.bean.MasterlistBean;
import com.quavabex.kfzvnig.search.bean.SchoollistBean;
import com.quavabex.kfzvnig.search.bean.SearchResultBean;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.KeyBoardUtil;
import com.quavabex.kfzvnig.utils.LoginUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Acts as its own HTTP callback and click listener; each instance serves the single search type
 * read in initDatas.
 */
public class SearchFragment extends BaseFragment implements XUtilsUtil.GetDataCallback, View.OnClickListener {

    /**
     * Read from the "search" argument in initDatas and compared as a string; every type-specific
     * branch below keys on it.
     */
    private String searchType = "";//类型  1-院校 2-名师 3-课程 4-资讯

    private View view;
    /**
     * Container of the hot and history tag panel; it is hidden whenever recycle_search is shown,
     * and the reverse.
     */
    private LinearLayout lila_flow;
    private LinearLayout lila_history;
    private TagFlowLayout flowlayout_hot;
    private TagFlowLayout flowlayout_history;
    private TextView tv_search_clear;
    private RecyclerView recycle_search;


    /**
     * List the hot tag adapter draws; getFlowLayoutData points it at the per-type list that
     * matches searchType, so it is that same list object, not a copy.
     */
    private List<String> hot;
    private List<String> hotFirst, hotCollage, hotMaster, hotCourse;
    /**
     * Display names of stored history entries, rebuilt by getFlowLayoutData and drawn by the
     * history tag row.
     */
    private List<String> history;

    private List<SchoollistBean> schoollistBeans;//搜索结果(院校)
    private List<MasterlistBean> masterlistBeans;//搜索结果(名师)
    private List<CourselsitBean> courselsitBeans;//搜索结果(课程)
    private List<FirstNewBean> firstNewBeans;//搜索结果(资讯)

    /**
     * Page cursor shared by refresh, load more and showData: reset to 1 on refresh and in
     * showData, raised before each load-more request, and stepped back when a later page fails.
     */
    private int indexPage = 1;//列表加载当前页数
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Raw BaseQuickAdapter holding one of the four result adapters; each is built over the
     * matching bean list, so success and showData change the data by mutating that list and then
     * notifying.
     */
    private BaseQuickAdapter resultSearchAdapter;

    /**
     * Set to 1 before each request; success only parses the reply when it is 1.
     */
    private int getInterfaceType;//1-获取搜索结果
    /**
     * Query text copied from the host SearchActivity just before each refresh or load-more
     * request.
     */
    private String searchKey;
    private List<HotSearchBean> hotSearchCollageBeans;//院校热门
    private List<HotSearchBean> hotSearchMasterBeans;//名师热门
    private List<HotSearchBean> hotSearchCourseBeans;//课程热门
    private List<HotSearchBean> hotSearchFirstBeans;//资讯热门

    private List<HistorySearchEditBean> historySearchEditBeans;//搜索历史


    /**
     * Database config fetched from SoftApplication in attachView; getDBManager fetches it again if
     * it is still null.
     */
    private DbManager.DaoConfig daoConfig;
    /**
     * Receiver of tapped tag keywords; it must be set through setKeyWordInterface before any tag
     * is tapped, since both tag listeners call it without a null check.
     */
    private SearchKeyWordInterface searchKeyWordInterface;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        lila_flow = view.findViewById(R.id.lila_flow);
        lila_history = view.findViewById(R.id.lila_history);
        flowlayout_hot = (TagFlowLayout) view.findViewById(R.id.flowlayout_hot);
        flowlayout_history = (TagFlowLayout) view.findViewById(R.id.flowlayout_history);
        tv_search_clear = view.findViewById(R.id.tv_search_clear);

        recycle_search = (RecyclerView) view.findViewById(R.id.recycle_search);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        return view;
    }

    @Override
    public void configViews() {

    }

    @Override
    public void attachView() {
        daoConfig = SoftApplication.getInstance().getDbConfig();
        tv_search_clear.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The cast throws if the host is not a SearchActivity, and requireNonNull throws once
            // the fragment is detached.
            searchKey = ((SearchActivity) Objects.requireNonNull(getActivity())).searchKey;
            indexPage = 1;
            getSearchResultData(searchType, searchKey, indexPage);
        });
    }

    /**
     * Returns an xUtils DbManager for the app database config, or null when opening it throws
     * DbException; callers chain their queries directly on the result.
     */
    public DbManager getDBManager() {
        try {
            if (daoConfig != null) {
                return x.getDb(daoConfig);
            } else {
                daoConfig = SoftApplication.getInstance().getDbConfig();
                return x.getDb(daoConfig);
            }
        } catch (DbException e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void initDatas() {
        // Must be one of "1" to "4" so that exactly one branch below creates resultSearchAdapter
        // before the shared empty-view and load-more setup.
        searchType = getArguments().getString("search");
        hot = new ArrayList<>();
        hotCollage = new ArrayList<>();
        hotMaster = new ArrayList<>();
        hotCourse = new ArrayList<>();
        hotFirst = new ArrayList<>();
        history = new ArrayList<>();
        getFlowLayoutData();

        schoollistBeans = new ArrayList<>();
        masterlistBeans = new ArrayList<>();
        courselsitBeans = new ArrayList<>();
        firstNewBeans = new ArrayList<>();
        recycle_search.setHasFixedSize(true);
        recycle_search.setLayoutManager(new LinearLayoutManager(mContext));
        // Gives every item the same 1-unit border on all four sides, in the divider colour.
        recycle_search.addItemDecoration(new UniversalItemDecoration() {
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

        if (searchType.equals("1")) {//1-院校 2-名师 3-课程 4-资讯
            resultSearchAdapter = new ResultCollageSearchAdapter(schoollistBeans);
            resultSearchAdapter.setEnableLoadMore(true);
            recycle_search.setAdapter(resultSearchAdapter);
            // School results open only while LoginUtil.isLogin reports true; otherwise this
            // listener does nothing. The school type and id travel as the extras "type" and "id".
            resultSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (!LoginUtil.isLogin(getActivity())) {
                    return;
                }
                SchoollistBean schoollistBean = schoollistBeans.get(position);
                int type = schoollistBean.getSchoolType();
                String id = schoollistBean.getId();
                Intent intent=new Intent(getActivity(), CollageDetailActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("id",id);
                startActivity(intent);
            });

        }
        if (searchType.equals("2")) {
            resultSearchAdapter = new ResultMasterSearchAdapter(masterlistBeans);
            resultSearchAdapter.setEnableLoadMore(true);
            recycle_search.setAdapter(resultSearchAdapter);

            resultSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, OrganizationHomeActivity.class);
                    // Takes the bean from the adapter's own data list instead of indexing
                    // masterlistBeans.
                    intent.putExtra("id", ((ResultMasterSearchAdapter) adapter).getData().get(position).getId());
                    startActivity(intent);
                }
            });
        }
        if (searchType.equals("3")) {
            resultSearchAdapter = new ResultCourseSearchAdapter(courselsitBeans);
            resultSearchAdapter.setEnableLoadMore(true);
            recycle_search.setAdapter(resultSearchAdapter);
            resultSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent2 = new Intent(getActivity(), CourseDetailActivity.class);
                    // Course detail receives the id under the key "courseid", while the other
                    // types use "id".
                    intent2.putExtra("courseid", courselsitBeans.get(position).getId());
                    startActivity(intent2);
                }
            });
        }
        if (searchType.equals("4")) {
            resultSearchAdapter = new ResultFirstSearchAdapter(firstNewBeans);
            resultSearchAdapter.setEnableLoadMore(true);
            recycle_search.setAdapter(resultSearchAdapter);

            resultSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(getContext(), HeadLineDetailActivity.class);
                    intent.putExtra("id", firstNewBeans.get(position).getId());
                    // News items whose articletype is 2 also get ctype "4"; other article types
                    // are opened without it.
                    if (firstNewBeans.get(position).getArticletype() == 2) {
                        intent.putExtra("ctype", "4");
                    }
                    startActivityForResult(intent, 0);
                }
            });
        }

        // The adapter shows this view while its list is empty, for example before any search or
        // when page 1 comes back with no items.
        resultSearchAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null, false));

        // Load more requests the next page with the host's current query; success on a parse
        // error, or failed, steps indexPage back again.
        resultSearchAdapter.setOnLoadMoreListener(() -> {
            searchKey = ((SearchActivity) Objects.requireNonNull(getActivity())).searchKey;
            indexPage++;
            getSearchResultData(searchType, searchKey, indexPage);
        }, recycle_search);

        // Without a network the method stops after a toast, leaving the adapter set up but sending
        // no request.
        if (!NetWorkUtil.isNetworkAvalible(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Page 1 is fetched here only when searchKey already holds text; otherwise the tag panel
        // stays as laid out.
        if (!TextUtils.isEmpty(searchKey)) {
            lila_flow.setVisibility(View.GONE);
            recycle_search.setVisibility(View.VISIBLE);
            getSearchResultData(searchType, searchKey, indexPage);
        }

    }

    //获取热门搜索和搜索历史
    private void getFlowLayoutData() {
        // Runs four HotSearchBean queries filtered by s_type and one query for all
        // HistorySearchEditBean rows, then rebuilds the string lists from keyword and history
        // names. If any query throws DbException, the rest of the try is skipped, but the hot list
        // is still chosen and the tags are redrawn from whatever the lists hold.
        try {
            hotSearchCollageBeans = getDBManager().selector(HotSearchBean.class)//1-院校 2-名师 3-课程 4-资讯
                    .where("s_type", "=", 1).findAll();
            hotSearchMasterBeans = getDBManager().selector(HotSearchBean.class).
                    where("s_type", "=", 2).findAll();
            hotSearchCourseBeans = getDBManager().selector(HotSearchBean.class).
                    where("s_type", "=", 3).findAll();
            hotSearchFirstBeans = getDBManager().selector(HotSearchBean.class).
                    where("s_type", "=", 4).findAll();

            historySearchEditBeans = getDBManager().findAll(HistorySearchEditBean.class);
            if (hotCollage != null || hotCollage.size() > 0) {
                hotCollage.clear();
            }
            if (hotMaster != null || hotMaster.size() > 0) {
                hotMaster.clear();
            }
            if (hotCourse != null || hotCourse.size() > 0) {
                hotCourse.clear();
            }
            if (hotFirst != null || hotFirst.size() > 0) {
                hotFirst.clear();
            }
            if (history != null || history.size() > 0) {
                history.clear();
            }
            // Each copy loop is guarded against a null result from findAll.
            if (hotSearchCollageBeans != null) {
                for (HotSearchBean hotBean : hotSearchCollageBeans) {
                    hotCollage.add(hotBean.getKeywordname());
                }
            }
            if (hotSearchMasterBeans != null) {
                for (HotSearchBean hotBean : hotSearchMasterBeans) {
                    hotMaster.add(hotBean.getKeywordname());
                }
            }
            if (hotSearchCourseBeans != null) {
                for (HotSearchBean hotBean : hotSearchCourseBeans) {
                    hotCourse.add(hotBean.getKeywordname());
                }
            }
            if (hotSearchFirstBeans != null) {
                for (HotSearchBean hotBean : hotSearchFirstBeans) {
                    hotFirst.add(hotBean.getKeywordname());
                }
            }
            if (historySearchEditBeans != null) {
                for (HistorySearchEditBean historyBean : historySearchEditBeans) {
                    history.add(historyBean.getName());
                }
            }
        }catch (DbException e){
            e.printStackTrace();
        }
        // Because hot becomes the same object as the per-type list, a later call that clears and
        // refills, say, hotCollage also changes what hot holds. A type outside "1" to "4" gets an
        // empty list.
        if (searchType.equals("1")) {
            hot = hotCollage;
        } else if (searchType.equals("2")) {
            hot = hotMaster;
        } else if (searchType.equals("3")) {
            hot = hotCourse;
        } else if (searchType.equals("4")) {
            hot = hotFirst;
        } else {
            hot = new ArrayList<>();
        }

        setFlowLayout();
    }

    private void setFlowLayout() {
        // A new TagAdapter is built on each call, so calling this again after the lists change
        // redraws the tags.
        flowlayout_hot.setAdapter(new TagAdapter<String>(hot) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_search_textview, flowlayout_hot, false);
                layoutParams.setMargins(DesityUtil.dip2px(mContext, 3), 0, DesityUtil.dip2px(mContext, 3), DesityUtil.dip2px(mContext, 6));
                tv.setBackgroundResource(R.drawable.tag_bg);
                tv.setText(s);
                tv.setTextSize(DesityUtil.px2sp(mContext, 30));
                tv.setBackgroundResource(R.drawable.tag_bg);
                tv.setMaxLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setLayoutParams(layoutParams);

                return tv;
            }
        });
        flowlayout_hot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Hides the soft keyboard before passing the keyword on; returning true marks the
                // tap as handled.
                KeyBoardUtil.setKeyBoartHide(mContext, view);
                searchKeyWordInterface.setSearchKeyWordListener(hot.get(position));
                return true;
            }
        });
        // With no stored history, both the header row and the tag row are hidden, and the history
        // layout gets no adapter or listener.
        if (history == null || history.size() == 0) {
            lila_history.setVisibility(View.GONE);
            flowlayout_history.setVisibility(View.GONE);
        } else {
            lila_history.setVisibility(View.VISIBLE);
            flowlayout_history.setVisibility(View.VISIBLE);
            flowlayout_history.setAdapter(new TagAdapter<String>(history) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_search_textview, flowlayout_history, false);
                    layoutParams.setMargins(DesityUtil.dip2px(mContext, 3), 0, DesityUtil.dip2px(mContext, 3), DesityUtil.dip2px(mContext, 6));
                    tv.setBackgroundResource(R.drawable.tag_bg);
                    tv.setText(s);
                    tv.setTextSize(DesityUtil.px2sp(mContext, 30));
                    tv.setBackgroundResource(R.drawable.tag_bg);
                    tv.setMaxLines(1);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setLayoutParams(layoutParams);

                    return tv;
                }
            });
            flowlayout_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    KeyBoardUtil.setKeyBoartHide(mContext, view);
                    searchKeyWordInterface.setSearchKeyWordListener(history.get(position));
                    return true;
                }
            });
        }
    }

    //加载搜索数据
    private void getSearchResultData(String type, String key, int pageIndex) {
        // Sends type, seachKey and pageIndex as GET parameters through XUtilsUtil, passing this
        // fragment as the GetDataCallback.
        getInterfaceType = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("seachKey", key);
        map.put("pageIndex", pageIndex);
        XUtilsUtil.get("https://webapi.example/api/SchoolData/GetSeachListResult", map, this);
    }

    @Override
    public void success(String Data) {
        try {
            JSONObject jsonObject = JSON.parseObject(Data);
            // Ends the refresh spinner once the reply has parsed, whatever its status.
            swipeRefreshLayout.setRefreshing(false);
            int status = 1;
            if (jsonObject.containsKey("status")) {
                status = jsonObject.getIntValue("status");
            }
            if (status == 0) {
                if (getInterfaceType == 1) {
                    if (jsonObject.containsKey("result") && jsonObject.getJSONArray("result") != null) {
                        if (searchType.equals("1")) {
                            boolean isRefresh = indexPage == 1;
                            if (isRefresh) {
                                schoollistBeans.clear();
                                resultSearchAdapter.setEnableLoadMore(true);
                            }
                            List<SchoollistBean> list = JSON.parseArray(jsonObject.getJSONArray("result")
                                    .toJSONString(), SchoollistBean.class);
                            if (list != null) {
                                schoollistBeans.addAll(list);
                            }
                        } else if (searchType.equals("2")) {
                            boolean isRefresh = indexPage == 1;
                            if (isRefresh) {
                                masterlistBeans.clear();
                                resultSearchAdapter.setEnableLoadMore(true);
                            }
                            List<MasterlistBean> list = JSON.parseArray(jsonObject.getJSONArray("result")
                                    .toJSONString(), MasterlistBean.class);
                            if (list != null) {
                                masterlistBeans.addAll(list);
                            }
                        } else if (searchType.equals("3")) {
                            boolean isRefresh = indexPage == 1;
                            if (isRefresh) {
                                courselsitBeans.clear();
                                resultSearchAdapter.setEnableLoadMore(true);
                            }
                            List<CourselsitBean> list = JSON.parseArray(jsonObject.getJSONArray("result")
                                    .toJSONString(), CourselsitBean.class);
                            if (list != null) {
                                courselsitBeans.addAll(list);
                            }
                        } else if (searchType.equals("4")) {
                            boolean isRefresh = indexPage == 1;
                            if (isRefresh) {
                                firstNewBeans.clear();
                                resultSearchAdapter.setEnableLoadMore(true);
                            }
                            List<FirstNewBean> list = JSON.parseArray(jsonObject.getJSONArray("result")
                                    .toJSONString(), FirstNewBean.class);
                            if (list != null) {
                                firstNewBeans.addAll(list);
                            }
                        }
                        resultSearchAdapter.notifyDataSetChanged();
                        resultSearchAdapter.loadMoreComplete();

                        // Treats 10 items as a full page, so a total that is not a multiple of 10,
                        // or an empty page, means there is no more data. For example, 25 items
                        // give remainder 5 and loadMoreEnd(false); 8 items give loadMoreEnd(true);
                        // 20 items after a non-empty page keep load more active, so the next
                        // scroll asks for page 3.
                        if (resultSearchAdapter.getData().size() % 10 > 0 || jsonObject.getJSONArray("result").isEmpty()) {
                            resultSearchAdapter.loadMoreEnd(resultSearchAdapter.getData().size() < 10);
                        }

                    } else {
                        // A missing or null result array ends load more with the flag false.
                        resultSearchAdapter.loadMoreEnd(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If a later page fails while parsing, the cursor steps back and load more is ended; a
            // failure on page 1 leaves indexPage at 1.
            if (getInterfaceType == 1) {
                if (indexPage != 1) {
                    indexPage--;
                    resultSearchAdapter.loadMoreEnd();
                }
            }
        }
    }

    @Override
    public void failed(String... ErrorMesage) {
        // On a network failure this stops the spinner, steps indexPage back unless it is already
        // 1, and marks load more as failed.
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
        if (indexPage > 1) {
            indexPage--;
        }
        resultSearchAdapter.loadMoreFail();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_clear:
                try {
                    // Deletes every stored history row and hides the history header and tags; the
                    // in-memory history list keeps its entries until getFlowLayoutData runs again.
                    getDBManager().delete(HistorySearchEditBean.class);
                    lila_history.setVisibility(View.GONE);
                    flowlayout_history.setVisibility(View.GONE);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Sets the single receiver that both tag rows notify.
     */
    public void setKeyWordInterface(SearchKeyWordInterface searchKeyWordInterface) {
        this.searchKeyWordInterface = searchKeyWordInterface;
    }

    /**
     * Rereads the hot and history tags from the database and redraws both rows.
     */
    void showKeySearch() {

        getFlowLayoutData();

    }

    /**
     * Takes a first page of results from outside. Null brings back the tag panel; otherwise the
     * list for the current type is replaced, and indexPage is reset to 1 so that load more
     * continues from page 2.
     */
    void showData(SearchResultBean searchResultBean) {
        if (searchResultBean == null) {
            lila_flow.setVisibility(View.VISIBLE);
            recycle_search.setVisibility(View.GONE);
        } else {
            lila_flow.setVisibility(View.GONE);
            recycle_search.setVisibility(View.VISIBLE);

            indexPage = 1;

            // Only the list that matches searchType is filled; result lists for the other types in
            // the bean are ignored.
            switch (searchType) {
                case "1":
                    schoollistBeans.clear();
                    if (searchResultBean.getSchoollist() != null) {
                        schoollistBeans.addAll(searchResultBean.getSchoollist());
                    }
                    break;
                case "2":
                    masterlistBeans.clear();
                    if (searchResultBean.getMasterlist() != null) {
                        masterlistBeans.addAll(searchResultBean.getMasterlist());
                    }
                    break;
                case "3":

                    courselsitBeans.clear();
                    if (searchResultBean.getCourselsit() != null) {
                        courselsitBeans.addAll(searchResultBean.getCourselsit());
                    }

                    break;
                case "4":
                    firstNewBeans.clear();
                    if (searchResultBean.getFirstNew() != null) {
                        firstNewBeans.addAll(searchResultBean.getFirstNew());
                    }

                    break;
            }
            resultSearchAdapter.notifyDataSetChanged();
            resultSearchAdapter.loadMoreComplete();

            // Same end-of-data rule as in success but without the empty-page check: 10 items leave
            // load more on, 7 items call loadMoreEnd(true), and 0 items give remainder 0, so load
            // more stays on.
            if (resultSearchAdapter.getData().size() % 10 > 0) {
                resultSearchAdapter.loadMoreEnd(resultSearchAdapter.getData().size() < 10);
            }

        }
    }
}
