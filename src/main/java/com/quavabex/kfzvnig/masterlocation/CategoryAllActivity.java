/*
 * Shows every category fetched from the server in a vertical list. onCreate first sets the title
 * and binds CategoryAllAdapter to showMasterFilterCategoryBean, then issues a GET through
 * XUtilsUtil with this activity as the callback. success parses the JSON, replaces the sub-items
 * of any category titled like this screen with one default entry, appends the result to the shown
 * list and refreshes the adapter. failed shows a toast, and cancel does nothing.
 */
package com.quavabex.kfzvnig.masterlocation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.masterlocation.adapter.CategoryAllAdapter;
import com.quavabex.kfzvnig.masterlocation.bean.MasterFilterCDBean;
import com.quavabex.kfzvnig.masterlocation.bean.MasterFilterCategoryBean;
import com.quavabex.kfzvnig.utils.DesityUtil;
import com.quavabex.kfzvnig.utils.XUtilsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类别信息
 * */
@ContentView(R.layout.activity_categoryall)
public class CategoryAllActivity extends BaseActivity implements XUtilsUtil.GetDataCallback {
    private Context context = this;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.recycle_category)
    private RecyclerView recycle_category;
    /**
     * Holds the parsed response. It starts empty, so a reply without "listdict" leaves the rewrite
     * loop and addAll with nothing to process.
     */
    private List<MasterFilterCategoryBean> masterFilterCategoryBeans = new ArrayList<>();
    /**
     * This is the same list instance handed to the adapter, so success must add into it, not
     * replace it, for notifyDataSetChanged to show the data.
     */
    private List<MasterFilterCategoryBean> showMasterFilterCategoryBean;
    private CategoryAllAdapter adapter;
    /**
     * Passed to the adapter, which uses it for its item layout.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initview must run before initdata, because the network callbacks use the adapter that
        // initview creates.
        initview();
        initdata();
    }

    /**
     * 返回
     * */
    @Event(R.id.fl_back)
    private void backOnclick(View view){
        finish();
    }

    private void initview() {
        tv_title.setText(R.string.master_category);

        if (showMasterFilterCategoryBean == null) {
            showMasterFilterCategoryBean = new ArrayList<>();
        }

        screenWidth = DesityUtil.getscreenWidth(this);

        recycle_category.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CategoryAllAdapter(showMasterFilterCategoryBean, screenWidth);
        recycle_category.setAdapter(adapter);
    }

    private void initdata() {
        getAllCates();
    }

    /**
     * 获取全部分类
     */
    private void getAllCates() {
        Map<String, String> params = null;
        String url = "https://api.example/api/Dict/GetAll";
        // This activity is the callback, so the reply arrives later in success, failed or cancel.
        XUtilsUtil.get(url, params, this);
    }

    @Override
    public void success(String result) {
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            // A reply without "status", or with any status other than 0, is ignored and the list
            // stays empty.
            if (jsonObject.containsKey("status")) {
                int status = jsonObject.getIntValue("status");
                if (status == 0) {

                    if (jsonObject.containsKey("listdict")&&jsonObject.getJSONArray("listdict")!=null) {
                        // The array is serialized back to text and parsed again as
                        // MasterFilterCategoryBean items, which replace the initial empty list.
                        masterFilterCategoryBeans = JSON.parseArray(jsonObject.getJSONArray("listdict").toJSONString(), MasterFilterCategoryBean.class);
                    }

                    //与类别标题同名的分类只保留一个默认子项
                    for (int i = 0; i < masterFilterCategoryBeans.size(); i++) {
                        // The match uses the same string resource as the screen title. A category
                        // whose title matches gets its dictlist replaced by one entry with an
                        // empty id and image URL, asid 0, a fixed pid and the category name. Every
                        // other category keeps the dictlist the server sent.
                        if (getString(R.string.master_category).equals(masterFilterCategoryBeans.get(i).getTitle())) {
                            List<MasterFilterCDBean> masterFilterCDBeans = new ArrayList<>();
                            MasterFilterCDBean singleCD = new MasterFilterCDBean();
                            singleCD.setId("");
                            singleCD.setAsid(0);
                            singleCD.setPid("tc0");
                            singleCD.setDicname(getString(R.string.master_category));
                            singleCD.setImgurl("");
                            masterFilterCDBeans.add(singleCD);
                            masterFilterCategoryBeans.get(i).setDictlist(masterFilterCDBeans);
                        }
                    }

                    // Appends without clearing, so each further successful call would add the
                    // categories a second time.
                    showMasterFilterCategoryBean.addAll(masterFilterCategoryBeans);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // A parse error is only printed. The shown list keeps whatever it already held.
            e.printStackTrace();
        }
    }

    @Override
    public void failed(String... strings) {
        Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
        // Calls the adapter's load-more switch after the failure toast.
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }
}
