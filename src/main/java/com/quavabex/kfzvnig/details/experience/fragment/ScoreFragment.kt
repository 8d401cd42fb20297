/*
 * Shows a school's yearly score lines as a line chart and a striped table, lets the user switch
 * the query with a four-entry picker, and offers a support phone call. newInstance stores a
 * JSONObject in the arguments, onCreate restores it, and initDatas reads the school ID from it and
 * calls getScoreLine. getScoreLine sends a GET request with schoolid, branch and bach. A reply is
 * rendered by success, which draws the average and minimum score per year on the chart and fills
 * the table from the same array. Picking an entry rewrites branch and bach and requests again, and
 * requestSeq makes sure only the newest reply is drawn. The feedback text checks the call
 * permission before the call dialog opens, and onRequestPermissionsResult finishes that flow once
 * the permission is granted.
 */
package com.quavabex.kfzvnig.details.experience.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.v3.MessageDialog
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseFragment
import com.quavabex.kfzvnig.details.experience.bean.UniversitySocreLineBean
import com.quavabex.kfzvnig.jpush.JpushUtil
import com.quavabex.kfzvnig.my.interfaceListener.OnLineChartListener
import com.quavabex.kfzvnig.utils.ConfigurationUtil
import com.quavabex.kfzvnig.utils.LineScoreChartManager
import com.quavabex.kfzvnig.utils.PermissionUtil
import com.quavabex.kfzvnig.utils.StringUtils
import com.quavabex.kfzvnig.utils.UniversalItemDecoration
import com.quavabex.kfzvnig.utils.XUtilsUtil

import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmStatic

import org.xutils.common.Callback

import pub.devrel.easypermissions.EasyPermissions

