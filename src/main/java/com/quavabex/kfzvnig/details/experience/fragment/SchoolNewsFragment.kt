/*
 * Shows a paged, pull-to-refresh list of news items for one school, fetched from a web API, and
 * opens an item's detail screen when it is tapped. onCreate reads the arguments stored by
 * newInstance. attachView wires up the list, the adapter, and the refresh and load-more listeners.
 * initDatas takes the school ID from param1 and requests the first page. The success and failed
 * callbacks from XUtilsUtil update the shared showHeadLineBeans list, the multi-state view and the
 * adapter's load-more state, while indexPage acts as the shared page cursor across all of these.
 */
package com.quavabex.kfzvnig.details.experience.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseFragment
import com.quavabex.kfzvnig.details.experience.HeadLineDetailActivity
import com.quavabex.kfzvnig.home.child_fragment.headline.bean.HeadLineBean
import com.quavabex.kfzvnig.my.adapter.AuthorWorkAdapter
import com.quavabex.kfzvnig.utils.ConfigurationUtil
import com.quavabex.kfzvnig.utils.DesityUtil
import com.quavabex.kfzvnig.utils.UniversalItemDecoration
import com.quavabex.kfzvnig.utils.XUtilsUtil
import com.quavabex.kfzvnig.view.MultiStateView

import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_school_news.view.*

import org.xutils.common.Callback

/**
 * Bundle keys written by newInstance and read back in onCreate, so both sides must use the same
 * text.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 名师新闻
 */
