package com.ixnebex.huozhongvpn.ui.theme

// Locale-keyed UI text: "en" gives English; "cn" and any other locale give Chinese.
object Strings {

    /**
     * Matching is exact and case-sensitive, so "EN", "en-US", "zh" or an empty locale all take the
     * else branch and get Chinese. In every function here the "cn" branch returns the same text as
     * else, so it changes nothing today. Each function decides on its own, so adding a language
     * means adding a branch to every one of them.
     */
    fun resetPasswordContent(locale: String): String {
        return when {
            // The "\n " splits the English into two lines, with a leading space on the second
            // line. The Chinese has no break, so a layout that expects two lines only gets them in
            // English.
            locale == "en" -> "Enter your email address, and we'll send\n you the One Time Password (OTP)"
            locale == "cn" -> "请输入您的邮箱地址，我们将向您发送一次性密码 (OTP)。"
            else -> "请输入您的邮箱地址，我们将向您发送一次性密码 (OTP)。"
        }
    }

    fun resetPasswordNow(locale: String): String {
        return when {
            locale == "en" -> "Reset Password Now"
            locale == "cn" -> "立即重置密码"
            else -> "立即重置密码"
        }
    }

    /**
     * The English matches resume2 exactly and only the Chinese differs. Merging the two would
     * change what Chinese users see.
     */
    fun resume(locale: String): String {
        return when {
            locale == "en" -> "Resume"
            locale == "cn" -> "继续"
            else -> "继续"
        }
    }

    /**
     * This Chinese text adds "更新" to the plain "继续" used by resume. Keep the two functions apart
     * even though the English is shared.
     */
    fun resume2(locale: String): String {
        return when {
            locale == "en" -> "Resume"
            locale == "cn" -> "继续更新"
            else -> "继续更新"
        }
    }

    fun retry(locale: String): String {
        return when {
            locale == "en" -> "Retry"
            locale == "cn" -> "重试"
            else -> "重试"
        }
    }

    fun reviewSuccessContent(locale: String): String {
        return when {
            locale == "en" -> "Your feedback helps us improve and deliver a better experience for you."
            locale == "cn" -> "您的反馈将帮助我们不断改进，为您带来更好的体验。"
            else -> "您的反馈将帮助我们不断改进，为您带来更好的体验。"
        }
    }

    fun reviewSuccessTitle(locale: String): String {
        return when {
            locale == "en" -> "Thanks for Rating Us!"
            locale == "cn" -> "感谢您的评分！"
            else -> "感谢您的评分！"
        }
    }

    fun sameOldNewPasswordError(locale: String): String {
        return when {
            locale == "en" -> "New password must be different from your current password."
            locale == "cn" -> "新密码必须与当前密码不同。"
            else -> "新密码必须与当前密码不同。"
        }
    }

    fun save(locale: String): String {
        return when {
            locale == "en" -> "Save"
            locale == "cn" -> "保存"
            else -> "保存"
        }
    }

    fun savePassword(locale: String): String {
        return when {
            locale == "en" -> "Save Password"
            locale == "cn" -> "保存密码"
            else -> "保存密码"
        }
    }

    fun saveToGallery(locale: String): String {
        return when {
            locale == "en" -> "Download"
            locale == "cn" -> "下载"
            else -> "下载"
        }
    }

    fun saved(locale: String): String {
        return when {
            locale == "en" -> "Saved!"
            locale == "cn" -> "已保存！"
            else -> "已保存！"
        }
    }

    fun search(locale: String): String {
        return when {
            locale == "en" -> "Search"
            locale == "cn" -> "搜索"
            else -> "搜索"
        }
    }

    fun searchApps(locale: String): String {
        return when {
            locale == "en" -> "Search your app"
            locale == "cn" -> "搜索您的 App"
            else -> "搜索您的 App"
        }
    }

    fun searchWebsite(locale: String): String {
        return when {
            locale == "en" -> "Search website"
            locale == "cn" -> "搜索网址"
            else -> "搜索网址"
        }
    }

    /**
     * This is a bare unit with no number and no spacing. Callers supply the count and any space
     * before it.
     */
    fun sec(locale: String): String {
        return when {
            locale == "en" -> "sec"
            locale == "cn" -> "秒"
            else -> "秒"
        }
    }

    fun securityDesc(locale: String): String {
        return when {
            locale == "en" -> "Seamless and reliable VPN experience, offering users fast and secure access to the internet."
            locale == "cn" -> "稳定连接可确保顺畅可靠的 VPN 使用体验，为用户提供快速且安全的网络访问。"
            else -> "稳定连接可确保顺畅可靠的 VPN 使用体验，为用户提供快速且安全的网络访问。"
        }
    }

