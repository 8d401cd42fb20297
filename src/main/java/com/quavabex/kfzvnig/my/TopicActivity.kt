/*
 * Shows a paged list of items for one topic, whose tag comes from the required "id" intent extra,
 * and opens a detail screen when an item is tapped. initData sends the tag and the current page
 * number through XUtilsUtil with this activity as the callback. success either replaces the list
 * (page 1) or appends to it, then setViewData sets the multi-state view, the adapter's load-more
 * state and the header texts. Pull-to-refresh resets the page to 1, load-more increments it, and
 * tapping the error view retries the current page. An app bar offset listener swaps the title and
 * back icon and fades in the top bar's background as the header collapses.
 */
package com.quavabex.kfzvnig.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseActivity
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity
import com.quavabex.kfzvnig.my.adapter.TopicAdapter
import com.quavabex.kfzvnig.my.bean.TopicBean
import com.quavabex.kfzvnig.utils.DesityUtil
import com.quavabex.kfzvnig.utils.SizeUtils
import com.quavabex.kfzvnig.utils.UniversalItemDecoration
import com.quavabex.kfzvnig.utils.XUtilsUtil
import com.quavabex.kfzvnig.view.MultiStateView

import kotlinx.android.synthetic.main.activity_topic.*

import org.xutils.common.Callback

/**
 * Serves as both the screen and the network callback, so success, failed and cancel run for every
 * request that initData starts.
 */
class TopicActivity : BaseActivity(), XUtilsUtil.GetDataCallback {

    /**
     * Filled from the reply's "ToatlNum" field and used only in the header's count text.
     */
    private var toatlNum: Int = 0
    private var topic: String = ""

    /**
     * 0 while the header is expanded (empty title, gray back icon) and 1 once it has collapsed, so
     * views change only on a transition and not on every offset event.
     */
    private var iconType: Int = 0
    /**
     * Page number sent as PageIndex and starting at 1; page 1 means show the loading state and
     * replace the list.
     */
    private var indexPage = 1

    /**
     * The same list instance is given to the adapter, so clearing or appending here followed by
     * notifyDataSetChanged updates the screen.
     */
    private val showTopicBeans = ArrayList<TopicBean>()

    private lateinit var mContext: Context
    private var topicAdapter: TopicAdapter? = null

    /**
     * initData always sets this to 1, and success parses the list only when it is 1.
     */
    private var getInterfaceType: Int = 0 // 1代表列表

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        // The extra is required: if it is absent, !! throws and onCreate fails. The value is both
        // the request tag and the "# topic" title.
        topic = intent.getStringExtra("id")!!
        setContentView(R.layout.activity_topic)

        initView()
        initData()

