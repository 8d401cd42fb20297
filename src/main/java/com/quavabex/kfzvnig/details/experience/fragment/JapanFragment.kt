package com.quavabex.kfzvnig.details.experience.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.quavabex.kfzvnig.R
import com.quavabex.kfzvnig.base.BaseFragment

private const val ARG_PARAM1 = "param1"
private var param1: JSONObject = JSONObject()


class JapanFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The argument is read back here, but initDatas never uses it.
            param1 = it.getSerializable(ARG_PARAM1) as JSONObject
        }
    }

    override fun getContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the single-image item layout as the whole fragment view.
        return inflater.inflate(R.layout.item_organization_img, container, false)
    }

    override fun initDatas() {

    }

    override fun attachView() {

    }

    override fun configViews() {
    }

    companion object {

        @JvmStatic
        fun newInstance(param1: JSONObject) =
            JapanFragment().apply {
                // Storing the argument in the Bundle lets it come back in onCreate after the
                // fragment is recreated.
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1)
                }
            }
    }
}
