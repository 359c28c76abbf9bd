/*
 * Maps a deregistration REASON to its localized label through Strings for the given locale; null
 * or any other value yields an empty string.
 */
package com.ixnebex.huozhongvpn

import com.ixnebex.huozhongvpn.ui.theme.Strings

fun reasonAccountDeregistration(reason: REASON?, locale: String): String {
    return when (reason) {
        REASON.PRIVACY -> Strings.reasonPrivacy(locale)
        REASON.DISSATISFIED -> Strings.reasonDissatisfied(locale)
        REASON.BETTER_APP -> Strings.reasonBetterApp(locale)
        REASON.OTHERS -> Strings.reasonOthers(locale)
        else -> ""
    }
}
