package com.ixnebex.huozhongvpn.ui.theme

/**
 * Each function matches the locale string exactly and case-sensitively. Only "en" gives English.
 * "cn" and every other value, including "EN", "zh" or "", fall through to the Chinese text, so
 * Chinese is the default. To add a language, add a branch to every function; any function left
 * without it will silently show Chinese.
 */
object Strings {

fun upgradeNow(locale: String): String = when (locale) {
    "en" -> "Upgrade Now"
    "cn" -> "立即升级"
    else -> "立即升级"
}

fun upgradeSubscription(locale: String): String = when (locale) {
    "en" -> "Upgrade Subscription"
    "cn" -> "升级会员"
    else -> "升级会员"
}

fun upgradeTitle(locale: String): String = when (locale) {
    "en" -> "Upgrade to VIP"
    "cn" -> "升级至 VIP"
    else -> "升级至 VIP"
}

fun upgradeToAddMoreDevices(locale: String): String = when (locale) {
    "en" -> "Upgrade to link more devices"
    "cn" -> "升级以连接更多设备"
    else -> "升级以连接更多设备"
}

fun upgradeYourConnection(locale: String): String = when (locale) {
    "en" -> "Click to upgrade your membership level"
    "cn" -> "点击升级会员等级"
    else -> "点击升级会员等级"
}

fun upgradeYourConnectionDescription(locale: String): String = when (locale) {
    "en" -> "Unlock more premium nodes for faster and ore stable connection."
    "cn" -> "解锁更多会员节点，更快更稳定。"
    else -> "解锁更多会员节点，更快更稳定。"
}

fun upgradeYourPlan(locale: String): String = when (locale) {
    "en" -> "Upgrade Your Plan"
    "cn" -> "升级您的套餐"
    else -> "升级您的套餐"
}

fun usageHistory(locale: String): String = when (locale) {
    "en" -> "Usage History"
    "cn" -> "使用记录"
    else -> "使用记录"
}

/**
 * The trailing space in both languages lets a following word or value be appended without a
 * separator.
 */
fun use(locale: String): String = when (locale) {
    "en" -> "Use "
    "cn" -> "使用 "
    else -> "使用 "
}

fun useNow(locale: String): String = when (locale) {
    "en" -> "Use Now"
    "cn" -> "立即使用"
    else -> "立即使用"
}

fun useOriginal(locale: String): String = when (locale) {
    "en" -> "Use Original"
    "cn" -> "使用原始配置"
    else -> "使用原始配置"
}

fun usedEmail(locale: String): String = when (locale) {
    "en" -> "Please try again and enter a valid email address."
    "cn" -> "请重试，并输入有效的邮箱地址。"
    else -> "请重试，并输入有效的邮箱地址。"
}

fun usedLabel(locale: String): String = when (locale) {
    "en" -> "Used"
    "cn" -> "已使用"
    else -> "已使用"
}

fun usedUpUnban(locale: String): String = when (locale) {
    "en" -> "Unban via ticket"
    "cn" -> "客服工单解封"
    else -> "客服工单解封"
}

fun username(locale: String): String = when (locale) {
    "en" -> "Username"
    "cn" -> "用户名"
    else -> "用户名"
}

/**
 * This text spells out the accepted username format. If that format changes, update it in both
 * languages.
 */
fun usernameError(locale: String): String = when (locale) {
    "en" -> "Username must be 5–15 characters and can only include lowercase letters, numbers, _ or -"
    "cn" -> "用户名长度需为 5-15 个字符，只能包含小写字母、数字、下划线 (_) 和连字符 (-)。"
    else -> "用户名长度需为 5-15 个字符，只能包含小写字母、数字、下划线 (_) 和连字符 (-)。"
}

fun usernameExists(locale: String): String = when (locale) {
    "en" -> "This username has been taken by other user. Please try another username."
    "cn" -> "该用户名已被其他用户使用。请尝试其他用户名。"
    else -> "该用户名已被其他用户使用。请尝试其他用户名。"
}

fun usingCustomConfig(locale: String): String = when (locale) {
    "en" -> "Using custom configuration. You can edit or revert to original."
    "cn" -> "正在使用自定义配置。您可以编辑或恢复到原始配置。"
    else -> "正在使用自定义配置。您可以编辑或恢复到原始配置。"
}

fun usingOriginalConfig(locale: String): String = when (locale) {
    "en" -> "Using original configuration. Click below to create a custom config."
    "cn" -> "正在使用原始配置。点击下方创建自定义配置。"
    else -> "正在使用原始配置。点击下方创建自定义配置。"
}

fun verifyContent(locale: String): String = when (locale) {
    "en" -> "A verification code has been sent to your email."
    "cn" -> "验证码已发送到您的邮箱。"
    else -> "验证码已发送到您的邮箱。"
}

fun verifyEmail(locale: String): String = when (locale) {
    "en" -> "Verify Now"
    "cn" -> "进行验证"
    else -> "进行验证"
}

fun verifyEmailFailText(locale: String): String = when (locale) {
    "en" -> "Invalid OTP code. Please try again"
    "cn" -> "验证码无效。请重试"
    else -> "验证码无效。请重试"
}

fun verifyEmailRequestButton(locale: String): String = when (locale) {
    "en" -> "Verify My Email"
    "cn" -> "验证邮箱"
    else -> "验证邮箱"
}

/**
 * This is the first half of a sentence that wraps the user's email address. It ends with a space
 * so it can be joined directly as content1 + email + content2.
 */
fun verifyEmailRequestContent1(locale: String): String = when (locale) {
    "en" -> "You've entered "
    "cn" -> "您已输入 "
    else -> "您已输入 "
}

/**
 * This is the second half of the sentence started by verifyEmailRequestContent1. The leading space
 * separates it from the email address placed before it.
 */
fun verifyEmailRequestContent2(locale: String): String = when (locale) {
    "en" -> " as the email address for your account. Please verify this email address by clicking the button below."
    "cn" -> " 作为您帐户的邮箱。请点击下方按钮验证此电子邮件地址。"
    else -> " 作为您帐户的邮箱。请点击下方按钮验证此电子邮件地址。"
}

fun verifyEmailRequestTitle1(locale: String): String = when (locale) {
    "en" -> "Verify Your Email to Get Credit Points"
    "cn" -> "验证您的邮箱以获取信用积分"
    else -> "验证您的邮箱以获取信用积分"
}

fun verifyEmailRequestTitle2(locale: String): String = when (locale) {
    "en" -> "Verify Your Email"
    "cn" -> "验证邮箱"
    else -> "验证邮箱"
}

fun verifyMessage(locale: String): String = when (locale) {
    "en" -> "Didn't receive a code?"
    "cn" -> "未收到验证码？"
    else -> "未收到验证码？"
}

fun verifyMyAge(locale: String): String = when (locale) {
    "en" -> "Verify My Age"
    "cn" -> "验证年龄"
    else -> "验证年龄"
}

fun verifyOTPEmailContent(locale: String): String = when (locale) {
    "en" -> "An 6-digit code has been sent to "
    "cn" -> "一个6位数的OTP验证码已发送至"
    else -> "一个6位数的OTP验证码已发送至"
}

fun verifyOTPEmailTitle(locale: String): String = when (locale) {
    "en" -> "OTP Verification"
    "cn" -> "OTP 验证"
    else -> "OTP 验证"
}

fun verifyTitle(locale: String): String = when (locale) {
    "en" -> "Enter Verification Code"
    "cn" -> "输入验证码"
    else -> "输入验证码"
}

fun version(locale: String): String = when (locale) {
    "en" -> "Version"
    "cn" -> "版本"
    else -> "版本"
}

fun viewMyInfo(locale: String): String = when (locale) {
    "en" -> "View My Info"
    "cn" -> "查看我的信息"
    else -> "查看我的信息"
}

fun viewMyPlan(locale: String): String = when (locale) {
    "en" -> "View My Plan"
    "cn" -> "查看会员"
    else -> "查看会员"
}

/**
 * This is the first of a pair of button labels, with vipEndButton2 as the dismiss option.
 */
fun vipEndButton1(locale: String): String = when (locale) {
    "en" -> "Click to Renew"
    "cn" -> "点击更新"
    else -> "点击更新"
}

fun vipEndButton2(locale: String): String = when (locale) {
    "en" -> "Maybe Later"
    "cn" -> "稍后再说"
    else -> "稍后再说"
}

/**
 * Both values go through Kotlin string templates, so a null prints as the word "null". For
 * example, vipEndIn(null, 3, "en") gives "Your null ends in 3 Days". The English word stays "Days"
 * for every count, so a duration of 1 reads "1 Days".
 */
fun vipEndIn(userRole: String?, duration: Int?, locale: String): String = when (locale) {
    "en" -> "Your $userRole ends in $duration Days"
    "cn" -> "您的${userRole}会员将在${duration}天后到期"
    else -> "您的${userRole}会员将在${duration}天后到期"
}

fun vipExpired(locale: String): String = when (locale) {
    "en" -> "Your VIP has expired, please renew"
    "cn" -> "您的VIP会员已过期，请尽快充值"
    else -> "您的VIP会员已过期，请尽快充值"
}

fun vipExpired2(locale: String): String = when (locale) {
    "en" -> "Your Membership Has Expired"
    "cn" -> "您的会员已到期"
    else -> "您的会员已到期"
}

/**
 * These are raw strings, so the line break is part of the text. The second line starts at column 0
 * on purpose: any indentation there would become leading spaces in the displayed text.
 */
fun vipExpiredDesc(locale: String): String = when (locale) {
    "en" -> "Your exclusive benefits has ended. Renew now to enjoy membership privileges."
    "cn" ->
        """您的专属权益已结束。
立即续订以继续享受会员特权。"""
    else ->
        """您的专属权益已结束。
立即续订以继续享受会员特权。"""
}

fun vpnChannelDescription(locale: String): String = when (locale) {
    "en" -> "VPN connection status"
    "cn" -> "VPN连接状态"
    else -> "VPN连接状态"
}

fun vpnConfigError(locale: String): String = when (locale) {
    "en" -> "Configuration error"
    "cn" -> "配置错误"
    else -> "配置错误"
}

fun vpnConnected(locale: String): String = when (locale) {
    "en" -> "Connected"
    "cn" -> "已连接"
    else -> "已连接"
}

fun vpnConnecting(locale: String): String = when (locale) {
    "en" -> "Connecting..."
    "cn" -> "正在连接..."
    else -> "正在连接..."
}

fun vpnConnectionError(locale: String): String = when (locale) {
    "en" -> "Connection error"
    "cn" -> "连接错误"
    else -> "连接错误"
}

fun vpnConnectionFailed(locale: String): String = when (locale) {
    "en" -> "Connection failed"
    "cn" -> "连接失败"
    else -> "连接失败"
}

fun vpnDisabledForApps(locale: String): String = when (locale) {
    "en" -> "VPN disabled for these apps"
    "cn" -> "这些应用将不通过 VPN"
    else -> "这些应用将不通过 VPN"
}

fun vpnDisabledForWebsites(locale: String): String = when (locale) {
    "en" -> "VPN disabled for these websites"
    "cn" -> "这些网站将不通过 VPN"
    else -> "这些网站将不通过 VPN"
}

fun vpnEnabledForApps(locale: String): String = when (locale) {
    "en" -> "VPN enabled for these apps"
    "cn" -> "这些应用将通过 VPN"
    else -> "这些应用将通过 VPN"
}

fun vpnNotConnecting(locale: String): String = when (locale) {
    "en" -> "My VPN isn't connecting"
    "cn" -> "我的 VPN 无法连接。"
    else -> "我的 VPN 无法连接。"
}

/**
 * The English text is shorter than the Chinese, which also says the connection cannot start.
 */
fun vpnPermissionNotGranted(locale: String): String = when (locale) {
    "en" -> "VPN Unauthorized"
    "cn" -> "VPN 未授权，无法启动连接"
    else -> "VPN 未授权，无法启动连接"
}

fun vpnPermissionNotGrantedButton(locale: String): String = when (locale) {
    "en" -> "Got It"
    "cn" -> "我知道了"
    else -> "我知道了"
}

/**
 * The escaped \n sequences become real line breaks. In English, "\n \n" leaves a line holding only
 * a space between the two sentences.
 */
fun vpnPermissionNotGrantedContent(locale: String): String = when (locale) {
    "en" -> "VPN connection request denied, Huozhong cannot function well.\n \nPlease click Connect again, and select \"OK\" when the request pops up."
    "cn" -> " VPN连接请求被拒绝，火种无法正常工作。\n 请重新连接，并在弹出请求时选择「确定」。"
    else -> " VPN连接请求被拒绝，火种无法正常工作。\n 请重新连接，并在弹出请求时选择「确定」。"
}

fun vpnServiceName(locale: String): String = when (locale) {
    "en" -> "Huozhong VPN"
    "cn" -> "火种VPN"
    else -> "火种VPN"
}

fun vpnSpeedSuffering(locale: String): String = when (locale) {
    "en" -> "Enhance App Stability"
    "cn" -> "提升软件的稳定性"
    else -> "提升软件的稳定性"
}

fun vpnStarting(locale: String): String = when (locale) {
    "en" -> "Starting..."
    "cn" -> "正在启动..."
    else -> "正在启动..."
}

fun vpnStartupError(locale: String): String = when (locale) {
    "en" -> "Startup error"
    "cn" -> "启动错误"
    else -> "启动错误"
}

fun vpnStatusPrefix(locale: String): String = when (locale) {
    "en" -> "Status"
    "cn" -> "状态"
    else -> "状态"
}

fun wantToDisconnect(locale: String): String = when (locale) {
    "en" -> "Do you want to disconnect?"
    "cn" -> "您是否确定断开连接？"
    else -> "您是否确定断开连接？"
}

fun welcomeDesc(locale: String): String = when (locale) {
    "en" -> "Access the complete set of VPN features including high-speed servers, advanced encryption, and personalized settings by signing in to your account."
    "cn" -> "登录您的账户即可访问完整的 VPN 功能，包括高速服务器、先进加密技术和个性化设置。"
    else -> "登录您的账户即可访问完整的 VPN 功能，包括高速服务器、先进加密技术和个性化设置。"
}

fun welcomeTitle(locale: String): String = when (locale) {
    "en" -> "Welcome to HZVPN!"
    "cn" -> "欢迎来到火种VPN!"
    else -> "欢迎来到火种VPN!"
}

fun welcomeToSVIP(locale: String): String = when (locale) {
    "en" -> "Welcome to SVIP!"
    "cn" -> "欢迎来到 SVIP！"
    else -> "欢迎来到 SVIP！"
}

/**
 * The function adds the "v" itself, so pass ver without one. ver = "2.1" gives "What’s new in
 * v2.1?", while passing "v2.1" would give "vv2.1".
 */
fun whatsNew(locale: String, ver: String): String = when (locale) {
    "en" -> "What’s new in v$ver?"
    "cn" -> "v$ver 有哪些更新？"
    else -> "v$ver 有哪些更新？"
}

fun worldwideLocation(locale: String): String = when (locale) {
    "en" -> "Worldwide Location"
    "cn" -> "全球节点"
    else -> "全球节点"
}

fun year(locale: String): String = when (locale) {
    "en" -> "year"
    "cn" -> "年"
    else -> "年"
}

fun yes(locale: String): String = when (locale) {
    "en" -> "Yes"
    "cn" -> "是的"
    else -> "是的"
}

/**
 * The English matches yes(), but the Chinese wording differs. Keep both functions even though the
 * English output is the same.
 */
fun yesCS(locale: String): String = when (locale) {
    "en" -> "Yes"
    "cn" -> "好的"
    else -> "好的"
}

fun yesterday(locale: String): String = when (locale) {
    "en" -> "Yesterday"
    "cn" -> "昨日"
    else -> "昨日"
}

fun yourProgress(locale: String): String = when (locale) {
    "en" -> "Your Progress..."
    "cn" -> "更新进度。。。"
    else -> "更新进度。。。"
}

fun yourProgressDone(locale: String): String = when (locale) {
    "en" -> "Success!"
    "cn" -> "成功！"
    else -> "成功！"
}

}
