package com.ixnebex.huozhongvpn.ui.theme

import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Every lookup returns English only for exactly "en". Both "cn" and any other value, including an
 * empty or unrecognized code, fall through to the Chinese text, so adding a language means adding
 * a branch to every function.
 */
object Strings {
    fun enterPromotionCode(locale : String) = when(locale) {
        "en" -> "Enter a Referral Code"
        "cn" -> "输入邀请码"
        else -> "输入邀请码"
    }

    fun enterUrlHint(locale : String) = when(locale) {
        "en" -> "Enter URL (e.g., https://google.com)"
        "cn" -> "输入网址（例如：https://google.com）"
        else -> "输入网址（例如：https://google.com）"
    }

    fun enterUsernameAndPassword(locale: String) = when(locale) {
        "en" -> "Please enter both username and password"
        "cn" -> "请输入用户名和密码"
        else -> "请输入用户名和密码"
    }

    fun enterYourTitle(locale: String) = when(locale) {
        "en" -> "Enter Your Title Here"
        "cn" -> "在此输入您的标题"
        else -> "在此输入您的标题"
    }

    fun errorReportDetails(locale : String) = when(locale) {
        "en" -> "Error Report Details"
        "cn" -> "错误报告详情"
        else -> "错误报告详情"
    }

    fun errorReportSent(locale : String) = when(locale) {
        "en" -> "Error Log Successfully Sent"
        "cn" -> "错误日志成功上传"
        else -> "错误日志成功上传"
    }

    /**
     * The five minutes are fixed in both texts; the function takes no time value, so a different
     * estimate needs a new parameter.
     */
    fun estimatedRemainingTime(locale : String) = when(locale) {
        "en" -> "Estimated remaining time: 5 min"
        "cn" -> "预计还需：5 分钟"
        else -> "预计还需：5 分钟"
    }

    fun exceedDeviceLimit(locale : String) = when(locale) {
        "en" -> "You have exceed linked device"
        "cn" -> "您已超过链接设备限制"
        else -> "您已超过链接设备限制"
    }

    fun exceedDeviceLimitDetails(locale : String) = when(locale) {
        "en" -> "You’ve reached the maximum number of devices allowed. Please select a device to log out in order to continue."
        "cn" -> "您已达到允许的最大设备数量。请选择一个设备退出登录以继续。"
        else -> "您已达到允许的最大设备数量。请选择一个设备退出登录以继续。"
    }

    fun expand(locale : String) = when(locale) {
        "en" -> "Expand"
        "cn" -> "展开"
        else -> "展开"
    }

    /**
     * Both variants end with a colon and a space so a date can be appended directly without extra
     * separators.
     */
    fun expirationDate(locale : String) = when(locale) {
        "en" -> "Expiration Date: "
        "cn" -> "截止于： "
        else -> "截止于： "
    }
    fun expiry(locale : String, expiredDate : String) = when(locale) {
        "en" -> "Expired on $expiredDate"
        "cn" -> "截止至 $expiredDate"
        else -> "截止至 $expiredDate"
    }

    /**
     * The date is nullable and interpolated as is, so a null shows the literal text "null" after
     * the label.
     */
    fun expiryDate(locale: String, date : String?) = when(locale) {
        "en" -> "Expiry Date: $date"
        "cn" -> "到期时间：$date"
        else -> "到期时间：$date"
    }

    fun extensionDialogButton(locale : String) = when(locale) {
        "en" -> "Open Network Extensions"
        "cn" -> "打开网络扩展"
        else -> "打开网络扩展"
    }

    fun extensionDialogContent(locale : String) = when(locale) {
        "en" -> "Please enable the system extension in your system settings for HZVPN to function properly. "
        "cn" -> "为了使 HZVPN 正常运行，请在系统设置中启用系统扩展。"
        else -> "为了使 HZVPN 正常运行，请在系统设置中启用系统扩展。"
    }

    fun extensionDialogTitle(locale : String) = when(locale) {
        "en" -> "System Extension Required"
        "cn" -> "系统扩展未启用"
        else -> "系统扩展未启用"
    }

