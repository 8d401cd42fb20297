/*
 * Holds a file-private JSONObject that is visible only within this file.
 */
package com.quavabex.kfzvnig.details.experience.fragment

import com.alibaba.fastjson.JSONObject

private var param1: JSONObject = JSONObject()
