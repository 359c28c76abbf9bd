/*
 * Writes the share screen's layout inputs to the info log: the box width, the wide-screen and
 * English flags, the locale, and which poster set the flags select.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.State
import io.github.aakira.napier.Napier

internal fun logShareScreenDebug(
    boxScope: BoxWithConstraintsScope,
    isWideScreen: Boolean,
    isEnglish: Boolean,
    currentLocale: State<String>
) {
    Napier.i("=== ShareScreen Debug ===")
    Napier.i("maxWidth: ${boxScope.maxWidth}")
    Napier.i("isWideScreen: $isWideScreen")
    Napier.i("currentLocale: ${currentLocale.value}")
    Napier.i("isEnglish: $isEnglish")
    // Any isEnglish value of false is labelled Chinese.
    Napier.i("Using ${if (isWideScreen) "Tablet" else "Mobile"} ${if (isEnglish) "English" else "Chinese"} posters")
}
