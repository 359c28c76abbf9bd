/*
 * Draws the body of a developer card that resolves domains. A full-width button calls
 * viewModel.resolveAllDomains(). Below it appear up to two lists of ResolvedUrlInfo entries,
 * Keycloak first and backend second, and each entry is wrapped in a tinted Card whose inside is
 * drawn by ResolvedUrlContent. The button's enabled state, spinner and label come from the
 * isResolving and isLoading flags of the ChangeURLState passed in, while the lists are fixed
 * constructor values. Every dp and sp size is multiplied by scale, and localized text and fonts
 * are looked up from currentLocaleDelegate.value at each use.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.ViewModels.ResolvedUrlInfo
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLViewModel
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * Keeps no mutable state of its own; every value is given at construction, so a caller must build
 * a new instance with the current state and lists for changes to show. Only currentLocaleDelegate
 * is a Compose State, and reading its value during composition makes this content recompose when
 * the locale changes.
 */
internal class ResolveDomainsCardContent(
    private val scale: Float,
    private val state: ChangeURLState,
    private val primaryOrange: Color,
    private val viewModel: ChangeURLViewModel,
    private val resolvedKeycloakUrls: List<ResolvedUrlInfo>,
    private val resolvedBackendUrls: List<ResolvedUrlInfo>,
    private val currentLocaleDelegate: State<String>,
) {
    /**
     * The invoke operator lets a caller write ResolveDomainsCardContent(...)(scope) inside a card,
     * the same pattern this code uses to draw each entry with ResolvedUrlContent.
     */
    @Composable
    operator fun invoke(thisCard: ColumnScope) {
        // Padding grows with scale: at scale 1.5 the 20dp inset becomes 30dp, and the 48dp button
        // height becomes 72dp.
        Column(
            modifier = Modifier.padding(20.dp * scale),
            content = {
                val resolveEnabled = !state.isResolving && !state.isLoading

                // Resolve Button
                Button(
                    onClick = { viewModel.resolveAllDomains() },
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(48.dp * scale),
                    enabled = resolveEnabled,
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = primaryOrange,
                            contentColor = Color.White,
                            disabledContainerColor = primaryOrange.copy(alpha = 0.6f),
                        ),
                    shape = RoundedCornerShape(12.dp),
                    content = {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center,
                            content = {
                                if (state.isResolving) {
                                    // Shown only while resolving. resolveEnabled is then false, so
                                    // the button is disabled and drawn with primaryOrange at 60%
                                    // alpha while the white spinner turns. A load in progress
                                    // (isLoading) also disables the button, but it shows no
                                    // spinner and keeps the idle label.
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(20.dp * scale),
                                        color = Color.White,
                                        strokeWidth = 2.dp,
                                    )
                                    // The gap is added only together with the spinner, so the idle
                                    // label sits centred alone in the row.
                                    Spacer(
                                        modifier = Modifier.width(8.dp * scale),
                                    )
                                }
                                Text(
                                    text =
                                        if (state.isResolving) {
                                            // Label while a resolve is running; each Strings
                                            // function takes the locale code and returns the text
                                            // shown for it.
                                            Strings.PROGRESS_RESOLVING(
                                                currentLocaleDelegate.value,
                                            )
                                        } else {
                                            // Idle label, also shown when isLoading alone has
                                            // disabled the button.
                                            Strings.BTN_RESOLVE_ALL(
                                                currentLocaleDelegate.value,
                                            )
                                        },
                                    fontFamily = getFontForLocale(currentLocaleDelegate.value),
                                )
                            },
                        )
                    },
                )

                // Keycloak Resolved URLs
                if (resolvedKeycloakUrls.isNotEmpty()) {
                    // The gap and heading appear only with a non-empty list, so when nothing has
                    // been resolved the card holds just the button.
                    Spacer(modifier = Modifier.height(16.dp * scale))
                    Text(
                        text = Strings.resolvedKeycloakUrls(currentLocaleDelegate.value),
                        modifier = Modifier.padding(bottom = 8.dp * scale),
                        style =
                            TextStyle(
                                color = primaryOrange,
                                fontSize = 18.sp * scale,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = getFontForLocale(currentLocaleDelegate.value),
                            ),
                    )
                    // One card per entry, in list order. Passed and failed entries differ only by
                    // the 10% alpha tint chosen below and by the colours inside
                    // ResolvedUrlContent.
                    resolvedKeycloakUrls.forEach { urlInfo ->
                        Card(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 3.dp * scale),
                            shape = RoundedCornerShape(12.dp),
                            colors =
                                CardDefaults.cardColors(
                                    containerColor =
                                        if (urlInfo.testPassed) {
                                            // testPassed true: a faint orange, primaryOrange at
                                            // 10% alpha.
                                            primaryOrange.copy(alpha = 0.1f)
                                        } else {
                                            // testPassed false: a faint red at the same 10% alpha
                                            // marks a failed test.
                                            Color.Red.copy(alpha = 0.1f)
                                        },
                                ),
                            content = {
                                ResolvedUrlContent(scale, urlInfo, primaryOrange, viewModel, currentLocaleDelegate)(this)
                            },
                        )
                    }
                }

                // Backend Resolved URLs
                if (resolvedBackendUrls.isNotEmpty()) {
                    // The backend section repeats the Keycloak layout; when both lists are
                    // non-empty, this 16dp*scale gap also separates the two sections.
                    Spacer(modifier = Modifier.height(16.dp * scale))
                    // Heading styled like the Keycloak one: primaryOrange, 18sp*scale, semibold,
                    // locale font.
                    Text(
                        text = Strings.resolvedBackendUrls(currentLocaleDelegate.value),
                        modifier = Modifier.padding(bottom = 8.dp * scale),
                        style =
                            TextStyle(
                                color = primaryOrange,
                                fontSize = 18.sp * scale,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = getFontForLocale(currentLocaleDelegate.value),
                            ),
                    )
                    // Backend entries use the same ResolvedUrlContent, whose button calls
                    // setBackendUrl for entries from either list.
                    resolvedBackendUrls.forEach { urlInfo ->
                        Card(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 3.dp * scale),
                            shape = RoundedCornerShape(12.dp),
                            colors =
                                CardDefaults.cardColors(
                                    containerColor =
                                        if (urlInfo.testPassed) {
                                            // Same passed tint as the Keycloak cards.
                                            primaryOrange.copy(alpha = 0.1f)
                                        } else {
                                            // Same failed tint as the Keycloak cards.
                                            Color.Red.copy(alpha = 0.1f)
                                        },
                                ),
                            content = {
                                ResolvedUrlContent(scale, urlInfo, primaryOrange, viewModel, currentLocaleDelegate)(this)
                            },
                        )
                    }
                }
            },
        )
    }
}