class ScoreFragment:BaseFragment(), XUtilsUtil.GetDataCallback, OnChartValueSelectedListener ,
    OnLineChartListener {
    /**
     * Held per fragment and set by its own onCreate. It must be set before initDatas reads it, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var param1: JSONObject
    /**
     * Built in attachView with this fragment as its OnLineChartListener; being nullable, any chart
     * call made before attachView is skipped rather than throwing.
     */
    private var lineScoreChartManager: LineScoreChartManager? = null
    private var schoolId=""
    /**
     * Example: two quick picks send requests with seq 2 and 3, so when the reply for 2 arrives
     * last, 2 no longer equals requestSeq 3 and it is ignored.
     */
    private var requestSeq = 0
    override fun onNothingSelected() {
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    override fun setOnLineChartListener(position: Int) {
    }
    /**
     * The defaults branch=1 and bach=2 are the same pair that picker index 0 sets, which matches
     * the label attachView first writes into tv_text, so the first request agrees with the visible
     * label.
     */
    var branch=1
    var bach=2
    private val adapter by lazy {
        // Binds one raw scoreLine JSON object per row, reading the keys Year, MaxScore, MinScore,
        // AvgScore and Plan, so these must match the server's field names exactly.
        object : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_header_un_school_scrol) {
            override fun convert(
                helper: BaseViewHolder,
                item: JSONObject?
            ) {
                helper.setText(R.id.tv_year,item?.getString("Year"))
                helper.setText(R.id.tv_max_score,item?.getString("MaxScore"))
                helper.setText(R.id.tv_min_score,item?.getString("MinScore"))
                helper.setText(R.id.tv_svg_score,item?.getString("AvgScore"))
                helper.setText(R.id.tv_plan_score,item?.getString("Plan"))

                helper.setTextColor(R.id.tv_year,mContext.resources.getColor(R.color.black33333,null))
                helper.setTextColor(R.id.tv_max_score,mContext.resources.getColor(R.color.black33333,null))
                helper.setTextColor(R.id.tv_min_score,mContext.resources.getColor(R.color.black33333,null))
                helper.setTextColor(R.id.tv_svg_score,mContext.resources.getColor(R.color.black33333,null))
                helper.setTextColor(R.id.tv_plan_score,mContext.resources.getColor(R.color.black33333,null))

                // adapterPosition counts the header view added in attachView, which sits at
                // position 0, so the first data row is position 1 and gets the gray background,
                // the next gets white, and so on. The else branch must reset the color, because
                // recycled holders keep the background of the row they showed before.
                if (helper.adapterPosition%2==1){
                    helper.setBackgroundColor(R.id.tv_year,mContext.resources.getColor(R.color.grayFAFAFA,null))
                    helper.setBackgroundColor(R.id.tv_max_score,mContext.resources.getColor(R.color.grayFAFAFA,null))
                    helper.setBackgroundColor(R.id.tv_min_score,mContext.resources.getColor(R.color.grayFAFAFA,null))
                    helper.setBackgroundColor(R.id.tv_svg_score,mContext.resources.getColor(R.color.grayFAFAFA,null))
                    helper.setBackgroundColor(R.id.tv_plan_score,mContext.resources.getColor(R.color.grayFAFAFA,null))
                }else{
                    helper.setBackgroundColor(R.id.tv_year,mContext.resources.getColor(R.color.whiteFFFFFF,null))
                    helper.setBackgroundColor(R.id.tv_max_score,mContext.resources.getColor(R.color.whiteFFFFFF,null))
                    helper.setBackgroundColor(R.id.tv_min_score,mContext.resources.getColor(R.color.whiteFFFFFF,null))
                    helper.setBackgroundColor(R.id.tv_svg_score,mContext.resources.getColor(R.color.whiteFFFFFF,null))
                    helper.setBackgroundColor(R.id.tv_plan_score,mContext.resources.getColor(R.color.whiteFFFFFF,null))
                }
            }
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(param1: JSONObject) =
           ScoreFragment().apply {
                // The object travels as a Serializable in the arguments, and onCreate casts it
                // back to JSONObject under the same "param1" key.
                arguments = Bundle().apply {
                    putSerializable("param1", param1)
                }
            }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getSerializable("param1") as JSONObject
        }
    }
    override fun getContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        state: Bundle?
    ): View {
        return inflater!!.inflate(R.layout.fragment_score, container, false)
    }

    override fun attachView() {
        val manager= LinearLayoutManager(activity)
        manager.orientation=LinearLayoutManager.VERTICAL
        // Lays out the table rows vertically, one below the other.
        requireView().findViewById<RecyclerView>(R.id.recyclerView_info).layoutManager=manager
        // Each row gets a 1-pixel divider on its bottom, left and right and none on top, so two
        // adjacent rows share a single line between them instead of doubling it.
        requireView().findViewById<RecyclerView>(R.id.recyclerView_info).addItemDecoration(object : UniversalItemDecoration() {
            override fun getItemOffsets(position: Int): Decoration {
                val decoration= ColorDecoration()
                decoration.top=0
                decoration.bottom=1
                decoration.left=1
                decoration.right=1
                decoration.decorationColor= ContextCompat.getColor(applicationContext, R.color.divider)
                return decoration
            }

        })
        // The starting label is the same string as list[0], so indexOf in the click handler finds
        // index 0 the first time the picker opens.
        requireView().findViewById<TextView>(R.id.tv_text).text="河南省/本科一批/文科"
        val list=ArrayList<String>()
        list.add("河南省/本科一批/文科")
        list.add("河南省/本科一批/理科")
        list.add("河南省/本科二批/文科")
        list.add("河南省/本科二批/理科")

        requireView().findViewById<RelativeLayout>(R.id.rela_select).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The picker opens on the entry whose string equals the current label. tv_text is
                // only ever set from this list, so indexOf finds a real index.
                showOptionPicker(list.indexOf(requireView().findViewById<TextView>(R.id.tv_text).text.toString()),list,null,object : OnOptionsSelectListener{
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        requireView().findViewById<TextView>(R.id.tv_text).text=list[options1]
                        // Each picker entry maps to a branch/bach query pair
                        when(options1){
                            0->{
                                branch=1
                                bach=2
                            }
                            1->{
                                branch=1
                                bach=1
                            }
                            2->{
                                branch=2
                                bach=2
                            }
                            3->{
                                branch=2
                                bach=1
                            }
                        }
                        // Requests again at once with the new pair; any reply still pending for an
                        // earlier pair is then dropped by the requestSeq check.
                        getScoreLine()
                    }

                })
            }

        })
        // Must run before the first success call reaches the chart, or the null-safe calls in
        // success draw nothing.
        lineScoreChartManager =
            LineScoreChartManager(requireView().findViewById(R.id.chart), context, this)
        lineScoreChartManager?.initLineChar()
        // The header reuses the row layout and is added before the adapter is attached, so it
        // stays above all data rows at position 0.
        val view=LayoutInflater.from(activity).inflate(R.layout.item_header_un_school_scrol,null,false)
        adapter.addHeaderView(view)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_info).adapter=adapter
        requireView().findViewById<TextView>(R.id.tv_feedback).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val hasPermission: Boolean = PermissionUtil.checkPermission(
                    activity,
                    ConfigurationUtil.callPer
                )
                // With the permission already granted, the dialog opens at once. Without it, the
                // system request uses code 1, and onRequestPermissionsResult checks that same code
                // to continue.
                if (hasPermission) {
                    callPhone()
                } else {
                    PermissionUtil.requestPermission(
                        activity,
                        "通过授权拨打电话权限进行拨打电话",
                        1,
                        ConfigurationUtil.callPer
                    )
                }
            }
        })
    }


    fun getScoreLine(){
        val params: MutableMap<String, Any> = HashMap()
        params["schoolid"] = schoolId
        params["branch"] = branch
        params["bach"] = bach
        // The reply arrives through this fragment's success or failed callbacks. A new selection
        // sends another request, and only the latest request's reply is passed on.
        val seq = ++requestSeq
        // The anonymous callback captures seq, so it compares its own request number with the
        // field's current value when the reply arrives.
        XUtilsUtil.get("https://webapi.example/api/SchoolData/GetScoreLinelist", params, object : XUtilsUtil.GetDataCallback {
            override fun cancel(cex: Callback.CancelledException?) {
                if (seq == requestSeq) this@ScoreFragment.cancel(cex)
            }

            override fun success(result: String?) {
                if (seq == requestSeq) this@ScoreFragment.success(result)
            }

            override fun failed(vararg args: String?) {
                if (seq == requestSeq) this@ScoreFragment.failed(*args)
            }
        })
    }
    override fun initDatas() {
        // Throws if param1 has no "result" object, since getJSONObject returns null there and
        // getString is then called on it.
        schoolId=param1.getJSONObject("result").getString("ID")
        getScoreLine()
    }

    override fun configViews() {

    }

    /**
     * The OK button hands the same number shown in the dialog to StringUtils.callPhone.
     */
    private fun callPhone() {
        MessageDialog.show(
            (activity as AppCompatActivity?)!!,
            "客服电话",
            "(0000)5550 0100",
            "呼叫",
            "取消"
        )
            .setOkButton(OnDialogButtonClickListener { baseDialog, v ->
                StringUtils.callPhone(
                    mContext,
                    "(0000)5550 0100"
                )
                false
            })
    }

    /**
     * With optionItems2 null the picker shows one column of optionItems; otherwise it shows two
     * linked columns, each inner list holding the choices for the matching first-column entry.
     */
    fun showOptionPicker(
        iptionSelectPosition: Int,
        optionItems: ArrayList<String>?,
        optionItems2: ArrayList<ArrayList<String>>?,
        onOptionsSelectListener: OnOptionsSelectListener?
    ) {
        val pickerView =
            OptionsPickerBuilder(context, onOptionsSelectListener)
                .setDecorView(
                    activity!!.window.decorView.findViewById(android.R.id.content)
                ) //全屏弹窗
                .setContentTextSize(20) //设置滚轮文字大小
                .setDividerColor(-0x333334)
                .setSelectOptions(iptionSelectPosition, 1) //设置默认选中项
                .setBgColor(-0x1)
                .setTitleBgColor(-0x1)
                .setTitleColor(-0x1000000)
                .setCancelColor(-0x1000000)
                .setSubmitColor(-0x1000000)
                .setTextColorCenter(-0x1000000) //中间字体颜色
                .isRestoreItem(true) //切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build<Any>()
        // setPicker must be called before show so the wheel has items, and the column count
        // follows from which overload is used.
        if (optionItems2 == null) {
            pickerView?.setPicker(optionItems)
        } else {
            pickerView?.setPicker(optionItems, optionItems2);
        }
        pickerView.show()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        // Code 1 is the request code passed by the feedback click handler. On a grant the call
        // dialog opens right away, so the user does not have to tap the feedback text again.
        if (requestCode == 1) {
            if (grantResults.size > 0!!
                && grantResults.get(0) == PackageManager.PERMISSION_GRANTED
            ) {
                callPhone()
            } else {
                JpushUtil.showToast("没有拨打权限将无法打电话", applicationContext)
            }
        }
    }


    override fun cancel(cex: Callback.CancelledException?) {

    }

    override fun success(result: String?) {
        // A reply can land after the view is destroyed; without this return, requireView below
        // would throw IllegalStateException.
        if (view == null) return
        val data = JSON.parseObject(result)
        // Only status 0 is rendered; any other status leaves the chart and table showing the
        // previous pair's data.
        when (data.getIntValue("status")) {
            0 -> {
                // If scoreLine is missing or null, the chart shows its no-data text and the
                // table is hidden.
                if (data.containsKey("scoreLine") && data.getJSONArray("scoreLine") != null) {
                    // list1 collects the average-score points and list2 the minimum-score points,
                    // one map per year with keys date and value, and showLineChart gets them in
                    // that order.
                    val list1 = ArrayList<HashMap<String, String>>()
                    val list2 = ArrayList<HashMap<String, String>>()
                    var listScoreLine=
                        JSON.parseArray(data.getJSONArray("scoreLine").toJSONString(),
                            UniversitySocreLineBean::class.java)
                    if (listScoreLine != null && listScoreLine!!.size > 0) {
                        var i = 0
                        while (i < listScoreLine!!.size) {
                            val hashMap1 = HashMap<String, String>()
                            val hashMap2 = HashMap<String, String>()
                            val scoreLineBean = listScoreLine!![i]
                            hashMap1["date"] = scoreLineBean.year.toString()
                            // A "-" score becomes "0" so the chart always gets a number. Example:
                            // year 2020 with avgScore "-" adds {date=2020, value=0} to list1,
                            // while the table row still shows "-".
                            if (scoreLineBean.avgScore.toString() == "-") {
                                hashMap1["value"] = "0"
                            } else {
                                hashMap1["value"] = scoreLineBean.avgScore.toString()
                            }
                            list1.add(hashMap1)
                            hashMap2["date"] = scoreLineBean.year.toString()
                            if (scoreLineBean.minScore.toString() == "-") {
                                hashMap2["value"] = "0"
                            } else {
                                hashMap2["value"] = scoreLineBean.minScore.toString()
                            }
                            list2.add(hashMap2)
                            i++
                        }
                        lineScoreChartManager?.showLineChart(list1, list2)
                        requireView().findViewById<LineChart>(R.id.chart).invalidate()
                    } else {
                        // With an empty parsed list this passes two empty lists, so the chart is
                        // redrawn with no points instead of keeping the old lines.
                        lineScoreChartManager?.showLineChart(list1, list2)
                        requireView().findViewById<LineChart>(R.id.chart).invalidate()
                    }
                    // The table is filled from the raw JSON array rather than the parsed beans,
                    // which keeps the original key names that the adapter reads.
                    var listScoreLineTable=data.getJSONArray("scoreLine")
                    if (listScoreLineTable.size > 0) {
                        // Visibility is set again here because an earlier empty or missing reply
                        // may have set it to GONE.
                        requireView().findViewById<RecyclerView>(R.id.recyclerView_info).visibility =
                            View.VISIBLE
                        val data = ArrayList<JSONObject>()
                        for (i in 0 until listScoreLineTable.size) {
                            data.add(listScoreLineTable.getJSONObject(i))
                        }
                        (adapter as BaseQuickAdapter<JSONObject, BaseViewHolder>).setNewData(data)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recyclerView_info).visibility =
                            View.GONE
                    }
                } else {
                    lineScoreChartManager?.showNoDataText()
                    requireView().findViewById<RecyclerView>(R.id.recyclerView_info).visibility =
                        View.GONE
                }
            }
        }
    }

    override fun failed(vararg args: String?) {
        // The toast is only shown for the newest request, since getScoreLine drops failures of
        // requests that were replaced.
        Toast.makeText(applicationContext, "数据加载失败", Toast.LENGTH_SHORT).show()
    }

}
