/*
 * Shows the user's knowledge-points total and a paged list of point records in a RecyclerView. The
 * list's adapter carries a header with the total and three action buttons. getGetIntergalData
 * requests the page held in indexPage; success parses the response, updates the total, appends the
 * records and hands the page to setData, which sets the multi-state view and the load-more footer.
 * Scrolling to the end raises indexPage and requests again, and failed steps indexPage back so a
 * retry asks for the same page. Header clicks and the header-bar buttons open the rules page, the
 * mall or the invite screen, or close the activity.
 */
package com.quavabex.kfzvnig.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.my.adapter.KnowledgeDetailAdapter;
import com.quavabex.kfzvnig.my.bean.KnowLedgeBean;
import com.quavabex.kfzvnig.setting.InviteActivity;
import com.quavabex.kfzvnig.utils.LoginUtil;
import com.quavabex.kfzvnig.utils.StringUtils;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.quavabex.kfzvnig.webView.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 学识积分
 */
@ContentView(R.layout.activity_knowledge1)
public class KnowledgeActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, View.OnClickListener {
    private Context mContext = this;
    @ViewInject(R.id.rv_detail)
    private RecyclerView rv_detail;
    private KnowledgeDetailAdapter knowledgeDetailAdapter;
    private List<KnowLedgeBean> showKnowLedgeBeans;//数据集

    private Intent intent;//跳转
    /**
     * Last total read from a response; it keeps its previous value when a response has no integral
     * key.
     */
    private double integral;//积分
    /**
     * Set to 1 before each request; success handles a response only while it is 1.
     */
    private int getInterfaceType;
    /**
     * 1-based page number sent as PageIndex; load-more raises it and failed lowers it again.
     */
    private int indexPage = 1;
    @ViewInject(com.quavabex.kfzvnig.R.id.multistateview)
    private MultiStateView multiStateView;

