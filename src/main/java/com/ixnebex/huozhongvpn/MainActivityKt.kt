/*
 * Sets the JVM class name for this file and holds a log tag.
 */
@file:JvmName("MainActivityKt")

package com.ixnebex.huozhongvpn

private const val TAG = "MainActivity"
