/*
 * Shows a paged list of headline articles that can be filtered by tab, with a horizontal strip of
 * tags above it, and greys out articles the user has already opened. onCreate reads the hideTop
 * and ctype arguments. attachView then builds the tabs, both lists and their click handlers, and
 * loads the saved map of read ids. initDatas sets up retry handlers and sends the first request.
 * getChangeData builds each request from the shared fields indexPage, type and ctype. The
 * XUtilsUtil callbacks success and failed parse the reply and hand tags and articles to the two
 * setData overloads.
 */
package com.quavabex.kfzvnig.home.child_fragment.headline;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseFragment;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.home.child_fragment.headline.adapter.HeadLineAdapter;
import com.quavabex.kfzvnig.home.child_fragment.headline.adapter.TagAdapter;
import com.quavabex.kfzvnig.home.child_fragment.headline.bean.HeadLineBean;
import com.quavabex.kfzvnig.home.child_fragment.headline.bean.TagBean;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.my.TopicActivity;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.SharedPreferencesUtil;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Implements the XUtilsUtil callback so that getChangeData can pass this fragment to
 * XUtilsUtil.get and receive success, failed or cancel.
 */
public class H_HeadLineFragment extends BaseFragment implements XUtilsUtil.GetDataCallback {

    TabLayout tabLayout;
    private RecyclerView recyclerView;
    private RecyclerView recycle_tags;

    private HeadLineAdapter headLineAdapter;
    private TagAdapter tagAdapter;
    private MultiStateView mMultiStateView;
    private View line;
    /**
     * Holds the position of the selected tab and is sent as the "type" field of each request.
     */
    private int type = 0;
    /**
     * Page number, counted from 1; the value 1 means a fresh load that replaces the list, and
     * larger values mean an appended page.
     */
    private int indexPage = 1;
    boolean hideTop = false;//是否隐藏首页的tab

