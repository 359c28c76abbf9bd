package com.ixnebex.huozhongvpn.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

/**
 * Holds no state, so every lookup depends only on its arguments. Each lookup matches the locale
 * exactly and case-sensitively against "en" and "cn". Any other value, such as "EN" or "en-US",
 * gets the Chinese text.
 */
class Strings {

    // === 静态颜色常量 ===
    companion object {
        /**
         * Shared by both payment builders so that the highlighted spans match. The value is a
         * fully opaque ARGB literal, with alpha 0xFF.
         */
        private val accentColor = Color(0xFFFF8C00)
    }

/**
 * Mixes plain text with accent-styled spans. Spaces sit in the plain parts so the accent never
 * covers the gaps between words. For example, role "VIP", duration "30天" and creditPoints 200 in
 * "cn" render as 付款后，您的 VIP 30天套餐将被激活，并获得 200 奖励积分。
 */
fun buildPaymentPendingDesc1(locale: String, role: String, duration: String, creditPoints: Long): AnnotatedString {
    val accentStyle = SpanStyle(color = accentColor, fontWeight = FontWeight.Medium)
    return when {
        // The else branch repeats this text, so any wording change here must also be made there.
        locale.equals("cn") -> buildAnnotatedString {
            append("付款后，您的")
            withStyle(accentStyle) {
                // The braces are required because Kotlin identifiers may contain CJK letters.
                // Without them, `$duration套餐` would be read as a reference to a variable named
                // `duration套餐`. The leading space separates the role from 您的.
                append(" $role ${duration}套餐")
            }
            append("将被激活，并获得 ")
            withStyle(accentStyle) {
                // The Long is printed as plain decimal digits with no grouping, so 1500 becomes
                // "1500".
                append("$creditPoints 奖励积分。")
            }
        }
        locale.equals("en") -> buildAnnotatedString {
            append("After payment, your ")
            withStyle(accentStyle) {
                // "your " above ends with a space and " will be…" below starts with one. Both
                // spaces stay outside the styled span.
                append("$role $duration plan")
            }
            append(" will be activated with ")
            withStyle(accentStyle) {
                append("$creditPoints bonus credit points.")
            }
        }
        else -> buildAnnotatedString {  // 默认中文
            append("付款后，您的")
            withStyle(accentStyle) {
                append(" $role ${duration}套餐")
            }
            append("将被激活，并获得 ")
            withStyle(accentStyle) {
                append("$creditPoints 奖励积分。")
            }
        }
    }
}

/**
 * The same span layout as buildPaymentPendingDesc1, with a trailing plain sentence after the
 * points span. In English, role "SVIP", duration "1 Year" and 300 points give "Your SVIP 1 Year
 * Plan is now active, 300 credit points have been added to your account."
 */
fun buildPaymentSuccessDesc(locale: String, role: String, duration: String, creditPoints: Long): AnnotatedString {
    val accentStyle = SpanStyle(color = accentColor, fontWeight = FontWeight.Medium)
    return when {
        // The else branch repeats this text, so both copies must be kept in step.
        locale.equals("cn") -> buildAnnotatedString {
            append("您的 ")
            withStyle(accentStyle) {
                // Braces keep `会员套餐` from being read as part of the variable name.
                append("$role ${duration}会员套餐")
            }
            append("已成功生效，")
            withStyle(accentStyle) {
                append("$creditPoints 积分奖励")
            }
            append("已发至您的帐户。")
        }
        locale.equals("en") -> buildAnnotatedString {
            append("Your ")
            withStyle(accentStyle) {
                append("$role $duration Plan")
            }
            append(" is now active, ")
            withStyle(accentStyle) {
                append("$creditPoints credit points")
            }
            append(" have been added to your account.")
        }
        else -> buildAnnotatedString {  // 默认中文
            append("您的 ")
            withStyle(accentStyle) {
                // Braces keep `会员套餐` from being read as part of the variable name.
                append("$role ${duration}会员套餐")
            }
            append("已成功生效，")
            withStyle(accentStyle) {
                append("$creditPoints 积分奖励")
            }
            append("已发至您的帐户。")
        }
    }
}

    fun buy(locale: String): String {
        return when {
            locale.equals("en") -> "Buy"
            locale.equals("cn") -> "购买"
            else -> "购买"
        }
    }

    fun buyNavBar(locale: String): String {
        return when {
            locale.equals("en") -> "Buy"
            locale.equals("cn") -> "购买"
            else -> "购买"
        }
    }

    fun bypassVPN(locale: String): String {
        return when {
            locale.equals("en") -> "Bypass VPN"
            locale.equals("cn") -> "绕过 VPN"
            else -> "绕过 VPN"
        }
    }

    fun cancel(locale: String): String {
        return when {
            locale.equals("en") -> "Cancel"
            locale.equals("cn") -> "取消"
            else -> "取消"
        }
    }

