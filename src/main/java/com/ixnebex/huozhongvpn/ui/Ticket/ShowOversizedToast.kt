/*
 * Shows a toast about oversized images, in English or Chinese by locale.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.showToastMessage
import io.github.aakira.napier.Napier

/**
 * 显示过大图片的 Toast
 */
internal fun showOversizedToast(oversizedCount: Int, currentLocale: State<String>) {
    try {
        // A count of 1 gets the singular wording without a number.
        val message = if (oversizedCount == 1) {
            // Only "en" selects English, and any other locale gets Chinese.
            when (currentLocale.value) {
                "en" -> "Image size must be less than 5MB"
                else -> "图片大小必须小于 5MB"
            }
        } else {
            when (currentLocale.value) {
                "en" -> "$oversizedCount images exceed 5MB limit"
                else -> "$oversizedCount 张图片超过 5MB 限制"
            }
        }
        showToastMessage(message)
    } catch (e: Exception) {
        // Toast failures are logged and swallowed.
        Napier.e("[ChatPanel] Error showing toast: ${e.message}")
    }
}
