package com.ixnebex.huozhongvpn.ui.Setting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState

import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.TermsOfServiceViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager

import org.koin.compose.koinInject

@Composable
fun AcceptTOS(
    enabled: Boolean,
    preferencesStorage: PreferencesStorage,
    termsOfServiceViewModel: TermsOfServiceViewModel,
    onFinish: () -> Unit
) {
    val localeManager = koinInject<LocaleManager>()
    // Reading the locale through the delegate makes this composable recompose whenever the locale
    // flow emits a new value.
    val currentLocale by localeManager.currentLocale.collectAsState()

    val scale = LocalScaleFactor.current
    // This scope is cancelled when the composable leaves the composition, so coroutines launched
    // in it stop too.
    val coroutineScope = rememberCoroutineScope()
}