    fun cancel2(locale: String): String {
        return when {
            locale.equals("en") -> "Cancel Update"
            locale.equals("cn") -> "取消更新"
            else -> "取消更新"
        }
    }

    fun cancelCreditPlanSuccessButton(locale: String): String {
        return when {
            locale.equals("en") -> "Close"
            locale.equals("cn") -> "取消"
            else -> "取消"
        }
    }

    fun cancelOngoingTicket(locale: String): String {
        return when {
            locale.equals("en") -> "Cancel Ongoing Ticket?"
            locale.equals("cn") -> "取消正在处理的工单？"
            else -> "取消正在处理的工单？"
        }
    }

    fun cancelled(locale: String): String {
        return when {
            locale.equals("en") -> "Cancelled"
            locale.equals("cn") -> "已取消"
            else -> "已取消"
        }
    }

    fun change(locale: String): String {
        return when {
            locale.equals("en") -> "Change"
            locale.equals("cn") -> "更改"
            else -> "更改"
        }
    }

    fun changeEmail(locale: String): String {
        return when {
            locale.equals("en") -> "Change Email"
            locale.equals("cn") -> "更换邮箱"
            else -> "更换邮箱"
        }
    }

    fun changePassword(locale: String): String {
        return when {
            locale.equals("en") -> "Change Password"
            locale.equals("cn") -> "更改密码"
            else -> "更改密码"
        }
    }

    fun changeUsername(locale: String): String {
        return when {
            // The embedded newline forces a line break in English only. The Chinese text has none.
            locale.equals("en") -> "Confirm to Update Your \nUsername?"
            locale.equals("cn") -> "确认更换用户名？"
            else -> "确认更换用户名？"
        }
    }

    fun chatPanelThinking(locale: String): String {
        return when {
            locale.equals("en") -> "Thinking now"
            locale.equals("cn") -> "正在努力思考中"
            else -> "正在努力思考中"
        }
    }

    fun chatRoom5(locale: String): String {
        return when {
            locale.equals("en") -> "Add"
            locale.equals("cn") -> "添加"
            else -> "添加"
        }
    }

    fun close(locale: String): String {
        return when {
            locale.equals("en") -> "Close"
            locale.equals("cn") -> "关闭"
            else -> "关闭"
        }
    }

    fun closed(locale: String): String {
        return when {
            locale.equals("en") -> "Closed"
            locale.equals("cn") -> "已关闭"
            else -> "已关闭"
        }
    }

    fun configuration(locale: String): String {
        return when {
            locale.equals("en") -> "Xray Configuration"
            locale.equals("cn") -> "Xray 配置"
            else -> "Xray 配置"
        }
    }

    fun confirm(locale: String): String {
        return when {
            locale.equals("en") -> "Confirm"
            locale.equals("cn") -> "确认"
            else -> "确认"
        }
    }

    /**
     * The English text is the same as confirm, but the Chinese differs (确定 rather than 确认).
     * Callers pick one or the other by the Chinese wording they need.
     */
    fun confirm2(locale: String): String {
        return when {
            locale.equals("en") -> "Confirm"
            locale.equals("cn") -> "确定"
            else -> "确定"
        }
    }

    fun confirmChangeUsername(locale: String): String {
        return when {
            locale.equals("en") -> "Are you sure you want to change your username? You'll be signed out once your username is changed."
            locale.equals("cn") -> "你确定要更改用户名吗？更改用户名后，你将被登出。"
            else -> "你确定要更改用户名吗？更改用户名后，你将被登出。"
        }
    }

    fun confirmNewPassword(locale: String): String {
        return when {
            locale.equals("en") -> "Confirm New Password"
            locale.equals("cn") -> "确认新密码"
            else -> "确认新密码"
        }
    }

    fun confirmPassword(locale: String): String {
        return when {
            locale.equals("en") -> "Confirm Password"
            locale.equals("cn") -> "确认密码"
            else -> "确认密码"
        }
    }

    fun connect(locale: String): String {
        return when {
            locale.equals("en") -> "Connect"
            locale.equals("cn") -> "点击连接"
            else -> "点击连接"
        }
    }

    fun connectNodes(locale: String): String {
        return when {
            locale.equals("en") -> "Connect Nodes"
            locale.equals("cn") -> "连接线路"
            else -> "连接线路"
        }
    }

    fun connecting(locale: String): String {
        return when {
            locale.equals("en") -> "Connecting..."
            locale.equals("cn") -> "正在连接..."
            else -> "正在连接..."
        }
    }

    fun connectionDesc(locale: String): String {
        return when {
            locale.equals("en") -> "Our high-performance servers provide a seamless online experience for effortless browsing, uninterrupted streaming."
            locale.equals("cn") -> "我们的高性能服务器为用户提供顺畅的冲浪体验，让浏览轻松自如，追剧不中断。"
            else -> "我们的高性能服务器为用户提供顺畅的冲浪体验，让浏览轻松自如，追剧不中断。"
        }
    }

