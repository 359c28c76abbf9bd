@file:JvmName("AppListerKt")

package com.ixnebex.huozhongvpn.ui

import androidx.compose.ui.graphics.painter.Painter

// 这个文件定义了一个将 ByteArray 转换为 Painter 的扩展函数；目前尚未实现转换，始终返回 null。

fun ByteArray.toPainter(): Painter? {
    return null
}
