package com.quavabex.kfzvnig.details.experience.fragment

import com.alibaba.fastjson.JSONObject

/**
 * This has the same key text as the ARG_PARAM1 of the fragment files but is visible only in this
 * file.
 */
private val ARG_PARAM1 = "param1"

/**
 * This is private to this file and separate from any fragment's own param1.
 */
private var param1: JSONObject = JSONObject()