    fun connectionFailed(locale: String): String {
        return when {
            locale.equals("en") -> "Connection Failed"
            locale.equals("cn") -> "连接失败"
            else -> "连接失败"
        }
    }

    fun connectionReport(locale: String): String {
        return when {
            locale.equals("en") -> "Connection Report"
            locale.equals("cn") -> "连接报告"
            else -> "连接报告"
        }
    }

    fun continueText(locale: String): String {
        return when {
            locale.equals("en") -> "Continue"
            locale.equals("cn") -> "继续"
            else -> "继续"
        }
    }

    /**
     * This matches "zh", not "cn". Any value other than "en", including "cn", reaches the else
     * branch and gets the same Chinese text.
     */
    fun copied(locale: String): String {
        return when {
            locale.equals("en") -> "Copied"
            locale.equals("zh") -> "已复制"
            else -> "已复制"
        }
    }

    fun copiedEmail(locale: String): String {
        return when {
            locale.equals("en") -> "Copied Email"
            locale.equals("cn") -> "邮箱已复制"
            else -> "邮箱已复制"
        }
    }

    fun copyImage(locale: String): String {
        return when {
            locale.equals("en") -> "Copy Image"
            locale.equals("cn") -> "复制图片"
            else -> "复制图片"
        }
    }

    fun copyReferralLink(locale: String): String {
        return when {
            locale.equals("en") -> "Copy Referral Code & Link"
            locale.equals("cn") -> "复制邀请码与链接"
            else -> "复制邀请码与链接"
        }
    }

    fun copyReferraltoClipboard(locale: String): String {
        return when {
            locale.equals("en") -> "Referral Code Copied to Clipboard"
            locale.equals("cn") -> "邀请码已复制到剪贴板"
            else -> "邀请码已复制到剪贴板"
        }
    }

    fun copyReport(locale: String): String {
        return when {
            locale.equals("en") -> "Copy Report"
            locale.equals("cn") -> "复制报告"
            else -> "复制报告"
        }
    }

    fun copyTicketIdtoClipboard(locale: String): String {
        return when {
            locale.equals("en") -> "Ticket ID Copied to Clipboard"
            locale.equals("cn") -> "工单ID已复制到剪贴板"
            else -> "工单ID已复制到剪贴板"
        }
    }

    fun country(locale: String): String {
        return when {
            // Ends with a colon so that a value can follow directly. The Chinese text uses a
            // full-width colon.
            locale.equals("en") -> "Country :"
            locale.equals("cn") -> "国家 ："
            else -> "国家 ："
        }
    }

    fun create(locale: String): String {
        return when {
            locale.equals("en") -> "Create"
            locale.equals("cn") -> "创建"
            else -> "创建"
        }
    }

    fun createNewTicket(locale: String): String {
        return when {
            locale.equals("en") -> "Create A New Ticket"
            locale.equals("cn") -> "创建新工单"
            else -> "创建新工单"
        }
    }

    fun createPasswordContent(locale: String): String {
        return when {
            locale.equals("en") -> "Your new password must be different from the previous password."
            locale.equals("cn") -> "新密码必须与旧密码不同。"
            else -> "新密码必须与旧密码不同。"
        }
    }

    fun createPasswordTitle(locale: String): String {
        return when {
            locale.equals("en") -> "Create New Password"
            locale.equals("cn") -> "创建新密码"
            else -> "创建新密码"
        }
    }

    fun createTicket(locale: String): String {
        return when {
            locale.equals("en") -> "Create Ticket"
            locale.equals("cn") -> "创建工单"
            else -> "创建工单"
        }
    }

    fun createTicketHelp(locale: String): String {
        return when {
            // The embedded newline splits the text into two lines in both languages.
            locale.equals("en") -> "Need help or have an issue to report?\nCreate a ticket to reach our support team."
            locale.equals("cn") -> "需要帮助或要报告问题？\n请创建工单联系我们的支持团队。"
            else -> "需要帮助或要报告问题？\n请创建工单联系我们的支持团队。"
        }
    }

    fun createTicketHelp2(locale: String): String {
        return when {
            // The English text ends with a trailing space and no line break, while the Chinese
            // text breaks before 正在处理中.
            locale.equals("en") -> "You already have an ongoing ticket working in progress. "
            locale.equals("cn") -> "您目前有一个\n正在处理中的工单。"
            else -> "您目前有一个\n正在处理中的工单。"
        }
    }

    fun creatingImage(locale: String): String {
        return when {
            locale.equals("en") -> "Creating Image..."
            locale.equals("cn") -> "正在生成图片..."
            else -> "正在生成图片..."
        }
    }

