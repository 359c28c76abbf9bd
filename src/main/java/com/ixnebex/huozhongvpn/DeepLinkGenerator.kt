package com.ixnebex.huozhongvpn

import io.github.aakira.napier.Napier

object DeepLinkGenerator {

    // 定义协议头、主机名和路径
    private const val SCHEME = "vpn-app"
    private const val HOST = "promo-system"
    private const val PATH = "apply"

    /**
     * 生成一个带有推广码的深度链接URL。
     *
     * @param promoCode 推广码。
     * @return 返回深度链接字符串。
     */
    fun generatePromoDeepLink(promoCode: String): String {
        return "$SCHEME://$HOST/$PATH/$promoCode"
    }

    /**
     * 处理推广码（目前只记录日志）。
     * @param promoCode 原始的推广码
     */
    fun applyPromoCode(promoCode: String) {
        Napier.i("Shared Module: Applying Promo Code: $promoCode")
    }
}
