/*
 * Shows the signed-in user's browsing history as a paged list, with an edit mode for picking
 * records to delete and a confirmed "clear all". Each request sets getInterfaceType and then calls
 * XUtilsUtil with this activity as the callback. success() branches on that field: type 1 merges a
 * page into showBrowseRecordBeans, type 2 leaves edit mode and reloads page one, and type 3
 * empties the list locally. Click handlers and the reply handler share indexPage, isCheck,
 * allCheck and count. SectionDecoration is a self-contained item decoration that draws group
 * headers, including a sticky header, from group ids that a callback supplies.
 */
package com.quavabex.kfzvnig.my;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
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
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.CollageDetailActivity;
import com.quavabex.kfzvnig.details.experience.CourseDetailActivity;
import com.quavabex.kfzvnig.details.experience.ExperienceDetailActivity;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeActivity;
import com.quavabex.kfzvnig.details.group.GroupSignDetailActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.my.adapter.BrowseRecordAdapter;
import com.quavabex.kfzvnig.my.bean.BrowseRecordBean;
import com.quavabex.kfzvnig.my.bean.TitleBean;
import com.quavabex.kfzvnig.my.interfaceListener.OnCheckBrowseRecordListener;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.CustomLinearLayoutManager;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.quavabex.kfzvnig.webView.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.KeyValue;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 浏览记录
 */
@ContentView(R.layout.activity_browse_record)
public class BrowseRecordActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, OnCheckBrowseRecordListener {
    private Context mContext=this;