    fun selectAnAvailableServer(locale: String): String {
        return when {
            locale == "en" -> "Select available nodes"
            locale == "cn" -> "选择可用的节点"
            else -> "选择可用的节点"
        }
    }

    fun selectApplication(locale: String): String {
        return when {
            locale == "en" -> "Select Application"
            locale == "cn" -> "选择应用"
            else -> "选择应用"
        }
    }

    fun selectNode(locale: String): String {
        return when {
            locale == "en" -> "Select Node"
            locale == "cn" -> "选择节点"
            else -> "选择节点"
        }
    }

    fun send(locale: String): String {
        return when {
            locale == "en" -> "Send"
            locale == "cn" -> "发送"
            else -> "发送"
        }
    }

    fun server(locale: String): String {
        return when {
            locale == "en" -> "Server"
            locale == "cn" -> "服务器"
            else -> "服务器"
        }
    }

    fun serverError(locale: String): String {
        return when {
            locale == "en" -> "Server error. Please try again later."
            locale == "cn" -> "服务器错误，请稍后再试。"
            else -> "服务器错误，请稍后再试。"
        }
    }

    fun serviceNotSupported(locale: String): String {
        return when {
            locale == "en" -> "Service Not Supported"
            locale == "cn" -> "服务不受支持"
            else -> "服务不受支持"
        }
    }

    fun serviceUnavailable(locale: String): String {
        return when {
            locale == "en" -> "Please enter a valid referral code"
            locale == "cn" -> "请输入有效推荐码"
            else -> "请输入有效推荐码"
        }
    }

    fun setExtensionSubtitle(locale: String): String {
        return when {
            locale == "en" -> "Open info of Network Extension and open permission for HZPN"
            locale == "cn" -> "点击网络扩展的资讯，并打开HZVPN的权限"
            else -> "点击网络扩展的资讯，并打开HZVPN的权限"
        }
    }

    fun setMacosExtension(locale: String): String {
        return when {
            locale == "en" -> "Set MacOS Extension Permission"
            locale == "cn" -> "设置 MacOS 扩展权限"
            else -> "设置 MacOS 扩展权限"
        }
    }

    fun setting(locale: String): String {
        return when {
            locale == "en" -> "Setting"
            locale == "cn" -> "设置"
            else -> "设置"
        }
    }

    fun settingsApplyAutomatically(locale: String): String {
        return when {
            locale == "en" -> "When VPN is disconnected, settings will be applied automatically."
            locale == "cn" -> "VPN 未连接时设置将自动应用"
            else -> "VPN 未连接时设置将自动应用"
        }
    }

    fun share(locale: String): String {
        return when {
            locale == "en" -> "Share"
            locale == "cn" -> "分享"
            else -> "分享"
        }
    }

    fun sharePoster(locale: String): String {
        return when {
            locale == "en" -> "Share Poster"
            locale == "cn" -> "分享海报"
            else -> "分享海报"
        }
    }

    fun shareToFriend(locale: String): String {
        return when {
            locale == "en" -> "Share To Friend"
            locale == "cn" -> "分享好友"
            else -> "分享好友"
        }
    }

    fun shareToFriendDesc(locale: String): String {
        return when {
            locale == "en" -> "Invite friends and get rewards together"
            locale == "cn" -> "邀请好友一起使用，双方都可获得奖励"
            else -> "邀请好友一起使用，双方都可获得奖励"
        }
    }

    fun show(locale: String): String {
        return when {
            locale == "en" -> "Show"
            locale == "cn" -> "显示"
            else -> "显示"
        }
    }

    fun signOut(locale: String): String {
        return when {
            locale == "en" -> "Sign Out"
            locale == "cn" -> "登出"
            else -> "登出"
        }
    }

    fun signUp(locale: String): String {
        return when {
            locale == "en" -> "Sign Up"
            locale == "cn" -> "注册"
            else -> "注册"
        }
    }

    /**
     * The 6 is written into both texts, not taken from a plan length. Another duration needs its
     * own function, unlike subscriptionMonth, which is only a unit.
     */
    fun sixMonth(locale: String): String {
        return when {
            locale == "en" -> "6 Month"
            locale == "cn" -> "6个月"
            else -> "6个月"
        }
    }

    fun skip(locale: String): String {
        return when {
            locale == "en" -> "Skip"
            locale == "cn" -> "跳过"
            else -> "跳过"
        }
    }

    /**
     * The English is stored in capitals. No case change is applied here.
     */
    fun smart(locale: String): String {
        return when {
            locale == "en" -> "SMART"
            locale == "cn" -> "智能"
            else -> "智能"
        }
    }

