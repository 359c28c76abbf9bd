package com.ixnebex.huozhongvpn.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

// Locale-aware texts shown in the UI: "en" selects English, other locales mostly fall back to Chinese.
object Strings {

    /**
     * Any locale other than "en" gets the Chinese text, because the "cn" and else branches are
     * identical. A Chinese edit has to go into both branches, or the two will drift apart.
     */
    @Composable
    fun credit(text: String): String = when (LocalLanguage.current) {
        "en" -> "Remaining Credit: $text"
        "cn" -> "总计获得积分: $text"
        else -> "总计获得积分: $text"
    }

    @Composable
    fun creditPlanTitle(): String = when (LocalLanguage.current) {
        "en" -> "Unlock Premium Credit Plan"
        "cn" -> "解锁高级积分计划"
        else -> "解锁高级积分计划"
    }

    @Composable
    fun creditPlanGetPremium(): String = when (LocalLanguage.current) {
        "en" -> "For premium membership,Ordinary members"
        "cn" -> "若要成为高级积分会员，普通会员"
        else -> "若要成为高级积分会员，普通会员"
    }

    /**
     * Builds the same text as creditPlanDescText1, but reads the language from composition. A
     * wording change has to be made in both functions.
     */
    @Composable
    fun creditPlanDesc1(): AnnotatedString = when (LocalLanguage.current) {
        "en" -> buildAnnotatedString {
            append("For ")
            // 0xFFFF8C00 is ARGB with alpha FF, so the highlight is fully opaque. The span sets
            // only a color and carries no link or string annotation.
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("premium membership")
            }
            append(", ordinary members need 100 Credit Points (Need to reach the requirements for first and second-level Rewards), which will also qualify them for premium credit membership ")
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("monthly plan")
            }
            append(".")
        }
        "cn" -> buildAnnotatedString {
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("若要成为高级积分会员")
            }
            append("，普通会员需要达到100积分（达到一级与二级奖励条件），将再次获得高级积分会员的 ")
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("1个月赠送名额。")
            }
        }
        else -> buildAnnotatedString {
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("若要成为高级积分会员")
            }
            append("，普通会员需要达到100积分（达到一级与二级奖励条件），将再次获得高级积分会员的 ")
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("1个月赠送名额。")
            }
        }
    }

    /**
     * The same content as creditPlanDesc1, but it takes the locale as a parameter. That lets it be
     * called outside a composable.
     */
    fun creditPlanDescText1(locale: String): AnnotatedString = when (locale) {
        "en" -> buildAnnotatedString {
            append("For ")
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("premium membership")
            }
            append(", ordinary members need 100 Credit Points (Need to reach the requirements for first and second-level Rewards), which will also qualify them for premium credit membership ")
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("monthly plan")
            }
            append(".")
        }
        "cn" -> buildAnnotatedString {
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("若要成为高级积分会员")
            }
            append("，普通会员需要达到100积分（达到一级与二级奖励条件），将再次获得高级积分会员的 ")
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("1个月赠送名额。")
            }
        }
        else -> buildAnnotatedString {
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("若要成为高级积分会员")
            }
            append("，普通会员需要达到100积分（达到一级与二级奖励条件），将再次获得高级积分会员的 ")
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("1个月赠送名额。")
            }
        }
    }

    /**
     * Reads LocalLanguage.current, so it needs a composition. Its Chinese text matches
     * creditPlanIneligibleContent4.
     */
    @Composable
    fun creditPlanDescText2(): String = when (LocalLanguage.current) {
        "en" -> "Enjoy the best of HZVPN ☺"
        "cn" -> "享用火种VPN的极致体验"
        else -> "享用火种VPN的极致体验"
    }

    /**
     * The creditPlanIneligibleContent1-5 fragments are sentence pieces. In English, the trailing
     * spaces in 1 and 2 and the spaces around 4 let them be appended with no separators. In
     * Chinese, 3, 4 and 5 in that order form one sentence ending in "吧。".
     */
    fun creditPlanIneligibleContent1(locale: String): String = when(locale) {
        "en" -> "Currently, your credit is "
        "cn" -> "目前，您的积分是"
        else -> "目前，您的积分是"
    }

    fun creditPlanIneligibleContent2(locale: String): String = when(locale) {
        "en" -> "less than the required credit of "
        "cn" -> "，距离所需的"
        else -> "，距离所需的"
    }

    /**
     * Ends with "现在尽情" so that content4 and content5 finish the Chinese sentence. Reordering the
     * pieces breaks it.
     */
    fun creditPlanIneligibleContent3(locale: String): String = when(locale) {
        "en" -> "and all features are yours to use!"
        "cn" -> "，所有功能均可随意使用！现在尽情"
        else -> "，所有功能均可随意使用！现在尽情"
    }

    /**
     * The English value is padded with a space on each side. That spacing separates it from the
     * neighbouring pieces when they are concatenated.
     */
    fun creditPlanIneligibleContent4(locale: String): String = when(locale) {
        "en" -> " Enjoy the best of HZVPN "
        "cn" -> "享用火种VPN的极致体验"
        else -> "享用火种VPN的极致体验"
    }

    fun creditPlanIneligibleContent5(locale: String): String = when(locale) {
        "en" -> "now."
        "cn" -> "吧。"
        else -> "吧。"
    }

    fun creditPoint(locale: String): String = when (locale) {
        "en" -> "Credit Points"
        "cn" -> "积分"
        else -> "积分"
    }

    fun creditPointMigrationTitle(locale: String): String = when (locale) {
        "en" -> "Credit Point Migration"
        "cn" -> "积分迁移"
        else -> "积分迁移"
    }

    fun creditPointMigrationContent(locale: String): String = when (locale) {
        "en" -> "Credit Balance from Previous Version"
        "cn" -> "旧版本积分迁移"
        else -> "旧版本积分迁移"
    }

    fun creditPointsActivity(locale: String): String = when (locale) {
        "en" -> "Credit Points Activity"
        "cn" -> "积分明细"
        else -> "积分明细"
    }

    fun currentDevice(locale: String): String = when (locale) {
        "en" -> "Current Device"
        "cn" -> "当前使用设备"
        else -> "当前使用设备"
    }

    /**
     * The size is printed as a plain number with no plural handling. For example, "Current History
     * Size: 0".
     */
    fun currentHistorySize(locale: String, size: Int): String = when (locale) {
        "en" -> "Current History Size: $size"
        "cn" -> "当前历史记录数量: $size"
        else -> "当前历史记录数量: $size"
    }

    fun currentPassword(locale: String): String = when (locale) {
        "en" -> "Current Password"
        "cn" -> "当前密码"
        else -> "当前密码"
    }

    fun customLabel(locale: String): String = when (locale) {
        "en" -> "Custom"
        "cn" -> "自定义"
        else -> "自定义"
    }

    fun customerFeedback(locale: String): String = when (locale) {
        "en" -> "Customer Feedback"
        "cn" -> "客户建议"
        else -> "客户建议"
    }

    fun darkMode(locale: String): String = when (locale) {
        "en" -> "Dark Mode"
        "cn" -> "夜间模式"
        else -> "夜间模式"
    }


    /**
     * The English text is the same as darkMode's; the two labels differ only in Chinese.
     */
    fun darkTheme(locale: String): String = when (locale) {
        "en" -> "Dark Mode"
        "cn" -> "深色模式"
        else -> "深色模式"
    }

    fun databaseHistory(locale: String): String = when (locale) {
        "en" -> "Database Connection History"
        "cn" -> "数据库连接历史"
        else -> "数据库连接历史"
    }

    fun day(locale: String): String = when (locale) {
        "en" -> "Day"
        "cn" -> "天"
        else -> "天"
    }

    fun delete(locale: String): String = when (locale) {
        "en" -> "Delete"
        "cn" -> "删除"
        else -> "删除"
    }

    fun deleteAccount(locale: String): String = when (locale) {
        "en" -> "Delete Account"
        "cn" -> "删除账号"
        else -> "删除账号"
    }

    fun deleteAccountDesc(locale: String): String = when (locale) {
        "en" -> "We’re sad to see you go. Understanding your reason would be valuable, as your feedback enables us to enhance our services."
        "cn" -> "我们很遗憾您决定离开。了解您的原因对我们很重要，您的反馈能帮助我们提升服务质量。"
        else -> "我们很遗憾您决定离开。了解您的原因对我们很重要，您的反馈能帮助我们提升服务质量。"
    }

    /**
     * The deleteAccountPopUpDesc1-3 fragments surround the day count from deleteAccountPopUpDesc2.
     * Each Chinese piece is written to follow the previous one, so they must stay in order 1, 2,
     * 3.
     */
    fun deleteAccountPopUpDesc1(locale: String): String = when (locale) {
        "en" -> "Your account deletion is in progress, and there are"
        "cn" -> "您的账号正在删除中，离完成删除"
        else -> "您的账号正在删除中，离完成删除"
    }

    /**
     * daysLeft is a String and goes in as given, with no formatting or pluralization. For example,
     * "3" yields " 3 days left " or " 还剩 3 天 ", with the spaces already included.
     */
    fun deleteAccountPopUpDesc2(locale: String, daysLeft: String): String = when (locale) {
        "en" -> " $daysLeft days left "
        "cn" -> " 还剩 $daysLeft 天 "
        else -> " 还剩 $daysLeft 天 "
    }

    fun deleteAccountPopUpDesc3(locale: String): String = when (locale) {
        "en" -> "until completion. Log in to cancel the deletion?"
        "cn" -> "是否登录以取消该删除申请？"
        else -> "是否登录以取消该删除申请？"
    }

    fun deleteAccountTitle(locale: String): String = when (locale) {
        "en" -> "Mind sharing why?\nYour feedback helps us improve."
        "cn" -> "能告诉我们原因吗？\n您的反馈能帮助我们改进。"
        else -> "能告诉我们原因吗？\n您的反馈能帮助我们改进。"
    }

    fun deleteAccountWarning(locale: String): String = when (locale) {
        "en" -> "Account Deletion Warning"
        "cn" -> "注销提醒"
        else -> "注销提醒"
    }

    fun deleteAccountWarningDesc(locale: String): String = when (locale) {
        "en" -> "Account deletion is irreversible. Please read the following important information carefully:"
        "cn" -> "注销是不可逆操作，请认真阅读以下重要提醒："
        else -> "注销是不可逆操作，请认真阅读以下重要提醒："
    }

    fun deleteAllHistory(locale: String): String = when (locale) {
        "en" -> "Delete All History"
        "cn" -> "删除所有历史记录"
        else -> "删除所有历史记录"
    }

    fun deleteChatTitle(locale: String): String = when (locale) {
        "en" -> "Are you sure you want to delete this AI chat?"
        "cn" -> "您确认要删除该 AI 聊天记录吗？"
        else -> "您确认要删除该 AI 聊天记录吗？"
    }

    fun deleteConfirmation(locale: String): String = when (locale) {
        "en" -> "Confirm Cancellation"
        "cn" -> "确认注销"
        else -> "确认注销"
    }

    /**
     * The 30-day period appears only in this text; nothing in this object computes or checks it.
     */
    fun deleteConfirmationDesc(locale: String): String = when (locale) {
        "en" -> "Once submitted, the deregistration request enters a 30-day waiting period. Log in during this time to cancel it."
        "cn" -> "提交注销申请后，将进入为期30天的等待期。您可在此期间的任意时间重   新登录以取消该申请。"
        else -> "提交注销申请后，将进入为期30天的等待期。您可在此期间的任意时间重新登录以取消该申请。"
    }

    fun deleteHistoryPrompt(locale: String): String = when (locale) {
        "en" -> "Are you sure you want to delete this history?"
        "cn" -> "确认删除此使用记录？"
        else -> "确认删除此使用记录？"
    }

    fun developerMode(locale: String): String = when (locale) {
        "en" -> "Developer Mode"
        "cn" -> "开发者模式"
        else -> "开发者模式"
    }

    /**
     * The Chinese value includes the measure word, so a count can be prefixed directly, e.g.
     * "3个设备". The English value is always singular and lowercase.
     */
    fun device(locale: String): String = when (locale) {
        "en" -> "device"
        "cn" -> "个设备"
        else -> "个设备"
    }

    fun deviceNumbers(locale: String): String = when (locale) {
        "en" -> "Device Numbers"
        "cn" -> "设备数量"
        else -> "设备数量"
    }

    fun disconnect(locale: String): String = when (locale) {
        "en" -> "Disconnect"
        "cn" -> "点击断开"
        else -> "点击断开"
    }

    fun disconnecting(locale: String): String = when (locale) {
        "en" -> "Disconnecting..."
        "cn" -> "正在断开连接..."
        else -> "正在断开连接..."
    }

    fun dismiss(locale: String): String = when (locale) {
        "en" -> "Dismiss"
        "cn" -> "关闭"
        else -> "关闭"
    }

    fun disregardUpdateSystemButton(locale: String): String = when (locale) {
        "en" -> "Dismiss"
        "cn" -> "暂时忽略"
        else -> "暂时忽略"
    }

    fun domainsExcluded(locale: String): String = when (locale) {
        "en" -> "domains excluded"
        "cn" -> "已排除的域名"
        else -> "已排除的域名"
    }

    fun download(locale: String): String = when (locale) {
        "en" -> "Download"
        "cn" -> "电脑下载"
        else -> "电脑下载"
    }

    fun downloadCompleteTitle2(locale: String): String = when (locale) {
        "en" -> "Update Success!"
        "cn" -> "更新成功！"
        else -> "更新成功！"
    }

    fun downloadCompleteTitle3(locale: String): String = when (locale) {
        "en" -> "Update in Progress..."
        "cn" -> "更新中..."
        else -> "更新中..."
    }

    fun downloadCompleted(locale: String): String = when (locale) {
        "en" -> "The update has been downloaded. Tap Install Now to finish. If prompted, follow your device’s instructions."
        "cn" -> "更新已下载。点按立即安装完成更新；如有提示，请按照设备指引操作。"
        else -> "更新已下载。点按立即安装完成更新；如有提示，请按照设备指引操作。"
    }

    fun downloadImage(locale: String): String = when (locale) {
        "en" -> "Download Image"
        "cn" -> "下载图片"
        else -> "下载图片"
    }

    /**
     * A block body with an explicit return. It gives the same result as the expression-bodied
     * functions around it.
     */
    fun drawerUser(locale: String): String {
        return when (locale) {
            "en" -> "User"
            "cn" -> "用户"
            else -> "用户"
        }
    }

    fun duration(locale: String): String = when (locale) {
        "en" -> "Duration: "
        "cn" -> "时长："
        else -> "时长："
    }

    fun earningsHistory(locale: String): String = when (locale) {
        "en" -> "Earnings History"
        "cn" -> "消费返利记录"
        else -> "消费返利记录"
    }

    fun editConfig(locale: String): String = when (locale) {
        "en" -> "Edit Config"
        "cn" -> "编辑配置"
        else -> "Edit Config"
    }

    fun email(locale: String): String = when (locale) {
        "en" -> "Email"
        "cn" -> "邮箱"
        else -> "邮箱"
    }

    fun emailError(locale: String): String = when (locale) {
        "en" -> "Please try again and enter a valid email address."
        "cn" -> "请重试，并输入有效的邮箱地址。"
        else -> "请重试，并输入有效的邮箱地址。"
    }

    fun emptyCreditHistoryText(locale: String): String = when (locale) {
        "en" -> "You have not earned or spent any credit points at the moment."
        "cn" -> "您目前还未赚取或使用任何积分。"
        else -> "您目前还未赚取或使用任何积分。"
    }

    fun emptyCreditPlan(locale: String): String = when (locale) {
        "en" -> "SVIP unlocked all rewards.\nStay tuned for future perks."
        "cn" -> "SVIP 已解锁全部奖励，\n敬请期待更多专属福利。"
        else -> "SVIP 已解锁全部奖励，\n敬请期待更多专属福利。"
    }

    fun emptyHistory(locale: String): String = when (locale) {
        "en" -> "History is Empty\nPlease Connect to a node to get started."
        "cn" -> "暂无使用记录，\n请连接节点开启火种体验。"
        else -> "暂无使用记录，\n请连接节点开启火种体验。"
    }

    fun emptyPaymentHistoryContent(locale: String): String = when (locale) {
        "en" -> "No transactions has been recorded yet."
        "cn" -> "尚未记录任何付款"
        else -> "尚未记录任何付款"
    }

    fun emptyPaymentHistoryTitle(locale: String): String = when (locale) {
        "en" -> "No payments history, No transactions have been recorded yet."
        "cn" -> "暂无付款记录，尚未记录过任何交易。"
        else -> "暂无付款记录，尚未记录过任何交易。"
    }

    /**
     * This text uses 0xFFFF6F00 rather than the 0xFFFF8C00 used in the credit plan text. The span
     * again sets only a color, with no link or annotation. Only the Chinese versions break the
     * line after the highlighted phrase.
     */
    fun emptyTicketContent(locale: String): AnnotatedString = when (locale) {
        "en" -> buildAnnotatedString {
            append("Need help? ")
            withStyle(style = SpanStyle(color = Color(0xFFFF6F00))) {
                append("Submit a support ticket")
            }
            append(" and we'll be happy to assist.")
        }
        "cn" -> buildAnnotatedString {
            append("需要帮助吗？您可以")
            withStyle(style = SpanStyle(color = Color(0xFFFF6F00))) {
                append("提交工单")
            }
            append("，\n我们将很乐意为您提供协助。")
        }
        else -> buildAnnotatedString {
            append("需要帮助吗？您可以")
            withStyle(style = SpanStyle(color = Color(0xFFFF6F00))) {
                append("提交工单")
            }
            append("，\n我们将很乐意为您提供协助。")
        }
    }

    fun emptyTierHistoryText(locale: String): String = when (locale) {
        "en" -> "You have not invited anyone at the moment. Invite your friend to join now!"
        "cn" -> "您目前还未邀请任何人。快邀请你的朋友一起加入吧！"
        else -> "您目前还未邀请任何人。快邀请你的朋友一起加入吧！"
    }

    fun endTime(locale: String): String = when (locale) {
        "en" -> "End Time: "
        "cn" -> "结束时间："
        else -> "结束时间："
    }

    fun enjoyExclusiveBenefitsWithPremium(locale: String): String = when (locale) {
        "en" -> "Enjoy Exclusive Benefits with Premium"
        "cn" -> "尊享高级专属权益"
        else -> "尊享高级专属权益"
    }

    fun enjoyVPN(locale: String): String = when (locale) {
        "en" -> "Enjoy your HZVPN?"
        "cn" -> "喜欢使用火种VPN吗？"
        else -> "喜欢使用火种VPN吗？"
    }

    fun enterAccessKeyPrompt(locale: String): String = when (locale) {
        "en" -> "Enter the access key to unlock developer features"
        "cn" -> "请输入访问密钥以解锁开发者功能"
        else -> "请输入访问密钥以解锁开发者功能"
    }

    fun enterJsonConfig(locale: String): String = when (locale) {
        "en" -> "Enter your JSON configuration here..."
        "cn" -> "在此输入您的JSON配置..."
        else -> "在此输入您的JSON配置..."
    }

}