        // A retry keeps the current indexPage, so an error during a load-more fetches that same
        // page again.
        multiStateView.setOnErrorClickListener(View.OnClickListener {
            initData()
        })
    }

    private fun initView() {
        btn_back.setOnClickListener {
            finish()
        }

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addItemDecoration(object : UniversalItemDecoration() {
            override fun getItemOffsets(position: Int): Decoration {
                val decoration = ColorDecoration()
                decoration.top = (1)
                decoration.bottom = (1)
                decoration.left = (1)
                decoration.right = (1)
                decoration.decorationColor = ContextCompat.getColor(applicationContext, R.color.divider)
                return decoration
            }
        })
        topicAdapter =
            TopicAdapter(showTopicBeans, DesityUtil.getscreenWidth(this), 2)
        if (topicAdapter != null) {
            topicAdapter!!.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    val id = showTopicBeans[position].id
                    val intent = Intent(mContext, HeadLineDetailActivity::class.java)
                    intent.putExtra("id", id)
                    // Only items with articletype 2 get the extra ctype "4"; all other items pass
                    // just their id.
                    if (showTopicBeans[position].articletype == 2) {
                        intent.putExtra("ctype", "4")
                    }
                    startActivity(intent)
                }
        }

        recyclerView.adapter = topicAdapter
        if (topicAdapter != null) {
            topicAdapter!!.setOnLoadMoreListener({
                    indexPage++
                    initData()
                }, recyclerView)
        }
        if (topicAdapter != null) {
            topicAdapter!!.setEnableLoadMore(true)
        }

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.colorAccent))
        // Setting the page to 1 makes success clear the old items before it adds the new ones.
        swipeRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
                indexPage = 1
                initData()
        })

        // 随AppBarLayout折叠切换标题、返回图标和顶栏背景透明度
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                // Returning here avoids dividing by a zero scroll range in the alpha calculation
                // below.
                if (appBarLayout.totalScrollRange == 0) {
                    return
                }
                // The header counts as expanded while |i| is at most a quarter of the range. With
                // a range of 400, offsets from 0 to -100 show no title and beyond -100 the title
                // appears.
                if (Math.abs(i * 4f) <= appBarLayout.totalScrollRange) {
                    if (iconType == 1) {
                        tv_title.text = ""
                        btn_back.setImageResource(R.mipmap.ic_back_gray)
                        iconType = 0
                    }
                } else if (iconType == 0) {
                    tv_title.text = "# " + topic
                    btn_back.setImageResource(R.mipmap.icon_title_back)
                    iconType = 1
                }

                // Alpha is |i|*2.5/range. With a range of 400 and i = -80 this gives 200/400 =
                // 0.5. Past |i| = 160 (40% of the range) the bar is fully opaque.
                if (Math.abs(i * 2.5f) <= appBarLayout.totalScrollRange) {
                    rl_top.setBackgroundColor(
                        SizeUtils.changeAlpha(
                            resources.getColor(R.color.colorPrimary),
                            Math.abs(i * 2.5f) / appBarLayout.totalScrollRange
                        )
                    )
                } else {
                    rl_top.setBackgroundColor(resources.getColor(R.color.colorPrimary))
                }
            }
        })
    }

    /**
     * 获取数据
     */
    private fun initData() {
        // Only the first page covers the screen with the loading state; later pages rely on the
        // adapter's load-more footer.
        if (indexPage == 1) {
            multiStateView.viewState = MultiStateView.ViewState.LOADING
        }
        getInterfaceType = 1
        val map = HashMap<String, Any>()
        map["tag"] = topic
        map["PageIndex"] = indexPage
        XUtilsUtil.get(
            "https://webapi.app-host.example/api/FirstNews/GetTopicList", map, this
        )
    }

    /**
     * 成功
     */
    override fun success(result: String) {
        // The spinner stops before any parsing, so it clears on every reply that reaches this
        // callback.
        swipeRefreshLayout.isRefreshing = false
        val jsonObject = JSON.parseObject(result)

        // A reply without "status" is treated as a failed request and shows the error view.
        if (!jsonObject.containsKey("status")) {
            multiStateView.viewState = MultiStateView.ViewState.ERROR
            return
        }
        // A nonzero status shows the empty state and the server's message, whatever page was
        // requested.
        if (jsonObject.getIntValue("status") != 0) {
            multiStateView.viewState = MultiStateView.ViewState.EMPTY
            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
            return
        }

        if (jsonObject.getIntValue("status") == 0) {
            // Only list requests, marked by getInterfaceType 1, are parsed into items.
            if (getInterfaceType == 1) {

// 这里想解析出来整个数组
                toatlNum = jsonObject.getIntValue("ToatlNum")
                val jsonArray = jsonObject.getJSONArray("list")
                // A success reply without "list" ends paging, and on page 1 shows the empty state.
                if (jsonArray == null) {
                    if (topicAdapter != null) {
                        topicAdapter!!.loadMoreEnd(false)
                    }
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                    if (indexPage == 1) {
                        multiStateView.viewState = MultiStateView.ViewState.EMPTY
                    }
                    return
                }
                // The array is serialized again and parsed into TopicBean objects, and the cast
                // expects the result to be an ArrayList.
                val resultToatalDatas1 = JSON.parseArray(
                    jsonArray.toJSONString(),
                    TopicBean::class.java
                ) as ArrayList<TopicBean>
                // Old items are cleared only for page 1, so later pages append.
                if (showTopicBeans.size > 0) {
                    if (indexPage == 1) {
                        showTopicBeans.clear()
                    }
                }
                showTopicBeans.addAll(resultToatalDatas1)


                // isRefresh is true only for page 1. That decides between choosing empty or
                // content and checking whether paging should end.
                setViewData(indexPage == 1, resultToatalDatas1)
            }
        } else {
            multiStateView.viewState = MultiStateView.ViewState.EMPTY
            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * On page 1 this finishes any pending load-more and shows empty or content based on the whole
     * list. On later pages a batch of fewer than 10 items ends paging; for example, 7 items on
     * page 3 calls loadMoreEnd(false), while 10 items only completes the load so more can follow.
     */
    private fun setViewData(
    isRefresh: Boolean,
        topicBeans: ArrayList<TopicBean>
    ) {
        if (isRefresh) {
            if (topicAdapter != null) {
                topicAdapter!!.loadMoreComplete()
            }
            if (showTopicBeans!!.size == 0) {
                multiStateView.viewState = MultiStateView.ViewState.EMPTY
            } else {
                multiStateView.viewState = MultiStateView.ViewState.CONTENT
            }
        } else {
            multiStateView.viewState = MultiStateView.ViewState.CONTENT
            if (topicBeans!!.size < 10) {
                if (topicAdapter != null) {
                    topicAdapter!!.loadMoreEnd(isRefresh)
                }

            } else {
                if (topicAdapter != null) {
                    topicAdapter!!.loadMoreComplete()
                }

            }
        }
        // The header texts are rewritten after each successful list load, so the count follows the
        // latest "ToatlNum".
        tv_topic_name.text = "# $topic"
        tv_topic_num.text = "共 $toatlNum 条相关资讯"
        if (topicAdapter != null) {
            topicAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * 失败
     */
    override fun failed(vararg args: String) {
        // Any failure, including one on a later page, replaces the list with the full-screen error
        // view.
        swipeRefreshLayout.isRefreshing = false
        multiStateView.viewState = MultiStateView.ViewState.ERROR
        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * Cancelled requests are ignored, so the refresh spinner and view state stay as they were.
     */
    override fun cancel(cex: Callback.CancelledException) {

    }

}
