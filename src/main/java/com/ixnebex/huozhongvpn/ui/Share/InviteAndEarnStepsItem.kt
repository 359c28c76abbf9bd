/*
 * Shows the first referral guide step inside a lazy list item, passing on the theme, navigation
 * controller, landscape and tablet flags.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
internal fun LazyItemScope.InviteAndEarnStepsItem(
    isDarkTheme: Boolean,
    navController: NavController,
    landScape: Boolean,
    isTablet: Boolean
) {
    // The step name and both show flags are fixed, so only the theme and layout flags vary with
    // the caller.
    ReferralGuideSteps(
        isDarkTheme = isDarkTheme,
        navController = navController,
        step = "stepOne",
        isShow = false,
        isLastStep = false,
        isLandscape = landScape,
        isTablet = isTablet
    )
}