    fun speedDesc(locale: String): String {
        return when {
            locale == "en" -> "Enjoy ultra-fast internet with our optimized VPN, ensuring smooth browsing, seamless streaming, and lag-free gaming."
            locale == "cn" -> "使用我们优化的 VPN 尽享超高速网络，确保浏览顺畅、追剧无阻、游戏无延迟。"
            else -> "使用我们优化的 VPN 尽享超高速网络，确保浏览顺畅、追剧无阻、游戏无延迟。"
        }
    }

    fun splitTunnel1(locale: String): String {
        return when {
            locale == "en" -> "Enable to choose the app that you want to exclude from the VPN tunnel"
            locale == "cn" -> "启用以选择您要从 VPN 隧道中排除的 APP"
            else -> "启用以选择您要从 VPN 隧道中排除的 APP"
        }
    }

    /**
     * The "\n" puts the restriction note on its own line in both languages. The Chinese wraps it
     * in full-width parentheses.
     */
    fun splitTunnelWin(locale: String): String {
        return when {
            locale == "en" -> "Enable to choose the app that you want to exclude from the VPN tunnel\n(Cannot Use with Tun Mode)"
            locale == "cn" -> "启用以选择您要从 VPN 隧道中排除的 APP\n（无法与Tun2Proxy模式同时使用）"
            else -> "启用以选择您要从 VPN 隧道中排除的 APP\n（无法与Tun2Proxy模式同时使用）"
        }
    }

    fun stableMode(locale: String): String {
        return when {
            locale == "en" -> "Stable Mode"
            locale == "cn" -> "稳定模式"
            else -> "稳定模式"
        }
    }

    fun stableModeDesc(locale: String): String {
        return when {
            locale == "en" -> "Suitable for older devices with lower specifications"
            locale == "cn" -> "适合手机配置较低的老旧机型"
            else -> "适合手机配置较低的老旧机型"
        }
    }

    fun start(locale: String): String {
        return when {
            locale == "en" -> "Start"
            locale == "cn" -> "开始"
            else -> "开始"
        }
    }

    /**
     * Both texts end with their own separator: a colon and a space in English, a full-width colon
     * in Chinese. Callers append the time directly without adding one.
     */
    fun startTime(locale: String): String {
        return when {
            locale == "en" -> "Start Time: "
            locale == "cn" -> "开始时间："
            else -> "开始时间："
        }
    }

    fun stepOne(locale: String): String {
        return when {
            locale == "en" -> "Step 1"
            locale == "cn" -> "第一步"
            else -> "第一步"
        }
    }

    fun stepOneContent(locale: String): String {
        return when {
            locale == "en" -> "Share your referral link or code with a friend."
            locale == "cn" -> "分享你的邀请链接或二维码给好友。"
            else -> "分享你的邀请链接或二维码给好友。"
        }
    }

    fun stepThree(locale: String): String {
        return when {
            locale == "en" -> "Step Three"
            locale == "cn" -> "第三步"
            else -> "第三步"
        }
    }

    fun stepThreeContent(locale: String): String {
        return when {
            locale == "en" -> "Use your credits to redeem VIP trial."
            locale == "cn" -> "使用积分兑换会员时长。"
            else -> "使用积分兑换会员时长。"
        }
    }

    fun stepTwo(locale: String): String {
        return when {
            locale == "en" -> "Step 2"
            locale == "cn" -> "第二步"
            else -> "第二步"
        }
    }

    fun stepTwoContent(locale: String): String {
        return when {
            locale == "en" -> "When a friend registers using your referral code, you and your friend both will earn credits."
            locale == "cn" -> "好友通过使用您的邀请码进行注册，您即可获得积分，您的好友也可以获得积分。"
            else -> "好友通过使用您的邀请码进行注册，您即可获得积分，您的好友也可以获得积分。"
        }
    }

    fun stopConnection(locale: String): String {
        return when {
            locale == "en" -> "Stop Connection"
            locale == "cn" -> "暂停连接"
            else -> "暂停连接"
        }
    }

    fun streamingServers(locale: String): String {
        return when {
            locale == "en" -> "Streaming Servers"
            locale == "cn" -> "流媒体节点"
            else -> "流媒体节点"
        }
    }

    fun submit(locale: String): String {
        return when {
            locale == "en" -> "Submit"
            locale == "cn" -> "提交"
            else -> "提交"
        }
    }

    fun submitOTPButton(locale: String): String {
        return when {
            locale == "en" -> "Submit OTP"
            locale == "cn" -> "提交验证码"
            else -> "提交验证码"
        }
    }

    fun subscriptionEnd4(locale: String): String {
        return when {
            locale == "en" -> "Violation of traffic fairness principles"
            locale == "cn" -> "违反流量公平原则"
            else -> "违反流量公平原则"
        }
    }

    /**
     * The one-day period is part of the text, not a parameter. Any ban length shown through this
     * function reads as 1 day.
     */
    fun subscriptionEnd5(locale: String): String {
        return when {
            locale == "en" -> "Ban period: 1 day"
            locale == "cn" -> "封禁时间：1 天"
            else -> "封禁时间：1 天"
        }
    }