    /**
     * The text of this view doubles as edit-mode state: setEditOnClick reads back "编辑" or "完成" to
     * decide which way to toggle, and the delete handlers set it back to "编辑".
     */
    @ViewInject(R.id.tv_editor)
    private TextView ib_share;
    /**
     * Bottom action bar. It is made visible only while isCheck is true and hidden again after a
     * delete or a clear-all.
     */
    @ViewInject(R.id.lila_cancle)
    private LinearLayout lila_cancle;
    /**
     * Delete button. Its label carries the current selected count through setDelCount or
     * setCancleAttCount.
     */
    @ViewInject(R.id.tv_cancle_att)
    private TextView tv_del;
    @ViewInject(R.id.rv_detail)
    private RecyclerView rv_detail;
    @ViewInject(R.id.swiperefreshlayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.multiStateView)
    private MultiStateView mMultiStateView;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.check)
    private CheckBox check;
    /**
     * The value is set just before each request, and success() and failed() read it to interpret
     * the reply, so a reply is handled according to the most recently started request.
     */
    private int getInterfaceType;  //1：浏览记录列表 2 清除单个 3清除所有
    private BrowseRecordAdapter browseRecordAdapter;
    /**
     * The 1-based page number sent as pageIndex. Refresh resets it to 1, load-more increments it,
     * and a failed later page decrements it again.
     */
    private int indexPage = 1;
    /**
     * This same instance is handed to the adapter, and it is changed in place followed by notify
     * calls, so it must not be replaced with a new list.
     */
    private List<BrowseRecordBean> showBrowseRecordBeans = new ArrayList<>();
    /**
     * The number of selected records. It is recomputed by a full scan after each toggle and shown
     * on tv_del.
     */
    private int count = 0;
    /**
     * Edit mode. While it is true, item taps toggle selection instead of opening a detail page,
     * and newly loaded beans get setShow(true).
     */
    private boolean isCheck = false;
    /**
     * When true, incoming pages arrive already selected and count becomes the full list size.
     */
    private boolean allCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and listeners must exist before initData starts the first request, because the
        // reply touches the adapter and the state view.
        initView();
        initData();
    }
    private void initView() {
        // Shows the plain "删除" label, since count starts at 0.
        setDelCount();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_detail.setLayoutManager(layoutManager);
        //recycleview不需要每次适配新的内容时都改变高度，使用true，效率高
        rv_detail.setHasFixedSize(true);
        // Asks for a border of 1 on all four sides of every item, in the R.color.divider colour.
        rv_detail.addItemDecoration(new UniversalItemDecoration(){
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 1;
                decoration.bottom = 1;
                decoration.left = 1;
                decoration.right = 1;
                decoration.decorationColor = ContextCompat.getColor(BrowseRecordActivity.this.getApplicationContext(), R.color.divider);
                return decoration;
            }
        });
        rv_detail.setLayoutManager(new CustomLinearLayoutManager(this));
        // The adapter shares showBrowseRecordBeans and receives this activity as the checkbox
        // listener (setOnCheckBrowseRecordListener).
        browseRecordAdapter=new BrowseRecordAdapter(showBrowseRecordBeans,this);
        rv_detail.setAdapter(browseRecordAdapter);
        browseRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){

            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request. If it fails, failed() steps back one
                // page so that a retry asks for the same page again.
                indexPage++;
                getGetData();
            }
        }, rv_detail);
        browseRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes showBrowseRecordBeans directly, which relies on the adapter
                // holding that same list.
                BrowseRecordBean bean=showBrowseRecordBeans.get(position);
                if(isCheck){
                    bean.setSelect(!bean.isSelect());
                    browseRecordAdapter.notifyItemChanged(position);
                    // Counting again from scratch keeps count right whatever changed, instead of
                    // adjusting it by one.
                    count = 0;
                    for (BrowseRecordBean brower: showBrowseRecordBeans) {
                        if (brower.isSelect())
                            count++;
                    }
                    setDelCount();
                }else {
                    // Routes by record type: 1 opens a college page and passes schoolSection as
                    // "type"; 2 opens an organization; 3 opens a course with "courseid"; 6 and 7
                    // pass "jhid"; 4 and 5 open a headline. Any other type does nothing.
                    if (bean.getType() == 1) {
                        int type = bean.getSchoolSection();
                        String id = bean.getId();
                        Intent intent = new Intent(mContext, CollageDetailActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    } else if (bean.getType() == 2) {
                        Intent intent = new Intent(mContext, OrganizationHomeActivity.class);
                        intent.putExtra("id", bean.getId());
                        startActivity(intent);
                    } else if (bean.getType() == 3) {
                        Intent intent = new Intent(mContext, CourseDetailActivity.class);
                        intent.putExtra("courseid", bean.getId());
                        startActivity(intent);
                    } else if (bean.getType() == 6) {
                        Intent intent = new Intent(mContext, ExperienceDetailActivity.class);
                        intent.putExtra("jhid", bean.getId());
                        startActivity(intent);
                    } else if (bean.getType() == 7) {
                            Intent intent = new Intent(mContext, GroupSignDetailActivity.class);
                            intent.putExtra("jhid", bean.getId());
                            startActivity(intent);

                    } else if (bean.getType() == 4 || bean.getType() == 5) {
                        Intent intent = new Intent(mContext, HeadLineDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        // An articletype of 2 adds ctype "4" to the headline intent. Other values
                        // send no ctype.
                        if (bean.getArticletype()==2){
                            intent.putExtra("ctype", "4");
                        }
                        startActivity(intent);
                    }
                }
            }
        });

        // The error and empty views are set only while indexPage is 1, so these retries fetch the
        // first page again.
        mMultiStateView.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGetData();
            }
        });
        mMultiStateView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGetData();
            }
        });
        // The old rows stay on screen until the page-one reply arrives, because success() clears
        // the list only at that point.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            indexPage = 1;
            getGetData();
        });
    }

    /**
     * For example, a count of 3 gives "删除(3)" and a count of 0 gives plain "删除".
     */
    private void setDelCount() {
        if (count == 0)
            tv_del.setText("删除");
        else
            tv_del.setText("删除(" + count + ")");

    }

    private void initData() {
        tv_title.setText("浏览记录");
        ib_share.setVisibility(View.VISIBLE);
        getGetData();
    }

    public void getGetData() {
        // The full-screen loading view is used only for the first page, so load-more keeps the
        // existing rows visible.
        getInterfaceType = 1;   //查看
        if (indexPage == 1)
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        Map<String, Object> map =new HashMap<>();
        // The page is sent as a string, for example "2" for the second page.
        map.put("pageIndex",indexPage+"");
        XUtilsUtil.get("https://webapi.studyhub.example/api/UserInfo/GetMyViewRecord", map, this);
    }

    @Override
    public void success(String result) {
        try {
            JSONObject response = JSON.parseObject(result);
            swipeRefreshLayout.setRefreshing(false);
            // Only status 0 is acted on. A list reply with any other status goes to failed().
            if (response.containsKey("status") && response.getIntValue("status") == 0) {
                if (getInterfaceType == 1) { //查看浏览记录
                    List<BrowseRecordBean> listBean = null;
                    // A missing or null "list" leaves listBean null, which is handled below as an
                    // empty page.
                    if (response.containsKey("list") && (response.getJSONArray("list") != null))
                        listBean = JSON.parseArray(response.getJSONArray("list").toJSONString(), BrowseRecordBean.class);
                    // The old rows are dropped only once a page-one reply has arrived. Later pages
                    // append to them.
                    if (showBrowseRecordBeans != null && showBrowseRecordBeans.size() > 0 && indexPage == 1)
                        showBrowseRecordBeans.clear();
                    if (listBean != null && listBean.size() > 0) {
                        for (int i = 0; i < listBean.size(); i++) {
                            BrowseRecordBean bean = listBean.get(i);
                            // Copies add_time into the bean's index field.
                            bean.setIndex(bean.getAdd_time());
                            // New beans take the current mode so that rows loaded during edit mode
                            // show their checkboxes too.
                            if (isCheck)
                                bean.setShow(true);
                            else
                                bean.setShow(false);
                            if(allCheck)
                                bean.setSelect(true);
                            else bean.setSelect(false);
                        }
                        showBrowseRecordBeans.addAll(listBean);
                        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        // An empty first page shows the EMPTY view. An empty later page only ends
                        // load-more and keeps the rows.
                        if (indexPage == 1)
                            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                        else {
                            browseRecordAdapter.loadMoreEnd();
                        }
                    }
                    if (allCheck) {      //全选状态 判断数量
                        // Under select-all, every loaded row counts as selected, so count is
                        // simply the list size.
                        count = showBrowseRecordBeans == null ? 0 : showBrowseRecordBeans.size();
                        setCancleAttCount();    //设置数量
                    }
                    // setData decides from the page size whether more pages can be requested.
                    setData(indexPage == 1 ? true : false, listBean);
                    browseRecordAdapter.notifyDataSetChanged();
                } else if (getInterfaceType == 2) {  //删除
                    // After a delete, the server message is shown, edit mode and the selection
                    // state are reset, and page one is fetched again so the list matches the
                    // server.
                    Toast.makeText(mContext, response.getString("message"), Toast.LENGTH_SHORT).show();
                    count = 0;
                    setDelCount();
                    indexPage = 1;
                    ib_share.setText("编辑");
                    lila_cancle.setVisibility(View.GONE);
                    isCheck = false;
                    allCheck = false;
                    getGetData();
                } else if (getInterfaceType == 3) {      //全部删除
                    // Clear-all does not fetch again. It empties the list locally, shows the EMPTY
                    // view and leaves edit mode.
                    lila_cancle.setVisibility(View.GONE);
                    ib_share.setText("编辑");
                    count = 0;
                    indexPage = 1;
                    isCheck = false;
                    allCheck = false;
                    showBrowseRecordBeans.clear();
                    browseRecordAdapter.notifyDataSetChanged();
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }
            } else if (getInterfaceType == 1) {
                failed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If parsing a list reply fails, the screen falls back to EMPTY on page one or ends
            // load-more on later pages. Delete replies that fail to parse are ignored.
            if (getInterfaceType == 1)
                if (indexPage == 1)
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                else {
                    browseRecordAdapter.loadMoreEnd();
                }
        }
    }
    /**
     * @param refresh     是否是第一页
     * @param list        加载的数据
     */
    private void setData(boolean refresh, List<BrowseRecordBean> list) {
        // 加载数据时的第一页，就需要重新设置支持上拉加载更多
        if (refresh) {
            // A new first page re-enables load-more, which an earlier end of data may have turned
            // off.
            browseRecordAdapter.setEnableLoadMore(true);
        }
        // A page shorter than ConfigurationUtil.PAGECOUNT, or a missing one, counts as the last
        // page. A full page marks loading complete, so the next scroll requests indexPage + 1.
        if (list == null || ConfigurationUtil.PAGECOUNT > list.size()) {
            browseRecordAdapter.loadMoreEnd(refresh);
        } else {
            browseRecordAdapter.loadMoreComplete();
        }
    }

    @Override
    public void failed(String... results) {
        // Only a failed first-page list request switches to the error view. A failed later page
        // steps back one page and marks load-more failed. Other failures keep the current content
        // and just show a toast.
        if (getInterfaceType == 1)
            if (indexPage == 1)
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            else {
                indexPage--;
                browseRecordAdapter.loadMoreFail();
            }
        // Every failure type stops the refresh spinner and shows the same "请求失败" toast.
        swipeRefreshLayout.setRefreshing(false);
        JpushUtil.showToast("请求失败", getApplicationContext());
    }

    @Override
    public void cancel(Callback.CancelledException cex) {
    }

    @Event({R.id.ib_back})
    private void setBackOnClick(View v) {
        finish();
    }
    @Event({R.id.tv_clearall})
    private void setClearClick(View v) {
        // Nothing is attempted offline or with an empty list. The request runs only after the
        // dialog's delete button is pressed.
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (showBrowseRecordBeans == null || showBrowseRecordBeans.size() == 0) {
            JpushUtil.showToast("没有数据，不需要删除", this);
            return;
        }
        MessageDialog.show(this, "提示", "确定删除全部浏览记录吗？", "删除","取消")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        baseDialog.doDismiss();
                        deleteAll();
                        return true;
                    }
                });
    }
    /**
     *  删除全部浏览记录
     */
    private void deleteAll() {
        // Marks the reply as a clear-all, so success() empties the list without fetching again.
        getInterfaceType = 3;
        Map<String, Object> params = new HashMap<>();
        params.put("ctype", 0);
        params.put("type", 1);  //全部删除标识
        XUtilsUtil.get("https://webapi.studyhub.example/api/Collection/DeleteAll", params, this);
    }
    @Event({R.id.tv_editor})
    private void setEditOnClick(View v) {
        // The toggle is decided by the label text. Any text other than these two leaves isCheck
        // unchanged but still refreshes the bar and the rows.
        String edit = ib_share.getText().toString();
        if (edit.equals("编辑")) {
            ib_share.setText("完成");
            isCheck =true;
        } else if (edit.equals("完成")) {
            ib_share.setText("编辑");
            isCheck =false;
        }
        if (isCheck)
            lila_cancle.setVisibility(View.VISIBLE);
        else
            lila_cancle.setVisibility(View.GONE);
        // Pushes the mode onto every loaded bean so that the adapter shows or hides checkboxes.
        // Select flags are kept when leaving edit mode.
        for (BrowseRecordBean bean : showBrowseRecordBeans) {
            bean.setShow(isCheck);
        }
        browseRecordAdapter.notifyDataSetChanged();
    }
    @Event({R.id.tv_cancle_att})
    private void setDelOnClick(View v) {
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (showBrowseRecordBeans == null || showBrowseRecordBeans.size() == 0) {
            JpushUtil.showToast("没有数据，不需要删除", this);
            return;
        }
        List<KeyValue> list = new ArrayList<>();
        String ids = "";
        // Builds a comma-separated list from the vid of each selected record, not its id. For
        // example, vids 12 and 15 give "12,15,", which is trimmed to "12,15" below.
        for (BrowseRecordBean bean : showBrowseRecordBeans) {
            if (bean.isSelect())
                ids += bean.getVid() + ",";
        }
        // With nothing selected, ids stays empty and no request is made. This also keeps the
        // substring call below from running on an empty string.
        if (TextUtils.isEmpty(ids))
            return;
        // The type is set only once there is something to delete, so a tap that sends nothing does
        // not change how a pending reply is handled.
        getInterfaceType = 2;
        list.add(new KeyValue("ids", ids.substring(0, ids.length() - 1)));
        XUtilsUtil.post("https://webapi.studyhub.example/api/UserInfo/GetDelete", list, this);
    }
    /**
     * 点击服务条款
     */
    @Event({R.id.tv_rules})
    private void setRulesOnClick(View v) {
        Intent rulesIntent = new Intent(this, WebViewActivity.class);
        // The terms page URL comes from SoftApplication.mHtmlUrl and is opened in the in-app
        // WebViewActivity.
        rulesIntent.putExtra("href", SoftApplication.mHtmlUrl.getRules());
        startActivity(rulesIntent);
    }

    @Override
    public void setOnCheckBrowseRecordListener(BrowseRecordBean bean, boolean isChecked) {
        // The adapter reports a checkbox change. The selection is applied to every bean whose
        // getId matches and all selections are counted again; a bean with a null id would throw
        // here.
        count=0;
        for (BrowseRecordBean bean1: showBrowseRecordBeans
        ) {
            if (bean1.getId().equals(bean.getId())){
                bean1.setSelect(isChecked);
            }
            if (bean1.isSelect())
                count++;
        }
        setCancleAttCount();
        browseRecordAdapter.notifyDataSetChanged();
    }
    /**
     * 设置删除按钮上的选中数量
     */
    private void setCancleAttCount() {
        if (count == 0)
            tv_del.setText("删除");
        else
            tv_del.setText("删除(" + count + ")");
    }

    /**
     * 绘制内容上层,用于绘制置顶的标题
     */
    private static class SectionDecoration extends RecyclerView.ItemDecoration {
        /**
         * Draws group headers above the first item of each group and a pinned header over the
         * list. Group ids and titles come from DecorationCallback, and a group id of "-1" means no
         * header.
         */
        private static final String TAG = "SectionDecoration";

        /**
         * getGroupId is compared between neighbouring positions to find group boundaries, and
         * getGroupFirstLine supplies the header text.
         */
        interface DecorationCallback {
            String getGroupId(int position);

            /**
             * 获取组名
             */
            String getGroupFirstLine(int position);

        }

        private Paint paint;
        private TextPaint textPaint;
        private Paint.FontMetrics fontMetrics;


        /**
         * Height of the header band, read from the heigh20 dimension.
         */
        private int topGap;// 这里设置上方文字的间隙

        private DecorationCallback callback;
        private List<TitleBean> dataList;
        /**
         * Read from the margin5 dimension. It gives the gap between the label baseline and the
         * band bottom, and twice this value gives the label's left inset.
         */
        private int alignBottom;//文字距底部的间距

        public SectionDecoration(List<TitleBean> dataList, Context context, DecorationCallback decorationCallback) {
            final Resources res = context.getResources();
            this.dataList = dataList;
            this.callback = decorationCallback;

            paint = new Paint();
            // Paint for the header band background. textPaint below draws the dark grey
            // left-aligned label at 14dp.
            paint.setColor(res.getColor(R.color.whiteFFFFFF));
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(DensityUtil.dip2px(14));
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextAlign(Paint.Align.LEFT);
            fontMetrics = new Paint.FontMetrics();
            // 这里设置上方文字的间隙
            topGap = res.getDimensionPixelSize(R.dimen.heigh20);
            alignBottom = res.getDimensionPixelSize(R.dimen.margin5);
        }

        /**
         * 每组第一项上方留出标题的间隙
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // dataList is indexed by adapter position, so it needs an entry for every position the
            // callback groups.
            int pos = parent.getChildAdapterPosition(view);
            Log.i(TAG, "getItemOffsets：" + pos);
            String temp = callback.getGroupId(pos);
            // An ungrouped item keeps whatever offsets the base class set.
            if (temp.equals("-1"))
                return;
            if (pos == 0 || isFirstInGroup(pos)) {
                outRect.top = topGap;
                // A first item whose title in dataList is empty gets no gap.
                if ("".equals(dataList.get(pos).getTitle())) {
                    outRect.top = 0;
                }
            } else {
                outRect.top = 0;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(view);
                String temp = callback.getGroupId(position);
                // Drawing stops for the whole pass at the first visible child in an ungrouped
                // position, not just for that child.
                if (temp.equals("-1"))
                    return;// 判断是否需要显示

                String label = callback.getGroupFirstLine(position).toUpperCase();
                if ("".equals(label)) {
                    c.drawRect(left, view.getTop(), right, view.getTop(), paint);
                    return;
                }
                // Only the first item of a group gets a band above its top, with the uppercased
                // label drawn on the band's bottom edge.
                if (position == 0 || isFirstInGroup(position)) {// 判断是否需要显示
                    float top = view.getTop() - topGap;
                    float bottom = view.getTop();
                    c.drawRect(left, top - topGap, right, bottom, paint);
                    c.drawText(label, left, bottom, textPaint);
                }
            }
        }

        /**
         * 绘制置顶的组标题
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            // prevGroupId tracks the group of the previous visible child, so that only the first
            // visible child of each group draws a pinned header.
            String prevGroupId = "-1";
            int count = state.getItemCount();
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            float textHeight = textPaint.getTextSize() + fontMetrics.descent;
            for (int j = 0; j < childCount; j++) {
                View view = parent.getChildAt(j);
                int position = parent.getChildAdapterPosition(view);
                String temp = callback.getGroupId(position);
                if (temp.equals("-1") || temp.equals(prevGroupId)) {
                    prevGroupId = temp;
                    continue;// 判断是否需要显示
                }
                prevGroupId = temp;// 不同组的临时组名
                String label = callback.getGroupFirstLine(position).toUpperCase();
                if (TextUtils.isEmpty(label))
                    continue;
                int viewBottom = view.getBottom();
                // The header stays pinned at least topGap from the top, even when its item has
                // scrolled above that point.
                float top = Math.max(topGap, view.getTop());// 现在边界就在itemView分组之间绘制
                // 下一组的第一个view接近头部时 现在文字应该向上走动，不能卡主
                int next = position + 1;
                if (next < count) {
                    String nextGroupId = callback.getGroupId(next);
                    // Push-up effect: if the next item starts a new group and this item's bottom
                    // is above the pinned line, the header follows the bottom. For example, with
                    // topGap 60 and an item from -30 to 40, top becomes 40 and the band spans -20
                    // to 40.
                    if (!nextGroupId.equals(prevGroupId) && viewBottom < top) {
                        top = viewBottom;
                    }
                }
                c.drawRect(left, top - topGap, right, top, paint);// 绘制上层边框
                // The label is inset by twice alignBottom and drawn with its baseline alignBottom
                // above the band bottom.
                c.drawText(label, left + (alignBottom * 2), top - alignBottom, textPaint);
            }
        }


        /**
         * Position 0 always starts a group. Any other position starts one when its group id
         * differs from the previous position's.
         */
        private boolean isFirstInGroup(int pos) {
            if (pos == 0) {
                return true;
            } else {
                //父类不同属于另分一组显示
                String prevGroupId = callback.getGroupId(pos - 1);
                String groupId = callback.getGroupId(pos);
                return !prevGroupId.equals(groupId);
            }
        }

    }



}
