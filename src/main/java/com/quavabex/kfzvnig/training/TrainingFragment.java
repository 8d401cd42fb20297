/*
 * Builds a training screen with an ad banner, a five-column category grid, a location header and
 * two tabbed list pages that share one pull-to-refresh. getContentView binds the views, attachView
 * wires the listeners and the pager, and initDatas fills the screen from two HTTP requests and
 * watches the shared PoiName location value. Banner page changes and clicks report statistics by
 * banner id. A click opens either a native activity named in the response or a web page. A
 * pull-to-refresh re-fetches both requests and reloads only the selected tab, while a new location
 * reloads both tabs.
 */
package com.quavabex.kfzvnig.training;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseFragment;
import com.quavabex.kfzvnig.home.adapter.MyPagerAdapter;
import com.quavabex.kfzvnig.home.bean.BannerBean;
import com.quavabex.kfzvnig.home.bean.NativeBean;
import com.quavabex.kfzvnig.jpush.JpushUtil;
import com.quavabex.kfzvnig.masterlocation.CategoryAllActivity;
import com.quavabex.kfzvnig.masterlocation.LocationAddressActivity;
import com.quavabex.kfzvnig.masterlocation.MasterActivity;
import com.quavabex.kfzvnig.search.SearchActivity;
import com.quavabex.kfzvnig.training.adapter.TableAdapter;
import com.quavabex.kfzvnig.training.bean.TableBean;
import com.quavabex.kfzvnig.training.bean.TrainBannerBean;
import com.quavabex.kfzvnig.utils.AdventStatisticsUtil;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.GaoDeLocationUtil;
import com.quavabex.kfzvnig.utils.LoginUtil;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.GlideImageLoader;
import com.quavabex.kfzvnig.view.ItemOffsetDecoration;
import com.quavabex.kfzvnig.webView.WebViewActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements OnBannerListener so the banner's clicks land in OnBannerClick, and OnClickListener so
 * the search row lands in onClick.
 */
public class TrainingFragment extends BaseFragment implements OnBannerListener, View.OnClickListener {

