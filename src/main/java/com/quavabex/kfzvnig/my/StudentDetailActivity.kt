/*
 * Shows one student's profile, fetched by the "id" extra, and below it a paged line chart of that
 * student's scores. onCreate wires the views and asks for the detail. Both replies arrive in the
 * shared success callback, which tells them apart by the type of "result". A detail reply fills
 * the header and rows, then requests the chart page held in pageIndex, and the paging buttons
 * change pageIndex and request again. jsonResult keeps the last detail so the edit screen can be
 * opened with it, and a successful edit reloads everything.
 */
package com.quavabex.kfzvnig.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import cn.jiguang.analytics.android.api.JAnalyticsInterface

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseActivity
import com.quavabex.kfzvnig.student.StudentScoreActivity
import com.quavabex.kfzvnig.utils.ImageUtils
import com.quavabex.kfzvnig.utils.LineChartManager
import com.quavabex.kfzvnig.utils.XUtilsUtil
import com.quavabex.kfzvnig.view.MultiStateView

import org.xutils.common.Callback

class StudentDetailActivity : BaseActivity(), XUtilsUtil.GetDataCallback {

    /**
     * Student id from the launching intent; it is sent as "stuid" in both requests and passed on
     * to the score screen.
     */
    var id = ""
    private var iconType = 0
    private var interfaceType = 0
    private var pageIndex = 1
    /**
     * Holds the last detail object received; it starts empty, so opening the edit screen before
     * the first reply sends an empty JSON object.
     */
    private var jsonResult = JSONObject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with onPageEnd in onDestroy under the same page name.
        JAnalyticsInterface.onPageStart(this, resources.getString(R.string.JGSTUDENTDEATIL))
        id = intent.getStringExtra("id")

        setContentView(R.layout.activity_student_detail)
        initView()
        initData()