class SchoolNewsFragment : BaseFragment(),
    XUtilsUtil.GetDataCallback {

    /**
     * Created in attachView and null before that, which is why the other members reach it through
     * ?. calls.
     */
    private var authorWorkAdapter: AuthorWorkAdapter? = null
    /**
     * Must contain a "result" object with an "ID" string, because initDatas reads the school ID
     * from there.
     */
    private var param1: JSONObject = JSONObject()
    var type:Int = 0
    /**
     * This same list instance is given to the adapter, so success changes it in place rather than
     * replacing it.
     */
    private var showHeadLineBeans: ArrayList<HeadLineBean> = ArrayList<HeadLineBean>()
    /**
     * Starts at 1. Refresh resets it to 1, load-more increments it, and a failed later page
     * decrements it so a retry asks for the same page.
     */
    private var indexPage = 1
    private var schoolId = ""

    override fun configViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast throws if the argument is missing or is not a JSONObject. newInstance
            // always stores one.
            param1 = it.getSerializable(ARG_PARAM1) as JSONObject
            type = it.getInt(ARG_PARAM2)
        }
    }

    override fun getContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the fragment framework attaches the returned view itself.
        return inflater!!.inflate(R.layout.fragment_school_news, container, false)
    }

    override fun attachView() {
        view!!.rv.layoutManager =
            LinearLayoutManager(activity)
        view!!.rv.setHasFixedSize(true)
        // Gives every item an offset of 1 on each side, drawn in the divider color.
        view!!.rv.addItemDecoration(object : UniversalItemDecoration() {
            override fun getItemOffsets(position: Int): Decoration {
                val colorDecoration = ColorDecoration()
                colorDecoration.top = 1
                colorDecoration.bottom = 1
                colorDecoration.left = 1
                colorDecoration.right = 1
                colorDecoration.decorationColor = ContextCompat.getColor(
                    applicationContext!!,
                    R.color.divider
                )
                return colorDecoration
            }
        })
        authorWorkAdapter = AuthorWorkAdapter(
            showHeadLineBeans,
            DesityUtil.getscreenWidth(activity!!),0
        )
        view!!.rv.adapter = authorWorkAdapter
        authorWorkAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View, position: Int
            ) {
                // position indexes showHeadLineBeans directly, which works because the adapter was
                // built over this same list.
                val headLineBean: HeadLineBean = showHeadLineBeans.get(position)
                val intent =
                    Intent(activity, HeadLineDetailActivity::class.java)
                intent.putExtra("id", headLineBean.id)
                // For articletype 2 the detail screen also receives ctype "4". Other articles
                // receive only the id.
                if (headLineBean.articletype == 2) {
                    intent.putExtra("ctype", "4")
                }
                startActivity(intent)
            }

        })
        view!!.swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to page 1 makes success clear the old items before adding the new
                // ones.
                indexPage = 1
                loadData()
            }
        })
        authorWorkAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Incremented before the request is sent, and failed undoes this if the page
                // cannot be loaded.
                indexPage++
                loadData()
            }
        }, view!!.rv)
        authorWorkAdapter?.setEnableLoadMore(true)
    }

    override fun initDatas() {
        // Throws if "result" is absent. Every request sends this value as "id".
        schoolId = param1.getJSONObject("result").getString("ID")
        loadData()
    }

    private fun loadData() {
        // Only the first page shows the full-screen loading state. Later pages rely on the
        // adapter's load-more footer.
        if (indexPage == 1) {
            view!!.multiStateView.viewState = MultiStateView.ViewState.LOADING
        }
        val requestMap: MutableMap<String, Any> = HashMap()
        requestMap["id"] = schoolId
        requestMap["type"] = "1"
        // The page number is sent as text, so indexPage 3 becomes "3".
        requestMap["PageIndex"] = "$indexPage"

        XUtilsUtil.get(
            "https://webapi.example/api/FirstNews/SchoolAndMasterDynamic",
            requestMap,
            this@SchoolNewsFragment
        )
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param type Parameter 2.
         * @return A new instance of fragment SchoolNewsFragment.
         */
        @JvmStatic
        fun newInstance(param1: JSONObject, type: Int) =
            SchoolNewsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1)
                    putInt(ARG_PARAM2, type)
                }
            }
    }

    /**
     * Stops the refresh spinner first. The data changes only when status is 0 and a "list" key is
     * present; otherwise the view stays in CONTENT.
     */
    override fun success(result: String?) {
        // view is null once the fragment's view is gone, so a late callback ends here.
        val root = view ?: return
        root.swipeRefreshLayout.isRefreshing = false
        root.multiStateView.viewState = MultiStateView.ViewState.CONTENT
        try {
            val jsonObject = JSON.parseObject(result)
            if (jsonObject.containsKey("status") && jsonObject.getIntValue("status") == 0) {
                //解析成功
                if (jsonObject.containsKey("list")) {
                    val headLineBeans = JSON.parseArray(jsonObject.getString("list"), HeadLineBean::class.java)
                    // On page 1 the previous items are dropped, so a refresh replaces the list
                    // instead of appending to it.
                    if (null != showHeadLineBeans && showHeadLineBeans!!.size > 0 && indexPage == 1) {
                        showHeadLineBeans!!.clear()
                    }
                    if(null != headLineBeans) {
                        showHeadLineBeans!!.addAll(headLineBeans)
                    }
                    if (null != showHeadLineBeans && showHeadLineBeans!!.size > 0) {
                        view!!.multiStateView.viewState = MultiStateView.ViewState.CONTENT
                    } else {
                        view!!.multiStateView.viewState = MultiStateView.ViewState.EMPTY
                    }
                    // Called after the list is updated, so setData sees the merged data when it
                    // checks the adapter.
                    setData(indexPage == 1, headLineBeans)
                    if (null != authorWorkAdapter) {
                        authorWorkAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        } catch (e: Exception) {
            // A parse error on the first page shows the empty state. On later pages it is only
            // logged, and the items already shown stay.
            if (indexPage == 1) {
                view!!.multiStateView.viewState = MultiStateView.ViewState.EMPTY
            } else {
                e.printStackTrace()
            }
        }
    }

    /**
     * On page 1, any items already shown stay visible. Otherwise the empty state is shown.
     */
    override fun failed(vararg args: String?) {
        val root = view
        root?.swipeRefreshLayout?.isRefreshing = false
        if (indexPage == 1) {
            root?.multiStateView?.viewState = if (showHeadLineBeans.size > 0) {
                MultiStateView.ViewState.CONTENT
            } else {
                MultiStateView.ViewState.EMPTY
            }
        } else {
            // Rolls the cursor back so that the next load-more asks for the same page again.
            indexPage--
            authorWorkAdapter?.loadMoreFail()
        }
    }

    override fun cancel(cex: Callback.CancelledException?) {

    }

    /**
     * Sets the screen state and the adapter's load-more state from one page of results.
     */
    private fun setData(
        isRefresh: Boolean,
        data: List<HeadLineBean>
    ) {
        if (data == null) {
            if (indexPage == 1) {
                view!!.multiStateView.viewState = MultiStateView.ViewState.EMPTY
            } else {
                authorWorkAdapter?.loadMoreEnd(false)
            }
        } else {
            if (isRefresh) {
                // Reads the adapter's own data, which already includes the new page because it
                // shares showHeadLineBeans.
                if (authorWorkAdapter?.data?.size!! < 1) {
                    view!!.multiStateView.viewState = MultiStateView.ViewState.EMPTY
                } else {
                    view!!.multiStateView.viewState = MultiStateView.ViewState.CONTENT
                }

            }
            // A page with fewer items than PAGECOUNT counts as the last page. For example, 3 items
            // against a PAGECOUNT of 10 calls loadMoreEnd with isRefresh, while a full page calls
            // loadMoreComplete so loading can continue.
            if (ConfigurationUtil.PAGECOUNT > data!!.size) {
                authorWorkAdapter?.let {
                    authorWorkAdapter!!.loadMoreEnd(isRefresh)
                }
            } else {
                authorWorkAdapter?.let {
                    authorWorkAdapter!!.loadMoreComplete()
                }
            }
        }
    }

}
