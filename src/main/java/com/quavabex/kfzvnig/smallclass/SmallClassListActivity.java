/*
 * Shows a paged list of the user's small-class entries and lets them be added, edited, deleted and
 * shared. Pages load through getSmallClassList, triggered at start, on pull-to-refresh, on
 * load-more and on restart, and every reply goes to success or failed. Because list and delete
 * replies share those two handlers, the shared field getInterfaceType tells them which request
 * answered, and indexPage and mPosition carry the page number and the row being deleted across the
 * wait. A new intent carrying an id opens a dialog that offers to share the matching row.
 */
package com.quavabex.kfzvnig.smallclass;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.smallclass.adapter.SmallClassInfoAdapter;
import com.quavabex.kfzvnig.smallclass.bean.SmallClassInfoBean;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.GetJsonDataUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.UMShare;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.umeng.socialize.ShareAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class SmallClassListActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {

    // 返回键
    private ImageButton backBtn;
    // 顶部标题
    private TextView titleText;
    // 刷新View
    private SwipeRefreshLayout swipeRefreshLayout;
    // 页面显示View
    private RecyclerView smallClassRecycler;
    // 适配器
    private SmallClassInfoAdapter sciAdapter;
    // 按钮
    private Button addSmallClassBtn;
    // 页数
    private int indexPage = 1;
    // 接口标识
    private int getInterfaceType = 0;
    // 发布记录数
    private TextView publishedNumText;
    // 多状态界面
    private MultiStateView mMultiStateView;
    /**
     * True only while a pull-to-refresh load is running; it stops getSmallClassList from covering
     * the list with the LOADING view, so the swipe spinner is the only indicator. Load-more sets
     * it back to false.
     */
    private boolean isOnRefreshListener;
    // 课程ID
    private String id = "";
    // 分享使用变量
    private ShareAction mShareAction;
    /**
     * Screen width and height, read once in initViews and used only to size the dialog in
     * showShare.
     */
    private int screenWidth = 0;
    private int screenHeigh = 0;
    /**
     * Index of the row whose deletion is awaiting the server reply; -1 when no delete is pending.
     */
    private int mPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smallclass_list);
        initViews();
    }

    /**
     * Binds the views and listeners, attaches the adapter, then starts the first page load.
     */
    private void initViews() {
        screenWidth = DesityUtil.getscreenWidth(SmallClassListActivity.this);
        screenHeigh = DesityUtil.getscreenHeigh(SmallClassListActivity.this);
        titleText = findViewById(R.id.tv_title);
        backBtn = findViewById(R.id.ib_back);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.smallclass_view);
        smallClassRecycler = findViewById(R.id.recycle_smallclass_list);
        mMultiStateView = (MultiStateView) findViewById(R.id.multi_state_view);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smallClassRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Every row gets a gap of 20 at its top, filled with the light gray color, and no gap on
        // the other sides.
        smallClassRecycler.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 20;
                decoration.bottom = 0;
                decoration.left = 0;
                decoration.right = 0;
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.grayF5F5F5);
                return decoration;
            }
        });
        setAdapter(smallClassRecycler);
        publishedNumText = findViewById(R.id.tv_published_num);
        titleText.setText(R.string.smallclass_helper);
        addSmallClassBtn = findViewById(R.id.btn_add_smallclass);
        addSmallClassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(1, "");
            }
        });

        if (mShareAction != null) {
            mShareAction.open(UMShare.shareBoardConfig());
        }

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color
                .colorAccent));
        // A refresh restarts from page 1; the spinner is hidden after 1000 ms whether or not the
        // reply has arrived.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            isOnRefreshListener = true;
            indexPage = 1;
            getSmallClassList();
            swipeRefreshLayout.getHandler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 1000);
        });
        getSmallClassList();
    }

    private void setAdapter(RecyclerView smallClassRecycler) {
        // The adapter starts with no rows; setData fills it once the first page arrives.
        sciAdapter = new SmallClassInfoAdapter(null);
        sciAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent CIntent = new Intent(SmallClassListActivity.this, HeadLineDetailActivity.class);
            // The detail screen is opened with the row id and a fixed ctype of "4".
            CIntent.putExtra("id", sciAdapter.getData().get(position).getId());
            CIntent.putExtra("ctype", "4");
            startActivity(CIntent);
        });
        // The page number is raised before the request; failed() lowers it again so the next
        // load-more retries the same page.
        sciAdapter.setOnLoadMoreListener(() -> {
            isOnRefreshListener = false;
            indexPage++;
            getSmallClassList();
        }, smallClassRecycler);
        sciAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            String id = ((SmallClassInfoBean) adapter.getData().get(position)).getId();
            switch (view.getId()) {
                case R.id.btn_edit:
                    // 编辑内容
                    startActivity(2, id);
                    break;
                case R.id.btn_delete:
                    // 删除课程
                    delSmallClass(adapter, position);
                    break;
                case R.id.img_share:
                    shareSmallClass(((SmallClassInfoBean) adapter.getData().get(position)).getShare());
                    break;
                default:
                    break;
            }
        });
        smallClassRecycler.setAdapter(sciAdapter);
    }

    /**
     * Parses the JSON text that GetJsonDataUtil returns for "smalltest" into beans.
     */
    private List<SmallClassInfoBean> getTaskList() {
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String smallClassJson = getJsonDataUtil.getJson(this, "smalltest");
        List<SmallClassInfoBean> smallClassList = JSONObject.parseArray(smallClassJson, SmallClassInfoBean.class);
        return smallClassList;
    }

    /**
     * 设置文本颜色
     */
    private void setSpannableText(TextView tv, String text) {
        // Colors characters from index 3 up to six before the end. For "共有 12 条发布记录" (11 chars),
        // that is indexes 3 to 5, the count "12", because "共有 " is three chars and " 条发布记录" is
        // six. Text shorter than nine characters would give an invalid span.
        int len = text.length();
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5533")), 3, len - 6, 0);
        tv.setText(s);
    }

    /**
     * 页面跳转
     */
    private void startActivity(int type, String id) {
        // Type 1 comes from the add button with an empty id; type 2 comes from a row's edit button
        // with that row's id.
        Intent intent = new Intent(SmallClassListActivity.this, AddSmallClassActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 删除独家讲解
     */

    private void delSmallClass(BaseQuickAdapter adapter, int position) {
        MessageDialog.show(SmallClassListActivity.this, "提示", "是否删除课程？", "确定", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                // The position is kept because the delete reply arrives later, and success() needs
                // it to remove the row.
                mPosition = position;
                deleteArcitle(((SmallClassInfoBean) adapter.getData().get(position)).getId());
                baseDialog.doDismiss();
                return true;
            }
        }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                // Cancel only closes the dialog; nothing is deleted and mPosition stays unchanged.
                return false;
            }
        });
    }

    /**
     * 分享独家讲解
     */
    private void shareSmallClass(SmallClassInfoBean.ShareBean share) {
        // The share action is built before the network check, but the share board opens only when
        // the device is online; offline, a toast is shown instead.
        mShareAction = UMShare.umShare(SmallClassListActivity.this, share.getShareHref(), share.getShareTitle(), share.getShareContent(), share.getShareImage(), null);
        if (!NetWorkUtil.isNetworkAvalible(this)) {
            JpushUtil.showToast("请检查网络", SmallClassListActivity.this);
            return;
        }
        if (mShareAction != null) {
            mShareAction.open(UMShare.shareBoardConfig());
        }
    }

    /**
     * 获取独家讲解列表
     */
    private void getSmallClassList() {
        // The full-screen LOADING state is used only for a first-page load that did not come from
        // a swipe.
        if (!isOnRefreshListener && indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        Map<String, Object> map = new HashMap<>();
        // This marks the request as a list load at send time; the wrapper from callbackFor sets
        // the same value again when the reply arrives.
        getInterfaceType = 1;
        map.put("PageIndex", indexPage);
        XUtilsUtil.get("https://webapi.example/api//MicroClass/GetTeacherList", map, callbackFor(1));
    }

    /**
     * Wraps this activity's handlers so that each reply first sets getInterfaceType to the type of
     * the request that answered. This way a delete reply arriving after a later list request, or
     * the other way round, is still handled as the right kind. Cancellation passes straight
     * through without setting the type.
     */
    private XUtilsUtil.GetDataCallback callbackFor(int type) {
        return new XUtilsUtil.GetDataCallback() {
            @Override
            public void cancel(Callback.CancelledException cex) {
                SmallClassListActivity.this.cancel(cex);
            }

            @Override
            public void success(String result) {
                getInterfaceType = type;
                SmallClassListActivity.this.success(result);
            }

            @Override
            public void failed(String... failReason) {
                getInterfaceType = type;
                SmallClassListActivity.this.failed(failReason);
            }
        };
    }

    /**
     * 删除独家讲解
     */
    private void deleteArcitle(String id) {
        getInterfaceType = 2;
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        XUtilsUtil.get("https://webapi.example/api//MicroClass/DeleteArcitle", param, callbackFor(2));
    }

    /**
     * A cancelled request changes nothing, so indexPage and the views stay as they were.
     */
    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    public void success(String result) {

        JSONObject object = JSON.parseObject(result);

        // Only status 0 counts as success; any other status shows the server's "message" text,
        // and a list reply then goes to failed().
        if (object.containsKey("status") && object.getIntValue("status") == 0) {
            if (getInterfaceType == 1) {
                // A reply with no "list" array gives null, which setData turns into the empty view
                // on page 1 or the end of paging on later pages.
                List<SmallClassInfoBean> list = object.getJSONArray("list") != null
                        ? JSON.parseArray((object.getJSONArray("list") + ""), SmallClassInfoBean.class) : null;
                // Page 1 replaces the rows; any later page is appended.
                setData(indexPage == 1, list);
                //共有 条发布记录
                setSpannableText(publishedNumText, "共有 " + sciAdapter.getData().size() + " 条发布记录");
            } else if (getInterfaceType == 2) {
                // Removes the row saved in mPosition and redraws the whole list, since the
                // position came from the dialog and not from a single-item update.
                sciAdapter.getData().remove(mPosition);
                mPosition = -1;
                sciAdapter.notifyDataSetChanged();
                // The padding footer is only added when a page has at least 3 rows, so it is
                // dropped here once fewer than 3 remain, and an emptied list switches to the empty
                // view.
                if (sciAdapter.getData().size() < 3) {
                    sciAdapter.removeAllFooterView();
                    if (sciAdapter.getData().size() == 0) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    } else {
                        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    }
                }
                setSpannableText(publishedNumText, "共有 " + sciAdapter.getData().size() + " 条发布记录");
            }

        } else {
            // For a failed delete, only the server message is shown and the row stays in the list.
            JpushUtil.showToast(object.getString("message"), context);
            if (getInterfaceType == 1) {
                failed();
            }
        }
    }

    /**
     * Handles a parsed page. A null list ends loading and returns early. A first page re-enables
     * load-more and either shows the empty view or replaces all rows. A later page is appended
     * only when it holds no more than PAGECOUNT items. A page shorter than PAGECOUNT is treated as
     * the last one, and anything else marks load-more complete so the next page can be requested.
     */
    private void setData(boolean isRefresh, List<SmallClassInfoBean> list) {
        if (list == null) {
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                // false keeps the adapter's end-of-list view visible for a later page that came
                // back with no list.
                sciAdapter.loadMoreEnd(false);
            }
            return;
        }
        if (isRefresh) {
            sciAdapter.setEnableLoadMore(true);
            if (list == null || list.size() < 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                return;
            } else {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                sciAdapter.setNewData(list);
            }
        } else {
            // A page longer than PAGECOUNT is not appended, but it still falls through to
            // loadMoreComplete below.
            if (ConfigurationUtil.PAGECOUNT >= list.size()) {
                sciAdapter.addData(list);
            }
        }
        if (ConfigurationUtil.PAGECOUNT > list.size()) {
            // true hides the end-of-list view. A padding footer is added instead when this page
            // alone has 3 or more rows, so the last row is not hidden behind the add button.
            sciAdapter.loadMoreEnd(true);
            if (list.size() >= 3) {
                sciAdapter.removeAllFooterView();
                View footer = LayoutInflater.from(SmallClassListActivity.this).inflate(R.layout.list_view_padding, null, false);
                sciAdapter.addFooterView(footer);
            }
        } else {
            sciAdapter.loadMoreComplete();
        }
    }

    @Override
    public void failed(String... failReason) {
        // The toast appears for every failure, but only list loads change the paging or view
        // state.
        Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
        if (getInterfaceType == 1) {
            // On a failed later page, the page number is rolled back and the adapter shows its
            // retry state. On a failed first page, the screen shows the rows it already has, or
            // the empty view if there are none.
            if (indexPage > 1) {
                indexPage--;
                sciAdapter.loadMoreFail();
            } else {
                mMultiStateView.setViewState(sciAdapter.getData().isEmpty()
                        ? MultiStateView.ViewState.EMPTY : MultiStateView.ViewState.CONTENT);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        indexPage = 1;
        getSmallClassList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with a non-empty id opens the share prompt for that entry; without one, the
        // screen stays as it is.
        id = intent.getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            showShare();
        }

    }

    private void showShare() {
        CustomDialog.build(context, R.layout.dialog_success, new CustomDialog.OnBindView() {
            @Override
            public void onBind(final CustomDialog dialog, View rootView) {
                LinearLayout layoutDialog = rootView.findViewById(R.id.lila_dialog);
                // The dialog is as wide as the screen minus two of the dip2px(20) margins, and two
                // thirds of the screen high. For example, a 1920-high screen gives a 1280-high
                // dialog.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth - DesityUtil.dip2px(context, 20) * 2, screenHeigh * 2 / 3);
                layoutDialog.setLayoutParams(params);
                TextView goTaskTv = rootView.findViewById(R.id.tv_go_task);
                ImageButton dimiss = rootView.findViewById(R.id.ib_dimiss);
                goTaskTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //分享
                        dialog.doDismiss();
                        if (sciAdapter.getData().size() > 0) {
                            // Shares the first loaded row whose id matches. If that entry is not
                            // among the rows loaded so far, the dialog closes and nothing is
                            // shared.
                            for (int i = 0; i < sciAdapter.getData().size(); i++) {
                                SmallClassInfoBean sciBean = sciAdapter.getData().get(i);
                                if (id.equals(sciBean.getId())) {
                                    shareSmallClass(sciBean.getShare());
                                    break;
                                }
                            }

                        }
                    }
                });
                dimiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取消
                        dialog.doDismiss();
                    }
                });
            }
        }).setAlign(CustomDialog.ALIGN.DEFAULT).setCancelable(false).show();
    }

}
