package com.ixnebex.huozhongvpn.ui.theme

// Localized UI text lookups; unknown locales fall back to the Chinese text.
class Strings {

    /**
     * Matching is exact and case-sensitive, so "EN", "en-US" or an empty string all get the
     * Chinese text. Only "en" yields English anywhere in this class.
     */
    fun temporarilyBlockedButton(locale: String): String {
        return when (locale) {
            "en" -> "Upgrade to Unblock"
            "cn" -> "升级并解锁"
            else -> "升级并解锁"
        }
    }

    /**
     * The three blocked-description pieces carry their own separators. This one ends in two
     * newlines, desc2 ends in ": " ready for a duration, and desc3 opens with two newlines.
     * Joining them directly gives paragraph, label plus value, then paragraph, so no extra spacing
     * should be added between them.
     */
    fun temporarilyBlockedDesc1(locale: String): String {
        return when (locale) {
            "en" -> "Your account has been temporarily blocked\nfrom connecting due to multiple\nfailed connection attempts\n\n"
            "cn" -> "由于多次连接尝试失败，您的账户已被暂时封锁无法连接。\n\n"
            else -> "由于多次连接尝试失败，您的账户已被暂时封锁无法连接。\n\n"
        }
    }

    /**
     * The trailing ": " expects the duration value to follow on the same line.
     */
    fun temporarilyBlockedDesc2(locale: String): String {
        return when (locale) {
            "en" -> "Blocked Duration: "
            "cn" -> "封锁时长："
            else -> "封锁时长："
        }
    }

    /**
     * This starts with two blank-line breaks so it stands as its own paragraph after the duration.
     */
    fun temporarilyBlockedDesc3(locale: String): String {
        return when (locale) {
            "en" -> "\n\nSkip the wait! Unlock your access\nright away with our SVIP plan "
            "cn" -> "\n\n跳过等待！立即通过我们的SVIP计划解锁您的访问权限"
            else -> "\n\n跳过等待！立即通过我们的SVIP计划解锁您的访问权限"
        }
    }

    /**
     * The Chinese result matches termsOfServices, but the English results differ, so the two are
     * not interchangeable for English.
     */
    fun termOfService(locale: String): String {
        return when (locale) {
            "en" -> "Term of Service"
            "cn" -> "服务条款"
            else -> "服务条款"
        }
    }

    fun termsOfServices(locale: String): String {
        return when (locale) {
            "en" -> "Terms of Services"
            "cn" -> "服务条款"
            else -> "服务条款"
        }
    }

    fun ticket(locale: String): String {
        return when (locale) {
            "en" -> "Ticket"
            "cn" -> "工单"
            else -> "工单"
        }
    }

    fun ticketCancelled1(locale: String): String {
        return when (locale) {
            "en" -> "Ticket Cancelled"
            "cn" -> "工单已取消"
            else -> "工单已取消"
        }
    }

    fun ticketCancelled2(locale: String): String {
        return when (locale) {
            "en" -> "You have cancelled this ticket. We hope you’re satisfied with the outcome."
            "cn" -> "您已取消此工单。希望您对此次处理结果感到满意。"
            else -> "您已取消此工单。希望您对此次处理结果感到满意。"
        }
    }

    /**
     * This returns the same text as ticketClosed3, including the trailing space, so changing one
     * does not change the other.
     */
    fun ticketCancelled3(locale: String): String {
        return when (locale) {
            "en" -> "The chat history has been archived for future reference. "
            "cn" -> "聊天记录已保存，方便您日后查阅。 "
            else -> "聊天记录已保存，方便您日后查阅。 "
        }
    }

    fun ticketClosed1(locale: String): String {
        return when (locale) {
            "en" -> "Ticket Closed"
            "cn" -> "工单已关闭"
            else -> "工单已关闭"
        }
    }

    fun ticketClosed2(locale: String): String {
        return when (locale) {
            "en" -> "Our admin has closed this ticket. We hope you’re satisfied with our service. If there is another issue, please create a new ticket."
            "cn" -> "我们的管理员已关闭此工单。希望您对我们的服务感到满意。如果您还有其他问题，请创建新的工单。"
            else -> "我们的管理员已关闭此工单。希望您对我们的服务感到满意。如果您还有其他问题，请创建新的工单。"
        }
    }

    fun ticketClosed3(locale: String): String {
        return when (locale) {
            "en" -> "The chat history has been archived for future reference. "
            "cn" -> "聊天记录已保存，方便您日后查阅。 "
            else -> "聊天记录已保存，方便您日后查阅。 "
        }
    }

