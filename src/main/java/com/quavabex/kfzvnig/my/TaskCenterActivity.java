/*
 * Shows a task-center screen: a header with the user's point total, a seven-cell sign-in strip and
 * a sign button, above a list of tasks whose buttons open other screens. On creation it requests
 * the task data. Each request carries its own callback, which passes the response and the
 * request's kind to handleResult. A task-list response is parsed into taskCenterBean and drawn by
 * setDataView. A sign response is stored in signBean, then the task list is requested again and a
 * reward dialog is shown. The isOnPause flag, set in onPause and cleared in onResume, blocks those
 * view updates and the dialog while the screen is paused.
 */
package com.quavabex.kfzvnig.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.v3.CustomDialog;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.main.MainActivity;
import com.quavabex.kfzvnig.my.adapter.TaskCenterAdapter;
import com.quavabex.kfzvnig.my.bean.SignBean;
import com.quavabex.kfzvnig.my.bean.TaskCenterBean;
import com.quavabex.kfzvnig.my.bean.TaskListBean;
import com.quavabex.kfzvnig.setting.InviteActivity;
import com.quavabex.kfzvnig.utils.StringUtils;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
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
 * 任务中心界面
 */
@ContentView(R.layout.activity_taskcenter)
public class TaskCenterActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {
    /**
     * The activity itself, used for resource colors and toasts.
     */
    private Context mContext = this;

    @ViewInject(R.id.rv_task)
    private RecyclerView rv_task;

    @ViewInject(R.id.tv_count)
    private TextView tv_count;

    @ViewInject(R.id.tv_days)
    private TextView tv_days;

    @ViewInject(R.id.tv_sign)
    private TextView tv_sign;

    /**
     * tv_count_n through tv_count_n6 are the reward labels of strip cells 0 to 6, and tv_day_n
     * through tv_day_n6 are their date labels. setDataView fills them from integral1..integral7
     * and date1..date7.
     */
    @ViewInject(R.id.tv_count_n)
    private TextView tv_count_n;

    @ViewInject(R.id.tv_day_n)
    private TextView tv_day_n;

    /**
     * The top of this view is the scroll threshold the title bar listener compares against.
     */
    @ViewInject(R.id.lila_days)
    private LinearLayout lila_days;

    @ViewInject(R.id.tv_count_n1)
    private TextView tv_count_n1;

    @ViewInject(R.id.tv_day_n1)
    private TextView tv_day_n1;

    @ViewInject(R.id.tv_count_n2)
    private TextView tv_count_n2;

    @ViewInject(R.id.tv_day_n2)
    private TextView tv_day_n2;
    @ViewInject(R.id.tv_count_n3)
    private TextView tv_count_n3;

    @ViewInject(R.id.tv_day_n3)
    private TextView tv_day_n3;
    @ViewInject(R.id.tv_count_n4)
    private TextView tv_count_n4;

    @ViewInject(R.id.tv_day_n4)
    private TextView tv_day_n4;
    @ViewInject(R.id.tv_count_n5)
    private TextView tv_count_n5;

    @ViewInject(R.id.tv_day_n5)
    private TextView tv_day_n5;
    @ViewInject(R.id.tv_count_n6)
    private TextView tv_count_n6;

    @ViewInject(R.id.tv_day_n6)
    private TextView tv_day_n6;

    /**
     * The status icon of strip cell 0. The next six fields are the icons of cells 1 to 6.
     */
    @ViewInject(R.id.iv_first_sign)
    private ImageView iv_first_sign;

    @ViewInject(R.id.iv_first_sign1)
    private ImageView iv_first_sign1;
    @ViewInject(R.id.iv_first_sign2)
    private ImageView iv_first_sign2;
    @ViewInject(R.id.iv_first_sign3)
    private ImageView iv_first_sign3;
    @ViewInject(R.id.iv_first_sign4)
    private ImageView iv_first_sign4;
    @ViewInject(R.id.iv_first_sign5)
    private ImageView iv_first_sign5;
    @ViewInject(R.id.iv_first_sign6)
    private ImageView iv_first_sign6;

