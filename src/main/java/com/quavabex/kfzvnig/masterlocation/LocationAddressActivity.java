/*
 * Lets the user pick a place, either from points of interest near the current position or from
 * keyword suggestions, and stores it in SoftApplication's PoiName, Latitude and Longitude. On
 * start it registers a receiver for "actiongaodelocationkey" broadcasts, warns when GPS is off,
 * reads the "type" and "tableId" extras, and starts GaoDe location if permission is already held.
 * Each broadcast triggers an AMap POI search around the stored coordinates, which fills the nearby
 * list. Typing runs an input-tips query that fills a separate search list. Choosing an item, or
 * pressing OK, either opens MasterActivity with the table bean or, when type is 1, returns PoiName
 * as the result and closes.
 */
package com.quavabex.kfzvnig.masterlocation;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.masterlocation.adapter.EdLocationAdapter;
import com.quavabex.kfzvnig.masterlocation.adapter.RefreshLocationAdapter;
import com.quavabex.kfzvnig.training.bean.TableBean;
import com.quavabex.kfzvnig.utils.ConfigurationUtil;
import com.quavabex.kfzvnig.utils.GaoDeLocationUtil;
import com.quavabex.kfzvnig.utils.PermissionUtil;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.EasyPermissions;

@ContentView(R.layout.activity_location_address)
public class LocationAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener {
    private Context mContext = this;
    @ViewInject(R.id.recycle_refresh_result)
    private RecyclerView recycle_refresh_result;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private RefreshLocationAdapter refreshLocationAdapter;
    /**
     * Backs refreshLocationAdapter. It is created once and then cleared and refilled in place, so
     * the adapter keeps seeing the same list.
     */
    private ArrayList<PoiItem> showRefreshPoiTtem;
    @ViewInject(R.id.lila_this)
    private LinearLayout lila_this;
    @ViewInject(R.id.et_search)
    private EditText et_search;
    /**
     * The trimmed search text, used as the keyword in edKey.
     */
    private String edkey = "";
    @ViewInject(R.id.ib_refresh_location)
    private ImageButton ib_refresh_location;
    @ViewInject(R.id.lila_refresh_location)
    private LinearLayout lila_refresh_location;
    @ViewInject(R.id.tv_refresh_show)
    private TextView tv_refresh_show;
    /**
     * Set from the "type" extra in initData. The value 1 makes every selection return a result to
     * the caller; any other value opens MasterActivity instead.
     */
    private int type = 0;
    @ViewInject(R.id.multiStateView)
    private MultiStateView multiStateView;
    @ViewInject(R.id.recycle_search_result)
    private RecyclerView recycle_search_result;
    @ViewInject(R.id.lila_nearby)
    private LinearLayout lila_nearby;
    private EdLocationAdapter edLocationAdapter;
    /**
     * Backs edLocationAdapter and, like the nearby list, is only ever cleared and refilled in
     * place.
     */
    private ArrayList<Tip> showEdSearchPoiTtem;
    /**
     * Read from the "tableId" extra and passed on under the same key when MasterActivity is
     * opened.
     */
    private TableBean tableBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 返回
     */
    @Event(R.id.fl_back)
    private void backOnclick(View view) {
        finish();
    }

    /**
     * 定位
     */
    @Event(R.id.lila_refresh_location)
    private void refreshOnclick(View view) {
        // Spins the refresh icon one full turn over 2000 ms as feedback, whether or not location
        // can start.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ib_refresh_location, "rotation", 0f, 360f);
        objectAnimator.setDuration(2000);
        objectAnimator.start();

        if (PermissionUtil.checkPermission(this, ConfigurationUtil.locationPer)) {
            //已有定位权限，开始定位
            GaoDeLocationUtil.GaoDeLocation(getApplicationContext(), true);
        } else {
            // Request code 1 is the one onRequestPermissionsResult handles.
            PermissionUtil.requestPermission(this, "通过定位获取周边机构", 1, ConfigurationUtil.locationPer);
        }
    }

