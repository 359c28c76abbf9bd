/*
 * Shows a full-screen terms-of-service agreement and records the user's acceptance before moving
 * on. The locale comes from an injected LocaleManager and sets every string and font, so the
 * screen recomposes when the locale changes. The terms sections come from the view model for the
 * current locale and are shown as a scrolling list between a fixed header and the agree button.
 * Tapping the button launches a coroutine that stores the confirmation and then calls onNavigate.
 */
package com.ixnebex.huozhongvpn.ui.Setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.TermsOfServiceViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.BG_DARK
import com.ixnebex.huozhongvpn.ui.theme.BG_LIGHT
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * enableAppUI picks the dark palette when true and the light one when false. onNavigate is only
 * called after the confirmation has been stored.
 */
@Composable
fun AcceptTOS(
    enableAppUI: Boolean,
    preferencesStorage: PreferencesStorage,
    termsOfServiceViewModel: TermsOfServiceViewModel,
    onNavigate: () -> Unit
) {
    val localeManager = koinInject<LocaleManager>()
    // The State object itself is kept because TermSectionItem receives it, while the delegated
    // value below is what this screen reads.
    val localeState = localeManager.currentLocale.collectAsState()
    val currentLocale by localeState

    val scale = LocalScaleFactor.current
    val coroutineScope = rememberCoroutineScope()
    // This runs on every recomposition, so a change of locale fetches the terms again in the new
    // language.
    val terms = termsOfServiceViewModel.getTerms(currentLocale)
    // White text goes on BG_DARK and near-black text on BG_LIGHT, matching the background chosen
    // below.
    val textColor = if (enableAppUI) Color.White else Color(0xFF1A1A1A)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(if (enableAppUI) BG_DARK else BG_LIGHT)
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = 20.dp * scale, vertical = 24.dp * scale)
    ) {
        Text(
            text = Strings.agreeTOSTitle(currentLocale),
            color = textColor,
            fontSize = 24.sp * scale,
            fontWeight = FontWeight.SemiBold,
            fontFamily = getFontForLocale(currentLocale)
        )
        Spacer(Modifier.height(12.dp * scale))
        // One sentence is built from five localized pieces in a fixed order: lead-in, terms,
        // "and", privacy policy, closing.
        Text(
            text = Strings.agreeTOSContent1(currentLocale) + Strings.termOfService(currentLocale) +
                Strings.and(currentLocale) + Strings.privacyPolicy(currentLocale) + Strings.agreeTOSContent2(currentLocale),
            color = Color(0xFF868686),
            fontSize = 16.sp * scale,
            fontFamily = getFontForLocale(currentLocale)
        )
        Spacer(Modifier.height(20.dp * scale))
        // weight(1f) gives the list only the height left over in the Column, so the title and
        // button stay in place and only the sections scroll.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // One item is made per index, and each item gets the whole list plus its index.
            items(terms.size) { index -> TermSectionItem(terms, index, scale, enableAppUI, localeState) }
        }
        Spacer(Modifier.height(16.dp * scale))
        // The confirmation is stored before leaving, in the same coroutine, so home finds it set.
        Button(
            onClick = {
                coroutineScope.launch {
                    preferencesStorage.setIosTosAlertConfirmed()
                    onNavigate()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6F00), contentColor = Color.White)
        ) {
            Text(
                text = Strings.agreeTOS(currentLocale),
                fontSize = 18.sp * scale,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(currentLocale)
            )
        }
    }
}
