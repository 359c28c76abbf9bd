/*
 * Supplies the localized back-navigation top bar for the invite screen and guards its back action
 * with a shared flag. The first click goes back, or falls back to "home", and then sets
 * hasNavigatedBack so that later clicks do nothing until the caller resets the flag.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ReferralSystem.NewTopBarBack
import com.ixnebex.huozhongvpn.ui.theme.Strings

@Composable
internal fun InviteAndEarnTopBarContent(
    isDarkTheme: Boolean,
    navController: NavController,
    hasNavigatedBack: MutableState<Boolean>,
    currentLocale: State<String>
) {
    // Keyed only on navController; the lambda reads hasNavigatedBack.value when clicked, so it
    // always sees the current flag.
    val onBackClick = remember(navController) {
        {
            if (!hasNavigatedBack.value) {
                // popBackStack returns false when nothing was popped; the "home" route is then
                // navigated to instead.
                if (!navController.popBackStack()) {
                    navController.navigate("home")
                }
                // Set on both paths, so a quick second tap cannot pop a further screen.
                hasNavigatedBack.value = true
            }
        }
    }

    NewTopBarBack(
        onClick = onBackClick,
        currentLocale = currentLocale.value,
        scaleFactor = LocalScaleFactor.current,
        isDark = isDarkTheme,
        title = Strings.inviteToEarnMembership(currentLocale.value)
    )
}