    fun ticketFilterAIReplied(locale: String): String {
        return when (locale) {
            "en" -> "AI Replied"
            "cn" -> "AI 已回复"
            else -> "AI 已回复"
        }
    }

    fun ticketFilterAIUnreplied(locale: String): String {
        return when (locale) {
            "en" -> "AI Unreplied"
            "cn" -> "AI 未回复"
            else -> "AI 未回复"
        }
    }

    fun tierOneFan(locale: String): String {
        return when (locale) {
            "en" -> "Tier 1 Fan"
            "cn" -> "一级粉丝"
            else -> "一级粉丝"
        }
    }

    fun tierThreeFan(locale: String): String {
        return when (locale) {
            "en" -> "Tier 3 Fan"
            "cn" -> "三级粉丝"
            else -> "三级粉丝"
        }
    }

    fun tierTwoFan(locale: String): String {
        return when (locale) {
            "en" -> "Tier 2 Fan"
            "cn" -> "二级粉丝"
            else -> "二级粉丝"
        }
    }

    fun timeout(locale: String): String {
        return when (locale) {
            "en" -> "timeout"
            "cn" -> "超时"
            else -> "超时"
        }
    }

    /**
     * The English text is padded with a space on both sides so it can sit between other words. The
     * Chinese text has no padding because the surrounding Chinese needs no word spacing.
     */
    fun toRedeem(locale: String): String {
        return when (locale) {
            "en" -> " to redeem "
            "cn" -> "领取"
            else -> "领取"
        }
    }

    fun today(locale: String): String {
        return when (locale) {
            "en" -> "Today"
            "cn" -> "今日"
            else -> "今日"
        }
    }

    /**
     * The Chinese text ends in a space and the English one ends on "in" with none. Whatever is
     * appended must supply its own leading space for English to read correctly.
     */
    fun tooManyAttemptError(locale: String): String {
        return when (locale) {
            "en" -> "Too many attempts. Try again in"
            "cn" -> "尝试次数过多，请在 "
            else -> "尝试次数过多，请在 "
        }
    }

    fun tooManyRegistrations(locale: String): String {
        return when (locale) {
            "en" -> "You have registered too many accounts on this device"
            "cn" -> "您在此设备上注册过多账号。"
            else -> "您在此设备上注册过多账号。"
        }
    }

    /**
     * The date is written literally into both texts, so both must be edited together whenever the
     * terms change.
     */
    fun tosLastUpdate(locale: String): String {
        return when (locale) {
            "en" -> "Last Updated: 26 August 2025"
            "cn" -> "近日更新: 2025年 8月 26日"
            else -> "近日更新: 2025年 8月 26日"
        }
    }

    fun totalCredits(locale: String): String {
        return when (locale) {
            "en" -> "Total Credits"
            "cn" -> "总积分"
            else -> "总积分"
        }
    }

    fun totalEarnings(locale: String): String {
        return when (locale) {
            "en" -> "Total Earnings"
            "cn" -> "累计积分赚取"
            else -> "累计积分赚取"
        }
    }

    fun totalFans(locale: String): String {
        return when (locale) {
            "en" -> "Total Fans"
            "cn" -> "粉丝总数"
            else -> "粉丝总数"
        }
    }

    fun totalLabel(locale: String): String {
        return when (locale) {
            "en" -> "Total"
            "cn" -> "总量"
            else -> "总量"
        }
    }

    fun totalSpending(locale: String): String {
        return when (locale) {
            "en" -> "Total Spending"
            "cn" -> "累计积分兑换"
            else -> "累计积分兑换"
        }
    }

    fun trackTicketAfterSubmit(locale: String): String {
        return when (locale) {
            "en" -> "After submitting your ticket, you can track the status and see updates on your Ticket."
            "cn" -> "提交工单后，您可以跟踪状态并查看更新。"
            else -> "提交工单后，您可以跟踪状态并查看更新。"
        }
    }

    fun trackTicketAfterSubmit2(locale: String): String {
        return when (locale) {
            "en" -> "Cancel the current ticket to create a new one?"
            "cn" -> "是否取消当前工单以创建新工单？"
            else -> "是否取消当前工单以创建新工单？"
        }
    }

    fun trayCloseApp(locale: String): String {
        return when (locale) {
            "en" -> "Exit"
            "cn" -> "退出"
            else -> "退出"
        }
    }

    fun trayDialogText1(locale: String): String {
        return when (locale) {
            "en" -> "Service will continue running in the background"
            "cn" -> "服务将在后台持续运行"
            else -> "服务将在后台持续运行"
        }
    }

