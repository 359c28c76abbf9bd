package com.ixnebex.huozhongvpn

/**
 * Enum used to track the status of a result of promo code redemption
 */
enum class PromoCodeStatus {
    /**
     * These four outcomes are exhaustive, so a when over this enum must cover each.
     */
    SUCCESS,
    ERROR,
    USED,
    SELF
}
