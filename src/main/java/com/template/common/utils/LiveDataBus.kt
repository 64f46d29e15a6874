/*
 * Keyed event bus on a HashMap of LiveData. with returns the same BusLiveData for every call that
 * uses the same key. BusLiveData wraps each observer, so a value that was already set is not
 * delivered again.
 */
package com.template.common.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 事件总线：同一个key对应同一个LiveData，观察者只收到订阅之后发出的值
 */
class LiveDataBus private constructor() {

    private val bus = HashMap<String, BusLiveData<*>>()

    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun <T> with(key: String, type: Class<T>): BusLiveData<T> {
        // The type argument is ignored. Using one key with two types casts unchecked, and a
        // ClassCastException appears later in the observer.
        return bus.getOrPut(key) { BusLiveData<T>() } as BusLiveData<T>
    }

    class BusLiveData<T> : MutableLiveData<T>() {
        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            // 订阅前已有的值不再发给新的观察者：它会在订阅后最先送到，跳过这一次
            var stale = value != null
            // Only a value present at subscription time is skipped; every later set or post is
            // delivered.
            super.observe(owner, Observer<T> {
                if (stale) stale = false else observer.onChanged(it)
            })
        }
    }

    companion object {
        private val instance = LiveDataBus()

        fun get(): LiveDataBus = instance
    }
}