    /**
     * The English text ends in a trailing space that the Chinese text lacks.
     */
    fun trayDialogText2(locale: String): String {
        return when (locale) {
            "en" -> "Background services will keep running even after the app is closed "
            "cn" -> "关闭应用后，后台服务仍将持续运行"
            else -> "关闭应用后，后台服务仍将持续运行"
        }
    }

    /**
     * The app name differs by language: the English text uses the short Latin form and the Chinese
     * text uses the Chinese name.
     */
    fun trayHideWindow(locale: String): String {
        return when (locale) {
            "en" -> "Hide HZVPN"
            "cn" -> "隐藏火种VPN"
            else -> "隐藏火种VPN"
        }
    }

    fun trayShowWindow(locale: String): String {
        return when (locale) {
            "en" -> "Open HZVPN"
            "cn" -> "打开火种VPN"
            else -> "打开火种VPN"
        }
    }

    /**
     * These two match "zh" where every other lookup matches "cn". A "cn" argument therefore
     * reaches the else branch, which returns the same Chinese text, so every locale other than
     * "en" still gets Chinese here.
     */
    fun tripOffButton1(locale: String): String {
        return when (locale) {
            "en" -> "Upgrade Now"
            "zh" -> "购买会员"
            else -> "购买会员"
        }
    }

    fun tripOffButton2(locale: String): String {
        return when (locale) {
            "en" -> "Contact Support"
            "zh" -> "联系支持"
            else -> "联系支持"
        }
    }

    /**
     * Only the Chinese text breaks the line, and it keeps a space after the newline. The English
     * text stays on one line.
     */
    fun tryReconnecting(locale: String): String {
        return when (locale) {
            "en" -> "Try reconnecting or choose another nodes. If you’re still experiencing issues, please contact support."
            "cn" -> "请尝试重新连接或选择其他节点。\n 如果问题仍然存在，请联系支持团队。"
            else -> "请尝试重新连接或选择其他节点。\n 如果问题仍然存在，请联系支持团队。"
        }
    }

    fun tun2proxyMode(locale: String): String {
        return when (locale) {
            "en" -> "Tun2Proxy Mode"
            "cn" -> "Tun2Proxy 模式"
            else -> "Tun2Proxy 模式"
        }
    }

    fun turnPointsIntoRewards(locale: String): String {
        return when (locale) {
            "en" -> "Turn Points into Rewards"
            "cn" -> "将积分兑换成奖励"
            else -> "将积分兑换成奖励"
        }
    }

    /**
     * The run of spaces before the colon is part of the value in both languages.
     */
    fun type(locale: String): String {
        return when (locale) {
            "en" -> "Type    :"
            "cn" -> "类型    :"
            else -> "类型    :"
        }
    }

    /**
     * The role is inserted verbatim, twice, in both languages. An empty role leaves a double space
     * in the English sentence.
     */
    fun unauthorizedNodesContent(locale: String, role: String): String {
        return when (locale) {
            "en" -> "This node is for $role users only. \nUpgrade to $role to gain access"
            "cn" -> "此节点为 $role 节点。\n请升级 $role 以获取使用权限。"
            else -> "此节点为 $role 节点。\n请升级 $role 以获取使用权限。"
        }
    }

    /**
     * The Chinese form puts the role directly after "成" with no space, while the English form puts
     * a space before it.
     */
    fun unauthorizedNodesTitle(locale: String, role: String): String {
        return when (locale) {
            "en" -> "Please upgrade to $role"
            "cn" -> "请升级成$role"
            else -> "请升级成$role"
        }
    }

    fun unknown(locale: String): String {
        return when (locale) {
            "en" -> "Unknown"
            "cn" -> "未知"
            else -> "未知"
        }
    }

    fun unknownToolCallFallback(locale: String): String {
        return when (locale) {
            "en" -> "An unsupported action was received."
            "cn" -> "收到了不支持的操作。"
            else -> "收到了不支持的操作。"
        }
    }

    fun unlockImageButton(locale: String): String {
        return when (locale) {
            "en" -> "Yes"
            "cn" -> "确认"
            else -> "确认"
        }
    }

    fun unlockImageDescription(locale: String): String {
        return when (locale) {
            "en" -> "Are you sure you want to unlock this image?"
            "cn" -> "您是否确定要解锁这张图片？"
            else -> "您是否确定要解锁这张图片？"
        }
    }

    fun unlockImageDescription2(locale: String): String {
        return when (locale) {
            "en" -> "HUO AI detected that you might want to unlock this image. Confirm to unlock?"
            "cn" -> "小火 AI 检测到您可能想要解锁这张图片。是否确认开始解锁？"
            else -> "小火 AI 检测到您可能想要解锁这张图片。是否确认开始解锁？"
        }
    }

