/*
 * Builds the terms-of-service screen: a top bar with back navigation, a fixed gap, then a
 * scrolling list with one TermSectionItem for each section that TermsOfServiceViewModel returns
 * for the current locale. The locale comes from the Koin-provided LocaleManager as collected
 * state, so a locale change recomposes the screen and fetches the title and sections again. Sizes
 * are multiplied by LocalScaleFactor, and the bottom spacing depends on Platform.isIOS.
 */
package com.ixnebex.huozhongvpn.ui.Setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.TermsOfServiceViewModel
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.rememberStatusBarHeight
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings

import org.koin.compose.koinInject

@Composable
fun TermOfService(
    navController: NavController,
    enableAppUI: Boolean,
    termsOfServiceViewModel: TermsOfServiceViewModel,
    preferencesStorage: PreferencesStorage
) {
    val localeManager = koinInject<LocaleManager>()
    // Kept as a State object as well as delegated below, because each TermSectionItem receives the
    // State itself and reads the locale on its own.
    val localeState = localeManager.currentLocale.collectAsState()
    val currentLocale by localeState
    val scale = LocalScaleFactor.current
    var selectedIndices by remember { mutableStateOf<Set<Int>>(emptySet()) }
    val coroutineScope = rememberCoroutineScope()
    val statusBarHeight = rememberStatusBarHeight()
    BoxWithConstraints {
        // The background modifier draws the theme background, and the Surface's own color is
        // transparent so it does not paint over it.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            color = Color.Transparent
        ) {
            // Bottom spacing is always 20dp times scale, with 30dp more on iOS and the navigation
            // bar inset added on other platforms instead. With scale 1 the iOS gap is 50dp, and
            // elsewhere it is 20dp plus the inset.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 20.dp * scale)
                    .then(
                        if (Platform.isIOS) Modifier.padding(bottom = 30.dp * scale)
                        else Modifier
                    )
                    .then(
                        if (Platform.isIOS) {
                            Modifier
                        } else {
                            Modifier.navigationBarsPadding()
                        }
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // enableAppUI is passed as the dark-theme flag, both here and to every section
                // item.
                TopBarBack(
                    navController =navController,
                    isDarkTheme = enableAppUI,
                    currentLocale = currentLocale,
                    title = Strings.termOfService(currentLocale)
                )
                Spacer(modifier = Modifier.height(24.dp * scale))
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 20.dp * scale)
                ) {
                    // Terms are fetched with the locale read during this composition, so the list
                    // follows locale changes.
                    val terms = termsOfServiceViewModel.getTerms(currentLocale)
                    // Items are addressed by position without keys, and each item gets the whole
                    // list and its own index, so index stays below terms.size.
                    items(terms.size) { index -> TermSectionItem(terms, index, scale, enableAppUI, localeState) }
                }
            }
        }
    }
}
