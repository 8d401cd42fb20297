/*
 * Shows the user's questions one page at a time in a list with load-more. getMyActivitySign sends
 * the current indexPage to the question endpoint with this activity as the callback. A load-more
 * first increments indexPage, then requests again. success replaces the list on page 1 and appends
 * on later pages, then setData decides from the page size whether more pages exist. indexPage is
 * the state that ties request, reply and failure handling together; failed rolls it back. Tapping
 * a question's source opens the matching detail screen.
 */
package com.quavabex.kfzvnig.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.CourseDetailActivity;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeActivity;
import com.quavabex.kfzvnig.my.adapter.MyQuestionAdapter;
import com.quavabex.kfzvnig.my.bean.MyQuestionBean;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的提问
 */
@ContentView(R.layout.activity_message)
public class MyQuestionActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {
    /**
     * Field initialisers run when the activity is constructed, so this refers to the activity
     * itself.
     */
    private Context mContext = this;
    /**
     * Filled by xUtils from activity_message; initView dereferences these views, so it runs only
     * after super.onCreate.
     */
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.rv_msg)
    private RecyclerView rv_task;
    private MyQuestionAdapter myQuestionAdapter;
    private List<MyQuestionBean> showMyQuestionBeans;
    @ViewInject(R.id.multiStateView)
    private MultiStateView mMultiStateView;
    /**
     * Only value 1 is ever set; success reads it to route the reply.
     */
    private int getInterfaceType = 1;
    /**
     * Page numbers start at 1; incremented before a load-more request and decremented when a later
     * page fails.
     */
    private int indexPage = 1;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        tv_title.setText("我的提问");
        // Retries with the current indexPage, which is 1 whenever ERROR was shown by failed.
        mMultiStateView.setOnErrorClickListener(v -> getMyActivitySign());
        rv_task.setHasFixedSize(true);
        rv_task.setLayoutManager(new LinearLayoutManager(this));
        // Each item gets a divider-coloured gap of 10 above and 1 on its other three sides.
        rv_task.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 10;
                decoration.bottom = 1;
                decoration.left = 1;
                decoration.right = 1;
                decoration.decorationColor = ContextCompat.getColor(MyQuestionActivity.this.getApplicationContext(), R.color.divider);
                return decoration;
            }
        });

        // Created once and shared with the adapter, so later updates change this list in place.
        if (showMyQuestionBeans == null) {
            showMyQuestionBeans = new ArrayList<>();
        }
        myQuestionAdapter = new MyQuestionAdapter(showMyQuestionBeans);
        rv_task.setAdapter(myQuestionAdapter);
        // For example, after page 1 fills the list, reaching its end sets indexPage to 2 and
        // requests PageIndex=2.
        myQuestionAdapter.setOnLoadMoreListener(() -> {
            indexPage++;
            getMyActivitySign();
        }, rv_task);

        //点击提问所属的内容
        myQuestionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyQuestionBean myQuestionBean = showMyQuestionBeans.get(position);
                if (view.getId() == R.id.lila_name) {
                    // ctype 1 opens an article by "id" and adds ctype "4" when articletype is 2;
                    // ctype 2 opens a course by "courseid"; ctype 3 opens an organisation by "id";
                    // any other ctype does nothing.
                    if (myQuestionBean.getCtype() == 1) {//资讯
                        Intent intent = new Intent(mContext, HeadLineDetailActivity.class);
                        intent.putExtra("id", myQuestionBean.getData_id());
                        if (myQuestionBean.getArticletype() == 2) {
                            intent.putExtra("ctype", "4");
                        }
                        startActivity(intent);
                    } else if (myQuestionBean.getCtype() == 2) {//课程
                        Intent intent = new Intent(mContext, CourseDetailActivity.class);
                        intent.putExtra("courseid", myQuestionBean.getData_id());
                        startActivity(intent);
                    } else if (myQuestionBean.getCtype() == 3) {//机构名称
                        Intent intent = new Intent(mContext, OrganizationHomeActivity.class);
                        intent.putExtra("id", myQuestionBean.getData_id());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initData() {
        getMyActivitySign();
    }

    /**
     * 获取我的提问
     */
    private void getMyActivitySign() {
        getInterfaceType = 1;
        // LOADING is set on every request, including load-more; setData or failed restores the
        // state afterwards.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        Map<String, Object> params = new HashMap<>();
        params.put("PageIndex", indexPage);
        XUtilsUtil.get("https://service.example/api/Comment/GetMyQuestion", params, this);
    }

    @Event(R.id.iv_back)
    private void setBackOnClick(View v) {
        finish();
    }

    @Override
    public void success(String response) {
        try {
            JSONObject jsonObject = JSON.parseObject(response);
            // A missing or non-zero status goes to failed and gets the same rollback as a network
            // failure.
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
                if (getInterfaceType == 1) {
                    List<MyQuestionBean> msgList = null;
                    //提问列表
                    if (jsonObject.containsKey("list") && jsonObject.getJSONArray("list") != null) {
                        String listString = jsonObject.getJSONArray("list").toJSONString();
                        msgList = JSONObject.parseArray(listString, MyQuestionBean.class);
                    }
                    // Page 1 replaces the old entries, so a retry or reload does not duplicate
                    // them.
                    if (indexPage == 1 && showMyQuestionBeans.size() > 0) {
                        showMyQuestionBeans.clear();
                    }
                    if (msgList != null) {
                        showMyQuestionBeans.addAll(msgList);
                    }
                    // The first argument is true only for page 1.
                    setData(indexPage == 1, msgList);
                    myQuestionAdapter.notifyDataSetChanged();
                } else if (getInterfaceType == 2) {

                }
            } else {
                failed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse error, page 1 shows EMPTY and a later page ends load-more; indexPage is
            // not rolled back here.
            if (getInterfaceType == 1) {
                if (indexPage == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else {
                    myQuestionAdapter.loadMoreEnd();
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }
            }
        }
    }

    /**
     * 设置数据
     */
    private void setData(boolean isActivity, List<MyQuestionBean> myQuestionBeans) {
        if (isActivity) {
            // Re-enables load-more on each first-page load, in case an earlier page turned it off.
            myQuestionAdapter.setEnableLoadMore(true);
        }
        // A page of 10 or more counts as full, so another may follow; for example 7 items on page
        // 3 mark the end. Passing true on page 1 hides the end-of-list footer when everything fits
        // on one page.
        if (myQuestionBeans != null && myQuestionBeans.size() >= 10) {
            myQuestionAdapter.loadMoreComplete();
        } else {
            if (indexPage == 1) {
                myQuestionAdapter.loadMoreEnd(true);
            } else {
                myQuestionAdapter.loadMoreEnd(false);
            }
        }
        // The state follows the whole accumulated list, so an empty later page still shows
        // CONTENT.
        if (showMyQuestionBeans != null && showMyQuestionBeans.size() != 0) {
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
    }

    @Override
    public void failed(String... args) {
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
        // Only a first-page failure switches to ERROR, whose click retries. A later-page failure
        // keeps the list, restores the page number and marks load-more as failed.
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            indexPage--;
            myQuestionAdapter.loadMoreFail();
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }
}
