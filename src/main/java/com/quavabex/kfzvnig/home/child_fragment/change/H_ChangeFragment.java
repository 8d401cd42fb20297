/*
 * Shows a paged list of items in a RecyclerView inside a MultiStateView, and lets the user open an
 * item, open its creator's page, or follow or unfollow that creator. getChangeData asks for one
 * page with this fragment as the XUtilsUtil callback; success parses the reply and setData places
 * it, replacing the rows on page 1 or appending them on later pages. Follow toggles from setAtt go
 * through attCallback, which sends the reply into the same success and failed methods with the
 * mode field switched to 2. indexPage, att_id and the mode field are shared by all these paths, so
 * each reply is read against whatever they hold when it arrives.
 */
package com.quavabex.kfzvnig.home.child_fragment.change;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseFragment;
import com.quavabex.kfzvnig.details.experience.CollageDetailActivity;
import com.quavabex.kfzvnig.details.experience.ExperienceDetailActivity;
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeActivity;
import com.quavabex.kfzvnig.details.group.GroupSignDetailActivity;
import com.quavabex.kfzvnig.home.bean.CollectInfo;
import com.quavabex.kfzvnig.home.child_fragment.AttentionAdapter;
import com.quavabex.kfzvnig.home.child_fragment.AttentionBean;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.login.LoginActivity;
import com.quavabex.kfzvnig.my.AuthorActivity;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.LiveDataBus;
import com.quavabex.kfzvnig.utils.LoginUtil;
import com.quavabex.kfzvnig.utils.ToastUtil;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;

public class H_ChangeFragment extends BaseFragment implements XUtilsUtil.GetDataCallback{
    private RecyclerView recyclerView;
    private MultiStateView mMultiStateView;
    /**
     * Starts as an empty list handed to the adapter in attachView; later code reads rows through
     * attentionAdapter.getData() rather than this field.
     */
    private List<AttentionBean> showAttentionBeans;
    /**
     * Page of the next or in-flight list request, starting at 1. Load-more raises it before
     * sending, a failed or rejected later page lowers it back so a retry asks for the same page,
     * and every refresh sets it to 1.
     */
    private int indexPage = 1;
    /**
     * Chooses how success() reads a reply: 1 for the list, 2 for a follow change. List requests set
     * it to 1; follow replies come through attCallback, which sets 2 only while its reply is read.
     */
    private int getInterfaceType = 0;
    private AttentionAdapter attentionAdapter;
    /**
     * Creator id of the last follow toggle sent by setAtt; success compares rows against it when
     * the reply arrives.
     */
    private String att_id = "";

    /**
     * Saves the mode, sets 2 while the reply is handled, and in finally puts the old value back.
     * The restore happens only if the mode is still 2, so a list request started during handling
     * (which sets 1) is not overwritten. For example, mode 1 before a tap becomes 2 while the
     * follow reply is read, then 1 again.
     */
    private final XUtilsUtil.GetDataCallback attCallback = new XUtilsUtil.GetDataCallback() {
        @Override
        public void success(String result) {
            int type = getInterfaceType;
            getInterfaceType = 2;
            try {
                H_ChangeFragment.this.success(result);
            } finally {
                if (getInterfaceType == 2) {
                    getInterfaceType = type;
                }
            }
        }

        @Override
        public void failed(String... failReasons) {
            int type = getInterfaceType;
            getInterfaceType = 2;
            try {
                H_ChangeFragment.this.failed(failReasons);
            } finally {
                if (getInterfaceType == 2) {
                    getInterfaceType = type;
                }
            }
        }

        @Override
        public void cancel(Callback.CancelledException cex) {
            H_ChangeFragment.this.cancel(cex);
        }
    };

