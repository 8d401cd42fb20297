/*
 * Shows a paged list of AttentionBean rows fetched from GetIndexList inside a MultiStateView that
 * switches between loading, empty, error and content. getContentView finds the views and
 * attachView builds the adapter with its click and load-more listeners. initDatas then wires the
 * retries and the "collect_update" observer and requests page 1, and replies to getChangeData and
 * setAtt come back through success or failed. indexPage, getInterfaceType and att_id are shared by
 * all of these, and the views and adapter must exist before the first reply arrives.
 */
package com.quavabex.kfzvnig.home.child_fragment.attention;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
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

/**
 * List requests use this object as their callback; follow requests use attCallback, which marks
 * its reply as a follow reply while passing it on. success() tells replies apart only by
 * getInterfaceType.
 */
public class H_AttentionFragment extends BaseFragment implements XUtilsUtil.GetDataCallback {

    private RecyclerView recyclerView;
    private MultiStateView mMultiStateView;

    /**
     * One-based page number sent as PageIndex; load-more raises it before requesting, failed or
     * bad-status later pages lower it again, and retries, refreshes and bus events reset it to 1.
     */
    private int indexPage = 1;

    private AttentionAdapter attentionAdapter;

    private List<AttentionBean> showAttentionBeans;

    /**
     * Tells success and failed which request a reply answers, since list and follow replies end in
     * the same methods; getChangeData sets 1, and attCallback holds 2 while it passes a reply on.
     */
    private int getInterfaceType = 0;   //0: 初始化 ；1:获取列表 ；2:关注/取消关注

    /**
     * masteruserid of the row last toggled by setAtt, compared against the rows when the follow
     * reply arrives.
     */
    private String att_id;