    fun credDescHistoryEmailBinding(locale: String): String {
        return when {
            locale.equals("en") -> "Bind Success"
            locale.equals("cn") -> "成功绑定"
            else -> "成功绑定"
        }
    }

    fun credDescHistoryRedemptionTrial(locale: String): String {
        return when {
            locale.equals("en") -> "Redeem VIP Package"
            locale.equals("cn") -> "兑换 VIP 会员套餐"
            else -> "兑换 VIP 会员套餐"
        }
    }

    fun credDescHistoryRefInvite(locale: String): String {
        return when {
            locale.equals("en") -> "Apply Promocode"
            locale.equals("cn") -> "应用邀请码"
            else -> "应用邀请码"
        }
    }

    fun credHistoryEmailBinding(locale: String): String {
        return when {
            locale.equals("en") -> "Email Binding"
            locale.equals("cn") -> "绑定邮箱"
            else -> "绑定邮箱"
        }
    }

    fun credHistoryRefApply(locale: String): String {
        return when {
            locale.equals("en") -> "Refer and Earn"
            locale.equals("cn") -> "邀请有礼"
            else -> "邀请有礼"
        }
    }

    /**
     * Returns the same text as credHistoryRefApply, so the two history entries look alike on
     * screen.
     */
    fun credHistoryRefInvite(locale: String): String {
        return when {
            locale.equals("en") -> "Refer and Earn"
            locale.equals("cn") -> "邀请有礼"
            else -> "邀请有礼"
        }
    }

    fun credHistoryRefPurchase(locale: String): String {
        return when {
            locale.equals("en") -> "Referee Purchase Bonus"
            locale.equals("cn") -> "被邀请人消费返利"
            else -> "被邀请人消费返利"
        }
    }

    fun credHistorySVIPSubscription(locale: String): String {
        return when {
            locale.equals("en") -> "Purchase SVIP"
            locale.equals("cn") -> "订阅SVIP会员"
            else -> "订阅SVIP会员"
        }
    }

    fun credHistoryVIPSubscription(locale: String): String {
        return when {
            locale.equals("en") -> "Purchase VIP"
            locale.equals("cn") -> "订阅VIP会员"
            else -> "订阅VIP会员"
        }
    }

    fun credPoints(locale: String): String {
        return when {
            locale.equals("en") -> "credit points"
            locale.equals("cn") -> "积分"
            else -> "积分"
        }
    }

    /**
     * This is the first of three pieces joined in order 1, 2, 3. The English pieces carry their
     * own spacing: piece 1 has no trailing space, and pieces 2 and 3 begin with one. The Chinese
     * pieces need no spaces.
     */
    fun creditLimitReachedContent1(locale: String): String {
        return when {
            locale.equals("en") -> "You’ve exceeded the"
            locale.equals("cn") -> "您已超过"
            else -> "您已超过"
        }
    }

    fun creditLimitReachedContent2(locale: String): String {
        return when {
            // The limit of 1000 is fixed text in both languages. It is not taken from any
            // parameter, so a different limit means editing every language's string.
            locale.equals("en") -> " maximum referral limit of 1000 credits."
            locale.equals("cn") -> "邀请活动的 1000 点积分上限。"
            else -> "邀请活动的 1000 点积分上限。"
        }
    }

    fun creditLimitReachedContent3(locale: String): String {
        return when {
            locale.equals("en") -> " If you would like to request an extension, please create a support ticket."
            locale.equals("cn") -> "如需申请提升额度，请创建客服工单。"
            else -> "如需申请提升额度，请创建客服工单。"
        }
    }

    fun creditLimitReachedCreateTicketButton(locale: String): String {
        return when {
            locale.equals("en") -> "Create Ticket"
            locale.equals("cn") -> "创建工单"
            else -> "创建工单"
        }
    }

    fun creditLimitReachedTitle(locale: String): String {
        return when {
            locale.equals("en") -> "Credit Limit Reached"
            locale.equals("cn") -> "积分上限已达"
            else -> "积分上限已达"
        }
    }

    fun creditMetrics(locale: String): String {
        return when {
            locale.equals("en") -> "Credit Metrics"
            locale.equals("cn") -> "积分数据"
            else -> "积分数据"
        }
    }

    fun creditPlanIneligibleContent1(locale: String): String {
        return when {
            // The trailing space lets the next piece, creditPlanIneligibleContent2, be appended
            // directly.
            locale.equals("en") -> "You are our "
            locale.equals("cn") -> "您是"
            else -> "您是"
        }
    }

    fun creditPlanIneligibleContent2(locale: String): String {
        return when {
            // The trailing space separates SVIP from whatever text is appended after it.
            locale.equals("en") -> "SVIP "
            locale.equals("cn") -> "尊贵的SVIP"
            else -> "尊贵的SVIP"
        }
    }

}