    /**
     * A cancelled request leaves indexPage, the view state and the load-more state as they were.
     */
    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both views are looked up here, so attachView and initDatas rely on this running first.
        View rootView = inflater.inflate(R.layout.frament_recycle, container, false);
        recyclerView = rootView.findViewById(R.id.recycle_att_change);
        mMultiStateView = rootView.findViewById(R.id.multiple_view);
        return rootView;
    }

    @Override
    public void configViews() {

    }

    @Override
    public void attachView() {
        showAttentionBeans = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Every row gets a 1-unit bottom, left and right edge in the light grey colour and none on
        // top, so adjacent rows are split by a single line.
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 0;
                decoration.bottom = 1;
                decoration.left = 1;
                decoration.right = 1;
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.grayF5F5F5);
                return decoration;
            }
        });
        // The adapter is given the screen width of the host activity along with the backing list.
        attentionAdapter = new AttentionAdapter(showAttentionBeans, DesityUtil.getscreenWidth(getActivity()));
        recyclerView.setAdapter(attentionAdapter);
        // The opened screen depends on the row's ctype: "1" and "2" pass jhid under "jhid" to two
        // different screens, while "3" and "4" both open HeadLineDetailActivity with jhid under
        // "id". Any other ctype does nothing, and getCtype() must not be null since equals is
        // called on it.
        attentionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                    if (((AttentionBean) adapter.getData().get(position)).getCtype().equals("1")) {
                        intent = new Intent(getActivity(), ExperienceDetailActivity.class);
                        intent.putExtra("jhid",((AttentionBean) adapter.getData().get(position)).getJhid());
                        startActivity(intent);
                    } else if (((AttentionBean) adapter.getData().get(position)).getCtype().equals("2")) {
                        intent = new Intent(getActivity(), GroupSignDetailActivity.class);
                        intent.putExtra("jhid",((AttentionBean) adapter.getData().get(position)).getJhid());
                        startActivity(intent);
                    } else if (((AttentionBean) adapter.getData().get(position)).getCtype().equals("3")) {
                        intent = new Intent(getActivity(), HeadLineDetailActivity.class);
                        intent.putExtra("id",((AttentionBean) adapter.getData().get(position)).getJhid());
                        startActivity(intent);
                    }else if (((AttentionBean) adapter.getData().get(position)).getCtype().equals("4")) {
                        intent = new Intent(getActivity(), HeadLineDetailActivity.class);
                        intent.putExtra("id",((AttentionBean) adapter.getData().get(position)).getJhid());
                        startActivity(intent);
                    }
            }
        });

        attentionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks do nothing unless LoginUtil.isLogin returns true.
                if (!LoginUtil.isLogin(getActivity())) return;
                AttentionBean atten = (AttentionBean) adapter.getData().get(position);
                if (view.getId() == R.id.ib_att) {

                    // The follow button toggles the follow state of the row's creator.
                    setAtt(atten);
                } else if (view.getId() == R.id.iv_logo) {
                    Intent intent;
                    String masterId = atten.getCreatebytype();
                    // createbytype "1" and "2" open two different screens, the second also passing
                    // schoolSection as "type"; "3" and "4" share AuthorActivity. Each branch shows
                    // a toast and stops when masteruserid is empty, and other values do nothing.
                    if (masterId.equals("1")) {
                        if (TextUtils.isEmpty(atten.getMasteruserid())){
                            JpushUtil.showToast("暂无此机构信息",getApplicationContext());
                            return;
                        }
                        intent = new Intent(getActivity(), OrganizationHomeActivity.class);
                        intent.putExtra("id", atten.getMasteruserid());
                        startActivity(intent);
                    } else if (masterId.equals("2")) {
                        if (TextUtils.isEmpty(atten.getMasteruserid())){
                            JpushUtil.showToast("暂无此院校信息",getApplicationContext());
                            return;
                        }
                        intent = new Intent(getActivity(), CollageDetailActivity.class);
                        intent.putExtra("type",atten.getSchoolSection());
                        intent.putExtra("id", atten.getMasteruserid());
                        startActivity(intent);
                    } else if (masterId.equals("3")||masterId.equals("4")) {
                        if (TextUtils.isEmpty(atten.getMasteruserid())){
                            JpushUtil.showToast("暂无此作者信息",getApplicationContext());
                            return;
                        }
                        intent = new Intent(getActivity(), AuthorActivity.class);
                        intent.putExtra("id", atten.getMasteruserid());
                        startActivity(intent);
                    }
                }
            }
        });
        attentionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request; success or failed lowers it again if that
                // page does not load.
                indexPage++;
                getChangeData();
            }
        },recyclerView);
        attentionAdapter.setEnableLoadMore(true);
    }
    /**
     * With no stored sign it opens the login screen with request code 1 and sends nothing.
     * isguanzhu 1 sends a GET with the code under "type", any other value a POST with it under
     * "concernedtype"; both map createbytype "1" to "4" onto the same four codes.
     */
    private void setAtt(AttentionBean atten) {
        if (TextUtils.isEmpty(ConfigurationUtil.sign)) {
            LoginActivity.openActivity(getActivity(), 1);
            return;
        }
        // Stored before the request so that success can find the rows to flip when the reply comes
        // back.
        att_id = atten.getMasteruserid();
        String type = atten.getCreatebytype();
        if (atten.getIsguanzhu() == 1) {// 取消关注
            Map<String, Object> parmas = new HashMap<>();
            parmas.put("contentid", atten.getMasteruserid());
            if (type.equals("1")) {
                parmas.put("type", "11");
            } else if (type.equals("2")) {
                parmas.put("type", "121");
            } else if (type.equals("3")) {
                parmas.put("type", "61");
            }else if (type.equals("4")) {
                parmas.put("type", "62");
            }

            XUtilsUtil.get("https://webapi.example/api/Collection/DeleteCollection", parmas, attCallback);
        } else {// 加关注
            List<KeyValue> keyValues = new ArrayList<>();
            keyValues.add(new KeyValue("contentid", atten.getMasteruserid()));
            if (atten.getCreatebytype().equals("1")) {
                keyValues.add(new KeyValue("concernedtype", "11"));
            } else if (type.equals("2")) {
                keyValues.add(new KeyValue("concernedtype", "121"));
            } else if (type.equals("3")) {
                keyValues.add(new KeyValue("concernedtype", "61"));
            }else if (type.equals("4")) {
                keyValues.add(new KeyValue("concernedtype", "62"));
            }
            XUtilsUtil.post("https://webapi.example/api/Collection/AddCollection", keyValues, attCallback);
        }
    }
    @Override
    public void initDatas() {
        // The error and empty views both retry from page 1.
        mMultiStateView.setOnErrorClickListener(v -> {
            indexPage = 1;
            getChangeData();
        });

        mMultiStateView.setOnEmptyClickListener(v -> {
            indexPage = 1;
            getChangeData();
        });
        getChangeData();
        // A "collect_update" event reloads from page 1; the observer is tied to this fragment's
        // lifecycle, so events stop reaching it once the fragment is destroyed.
        LiveDataBus.get().with("collect_update", CollectInfo.class).observe(this, p -> {
                indexPage = 1;
                getChangeData();
        });
    }

    @Override
    public void success(String result) {
        // Any exception, such as unparsable JSON, lands in the catch, where a list reply shows the
        // empty view on page 1 or ends load-more on later pages, and a follow reply is dropped
        // without a message.
        try {
            JSONObject object = JSON.parseObject(result);

            // Only status 0 is handled. Any other status, or no status, on a list reply shows the
            // error view on page 1 or marks load-more failed on later pages.
            if (object.containsKey("status") && object.getIntValue("status") == 0) {
                if (getInterfaceType == 1) {
                    List<AttentionBean> attentionBeans = null;
                    // A reply without "list" leaves attentionBeans null, which setData reads as an
                    // empty page 1 or as no more pages.
                    if (object.containsKey("list")) {
                        JSONArray jsonArray = object.getJSONArray("list");
                        attentionBeans = JSON.parseArray(jsonArray.toJSONString(), AttentionBean.class);
                    }
                    // Page 1 means a refresh, so setData replaces rows instead of appending.
                    setData(indexPage == 1, attentionBeans);

                } else if (getInterfaceType == 2) {

                    // Every row whose masteruserid equals att_id is flipped, since one creator can
                    // own several rows. The reward toast built from taskname and integral shows at
                    // most once per reply and only for rows going from 0 to 1; for example two
                    // rows of the same creator at 0 both become 1 with a single toast.
                    boolean rewardShown = false;
                    for (AttentionBean attentionBean : attentionAdapter.getData()
                         ) {
                        if (attentionBean.getMasteruserid().equals(att_id)){
                            if (attentionBean.getIsguanzhu() == 1) {
                                attentionBean.setIsguanzhu(0);

                            }else{
                                attentionBean.setIsguanzhu(1);

                                String taskname = object.getString("taskname");
                                float integral = object.getFloatValue("integral");
                                if (!rewardShown && !TextUtils.isEmpty(taskname) && integral != 0.0f) {
                                    ToastUtil.showToast(mContext, taskname, integral + "");
                                    rewardShown = true;
                                }
                            }
                        }
                    }

                    // Redraws the whole list, because the flipped rows can be anywhere in it.
                    attentionAdapter.notifyDataSetChanged();

                }
            } else if (getInterfaceType == 1) {
                if (indexPage == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    // Undoes the increment from onLoadMoreRequested, so the next load-more asks
                    // for the same page again.
                    indexPage--;
                    attentionAdapter.loadMoreFail();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A follow reply that fails to parse changes nothing on screen.
            if (getInterfaceType == 1) {
                if (indexPage == 1)
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                else
                    attentionAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void failed(String... failReasons) {
        // Only a list load on page 1 switches to the error view, so rows already loaded stay on
        // screen when a later page or a follow change fails. A failed later page marks load-more
        // failed and takes its page number back. The toast shows on every failure.
        if (getInterfaceType == 1) {
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            } else {
                indexPage--;
                attentionAdapter.loadMoreFail();
            }
        }
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    public void getChangeData() {
        // Mode 1 is set before sending so the reply is read as a list. The loading view is shown
        // only on page 1, so rows stay visible while later pages load.
        getInterfaceType = 1;
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", "2");
        // The page goes as text, e.g. "3" for the third page; the other three parameters are
        // fixed.
        map.put("PageIndex", "" + indexPage);
        map.put("ctype", "2");
        map.put("location", "0");
        XUtilsUtil.get("https://webapi.example/api/Activity/GetIndexList", map, this);
    }

    /**
     * A null list gives the empty view on page 1 and ends load-more on later pages. Page 1
     * replaces all rows and then picks the empty or content view by the adapter's row count, so an
     * empty list also shows the empty view. A later page is appended only when it holds at most
     * PAGECOUNT rows.
     */
    private void setData(boolean isRefresh, List<AttentionBean> attentionBeans) {
        if (attentionBeans == null) {
            if (indexPage == 1)
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            else
                attentionAdapter.loadMoreEnd(false);
            return;
        }
        if (isRefresh) {
            attentionAdapter.setNewData(attentionBeans);
            int sizes = attentionAdapter.getData().size();
            if (sizes < 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }} else {
            if (ConfigurationUtil.PAGECOUNT >= attentionBeans.size()) {
                attentionAdapter.addData(attentionBeans);
            }
        }
        // A page shorter than PAGECOUNT means no more pages, so load-more ends; a full page lets
        // it fire again. With PAGECOUNT 10, a page of 7 ends load-more, while a page of 10
        // completes and waits for the next scroll to ask for the following page.
        if (ConfigurationUtil.PAGECOUNT > attentionBeans.size()){
            attentionAdapter.loadMoreEnd(isRefresh);
        }else {
            attentionAdapter.loadMoreComplete();
        }
    }

    @Override
    public void reFreshPage() {
        // The base refresh runs first, then the list reloads from page 1 with the loading view.
        super.reFreshPage();
        indexPage = 1;
        getChangeData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the base class only; nothing here reads them.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
