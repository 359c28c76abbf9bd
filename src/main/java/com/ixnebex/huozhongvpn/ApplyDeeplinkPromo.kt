/*
 * Applies a promo code that arrived through a deep link. A logged-out user has the code stored and
 * is sent to the auth screen. A logged-in user has any stored copy cleared and the code redeemed
 * through the referral view model.
 */
package com.ixnebex.huozhongvpn

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.ixnebex.huozhongvpn.ViewModels.ReferralViewModel
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun applyDeeplinkPromo(
    isLoggedIn: Boolean,
    code: String,
    preferencesStorage: PreferencesStorage,
    referralViewModel: ReferralViewModel,
    coroutineScope: CoroutineScope,
    deeplinkPromoCode: State<String?>,
    navController: NavHostController
) {
    // Storing and navigating run in a separately launched coroutine, so this function returns
    // before either has finished.
    if (!isLoggedIn) {
        coroutineScope.launch {
            preferencesStorage.addPromoFromDeepLink(code)
            navController.navigate("auth")
        }
        return
    }

    // The source only changes the log text; the code that gets redeemed is always the parameter.
    val source = if (!deeplinkPromoCode.value.isNullOrEmpty()) "deeplink" else "storage"
    Napier.i("Applying promo code: $code (from $source)")

    // The stored value is read only to decide whether to clear it; its contents are not used.
    val promo = preferencesStorage.retrievePromoFromDeepLink()
    if (!promo.isNullOrBlank()) {
        preferencesStorage.clearPromoFromDeepLink()
    }

    PromoSystem.clearPromoCode()
    referralViewModel.redeemReferralCode(
        code,
        ReferralRedeemContext.DEEPLINK
    )
}
