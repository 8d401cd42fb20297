/*
 * Shows one school's application details: every field is read from the "result" object inside the
 * JSONObject handed to newInstance. newInstance stores that object and an int in the fragment's
 * arguments, and onCreate reads them back into param1 and type. initDatas must run after the view
 * exists, since every lookup goes through requireView(). It fills fixed TextViews with fees, dates
 * and test scores, then rebuilds a list of up to three extra rows for text that is not blank.
 */
package com.quavabex.kfzvnig.details.experience.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseFragment
import com.quavabex.kfzvnig.utils.DesityUtil
import com.quavabex.kfzvnig.view.ShowMoreView

/**
 * Keys shared by newInstance and onCreate; a mismatch would leave param1 as the empty default.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
/**
 * 申请
 */
class OverSeasApplyFragment : BaseFragment() {
    /**
     * Held per fragment; its onCreate with arguments sets both, and until then param1 is an empty
     * JSONObject.
     */
    private var param1:JSONObject= JSONObject()
    /**
     * Set from ARG_PARAM2 in onCreate, and 0 when the fragment has no arguments.
     */
    private var type:Int=0
    override fun attachView() {
    }

    override fun initDatas() {
        // Needs a "result" object in param1, because every line below dereferences it and a
        // missing key gives null here.
        val result = param1!!.getJSONObject("result")
        val dataArray = ArrayList<MultiItemEntity>()
        // fastjson's getString returns null for a missing key and toString() for a non-string
        // value, so a number such as 85 shows as "85".
        requireView().findViewById<TextView>(R.id.tv_rate).text = result.getString("TotalAcceptanceRate")
        requireView().findViewById<TextView>(R.id.tv_people_count).text = result.getString("ApplicationNumber")
        requireView().findViewById<TextView>(R.id.tv_end_time).text = result.getString("UaApplyStopTime")
        requireView().findViewById<TextView>(R.id.tv_send_time).text = result.getString("UaReleaseTime")
        requireView().findViewById<TextView>(R.id.tv_all_cost).text = result.getString("UaCost")
        requireView().findViewById<TextView>(R.id.tv_apply_cost).text = result.getString("UaAppFee")
        requireView().findViewById<TextView>(R.id.tv_stand_cost).text = result.getString("UaTuition")
        requireView().findViewById<TextView>(R.id.tv_book_cost).text = result.getString("UaBooksFee")
        requireView().findViewById<TextView>(R.id.tv_bed_cost).text = result.getString("UaHotelFee")
        requireView().findViewById<TextView>(R.id.tv_toefl).text = result.getString("UaTOEFL")
        requireView().findViewById<TextView>(R.id.tv_ielts).text = result.getString("UaIELTS")
        requireView().findViewById<TextView>(R.id.tv_sat).text = result.getString("UaSAT")
        requireView().findViewById<TextView>(R.id.tv_satii).text = result.getString("UaSAI_II")
        requireView().findViewById<TextView>(R.id.tv_act).text = result.getString("UaACT")
        requireView().findViewById<TextView>(R.id.tv_gpa).text = result.getString("UaGPA")

        val ll_more_other = requireView().findViewById<LinearLayout>(R.id.ll_more_other)
        ll_more_other.visibility = View.VISIBLE
        // Clearing first means a second initDatas call replaces the extra rows instead of adding
        // them again.
        requireView().findViewById<LinearLayout>(R.id.ll_more_other).removeAllViews()
        // A value that is null, empty or only whitespace adds no row. With only UaApplyWay filled,
        // the container holds just the "申请流程" row.
        if (!result.getString("UaApplyFile").isNullOrBlank()){
            // A detached fragment has a null context, which leaves moreItem null, so the !! below
            // would throw.
            var moreItem = context?.let { ShowMoreView(it) }
            moreItem?.setText("申请材料", result.getString("UaApplyFile"))
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Full width with a 10dp top gap, converted to pixels for this screen; the other two
            // rows repeat this layout.
            params.setMargins(0, DesityUtil.dip2px(context,10.0f), 0, 0)
            moreItem!!.layoutParams = params
            requireView().findViewById<LinearLayout>(R.id.ll_more_other).addView(moreItem)
        }
        if (!result.getString("UaScholarShip").isNullOrBlank()){
            var moreItem = context?.let { ShowMoreView(it) }
            moreItem?.setText("奖学金", result.getString("UaScholarShip"))
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, DesityUtil.dip2px(context,10.0f), 0, 0)
            moreItem!!.layoutParams = params
            requireView().findViewById<LinearLayout>(R.id.ll_more_other).addView(moreItem)
        }
        if (!result.getString("UaApplyWay").isNullOrBlank()){
            var moreItem = context?.let { ShowMoreView(it) }
            moreItem?.setText("申请流程", result.getString("UaApplyWay"))
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, DesityUtil.dip2px(context,10.0f), 0, 0)
            moreItem!!.layoutParams = params
            requireView().findViewById<LinearLayout>(R.id.ll_more_other).addView(moreItem)
        }


    }

    override fun configViews() {
    }

    override fun getContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false, so the fragment machinery adds the view to the container itself.
        return inflater!!.inflate(R.layout.fragment_overseasapply, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // This cast works because newInstance stored a JSONObject under this key; any other
            // value here would throw ClassCastException.
            param1 = it.getSerializable(ARG_PARAM1) as JSONObject
            type = it.getInt(ARG_PARAM2)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: JSONObject, type: Int) =
                OverSeasApplyFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(ARG_PARAM1, param1)
                        putInt(ARG_PARAM2, type)
                    }
                }
    }
}
