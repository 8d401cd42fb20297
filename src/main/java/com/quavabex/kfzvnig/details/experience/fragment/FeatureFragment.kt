/*
 * Shows up to three collapsible text blocks for a school, filled from the "result" object of a
 * JSONObject passed in through the fragment arguments. newInstance stores that object and an int
 * type in a Bundle, and onCreate reads both back. initDatas then uses the type to choose which
 * keys to read, and hides each ShowMoreView whose text is null or blank. initDatas calls
 * requireView, so it must run after the content view exists.
 */
package com.quavabex.kfzvnig.details.experience.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseFragment
import com.quavabex.kfzvnig.view.ShowMoreView

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
/**
 * File-level; the FeatureFragment member of the same name hides it, so each instance keeps
 * its own type.
 */
private var type: Int = 0
private var param1: JSONObject = JSONObject()

class FeatureFragment : BaseFragment() {
    private var param1: JSONObject = JSONObject()
    private var type: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast is non-null, so a missing value, or one that is not a JSONObject under
            // ARG_PARAM1, throws here. When arguments is null, both fields keep their defaults: an
            // empty object and type 0.
            param1 = it.getSerializable(ARG_PARAM1) as JSONObject
            type = it.getInt(ARG_PARAM2)
        }
    }

    override fun getContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater!!.inflate(R.layout.fragment_feature, container, false)
    }

    override fun initDatas() {
        // Requires a "result" object. With type 1 the teaching text is read from the key
        // "Sepcialteach", and with any other type from "SepcialTeach", so the key's casing depends
        // on type.
        val data = param1.getJSONObject("result")
        if (type == 1) {
            if (data.getString("Sepcialteach").isNullOrBlank()) {
                requireView().findViewById<ShowMoreView>(R.id.smv_feature_characteristic).visibility =
                    View.GONE
            } else {
                requireView().findViewById<ShowMoreView>(R.id.smv_feature_characteristic)
                    .setText("特色教学", data.getString("Sepcialteach"))
            }
            // Type 1 never shows the class-characteristics block, whatever the data holds.
            requireView().findViewById<ShowMoreView>(R.id.smv_feature_class).visibility = View.GONE
        } else {
            if (data.getString("SepcialTeach").isNullOrBlank()) {
                requireView().findViewById<ShowMoreView>(R.id.smv_feature_characteristic).visibility =
                    View.GONE
            } else {
                requireView().findViewById<ShowMoreView>(R.id.smv_feature_characteristic)
                    .setText("特色教学", data.getString("SepcialTeach"))
            }
            if (data.getString("ClassCharacteristics").isNullOrBlank()) {
                requireView().findViewById<ShowMoreView>(R.id.smv_feature_class).visibility =
                    View.GONE
            } else {
                requireView().findViewById<ShowMoreView>(R.id.smv_feature_class)
                    .setText("特色班级", data.getString("ClassCharacteristics"))
            }
        }
        // The honours block uses the same null-or-blank rule for every type.
        if (data.getString("Hornor").isNullOrBlank()) {
            requireView().findViewById<ShowMoreView>(R.id.smv_honors).visibility = View.GONE
        } else {
            requireView().findViewById<ShowMoreView>(R.id.smv_honors)
                .setText("学校荣誉", data.getString("Hornor"))
        }
    }

    override fun attachView() {
    }

    override fun configViews() {
    }

    companion object {
        /**
         * Both values go into the arguments Bundle, so they are restored with the fragment after
         * recreation. onCreate reads type with getInt, which yields 0 if it was never put.
         */
        @JvmStatic
        fun newInstance(param1: JSONObject, type: Int) =
            FeatureFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1)
                    putInt(ARG_PARAM2, type)
                }
            }
    }
}