    /**
     * 完成
     */
    @Event(R.id.tv_ok)
    private void refreshAdressOnclick(View view) {
        // OK does not change the stored place: with type 1 it returns whatever PoiName currently
        // holds, otherwise it opens MasterActivity.
        if (type != 1) {
            Intent intentTableList = new Intent(mContext, MasterActivity.class);
            intentTableList.putExtra("tableId", tableBean);
            startActivity(intentTableList);
        } else {
            Intent intent=new Intent();
            intent.putExtra("PoiName",SoftApplication.PoiName.getValue());
            // Result code 1 carries the chosen name under "PoiName".
            setResult(1,intent);
        }
        finish();
    }

    private void initView() {
        IntentFilter intentFilter = new IntentFilter("actiongaodelocationkey");
        // Registered here and unregistered in onDestroy. Android reports a leaked receiver if the
        // pair is broken.
        registerReceiver(broadcastReceiver, intentFilter);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "  park " stores "park", shows the search list, hides the
                // current-location and nearby sections, and requests tips. Clearing the field, or
                // leaving only spaces, restores both sections without sending a request.
                edkey = s.toString().trim();

                if (!TextUtils.isEmpty(edkey)) {
                    recycle_search_result.setVisibility(View.VISIBLE);
                    lila_this.setVisibility(View.GONE);
                    lila_nearby.setVisibility(View.GONE);
                    edKey();
                } else {
                    recycle_search_result.setVisibility(View.GONE);
                    lila_this.setVisibility(View.VISIBLE);
                    lila_nearby.setVisibility(View.VISIBLE);
                }
            }
        });

        if (showRefreshPoiTtem == null) {
            showRefreshPoiTtem = new ArrayList<>();
        }

        if (showEdSearchPoiTtem == null) {
            showEdSearchPoiTtem = new ArrayList<>();
        }

        recycle_search_result.setHasFixedSize(true);
        recycle_search_result.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_search_result.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                // Every item gets a 1-unit divider on each side, drawn in the divider color.
                decoration.top = 1;
                decoration.bottom = 1;
                decoration.left = 1;
                decoration.right = 1;
                decoration.decorationColor = ContextCompat.getColor(getApplicationContext(), R.color.divider);
                return decoration;
            }
        });
        edLocationAdapter = new EdLocationAdapter(showEdSearchPoiTtem);
        recycle_search_result.setAdapter(edLocationAdapter);
        edLocationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Tip tip = showEdSearchPoiTtem.get(position);

                LatLonPoint latLonPoint = tip.getPoint();
                // A tip without coordinates is ignored: nothing is stored and the screen stays
                // open.
                if (latLonPoint == null) {
                    return;
                }
                //记录选中的位置
                SoftApplication.PoiName.setValue(tip.getName());
                // The coordinates are stored globally, and selectNearby later reads them as the
                // search center.
                SoftApplication.Latitude = latLonPoint.getLatitude();
                SoftApplication.Longitude = latLonPoint.getLongitude();

                if (type != 1){
                    Intent intentTableList = new Intent(mContext, MasterActivity.class);
                    intentTableList.putExtra("tableId", tableBean);
                    startActivity(intentTableList);
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("PoiName",SoftApplication.PoiName.getValue());
                    setResult(1,intent);
                }

                finish();
            }
        });

        recycle_refresh_result.setHasFixedSize(true);
        recycle_refresh_result.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_refresh_result.addItemDecoration(new UniversalItemDecoration() {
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
        refreshLocationAdapter = new RefreshLocationAdapter(showRefreshPoiTtem);
        recycle_refresh_result.setAdapter(refreshLocationAdapter);
        refreshLocationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PoiItem poiItem = showRefreshPoiTtem.get(position);

                SoftApplication.PoiName.setValue(poiItem.getTitle());
                LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                // No null check on the point here, unlike the tip list.
                SoftApplication.Latitude = latLonPoint.getLatitude();
                SoftApplication.Longitude = latLonPoint.getLongitude();

                if (type != 1){
                    Intent intentTableList = new Intent(mContext, MasterActivity.class);
                    intentTableList.putExtra("tableId", tableBean);
                    startActivity(intentTableList);
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("PoiName",SoftApplication.PoiName.getValue());
                    setResult(1,intent);
                }
                finish();
            }
        });
    }

    private void initData() {
        // The GPS warning does not stop setup: the extras are still read and location is still
        // attempted afterwards.
        if (!GaoDeLocationUtil.isOPen(mContext)) {
            tv_refresh_show.setText("未知位置");
            MessageDialog.show(this, "提示", "请打开GPS定位", "设置", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    baseDialog.doDismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    return true;
                }
            });
        }

        // Defaults to 0 when the extra is absent, which selects the MasterActivity path.
        type = getIntent().getIntExtra("type", 0);
        tableBean = (TableBean) getIntent().getSerializableExtra("tableId");

        //检查定位权限
        if (PermissionUtil.checkPermission(this, ConfigurationUtil.locationPer)) {
            //已有定位权限，开始定位
            GaoDeLocationUtil.GaoDeLocation(getApplicationContext(), true);
        } else {
            PermissionUtil.requestPermission(this, "通过定位获取周边机构", 1, ConfigurationUtil.locationPer);
        }

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A failed search or a null result leaves the current nearby list unchanged.
        if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null) {
            return;
        }
        if (showRefreshPoiTtem != null) {
            if (showRefreshPoiTtem.size() > 0) {
                showRefreshPoiTtem.clear();
            }
            // Replaces the old entries with the new page, which holds at most 20 items as set in
            // selectNearby.
            showRefreshPoiTtem.addAll(poiResult.getPois());
        }
        refreshLocationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 使用高德搜索指定经纬度的信息
     */
    private void selectNearby() {
        // The keyword is empty, so the search matches by POI type within the given city code and
        // the bound set below.
        query = new PoiSearch.Query("", "风景名胜|商务住宅|政府机构及社会团体|交通设施服务|公司企业|道路附属设置|地名地址信息", "0371");//第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域
        query.setPageSize(20);// 设置每页最多返回多少条poiitem

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // The search is centered on SoftApplication.Latitude/Longitude with radius 1000, so it
        // depends on those fields having been set before it runs.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(SoftApplication.Latitude, SoftApplication.Longitude), 1000));
        // The result arrives in onPoiSearched.
        poiSearch.searchPOIAsyn();//异步搜索
    }

    /**
     * 关键字搜索
     */
    private void edKey() {
        InputtipsQuery inputtipsQuery = new InputtipsQuery(edkey, "0371");
        // Restricts suggestions to the city code given in the query.
        inputtipsQuery.setCityLimit(true);
        Inputtips inputtips = new Inputtips(this, inputtipsQuery);
        inputtips.setInputtipsListener(this);
        // The tips arrive in onGetInputtips.
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // A failed request or a null list keeps the previous suggestions.
        if (i != AMapException.CODE_AMAP_SUCCESS || list == null) {
            return;
        }
        if (showEdSearchPoiTtem != null) {
            if (showEdSearchPoiTtem.size() > 0) {
                showEdSearchPoiTtem.clear();
            }
            showEdSearchPoiTtem.addAll(list);
        }
        edLocationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, then handles request code 1 here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        switch (requestCode) {
            case 1:
                // Only the first grant result is checked. Granting it simulates a click on the
                // refresh row, which reruns refreshOnclick, the animation and the location start.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    JpushUtil.showToast("用户授权成功,请手动开启定位权限后，重新定位", getApplicationContext());
                    lila_refresh_location.performClick();
                } else {
                    JpushUtil.showToast("没有定位权限将无法获取附近信息", getApplicationContext());
                }
                break;
            default:
        }
    }

    /**
     * Reacts to location broadcasts: it shows the current PoiName and starts a nearby POI search.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Parcelable parcelables = intent.getParcelableExtra("data");
            // Compares the parcel extra with an empty string and runs the update only when they
            // differ.
            if (!parcelables.equals("")) {
                AMapLocation aMapLocation = intent.getParcelableExtra("data");

                tv_refresh_show.setText(SoftApplication.PoiName.getValue());
                selectNearby();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }
}
