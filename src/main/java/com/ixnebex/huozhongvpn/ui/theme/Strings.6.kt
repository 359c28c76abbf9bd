package com.ixnebex.huozhongvpn.ui.theme

/**
 * Every function here keys on an exact, case-sensitive match of locale. "en" selects English, and
 * "cn" or any other value, including an empty string or "EN", falls through to the Chinese text.
 * The else branch is therefore the default language. A new language needs its own branch in every
 * function.
 */
object Strings {

    fun loadingFailed(locale: String): String = when (locale) {
        "en" -> "Failed to load"
        "cn" -> "加载失败"
        else -> "加载失败"
    }

    fun loadingImage(locale: String): String = when (locale) {
        "en" -> "Loading Image..."
        "cn" -> "正在加载图片..."
        else -> "正在加载图片..."
    }

    fun login(locale: String): String = when (locale) {
        "en" -> "Sign In"
        "cn" -> "登录"
        else -> "登录"
    }

    fun loginButton(locale: String): String = when (locale) {
        "en" -> "Log In"
        "cn" -> "登录"
        else -> "登录"
    }

    /**
     * message is appended after the colon unchanged, so an empty message leaves the text ending in
     * "Login error: ". The Chinese form uses a full-width colon with no space.
     */
    fun loginError(locale: String, message: String): String = when (locale) {
        "en" -> "Login error: $message"
        "cn" -> "登录错误：$message"
        else -> "登录错误：$message"
    }

    fun loginNetworkError(locale: String): String = when (locale) {
        "en" -> "Network error. Please check your connection."
        "cn" -> "网络错误，请检查你的连接。"
        else -> "网络错误，请检查你的连接。"
    }

    fun makePayment(locale: String): String = when (locale) {
        "en" -> "Make Payment"
        "cn" -> "支付"
        else -> "支付"
    }

    fun manageChats(locale: String): String = when (locale) {
        "en" -> "Manage Chats"
        "cn" -> "管理聊天"
        else -> "管理聊天"
    }

    fun manageDevices(locale: String): String = when (locale) {
        "en" -> "Manage Devices"
        "cn" -> "管理设备"
        else -> "管理设备"
    }

    fun manageDevicesDesc(locale: String): String = when (locale) {
        "en" -> "Manage active login across devices"
        "cn" -> "跨设备管理活跃登录"
        else -> "跨设备管理活跃登录"
    }

    fun manageExcludedApps(locale: String): String = when (locale) {
        "en" -> "Manage Excluded Apps"
        "cn" -> "管理已排除的 APP"
        else -> "管理已排除的 APP"
    }

    fun manageExcludedWebsites(locale: String): String = when (locale) {
        "en" -> "Manage Excluded Website"
        "cn" -> "管理已排除的网站"
        else -> "管理已排除的网站"
    }

    /**
     * maxImages is inserted as-is with fixed plural wording. For example, 9 gives "Maximum 9
     * images allowed" and "最多允许 9 张图片".
     */
    fun maxImagesAllowed(locale: String, maxImages: Int): String = when (locale) {
        "en" -> "Maximum $maxImages images allowed"
        "cn" -> "最多允许 $maxImages 张图片"
        else -> "最多允许 $maxImages 张图片"
    }

    fun maybeLater(locale: String): String = when (locale) {
        "en" -> "Maybe Later"
        "cn" -> "稍后再看"
        else -> "稍后再看"
    }

    /**
     * This has the same English text as maybeLater but different Chinese wording, so the two keys
     * are not interchangeable.
     */
    fun maybeLater2(locale: String): String = when (locale) {
        "en" -> "Maybe Later"
        "cn" -> "稍后再说"
        else -> "稍后再说"
    }

    fun me(locale: String): String = when (locale) {
        "en" -> "Me"
        "cn" -> "我"
        else -> "我"
    }

    /**
     * This has the same English text as me but a different Chinese word, so the nav bar label can
     * change independently.
     */
    fun meNavBar(locale: String): String = when (locale) {
        "en" -> "Me"
        "cn" -> "我的"
        else -> "我的"
    }

    fun meRenewButton(locale: String): String = when (locale) {
        "en" -> "Renew"
        "cn" -> "续费"
        else -> "续费"
    }

    fun meUpgradeButton(locale: String): String = when (locale) {
        "en" -> "Upgrade"
        "cn" -> "升级"
        else -> "升级"
    }

    fun mechanisms(locale: String): String = when (locale) {
        "en" -> "Mechanisms"
        "cn" -> "活动机制"
        else -> "活动机制"
    }