    fun extensionGuide(locale : String) = when(locale) {
        "en" -> "Check for the guide"
        "cn" -> "点击查看指南"
        else -> "点击查看指南"
    }

    /**
     * The step texts are fragments. The English ones keep trailing spaces (e.g. "Click " before
     * "Open System Settings "), while the Chinese ones carry none because Chinese runs words
     * together. Removing a space changes how adjacent fragments read when placed side by side.
     */
    fun extensionStep1(locale : String) = when(locale) {
        "en" -> "STEP 01"
        "cn" -> "第一步"
        else -> "第一步"
    }

    fun extensionStep1text1(locale : String) = when(locale) {
        "en" -> "Click "
        "cn" -> "点击"
        else -> "点击"
    }

    fun extensionStep1text2(locale : String) = when(locale) {
        "en" -> "Open System Settings "
        "cn" -> "打开系统设置"
        else -> "打开系统设置"
    }

    fun extensionStep2(locale : String) = when(locale) {
        "en" -> "STEP 02"
        "cn" -> "第二步"
        else -> "第二步"
    }

    fun extensionStep2text1(locale : String) = when(locale) {
        "en" -> "Enable the "
        "cn" -> "启用"
        else -> "启用"
    }

    /**
     * The English value ends in two spaces and the Chinese one in one; both are part of the
     * returned text.
     */
    fun extensionStep2text2(locale : String) = when(locale) {
        "en" -> "HZVPN  "
        "cn" -> "火种 VPN "
        else -> "火种 VPN "
    }

    fun extensionStep2text3(locale : String) = when(locale) {
        "en" -> "system extension"
        "cn" -> "系统扩展"
        else -> "系统扩展"
    }

    fun extensionStep3(locale : String) = when(locale) {
        "en" -> "STEP 03"
        "cn" -> "第三步"
        else -> "第三步"
    }


    fun extensionStep3text1(locale : String) = when(locale) {
        "en" -> "Return here and click "
        "cn" -> "返回此处并点击"
        else -> "返回此处并点击"
    }

    fun extensionStep3text2(locale : String) = when(locale) {
        "en" -> "‘Continue’"
        "cn" -> "继续"
        else -> "继续"
    }

    fun extensionTutorialTitle(locale : String) = when(locale) {
        "en" -> "Set Up HZVPN"
        "cn" -> "配置火种 VPN"
        else -> "配置火种 VPN"
    }

    fun extensionTutorialTitle2(locale : String) = when(locale) {
        "en" -> "To use HZVPN, you need to enable the following system extension on your Mac:"
        "cn" -> "在使用火种 VPN 之前，您需要在 Mac 上启用以下系统扩展："
        else -> "在使用火种 VPN 之前，您需要在 Mac 上启用以下系统扩展："
    }

    fun extraCreditsRewardDescription(locale : String) = when(locale) {
        "en" -> "¥1 equals 1 credit. For example: If you purchase a ¥30 plan, you will receive an extra 30 credits as a reward. You can use these points to redeem VIP Access."
        "cn" -> "1元等于1积分，例：购买30元的套餐，会额外赠送30积分奖励，你可以使用积分去兑换会员时长。"
        else -> "1元等于1积分，例：购买30元的套餐，会额外赠送30积分奖励，你可以使用积分去兑换会员时长。"
    }

    fun extraCreditsRewardTitle(locale : String) = when(locale) {
        "en" -> "Extra Credits Reward for Purchasing Plan"
        "cn" -> "购买会员额外积分奖励"
        else -> "购买会员额外积分奖励"
    }

    fun extracting(locale : String) = when(locale) {
        "en" -> "Extracting..."
        "cn" -> "解压中..."
        else -> "解压中..."
    }

    fun failedSendVerificationEmail(locale: String) = when(locale) {
        "en" -> "Failed to send OTP. Please try again"
        "cn" -> "发送OTP失败。请重试"
        else -> "发送OTP失败。请重试"
    }
    fun failedToLoadImage(locale : String) = when(locale) {
        "en" -> "Failed to load image"
        "cn" -> "加载图片失败"
        else -> "加载图片失败"
    }