    fun unlockImageFailed(locale: String): String {
        return when (locale) {
            "en" -> "Failed to unlock image, please try again"
            "cn" -> "解锁图片失败，请重试"
            else -> "解锁图片失败，请重试"
        }
    }

    fun unreplied(locale: String): String {
        return when (locale) {
            "en" -> "Unreplied"
            "cn" -> "未回复"
            else -> "未回复"
        }
    }

    fun updateAlreadyUpToDate(locale: String): String {
        return when (locale) {
            "en" -> "You are already up to date"
            "cn" -> "您已是最新版本"
            else -> "您已是最新版本"
        }
    }

    fun updateAvailableMessage(locale: String): String {
        return when (locale) {
            "en" -> "The current version of the application no longer supported. Please update the app immediately for a better experience."
            "cn" -> "当前版本的应用已不再支持。请立即更新应用，以获得更好的使用体验。"
            else -> "当前版本的应用已不再支持。请立即更新应用，以获得更好的使用体验。"
        }
    }

    /**
     * Branch order has no effect here because each branch is an exact match. Listing "cn" first
     * still leaves "en" as the only route to English.
     */
    fun updateAvailableTitle(locale: String): String {
        return when (locale) {
            "cn" -> "全新升级，更胜以往"
            "en" -> "We’re Better than Ever"
            else -> "全新升级，更胜以往"
        }
    }

    fun updateAvailableTitle2(locale: String): String {
        return when (locale) {
            "cn" -> "发现新版本！"
            "en" -> "New Version Available!"
            else -> "发现新版本！"
        }
    }

    fun updateEmailButton(locale: String): String {
        return when (locale) {
            "en" -> "Confirm Change"
            "cn" -> "确认更换"
            else -> "确认更换"
        }
    }

    /**
     * The trailing space separates the label from an email address placed right after it.
     */
    fun updateEmailDesc1(locale: String): String {
        return when (locale) {
            "en" -> "Your current email is "
            "cn" -> "您当前绑定的邮箱为 "
            else -> "您当前绑定的邮箱为 "
        }
    }

    /**
     * This opens with a newline so it starts on a new line after the appended email.
     */
    fun updateEmailDesc2(locale: String): String {
        return when (locale) {
            "en" -> "\nEnter a new email address to update it."
            "cn" -> "\n请输入新的邮箱地址以完成更换"
            else -> "\n请输入新的邮箱地址以完成更换"
        }
    }

    fun updateEmailTitle(locale: String): String {
        return when (locale) {
            "en" -> "Change Email"
            "cn" -> "更换邮箱"
            else -> "更换邮箱"
        }
    }

    fun updateLater2(locale: String): String {
        return when (locale) {
            "en" -> "Close"
            "cn" -> "关闭"
            else -> "关闭"
        }
    }

    fun updateNotEligibleYet(locale: String): String {
        return when (locale) {
            "en" -> "You are not eligible for this update yet"
            "cn" -> "您暂时没有资格获取此更新"
            else -> "您暂时没有资格获取此更新"
        }
    }

    fun updateNow(locale: String): String {
        return when (locale) {
            "en" -> "Download New Version"
            "cn" -> "下载新版本"
            else -> "下载新版本"
        }
    }

    fun updateSystemButton(locale: String): String {
        return when (locale) {
            "en" -> "Update the System"
            "cn" -> "去更新系统"
            else -> "去更新系统"
        }
    }

    fun upgrade(locale: String): String {
        return when (locale) {
            "en" -> "Upgrade"
            "cn" -> "升级"
            else -> "升级"
        }
    }

    fun upgradeButton(locale: String): String {
        return when (locale) {
            "en" -> "Invite Friend to Earn Access"
            "cn" -> "邀请好友获取访问权限"
            else -> "邀请好友获取访问权限"
        }
    }

    fun upgradeContent(locale: String): String {
        return when (locale) {
            "en" -> "This server isn't optimized for your plan.\nUnlock premium access by upgrading your\nplan or choose another node."
            "cn" -> "此节点未针对您的套餐进行优化。\n升级会员以获得会员节点访问权限或使用其他节点"
            else -> "此节点未针对您的套餐进行优化。\n升级会员以获得会员节点访问权限或使用其他节点"
        }
    }

    fun upgradeFunctionContent(locale: String): String {
        return when (locale) {
            "en" -> "This function isn't optimized for your plan.\nUnlock existing function by upgrading your\nplan to VIP."
            "cn" -> "此功能未针对您的套餐进行优化。\n升级会员以获得此功能"
            else -> "此功能未针对您的套餐进行优化。\n升级会员以获得此功能"
        }
    }
}
