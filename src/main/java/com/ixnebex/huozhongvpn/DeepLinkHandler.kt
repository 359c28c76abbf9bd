package com.ixnebex.huozhongvpn

import io.github.aakira.napier.Napier

/**
 * Centralized handler for all deep link processing
 */
object DeepLinkHandler {

    /**
     * Process a deep link and take appropriate action
     */
    fun processDeepLink(deepLink: String, promoCode: String) {

        // A promo code takes precedence over the deep link itself

        if(promoCode.isNotEmpty()) {
            // When a promo code is present the deep link is not examined at all, even an open-app
            // link.
            PromoSystem.setPromoCode(promoCode)

        } // open-app or open-vpn need no special handling, they are only logged
        else if (deepLink.startsWith("open-app") || deepLink.startsWith("open-vpn")) {
            // Matches by prefix, so any suffix is accepted; all other links are silently ignored.
            Napier.i("App opened via deeplink: $deepLink")
        }

    }
}
