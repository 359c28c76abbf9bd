/*
 * Models the four user tiers as singleton objects and maps their exact upper-case names back to
 * them.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem

/**
 * 用户身份类型
 */
sealed interface UserRole {
    data object FREE : UserRole

    data object BASE : UserRole
    data object VIP : UserRole
    data object SVIP : UserRole

    companion object {
        /**
         * 根据字符串获取用户身份
         * @param userRole 用户身份字符串
         * @return 用户身份对象，无法识别时为 null
         */
        fun fromString(userRole: String?): UserRole? {
            // Matching is exact and case-sensitive, so "vip", " VIP" or null all yield null.
            return when (userRole) {
                "FREE" -> FREE

                "BASE" -> BASE
                "VIP" -> VIP
                "SVIP" -> SVIP
                else -> null
            }
        }
    }
}
