/*
 * Holds the app's UI language as a StateFlow of "cn" or "en", without touching the system
 * language. The init block loads the saved locale from PreferencesStorage on the scope. setLocale
 * updates the flow at once and saves the new value in the background. Both paths use the instance
 * lock and the localeChosen flag, so a user choice made before the load finishes is never
 * overwritten by the loaded value.
 */
package com.ixnebex.huozhongvpn.ui.theme

import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.getSystemLanguage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 全局 locale 状态管理器。语言切换仅在本次应用内生效，不修改系统语言。
 */
class LocaleManager(
    private val preferencesStorage: PreferencesStorage,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) {
    /**
     * Starts at "cn" so collectors have a value before the stored locale loads, and keeps it if
     * nothing is saved after onboarding.
     */
    private val _currentLocale = MutableStateFlow("cn")
    val currentLocale: StateFlow<String> = _currentLocale

    /** True once setLocale has run; the initial load then leaves the current locale alone. */
    private var localeChosen = false

    init {
        scope.launch {
            val saved = preferencesStorage.getLocale()
            // The system language is used only when nothing is saved and onboarding is unseen; for
            // example, blank storage on a "zh-TW" device yields "cn", while blank storage after
            // onboarding yields null and leaves the current value.
            val shouldSeedFromSystem = saved.isBlank() && !preferencesStorage.hasSeenOnboarding()
            val effectiveLocale = if (saved.isNotBlank()) {
                normalizeLocale(saved)
            } else if (shouldSeedFromSystem) {
                normalizeLocale(getSystemLanguage())
            } else {
                null
            }
            // The check runs inside the same lock setLocale uses, so a setLocale that ran first
            // wins over the loaded value.
            synchronized(this@LocaleManager) {
                if (effectiveLocale != null && !localeChosen) _currentLocale.value = effectiveLocale
            }
        }
    }

    /**
     * 应用语言并持久化（如 "cn", "en"），不覆盖系统语言
     */
    fun setLocale(languageCode: String) {
        val normalized = normalizeLocale(languageCode)
        // The flag is set with the value under the lock, so a later-finishing init load sees the
        // choice and skips its write.
        synchronized(this) {
            localeChosen = true
            _currentLocale.value = normalized
        }
        // Only the storage write is deferred; the flow already holds the new value when setLocale
        // returns.
        scope.launch { preferencesStorage.setLocale(normalized) }
    }

    /** 将系统语言映射为应用支持的 locale：cn 或 en */
    companion object {
        fun normalizeLocale(locale: String): String =
            when {
                // The match is case-sensitive: "cn", "zh" and "zh-CN" give "cn", while "ZH",
                // "en-US" or "fr" give "en".
                locale == "cn" || locale.startsWith("zh") -> "cn"
                else -> "en"
            }
    }
}
