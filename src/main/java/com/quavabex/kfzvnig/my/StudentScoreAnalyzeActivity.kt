/*
 * Shows one student's exam score analysis, page by page. It reads the student and exam ids from
 * the launching intent and requests a page through XUtilsUtil. The response comes back in success,
 * which parses it into studentScoreAnalyzeBean, rebuilds the report menu data and calls setView.
 * setView fills the header, draws a percentage line chart of the page's results and shows the
 * first result in detail through setItemView. Tapping a chart point reaches
 * setOnLineChartListener, which shows that result instead, and the paging buttons change pageIndex
 * and fetch again.
 */
package com.quavabex.kfzvnig.my

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jiguang.analytics.android.api.JAnalyticsInterface

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.github.mikephil.charting.charts.LineChart
import com.kongzue.dialog.interfaces.OnMenuItemClickListener
import com.kongzue.dialog.v3.BottomMenu
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseActivity
import com.quavabex.kfzvnig.my.adapter.MyStudentScoreAnalyzeAdapter
import com.quavabex.kfzvnig.my.bean.AnalysisReportlistBean
import com.quavabex.kfzvnig.my.bean.StuScoSubBean
import com.quavabex.kfzvnig.my.bean.StudentResultBean
import com.quavabex.kfzvnig.my.bean.StudentScoreAnalyzeBean
import com.quavabex.kfzvnig.my.interfaceListener.OnLineChartListener
import com.quavabex.kfzvnig.utils.ImageUtils
import com.quavabex.kfzvnig.utils.LineChartManager
import com.quavabex.kfzvnig.utils.UniversalItemDecoration
import com.quavabex.kfzvnig.utils.XUtilsUtil
import com.quavabex.kfzvnig.view.MultiStateView
import com.quavabex.kfzvnig.view.ProgressBar
import com.quavabex.kfzvnig.webView.WebViewActivity

import java.util.ArrayList
import java.util.HashMap

import org.xutils.common.Callback

/**
 * Implements XUtilsUtil.GetDataCallback so the request started in getData reports back through
 * success, failed or cancel, and OnLineChartListener so chart point taps come back to
 * setOnLineChartListener.
 */
