/*
 * When invoked, appends the stored promo code to the URL builder's query parameters under the name
 * referralCode.
 */
package com.ixnebex.huozhongvpn.Network

import io.ktor.http.URLBuilder
import kotlin.jvm.functions.Function2

internal class ApplyPromoCodeResponseReferralParam (private val promoCode: String) : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.parameters.append("referralCode", promoCode)
    }
}
