/*
 * Four fixed values, carried by the context-bearing referral dialog states.
 */
package com.ixnebex.huozhongvpn

enum class ReferralRedeemContext {
    PROMOTION_SCREEN,
    DEEPLINK,
    SIGN_UP,
    OTHER
}