class StudentScoreAnalyzeActivity : BaseActivity(),XUtilsUtil.GetDataCallback,OnLineChartListener {
    var getInterfaceType = 0 //接口类型  1-查询
    var stuid = "" //学生ID
    var scoreid = "" //考试id
    /**
     * One-based page number sent with each request; the previous-page click handler never lets it
     * drop below 1.
     */
    var pageIndex = 1 //记录第几页
    var mContext: Context = this //上下文
    var studentScoreAnalyzeBean = StudentScoreAnalyzeBean() //数据实体类
    /**
     * The adapter built here with null is replaced in initView by one bound to showStuScoSubBean,
     * before the first fetch.
     */
    var myStudentScoreAnalyzeAdapter = MyStudentScoreAnalyzeAdapter(null) //适配器
    /**
     * The adapter holds this same list object, so setItemView clears and refills it in place
     * rather than assigning a new list; a new list would leave the grid showing stale rows.
     */
    var showStuScoSubBean: MutableList<StuScoSubBean> = arrayListOf() //数据列表
    var showAnalysisReportlistBeans: MutableList<AnalysisReportlistBean> = arrayListOf() //数据列表
    /**
     * Holds the subjectName of each entry in showAnalysisReportlistBeans, in the same order, as
     * the labels for the report bottom menu.
     */
    var showNames: MutableList<String> = arrayListOf() //数据列表
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_score_analyze)
        // Paired with onPageEnd in onDestroy, using the same string resource as the page name.
        JAnalyticsInterface.onPageStart(this,resources.getString(R.string.JGSTUDENTSCORE))
        initView()
    }

    private fun initView(){
        stuid = intent.getStringExtra("stuid")
        scoreid = intent.getStringExtra("scoreid")
        val tv_title: TextView = findViewById(R.id.tv_title)
        tv_title.text = "成绩分析"
        val toolbar : Toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            this.finish()
        }

        val btn_left_analy:Button = findViewById(R.id.btn_left_analy)
        btn_left_analy.setOnClickListener {
            // The button is also disabled on page 1 by setView, so this guard only matters before
            // the first response arrives.
            if (pageIndex > 1){
                pageIndex-=1
                getData()
            }
        }

        val btn_next_analy:Button = findViewById(R.id.btn_next_analy)
        btn_next_analy.setOnClickListener {
            // No upper bound is checked here; setView disables this button after each load
            // instead. For example, with totalcount 12, page 2 gives 10 < 12 so the button stays
            // enabled, and page 3 gives 15, which is not < 12, so it is disabled.
            pageIndex+=1
            getData()
        }
        val btn_look:Button = findViewById(R.id.btn_look)
        btn_look.setOnClickListener {
            if(showAnalysisReportlistBeans.size < 1){
                Toast.makeText(context,"没有可查询报告", Toast.LENGTH_SHORT).show();
            }else{
                // The callback receives the chosen label text and its index. The loop matches
                // reports by name, so every report whose subjectName equals the label opens its
                // own WebViewActivity.
                BottomMenu.show(context, showNames, object : OnMenuItemClickListener {
                    override fun onClick(s: String, i: Int) {
                        for (bean in showAnalysisReportlistBeans){
                            if(bean.subjectName == s){
                                intent = Intent(mContext,WebViewActivity::class.java)
                                // The report's link_url travels to WebViewActivity under the
                                // "href" extra.
                                intent.putExtra("href",bean.link_url)
                                startActivity(intent)
                            }
                        }

                    }
                })
            }
        }

        val rv_score:RecyclerView = findViewById(R.id.rv_score)
        rv_score.layoutManager = GridLayoutManager(mContext,3)
        // Draws one-unit grid lines in the three-column layout. Only the first row (positions 0–2)
        // gets a top line, and only the first column (position % 3 == 0) gets a left line. Every
        // cell gets a right and a bottom line, so neighbouring cells share a single line. For
        // example, position 4 has top 0, left 0, right 1 and bottom 1.
        findViewById<RecyclerView>(R.id.rv_score).addItemDecoration(object : UniversalItemDecoration() {
            override fun getItemOffsets(position: Int): Decoration {
                val decoration = ColorDecoration()
                if(position < 3){
                    decoration.top = 1

                }else{
                    decoration.top = 0
                }
                decoration.bottom = 1
                if (position % 3 != 0) {
                    decoration.left = 0
                }else{
                    decoration.left = 1
                }
                decoration.right = 1
                decoration.decorationColor = ContextCompat.getColor(applicationContext, R.color.divider)
                return decoration
            }
        })
        myStudentScoreAnalyzeAdapter = MyStudentScoreAnalyzeAdapter(showStuScoSubBean)
        rv_score.adapter = myStudentScoreAnalyzeAdapter
        // The first load uses page 1.
        getData()
    }

    private fun getData(){
        // The loading state stays until success or failed switches it; cancel leaves it unchanged.
        findViewById<MultiStateView>(R.id.multiStateView).viewState = MultiStateView.ViewState.LOADING
        getInterfaceType = 1
        val  map:MutableMap<String,Any> = HashMap()
        map["stuid"] = stuid
        map["scoreid"] = scoreid
        map["PageIndex"] = pageIndex
        XUtilsUtil.get("https://webapi.example/api/Student/GetSAnalysis", map, this)
    }

    /**
     * A cancelled request changes neither the data nor the view state.
     */
    override fun cancel(cex: Callback.CancelledException?) {

    }

    override fun success(result: String) {
        // Parsing happens before the status check, and content state is shown whatever the status
        // is.
        val jsonObject:JSONObject = JSON.parseObject(result)
        findViewById<MultiStateView>(R.id.multiStateView).viewState = MultiStateView.ViewState.CONTENT
        if(jsonObject.containsKey("status")){
            // The bean is replaced only when status is 0. Otherwise setView below renders whatever
            // bean was already held, including the initial empty one.
            if (jsonObject.getIntValue("status") == 0){
                studentScoreAnalyzeBean = JSONObject.parseObject(result, StudentScoreAnalyzeBean::class.java)
                // When the report list is null, the card is hidden and showAnalysisReportlistBeans
                // and showNames keep their previous contents.
                if(studentScoreAnalyzeBean.analysisReportlist != null){
                    findViewById<CardView>(R.id.cv_report).visibility = View.VISIBLE
                    // Reports are replaced on every successful page load, so the menu shows only
                    // the reports from the latest page.
                    showAnalysisReportlistBeans.clear()
                    showAnalysisReportlistBeans.addAll(studentScoreAnalyzeBean.analysisReportlist)
                    // names are rebuilt from the whole report list
                    showNames.clear()
                    for (b in showAnalysisReportlistBeans){
                        showNames.add(b.subjectName)
                    }
                }else{
                    findViewById<CardView>(R.id.cv_report).visibility = View.GONE
                }
            }
        }
        // Runs whether or not the status check passed, so the chart and paging buttons are
        // refreshed on every successful HTTP response.
        setView()
    }

    override fun failed(vararg args: String) {
        // pageIndex keeps the value the paging button already set, and it is not restored here.
        findViewById<MultiStateView>(R.id.multiStateView).viewState = MultiStateView.ViewState.ERROR
        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
    }

    private fun setView(){
        val img_icon:ImageView = findViewById(R.id.img_icon)
        // The student's photo is loaded into the header as a circular image.
        ImageUtils.loadCircleImg(img_icon, studentScoreAnalyzeBean.s_photo)
        val tv_name:TextView = findViewById(R.id.tv_name)
        tv_name.text = studentScoreAnalyzeBean.s_name
        val tv_grade:TextView = findViewById(R.id.tv_grade)
        tv_grade.text = studentScoreAnalyzeBean.school_name
        val tv_jinli:TextView = findViewById(R.id.tv_jinli)
        tv_jinli.text = studentScoreAnalyzeBean.district
        val tv_simulation:TextView = findViewById(R.id.tv_grade)
        tv_simulation.text = studentScoreAnalyzeBean.school_name

        // Only the first result of the page is shown in detail on load; others are shown when
        // their chart point is tapped.
        if(studentScoreAnalyzeBean.result.size > 0){
            setItemView(studentScoreAnalyzeBean.result[0])
        }
        // A new manager is built on each render, with this activity as the tap listener, so taps
        // route to setOnLineChartListener.
        val lineChartManager = LineChartManager(findViewById(R.id.lineChart_analy),context,this)
        lineChartManager.initLineChar()
        // One map per result, with the point's date label and its integer percentage as strings.
        val data:ArrayList<HashMap<String, String>> = arrayListOf()
        if(studentScoreAnalyzeBean.result.size > 0){
            findViewById<LineChart>(R.id.lineChart_analy).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lila_analy).visibility = View.VISIBLE
            for (b in studentScoreAnalyzeBean.result){
                val map:HashMap<String,String> = HashMap()
                map["date"] = b.create_date
                // score as a percentage of the maximum score
                map["value"] = Math.round(b.total_score * 100/b.dappscoremax.max_score).toString()
                data.add(map)
            }
            lineChartManager.showLineChart(data)
            // Previous is enabled on every page except the first.
            findViewById<Button>(R.id.btn_left_analy).isEnabled = (pageIndex != 1)
            // 5 results per page
            findViewById<Button>(R.id.btn_next_analy).isEnabled = (pageIndex * 5< studentScoreAnalyzeBean.totalcount)
        }else{
            findViewById<LineChart>(R.id.lineChart_analy).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lila_analy).visibility = View.GONE
            findViewById<Button>(R.id.btn_left_analy).isEnabled = (pageIndex != 1)
            // An empty page disables next but keeps previous enabled past page 1, so the user can
            // step back.
            findViewById<Button>(R.id.btn_next_analy).isEnabled = false
            // The chart shows its no-data text instead of points.
            lineChartManager.showNoDataText()
        }
    }

    /**
     * Fills the detail card for one result: title, test time and grade, an animated total-score
     * bar, and the per-subject grid rebuilt from the subjects with a nonzero maximum.
     */
    private fun setItemView(studentResultBean:StudentResultBean){
        val tv_class:TextView = findViewById(R.id.tv_class)
        tv_class.text = studentResultBean.title
        val tv_time:TextView = findViewById(R.id.tv_time)
        tv_time.text = studentResultBean.testTime
        val tv_address:TextView = findViewById(R.id.tv_address)
        tv_address.text = studentResultBean.grade




        // Animates from 0 up to the total score. Each frame's value is truncated to Int, so a
        // total of 87.6 stops the bar at 87.
        val spAnimator: ValueAnimator = ObjectAnimator.ofFloat(
            0f,
            studentResultBean.total_score
        )
        // The duration is in milliseconds.
        spAnimator .setDuration(2000)
        // The maximum is set before the animation starts, so the bar fills relative to this exam's
        // maximum total score.
        findViewById<ProgressBar>(R.id.progress_bar).max = studentResultBean.dappscoremax.max_score
        spAnimator .addUpdateListener { animation ->
            val progress: Float = animation.getAnimatedValue() as Float
            findViewById<ProgressBar>(R.id.progress_bar).progress = progress.toInt()
        }
        spAnimator.start()

        // Cleared in place for the shared adapter list. Subjects follow the fixed order of the
        // checks below, and each entry takes its key from the dappscoremax field, its score from
        // the result, and the subject's maximum as count.
        showStuScoSubBean.clear()
        // A zero maximum means the exam has no such subject, so the entry is left out. For
        // example, an exam with dili 0 shows no geography cell.
        if(studentResultBean.dappscoremax.dili != 0){
            val stuScoSubBean = StuScoSubBean()
            stuScoSubBean.key = "dili"
            stuScoSubBean.name = "地理"
            stuScoSubBean.score = studentResultBean.geography
            stuScoSubBean.count = studentResultBean.dappscoremax.dili
            showStuScoSubBean.add(stuScoSubBean)
        }
        if(studentResultBean.dappscoremax.huaxue != 0){
            val stuScoSubBean = StuScoSubBean()
            stuScoSubBean.key = "huaxue"
            stuScoSubBean.name = "化学"
            stuScoSubBean.score = studentResultBean.chemistry
            stuScoSubBean.count = studentResultBean.dappscoremax.huaxue
            showStuScoSubBean.add(stuScoSubBean)
        }
        if(studentResultBean .dappscoremax.lihuashiyan != 0){
            val stuScoSubBean = StuScoSubBean()
            stuScoSubBean.key = "lihuashiyan"
            stuScoSubBean.name = "理化试验"
            stuScoSubBean.score = studentResultBean.general_practice
            stuScoSubBean.count = studentResultBean .dappscoremax.lihuashiyan
            showStuScoSubBean.add(stuScoSubBean)
        }
        if(studentResultBean .dappscoremax.lishi != 0){
            val stuScoSubBean = StuScoSubBean()
            stuScoSubBean.key = "lishi"
            stuScoSubBean.name = "历史"
            stuScoSubBean.score = studentResultBean.history
            stuScoSubBean.count = studentResultBean .dappscoremax.lishi
            showStuScoSubBean.add(stuScoSubBean)
        }
        if(studentResultBean .dappscoremax.shegnwu != 0){
            val stuScoSubBean = StuScoSubBean()
            stuScoSubBean.key = "shegnwu"
            stuScoSubBean.name = "生物"
            stuScoSubBean.score = studentResultBean.organism
            stuScoSubBean.count = studentResultBean .dappscoremax.shegnwu
            showStuScoSubBean.add(stuScoSubBean)
        }
        if(studentResultBean .dappscoremax.shuxue != 0){
            val stuScoSubBean = StuScoSubBean()
            stuScoSubBean.key = "shuxue"
            stuScoSubBean.name = "数学"
            stuScoSubBean.score = studentResultBean.mathematics
            stuScoSubBean.count = studentResultBean .dappscoremax.shuxue
            showStuScoSubBean.add(stuScoSubBean)
        }
        if(studentResultBean .dappscoremax.sixiangpinde != 0){
            val stuScoSubBean = StuScoSubBean()
            stuScoSubBean.key = "sixiangpinde"
            stuScoSubBean.name = "思想品德"
            stuScoSubBean.score = studentResultBean.moral
            stuScoSubBean.count = studentResultBean .dappscoremax.sixiangpinde
            showStuScoSubBean.add(stuScoSubBean)
        }
        if(studentResultBean .dappscoremax.tiyu != 0){
            val stuScoSubBean = StuScoSubBean()
            stuScoSubBean.key = "tiyu"
            stuScoSubBean.name = "体育"
            stuScoSubBean.score = studentResultBean.sports
            stuScoSubBean.count = studentResultBean .dappscoremax.tiyu
            showStuScoSubBean.add(stuScoSubBean)
        }
        if(studentResultBean .dappscoremax.wuli != 0){
            val stuScoSubBean = StuScoSubBean()
            stuScoSubBean.key = "wuli"
            stuScoSubBean.name = "物理"
            stuScoSubBean.score = studentResultBean.physics
            stuScoSubBean.count = studentResultBean .dappscoremax.wuli
            showStuScoSubBean.add(stuScoSubBean)
        }
        if(studentResultBean .dappscoremax.yingyu != 0){
            val stuScoSubBean = StuScoSubBean()
            stuScoSubBean.key = "yingyu"
            stuScoSubBean.name = "英语"
            stuScoSubBean.score = studentResultBean.english
            stuScoSubBean.count = studentResultBean .dappscoremax.yingyu
            showStuScoSubBean.add(stuScoSubBean)
        }
        if(studentResultBean .dappscoremax.yuwen != 0){
            val stuScoSubBean = StuScoSubBean()
            stuScoSubBean.key = "yuwen"
            stuScoSubBean.name = "语文"
            stuScoSubBean.score = studentResultBean.chinese
            stuScoSubBean.count = studentResultBean .dappscoremax.yuwen
            showStuScoSubBean.add(stuScoSubBean)
        }
        if(studentResultBean .dappscoremax.zhengzhi != 0){
            val stuScoSubBean = StuScoSubBean()
            stuScoSubBean.key = "zhengzhi"
            stuScoSubBean.name = "政治"
            stuScoSubBean.score = studentResultBean.politics
            stuScoSubBean.count = studentResultBean .dappscoremax.zhengzhi
            showStuScoSubBean.add(stuScoSubBean)
        }
        // Needed because the list was changed in place; without it the grid keeps showing the
        // previous result's subjects.
        myStudentScoreAnalyzeAdapter.notifyDataSetChanged()
    }

    /**
     * position is the chart point index, which follows the order of result because setView added
     * the points in that order.
     */
    override fun setOnLineChartListener(position: Int) {
        setItemView(studentScoreAnalyzeBean.result[position])
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the page session started in onCreate.
        JAnalyticsInterface.onPageEnd(this,resources.getString(R.string.JGSTUDENTSCORE))
    }
}
