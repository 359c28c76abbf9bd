/*
 * Gives each bottom navigation tab a route string and maps any route, including sub-pages, back to
 * the tab route that should show as selected.
 */
package com.ixnebex.huozhongvpn.ui

/**
 * App 页面路由
 * 底部导航
 * 底部导航通过函数自动推算所属父路由
 */
sealed class Screen(val route: String) {
    sealed class BottomNav(route: String) : Screen(route) {
        data object Home : BottomNav("home")
        data object SubscriptionPlan : BottomNav("subscriptionPlan")
        /**
         * The RedeemPoints tab's route is "creditSystemMainScreen", not its own name, so
         * getBottomNavParent matches that string for this tab.
         */
        data object RedeemPoints : BottomNav("creditSystemMainScreen")
        data object MyAccount : BottomNav("myAccount")
        data object HuoAI : BottomNav("huoAI")
    }

    companion object {
        /**
         * Matches by prefix in order and the first hit wins, so "paymentOption/123" yields
         * "subscriptionPlan"; null and unknown routes fall back to Home.
         */
        fun getBottomNavParent(route: String?): String {
            return when {
                route == null -> BottomNav.Home.route
                route.startsWith("home") -> BottomNav.Home.route
                route.startsWith("nodeSystemMainScreen") -> BottomNav.Home.route
                route.startsWith("subscriptionPlan") -> BottomNav.SubscriptionPlan.route
                route.startsWith("paymentOption") -> BottomNav.SubscriptionPlan.route
                route.startsWith("creditSystemMainScreen") -> BottomNav.RedeemPoints.route
                route.startsWith("myCreditScreen") -> BottomNav.RedeemPoints.route
                route.startsWith("fanClubScreen") -> BottomNav.RedeemPoints.route
                route.startsWith("myAccount") -> BottomNav.MyAccount.route
                route.startsWith("huoAI") -> BottomNav.HuoAI.route
                else -> BottomNav.Home.route
            }
        }
    }
}
