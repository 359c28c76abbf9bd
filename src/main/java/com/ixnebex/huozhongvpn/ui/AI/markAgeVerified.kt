/*
 * Suspends while preferences storage records the age check as passed.
 */
package com.ixnebex.huozhongvpn.ui.AI

import com.ixnebex.huozhongvpn.PreferencesStorage

internal suspend fun markAgeVerified(preferencesStorage: PreferencesStorage) {
    preferencesStorage.setAgeVerified(true)
}
