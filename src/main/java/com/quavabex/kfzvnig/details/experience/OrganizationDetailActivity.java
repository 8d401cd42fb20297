/*
 * Loads one organization's details, selected by an id passed in the Intent, and fills a scrolling
 * page with them. initData sends a single request carrying that id and the stored position;
 * success then fills the logo, name, introduction (with a "more" link), license entries, an image
 * grid, tags and a campus list, and hides any section whose data is empty. initView has to run
 * before initData because success writes into the views and into schoolAdapter, which initView
 * creates. A non-zero status or a failed request shows the error view, and tapping it calls
 * initData again.
 */
package com.quavabex.kfzvnig.details.experience;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.SoftApplication;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.utils.ImageUtils;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 体验师介绍 机构详情
 */
public class OrganizationDetailActivity extends BaseActivity implements XUtilsUtil.GetDataCallback, View.OnClickListener {
    private MultiStateView mMultiStateView;
    private ImageButton mBtnBack;
    private ImageView mImgLogo;
    private TextView mTvOrganizationName;
    private TextView mTvContent;
    private TextView mTvMore;
    private FloatingActionButton mFabTop;

    private LabelsView mLabels;
    private RecyclerView mRecyclerViewEnvironment;
    private RecyclerView mRecyclerViewXiaoqu;
    private NestedScrollView mNestedScrollView;
    private TextView tv_businesslicense;
    private TextView tv_schoollicense;
    private TextView tv_title;
    TextView tv_environment_num;
    TextView tv_environment;
    TextView tv_xiaoqu;
    private TextView tv_environment_more;

