/*
 * Shows a paged list of news items and lets the user open any of them. onCreate runs initView,
 * then initData, then loadDate; initData must come first because it reads the "type" extra that
 * loadDate uses to choose its query keys and endpoint. Each response reaches success, which parses
 * the JSON into HeadLineBean items and hands them to setData, which either replaces the list (page
 * 1) or appends to it. The fields indexPage and PAGE_COUNT are shared by the load-more listener,
 * the retry listeners, success and failed, and together they decide when paging stops.
 */
package com.quavabex.kfzvnig.details.experience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.home.child_fragment.headline.bean.HeadLineBean;
import com.quavabex.kfzvnig.my.adapter.AuthorWorkAdapter;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 组织机构详情页中，查看最热新闻 更多新闻 相关数据
 */
public class MoreNewsListActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, View.OnClickListener {
    ImageButton btn_back;
    TextView tv_title;

    /**
     * Built with null data; items arrive through setNewData and addData in setData, and tapping
     * one opens HeadLineDetailActivity.
     */
    AuthorWorkAdapter baseQuickAdapter;
    private List<HeadLineBean> headLineBeans;
    private RecyclerView recyclerView;
    //传递过来的id
    String id;
    /**
     * "0" and "1" are the only values loadDate acts on; any other value sends no request.
     */
    private String type = "";
    // 接口数据的key
    String tags;
    String newstags;
    String categoryId;

    private MultiStateView mMultiStateView;
    //列表刷新
    private int indexPage = 1;
    /**
     * Holds the response's "totalCount"; stays -1 until a response carries that key.
     */
    private int PAGE_COUNT = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_home_list);

        initView();
        initData();
        loadDate();
        // Both retries reset to page 1, so the reply replaces the list instead of appending to it.
        mMultiStateView.setOnErrorClickListener((view) -> {
                        indexPage = 1;
                        loadDate();
                    }
        );
        mMultiStateView.setOnEmptyClickListener((view) -> {
                        indexPage = 1;
                        loadDate();
                    }
        );
    }

    private void initData() {
        tv_title.setText("更多");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        headLineBeans = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        if (recyclerView.getItemDecorationCount() == 0)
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

        baseQuickAdapter = new AuthorWorkAdapter(null, DesityUtil.getscreenWidth(this), 2);
        // The item's id is always passed; an item whose articletype is 2 also gets ctype "4".
        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent(this, HeadLineDetailActivity.class);
                intent.putExtra("id", baseQuickAdapter.getData().get(position).getId());
                //添加判断图集
                if(baseQuickAdapter.getData().get(position).getArticletype()==2)
                {
                    intent.putExtra("ctype","4");
                }
                startActivity(intent);
        });

        type = getIntent().getStringExtra("type");
        // Mode "0" takes the category and the "newstags" extra as the query; mode "1" takes only
        // the passed id.
        if (type.equals("0")) {
            categoryId = getIntent().getStringExtra("categoryId");
            tags = getIntent().getStringExtra("newstags");
        } else if (type.equals("1")) {
            id = getIntent().getStringExtra("id");
        }


        // Load-more asks for the next page; success appends it, failed rolls the page number back.
        baseQuickAdapter.setOnLoadMoreListener(() -> {
                    indexPage++;
                    loadDate();
                }
                , recyclerView);
        recyclerView.setAdapter(baseQuickAdapter);
    }

    //根据Id请求网络获取data数据
    private void loadDate() {

        // Only the first page switches the whole screen to loading; later pages show their
        // progress in the adapter's load-more footer.
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        Map map = new HashMap<>();
        if (type.equals("0")) {
            map.put("cateid", categoryId);
            map.put("tags", tags);
            map.put("pageIndex", indexPage + "");
            XUtilsUtil.get("https://webapi.studyhub.example/api/FirstNews/Recommendation", map, this);
        } else if (type.equals("1")) {
            map.put("id", id);
            // The query type is put as the integer 2, unlike the other values, which are strings.
            map.put("type", 2);
            map.put("PageIndex", indexPage + "");
            XUtilsUtil.get("https://webapi.studyhub.example/api/FirstNews/SchoolAndMasterDynamic", map, this);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
    }


    /**
     * 控件点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 根据id请求网络，获取数据
     *
     * @param result
     */
    @Override
    public void success(String result) {
        try {
            JSONObject object = JSON.parseObject(result);
            // Only a response holding status 0 is used; any other status, or a missing one, goes
            // to failed().
            if (object.containsKey("status") && object.getIntValue("status") == 0) {
                if (object.containsKey("list")) {
                    headLineBeans = JSON.parseArray(object.getString("list"), HeadLineBean.class);
                }
                if (object.containsKey("totalCount")) {
                    PAGE_COUNT = object.getIntValue("totalCount");
                }
                setData(indexPage == 1, headLineBeans);
            } else {
                failed();
            }
        } catch (Exception e) {
            // An unparsable reply shows the empty view on page 1, and on later pages ends
            // load-more instead of raising an error.
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                baseQuickAdapter.loadMoreEnd();
            }
            e.printStackTrace();
        }
    }


    /**
     * isRefresh is true only for page 1, which replaces the adapter data and picks the empty or
     * content view by size.
     */
    private void setData(boolean isRefresh, List data) {
        if (isRefresh) {
            baseQuickAdapter.setNewData(data);
            if (baseQuickAdapter.getData().size() < 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        } else {
            // Later pages are appended only while indexPage is at most PAGE_COUNT.
            if (indexPage <= PAGE_COUNT) {
                baseQuickAdapter.addData(data);
            }
        }
        // Example: totalCount 3 and page 3 gives loadMoreEnd, so no further requests; page 2 gives
        // loadMoreComplete and keeps paging. On a refresh, isRefresh is passed to loadMoreEnd.
        if (indexPage >= PAGE_COUNT) {
            baseQuickAdapter.loadMoreEnd(isRefresh);
        } else {
            baseQuickAdapter.loadMoreComplete();
        }
    }

    // 获取数据失败
    @Override
    public void failed(String... strings) {
        // Only a failed first page swaps to the error view; later pages keep their content and
        // mark load-more as failed so it can be retried.
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            indexPage--;
            baseQuickAdapter.loadMoreFail();
        }
        // The toast is shown both for a failed first page and for a failed later page.
        Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }
}
