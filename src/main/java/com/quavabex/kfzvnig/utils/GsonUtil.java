/*
 * Builds the runtime type List<cls> with TypeToken.getParameterized, which tells Gson the element
 * class despite type erasure, so the list holds cls objects and not generic maps.
 */
package com.quavabex.kfzvnig.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson解析
 */
public class GsonUtil {
    /**
     * 把JSON数组字符串转成cls对象的列表
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
