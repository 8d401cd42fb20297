/*
 * Lists the user's children fetched from the student list endpoint. From here the user can open a
 * child's detail, score or edit screen, add a child while fewer than four exist, and select and
 * delete children in an edit mode. This activity is the network callback for both the list request
 * and the delete request, so getInterfaceType, set just before each request, tells success how to
 * read the reply. Selection lives in each bean's select flag, and count, the select-all checkbox
 * and the delete label are recomputed from those flags after each change. A successful delete
 * resets edit mode and refetches the list, and any screen started with request code 0 that returns
 * RESULT_OK also triggers a refetch.
 */
package com.quavabex.kfzvnig.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.my.adapter.MyStudentAdapter;
import com.quavabex.kfzvnig.my.bean.MyStudentBean;
import com.quavabex.kfzvnig.my.interfaceListener.OnCheckMyStudentListener;
import com.quavabex.kfzvnig.student.StudentScoreActivity;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.XUtilsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的孩子
 */
@ContentView(R.layout.activity_my_students)
public class MyStudentsActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, OnCheckMyStudentListener {

    @ViewInject(R.id.btn_add)
    private Button btnAdd;
    @ViewInject(R.id.recycle)
    private RecyclerView rv;
    @ViewInject(R.id.tv_del)
    private TextView tv_del;
    @ViewInject(R.id.tv_editor)
    private TextView tv_editor;
    @ViewInject(R.id.check)
    private CheckBox check;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.lila_cancle)
    private LinearLayout lila_cancle;

    private Context mContext = this;
    private MyStudentAdapter myStudentAdapter;
    /**
     * Request selector read by success: 1 means the list fetch and 2 means the delete, so it must
     * be set before the matching request is sent.
     */
    private int getInterfaceType;
    /**
     * Number of beans whose select flag is set, shown in the delete label by setDelCount.
     */
    private int count = 0;
    private boolean isCheck=false;//标识当前是否处于可编辑状态
    /**
     * The same list instance is handed to the adapter, so it is refilled in place with clear and
     * addAll rather than replaced.
     */
    private List<MyStudentBean> showMyStudentBeans;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JAnalyticsInterface.onPageStart(this,getResources().getString(R.string.JGSTUDENTS));//统计页面开始
        initView();

    }


    private void initView(){
        tv_title.setText("我的孩子");
        setAdapter();
        getMyStudents();
    }
    /**
     * 获取孩子信息列表
     */
    private void getMyStudents() {
        // The type is set first so the reply is parsed as the child list; this also runs after a
        // returning screen reports RESULT_OK and after a successful delete.
        getInterfaceType=1;
        XUtilsUtil.get("https://api.school.example/api/Student/GetMyStuList",null,this);
    }
    private void setAdapter() {
        // The list is created only once, so the adapter and this activity keep sharing one
        // instance.
        if (showMyStudentBeans == null) {
            showMyStudentBeans = new ArrayList<>();
        }
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        myStudentAdapter=new MyStudentAdapter(showMyStudentBeans,this);
        rv.setAdapter(myStudentAdapter);
        //条目点击事件监听
        myStudentAdapter.setOnItemClickListener((adapter, view, position) -> {
            MyStudentBean bean=showMyStudentBeans.get(position);
            // In edit mode a tap toggles the bean and rebuilds count and the all-selected state
            // from every bean; outside edit mode it opens the detail screen instead.
            if(isCheck){//可编辑状态
                bean.setSelect(!bean.isSelect());
                myStudentAdapter.notifyItemChanged(position);
                // count is rebuilt from scratch so it always matches the flags: three children
                // with two selected gives count 2 and state false, so select-all is unchecked and
                // the label reads 删除(2).
                count = 0;
                boolean state = true;
                for (MyStudentBean bean1: showMyStudentBeans) {
                    if (bean1.isSelect()) {
                        count++;
                    } else {
                        state = false;
                    }
                }
                if (state) {
                    check.setChecked(true);
                    check.setButtonDrawable(R.mipmap.icon_check_p);
                }else{
                    check.setChecked(false);
                    check.setButtonDrawable(R.mipmap.icon_check_n);
                }
                setDelCount();
            }else{//不可编辑状态
                // Request code 0 means a RESULT_OK return refetches the list in onActivityResult.
                startActivityForResult(new Intent(context, StudentDetailActivity.class)
                                .putExtra("id",""+bean.getId())
                        ,0);
            }

        });
        //条目子控件点击事件监听
        myStudentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyStudentBean bean=showMyStudentBeans.get(position);
                // The score screen is opened with a plain start, while the head image opens the
                // edit screen with code 0 so a saved change refreshes the list.
                if(view.getId()==R.id.lila_stu_score){//学生成绩
                    intent = new Intent(MyStudentsActivity.this, StudentScoreActivity.class);
                    intent.putExtra("stuid",""+bean.getId());//学生ID
                    startActivity(intent);
                }else if (view.getId()==R.id.iv_head){//个人信息
                    startActivityForResult(new Intent(context, StudentInfoEditActivity.class)
                                    .putExtra("stuId",""+bean.getId())
                            ,0);
                }
            }
        });
        //全选按钮事件监听
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setChecked calls in the item click, single-check and delete paths also fire
                // this listener; this check makes those programmatic changes return without
                // touching the beans.
                if(!buttonView.isPressed()){//判断当前CheckBox 是否是通过点击操作触发的，如果不是不执行代码逻辑操作
                    return;
                }
                // With an empty list nothing changes, and count keeps its previous value.
                if(showMyStudentBeans!=null&&showMyStudentBeans.size()>0){
                    if (isChecked) {//选中
                        check.setButtonDrawable(R.mipmap.icon_check_p);
                        for (MyStudentBean bean:showMyStudentBeans) {
                            bean.setSelect(true);
                        }
                        count=showMyStudentBeans.size();
                    }else{
                        check.setButtonDrawable(R.mipmap.icon_check_n);
                        for (MyStudentBean bean:showMyStudentBeans) {
                            bean.setSelect(false);
                        }
                        count=0;
                    }
                    setDelCount();
                    myStudentAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * 设置删除按钮的孩子个数显示
     */
    private void setDelCount(){
        // With no selection the label has no count; count 3 gives 删除(3).
        if(count==0){
            tv_del.setText("删除");
        }else{
            tv_del.setText("删除"+"("+count+")");
        }
    }

    /**
     * 添加孩子
     * @param view
     */
    @Event(R.id.btn_add)
    private void setAddOnClick(View view){
        // No stuId extra is passed here, and code 0 makes a successful save refresh the list.
        startActivityForResult(new Intent(context, StudentInfoEditActivity.class),0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加孩子成功状态码是-1
        if (requestCode == 0 && resultCode == RESULT_OK) {
            getMyStudents();
        }
    }

    /**
     * 返回
     * @param view
     */
    @Event(R.id.iv_back)
    private void setBackOnClick(View view){
        finish();
    }

    /**
     * 删除
     * @param view
     */
    @Event(R.id.tv_del)
    private void setDelOnClick(View view){
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        getInterfaceType=2;
        Map<String, Object> paramsMap = new HashMap<>();
        String id="";
        // Each selected id is followed by a comma, and the substring below drops the last one: ids
        // 3 and 7 give "3,7," and then "3,7".
        for (MyStudentBean bean: showMyStudentBeans) {
            if(bean.isSelect()){
                id +=bean.getId()+",";
            }
        }
        if(!TextUtils.isEmpty(id)){
            id = id.substring(0, id.length() - 1);
            paramsMap.put("id", id);//删除的孩子id
            XUtilsUtil.get("https://api.school.example/api/Student/Detele",paramsMap,this);
        }else{
            Toast.makeText(mContext, "您未选择孩子信息不能删除", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 编辑
     * @param view
     */
    @Event(R.id.tv_editor)
    private void setEditOnClick(View view){
        String edit=tv_editor.getText().toString();
        // The mode is read from the label text itself, so the label and isCheck are always changed
        // together.
        if(edit.equals("编辑")){
            tv_editor.setText("完成");
            isCheck=true;
            btnAdd.setVisibility(View.GONE);
        }else if(edit.equals("完成")){
            tv_editor.setText("编辑");
            isCheck=false;
            // The add button comes back only while fewer than four children are listed, the same
            // limit that success applies.
            if(myStudentAdapter.getItemCount()<4){
                btnAdd.setVisibility(View.VISIBLE);
            }
        }
        if(isCheck){//可编辑状态
            lila_cancle.setVisibility(View.VISIBLE);
        }else{
            lila_cancle.setVisibility(View.GONE);
        }
        // Each bean's show flag follows the edit mode, and its select flag is left as it is; the
        // full redraw makes the adapter pick up the change.
        for (MyStudentBean bean: showMyStudentBeans) {
            bean.setShow(isCheck);
        }
        myStudentAdapter.notifyDataSetChanged();
    }


    /**
     * 网络请求成功后返回
     *
     * @param result
     */
    @Override
    public void success(String result) {
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            // Only status 0 counts as success; any other status, or a missing one, shows the
            // server's message instead.
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {

                if(getInterfaceType==1){
                    // The list is cleared first, so a reply without a result array leaves it
                    // empty.
                    showMyStudentBeans.clear();
                    List<MyStudentBean> beanList = null;
                    if (jsonObject.containsKey("result") && jsonObject.getJSONArray("result") != null) {
                        beanList = JSON.parseArray(jsonObject.getJSONArray("result").toJSONString(),
                                MyStudentBean.class);
                    }
                    if (beanList != null) {
                        showMyStudentBeans.addAll(beanList);
                    }
                    myStudentAdapter.notifyDataSetChanged();
                }else if(getInterfaceType==2){
                    // After a delete, count, the label, edit mode and select-all are reset, then
                    // the list is refetched. The setChecked call is not a press, so the checkbox
                    // listener ignores it.
                    Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    count=0;
                    setDelCount();
                    tv_editor.setText("编辑");
                    lila_cancle.setVisibility(View.GONE);
                    isCheck=false;
                    check.setChecked(false);
                    check.setButtonDrawable(R.mipmap.icon_check_n);
                    getMyStudents();
                }

                // This runs after both request types. After a delete it sees the item count from
                // before the refetch, and the refetch reply runs it again with the new count.
                if(myStudentAdapter.getItemCount()<4){//孩子个数小于4个时  显示添加按钮
                    btnAdd.setVisibility(View.VISIBLE);
                    SpannableString spannableString=new SpannableString("+ 新增孩子"+"("+myStudentAdapter.getItemCount()+"/"+4+")");
                    // The span starts at index 6, just past the six-character prefix, so only the
                    // count suffix is coloured: with 2 children the text is 11 characters and
                    // indices 6 to 10, "(2/4)", take text_minor.
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_minor)),6,spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    btnAdd.setText(spannableString);
                }else{
                    btnAdd.setVisibility(View.GONE);
                }

            } else {
                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络请求失败后返回
     *
     * @param error
     */
    @Override
    public void failed(String... error) {
        // One generic toast is shown for every failure, whichever request was pending.
        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 请求取消
     *
     * @param cex
     */
    @Override
    public void cancel(Callback.CancelledException cex) {

    }


    /**
     * 单选
     * @param bean
     * @param check
     */
    @Override
    public void setOnCheckPersonListener(MyStudentBean bean, boolean check) {
        // The adapter calls this for a row's own checkbox. The bean is matched by id, and count
        // and the all-selected state are rebuilt in the same pass; with an empty list state stays
        // true and select-all ends up checked.
        count=0;
        boolean state=true;//全选
        for (MyStudentBean bean1: showMyStudentBeans) {
            if(bean1.getId()==bean.getId()){
                bean1.setSelect(check);
            }
            if (bean1.isSelect()) {
                count++;
            }else{
                state=false;
            }
        }
        if(state){
            this.check.setChecked(true);
            this.check.setButtonDrawable(R.mipmap.icon_check_p);
        }else{
            this.check.setChecked(false);
            this.check.setButtonDrawable(R.mipmap.icon_check_n);
        }
        setDelCount();
        myStudentAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with onPageStart in onCreate and uses the same page-name string.
        JAnalyticsInterface.onPageEnd(this,getResources().getString(R.string.JGSTUDENTS));//统计页面结束
    }
}
