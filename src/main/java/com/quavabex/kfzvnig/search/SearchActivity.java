/*
 * Runs a search screen with four tabbed result pages, a text box that fetches live suggestions
 * while typing, and a local database holding hot keywords and past searches. Typing sends a
 * suggestion request. Pressing the search key, tapping a suggestion, or a keyword chosen inside a
 * page sends a full-result request, saves the keyword to history and hides the suggestion overlay.
 * All three request kinds reply through one success method, which reads the getInterfaceType field
 * to decide how to parse the reply. Result counts are written into the tab titles and the parsed
 * result is pushed to every page; hot keywords are stored by page type and the pages are told to
 * reload them.
 */
package com.quavabex.kfzvnig.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.search.adapter.EdSearchAdapter;
import com.quavabex.kfzvnig.search.bean.EdSearchResultBean;
import com.quavabex.kfzvnig.search.bean.HistorySearchEditBean;
import com.quavabex.kfzvnig.search.bean.HotSearchBean;
import com.quavabex.kfzvnig.search.bean.SearchResultBean;
import com.quavabex.kfzvnig.utils.GsonUtil;
import com.quavabex.kfzvnig.utils.KeyBoardUtil;
import com.quavabex.kfzvnig.utils.NetWorkUtil;
import com.quavabex.kfzvnig.utils.UniversalItemDecoration;
import com.quavabex.kfzvnig.utils.XUtilsUtil;
import com.quavabex.kfzvnig.view.MultiStateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索界面
 */
