/*
 * Keeps one MutableLiveData per key in a single shared map and creates it on first request.
 * Because with is synchronized, two threads asking for a new key get the same object. type only
 * sets the compile-time type; the cast is unchecked, so one key requested with two classes returns
 * the same object under both types.
 */
package com.quavabex.kfzvnig.utils;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件总线：同一个key共用一个MutableLiveData
 */
public class LiveDataBus {
    private static final LiveDataBus instance = new LiveDataBus();
    private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

    public static LiveDataBus get() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        if (!bus.containsKey(key)) {
            bus.put(key, new MutableLiveData<>());
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) bus.get(key);
    }
}
