@file:JvmName("RecruitStudentFragmentKt")

package com.quavabex.kfzvnig.details.experience.fragment

import com.alibaba.fastjson.JSONObject

internal const val ARG_PARAM1 = "param1"
internal const val ARG_PARAM2 = "param2"
/**
 * These are top-level fields, so every fragment instance shares them. Each onCreate with arguments
 * overwrites them.
 */
var param1 = JSONObject()
var type =0