    fun fanClub(locale : String) = when(locale) {
        "en" -> "Fan Club"
        "cn" -> "粉丝团队"
        else -> "粉丝团队"
    }

    fun fanClubReferButton(locale : String) = when(locale) {
        "en" -> "Refer"
        "cn" -> "邀请"
        else -> "邀请"
    }

    fun fanClubTnCContent(locale : String) = when(locale) {
        "en" -> "This Fan Club program is a multi-beneficial reward program. Any malicious point farming will be strictly punished, as determined by our system’s algorithms. Penalties may include account suspension, and bans on email, IP, or device."
        "cn" -> "粉丝团队活动是一个多方受益的福利活动，对于恶意刷积分的我们会严厉的打击，通过系统后台的算法进行判定，处罚不限于，封禁账号，邮箱，IP，设备等等。"
        else -> "粉丝团队活动是一个多方受益的福利活动，对于恶意刷积分的我们会严厉的打击，通过系统后台的算法进行判定，处罚不限于，封禁账号，邮箱，IP，设备等等。"
    }

    fun fanMetrics(locale : String) = when(locale) {
        "en" -> "Fan Metrics"
        "cn" -> "粉丝数据"
        else -> "粉丝数据"
    }

    fun fans(locale : String) = when(locale) {
        "en" -> "fans"
        "cn" -> "粉丝"
        else -> "粉丝"
    }

    fun faq(locale : String) = when(locale) {
        "en" -> "FAQ"
        "cn" -> "常见问题"
        else -> "常见问题"
    }

    fun fast(locale : String) = when(locale) {
        "en" -> "Fast"
        "cn" -> "高速"
        else -> "高速"
    }

    fun fasterSpeed(locale : String) = when(locale) {
        "en" -> "Faster Speed"
        "cn" -> "高速连接"
        else -> "高速连接"
    }

    fun favoritesTab(locale : String) = when(locale) {
        "en" -> "Favorites"
        "cn" -> "收藏"
        else -> "收藏"
    }

    fun feedbackDesc(locale: String) = when(locale) {
        "en" -> "We hope you're enjoying secure and smooth browsing. Tap a star to rate your experience!"
        "cn" -> "我们非常期待您的反馈！\n是否前往应用商店为火种VPN评分？"
        else -> "我们非常期待您的反馈！\n是否前往应用商店为火种VPN评分？"
    }

    fun feedbackDesc2(locale: String) = when(locale) {
        "en" -> "What can we fix? Your feedback helps us improve."
        "cn" -> "有什么需要我们改进？您的反馈有助于我们做得更好。"
        else -> "有什么需要我们改进？您的反馈有助于我们做得更好。"
    }

    fun feedbackDesc3(locale: String) = when(locale) {
        "en" -> "Tell us how you feel..."
        "cn" -> "请告诉我们您的感受......"
        else -> "请告诉我们您的感受......"
    }

    fun feedbackSubmit(locale: String) = when(locale) {
        "en" -> "Submit"
        "cn" -> "提交反馈"
        else -> "提交反馈"
    }