    private final XUtilsUtil.GetDataCallback attCallback = new XUtilsUtil.GetDataCallback() {
        @Override
        public void success(String jsonresult) {
            // Saves the current type and forces 2 so that success takes the follow branch. The
            // finally block restores the saved type only if it is still 2. A successful follow
            // reply calls getChangeData, which sets 1 for the new list request: saved 1, forced 2,
            // set to 1 by the reload, and finally leaves that 1 in place, so the list reply is
            // read correctly.
            int type = getInterfaceType;
            getInterfaceType = 2;
            try {
                H_AttentionFragment.this.success(jsonresult);
            } finally {
                if (getInterfaceType == 2) {
                    getInterfaceType = type;
                }
            }
        }

        @Override
        public void failed(String... msg) {
            // The same save and restore runs for failures, so failed skips its list branch and
            // only shows the toast.
            int type = getInterfaceType;
            getInterfaceType = 2;
            try {
                H_AttentionFragment.this.failed(msg);
            } finally {
                if (getInterfaceType == 2) {
                    getInterfaceType = type;
                }
            }
        }

        @Override
        public void cancel(Callback.CancelledException cex) {
            // Cancellation is passed straight on without touching getInterfaceType.
            H_AttentionFragment.this.cancel(cex);
        }
    };

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_recycle, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_att_change);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.multistateview);
        return view;
    }

    @Override
    public void configViews() {

    }

    @Override
    public void attachView() {
        // Screen width from DesityUtil, handed to the adapter.
        int screenWidth = DesityUtil.getscreenWidth(getActivity());
        showAttentionBeans = new ArrayList<>();
        //设置RecyclerView
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置分割线
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                // A new decoration is built for each position, giving every row a 1-unit gray line
                // below and at both sides and none above.
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = 0;
                decoration.bottom = 1;
                decoration.left = 1;
                decoration.right = 1;
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.grayF5F5F5);
                return decoration;
            }
        });

        attentionAdapter = new AttentionAdapter(showAttentionBeans, screenWidth);
        recyclerView.setAdapter(attentionAdapter);
        attentionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raises the page before fetching; if that page fails or returns a non-zero
                // status, success or failed lower it again so the next attempt asks for the same
                // page.
                indexPage++;
                getChangeData();
            }
        }, recyclerView);
        attentionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens a detail screen by ctype: 1 and 2 pass jhid under "jhid" to different
                // activities, 3 and 4 pass it under "id", and articletype 2 also adds ctype "4".
                // Any other ctype does nothing.
                AttentionBean attentionBean = (AttentionBean) adapter.getData().get(position);
                if (attentionBean.getCtype().equals("1")) {
                    Intent intent = new Intent(getActivity(), ExperienceDetailActivity.class);
                    intent.putExtra("jhid", attentionBean.getJhid());
                    startActivity(intent);
                } else if (attentionBean.getCtype().equals("2")) {
                    Intent intent = new Intent(getActivity(), GroupSignDetailActivity.class);
                    intent.putExtra("jhid", attentionBean.getJhid());
                    startActivity(intent);
                } else if (attentionBean.getCtype().equals("3") || attentionBean.getCtype().equals("4")) {
                    Intent intent = new Intent(getActivity(), HeadLineDetailActivity.class);
                    intent.putExtra("id", attentionBean.getJhid());
                    if (attentionBean.getArticletype() == 2) {
                        intent.putExtra("ctype", "4");
                    }
                    startActivity(intent);
                }
            }
        });

        attentionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AttentionBean attentionBean = (AttentionBean) adapter.getData().get(position);
                // Only ib_att toggles the follow state. Any other child id, which from this
                // adapter means the logo, opens the creator's page by createbytype: 1 an
                // organization, 2 a school with schoolSection as "type", and 3 or 4 an author. An
                // empty masteruserid shows a toast instead, and any other createbytype does
                // nothing.
                if (view.getId() == R.id.ib_att) {
                    setAtt(attentionBean);
                } else {
                    String createbytype = attentionBean.getCreatebytype();
                    if (createbytype.equals("1")) {
                        if (TextUtils.isEmpty(attentionBean.getMasteruserid())) {
                            JpushUtil.showToast("暂无此机构信息", getApplicationContext());
                            return;
                        }
                        //1:机构 2：院校 3、4：作者
                        Intent intent = new Intent(getActivity(), OrganizationHomeActivity.class);
                        intent.putExtra("id", attentionBean.getMasteruserid());
                        startActivity(intent);

                    } else if (createbytype.equals("2")) {
                        if (TextUtils.isEmpty(attentionBean.getMasteruserid())) {
                            JpushUtil.showToast("暂无此院校信息", getApplicationContext());
                            return;
                        }
                        //启动院校主页详情
                        Intent intent = new Intent(getActivity(), CollageDetailActivity.class);
                        intent.putExtra("type", attentionBean.getSchoolSection());
                        intent.putExtra("id", attentionBean.getMasteruserid());
                        startActivity(intent);
                    } else if (createbytype.equals("3") || createbytype.equals("4")) {
                        if (TextUtils.isEmpty(attentionBean.getMasteruserid())) {
                            JpushUtil.showToast("暂无此作者信息", getApplicationContext());
                            return;
                        }
                        //人员
                        Intent intent = new Intent(getActivity(), AuthorActivity.class);
                        intent.putExtra("id", attentionBean.getMasteruserid());
                        startActivity(intent);
                    }
                }

            }
        });
    }

    @Override
    public void initDatas() {

        // Retry taps from both the empty and the error state restart from page 1.
        mMultiStateView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexPage = 1;
                getChangeData();
            }
        });
        mMultiStateView.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexPage = 1;
                getChangeData();
            }
        });

        // Any post on "collect_update" reloads page 1 without reading the CollectInfo payload;
        // observing with this fragment as owner ties delivery to its lifecycle.
        LiveDataBus.get().with("collect_update", CollectInfo.class).observe(this, new Observer<CollectInfo>() {
            @Override
            public void onChanged(CollectInfo collectInfo) {
                indexPage = 1;
                getChangeData();
            }
        });

        // First load, which shows the loading state because indexPage starts at 1.
        getChangeData();
    }

    private void setAtt(AttentionBean attentionBean) {
        // Nothing is sent when LoginUtil.isLogin returns false.
        if (!LoginUtil.isLogin(getActivity())){
            return;
        }
        att_id = attentionBean.getMasteruserid();
        String createbytype = attentionBean.getCreatebytype();
        // When isguanzhu is 1, a GET to DeleteCollection sends the code under "type"; any other
        // value POSTs to AddCollection with the code under "concernedtype". createbytype 1, 2, 3
        // and 4 map to 11, 121, 61 and 62 in both cases, and any other value sends only contentid.
        if (attentionBean.getIsguanzhu() == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("contentid", attentionBean.getMasteruserid());
            if (createbytype.equals("1")){
                map.put("type", "11");
            }else if (createbytype.equals("2")){
                map.put("type", "121");
            }else if (createbytype.equals("3")){
                map.put("type", "61");
            }else if (createbytype.equals("4")){
                map.put("type", "62");
            }
            XUtilsUtil.get("https://webapi.studyhub.example/api/Collection/DeleteCollection", map, attCallback);
        } else {
            List<KeyValue> keyValues = new ArrayList<>();
            keyValues.add(new KeyValue("contentid", attentionBean.getMasteruserid()));
            if (attentionBean.getCreatebytype().equals("1")){
                keyValues.add(new KeyValue("concernedtype", "11"));
            }else if (createbytype.equals("2")){
                keyValues.add(new KeyValue("concernedtype", "121"));
            }else if (createbytype.equals("3")){
                keyValues.add(new KeyValue("concernedtype", "61"));
            }else if (createbytype.equals("4")){
                keyValues.add(new KeyValue("concernedtype", "62"));
            }

            XUtilsUtil.post("https://webapi.studyhub.example/api/Collection/AddCollection", keyValues, attCallback);
        }
    }


    @Override
    public void success(String jsonresult) {
        try {
            JSONObject object = JSON.parseObject(jsonresult);
            // Only status 0 is acted on. A missing or non-zero status on a list reply shows the
            // error view on page 1 or marks load-more failed on later pages.
            if (object.containsKey("status") && object.getIntValue("status") == 0) {
                if (getInterfaceType == 1) {
                    // A missing or null "list" leaves lstDatas null, which setData treats as no
                    // data: the empty state on page 1, otherwise the end of paging.
                    List<AttentionBean> lstDatas = null;
                    if (object.containsKey("list")) {
                        if (object.getJSONArray("list") != null) {
                            lstDatas = JSON.parseArray(object.getJSONArray("list").toJSONString(), AttentionBean.class);
                        }
                    }
                    setData(indexPage == 1, lstDatas);
                } else if (getInterfaceType == 2) {
                    // The rows still hold the state from before the toggle, so isguanzhu != 1
                    // means this reply is for a follow. The reward toast appears once, for the
                    // first matching row.
                    for(AttentionBean attentionBean : attentionAdapter.getData()){
                        if (attentionBean.getMasteruserid().equals(att_id) && attentionBean.getIsguanzhu() != 1){
                            String msg = object.getString("taskname");//任务名称
                            // The toast needs a non-empty taskname and a non-zero integral; the
                            // float goes through string concatenation, so an integral of 5 appears
                            // as "5.0".
                            float integral = object.getFloatValue("integral");//任务积分
                            if (!TextUtils.isEmpty(msg) && integral != 0) {
                                ToastUtil.showToast(mContext, msg, ""+integral);
                            }
                            break;
                        }
                    }

                    // Every successful toggle reloads page 1 so the rows pick up the new
                    // isguanzhu; this also sets getInterfaceType to 1 before attCallback's finally
                    // block runs.
                    indexPage = 1;getChangeData();
                }
            } else if (getInterfaceType == 1) {
                if (indexPage == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    indexPage--;
                    attentionAdapter.loadMoreFail();
                }
            }
        } catch (Exception e) {
            // A parse or handling error differs from a bad status: page 1 shows the empty state
            // rather than the error state, and later pages end paging without lowering indexPage.
            e.printStackTrace();
            if (getInterfaceType == 1) {
                if (indexPage == 1) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                } else {
                    attentionAdapter.loadMoreEnd();
                }
            }
        }
    }

    @Override
    public void failed(String... msg) {
        // Later pages keep their content; their footer is marked failed and the page index is
        // stepped back so a retry asks for the same page. Follow toggles only show the toast.
        if (getInterfaceType == 1) {
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            } else {
                indexPage--;
                attentionAdapter.loadMoreFail();
            }
        }
        // The toast shows on every failure, for list and follow requests alike.
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    public void getChangeData() {
        // Set before the request so the reply, which arrives through this fragment, is read as a
        // list reply.
        getInterfaceType = 1;
        // Only page 1 shows the loading view; load-more keeps the current rows on screen.
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        Map<String, Object> map = new HashMap<>();
        // type 1, ctype 0 and location 0 are fixed; only PageIndex changes between calls.
        map.put("type", "1");
        map.put("PageIndex", "" + indexPage);
        map.put("ctype", "0");
        map.put("location", "0");
        XUtilsUtil.get("https://webapi.studyhub.example/api/Activity/GetIndexList", map, this);
    }

    /**
     * b is true for page 1. On page 1 the rows are replaced and the view shows empty or content. A
     * later page is appended only when it holds at most PAGECOUNT rows. A page shorter than
     * PAGECOUNT ends paging, with b as loadMoreEnd's flag, true only on page 1. A page of
     * PAGECOUNT or more rows calls loadMoreComplete so another page may be requested; e.g. a later
     * page of exactly PAGECOUNT rows is appended and paging continues.
     */
    private void setData(boolean b, List<AttentionBean> lstDatas) {
        if (lstDatas == null) {
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                attentionAdapter.loadMoreEnd(false);
            }
            return;
        }
        if (b) {
            if (attentionAdapter.getData() != null && attentionAdapter.getData().size() > 0 && indexPage == 1) {
                attentionAdapter.getData().clear();
            }
            attentionAdapter.setNewData(lstDatas);

            if (attentionAdapter.getData().size() < 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
            attentionAdapter.setEnableLoadMore(true);
        } else {
            if (ConfigurationUtil.PAGECOUNT >= lstDatas.size()) {
                attentionAdapter.addData(lstDatas);
            }
        }
        if (ConfigurationUtil.PAGECOUNT > lstDatas.size()) {
            attentionAdapter.loadMoreEnd(b);
        } else {
            attentionAdapter.loadMoreComplete();
        }
    }

    @Override
    public void reFreshPage() {
        // Restarts paging at 1, so the reload replaces the rows instead of appending to them.
        super.reFreshPage();
        indexPage = 1;
        getChangeData();
    }

}