    private LinearLayout lila_search;
    private RecyclerView recycle_table;
    private Banner banner;
    private TextView tv_location;
    private LinearLayout lila_location;
    /**
     * Backs the category grid and is replaced as a whole by getmasterdictData, which always
     * appends an "all" entry at the end; the click listener reads this field, so it must stay the
     * list the adapter currently shows.
     */
    private List<TableBean> tableBeans;
    /**
     * Stays null until a banner response carries a "list", and keeps its old contents if a later
     * response lacks one. Banner positions index straight into it, so one image per bean is
     * assumed whenever it is non-empty.
     */
    private List<BannerBean> bannerBeans;
    private TableAdapter tableAdapter;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    private ViewPager viewpager;
    /**
     * Holds the tab pages in tab order, so a TabLayout position doubles as an index here when
     * refreshing.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void configViews() {

    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training,container,false);

        lila_search = (LinearLayout) view.findViewById(R.id.lila_search);
        recycle_table = (RecyclerView) view.findViewById(R.id.recycle_table);
        banner = (Banner)view.findViewById(R.id.banner);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        lila_location = (LinearLayout) view.findViewById(R.id.lila_location);
        appBarLayout = view.findViewById(R.id.appbar);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewpager = view.findViewById(R.id.viewpager);
        swipeRefreshLayout = view.findViewById(R.id.swipelayout);
        // Tints the refresh spinner with the app accent colour.
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));

        return view;
    }

    @Override
    public void attachView() {

        // With GPS off, a dialog offers to open the system location-source settings; the screen is
        // still built either way.
        if(GaoDeLocationUtil.isOPen(getActivity())){
        }else{
            MessageDialog.show((AppCompatActivity) getActivity(), "提示", "请打开GPS定位", "设置", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    baseDialog.doDismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getActivity().startActivity(intent);
                    return true;
                }
            });
        }

        // The first tab is given type 2 and the second type 1, in the same order as the titles
        // below.
        ListFragment fragment1 = new ListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type",2);
        fragment1.setArguments(bundle1);
        mFragments.add(fragment1);

        ListFragment fragment2 = new ListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type",1);
        fragment2.setArguments(bundle2);
        mFragments.add(fragment2);

        ArrayList<String> titles = new ArrayList<>();
        titles.add("热门机构");
        titles.add("附近机构");
        // With only two pages, a limit of 1 keeps both tab fragments alive while either is shown.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager(),mFragments,titles));

        tabLayout.setupWithViewPager(viewpager);

        // The selected page index is used as an index into bannerBeans, so a view statistic (kind
        // 1) is recorded only while this fragment is visible, the banner is on screen and real
        // banner data exists.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //页面滑动时(播放图片)，判断是否在显示该页面
                if(isVisible()){
                    //判断是否是在展示轮播图
                    if(DesityUtil.isInScreen(getActivity(),banner)&& bannerBeans!=null && bannerBeans.size()>0){
                        //在展示轮播图，则展示状态记录
                        AdventStatisticsUtil.statistics(bannerBeans.get(i).getId(),1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // The offset is 0 when the app bar is fully expanded and negative once it starts to
        // collapse, so pull-to-refresh is enabled only at the top and does not fight with
        // scrolling the bar.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if(i>=0){
                    swipeRefreshLayout.setEnabled(true);
                }else{
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });



        tableBeans = new ArrayList<>();
        // Five tiles per row; with nine server categories plus the added "all" tile the grid fills
        // exactly two rows.
        recycle_table.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.margin5);
        // The guard stops a second decoration, which would double the item spacing, if attachView
        // runs again on the same RecyclerView.
        if(recycle_table.getItemDecorationCount()==0) {
            recycle_table.addItemDecoration(itemDecoration);
        }
        tableAdapter = new TableAdapter(tableBeans);

        // The tile with id "all" opens the full category list, and any other tile opens the master
        // list. Both get the whole TableBean as the "tableId" extra, so the bean must be
        // serialisable into an Intent.
        tableAdapter.setOnItemClickListener((adapter, view, position) -> {
            if(tableBeans.get(position).getId().equals("all")){
                Intent intent=new Intent(getActivity(),CategoryAllActivity.class);
                intent.putExtra("tableId",tableBeans.get(position));
                startActivity(intent);
            }else{
                Intent intent=new Intent(getActivity(),MasterActivity.class);
                intent.putExtra("tableId",tableBeans.get(position));
                startActivity(intent);
            }
        });
        recycle_table.setAdapter(tableAdapter);



        lila_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,LocationAddressActivity.class);
                startActivity(intent);
            }
        });

        //显示当前地址
        if(TextUtils.isEmpty(SoftApplication.PoiName.getValue())){
            // Shows a placeholder label until a POI name has been set.
            tv_location.setText("未知位置");
        }else{
            tv_location.setText(SoftApplication.PoiName.getValue());
        }


        lila_search.setOnClickListener(this);

        // Pull-to-refresh reloads the banner and categories, then reloads only the tab page at the
        // selected position. The spinner is stopped only by getmasterdictData's callbacks.
        swipeRefreshLayout.setOnRefreshListener(()->{
            getadvents_url();
            getmasterdictData();
            ((BaseFragment) mFragments.get(tabLayout.getSelectedTabPosition())).reFreshPage();
        });

    }

    @Override
    public void initDatas() {
        // Both requests run on first load; their callbacks fill the banner and the grid
        // independently, in any order.
        getadvents_url();
        getmasterdictData();
        //动态更改地址
        SoftApplication.PoiName.observe(this,s->{
            // The observer is tied to this fragment's lifecycle. Only a non-empty name updates the
            // label and makes both tab pages reload for the new location.
            if (!TextUtils.isEmpty(s)){
                if(TextUtils.isEmpty(SoftApplication.PoiName.getValue())){
                    tv_location.setText("未知位置");
                }else{
                    tv_location.setText(SoftApplication.PoiName.getValue());
                }
                for (Fragment fragment : mFragments) {
                    ((BaseFragment) fragment).reFreshPage();
                }
            }
        });
    }


    /**
     * Requests banners with type "2". On a successful response, either the server images or one
     * default image are handed to the banner, and the banner is restarted.
     */
    public void getadvents_url(){
        Map<String,Object> map=new HashMap<>();
        map.put("type","2");
        XUtilsUtil.get("https://api.example/api/AdventInfo/GetBannerlist", map, new XUtilsUtil.GetDataCallback() {
            @Override
            public void success(String s) {
                try {
                    JSONObject json = JSON.parseObject(s);
                    // Only a status of 0 counts as success; any other status leaves the banner
                    // unchanged.
                    if(json.containsKey("status")&&json.getIntValue("status")==0){
                        if(json.containsKey("list")&&!TextUtils.isEmpty(json.getString("list"))){
                            bannerBeans=JSON.parseArray(json.getJSONArray("list").toJSONString(),BannerBean.class);
                        }

                        // Example: three beans give three image URLs in server order. No beans
                        // give a single default image, which OnBannerClick then ignores because
                        // bannerBeans is empty.
                        List<String> urlList=new ArrayList<>();
                        if(bannerBeans!=null && bannerBeans.size()>0){
                            for (BannerBean bean : bannerBeans) {
                                urlList.add(bean.getImage());
                            }
                        }else{
                            //没有轮播图时显示默认图片
                            TrainBannerBean bean2 = new TrainBannerBean();
                            bean2.setgImages("http://assets.example/upload/201906/28/201906281114032213.png");
                            urlList.add(bean2.getgImages());
                        }

                        // Restarting with a new list replaces the images, so refreshing does not
                        // stack duplicates.
                        banner.setImages(urlList)
                                .setImageLoader(new GlideImageLoader())
                                .setOnBannerListener(TrainingFragment.this)
                                .start();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String... s) {
                // On failure, only a toast is shown; the previous banner images stay in place.
                Toast.makeText(mContext,"数据加载失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void cancel(Callback.CancelledException cex) {

            }
        });
    }




    /**
     * Requests the category dictionary with no parameters and, on status 0 with a "dictslist",
     * replaces the grid contents.
     */
    public void getmasterdictData(){
        XUtilsUtil.get("https://api.example/api/Dict/GetMasterDict", null, new XUtilsUtil.GetDataCallback() {
            @Override
            public void success(String s) {
                // Runs before parsing, so the refresh spinner stops even when the status is
                // non-zero or the JSON cannot be parsed.
                swipeRefreshLayout.setRefreshing(false);
                try {
                    JSONObject json = JSON.parseObject(s);

                    if(json.containsKey("status")&&json.getIntValue("status")==0){
                        if(json.containsKey("dictslist")){
                            // The parsed list becomes the new field value, and the "all" tile is
                            // appended so it always sits last in the grid.
                            tableBeans=JSON.parseArray(json.getJSONArray("dictslist").toJSONString(),TableBean.class);
                            TableBean tableBean = new TableBean();
                            tableBean.setId("all");
                            tableBean.setDicname("全部分类");
                            tableBeans.add(tableBean);

                            // setNewData swaps the adapter onto the same list the click listener
                            // reads.
                            tableAdapter.setNewData(tableBeans);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String... s) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(mContext,"数据加载失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void cancel(Callback.CancelledException cex) {

            }
        });
    }



    /**
     * Position is the banner page index. The guard covers the case where only the default image is
     * showing and there is no bean to look up.
     */
    @Override
    public void OnBannerClick(int position) {
        if(bannerBeans==null || bannerBeans.size()==0){
            return;
        }
        //点击状态记录

        AdventStatisticsUtil.statistics(bannerBeans.get(position).getId(),2);

        String url = bannerBeans.get(position).getHref();
        NativeBean androidClass = bannerBeans.get(position).getAndroidClass();
        // A non-empty class name from the server takes precedence over the href. The class is
        // loaded by name, and each param/value pair becomes an Intent extra. An unknown class name
        // only prints the stack trace and opens nothing.
        if(androidClass!=null && !TextUtils.isEmpty(androidClass.getClassname())){
            try {
                List<NativeBean.ParamBean> paramsarr = androidClass.getParamsarr();
                Intent intent=new Intent(getActivity(), Class.forName(androidClass.getClassname()));
                if(paramsarr!=null && paramsarr.size()>0){
                    for (int i = 0; i < paramsarr.size(); i++) {
                        NativeBean.ParamBean paramBean = paramsarr.get(i);
                        intent.putExtra(paramBean.getParam(),paramBean.getParamValue());
                    }
                }
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else{
            // The web route needs both a non-empty href and a logged-in user; otherwise the click
            // does nothing after the statistic.
            if(TextUtils.isEmpty(url)){
                return;
            }
            if(!LoginUtil.isLogin(getActivity())){
                return;
            }
            Intent intent=new Intent(getActivity(),WebViewActivity.class);
            intent.putExtra("href",bannerBeans.get(position).getHref());
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void visibleChange(boolean visible) {
        super.visibleChange(visible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lila_search:
                //打开搜索页面
                Intent intent=new Intent(getActivity(),SearchActivity.class);
                // Passes position 1 to the search screen.
                intent.putExtra("position",1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Results are forwarded to EasyPermissions first, then request code 1 is handled here as the
     * location permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发给 EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
        /*requestCode就是权限请求时传入的值，方便归类处理*/
        if (requestCode == 1) {
            //gps定位
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only the first grant result is checked; when granted, location is started
                // through the application context.
                GaoDeLocationUtil.GaoDeLocation(getApplicationContext(),true);
            } else {
                // On denial, a toast tells the user that nearby information cannot be fetched
                // without location permission.
                JpushUtil.showToast("没有定位权限将无法获取附近信息",getApplicationContext());
            }
        }
    }


}