@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity implements View.OnClickListener, XUtilsUtil.GetDataCallback, SearchKeyWordInterface {

    /**
     * The activity itself, used for toasts, network checks and the suggestion list's layout
     * manager.
     */
    private Context mContext = this;
    private FragmentStatePagerAdapter fragmentStatePagerAdapter;
    /**
     * Same length and order as mTitles: index 0 to 3 hold the pages created with search argument
     * "1" to "4". The pager adapter and the tab-title loops rely on both lists lining up.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Base tab names. Tabs show "name(count)" after a result and are reset from this list when the
     * box is cleared, so the entries themselves never carry counts.
     */
    private List<String> mTitles;
    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;
    @ViewInject(R.id.tablayout)
    private TabLayout tablayout;
    @ViewInject(R.id.viewpager_search)
    private ViewPager viewpager_search;
    @ViewInject(R.id.et_search)
    private EditText et_search;
    @ViewInject(R.id.rv_search)
    private RecyclerView rv_search;

    @ViewInject(R.id.activity_multistateview)
    private MultiStateView mMultiStateView;
    /**
     * Index of the tab to open on, read from the launching intent; 0 when the extra is absent.
     */
    private int position;

    //监听滑动事件
    private float scrollX;  //横向距离
    private float scrollY;  //纵向距离

    /**
     * Kept as fields so the page-change listener can re-register the keyword callback on whichever
     * page is selected.
     */
    private SearchFragment searchCollageFragment;
    private SearchFragment searchMasterFragment;
    private SearchFragment searchCourseFragment;
    private SearchFragment searchFirstFragment;

    /**
     * Opened in onCreate from daoConfig; holds the hot-keyword rows and the search history.
     */
    DbManager db;
    /**
     * Current keyword after trimming and the parenthesis rule. It is read by history saving, the
     * retry clicks and the suggestion-reply handler, and it is cleared in onDestroy.
     */
    public String searchKey = "";

    /**
     * 过滤特殊字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {//只允许字母 、数字和汉字
        // The class keeps only ASCII letters, digits and CJK characters from U+4E00 to U+9FA5; for
        // example "ab c-1中" becomes "abc1中".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //获取db
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
        position = getIntent().getIntExtra("position", 0);
        // Each page gets a "search" argument from "1" to "4" in the same order as the titles and
        // as the type numbers 1 to 4 stamped on hot keywords in success. The activity is its
        // keyword callback.
        searchCollageFragment = new SearchFragment();
        Bundle collagebundle = new Bundle();
        collagebundle.putString("search", "1");
        searchCollageFragment.setArguments(collagebundle);
        searchCollageFragment.setKeyWordInterface(this);
        mFragments.add(searchCollageFragment);
        searchMasterFragment = new SearchFragment();
        Bundle masterbundle = new Bundle();
        masterbundle.putString("search", "2");
        searchMasterFragment.setArguments(masterbundle);
        searchMasterFragment.setKeyWordInterface(this);
        mFragments.add(searchMasterFragment);
        searchCourseFragment = new SearchFragment();
        Bundle coursebundle = new Bundle();
        coursebundle.putString("search", "3");
        searchCourseFragment.setArguments(coursebundle);
        searchCourseFragment.setKeyWordInterface(this);
        mFragments.add(searchCourseFragment);
        searchFirstFragment = new SearchFragment();
        Bundle firstbundle = new Bundle();
        firstbundle.putString("search", "4");
        searchFirstFragment.setArguments(firstbundle);
        searchFirstFragment.setKeyWordInterface(this);
        mFragments.add(searchFirstFragment);
        mTitles = new ArrayList<>();
        mTitles.add(getString(R.string.collage));
        mTitles.add(getString(R.string.master));
        mTitles.add(getString(R.string.course));

        mTitles.add(getString(R.string.article));

        tv_cancel.setOnClickListener(this);
        // Returns the same fragment instances held in mFragments rather than building new ones;
        // getPageTitle supplies the initial tab names.
        fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        };
        // With four pages a limit of 3 keeps every page alive. From page 0, pages 1 to 3 are all
        // within the limit, and the same holds from any other page.
        viewpager_search.setOffscreenPageLimit(3);
        viewpager_search.setAdapter(fragmentStatePagerAdapter);
        // Builds the tabs from getPageTitle, so it must follow setAdapter.
        tablayout.setupWithViewPager(viewpager_search);
        // The change listener is added after this call, so this first selection does not run
        // onPageSelected and the hint is not updated for it.
        viewpager_search.setCurrentItem(position);
        //ViewPager切换监听
        viewpager_search.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are matched by whether the title contains a name, not by index. The final
                // else branch runs only if a title contains none of the four names.
                if (mTitles.get(position).contains(getResourceString(R.string.collage))) {
                    fragmentSetKeyInterface(searchCollageFragment);
                    et_search.setHint(getResourceString(R.string.search) + getResourceString(R.string.collage));
                } else if (mTitles.get(position).contains(getResourceString(R.string.master))) {
                    fragmentSetKeyInterface(searchMasterFragment);
                    et_search.setHint(getResourceString(R.string.search) + getResourceString(R.string.master));
                } else if (mTitles.get(position).contains(getResourceString(R.string.course))) {
                    fragmentSetKeyInterface(searchCourseFragment);
                    et_search.setHint(getResourceString(R.string.search) + getResourceString(R.string.course));
                } else if (mTitles.get(position).contains(getResourceString(R.string.article))) {
                    fragmentSetKeyInterface(searchFirstFragment);
                    et_search.setHint(getResourceString(R.string.search) + getResourceString(R.string.article));
                } else {
                    et_search.setHint(getResourceString(R.string.search) + getResourceString(R.string.collage));
                }
                // After any page switch, every page reloads its hot-keyword view, not just the
                // selected one.
                for (Fragment fragment : mFragments) {
                    ((SearchFragment) fragment).showKeySearch();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When offline this returns before searchKey is updated, so the keyword and the
                // suggestion list keep the previous text.
                if (!NetWorkUtil.isNetworkAvalible(mContext)) {
                    Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                searchKey = s.toString().trim();
                // Any parenthesis empties the keyword, so "ab(c" becomes "" and is treated like a
                // cleared box.
                if (searchKey.contains("()") || searchKey.contains(")(")) {
                    searchKey = "";
                } else if (searchKey.contains("(") || searchKey.contains(")")) {
                    searchKey = "";
                }
                // Hands the keyword to the suggestion adapter. notifyDataSetChanged at the end
                // redraws the list in both branches, even before a suggestion reply arrives.
                edSearchAdapter.setKeyEdit(searchKey);
                // A non-empty key sends a suggestion request. An empty key hides the overlay,
                // clears every page by passing null, and restores tab titles without counts.
                if (!TextUtils.isEmpty(searchKey)) {
                    getSearchKeyData(searchKey);
                } else {
                    mMultiStateView.setVisibility(View.GONE);
                    for (Fragment fragment : mFragments) {
                        ((SearchFragment) fragment).showData(null);
                    }
                    for (int i = 0; i < mTitles.size(); i++) {
                        tablayout.getTabAt(i).setText(mTitles.get(i));
                    }
                }
                edSearchAdapter.notifyDataSetChanged();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Uses the same parenthesis rule as typing, then saves history and requests full
                // results. Returning false lets the editor's default action handling still run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey = et_search.getText().toString().trim();
                    if (searchKey.contains("()") || searchKey.contains(")(")) {
                        searchKey = "";
                    } else if (searchKey.contains("(") || searchKey.contains(")")) {
                        searchKey = "";
                    }
                    saveSearchKey();
                    getSearchResultData(searchKey);
                    mMultiStateView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // With no network at creation the hot keywords are not fetched. The suggestion list and
        // everything below are still set up, so typing after the network returns works.
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
            // The suggestion adapter below is built on this list, so it must exist even when
            // initdata is skipped.
            showEdSearchBeans = new ArrayList<>();
        } else {
            initdata();
        }
        // The suggestion list keeps a fixed size, and its rows are stacked vertically.
        rv_search.setHasFixedSize(true);
        rv_search.setLayoutManager(new LinearLayoutManager(mContext));
        //设置分隔线
        rv_search.addItemDecoration(new UniversalItemDecoration() {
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
        edSearchAdapter = new EdSearchAdapter(showEdSearchBeans);
        rv_search.setAdapter(edSearchAdapter);
        // setText runs afterTextChanged, which sends a suggestion request for the same key and
        // sets getInterfaceType to 2. getSearchResultData then sets it to 3, so when that
        // suggestion reply arrives typedCallback drops it.
        edSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes showEdSearchBeans, which is the adapter's own list.
                searchKey = showEdSearchBeans.get(position).getName();
                et_search.setText(searchKey);
                saveSearchKey();
                getSearchResultData(searchKey);
                mMultiStateView.setVisibility(View.GONE);
            }
        });
        rv_search.setOnTouchListener((v, event) -> {
            //记录Touch事件开始和结束的横向和纵向距离
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                scrollX = event.getX();
                scrollY = event.getY();
            }
            //如果touch事件未滑动，则进行相关处理（监听其onclick事件）
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (v.getId() != 0) {
                    // Counts as a tap when both axes moved at most 5 pixels. For example, down at
                    // (100,200) and up at (103,198) gives differences of 3 and 2, so the overlay
                    // hides.
                    if (Math.abs(scrollX - event.getX()) <= 5 && Math.abs(scrollY - event.getY()) <= 5) {
                        //相关处理
                        mMultiStateView.setVisibility(View.GONE);
                    }
                }
            }
            return false;//注意：若这里设为true，则触发了touch事件后，则不会再触发onclick事件。
        });

        /*设置网络错误／空数据点击事件*/
        mMultiStateView.setOnErrorClickListener((View view) -> {
            // Both the error and the empty views retry a full-result request for the last
            // searchKey.
            getSearchResultData(searchKey);
        });
        mMultiStateView.setOnEmptyClickListener((View view) -> {
            getSearchResultData(searchKey);
        });

    }

    /**
     * The adapter is built on showEdSearchBeans. The suggestion handler clears and refills that
     * same list instance, so the field must keep pointing to it after the adapter is created.
     */
    private EdSearchAdapter edSearchAdapter;
    private List<EdSearchResultBean> showEdSearchBeans;

    /**
     * Sets the activity as the keyword callback of the given page.
     */
    private void fragmentSetKeyInterface(SearchFragment searchFragment) {
        searchFragment.setKeyWordInterface(this);
    }

    private String getResourceString(int resid) {
        return getResources().getString(resid);
    }

    /**
     * Wraps each request with its own kind. success() briefly sets getInterfaceType to the reply's
     * kind so the shared handler parses it correctly, then restores the most recently started
     * kind. For example, a hot-keyword reply arriving after a search was started is parsed as kind
     * 1, and the field then returns to 3. Failures and cancels pass straight through without
     * touching the field.
     */
    private XUtilsUtil.GetDataCallback typedCallback(final int type) {
        return new XUtilsUtil.GetDataCallback() {
            @Override
            public void success(String result) {
                int latest = getInterfaceType;
                // A suggestion reply that arrives after a search was started is dropped, so the
                // suggestions do not come back over the results.
                if (type == 2 && latest == 3) {
                    return;
                }
                getInterfaceType = type;
                SearchActivity.this.success(result);
                getInterfaceType = latest;
            }

            @Override
            public void failed(String... strings) {
                SearchActivity.this.failed(strings);
            }

            @Override
            public void cancel(Callback.CancelledException cex) {
                SearchActivity.this.cancel(cex);
            }
        };
    }

    /**
     * Called from success() while getInterfaceType holds the reply's kind, so it acts only for
     * full-result replies. It leaves the loading view and shows a toast.
     */
    private void showResultError() {
        if (getInterfaceType == 3) {
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One hot-keyword list per page. Each list is stamped with type 1 to 4 before it is stored.
     */
    private List<HotSearchBean> hotSearchCollageBeans;
    private List<HotSearchBean> hotSearchMasterBeans;
    private List<HotSearchBean> hotSearchCourseBeans;
    private List<HotSearchBean> hotSearchFirstBeans;

    /**
     * Creates empty lists, including the suggestion list the adapter will use, then requests hot
     * keywords.
     */
    private void initdata() {
        hotSearchCollageBeans = new ArrayList<>();
        hotSearchMasterBeans = new ArrayList<>();
        hotSearchCourseBeans = new ArrayList<>();
        hotSearchFirstBeans = new ArrayList<>();
        showEdSearchBeans = new ArrayList<>();
        getHotSearchData();
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the search screen.
        if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    /**
     * Tells success() how to read a response: 1 is hot keywords, 2 is suggestions, 3 is the full
     * result. It holds whichever request was started last, and while a reply is handled it holds
     * that reply's kind.
     */
    private int getInterfaceType;

    //拉取搜索关键字
    private void getHotSearchData() {
        // Marks a hot-keyword request as the latest. typedCallback(1) carries the same kind for
        // its reply.
        getInterfaceType = 1;
        String url = "https://api.example/api/Dict/GetHotKeyWord";
        XUtilsUtil.get(url, null, typedCallback(1));
    }

    //Ed搜索接口
    private void getSearchKeyData(String KeyEd) {
        // Marks a suggestion request as the latest; the typed text is sent as "key".
        getInterfaceType = 2;
        String url = "https://api.example/api/SchoolData/GetSeaschoolist";
        Map<String, Object> maps = new HashMap<>();
        maps.put("key", KeyEd);
        XUtilsUtil.get(url, maps, typedCallback(2));
    }

    //搜索接口
    private void getSearchResultData(String Key) {
        // The offline check comes first, so the loading view is not shown and getInterfaceType
        // keeps its previous value when there is no network.
        if (!NetWorkUtil.isNetworkAvalible(mContext)) {
            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Hides the keyboard, then shows the loading view until success sets CONTENT or
        // showResultError ends it.
        KeyBoardUtil.setKeyBoartHide(context, et_search);
        getInterfaceType = 3;
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        String url = "https://api.example/api/SchoolData/GetSeachListResult";
        Map<String, Object> maps = new HashMap<>();
        // The request always uses type 0 and asks only for page 1.
        maps.put("type", 0);
        maps.put("seachKey", Key);
        maps.put("pageIndex", 1);
        XUtilsUtil.get(url, maps, typedCallback(3));
    }

    @Override
    public void success(String result) {
        // Parses the reply; a reply without "status" is ignored.
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            // Only "status" equal to 0 is handled. Any other status, and any parse or database
            // error caught below, ends the loading state with a message for a result reply and is
            // otherwise dropped.
            if (jsonObject.containsKey("status")) {
                if (jsonObject.getIntValue("status") == 0) {
                    // All stored hot-keyword rows are deleted first, then each list is saved with
                    // its page type. If a key is absent from the reply, the list from the previous
                    // reply, or the empty list from initdata, is saved again.
                    if (getInterfaceType == 1) {
                        //热门搜索
                        db.delete(HotSearchBean.class);
                        // Requires both the key and a JSON array value before converting it to
                        // beans.
                        if (jsonObject.containsKey("hotKeyschool") && jsonObject.getJSONArray("hotKeyschool") != null) {
                            hotSearchCollageBeans = GsonUtil.jsonToList(jsonObject.getString("hotKeyschool"), HotSearchBean.class);
                        }
                        if (hotSearchCollageBeans != null) {
                            if (hotSearchCollageBeans.size() > 0) {
                                // Tags every college entry with type 1; the lists below use types
                                // 2, 3 and 4.
                                for (int i = 0; i < hotSearchCollageBeans.size(); i++) {
                                    hotSearchCollageBeans.get(i).setType(1);
                                }
                                db.saveOrUpdate(hotSearchCollageBeans);
                            }
                        }
                        if (jsonObject.containsKey("hotKeyMaster") && jsonObject.getJSONArray("hotKeyMaster") != null) {
                            hotSearchMasterBeans = GsonUtil.jsonToList(jsonObject.getString("hotKeyMaster"), HotSearchBean.class);
                        }
                        if (hotSearchMasterBeans != null) {
                            if (hotSearchMasterBeans.size() > 0) {
                                for (HotSearchBean hotSearchBean : hotSearchMasterBeans) {
                                    hotSearchBean.setType(2);
                                }
                                db.saveOrUpdate(hotSearchMasterBeans);
                            }
                        }

                        if (jsonObject.containsKey("hotKeyCourse") && jsonObject.getJSONArray("hotKeyCourse") != null) {
                            hotSearchCourseBeans = GsonUtil.jsonToList(jsonObject.getString("hotKeyCourse"), HotSearchBean.class);
                        }
                        if (hotSearchCourseBeans != null) {
                            if (hotSearchCourseBeans.size() > 0) {
                                for (HotSearchBean hotSearchBean : hotSearchCourseBeans) {
                                    hotSearchBean.setType(3);
                                }
                                db.saveOrUpdate(hotSearchCourseBeans);
                            }
                        }
                        if (jsonObject.containsKey("hotKeyFirst") && jsonObject.getJSONArray("hotKeyFirst") != null) {
                            hotSearchFirstBeans = GsonUtil.jsonToList(jsonObject.getString("hotKeyFirst"), HotSearchBean.class);
                        }
                        if (hotSearchFirstBeans != null) {
                            if (hotSearchFirstBeans.size() > 0) {
                                for (HotSearchBean hotSearchBean : hotSearchFirstBeans) {
                                    hotSearchBean.setType(4);
                                }
                                db.saveOrUpdate(hotSearchFirstBeans);
                            }
                        }
                        // After the rows are saved, each page reloads its hot keywords.
                        for (Fragment fragment : mFragments) {
                            ((SearchFragment) fragment).showKeySearch();
                        }

                    } else if (getInterfaceType == 2) {
                        //联想Ed搜索
                        showEdSearchBeans.clear();
                        // The adapter's list has just been emptied. With no "result" array it
                        // stays empty and the redraw shows nothing.
                        if (jsonObject.containsKey("result") && jsonObject.getJSONArray("result") != null) {
                            List<EdSearchResultBean> edSearchResultBeans = JSON.parseArray(jsonObject.getJSONArray("result").toJSONString(), EdSearchResultBean.class);
                            showEdSearchBeans.addAll(edSearchResultBeans);

                        }
                        // The overlay is shown only when the key is non-empty and suggestions were
                        // found. A non-empty key with no suggestions leaves the overlay as it was.
                        if (TextUtils.isEmpty(searchKey)) {
                            mMultiStateView.setVisibility(View.GONE);
                        } else if (!(showEdSearchBeans == null || showEdSearchBeans.size() == 0)) {
                            mMultiStateView.setVisibility(View.VISIBLE);

                        }

                        edSearchAdapter.notifyDataSetChanged();
                    } else if (getInterfaceType == 3 && jsonObject.containsKey("schooltotalCount")) { // not the suggestion reply still under way
                        // Parses the whole reply into one bean. Each tab gets its base name plus
                        // the count in parentheses; a school count of 12 makes the college tab
                        // read its name followed by "(12)".
                        SearchResultBean searchResultBean = JSON.parseObject(jsonObject.toJSONString(), SearchResultBean.class);
                        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        for (int i = 0; i < mTitles.size(); i++) {
                            if (mTitles.get(i).contains(getResourceString(R.string.collage))) {
                                tablayout.getTabAt(i).setText(getResourceString(R.string.collage) + "(" + searchResultBean.getSchooltotalCount() + ")");

                            } else if (mTitles.get(i).contains(getResourceString(R.string.master))) {
                                tablayout.getTabAt(i).setText(getResourceString(R.string.master) + "(" + searchResultBean.getMastertotalCount() + ")");

                            } else if (mTitles.get(i).contains(getResourceString(R.string.course))) {
                                tablayout.getTabAt(i).setText(getResourceString(R.string.course) + "(" + searchResultBean.getCoursetotalCount() + ")");

                            } else if (mTitles.get(i).contains(getResourceString(R.string.article))) {
                                tablayout.getTabAt(i).setText(getResourceString(R.string.article) + "(" + searchResultBean.getFirstNewstotalCount() + ")");

                            } else {
                                mTitles.set(i, mTitles.get(i));
                            }
                        }
                        // Every page receives the same result bean, then the suggestion overlay is
                        // hidden.
                        for (Fragment fragment : mFragments) {
                            ((SearchFragment) fragment).showData(searchResultBean);
                        }
                        mMultiStateView.setVisibility(View.GONE);
                    }
                } else {
                    // A non-zero status is handled like a parse failure.
                    showResultError();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showResultError();
        }

    }

    @Override
    public void failed(String... strings) {
        // Every request kind's failure ends here with a toast only.
        Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancelled requests are ignored.
     */
    @Override
    public void cancel(Callback.CancelledException cex) {

    }

    @Override
    public void setSearchKeyWordListener(String keyWord) {
        searchKey = keyWord;
        et_search.setText(keyWord);
        et_search.setSelection(keyWord.length());
        getSearchResultData(keyWord);
        saveSearchKey();
        mMultiStateView.setVisibility(View.GONE);
    }

    /**
     * 保存搜索关键字
     */
    private void saveSearchKey() {
        // Empty keys are never saved. Otherwise all history rows are loaded and scanned for an
        // exact name match, and the key is added only if none matches. With history "art" and
        // "math", saving "math" adds nothing.
        if (!TextUtils.isEmpty(searchKey)) {
            try {
                boolean isExist = false;
                List<HistorySearchEditBean> historySearchEditBeans = db.selector(HistorySearchEditBean.class).findAll();
                if (historySearchEditBeans != null && historySearchEditBeans.size() > 0) {
                    for (int i = 0; i < historySearchEditBeans.size(); i++) {
                        if (historySearchEditBeans.get(i).getName().equals(searchKey)) {
                            isExist = true;
                        }
                    }
                }
                if (!isExist) {
                    HistorySearchEditBean historySearchEditBean = new HistorySearchEditBean(searchKey);
                    db.saveOrUpdate(historySearchEditBean);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the keyword as the screen is destroyed.
        searchKey = "";
    }
}