    fun mechanismsContent(locale: String): String = when (locale) {
        "en" -> "HZVPN’s 3-Tier Fan Mechanism:\n1. When you invite a friend to register, they become your Tier 1 Fan. You earn 70 points, and your friend earns 30 points.\n2. If your friend invites others, those users become your Tier 2 Fans. You will earn 10 points from them.\n3. If your Tier 2 Fans invite more users, they become your Tier 3 Fans. You will earn 5 points from them.\n\nCurrently, the mechanism stops at Tier 3 Fans only."
        "cn" -> "火种 VPN 的三级粉丝机制如下：\n当您邀请您的好友注册，您的好友将成为您的一级粉丝。您可以获取70积分，而您的好友可以获取30积分。\n您的好友继续邀请的用户，将是您的二级粉丝。您也可以因此得到10积分。\n您好友的二级粉丝再邀请的用户，将是您的三级粉丝，您也可以得到5积分。\u2028\n目前，我们采取的是三级粉丝机制，到此为止。"
        else -> "火种 VPN 的三级粉丝机制如下：\n1. 当您邀请您的好友注册，您的好友将成为您的一级粉丝。您可以获取70积分，而您的好友可以获取30积分。\n2. 您的好友继续邀请的用户，将是您的二级粉丝。您也可以因此得到10积分。\n3. 您好友的二级粉丝再邀请的用户，将是您的三级粉丝，您也可以得到5积分。\u2028\n目前，我们采取的是三级粉丝机制，到此为止。"
    }

    fun mediumSpeed(locale: String): String = when (locale) {
        "en" -> "Medium"
        "cn" -> "中速"
        else -> "中速"
    }

    fun messageFailedToSend(locale: String): String = when (locale) {
        "en" -> "Message failed to send."
        "cn" -> "信息发送失败。"
        else -> "信息发送失败。"
    }

    /**
     * A short unit label with no trailing punctuation in Chinese, so a number can sit directly
     * before it.
     */
    fun min(locale: String): String = when (locale) {
        "en" -> "min"
        "cn" -> "分"
        else -> "分"
    }

    /**
     * Both forms end in sentence punctuation, so this string closes a sentence. The Chinese form
     * also carries "retry after", which the English form does not.
     */
    fun minute(locale: String): String = when (locale) {
        "en" -> "minutes."
        "cn" -> "分钟后重试。"
        else -> "分钟后重试。"
    }

    /**
     * The English abbreviation keeps its period and the Chinese form has none.
     */
    fun mo(locale: String): String = when (locale) {
        "en" -> "mo."
        "cn" -> "月"
        else -> "月"
    }

    fun modifyVpnConfig(locale: String): String = when (locale) {
        "en" -> "Modify your VPN configuration"
        "cn" -> "修改您的VPN配置"
        else -> "修改您的VPN配置"
    }

    fun multiPlatformDownloads(locale: String): String = when (locale) {
        "en" -> "Download"
        "cn" -> "电脑下载"
        else -> "电脑下载"
    }

    /**
     * The two Chinese branches differ. "cn" points to a "前往网页" button below, and else points to a
     * "打开网站" button above. The English text names the button by its multiPlatformDownloadsLink
     * label, so changing either string can leave the other stale.
     */
    fun multiPlatformDownloadsDesc(locale: String): String = when (locale) {
        "en" -> "This product is also available on multiple platforms including Windows, macOS, Linux, Android, and iOS, ensuring a safe and smooth browsing experience as you explore websites around the world.\n\nTap the \"Go to HZVPN Website\" button below, or enter DOWNLOAD.EXAMPLE in your browser address bar to visit our official download page, safe and convenient."
        "cn" -> "本产品也在Windows，macOS，Linux，安卓，以及iOS等多种平台上提供客户端，为您的冲浪之旅保驾护航，轻松浏览全球网站。\n\n点击以下“前往网页”按钮，或在浏览器的地址栏种输入DOWNLOAD.EXAMPLE，即可前往我们的官方下载页面，安全便捷。"
        else -> "本产品也在Windows，macOS，Linux，安卓，以及iOS等多种平台上提供客户端，为您的冲浪之旅保驾护航，轻松浏览全球网站。\n\n点击以上“打开网站”按钮，或在浏览器的地址栏种输入DOWNLOAD.EXAMPLE，即可前往我们的官方下载页面，安全便捷。"
    }

    fun multiPlatformDownloadsLink(locale: String): String = when (locale) {
        "en" -> "Go to HZVPN Website"
        "cn" -> "前往 HZVPN 网页"
        else -> "前往 HZVPN 网页"
    }

    fun myCredit(locale: String): String = when (locale) {
        "en" -> "My Credit"
        "cn" -> "我的积分"
        else -> "我的积分"
    }

    /**
     * The English text ends in a space and the Chinese in a full-width colon, so a name can be
     * appended directly with no separator.
     */
    fun myInviter(locale: String): String = when (locale) {
        "en" -> "My Inviter: "
        "cn" -> "我的邀请人："
        else -> "我的邀请人："
    }

    fun myPromotionCode(locale: String): String = when (locale) {
        "en" -> "My Referral Code"
        "cn" -> "我的邀请码"
        else -> "我的邀请码"
    }

    fun navigateChangePass(locale: String): String = when (locale) {
        "en" -> "Changing Password / Binding Email"
        "cn" -> "更换密码 / 验证邮箱"
        else -> "更换密码 / 验证邮箱"
    }

    fun navigateChangePassDesc(locale: String): String = when (locale) {
        "en" -> "HUO AI detected that you're interested in changing password / verifying email. Go to that page?"
        "cn" -> "小火检测到您对更换密码与验证邮箱感兴趣。前往此页面？"
        else -> "小火检测到您对更换密码与验证邮箱感兴趣。前往此页面？"
    }

