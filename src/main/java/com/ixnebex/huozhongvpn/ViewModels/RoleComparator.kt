package com.ixnebex.huozhongvpn.ViewModels

// Role priority: FREE(0) < VIP(1) < SVIP(2), anything else last
private class RoleComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        // Matching is exact and case-sensitive, so unknown roles all rank 3 and tie.
        fun rank(role: String): Int = when (role) {
            "FREE" -> 0
            "VIP" -> 1
            "SVIP" -> 2
            else -> 3
        }
        return rank(a).compareTo(rank(b))
    }
}
