package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * Lazy-list item for the second referral guide step. It passes stepType "stepTwo" and shows
 * neither the info icon nor the green button.
 */
class ReferralStepTwoItem(
    private val isDarkTheme: Boolean,
    private val navController: NavController,
    private val landScape: Boolean,
    private val isTablet: Boolean
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope
    ) {
        ReferralGuideSteps(
            isDarkTheme = isDarkTheme,
            navController = navController,
            stepType = "stepTwo",
            hasInfoIcon = false,
            hasGreenButton = false,
            landScape = landScape,
            isTablet = isTablet
        )
    }

}
