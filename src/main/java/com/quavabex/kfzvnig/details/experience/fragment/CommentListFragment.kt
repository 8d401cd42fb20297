/*
 * Inflates fragment_comment_list. It carries a JSONObject handed over through newInstance's
 * arguments bundle, which onCreate restores into param1. param1 stays null until onCreate runs,
 * and stays null afterwards when no arguments were set.
 */
package com.quavabex.kfzvnig.details.experience.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseFragment

private const val ARG_PARAM1 = "param1"

class CommentListFragment : BaseFragment() {
    private var param1: JSONObject? = null

    override fun attachView() {
    }

    override fun configViews() {
    }

    override fun initDatas() {
    }

    protected override fun getContentView(inflater: LayoutInflater?, container: ViewGroup?,
                                          savedInstanceState: Bundle?): View {
        val view = inflater!!.inflate(R.layout.fragment_comment_list, container, false)
        return view;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key makes getSerializable return null, and casting that null to non-null
            // JSONObject throws.
            param1 = it.getSerializable(ARG_PARAM1) as JSONObject
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: JSONObject) =
                CommentListFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(ARG_PARAM1, param1)
                    }
                }
    }
}
