/*
 * Returns the language code of the JVM default locale, such as "en".
 */
package com.ixnebex.huozhongvpn

import java.util.Locale

fun getSystemLanguage(): String {
    return Locale.getDefault().language
}
