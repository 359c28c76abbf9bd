/*
 * Holds a top-level Android Context that initKoinAndroid assigns; reading androidContext before
 * that call throws, because the field is lateinit.
 */
package com.ixnebex.huozhongvpn.di

import android.annotation.SuppressLint
import android.content.Context

/**
 * Android context set by [initKoinAndroid].
 */
@SuppressLint("StaticFieldLeak")
lateinit var androidContext: Context

fun initKoinAndroid(context: Context) {
    androidContext = context
}