    //体验机构
    String id;
    //适配器
    SchoolAdapter schoolAdapter;
    /**
     * Created in success only when "listimg" has entries; the environment "more" link calls
     * setExpand on it.
     */
    MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_detail);

        // The only input the request needs; it is sent as "id".
        id = getIntent().getStringExtra("id");

        initView();
        initData();
    }

    /**
     * 请求网络
     */
    private void initData() {
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        Map map = new HashMap<>();
        map.put("id", id);
        // Position is sent as one string, longitude then latitude, joined by "|", for example
        // "116.3|39.9".
        map.put("position", SoftApplication.Longitude + "|" + SoftApplication.Latitude);
        XUtilsUtil.get("https://webapi.studyhub.example/api/MasterInfo/GetMasterDetail", map, this);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("机构详情");
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Tapping the error view repeats the whole request.
        mMultiStateView.setOnErrorClickListener((view) -> initData());
        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);

        mImgLogo = (ImageView) findViewById(R.id.img_logo);
        mTvOrganizationName = (TextView) findViewById(R.id.tv_organization_name);
        mLabels = (LabelsView) findViewById(R.id.labels);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvMore = (TextView) findViewById(R.id.tv_more);
        tv_environment_more = (TextView) findViewById(R.id.tv_environment_more);
        tv_businesslicense = (TextView) findViewById(R.id.tv_businesslicense);
        tv_schoollicense = (TextView) findViewById(R.id.tv_schoollicense);

        mTvMore.setOnClickListener(this);
        tv_environment_more.setOnClickListener(this);

        mRecyclerViewXiaoqu = (RecyclerView) findViewById(R.id.recyclerView_xiaoqu);
        mRecyclerViewEnvironment = (RecyclerView) findViewById(R.id.recyclerView_environment);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        mFabTop = (FloatingActionButton) findViewById(R.id.fab_top);

        tv_environment_num = (TextView) findViewById(R.id.tv_environment_num);
        tv_xiaoqu = (TextView) findViewById(R.id.tv_xiaoqu);
        tv_environment = (TextView) findViewById(R.id.tv_environment);

        mFabTop.setOnClickListener(this);

        mRecyclerViewXiaoqu.setHasFixedSize(true);
        mRecyclerViewXiaoqu.setNestedScrollingEnabled(false);
        mRecyclerViewXiaoqu.addItemDecoration(new UniversalItemDecoration() {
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
        // Starts empty and is filled by setNewData in success; a tap opens
        // OrganizationHomeActivity with that campus's "id".
        schoolAdapter = new SchoolAdapter(null);
        mRecyclerViewXiaoqu.setAdapter(schoolAdapter);
        schoolAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(context, OrganizationHomeActivity.class);
            intent.putExtra("id", schoolAdapter.getData().get(position).getString("id"));
            startActivity(intent);
        });


        // Three columns, so the nine-image cap in MyAdapter fills three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mRecyclerViewEnvironment.getContext(), 3);
        mRecyclerViewEnvironment.setLayoutManager(gridLayoutManager);

        mRecyclerViewEnvironment.setHasFixedSize(true);
        // Both lists sit inside the NestedScrollView, so their own nested scrolling is turned off
        // and the outer view does the scrolling.
        mRecyclerViewEnvironment.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * 请求网络，获取数据，完成界面展示
     *
     * @param result
     */
    @Override
    public void success(String result) {
        JSONObject object = JSON.parseObject(result);
        int status = object.getIntValue("status");
        // A nonzero status shows the error view and the server's message and returns before any
        // view is filled.
        if (status != 0) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
            return;
        }
        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        // All single-value fields (logo, name, introduction, licenses, tags) come from this nested
        // object; the image and campus arrays are read from the top level.
        JSONObject masterInfo = object.getJSONObject("masterInfo");

        //1. logo
        ImageUtils.loadRoundImg(mImgLogo, masterInfo.getString("logo")
                , R.mipmap.ic_collage_def
                , R.mipmap.ic_collage_def, 5);
        //2. 组织机构的名称
        mTvOrganizationName.setText(masterInfo.getString("name"));
        //3.机构简介
        mTvContent.setText(masterInfo.getString("introduction"));
        // Ellipsis can only be measured after layout, so the check waits for the next global
        // layout and removes its listener first so it runs once.
        mTvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //判断是否是...
                int i = mTvContent.getLayout().getEllipsisCount(mTvContent.getLineCount() - 1);
                mTvMore.setVisibility(i > 0 ? View.VISIBLE : View.INVISIBLE);

            }
        });

        //2. 查看电子营业执照
        if (TextUtils.isEmpty(masterInfo.getString("businesslicensephoto"))) {
            tv_businesslicense.setVisibility(View.GONE);
        }
        //3.查看电子办学许可证
        if (TextUtils.isEmpty(masterInfo.getString("schoollicensephoto"))) {
            tv_schoollicense.setVisibility(View.GONE);
        }

        //4. 机构 展示环境 图片
        JSONArray listimg = object.getJSONArray("listimg");
        if(listimg!=null && listimg.size()>0){
            List<String> listForUrl = new ArrayList<>();
            List<LocalMedia> listForLocalMedia = new ArrayList<>();
            // Each entry's "originalpath" feeds both the grid's URL list and a LocalMedia record
            // that serves as path, crop path and compressed path for the preview.
            for (int i = 0; i < listimg.size(); i++) {
                JSONObject object1 = listimg.getJSONObject(i);
                // 链接
                listForUrl.add(object1.getString("originalpath"));
                LocalMedia localMedia = new LocalMedia();
                localMedia.setCompressed(false);
                localMedia.setPath(object1.getString("originalpath"));
                localMedia.setCutPath(object1.getString("originalpath"));
                localMedia.setCompressPath(object1.getString("originalpath"));
                localMedia.setPictureType(PictureMimeType.createImageType(object1.getString("originalpath")));
                listForLocalMedia.add(localMedia);
            }
            myAdapter = new MyAdapter(listForUrl);

            // Grid position i matches listForLocalMedia index i because both lists are built in
            // the same loop, so the preview opens on the tapped image.
            myAdapter.setOnItemClickListener((adapter, view, position) -> {
                //点击图片，预览图片
                PictureSelector.create(OrganizationDetailActivity.this)
                        .themeStyle(R.style.picture_white_style)
                        .openExternalPreview(position, listForLocalMedia);
            });
            mRecyclerViewEnvironment.setAdapter(myAdapter);

            // 展示图片数量
            tv_environment_num.setText("("+listForUrl.size()+"张)");
            // With nine or fewer images the grid already shows them all, so the "more" link is
            // hidden.
            if(listForUrl.size()<=9){
                tv_environment_more.setVisibility(View.GONE);
            }
        }else{
            // With no images the whole environment section (grid, title and "more" link) is
            // hidden.
            mRecyclerViewEnvironment.setVisibility(View.GONE);
            tv_environment_more.setVisibility(View.GONE);
            tv_environment.setVisibility(View.GONE);
        }


        //5.标签
        String tags = masterInfo.getString("tags");
        if (!TextUtils.isEmpty(tags)) {
            // Tags arrive as one comma-separated string; "a,b,c" becomes three labels.
            String[] split = tags.split(",");
            mLabels.setLabels(Arrays.asList(split));
        } else {
            mLabels.setVisibility(View.GONE);
        }

        //6.查看校区
        JSONArray schoollist = object.getJSONArray("schoollist");
        // Array entries are copied into a list of JSONObject so SchoolAdapter can read each
        // campus's fields by key.
        if(schoollist!=null && schoollist.size()>0){
            List<JSONObject> data = new ArrayList<>();
            for (int i = 0; i < schoollist.size(); i++) {
                data.add(schoollist.getJSONObject(i));
            }
            schoolAdapter.setNewData(data);
        }else{
            tv_xiaoqu.setVisibility(View.GONE);
            mRecyclerViewXiaoqu.setVisibility(View.GONE);
        }
    }

    //数据加载失败
    @Override
    public void failed(String... strings) {
        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    //取消
    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    //控件点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:  //返回
                finish();
                break;
            case R.id.fab_top:
                mNestedScrollView.scrollTo(0, 0);
                break;
            case R.id.tv_more:
                // 查看更多
                mTvContent.setMaxLines(Integer.MAX_VALUE);
                mTvMore.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_environment_more:
                // 查看更多
                myAdapter.setExpand(true);
                tv_environment_more.setVisibility(View.GONE);
                break;
        }
    }

    //区域
    private class SchoolAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        SchoolAdapter(List<JSONObject> data) {
            super(R.layout.item_organization_detail_school, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            ImageView imageView = helper.getView(R.id.img_logo);
            TextView tv_title = helper.getView(R.id.tv_title);
            TextView tv_subtitle = helper.getView(R.id.tv_subtitle);

            tv_title.setText(item.getString("name"));
            // Builds the line as location, " | ", "距您" and the distance, for example "Haidian |
            // 距您2km".
            tv_subtitle.setText(item.getString("location") + " | " + "距您" + item.getString("distance"));
            ImageUtils.loadRoundImg(imageView,item.getString("logo"), R.mipmap.ic_collage_def,R.mipmap.ic_collage_def,5);
        }
    }

    /**
     * 图片
     */
    private class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * False keeps the grid at nine images; setExpand(true) shows all of them.
         */
        private boolean expand = false;
        MyAdapter(List<String> data) {
            super(R.layout.item_organization_detail_img, data);
        }
        void setExpand(boolean expand){
            this.expand = expand;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imgView = helper.getView(R.id.imgView);
            ImageUtils.loadRoundImg(imgView,item,5);
        }

        // 未展开时最多显示9张
        @Override
        public int getItemCount() {
            // Examples: 12 images with expand off give 9 and with it on give 12; 5 images give 5
            // either way.
            if(expand && getData().size()>9){
                return super.getItemCount();
            }
            return Math.min(getData().size(), 9);
        }
    }
}