    /**
     * The background of strip cell 0. The next six fields are cells 1 to 6; setDataView gives
     * cells before the current index, the current cell and later cells three different drawables.
     */
    @ViewInject(R.id.lila_day)
    private  LinearLayout lila_day;
    @ViewInject(R.id.lila_day1)
    private  LinearLayout lila_day1;
    @ViewInject(R.id.lila_day2)
    private LinearLayout lila_day2;
    @ViewInject(R.id.lila_day3)
    private LinearLayout lila_day3;
    @ViewInject(R.id.lila_day4)
    private LinearLayout lila_day4;
    @ViewInject(R.id.lila_day5)
    private LinearLayout lila_day5;
    @ViewInject(R.id.lila_day6)
    private LinearLayout lila_day6;

    /**
     * The title, rules link, top bar and back button below are the views the scroll listener
     * restyles.
     */
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_rules)
    private TextView tv_rules;

    @ViewInject(R.id.nsv)
    private NestedScrollView nsv;
    @ViewInject(R.id.rl_top)
    private RelativeLayout rl_top;
    @ViewInject(R.id.ib_back)
    private ImageButton ib_back;

    /**
     * The list the adapter was built with. setDataView clears and refills this same instance, so
     * swapping in a new list would leave the adapter showing stale rows.
     */
    private List<TaskListBean> listBeanList;
    private TaskCenterAdapter taskCenterAdapter;
    /**
     * The last task-center response that parsed with status 0. It stays null until the first one
     * arrives.
     */
    private TaskCenterBean taskCenterBean;
    /**
     * Reused for each screen this activity starts.
     */
    private Intent intent;
    /**
     * The last sign response. showDialog reads it, so handleResult must assign it before calling
     * showDialog.
     */
    private SignBean signBean;

    /**
     * This holds the kind of the most recently started request: 1 is the task list and 2 is
     * signing. Each request also hands its own kind to its callback, so every response is parsed
     * as the request that started it.
     */
    private int getInterfaceType = 0;

    /**
     * True from onPause until onResume. While it is true, responses are still parsed and stored
     * but not drawn. onResume does not redraw, so data that arrived during a pause shows only
     * after the next task-list response.
     */
    private boolean isOnPause=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This page-start event pairs with the onPageEnd call in onDestroy, and both use the same
        // string resource as the page name.
        JAnalyticsInterface.onPageStart(this, getResources().getString(R.string.JGTASK));
        // initView runs before initData, so the list and adapter exist before any response can
        // reach setDataView.
        initView();
        initData();
    }

    private void initView() {
        rv_task.setHasFixedSize(true);
        rv_task.setLayoutManager(new LinearLayoutManager(this));
        // Every row gets a divider of size 1 on all four sides in the divider color, whatever its
        // position.
        rv_task.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 1;//top的分割线
                decoration.bottom = 1;
                decoration.left = 1;
                decoration.right = 1;
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return decoration;
            }
        });
        // On a fresh activity the list is always null here. The check only matters if initView
        // runs again.
        if (null == listBeanList) {
            listBeanList = new ArrayList<>();
        }
        taskCenterAdapter = new TaskCenterAdapter(listBeanList);
        rv_task.setAdapter(taskCenterAdapter);

        // Only the tv_sign view inside a row reacts. Its row's hreftype picks the action: 1 signs
        // in, 2 opens the invite screen, 4 opens the student-info editor with request code 0, and
        // 7 to 11 open MainActivity with position 2. Type 3, 5, 6 and any other value do nothing.
        taskCenterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_sign) {
                    switch (listBeanList.get(position).getHreftype()) {
                        case 1:
                            getGetSignIntegralList();
                            break;
                        case 2:
                            intent = new Intent(TaskCenterActivity.this, InviteActivity.class);
                            startActivity(intent);
                            break;
                        case 3:
                            break;
                        case 4:
                            startActivityForResult(new Intent(context, StudentInfoEditActivity.class), 0);
                            break;
                        case 5:
                            break;
                        case 6:
                            break;
                        case 7:
                            startActivity(new Intent(TaskCenterActivity.this, MainActivity.class).putExtra("position", 2));
                            break;
                        case 8:
                            startActivity(new Intent(TaskCenterActivity.this, MainActivity.class).putExtra("position", 2));
                            break;
                        case 9:
                            startActivity(new Intent(TaskCenterActivity.this, MainActivity.class).putExtra("position", 2));
                            break;
                        case 10:
                            startActivity(new Intent(TaskCenterActivity.this, MainActivity.class).putExtra("position", 2));
                            break;
                        case 11:
                            startActivity(new Intent(TaskCenterActivity.this, MainActivity.class).putExtra("position", 2));
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // The header is inflated against rv_task so it gets that parent's layout params, but with
        // attachToRoot false, because the adapter adds it itself.
        View header = LayoutInflater.from(this).inflate(R.layout.header_task, rv_task, false);
        taskCenterAdapter.setHeaderView(header);

        // This runs on every scroll change and sets the style again each time, even when it has
        // not changed. For example, if lila_days.getTop() is 300, then scrollY 301 gives a white
        // bar with dark text and the dark back icon. At 300 or less the bar is transparent with
        // white text.
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (scrollY>lila_days.getTop()){
                    rl_top.setBackgroundColor(mContext.getResources().getColor(R.color.whiteFFFFFF));
                    tv_title.setTextColor(mContext.getResources().getColor(R.color.black33333));
                    tv_rules.setTextColor(mContext.getResources().getColor(R.color.black33333));
                    ib_back.setImageResource(R.mipmap.icon_title_back);
                }else {
                    rl_top.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                    tv_title.setTextColor(mContext.getResources().getColor(R.color.whiteFFFFFF));
                    tv_rules.setTextColor(mContext.getResources().getColor(R.color.whiteFFFFFF));
                    ib_back.setImageResource(R.mipmap.ic_back_gray);
                }
            }
        });
    }

    /**
     * Scales only the alpha channel and keeps red, green and blue. For example, alpha 255 with
     * fraction 0.5 gives 127.5, which the int cast truncates to 127. Fractions outside 0 to 1 are
     * not clamped here.
     */
    public int changeAlpha(int color, float fraction){
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int newAlpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(newAlpha, red, green, blue);
    }

    private void initData() {
        // Only the task list loads on entry. Signing happens only through the header button or a
        // row whose hreftype is 1.
        getTaskList();
    }

    /**
     * 获取用户任务列表
     */
    private void getTaskList() {
        // getInterfaceType is also set here, but the response is routed by the 1 bound in
        // callbackFor.
        getInterfaceType = 1;
        XUtilsUtil.get("https://webapi.taskcenter.example/api/UserInfo/GetTaskCenter", null, callbackFor(1));
    }

    /**
     * 用户签到积分
     */
    private void getGetSignIntegralList() {
        getInterfaceType = 2;
        // The server gets task_key=sign as the only parameter, with kind 2 bound to the callback.
        Map<String, Object> map = new HashMap<>();
        map.put("task_key", "sign");
        XUtilsUtil.get("https://webapi.taskcenter.example/api/UserInfo/GetSignIntegral", map, callbackFor(2));
    }

    /**
     * Binds the request kind to this callback, so responses to overlapping requests are each
     * parsed as the request that sent them. Failures and cancellations go to the activity's
     * handlers, which are empty, so no error is shown.
     */
    private XUtilsUtil.GetDataCallback callbackFor(final int type) {
        return new XUtilsUtil.GetDataCallback() {
            @Override
            public void success(String result) {
                handleResult(result, type);
            }

            @Override
            public void failed(String... args) {
                TaskCenterActivity.this.failed(args);
            }

            @Override
            public void cancel(Callback.CancelledException cex) {
                TaskCenterActivity.this.cancel(cex);
            }
        };
    }

    @Event(R.id.ib_back)
    private void setBackOnClick(View view) {
        finish();
    }

    @Event(R.id.tv_rules)
    private void setRulesOnClick(View view) {
        // Opens the rules page in the web view screen under the "href" extra, using the URL held
        // by SoftApplication.mHtmlUrl.
        intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("href", SoftApplication.mHtmlUrl.getRules());
        startActivity(intent);
    }

    /**
     * The header's sign button sends the same request as a row with hreftype 1. setSign disables
     * it once the day's sign is recorded.
     */
    @Event(R.id.tv_sign)
    private void setSignOnClick(View view) {
        getGetSignIntegralList();
    }

    @Event(R.id.lila_invite)
    private void setPicInvite(View view) {
        intent = new Intent(this, InviteActivity.class);
        startActivity(intent);
    }

    /**
     * This is used only when the activity itself is passed as a callback. It parses by
     * getInterfaceType, the kind of the most recently started request.
     */
    @Override
    public void success(String result) {
        handleResult(result, getInterfaceType);
    }

    /**
     * A response counts as success only when "status" is present and equals 0. For example,
     * {"status":1,"Message":"x"} shows a toast reading "x", and a response with no status key also
     * goes to the toast branch. Any exception while parsing or drawing is caught and only printed,
     * so the screen keeps its previous contents.
     */
    private void handleResult(String result, int type) {
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject.containsKey("status") && 0 == jsonObject.getIntValue("status")) {
                if (type == 1) {
                    // The whole response body, not a nested field, is mapped onto TaskCenterBean.
                    taskCenterBean = JSONObject.parseObject(result, TaskCenterBean.class);
                    if (!isOnPause){
                        setDataView();}
                } else if (type == 2) {
                    signBean = JSONObject.parseObject(result, SignBean.class);
                    // This reloads the task list so the header shows the new streak and total. It
                    // carries its own kind, so its response is parsed as the task list and not as
                    // a sign result.
                    getTaskList();
                    // The dialog is shown from the sign response right away, while the reloaded
                    // task list arrives later on its own.
                    if (!isOnPause){
                        showDialog();}
                }
            } else {
                Toast.makeText(mContext, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failed(String... args) {

    }

    @Override
    public void cancel(Callback.CancelledException cex) {
    }

    private void showDialog() {
        // The dialog cannot be cancelled, so only the two buttons bound below dismiss it.
        CustomDialog.build(context, R.layout.dialog_sign, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                // The bitmap is decoded only to read its height. The reward label is then pushed
                // down by half of it; for example, an icon 200 pixels tall gives a top margin of
                // 100.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_task_sign_success);
                int height = bitmap.getHeight();//图片高
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, height / 2, 0, 0);
                // These lookups search the dialog's view v. tv_count here is the dialog's label
                // and shadows the header field of the same name.
                TextView tv_day_count = (TextView) v.findViewById(R.id.tv_day_count);
                TextView tv_count = (TextView) v.findViewById(R.id.tv_count);
                TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
                TextView tv_go_task = (TextView) v.findViewById(R.id.tv_go_task);
                ImageButton ib_dimiss = (ImageButton) v.findViewById(R.id.ib_dimiss);
                tv_count.setLayoutParams(params);
                tv_count.setText("+" + signBean.getIntegral());
                tv_day_count.setText("已连续签到 " + signBean.getTask_times() + " 天");
                // Tomorrow's reward is rounded before display, so 2.5 shows as 3.
                tv_content.setText("明日签到可领 " + Math.round(signBean.getTomorrow()) + " 知识矿");
                tv_go_task.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.doDismiss();
                    }
                });
                ib_dimiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.doDismiss();
                    }
                });
            }
        }).setAlign(CustomDialog.ALIGN.DEFAULT)
                .setCancelable(false)
                .show();

    }


    private void setDataView() {
        // The point total goes through StringUtils.getCount as a string before display.
        tv_count.setText(StringUtils.getCount(taskCenterBean.getIntegral() + ""));
        TaskCenterBean.SignDayBean signDayBean = taskCenterBean.getSign_day();
        // sign_days starts as the server's streak length, or 0 when sign_day is missing.
        int sign_days = null != signDayBean ? signDayBean.getSign_times() : 0;
        if (null != signDayBean) {
            SpannableString spannableString = new SpannableString("当前知识矿 | 已连续签到 " + sign_days + " 天");
            // The orange span runs from index 14, where the number starts after the fixed prefix,
            // to one before the end. For a streak of 3, the text is 17 characters long, so [14,16)
            // colours "3 " and leaves the final 天 uncoloured.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orangeFD6C3F)), 14,
                    spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_days.setText(spannableString);
            setSign(signDayBean);
        }
        // setSign treats allow_sign 1 as already signed today, so the streak already counts today.
        // The current-cell index is then the streak minus one. For example, a streak of 3 gives
        // cell 2 when signed and cell 3 when not. A zero streak stays at 0.
        if (null != signDayBean && signDayBean.getAllow_sign()==1&& sign_days>0){
            sign_days=sign_days-1;
        }
        // After initView the list is never null, so this always clears before refilling.
        if (null != listBeanList && listBeanList.size() > 0) {
            listBeanList.clear();
        }
        listBeanList.addAll(taskCenterBean.getTaskList());
        taskCenterAdapter.notifyDataSetChanged();
        // Without sign_day, only the total and the task list are updated, and the strip keeps what
        // it showed before.
        if (null == signDayBean) {
            return;
        }
        // Cell 0's icon is set to done by default. Only the index-0 branch can change it, when
        // today is not signed.
        iv_first_sign.setImageResource(R.mipmap.icon_task_center_ok);
        // If the response has no sign_integral, this is null. The label fills at the end then
        // throw after the cells have been recoloured, and handleResult catches the exception.
        TaskCenterBean.SignIntegralBean signIntegralBean=taskCenterBean.getSign_integral();

        // Each branch uses the same pattern for current index k: cells before k get
        // white_changecc_bg, cell k gets white_change_bg and later cells get blue_change_bg.
        // Labels 1 to k turn blue, icons before k show done, and icon k shows n or done by
        // allow_sign. Text colours are only ever set to blue here.
        if (sign_days==0){
            lila_day.setBackgroundResource(R.drawable.white_change_bg);
            lila_day1.setBackgroundResource(R.drawable.blue_change_bg);
            lila_day2.setBackgroundResource(R.drawable.blue_change_bg);
            lila_day3.setBackgroundResource(R.drawable.blue_change_bg);
            lila_day4.setBackgroundResource(R.drawable.blue_change_bg);
            lila_day5.setBackgroundResource(R.drawable.blue_change_bg);
            lila_day6.setBackgroundResource(R.drawable.blue_change_bg);
            if (signDayBean.getAllow_sign()==0){
                iv_first_sign.setImageResource(R.mipmap.icon_task_center_n);
            }else {
                iv_first_sign.setImageResource(R.mipmap.icon_task_center_ok);
            }
        }else if (sign_days==1){
            lila_day.setBackgroundResource(R.drawable.white_changecc_bg);
            lila_day1.setBackgroundResource(R.drawable.white_change_bg);
            lila_day2.setBackgroundResource(R.drawable.blue_change_bg);
            lila_day3.setBackgroundResource(R.drawable.blue_change_bg);
            lila_day4.setBackgroundResource(R.drawable.blue_change_bg);
            lila_day5.setBackgroundResource(R.drawable.blue_change_bg);
            lila_day6.setBackgroundResource(R.drawable.blue_change_bg);
            tv_count_n1.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_day_n1.setTextColor(getResources().getColor(R.color.bule3399FF));
            iv_first_sign.setImageResource(R.mipmap.icon_task_center_ok);
            if (signDayBean.getAllow_sign()==0){
                iv_first_sign1.setImageResource(R.mipmap.icon_task_center_n);
            }else {
                iv_first_sign1.setImageResource(R.mipmap.icon_task_center_ok);
            }
        }else if (sign_days==2){
            lila_day.setBackgroundResource(R.drawable.white_changecc_bg);
            lila_day1.setBackgroundResource(R.drawable.white_changecc_bg);
            lila_day2.setBackgroundResource(R.drawable.white_change_bg);
            lila_day3.setBackgroundResource(R.drawable.blue_change_bg);
            lila_day4.setBackgroundResource(R.drawable.blue_change_bg);
            lila_day5.setBackgroundResource(R.drawable.blue_change_bg);
            lila_day6.setBackgroundResource(R.drawable.blue_change_bg);
            tv_count_n1.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_day_n1.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_count_n2.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_day_n2.setTextColor(getResources().getColor(R.color.bule3399FF));
            iv_first_sign.setImageResource(R.mipmap.icon_task_center_ok);
            iv_first_sign1.setImageResource(R.mipmap.icon_task_center_ok);
            if (signDayBean.getAllow_sign()==0){
                iv_first_sign2.setImageResource(R.mipmap.icon_task_center_n);
            }else {
                iv_first_sign2.setImageResource(R.mipmap.icon_task_center_ok);
            }
        }else if (sign_days==3){
            lila_day.setBackgroundResource(R.drawable.white_changecc_bg);
            lila_day1.setBackgroundResource(R.drawable.white_changecc_bg);
            lila_day2.setBackgroundResource(R.drawable.white_changecc_bg);
            lila_day3.setBackgroundResource(R.drawable.white_change_bg);
            lila_day4.setBackgroundResource(R.drawable.blue_change_bg);
            lila_day5.setBackgroundResource(R.drawable.blue_change_bg);
            lila_day6.setBackgroundResource(R.drawable.blue_change_bg);
            tv_count_n1.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_day_n1.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_count_n2.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_day_n2.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_count_n3.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_day_n3.setTextColor(getResources().getColor(R.color.bule3399FF));
            iv_first_sign.setImageResource(R.mipmap.icon_task_center_ok);
            iv_first_sign1.setImageResource(R.mipmap.icon_task_center_ok);
            iv_first_sign2.setImageResource(R.mipmap.icon_task_center_ok);
            if (signDayBean.getAllow_sign()==0){
                iv_first_sign3.setImageResource(R.mipmap.icon_task_center_n);
            }else {
                iv_first_sign3.setImageResource(R.mipmap.icon_task_center_ok);
            }
        }else if (sign_days==4){
            lila_day.setBackgroundResource(R.drawable.white_changecc_bg);
            lila_day1.setBackgroundResource(R.drawable.white_changecc_bg);
            lila_day2.setBackgroundResource(R.drawable.white_changecc_bg);
            lila_day3.setBackgroundResource(R.drawable.white_changecc_bg);
            lila_day4.setBackgroundResource(R.drawable.white_change_bg);
            lila_day5.setBackgroundResource(R.drawable.blue_change_bg);
            lila_day6.setBackgroundResource(R.drawable.blue_change_bg);
            tv_count_n1.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_day_n1.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_count_n2.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_day_n2.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_count_n3.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_day_n3.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_count_n4.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_day_n4.setTextColor(getResources().getColor(R.color.bule3399FF));
            iv_first_sign.setImageResource(R.mipmap.icon_task_center_ok);
            iv_first_sign1.setImageResource(R.mipmap.icon_task_center_ok);
            iv_first_sign2.setImageResource(R.mipmap.icon_task_center_ok);
            iv_first_sign3.setImageResource(R.mipmap.icon_task_center_ok);
            if (signDayBean.getAllow_sign()==0){
                iv_first_sign4.setImageResource(R.mipmap.icon_task_center_n);
            }else {
                iv_first_sign4.setImageResource(R.mipmap.icon_task_center_ok);
            }
        }else if (sign_days==5){
            lila_day.setBackgroundResource(R.drawable.white_changecc_bg);
            lila_day1.setBackgroundResource(R.drawable.white_changecc_bg);
            lila_day2.setBackgroundResource(R.drawable.white_changecc_bg);
            lila_day3.setBackgroundResource(R.drawable.white_changecc_bg);
            lila_day4.setBackgroundResource(R.drawable.white_changecc_bg);
            lila_day5.setBackgroundResource(R.drawable.white_change_bg);
            lila_day6.setBackgroundResource(R.drawable.blue_change_bg);
            tv_count_n1.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_day_n1.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_count_n2.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_day_n2.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_count_n3.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_day_n3.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_count_n4.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_day_n4.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_count_n5.setTextColor(getResources().getColor(R.color.bule3399FF));
            tv_day_n5.setTextColor(getResources().getColor(R.color.bule3399FF));
            iv_first_sign.setImageResource(R.mipmap.icon_task_center_ok);
            iv_first_sign1.setImageResource(R.mipmap.icon_task_center_ok);
            iv_first_sign2.setImageResource(R.mipmap.icon_task_center_ok);
            iv_first_sign3.setImageResource(R.mipmap.icon_task_center_ok);
            iv_first_sign4.setImageResource(R.mipmap.icon_task_center_ok);
            if (signDayBean.getAllow_sign()==0){
                iv_first_sign5.setImageResource(R.mipmap.icon_task_center_n);
            }else {
                iv_first_sign5.setImageResource(R.mipmap.icon_task_center_ok);
            }
        }else if (sign_days >= 6){
                    lila_day.setBackgroundResource(R.drawable.white_changecc_bg);
                    lila_day1.setBackgroundResource(R.drawable.white_changecc_bg);
                    lila_day2.setBackgroundResource(R.drawable.white_changecc_bg);
                    lila_day3.setBackgroundResource(R.drawable.white_changecc_bg);
                    lila_day4.setBackgroundResource(R.drawable.white_changecc_bg);
                    lila_day5.setBackgroundResource(R.drawable.white_changecc_bg);
                    lila_day6.setBackgroundResource(R.drawable.white_change_bg);
                    tv_count_n1.setTextColor(getResources().getColor(R.color.bule3399FF));
                    tv_day_n1.setTextColor(getResources().getColor(R.color.bule3399FF));
                    tv_count_n2.setTextColor(getResources().getColor(R.color.bule3399FF));
                    tv_day_n2.setTextColor(getResources().getColor(R.color.bule3399FF));
                    tv_count_n3.setTextColor(getResources().getColor(R.color.bule3399FF));
                    tv_day_n3.setTextColor(getResources().getColor(R.color.bule3399FF));
                    tv_count_n4.setTextColor(getResources().getColor(R.color.bule3399FF));
                    tv_day_n4.setTextColor(getResources().getColor(R.color.bule3399FF));
                    tv_count_n5.setTextColor(getResources().getColor(R.color.bule3399FF));
                    tv_day_n5.setTextColor(getResources().getColor(R.color.bule3399FF));
                    tv_count_n6.setTextColor(getResources().getColor(R.color.bule3399FF));
                    tv_day_n6.setTextColor(getResources().getColor(R.color.bule3399FF));
                    iv_first_sign.setImageResource(R.mipmap.icon_task_center_ok);
                    iv_first_sign1.setImageResource(R.mipmap.icon_task_center_ok);
                    iv_first_sign2.setImageResource(R.mipmap.icon_task_center_ok);
                    iv_first_sign3.setImageResource(R.mipmap.icon_task_center_ok);
                    iv_first_sign4.setImageResource(R.mipmap.icon_task_center_ok);
                    iv_first_sign5.setImageResource(R.mipmap.icon_task_center_ok);
                    if (signDayBean.getAllow_sign()==0){
                        iv_first_sign6.setImageResource(R.mipmap.icon_task_center_n);
                    }else {
                        iv_first_sign6.setImageResource(R.mipmap.icon_task_center_ok);
                    }
                }
        // The labels are filled after the colour branch on every non-null sign_day. Reward n+1 and
        // date n+1 go to cell n with a "+" prefix, so integral3 of 5 shows "+5" in cell 2.
        tv_count_n.setText("+" + signIntegralBean.getIntegral1());
        tv_day_n.setText(signDayBean.getDate1());
        tv_count_n1.setText("+" + signIntegralBean.getIntegral2());
        tv_day_n1.setText(signDayBean.getDate2());
        tv_count_n2.setText("+" + signIntegralBean.getIntegral3());
        tv_day_n2.setText(signDayBean.getDate3());
        tv_count_n3.setText("+" + signIntegralBean.getIntegral4());
        tv_day_n3.setText(signDayBean.getDate4());
        tv_count_n4.setText("+" + signIntegralBean.getIntegral5());
        tv_day_n4.setText(signDayBean.getDate5());
        tv_count_n5.setText("+" + signIntegralBean.getIntegral6());
        tv_day_n5.setText(signDayBean.getDate6());
        tv_count_n6.setText("+" + signIntegralBean.getIntegral7());
        tv_day_n6.setText(signDayBean.getDate7());
    }

    private void setSign(TaskCenterBean.SignDayBean signDayBean) {
        // allow_sign 0 shows an active "立即签到" button. 1 shows a grey, disabled "今日已签到". Any other
        // value leaves the button as it is. Nothing here re-enables the button once it is
        // disabled.
        if (signDayBean.getAllow_sign()==0){
            tv_sign.setBackgroundResource(R.drawable.blue_bg);
            tv_sign.setText("立即签到");
        }else if (signDayBean.getAllow_sign()==1){
            tv_sign.setBackgroundResource(R.drawable.gray_shape_round_corner);
            tv_sign.setText("今日已签到");
            tv_sign.setEnabled(false);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Set after super.onPause so that responses arriving from now on are stored but not drawn.
        isOnPause=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, including the first one after onCreate.
        isOnPause=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the analytics page opened in onCreate, using the same page name.
        JAnalyticsInterface.onPageEnd(this, getResources().getString(R.string.JGTASK));

    }
}