    fun navigateRedeem(locale: String): String = when (locale) {
        "en" -> "Redeeming VIP"
        "cn" -> "兑换 VIP"
        else -> "兑换 VIP"
    }

    fun navigateRedeemDesc(locale: String): String = when (locale) {
        "en" -> "HUO AI detected that you're interested in redeeming VIP package. Go to that page?"
        "cn" -> "小火检测到您对兑换 VIP 礼包感兴趣。前往此页面？"
        else -> "小火检测到您对兑换 VIP 礼包感兴趣。前往此页面？"
    }

    fun navigateReferral(locale: String): String = when (locale) {
        "en" -> "Referral Sharing"
        "cn" -> "邀请分享"
        else -> "邀请分享"
    }

    fun navigateReferralDesc(locale: String): String = when (locale) {
        "en" -> "HUO AI detected that you're interested in our referral page. Go to that page?"
        "cn" -> "小火检测到您对我们的邀请分享活动感兴趣。前往此页面？"
        else -> "小火检测到您对我们的邀请分享活动感兴趣。前往此页面？"
    }

    fun navigateSubscription(locale: String): String = when (locale) {
        "en" -> "Subscription Plan"
        "cn" -> "会员套餐"
        else -> "会员套餐"
    }

    fun navigateSubscriptionDesc(locale: String): String = when (locale) {
        "en" -> "HUO AI detected that you're interested in our subscription plan. Go to that page?"
        "cn" -> "小火检测到您对我们的会员套餐页面感兴趣。前往此页面？"
        else -> "小火检测到您对我们的会员套餐页面感兴趣。前往此页面？"
    }

    fun navigateTicket(locale: String): String = when (locale) {
        "en" -> "Seek Help / Create Ticket"
        "cn" -> "寻求帮助 / 创建工单"
        else -> "寻求帮助 / 创建工单"
    }

    fun navigateTicketDesc(locale: String): String = when (locale) {
        "en" -> "HUO AI detected that you're interested in creating ticket. Go to that page?"
        "cn" -> "小火检测到您对创建工单感兴趣。前往此页面？"
        else -> "小火检测到您对创建工单感兴趣。前往此页面？"
    }

    fun navigateUpdate(locale: String): String = when (locale) {
        "en" -> "Checking Update"
        "cn" -> "应用更新"
        else -> "应用更新"
    }

    fun navigateUpdateDesc(locale: String): String = when (locale) {
        "en" -> "HUO AI detected that you're interested in checking update. Go to that page?"
        "cn" -> "小火检测到您对检查应用更新感兴趣。前往此页面？"
        else -> "小火检测到您对检查应用更新感兴趣。前往此页面？"
    }

    fun navigated(locale: String): String = when (locale) {
        "en" -> "Redirected"
        "cn" -> "已跳转"
        else -> "已跳转"
    }

    /**
     * The texts are identical to loginNetworkError. The separate key lets the two messages diverge
     * without touching each other's callers.
     */
    fun networkError(locale: String): String = when (locale) {
        "en" -> "Network error. Please check your connection."
        "cn" -> "网络错误，请检查你的连接。"
        else -> "网络错误，请检查你的连接。"
    }

    fun nevermind(locale: String): String = when (locale) {
        "en" -> "Nevermind"
        "cn" -> "算了"
        else -> "算了"
    }

    fun newChat(locale: String): String = when (locale) {
        "en" -> "New Chat"
        "cn" -> "新聊天"
        else -> "新聊天"
    }

    fun newPassword(locale: String): String = when (locale) {
        "en" -> "New Password"
        "cn" -> "新密码"
        else -> "新密码"
    }

    fun next(locale: String): String = when (locale) {
        "en" -> "Next"
        "cn" -> "下一步"
        else -> "下一步"
    }

    fun noAnnouncements(locale: String): String = when (locale) {
        "en" -> "No announcements"
        "cn" -> "暂无公告"
        else -> "暂无公告"
    }

    fun noImageAvailable(locale: String): String = when (locale) {
        "en" -> "No Image Available"
        "cn" -> "暂无图片"
        else -> "暂无图片"
    }

    fun noMoreAD(locale: String): String = when (locale) {
        "en" -> "Ad-Block"
        "cn" -> "广告屏蔽"
        else -> "广告屏蔽"
    }

    fun noNetworkButton(locale: String): String = when (locale) {
        "en" -> "Okay"
        "cn" -> "好的"
        else -> "好的"
    }

    /**
     * The download address appears in both texts, with lowercase letters here and uppercase in
     * multiPlatformDownloadsDesc. Updating it means editing every branch of both functions.
     */
    fun noNetworkCard(locale: String): String = when (locale) {
        "en" -> "No network connection. Check your connection and internet access permissions. App download: download.example"
        "cn" -> "网络不通，请检查您的网络是否连通，APP联网权限是否打开。APP下载：download.example"
        else -> "网络不通，请检查您的网络是否连通，APP联网权限是否打开。APP下载：download.example"
    }

}