        // The error state is set by failed, so tapping it retries the detail request, which then
        // requests the chart again.
        findViewById<MultiStateView>(R.id.multiStateView).setOnErrorClickListener {
            initData()
        }
    }

    private fun initData() {
        // LOADING stays until a detail reply, a non-zero status or a failure replaces it; a
        // successful chart reply does not change it.
        findViewById<MultiStateView>(R.id.multiStateView).viewState = MultiStateView.ViewState.LOADING
        interfaceType = 1
        val params = HashMap<String, Any>()
        params["stuid"] = id
        XUtilsUtil.get("https://api.example/api/Student/GetStudentDetail", params, this)
    }

    override fun success(result: String?) {
        val theMessage = JSON.parseObject(result)
        // A reply without status 0, whether detail or chart, goes to the else branch and shows
        // EMPTY with the server message.
        if (theMessage.containsKey("status") && theMessage.getIntValue("status") == 0) {
            // All requests share this one callback, so the shape of the result decides how the
            // body is read: an object is the detail, anything else is a chart page.
            if (theMessage.get("result") is JSONObject) {
                // Cleared first so that a reload after editing does not append a second set of
                // rows.
                findViewById<LinearLayout>(R.id.ll_content).removeAllViews()
                jsonResult = theMessage.getJSONObject("result")
                findViewById<MultiStateView>(R.id.multiStateView).viewState = MultiStateView.ViewState.CONTENT
                findViewById<Toolbar>(R.id.toolbar).navigationIcon =
                    ContextCompat.getDrawable(context, R.mipmap.icon_title_back_white)
                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                // Reset together with the transparent toolbar so the scroll listener's flag
                // matches what is drawn.
                iconType = 0
                if (!jsonResult.getString("s_name").isNullOrBlank()) {
                    findViewById<TextView>(R.id.tv_name).text = jsonResult.getString("s_name")
                }
                if (!jsonResult.getString("grade").isNullOrBlank()) {
                    findViewById<TextView>(R.id.tv_grade).text = jsonResult.getString("grade")
                }
                ImageUtils.loadCircleImg(
                    findViewById(R.id.img_icon),
                    jsonResult.getString("s_photo"),
                    R.mipmap.icon_photo_result_n,
                    R.mipmap.icon_photo_result_n
                )
                // Each row is added only when its value is non-blank, so rows keep this order
                // minus any missing fields.
                addItemView("我是孩子的", jsonResult.getString("relation"))
                addItemView("生日日期", jsonResult.getString("s_idcard"))
                val stuIdcard = jsonResult.getString("stu_idcard")
                if (!stuIdcard.isNullOrBlank()) {
                    // Keeps the first six and last four characters with eight asterisks between,
                    // so an 18-character value shows as 6 + 8 + 4 characters.
                    val prefix = stuIdcard.substring(0, 6)
                    val suffix = stuIdcard.substring(stuIdcard.length - 4, stuIdcard.length)
                    addItemView("身份证号", "$prefix********$suffix")
                }
                addItemView("地区", jsonResult.getString("district"))
                addItemView("学校", jsonResult.getString("school_name"))
                addItemView("年级", jsonResult.getString("grade_name"))
                addItemView("学科类型", jsonResult.getString("subject_type"))
                addItemView("特长生", jsonResult.getString("special"))
                addItemView("升学方式", jsonResult.getString("entemode"))
                addItemView("兴趣专业", jsonResult.getString("interest"))
                findViewById<ImageButton>(R.id.img_sex).setImageResource(
                    when (jsonResult.getString("s_sex") == "男") {
                        true -> R.mipmap.icon_man
                        false -> R.mipmap.icon_woman
                    })

                // The chart page is requested once the detail has been shown.
                getChartData()
            } else {
                val chartData = theMessage.getJSONArray("result")
                // A new manager is built on the same chart view for each chart reply and
                // re-initialises the chart before drawing.
                val mLineChartManager = LineChartManager(findViewById(R.id.lineChart), context)
                mLineChartManager.initLineChar()
                if (chartData != null && chartData.size > 0) {
                    findViewById<CardView>(R.id.cardview_score).visibility = View.VISIBLE

                    val listData: ArrayList<HashMap<String, String>> = ArrayList()
                    for (index in 0 until chartData.size) {
                        val itemData = HashMap<String, String>()
                        itemData["date"] = chartData.getJSONObject(index).getString("create_date")
                        val score = chartData.getJSONObject(index).getFloat("total_score")
                        val fullScore = chartData.getJSONObject(index).getJSONObject("dappscoremax").getFloat("max_score")
                        // Each point is the score as a whole percentage of that entry's own
                        // maximum, truncated: 87 out of 150 gives 8700 / 150 = 58.0, stored as
                        // "58".
                        itemData["value"] = (score * 100 / fullScore).toInt().toString()
                        listData.add(itemData)
                    }
                    mLineChartManager.showLineChart(listData)

                    // Back is enabled from page 2 onward.
                    findViewById<Button>(R.id.btn_left).isEnabled = pageIndex != 1
                    // By this test a page holds five entries: with totalcount 12, page 2 gives 10
                    // < 12 so next stays enabled, and page 3 gives 15, which disables it.
                    findViewById<Button>(R.id.btn_next).isEnabled = pageIndex * 5 < theMessage.getIntValue("totalcount")
                } else {
                    // An empty page hides the card and disables both buttons.
                    findViewById<CardView>(R.id.cardview_score).visibility = View.GONE

                    findViewById<Button>(R.id.btn_left).isEnabled = false
                    findViewById<Button>(R.id.btn_next).isEnabled = false

                    mLineChartManager.showNoDataText()
                }
            }
        } else {
            findViewById<MultiStateView>(R.id.multiStateView).viewState = MultiStateView.ViewState.EMPTY
            Toast.makeText(context, theMessage.getString("message"), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Inflated without a parent and appended to ll_content; blank or null content adds nothing.
     */
    private fun addItemView(title: String, content: String?) {
        if (!content.isNullOrBlank()) {
            val itemData = LayoutInflater.from(context).inflate(R.layout.item_student_detail, null)
            itemData.findViewById<TextView>(R.id.tv_title).text = title
            itemData.findViewById<TextView>(R.id.tv_content).text = content
            findViewById<LinearLayout>(R.id.ll_content).addView(itemData)
        }
    }

    /**
     * A cancelled request leaves the view state as it was.
     */
    override fun cancel(cex: Callback.CancelledException?) {
    }

    override fun failed(vararg strings: String?) {
        // A failed chart request also lands here and replaces the whole screen with the error
        // view.
        findViewById<MultiStateView>(R.id.multiStateView).viewState = MultiStateView.ViewState.ERROR
        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the edit screen started from tv_change; on success the OK result is
        // passed up to this screen's caller and the detail is fetched again.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        JAnalyticsInterface.onPageEnd(this, resources.getString(R.string.JGSTUDENTDEATIL))
    }


    /**
     * 初始化View
     */
    private fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.btn_left).setOnClickListener {
            // The enabled flags set from the last chart reply keep pageIndex from going below 1 or
            // past the last page.
            pageIndex -= 1
            getChartData()
        }

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            pageIndex += 1
            getChartData()
        }

        //编辑
        findViewById<TextView>(R.id.tv_change).setOnClickListener {
            // Passes the current detail as a JSON string; the result comes back in
            // onActivityResult with request code 0.
            startActivityForResult(
                Intent(context, StudentInfoEditActivity::class.java)
                    .putExtra("studentDetail", jsonResult.toJSONString()), 0
            )
        }

        //成绩
        findViewById<TextView>(R.id.tv_score).setOnClickListener {
            startActivity(
                Intent(context, StudentScoreActivity::class.java)
                    .putExtra("stuid", id.toString())
            )
        }

        //详情滑动监听
        findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > findViewById<LinearLayout>(R.id.ll_icon).top) {
                if (iconType == 0) {
                    iconType = 1
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                    findViewById<Toolbar>(R.id.toolbar).navigationIcon =
                        ContextCompat.getDrawable(context, R.mipmap.icon_title_back)
                }
            } else {
                if (iconType == 1) {
                    iconType = 0
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                    findViewById<Toolbar>(R.id.toolbar).navigationIcon =
                        ContextCompat.getDrawable(context, R.mipmap.icon_title_back_white)
                }
            }
        }
    }

    private fun getChartData() {
        interfaceType = 2
        val params = HashMap<String, Any>()
        params["stuid"] = id
        params["scoreid"] = 0
        // The page number starts at 1 and is changed only by the paging buttons.
        params["PageIndex"] = pageIndex
        XUtilsUtil.get("https://api.example/api/Student/GetSAnalysis", params, this)
    }
}
