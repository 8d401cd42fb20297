/*
 * Child screen that shows the recruit-student layout and keeps one JSON object from newInstance.
 * The object goes into the fragment arguments and comes back in onCreate.
 */
package com.quavabex.kfzvnig.collage.child_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseFragment

/**
 * Key linking the put in newInstance to the get in onCreate.
 */
private const val ARG_PARAM1 = "param1"

class RecruitStudentFragment : BaseFragment() {

    protected override fun getContentView(inflater: LayoutInflater?, container: ViewGroup?, state: Bundle?) : View {
        // A null inflater throws here; false means the framework attaches the view later.
        val view = inflater!!.inflate(R.layout.fragment_recruit_student, container, false)
        return view
    }

    public override fun initDatas() {

    }

    public override fun configViews() {

    }

    public override fun attachView() {

    }

    private var param1: JSONObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // This runs only when arguments are present, and then it needs a JSONObject under the
            // key or the cast throws.
            param1 = it.getSerializable(ARG_PARAM1) as JSONObject
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: JSONObject) =
                RecruitStudentFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(ARG_PARAM1, param1)
                    }
                }
    }
}