    private TextView tv_knowledge_count;
    private LinearLayout lila_get_money,lila_get_mall;
    private ImageView iv_invite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView(){
        if (showKnowLedgeBeans==null){
            showKnowLedgeBeans=new ArrayList<>();
        }
        rv_detail.setLayoutManager(new LinearLayoutManager(mContext));
        // Gives every item a 1-unit inset on all four sides, painted in the divider colour.
        UniversalItemDecoration mDecoration = new UniversalItemDecoration() {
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
        };
        rv_detail.addItemDecoration(mDecoration);
        knowledgeDetailAdapter =new KnowledgeDetailAdapter(showKnowLedgeBeans);
        rv_detail.setAdapter(knowledgeDetailAdapter);

        //创建头部view
        View headerView= View.inflate(this,R.layout.activity_knowledge_header,null);
        // The header is inflated with no parent and added to the adapter, so it scrolls with the
        // list above the records; it holds the total and the three buttons handled in onClick.
        tv_knowledge_count=headerView.findViewById(R.id.tv_knowledge_count);
        lila_get_money=headerView.findViewById(R.id.lila_get_money);
        lila_get_money.setOnClickListener(this);
        lila_get_mall=headerView.findViewById(R.id.lila_get_mall);
        lila_get_mall.setOnClickListener(this);
        iv_invite=headerView.findViewById(R.id.iv_invite);
        iv_invite.setOnClickListener(this);
        knowledgeDetailAdapter.addHeaderView(headerView);

        // Each load-more request moves to the next page before fetching; failed undoes the step if
        // that page does not arrive.
        knowledgeDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                indexPage+=1;
                getGetIntergalData();
            }
        },rv_detail);
        knowledgeDetailAdapter.setEnableLoadMore(true);
    }

    private void initData(){
        // Tapping the error or empty view repeats the request for the current indexPage.
        multiStateView.setOnErrorClickListener(v -> getGetIntergalData());
        multiStateView.setOnEmptyClickListener(v -> getGetIntergalData());
        getGetIntergalData();
    }

    /**
     * 学识积分
     */
    public void getGetIntergalData(){
        // Only the first page switches the whole screen to loading; later pages rely on the
        // adapter's load-more footer instead.
        if(indexPage==1)
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        getInterfaceType=1;
        Map<String, Object> map = new HashMap<>();
        // The page number is sent as a string, for example "2" for the second page.
        map.put("PageIndex",indexPage+"");
        XUtilsUtil.get("https://webapi.learnapp.example/api/UserInfo/GetIntergal", map, this);
    }

    @Override
    public void success(String json) {
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            // A response without a status key is ignored; a status other than 0 goes to failed.
            if (jsonObject.containsKey("status")) {
                if (jsonObject.getIntValue("status") == 0) {
                    if(getInterfaceType==1){
                        if (jsonObject.containsKey("integral")) {
                            integral = jsonObject.getDoubleValue("integral");
                        }
                        //设置积分
                        tv_knowledge_count.setText(StringUtils.getCount(integral+""));

                        List<KnowLedgeBean> knowLedgeBeans=null;
                        if (jsonObject.containsKey("list")){
                            if(jsonObject.getJSONArray("list")!=null){
                                knowLedgeBeans=JSON.parseArray(jsonObject.getJSONArray("list").toJSONString(),KnowLedgeBean.class);
                            }
                        }

                        // A missing or null list leaves the stored records unchanged, but it still
                        // reaches setData as null, which ends load-more.
                        if (knowLedgeBeans!=null)
                            showKnowLedgeBeans.addAll(knowLedgeBeans);
                        setData(indexPage==1?true:false,knowLedgeBeans);
                    }
                } else {
                    failed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            failed();
        }
    }

    /**
     * 设置数据
     * @param isFirstPage 是否第一页
     * @param knowLedgeBeans 数据集
     */
    private void setData(boolean isFirstPage, List<KnowLedgeBean> knowLedgeBeans) {
        // The state view and footer updates are run through runOnUiThread.
        runOnUiThread(() -> {
            if (isFirstPage) {
                // On the first page the screen shows the empty state if the adapter holds no
                // records, otherwise the content.
                if (knowledgeDetailAdapter.getData().size()<1) {
                    multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                }else {
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
            }
            // Fewer than 10 records marks the last page. For example, 7 records calls loadMoreEnd,
            // while 10 calls loadMoreComplete and lets the next scroll request another page.
            // Passing isFirstPage hides the end footer when the first page itself is short.
            if (knowLedgeBeans==null || 10>knowLedgeBeans.size())
                knowledgeDetailAdapter.loadMoreEnd(isFirstPage);
            else
                knowledgeDetailAdapter.loadMoreComplete();
        });
    }

    @Override
    public void failed(String... code) {
       // A first-page failure shows the error view. On a later page, say page 3, indexPage steps
       // back to 2 and the footer is marked failed, so a retry raises it to 3 again.
       if(indexPage==1) multiStateView.setViewState(MultiStateView.ViewState.ERROR);
       else {
           indexPage-=1;
           knowledgeDetailAdapter.loadMoreFail();
       }
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Event(value = {R.id.header_back})
    private void setBackOnClick(View view) {
        finish();
    }

    @Event(value = {R.id.tv_header_right})
    private void setRulesOnClick(View view){
        Intent intent=new Intent(KnowledgeActivity.this, WebViewActivity.class);
        // The rules page address comes from the app-wide mHtmlUrl settings and is passed to the
        // web view under href.
        intent.putExtra("href", SoftApplication.mHtmlUrl.getRules());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The earn-points button only closes this screen; the mall button needs a logged-in user
        // and otherwise returns without opening anything.
        if(v.getId()==R.id.lila_get_money){
            finish();

        }else if (v.getId()==R.id.lila_get_mall){
            if (!LoginUtil.isLogin(this)) {
                return;
            }
            intent=new Intent(KnowledgeActivity.this, WebViewActivity.class);
            intent.putExtra("href", SoftApplication.mHtmlUrl.getMalldomin());
            startActivity(intent);
        }else if (v.getId()==R.id.iv_invite){
            intent=new Intent(KnowledgeActivity.this, InviteActivity.class);
            startActivity(intent);
        }
    }
}