    /**
     * The year is read from the system clock in the device's current time zone on every call and
     * never cached, so it rolls over at local midnight on New Year's Eve. A device with a wrong
     * clock shows a wrong year.
     */
    fun footer(locale : String) : String {
        val year = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).year
        return when(locale) {
            "en" -> "© $year HZVPN. All Rights Reserved"
            "cn" -> "© $year 火种 VPN 版权所有"
            else -> "© $year 火种 VPN 版权所有"
        }
    }

    fun forceUpdateDownloading(locale : String) = when(locale) {
        "en" -> "Upgrade in Progress..."
        "cn" -> "升级中..."
        else -> "升级中..."
    }

    fun forgotPassword(locale : String) = when(locale) {
        "en" -> "Forgot Your Password?"
        "cn" -> "忘记密码？"
        else -> "忘记密码？"
    }

    fun freeUserRole(locale : String) = when(locale) {
        "en" -> "FREE"
        "cn" -> "免费"
        else -> "免费"
    }

    fun full(locale : String) = when(locale) {
        "en" -> "Full"
        "cn" -> "全部"
        else -> "全部"
    }

    /**
     * The Chinese variant is a full-width stop followed by a space, while English is a bare period
     * with no space. Callers that append text get different spacing per locale.
     */
    fun fullStop(locale : String) = when(locale) {
        "en" -> "."
        "cn" -> "。 "
        else -> "。 "
    }

    /**
     * Matching is on the exact, case-sensitive category key, and the locale check comes second.
     * Only "en" selects English; every other locale gets Chinese, as elsewhere. An unknown
     * category yields an empty string in any locale.
     */
    fun getCategoryLabel(category: String, locale: String): String = when (category) {
        "Connection" -> if (locale == "en") "Connection" else "连接"
        "Proxy" -> if (locale == "en") "Proxy" else "代理"
        "Logs" -> if (locale == "en") "Logs" else "日志"
        "URL" -> if (locale == "en") "URL" else "URL"
        "Preferences" -> if (locale == "en") "Preferences" else "偏好设置"
        "UserAction" -> if (locale == "en") "User Action" else "用户行为"
        else -> if (locale == "en") "" else ""
    }

    fun getStarted(locale : String) = when(locale) {
        "en" -> "Get Started"
        "cn" -> "立即体验"
        else -> "立即体验"
    }

    fun giftsNavBar(locale : String) = when(locale) {
        "en" -> "Gifts"
        "cn" -> "福利"
        else -> "福利"
    }

    fun global(locale : String) = when(locale) {
        "en" -> "GLOBAL"
        "cn" -> "全局"
        else -> "全局"
    }

    fun globalNodes(locale: String) = when(locale) {
        "en" -> "Global Nodes"
        "cn" -> "全球节点"
        else -> "全球节点"
    }

    fun goToSettings(locale : String) = when(locale) {
        "en" -> "Go to Settings"
        "cn" -> "前往设置"
        else -> "前往设置"
    }

    fun gotAPromotionCode(locale: String) = when(locale) {
        "en" -> "Got a Referral Code?"
        "cn" -> "有邀请码吗？"
        else -> "有邀请码吗？"
    }

    fun handleCancelTicketConfirmation(locale: String) = when(locale) {
        "en" -> "Are you sure you want to cancel this ticket?"
        "cn" -> "你确定要取消此工单吗？"
        else -> "你确定要取消此工单吗？"
    }

    fun havingTroubleContactSupport(locale: String) = when(locale) {
        "en" -> "Having trouble? Contact Support"
        "cn" -> "遇到问题？联系客服"
        else -> "遇到问题？联系客服"
    }

    fun helpCentre(locale : String) = when(locale) {
        "en" -> "Help Centre"
        "cn" -> "帮助中心"
        else -> "帮助中心"
    }

    fun helpCentre1(locale : String) = when(locale) {
        "en" -> "Hi! I'm at your service 👋 Do you need help?"
        "cn" -> "嗨！小火在这里 👋 您需要帮助吗？"
        else -> "嗨！小火在这里 👋 您需要帮助吗？"
    }

    fun helpCentre10(locale: String) = when(locale) {
        "en" -> "You haven’t created any ticket at the moment."
        "cn" -> "您目前还没有创建任何工单。"
        else -> "您目前还没有创建任何工单。"
    }

    /**
     * The embedded newline forces the label onto two lines in both languages.
     */
    fun helpCentre2(locale : String) = when(locale) {
        "en" -> "Your\nTicket"
        "cn" -> "您的\n工单"
        else -> "您的\n工单"
    }

    fun helpCentre3(locale : String) = when(locale) {
        "en" -> "Send Us\nA Message"
        "cn" -> "给我们\n发送消息"
        else -> "给我们\n发送消息"
    }

}