    /**
     * This is a bare unit with no number and no leading space. "个月" reads correctly only when
     * attached straight to a digit, as in sixMonth's "6个月".
     */
    fun subscriptionMonth(locale: String): String {
        return when {
            locale == "en" -> "month"
            locale == "cn" -> "个月"
            else -> "个月"
        }
    }

    fun subscriptionPlan(locale: String): String {
        return when {
            locale == "en" -> "Subscription Plan"
            locale == "cn" -> "开通会员"
            else -> "开通会员"
        }
    }

    fun subscriptionRenew(locale: String): String {
        return when {
            locale == "en" -> "Renew"
            locale == "cn" -> "续费"
            else -> "续费"
        }
    }

    /**
     * The English matches support(), but the Chinese differs ("支持" against "服务中心"), so the two
     * functions are not interchangeable.
     */
    fun subscriptionSupport(locale: String): String {
        return when {
            locale == "en" -> "Support"
            locale == "cn" -> "支持"
            else -> "支持"
        }
    }

    /**
     * The Chinese is identical to supportCentre; only the English is shorter.
     */
    fun support(locale: String): String {
        return when {
            locale == "en" -> "Support"
            locale == "cn" -> "服务中心"
            else -> "服务中心"
        }
    }

    fun supportCentre(locale: String): String {
        return when {
            locale == "en" -> "Support Centre"
            locale == "cn" -> "服务中心"
            else -> "服务中心"
        }
    }

    fun switched(locale: String): String {
        return when {
            locale == "en" -> "Switched"
            locale == "cn" -> "已切换"
            else -> "已切换"
        }
    }

    fun system(locale: String): String {
        return when {
            locale == "en" -> "System"
            locale == "cn" -> "系统"
            else -> "系统"
        }
    }

    fun systemDefault(locale: String): String {
        return when {
            locale == "en" -> "System Default"
            locale == "cn" -> "系统默认"
            else -> "系统默认"
        }
    }

    fun systemOutdated(locale: String): String {
        return when {
            locale == "en" -> "Your System is Outdated"
            locale == "cn" -> "系统版本过低，无法使用"
            else -> "系统版本过低，无法使用"
        }
    }

    fun systemOutdatedContent(locale: String): String {
        return when {
            locale == "en" -> "To get the best experience, we recommend updating your device to the latest OS version. Some features are unavailable on your current system."
            locale == "cn" -> "当前系统版本过低，功能无法正常使用，建议前往设备设置，将系统更新至最新版本以获得完整体验。"
            else -> "当前系统版本过低，功能无法正常使用，建议前往设备设置，将系统更新至最新版本以获得完整体验。"
        }
    }

    fun systemProxyMode(locale: String): String {
        return when {
            locale == "en" -> "System Proxy Mode"
            locale == "cn" -> "系统代理模式"
            else -> "系统代理模式"
        }
    }

    fun tapToComparePlans(locale: String): String {
        return when {
            locale == "en" -> "Tap to compare plans"
            locale == "cn" -> "点击此处对比会员套餐"
            else -> "点击此处对比会员套餐"
        }
    }

    fun tapToInviteButton(locale: String): String {
        return when {
            locale == "en" -> "Tap to Invite & Earn Points"
            locale == "cn" -> "点击邀请获取积分"
            else -> "点击邀请获取积分"
        }
    }

    fun tapToPurchaseButton(locale: String): String {
        return when {
            locale == "en" -> "Tap to Purchase"
            locale == "cn" -> "点击购买"
            else -> "点击购买"
        }
    }

    fun tapToRetry(locale: String): String {
        return when {
            locale == "en" -> "Tap to retry"
            locale == "cn" -> "点击重试"
            else -> "点击重试"
        }
    }

    fun technicalDetailsShared(locale: String): String {
        return when {
            locale == "en" -> "Technical details have been shared with the support team."
            locale == "cn" -> "技术详情已发送给技术支持团队。"
            else -> "技术详情已发送给技术支持团队。"
        }
    }

    fun tellReason(locale: String): String {
        return when {
            locale == "en" -> "Please tell us your reason."
            locale == "cn" -> "请告诉我们您的原因。"
            else -> "请告诉我们您的原因。"
        }
    }

    fun temporarilyBlocked(locale: String): String {
        return when {
            // The English apostrophe is the typographic ’ (U+2019), not the ASCII one. Comparing
            // this text with a string typed using ' will not match.
            locale == "en" -> "Oops! You’re Temporarily Blocked"
            locale == "cn" -> "哎呀！您的账户已被暂时封锁"
            else -> "哎呀！您的账户已被暂时封锁"
        }
    }

}