    public H_HeadLineFragment() {
        // Required empty public constructor
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_recycle, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_att_change);
        recycle_tags = (RecyclerView) view.findViewById(R.id.recycle_tags);
        line = view.findViewById(R.id.line);
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout_att);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.view_statue);
        return view;
    }

    @Override
    public void configViews() {

    }


    /**
     * Comes from the "ctype" argument, default 0. It is sent with each request and to the detail
     * screen, and a value of 3 drops the fifth tab.
     */
    int ctype = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must return a Bundle here, so the fragment has to be created with
        // arguments.
        hideTop = getArguments().getBoolean("hideTop", false);
        ctype = getArguments().getInt("ctype", 0);
    }

    @Override
    public void attachView() {

        line.setVisibility(View.VISIBLE);
        recycle_tags.setVisibility(View.VISIBLE);

        String allRead = "";
        // Read ids are stored under one of two keys: the device IMEI when ConfigurationUtil.sign
        // is empty, otherwise readKey plus userid. The click handler below must pick the key by
        // the same rule, or saved marks are lost.
        if (TextUtils.isEmpty(ConfigurationUtil.sign)) {
            allRead = (String) SharedPreferencesUtil.getParam(mContext, JpushUtil.getImei(mContext, ""), "");
        } else {
            allRead = (String) SharedPreferencesUtil.getParam(mContext, ConfigurationUtil.readKey + ConfigurationUtil.userid, "");
        }

        if (!TextUtils.isEmpty(allRead)) {

            // The stored value is the JSON object that the click handler writes with
            // toJSONString(readMap), parsed back into a map.
            readMap = (Map) JSONObject.parse(allRead);
        } else {
            readMap = new HashMap<String, String>();
        }

        tabLayout.setVisibility(hideTop ? View.GONE : View.VISIBLE);
        // ctype 3 gets four tabs and every other value gets five. The tab position becomes type,
        // so each position stands for a server filter value.
        if (ctype != 3) {
            tabLayout.addTab(tabLayout.newTab().setText("全部"));
            tabLayout.addTab(tabLayout.newTab().setText("小学"));
            tabLayout.addTab(tabLayout.newTab().setText("初中"));
            tabLayout.addTab(tabLayout.newTab().setText("高中"));

            tabLayout.addTab(tabLayout.newTab().setText("留学"));
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("全部"));
            tabLayout.addTab(tabLayout.newTab().setText("小学"));
            tabLayout.addTab(tabLayout.newTab().setText("初中"));
            tabLayout.addTab(tabLayout.newTab().setText("高中"));
        }
        // The listener is added after the tabs, so TabLayout's automatic selection of the first
        // added tab does not send a request; initDatas makes the first load instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                indexPage = 1;
                type = tab.getPosition();
                getChangeData(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The tag strip needs its own horizontal LayoutManager, because one LayoutManager instance
        // cannot be attached to two RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_tags.setLayoutManager(layoutManager);
        recycle_tags.setHasFixedSize(true);
        // Every article row gets a 1-unit border on all four sides in the divider colour. A new
        // decoration object is built for each position.
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration dividerLine = new ColorDecoration();
                dividerLine.top = 1;
                dividerLine.bottom = 1;
                dividerLine.left = 1;
                dividerLine.right = 1;
                dividerLine.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return dividerLine;
            }
        });
        tagAdapter = new TagAdapter(null);
        recycle_tags.setAdapter(tagAdapter);
        // A tag tap opens TopicActivity and passes the tag's name, not an id, under the "id"
        // extra.
        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), TopicActivity.class);
            intent.putExtra("id", tagAdapter.getData().get(position).getName());
            startActivity(intent);
        });

        // Passes 2 as the adapter type; any value other than 1 makes rows show the pinned marker
        // instead of the date.
        headLineAdapter = new HeadLineAdapter(null, DesityUtil.getscreenWidth(getActivity()), 2);
        headLineAdapter.setOnItemClickListener((adapter, view, position) -> {


            HeadLineBean detailData = headLineAdapter.getData().get(position);
            String id = detailData.getId();
            int articletype = detailData.getArticletype();

            // Marks the article read in memory and on the row itself, so it turns grey at once,
            // then saves the whole map as JSON under the key chosen in attachView.
            readMap.put(id, id);
            headLineAdapter.getData().get(position).setRead(true);
            headLineAdapter.notifyItemChanged(position);

            if (TextUtils.isEmpty(ConfigurationUtil.sign)) {
                SharedPreferencesUtil.setParam(mContext, JpushUtil.getImei(mContext, ""),
                        JSONObject.toJSONString(readMap));
            } else {
                SharedPreferencesUtil.setParam(mContext, ConfigurationUtil.readKey + ConfigurationUtil.userid,
                        JSONObject.toJSONString(readMap));
            }

            Intent intent = new Intent(getContext(), HeadLineDetailActivity.class);
            // Articles with articletype 2 open the detail screen with ctype "4"; all others pass
            // this fragment's ctype, converted to a String.
            if (articletype == 2) {
                intent.putExtra("ctype", "4");
            } else {
                intent.putExtra("ctype", ctype + "");
            }

            intent.putExtra("id", id);
            startActivityForResult(intent, 0);

        });
        recyclerView.setAdapter(headLineAdapter);
        // Load-more advances the page before fetching. failed steps it back again so that the next
        // scroll retries the same page.
        headLineAdapter.setOnLoadMoreListener(() -> {
            indexPage++;
            getChangeData(false);
        }, recyclerView);
        headLineAdapter.setEnableLoadMore(true);
    }

    @Override
    public void initDatas() {
        // Tapping the error or empty view restarts from page 1 with the current tab.
        mMultiStateView.setOnErrorClickListener(v -> {
            indexPage = 1;
            getChangeData(true);
        });
        mMultiStateView.setOnEmptyClickListener(v -> {
            indexPage = 1;
            getChangeData(true);
        });


        // With no network no request is sent, but the retry handlers above stay in place.
        if (!NetWorkUtil.isNetworkAvalible(getActivity())) {
            return;
        }
        getChangeData(true);
    }

    @Override
    public void success(String result) {
        try {
            JSONObject allData = JSON.parseObject(result);
            // A status other than 0 shows ERROR on page 1 and otherwise fails load-more. A parse
            // exception shows EMPTY on page 1 and otherwise ends load-more.
            if (allData.containsKey("status")) {

                List<HeadLineBean> dataDetail = null;
                // A reply without a "status" key matches neither branch, so no view state or
                // adapter state is changed.
                if (allData.getIntValue("status") == 0) {
                    List<TagBean> tagDetail = null;
                    if (allData.containsKey("tags")) {
                        JSONArray data = allData.getJSONArray("tags");
                        tagDetail = JSON.parseArray(data.toJSONString(), TagBean.class);
                    }

                    // Tags are handled before the list; a reply with no "tags" key gives null,
                    // which hides the strip.
                    setData(tagDetail);
                    if (allData.containsKey("list")) {
                        JSONArray data = allData.getJSONArray("list");
                        dataDetail = JSON.parseArray(data.toJSONString(), HeadLineBean.class);
                    }
                    // Read flags are set before the list reaches the adapter, so convert already
                    // draws these titles grey.
                    if (readMap.size() > 0 && dataDetail != null && dataDetail.size() > 0) {
                        for (int i = 0; i < dataDetail.size(); i++) {
                            HeadLineBean headLineDetailBean = dataDetail.get(i);
                            if (readMap.containsKey(headLineDetailBean.getId())) {
                                headLineDetailBean.setRead(true);
                            }
                        }
                    }
                    // On page 1 the list replaces the current rows; on later pages it is appended.
                    setData(indexPage == 1, dataDetail);
                } else if (indexPage == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    indexPage--;
                    headLineAdapter.loadMoreFail();
                }
            }

        } catch (Exception e) {
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                headLineAdapter.loadMoreEnd();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void failed(String... strings) {
        // On later pages the page number is stepped back and load-more is marked failed.
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            indexPage--;
            headLineAdapter.loadMoreFail();
        }
        // The toast appears on every failure, whichever page was being loaded.
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException e) {
    }

    /**
     * 联网获取数据
     *
     * @param isRefresh
     */
    public void getChangeData(boolean isRefresh) {
        // Only page 1 shows the full-screen loading state; later pages rely on the adapter's
        // load-more footer.
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }

        Map<String, Object> allData = new HashMap<>();

        allData.put("PageIndex", indexPage + "");
        allData.put("ctype", ctype);
        allData.put("type", type + "");
        // "date" works as a cursor. It is empty on a refresh or when the list is empty; otherwise
        // it is the create_date of the last loaded item, so after 20 rows it is the 20th row's
        // date.
        if (isRefresh) {
            allData.put("date", "");
        } else {
            if (headLineAdapter.getItemCount() == 0) {
                allData.put("date", "");
            } else {
                allData.put("date", headLineAdapter.getItem(headLineAdapter.getData().size() - 1).getCreate_date());
            }
        }

        XUtilsUtil.get("https://webapi.headline-news.example/api/FirstNews/GetNewsList", allData, this);
    }

    /**
     * Used as a set of read article ids, with each key mapped to itself; attachView fills it
     * before any click or reply uses it.
     */
    private Map<String, String> readMap;

    /**
     * 请求成功
     *
     * @param tagDetail
     */
    private void setData(List<TagBean> tagDetail) {


        // Null means the reply had no "tags" key. An empty list still goes to the adapter and
        // leaves the strip visible.
        if (tagDetail == null) {
            recycle_tags.setVisibility(View.GONE);
            return;
        }
        tagAdapter.getData().clear();
        tagAdapter.setNewData(tagDetail);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * 请求成功
     *
     * @param isRefresh
     * @param dataDetail
     */
    private void setData(boolean isRefresh, List<HeadLineBean> dataDetail) {
        // Null means the reply had no "list" key. Page 1 then shows the empty view, and a later
        // page ends paging.
        if (dataDetail == null) {
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                headLineAdapter.loadMoreEnd(false);
            }
            return;
        }

        // On refresh the old rows are dropped, and the view state follows whether the new page
        // holds any items.
        if (isRefresh) {
            headLineAdapter.getData().clear();
            headLineAdapter.setNewData(dataDetail);
            if (headLineAdapter.getData().size() < 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }

        } else {
            // An appended page is added only when it holds at most PAGECOUNT items.
            if (ConfigurationUtil.PAGECOUNT >= dataDetail.size()) {
                headLineAdapter.addData(dataDetail);
            }
        }
        // A page shorter than PAGECOUNT is treated as the last one: with a PAGECOUNT of 10, 7
        // items end paging and 10 keep it open. On page 1, isRefresh is true, which is passed to
        // loadMoreEnd.
        if (ConfigurationUtil.PAGECOUNT > dataDetail.size()) {
            //第一页如果不够一页就不显示没有更多数据布局
            headLineAdapter.loadMoreEnd(isRefresh);
        } else {
            headLineAdapter.loadMoreComplete();
        }
    }


    /**
     * Reloads page 1 of whichever tab is currently selected.
     */
    @Override
    public void reFreshPage() {
        super.reFreshPage();
        indexPage = 1;
        getChangeData(true);
    }


}
