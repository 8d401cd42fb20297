/*
 * Shows one student's paged score records under a header with photo, name and school. initData
 * reads the student id from the intent and getScore requests a page. The responses come back to
 * success or failed, which merge rows into showStuScoreBeans and update the multi-state view and
 * the load-more footer through setData and setView. indexPage is shared state: error retry resets
 * it to 1, load-more raises it, and a failed later page lowers it. Tapping a row opens the score
 * analysis screen with that row's student and score ids.
 */
package com.quavabex.kfzvnig.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.quavabex.kfzvnig.my.StudentScoreAnalyzeActivity;
import com.quavabex.kfzvnig.student.adapter.StuScoreAdapter;
import com.quavabex.kfzvnig.student.bean.StuModelBean;
import com.quavabex.kfzvnig.student.bean.StuScoreBean;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 考试成绩界面
 */
@ContentView(R.layout.activity_students_score)
public class StudentScoreActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {

    @ViewInject(R.id.recycle)
    private RecyclerView rv;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    // 头像  名字  学校
    @ViewInject(R.id.iv_photo)
    private ImageView iv_photo;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_school)
    private TextView tv_school;

    /**
     * This same list instance is handed to the adapter, so clearing or adding here changes the
     * adapter's rows directly.
     */
    private List<StuScoreBean> showStuScoreBeans;
    private StuScoreAdapter stuScoreAdapter;

    /**
     * 页数
     */
    private int indexPage = 1;

    private Context mContext =StudentScoreActivity.this;
    private String stuid;
    private StuModelBean stuModelBean;
    @ViewInject(R.id.mMultiStateView)
    private MultiStateView mMultiStateView;
    /**
     * Tells success and failed which request a response belongs to; getScore sets it to 1.
     */
    private int getInterfaceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        tv_title.setText("成绩记录");
        if(showStuScoreBeans==null){
            showStuScoreBeans = new ArrayList<>();
        }
        mMultiStateView.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after an error always starts again from the first page.
                indexPage=1;
                getScore();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        stuScoreAdapter = new StuScoreAdapter(showStuScoreBeans);
        rv.setAdapter(stuScoreAdapter);
        // Gives every item a divider of 1 on each side in the divider colour.
        rv.addItemDecoration( new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration=new ColorDecoration();
                decoration.top=1;
                decoration.bottom=1;
                decoration.left=1;
                decoration.right=1;
                decoration.decorationColor= ContextCompat.getColor(getApplicationContext(),R.color.divider);
                return decoration;
            }
        });
        stuScoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes showStuScoreBeans, which is the adapter's own data list.
                StuScoreBean stuScoreBean= showStuScoreBeans.get(position);
                Intent intent =new Intent(StudentScoreActivity.this, StudentScoreAnalyzeActivity.class);
                // Both ids are sent as strings by concatenating them with an empty string.
                intent.putExtra("stuid",""+stuScoreBean.getStu_id());
                intent.putExtra("scoreid",""+stuScoreBean.getId());
                startActivity(intent);
            }
        });
        //上拉加载更多
        stuScoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request, and failed() lowers it again if
                // the request fails.
                indexPage++;
                getScore();
            }
        },rv);
        // Load-more stays off until a first page arrives; setData turns it on when it handles a
        // refresh.
        stuScoreAdapter.setEnableLoadMore(false);
    }

    private void initData() {
        // The student id is read once and reused by every page request.
        stuid= getIntent().getStringExtra("stuid");
        getScore();
    }

    @Event({R.id.iv_back})
    private void setBackOnClick(View view) {
        finish();
    }

    private void getScore() {
        getInterfaceType=1;
        // LOADING is set for every page, load-more pages included, not just the first.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        Map<String,Object> params=new HashMap<>();
        params.put("stuid",stuid);
        params.put("PageIndex",indexPage);
        // The response is delivered to this activity's success, failed or cancel.
        XUtilsUtil.get("https://webapi.example/api/Student/GetMyScoreListnew",params,this);
    }

    @Override
    public void success(String result) {
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            // CONTENT is set before the status check, so a nonzero status leaves the content view
            // showing with a toast.
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            // A status of 0 means the request succeeded.
            if (jsonObject.containsKey("status") && 0== jsonObject.getIntValue("status")) {
                if (getInterfaceType==1) {
                    List<StuScoreBean> stuScoreBeens = null;
                    // If the result array is missing, stuScoreBeens stays null and setData treats
                    // that as empty or as the last page.
                    if (jsonObject.containsKey("result") && null != jsonObject.getJSONArray("result")) {
                        stuScoreBeens = JSON.parseArray(jsonObject.getJSONArray("result").toJSONString(), StuScoreBean.class);
                    }
                    if (jsonObject.containsKey("studentModel") && null != jsonObject.getString("studentModel")) {
                        stuModelBean = JSON.parseObject(jsonObject.getString("studentModel"), StuModelBean.class);
                    }
                    // Page 1 replaces the old rows and later pages append. For example, an error
                    // retry that reloads page 1 clears the rows it had before.
                    if (showStuScoreBeans != null && showStuScoreBeans.size() > 0 && indexPage == 1) {
                        showStuScoreBeans.clear();
                    }
                    if (stuScoreBeens != null) {
                        showStuScoreBeans.addAll(stuScoreBeens);
                    }
                    // Only the new page goes to setData, not the merged list, so its size check
                    // measures page length.
                    setData(indexPage == 1 ? true : false, stuScoreBeens);
                    // Fills the header only once a response has carried studentModel.
                    setView();
                }else if(getInterfaceType==2){
                    Toast.makeText(mContext,jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Rolling back means the next load-more asks for the same page again. For example,
                // page 3 fails, indexPage becomes 2, and the next scroll requests page 3 again.
                if (getInterfaceType==1 && indexPage > 1) {
                    indexPage--;
                    stuScoreAdapter.loadMoreFail();
                }
                Toast.makeText(mContext,jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A parse error shows the empty view on page 1 and ends load-more on later pages.
            e.printStackTrace();
            if (getInterfaceType==1) {
                if (indexPage == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else {
                    stuScoreAdapter.loadMoreEnd();
                }
            }
        }
    }

    /**
     * 设置可以加载数据和更多数据的提示
     *
     * @param isReFresh 是否是刷新
     * @param showStuScoreBeans 展示的数据
     */
    private void setData(boolean isReFresh, List showStuScoreBeans) {
        // The parameter shadows the field and holds only the rows of the page just received.
        if (showStuScoreBeans == null) {
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                stuScoreAdapter.loadMoreEnd(false);
            }
            return;
        }
        // A refresh re-enables load-more, which initView turned off.
        if (isReFresh) {
            stuScoreAdapter.setEnableLoadMore(true);
            if (showStuScoreBeans != null && showStuScoreBeans.size() >= 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            } else {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                return;
            }
        }
        // A page shorter than PAGECOUNT is treated as the last one. With a page size of 10, 7 rows
        // end loading and 10 rows leave it open.
        if (ConfigurationUtil.PAGECOUNT > showStuScoreBeans.size()) {
            stuScoreAdapter.loadMoreEnd(isReFresh);
        } else {
            stuScoreAdapter.loadMoreComplete();
        }
    }

    private void setView() {
        // The header is filled only when studentModel was parsed; otherwise the previous values
        // stay, since the field is never cleared.
        if (stuModelBean != null) {
            ImageUtils.loadCircleImg(iv_photo,stuModelBean.getS_photo(),R.mipmap.icon_photo_result_n,R.mipmap.icon_photo_result_n);
            tv_name.setText(stuModelBean.getS_name());
            tv_school.setText(stuModelBean.getSchool_name());
        }
        // A full refresh is needed because rows were changed in the shared list rather than
        // through adapter methods.
        stuScoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void failed(String... msg) {
        // Load-more is re-enabled on every failure, including a first-page failure.
        stuScoreAdapter.setEnableLoadMore(true);
        if(getInterfaceType==1){
            if(indexPage==1){
                // The error view's click listener from initView retries page 1.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            } else {
                indexPage--;
                // CONTENT is restored because getScore switched the view to LOADING before this
                // page.
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                stuScoreAdapter.loadMoreFail();
            }
        }
        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }
}
