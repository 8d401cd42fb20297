/*
 * Shows one paginated list for the id passed in the launching intent, with the kind of list picked
 * by the intent's "type" extra. onCreate binds the views, then builds the title, adapter and click
 * routing for that type, then requests page 1. Load-more requests raise pageIndex and call the
 * same loader. Each response comes back through success or failed, which replace or append adapter
 * rows and switch the MultiStateView between loading, content, empty and error. The type string is
 * read by the loader, the parser and initData, so initData must set it before the first request.
 */
package com.quavabex.kfzvnig.details.experience;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.adapter.CommentAdapter;
import com.quavabex.kfzvnig.details.group.GroupSignDetailActivity;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class OrganizationHomeListActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, View.OnClickListener {

    /**
     * Set from the intent in initData; it picks the title, the adapter, the request endpoint and
     * the JSON key that holds the rows.
     */
    String type = "";//0 机会   2课程   3、4提问


    private MultiStateView mMultiStateView;
    /**
     * Id from the intent, sent as "masteruserid" for type 0 and as "id" for the other types.
     */
    String id;
    private RecyclerView recyclerView;
    /**
     * One of JHAdapter, CourseAdapter or CommentAdapter, chosen by type; success, setData and
     * failed all act on it through the base type.
     */
    BaseQuickAdapter baseQuickAdapter;
    /**
     * One-based number of the page last requested; load-more raises it before the request and
     * failed lowers it after a later-page failure, and only page 1 drives the full-screen loading,
     * empty and error states.
     */
    int pageIndex = 1;
    ImageButton btn_back;
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_home_list);
        // Order matters: initData sets text on tv_title and attaches the adapter to recyclerView,
        // both found in initView, and loadDate reads type, which initData sets.
        initView();
        initData();
        loadDate();
        // The error view only appears after a page-1 failure, while pageIndex is still 1, so this
        // retry reloads the first page.
        mMultiStateView.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDate();
            }
        });
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");

        if (type.equals("0")) {
            tv_title.setText("机会");
            baseQuickAdapter = new JHAdapter(null);
            baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Rows with ctype "1" open the experience detail and rows with "2" the
                    // group-sign detail, both receiving the row id as "jhid"; any other ctype does
                    // nothing on tap.
                    if (((JHAdapter) baseQuickAdapter).getData().get(position).getString("ctype").equals("1")) {
                        Intent intent = new Intent(context, ExperienceDetailActivity.class);
                        intent.putExtra("jhid", ((JHAdapter) baseQuickAdapter).getData().get(position).getString("id"));
                        startActivity(intent);
                    } else if (((JHAdapter) baseQuickAdapter).getData().get(position).getString("ctype").equals("2")) {
                        Intent intent = new Intent(context, GroupSignDetailActivity.class);
                        intent.putExtra("jhid", ((JHAdapter) baseQuickAdapter).getData().get(position).getString("id"));
                        startActivity(intent);
                    }
                }
            });
        } else if (type.equals("2")) {
            tv_title.setText("课程");
            baseQuickAdapter = new CourseAdapter(null);
            baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(context, CourseDetailActivity.class);
                    intent.putExtra("courseid", ((CourseAdapter) baseQuickAdapter).getData().get(position).getString("id"));
                    startActivity(intent);
                }
            });
        } else if (type.equals("3") || type.equals("4")) {
            tv_title.setText("提问");

            // Types 3 and 4 share this adapter and get no item click handler here.
            baseQuickAdapter = new CommentAdapter(context, null);
        }
        // The next page number is committed before the request; if that request fails, failed
        // steps it back so a retry asks for the same page.
        baseQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadDate();
            }
        }, recyclerView);
        recyclerView.setAdapter(baseQuickAdapter);

        baseQuickAdapter.setEnableLoadMore(true);
    }

    private void loadDate() {
        // Later pages keep the current rows on screen and rely on the adapter's load-more footer
        // instead of the full-screen loading view.
        if (pageIndex == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        Map<String, String> map = new HashMap<>();
        if (type.equals("0")) {
            map.put("masteruserid", id);
            map.put("PageIndex", pageIndex + "");
            XUtilsUtil.get("https://webapi.studyhub.example/api/Activity/ActivityMasterList", map, this);
        } else if (type.equals("2")) {
            map.put("id", id);
            map.put("PageIndex", pageIndex + "");
            XUtilsUtil.get("https://webapi.studyhub.example/api/MasterInfo/GetCourselist", map, this);
        } else if (type.equals("3")) {
            map.put("id", id);
            map.put("PageIndex", pageIndex + "");
            XUtilsUtil.get("https://webapi.studyhub.example/api/Comment/GetMasterQuestion", map, this);
        } else if (type.equals("4")) {
            map.put("id", id);
            map.put("PageIndex", pageIndex + "");
            XUtilsUtil.get("https://webapi.studyhub.example/api/Comment/GetCourseOrNewsList", map, this);
        }

    }

    private void initView() {

        btn_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        btn_back.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        // Every item gets a 1-unit inset on all four sides, drawn in the divider color.
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration colorDecoration = new ColorDecoration();
                colorDecoration.top = 1;
                colorDecoration.bottom = 1;
                colorDecoration.left = 1;
                colorDecoration.right = 1;
                colorDecoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return colorDecoration;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mMultiStateView = findViewById(R.id.multiStateView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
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
     * Parses one page. Status 0 means success. The rows sit under "list" for types 0, 3 and 4
     * and under "courselist" for type 2.
     */
    @Override
    public void success(String result) {
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            JSONArray jsonArray = null;
            if (jsonObject.getIntValue("status") == 0) {
                if (type.equals("0")) {//0 机会   2课程   3、4提问
                    jsonArray = jsonObject.getJSONArray("list");
                } else if (type.equals("2")) {
                    jsonArray = jsonObject.getJSONArray("courselist");
                } else if (type.equals("3") || type.equals("4")) {
                    jsonArray = jsonObject.getJSONArray("list");
                }
                // An absent or empty array shows the empty view on page 1; on any page it ends
                // load-more so the footer stops asking for further pages.
                if (jsonArray == null || jsonArray.size() == 0) {
                    if (pageIndex == 1) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    baseQuickAdapter.loadMoreEnd(true);
                } else if (jsonArray != null && jsonArray.size() > 0) {
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        jsonObjects.add(jsonArray.getJSONObject(i));
                    }
                    // isRefresh is true only for page 1, so the first page replaces the adapter's
                    // rows and later pages append to them.
                    setData(pageIndex == 1 ? true : false, jsonObjects);
                }
            } else {
                // A non-zero status is handled like a network failure and passes no message.
                failed();
            }

        } catch (Exception e) {
            // A parse error on page 1 shows the empty view rather than the error view, so no retry
            // is offered; on later pages it ends load-more instead of marking it failed.
            if (pageIndex == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                baseQuickAdapter.loadMoreEnd();
            }
            e.printStackTrace();
        }
    }

    /**
     * Replaces or appends rows, then decides whether more pages exist: a page with fewer rows than
     * ConfigurationUtil.PAGECOUNT ends load-more, while a full page completes it so scrolling to
     * the end triggers the next request.
     */
    private void setData(boolean isRefresh, List data) {
        if (isRefresh) {
            baseQuickAdapter.getData().clear();
            baseQuickAdapter.setNewData(data);
            // When called from success the list is never empty, so this branch lands on CONTENT.
            if (baseQuickAdapter.getData().size() < 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        } else {
            if (pageIndex == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
            baseQuickAdapter.addData(data);
        }
        if (ConfigurationUtil.PAGECOUNT > data.size()) {
            // The flag is true only for a first-page load, which hides the end footer when the
            // whole list fits on one page.
            baseQuickAdapter.loadMoreEnd(isRefresh ? true : false);
        } else {
            baseQuickAdapter.loadMoreComplete();
        }

    }


    @Override
    public void failed(String... params) {
        // Only a page-1 failure swaps to the error view. Later failures keep the loaded rows,
        // step pageIndex back and mark the load-more footer failed so the page can be retried.
        if (pageIndex == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            pageIndex--;
            baseQuickAdapter.loadMoreFail();
        }
        // The toast shows on every failure, including a non-zero status routed here from success.
        Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }


    /**
     * Renders type-0 rows from raw JSONObjects: the image from "imgs", the title, "days" as
     * subtitle, the participant count from "joinnumber", a price and a group badge.
     */
    private class JHAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        JHAdapter(List<JSONObject> data) {
            super(R.layout.item_organization_jh, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            ImageView imageView = helper.getView(R.id.img_logo);
            TextView tv_title = helper.getView(R.id.tv_title);
            TextView tv_subtitle = helper.getView(R.id.tv_subtitle);
            TextView tv_price = helper.getView(R.id.tv_price);
            TextView tv_tag = helper.getView(R.id.tv_join_num);
            TextView tv_group_stat = helper.getView(R.id.tv_group_stat);
            ImageUtils.loadRoundImg(imageView, item.getString("imgs"), 5);
            tv_title.setText(item.getString("title"));
            tv_subtitle.setText(item.getString("days"));
            tv_tag.setText(item.getString("joinnumber") + " 参与");
            double price = item.getDoubleValue("price");
            // A price of exactly 0, including a missing "price" that getDoubleValue reads as 0,
            // shows a fixed label in place of an amount.
            if (price != 0.0) {

                // The text is the currency sign plus Java's double formatting, so 25 shows as
                // "¥25.0"; the span over index 0 to 1 sizes only the sign, at 12 dip.
                SpannableString spannableString = new SpannableString("¥" + price);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_price.setText(spannableString);
            } else {
                tv_price.setText("免费");
            }
            // The badge shows only for ctype 2, the same rows the click handler opens in the
            // group-sign screen.
            if (item.getIntValue("ctype") == 2) {
                tv_group_stat.setVisibility(View.VISIBLE);
            } else {
                tv_group_stat.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders type-2 course rows from the "photo", "name", "coursetag", "consult" and "stroePrice"
     * keys, with the same price formatting as JHAdapter.
     */
    private class CourseAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        CourseAdapter(List<JSONObject> data) {
            super(R.layout.item_organization_course, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            ImageView imageView = helper.getView(R.id.img_logo);
            TextView tv_title = helper.getView(R.id.tv_title);
            TextView tv_subtitle = helper.getView(R.id.tv_subtitle);
            TextView tv_price = helper.getView(R.id.tv_price);
            TextView tv_tag = helper.getView(R.id.tv_join_num);
            ImageUtils.loadRoundImg(imageView, item.getString("photo"), 5);
            tv_title.setText(item.getString("name"));
            tv_subtitle.setText(item.getString("coursetag"));
            tv_tag.setText(item.getString("consult"));
            double price = item.getDoubleValue("stroePrice");
            if (price != 0.0) {

                SpannableString spannableString = new SpannableString("¥" + price);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
                spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_price.setText(spannableString);
            } else {
                tv_price.setText("免费");
            }

        }
    }

}
