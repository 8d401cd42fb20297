@file:JvmName("SchoolNewsFragmentKt")

package com.quavabex.kfzvnig.details.experience.fragment

import com.alibaba.fastjson.JSONObject

/**
 * These keys link newInstance to onCreate, so both must use the same strings.
 */
internal const val ARG_PARAM1 = "param1"
internal const val ARG_PARAM2 = "param2"

/**
 * There is one value for the whole package, shared by all SchoolNewsFragment instances.
 */
var type:Int = 0

private var param1: JSONObject = JSONObject()
