package com.ixnebex.huozhongvpn

import android.app.Activity
import android.content.Context

/**
 * 提供应用级 Context 和当前活动 Activity 的全局访问入口。
 *
 * [context] 通过 [init] 初始化（使用 [Context.getApplicationContext]）。
 *
 * [activity] 返回通过 [setCurrentActivity] 记录的当前 Activity。
 */
object AppContextHolder {

    /**
     * 应用级 Context。
     */
    lateinit var context: Context

    /** 当前 Activity，可能为 null。 */
    private var _currentActivity: Activity? = null
    val activity: Activity? get() = _currentActivity

    /**
     * 将应用级 Context 注入全局持有者。
     */
    fun init(context: Context) {
        // Storing only the application context avoids keeping an Activity alive for the whole
        // process.
        this.context = context.applicationContext
    }

    /**
     * Passing null clears the reference, so activity then returns null.
     */
    fun setCurrentActivity(activity: Activity?) {
        _currentActivity = activity
    }
}
