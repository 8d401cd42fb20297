/*
 * Lists course entries of one type, requested page by page with the device's longitude and
 * latitude. getContentView finds the list and the multi-state view, and onCreate reads the type
 * from the arguments. attachView builds the adapter with its click and load-more handlers, and
 * initDatas wires retry and requests page 1, which needs that adapter. success and failed pass
 * results to setData, which replaces the adapter data for page 1 and appends later pages.
 * indexPage is reset by retry, empty click and reFreshPage, raised by load-more, and lowered when
 * a later page fails.
 */
package com.quavabex.kfzvnig.training;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseFragment;
import com.quavabex.kfzvnig.details.experience.OrganizationHomeActivity;
import com.quavabex.kfzvnig.training.adapter.TrainRecycleViewAdapter;
import com.quavabex.kfzvnig.training.bean.TrainBean;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class ListFragment extends BaseFragment implements XUtilsUtil.GetDataCallback{
    private int type = 0;

    private RecyclerView recyclerView;
    private int indexPage = 1;

    private TrainRecycleViewAdapter trainRecycleViewAdapter;
    private MultiStateView mMultiStateView;

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.frament_recycle, container, false);
        recyclerView = view.findViewById(R.id.recycle_att_change);
        mMultiStateView = view.findViewById(R.id.mMultiStateView);
        return view;
    }

    @Override
    public void configViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set on this fragment; type defaults to 0 when the key is absent.
        type = getArguments().getInt("type", 0);

    }

    @Override
    public void attachView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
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
        });
        // The adapter starts without data; page 1 supplies it through setNewData.
        trainRecycleViewAdapter = new TrainRecycleViewAdapter(null, DesityUtil.getscreenWidth(getActivity()));
        trainRecycleViewAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, OrganizationHomeActivity.class);
            // The tapped entry's id is passed so the opened screen can load that organization.
            intent.putExtra("id", ((TrainBean) trainRecycleViewAdapter.getData().get(position)).getId());
            startActivity(intent);
        });
        recyclerView.setAdapter(trainRecycleViewAdapter);
        trainRecycleViewAdapter.setOnLoadMoreListener(() -> {
            indexPage++;
            getChangeData();
        }, recyclerView);
        // Unlike the score screen, load-more is enabled from the start.
        trainRecycleViewAdapter.setEnableLoadMore(true);

    }

    @Override
    public void initDatas() {
        mMultiStateView.setOnErrorClickListener(v -> {
            indexPage = 1;
            getChangeData();
        });

        mMultiStateView.setOnEmptyClickListener(v -> {
            indexPage = 1;
            getChangeData();
        });

        getChangeData();
    }

    @Override
    public void success(String result) {
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            // A nonzero status goes through failed, so a later page is rolled back the same way.
            if (jsonObject.containsKey("status") && 0 == jsonObject.getIntValue("status")) {
                List<TrainBean> masterBeen = null;
                // Without masterModel the list stays null, and setData shows the empty view or
                // ends loading. A present but null array throws and lands in the catch.
                if (jsonObject.containsKey("masterModel")) {
                    masterBeen = JSON.parseArray(jsonObject.getJSONArray("masterModel").toJSONString(), TrainBean.class);
                }
                setData(indexPage == 1 ? true : false, masterBeen);
            } else {
                failed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error shows the empty view on page 1 and ends load-more on later pages.
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                trainRecycleViewAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void failed(String... msg) {
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            // This undoes the load-more increment so the same page is asked for again. For
            // example, page 2 fails, indexPage becomes 1, and the next scroll retries page 2.
            indexPage--;
            trainRecycleViewAdapter.loadMoreFail();
        }
        Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    private void getChangeData() {
        // LOADING is shown only for page 1, so the list stays visible while more pages load.
        if (indexPage == 1) {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        Map<String, Object> params = new HashMap<>();
        // The position is sent as "longitude|latitude" from the application-wide values.
        params.put("position", SoftApplication.Longitude + "|" + SoftApplication.Latitude);
        params.put("pageIndex", indexPage);
        params.put("type", type);
        XUtilsUtil.get("https://webapi.example/api/MasterInfo/GetShowCourseList", params, this);
    }

    /**
     * 设置可以加载数据和更多数据的提示
     *
     * @param isReFresh 是否是刷新
     * @param masterBeen 返回的数据
     */
    private void setData(boolean isReFresh, List masterBeen) {
        if (masterBeen == null) {
            if (indexPage == 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                trainRecycleViewAdapter.loadMoreEnd(false);
            }
            return;
        }
        if (isReFresh) {
            // An empty first page shows the empty view, whose click listener reloads page 1.
            if (masterBeen.size() < 1) {
                mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            } else {
                trainRecycleViewAdapter.setNewData(masterBeen);
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            }
        } else {
            // A later page larger than PAGECOUNT is not appended.
            if (ConfigurationUtil.PAGECOUNT >= masterBeen.size()) {
                trainRecycleViewAdapter.addData(masterBeen);
            }
        }

        // A page shorter than PAGECOUNT ends loading. With a page size of 10, 4 rows end it and 10
        // keep it open.
        if (ConfigurationUtil.PAGECOUNT > masterBeen.size()) {
            trainRecycleViewAdapter.loadMoreEnd(isReFresh);
        } else {
            trainRecycleViewAdapter.loadMoreComplete();
        }

    }

    @Override
    public void reFreshPage() {
        super.reFreshPage();
        // Nothing is requested before the views exist.
        if (null == mMultiStateView)
            return;
        indexPage = 1;
        getChangeData();
    }

}
