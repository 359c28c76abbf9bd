package com.ixnebex.huozhongvpn.ui.theme

// Localized text getters, each taking a locale and returning the English or Chinese string for it.
data object Strings {

/**
 * Only an exact, case-sensitive match on "en" gives English. "EN", "en-US", an empty string and
 * any other value fall to the else branch, which returns the same Chinese text as "cn". Every
 * getter in this object follows that pattern, so a new language needs its own branch in each
 * function.
 */
fun noNetworkTitle(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Network Connection Unavailable"
            }
            locale.equals("cn") -> {
                "网络不通"
            }
            else -> {
                "网络不通"
            }
        }
    }

    /**
     * The "\n" puts the download line on its own line in both languages.
     */
    fun noNetworkDesc(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Please check whether your network is connected.\nApp download: download.example"
            }
            locale.equals("cn") -> {
                "请检查你的网络是否连通。\nAPP下载：download.example"
            }
            else -> {
                "请检查你的网络是否连通。\nAPP下载：download.example"
            }
        }
    }

    fun noNodesAvailable(locale: String): String {
        return when {
            locale.equals("en") -> {
                "No nodes available"
            }
            locale.equals("cn") -> {
                "暂无可用服务器"
            }
            else -> {
                "暂无可用服务器"
            }
        }
    }

    fun notFound(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Not found"
            }
            locale.equals("cn") -> {
                "无应用程序"
            }
            else -> {
                "无应用程序"
            }
        }
    }

    /**
     * The "\n" splits the label onto two lines in both languages.
     */
    fun nodeConnectionCardLeft(locale: String): String {
        return when {
            locale.equals("en") -> {
                "HUO\nAI"
            }
            locale.equals("cn") -> {
                "小火\n助手"
            }
            else -> {
                "小火\n助手"
            }
        }
    }

    fun nodeConnectionCardMiddle(locale: String): String {
        return when {
            locale.equals("en") -> {
                "These are the current best node for you."
            }
            locale.equals("cn") -> {
                "已根据您的情况推荐当前最佳节点。"
            }
            else -> {
                "已根据您的情况推荐当前最佳节点。"
            }
        }
    }

    fun nodeConnectionCardUp(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Node Recommendation"
            }
            locale.equals("cn") -> {
                "节点推荐"
            }
            else -> {
                "节点推荐"
            }
        }
    }

    /**
     * Both versions end with a colon, so a name shown after it needs no extra separator.
     */
    fun nodeName(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Node Name :"
            }
            locale.equals("cn") -> {
                "节点名称 ："
            }
            else -> {
                "节点名称 ："
            }
        }
    }

    fun nodeSystemMainScreenTopBarTitle(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Nodes"
            }
            locale.equals("cn") -> {
                "节点"
            }
            else -> {
                "节点"
            }
        }
    }

    fun nodesTab(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Free"
            }
            locale.equals("cn") -> {
                "免费节点"
            }
            else -> {
                "免费节点"
            }
        }
    }

    fun okGreat(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Ok, Great"
            }
            locale.equals("cn") -> {
                "好的"
            }
            else -> {
                "好的"
            }
        }
    }

    /**
     * The number is part of the literal text; there is no count parameter.
     */
    fun oneMonth(locale: String): String {
        return when {
            locale.equals("en") -> {
                "1 Month"
            }
            locale.equals("cn") -> {
                "1个月"
            }
            else -> {
                "1个月"
            }
        }
    }

    /**
     * The number is part of the literal text; there is no count parameter.
     */
    fun oneYear(locale: String): String {
        return when {
            locale.equals("en") -> {
                "1 Year"
            }
            locale.equals("cn") -> {
                "1年"
            }
            else -> {
                "1年"
            }
        }
    }

    fun optional(locale: String): String {
        return when {
            locale.equals("en") -> {
                "(Optional)"
            }
            locale.equals("cn") -> {
                "（可选）"
            }
            else -> {
                "（可选）"
            }
        }
    }

    fun optionalInfo(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Optional Info"
            }
            locale.equals("cn") -> {
                "可选信息"
            }
            else -> {
                "可选信息"
            }
        }
    }

    fun otherSettings(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Other Settings"
            }
            locale.equals("cn") -> {
                "其他设置"
            }
            else -> {
                "其他设置"
            }
        }
    }

    /**
     * The English is shorter than in otherSettings, but the Chinese text is identical. Choosing
     * this getter over otherSettings only changes the English output.
     */
    fun otherSettings2(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Others"
            }
            locale.equals("cn") -> {
                "其他设置"
            }
            else -> {
                "其他设置"
            }
        }
    }

    fun paidNotUpgraded(locale: String): String {
        return when {
            locale.equals("en") -> {
                "*If you have paid but not upgraded. Submit a ticket."
            }
            locale.equals("cn") -> {
                "*若遇到支付后未升级问题，请创建工单联系客服"
            }
            else -> {
                "*若遇到支付后未升级问题，请创建工单联系客服"
            }
        }
    }

    fun partial(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Partial"
            }
            locale.equals("cn") -> {
                "部分"
            }
            else -> {
                "部分"
            }
        }
    }

    fun participants(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Participants"
            }
            locale.equals("cn") -> {
                "活动对象"
            }
            else -> {
                "活动对象"
            }
        }
    }

    fun participantsContent(locale: String): String {
        return when {
            locale.equals("en") -> {
                "This program is exclusively for ExampleApp users. Final interpretation rights belong to ExampleApp’s official website."
            }

            locale.equals("cn") -> {
                "此活动仅限示例应用 用户参加，最终解释权归 示例应用 官网所有。"
            }

            else -> {
                "此活动仅限示例应用 用户参加，最终解释权归 示例应用 官网所有。"
            }
        }
    }

    fun password(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Password"
            }
            locale.equals("cn") -> {
                "密码"
            }
            else -> {
                "密码"
            }
        }
    }

    fun passwordDoesNotMatchConfirmPassword(locale: String): String {
        return when {
            locale.equals("en") -> {
                "The password you entered does not match the confirmation password. Please try again."
            }

            locale.equals("cn") -> {
                "您输入的密码与确认密码不一致，请重新输入。"
            }

            else -> {
                "您输入的密码与确认密码不一致，请重新输入。"
            }
        }
    }

    /**
     * The minimum of 6 characters exists only in these strings; nothing here checks a length. If
     * the rule changes, both texts need editing together.
     */
    fun passwordError(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Password must contain at least 6 characters."
            }

            locale.equals("cn") -> {
                "密码长度至少为6个字符。"
            }

            else -> {
                "密码长度至少为6个字符。"
            }
        }
    }
    
    fun passwordNotMatchError(locale: String): String {
        return when {
            locale.equals("en") -> {
                " Passwords don’t match."
            }
            locale.equals("cn") -> {
                "两次输入的密码不一致。"
            }
            else -> {
                "两次输入的密码不一致。"
            }
        }
    }

    fun passwordUpdated(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Password Successfully Updated"
            }
            locale.equals("cn") -> {
                "密码更改成功"
            }
            else -> {
                "密码更改成功"
            }
        }
    }

    fun pasteReferralFromClipboard(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Referral Code Pasted From Clipboard"
            }
            locale.equals("cn") -> {
                "从剪贴粘贴的邀请码"
            }
            else -> {
                "从剪贴粘贴的邀请码"
            }
        }
    }

    fun payment(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Payment"
            }
            locale.equals("cn") -> {
                "付款"
            }
            else -> {
                "付款"
            }
        }
    }

    fun paymentAll(locale: String): String {
        return when {
            locale.equals("en") -> {
                "All"
            }
            locale.equals("cn") -> {
                "全部"
            }
            else -> {
                "全部"
            }
        }
    }


    fun paymentCompleted(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Completed"
            }
            locale.equals("cn") -> {
                "已完成"
            }
            else -> {
                "已完成"
            }
        }
    }

    fun paymentFailed(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Failed"
            }
            locale.equals("cn") -> {
                "失败"
            }
            else -> {
                "失败"
            }
        }
    }

    /**
     * The "cn" test comes before "en" here, the reverse of most getters. The two tests can never
     * both be true, so the order does not change which text is returned.
     */
    fun paymentFailedDesc(locale: String): String {
        return when {
          locale.equals("cn") -> {
                "抱歉，您的付款无法完成。 请重试或更换付款方式。"
            }
            locale.equals("en") -> {
                "Sorry, your payment cannot be processed. Please try again or change your payment method."
            }
            else -> {
                "抱歉，您的付款无法完成。 请重试或更换付款方式。"
            }
        }
    }

    fun paymentFailedChangeOption(locale: String): String {
        return when {
            locale.equals("cn") -> {
                "更换付款方式"
            }
            locale.equals("en") -> {
                "Change Payment Method"
            }
            else -> {
                "更换付款方式"
            }
        }
    }

    fun paymentFailedRetry(locale: String): String {
        return when {
            locale.equals("cn") -> {
                "重试"
            }
            locale.equals("en") -> {
                "Try Again"
            }
            else -> {
                "重试"
            }
        }
    }

    fun paymentGatewayFailed(locale: String): String {
        return when {
            locale.equals("cn") -> {
                "支付失败"
            }
            locale.equals("en") -> {
                "Payment Unsuccessful"
            }
            else -> {
                "支付失败"
            }
        }
    }

    fun paymentHistory(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Payment History"
            }
            locale.equals("cn") -> {
                "支付记录"
            }
            else -> {
                "支付记录"
            }
        }
    }

    /**
     * This is a fragment rather than a whole sentence. Both versions end with a space, so the next
     * piece can be appended without adding one.
     */
    fun paymentHistoryDesc1(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Please refresh to see if your "
            }
            locale.equals("cn") -> {
                "请下拉屏幕刷新以查看 "
            }
            else -> {
                "请下拉屏幕刷新以查看 "
            }
        }
    }

    /**
     * Both versions start and end with a space, so this piece can sit between two other fragments
     * without running into them. Keep the spaces when editing either language.
     */
    fun paymentIs(locale: String): String {
        return when {
            locale.equals("en") -> {
                " payment is "
            }
            locale.equals("cn") -> {
                " 是否变为 "
            }
            else -> {
                " 是否变为 "
            }
        }
    }

    fun paymentPending(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Payment Processing..."
            }
            locale.equals("cn") -> {
                "正在支付中..."
            }
            else -> {
                "正在支付中..."
            }
        }
    }

    fun paymentPendingButton(locale: String): String {
        return when {
            locale.equals("cn") -> {
                "查看会员状态"
            }
            locale.equals("en") -> {
                "View Membership Status"
            }
            else -> {
                "查看会员状态"
            }
        }
    }

    /**
     * The English version quotes "Completed", the same word paymentCompleted returns in English.
     */
    fun paymentPendingDesc2(locale: String): String {
        return when {
            locale.equals("cn") -> {
                "待付款记录更新为“完成付款”后,会员权益将自动生效。"
            }
            locale.equals("en") -> {
                "Once your payment history updates to “Completed”, your membership benefits will be activated."
            }
            else -> {
                "待付款记录更新为“完成付款”后,会员权益将自动生效。"
            }
        }
    }

    fun paymentPendingHistory(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Pending"
            }
            locale.equals("cn") -> {
                "待处理"
            }
            else -> {
                "待处理"
            }
        }
    }

    fun paymentSuccess(locale: String): String {
        return when {
            locale.equals("cn") -> {
                "会员已被激活"
            }
            locale.equals("en") -> {
                "Subscription Activated"
            }
            else -> {
                "会员已被激活"
            }
        }
    }


    /**
     * The English text starts with a space and the Chinese does not. A count prefixed to it reads
     * "5 people" in English and "5人" in Chinese.
     */
    fun people(locale: String): String {
        return when {
            locale.equals("en") -> {
                " people"
            }
            locale.equals("cn") -> {
                "人"
            }
            else -> {
                "人"
            }
        }
    }


    /**
     * The percentage is inserted exactly as given, with no clamping or rounding. For example, 42
     * gives "42% remaining" or "42% 剩余", and 120 or -5 pass through unchanged.
     */
    fun percentRemaining(locale: String, percentage: Int): String {
        return when {
            locale.equals("en") -> {
                "${percentage}% remaining"
            }
            locale.equals("cn") -> {
                "${percentage}% 剩余"
            }
            else -> {
                "${percentage}% 剩余"
            }
        }
    }

    /**
     * This works the same way as percentRemaining. For example, 30 gives "30% used" or "30% 已使用",
     * and out-of-range values are not adjusted.
     */
    fun percentUsed(locale: String, percentage: Int): String {
        return when {
            locale.equals("en") -> {
                "${percentage}% used"
            }
            locale.equals("cn") -> {
                "${percentage}% 已使用"
            }
            else -> {
                "${percentage}% 已使用"
            }
        }
    }
    fun planExpired(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Plan Ended"
            }
            locale.equals("cn") -> {
                "会员已过期"
            }
            else -> {
                "会员已过期"
            }
        }
    }

    /**
     * This is the singular English form. The Chinese text is the same as in points, so choosing
     * between point and points only matters for English.
     */
    fun point(locale: String): String {
        return when {
            locale.equals("en") -> {
                "point"
            }
            locale.equals("cn") -> {
                "分"
            }
            else -> {
                "分"
            }
        }
    }

    /**
     * This is the plural English form. It shares its Chinese text with point.
     */
    fun points(locale: String): String {
        return when {
            locale.equals("en") -> {
                "points"
            }
            locale.equals("cn") -> {
                "分"
            }
            else -> {
                "分"
            }
        }
    }

    fun pressToApplySettings(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Press to apply settings while VPN is connected"
            }
            locale.equals("cn") -> {
                "VPN 连接时请点击以应用设置"
            }
            else -> {
                "VPN 连接时请点击以应用设置"
            }
        }
    }

    fun privacy(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Privacy"
            }
            locale.equals("cn") -> {
                "隐私"
            }
            else -> {
                "隐私"
            }
        }
    }

    fun privacyDescription(locale: String): String {
        // 更改密码并绑定邮箱，有助于提升账户安全性
        return when {
            locale.equals("en") -> {
                "Change password and add email for better security"
            }
            locale.equals("cn") -> {
                "更改密码并绑定邮箱，有助于提升账户安全性"
            }
            else -> {
                "更改密码并绑定邮箱，有助于提升账户安全性"
            }
        }
    }
    fun privacyPolicy(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Privacy Policy"
            }
            locale.equals("cn") -> {
                "隐私政策"
            }
            else -> {
                "隐私政策"
            }
        }
    }

    /**
     * The date is a fixed literal in both languages. It is not derived from anything, so it must
     * be edited by hand in both branches.
     */
    fun privacyPolicyLastUpdate(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Last Updated: 5 August 2025"
            }
            locale.equals("cn") -> {
                "近日更新: 2025年 8月 5日"
            }
            else -> {
                "近日更新: 2025年 8月 5日"
            }
        }
    }


    fun privateBrowsingDesc(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Protect your personal data with TLS encryption. Browse the internet knowing your activity and information stay private."
            }
            locale.equals("cn") -> {
                "通过 TLS 加密保护您的个人数据，让您安心浏览互联网，确保您的活动与信息保持私密。"
            }
            else -> {
                "通过 TLS 加密保护您的个人数据，让您安心浏览互联网，确保您的活动与信息保持私密。"
            }
        }
    }

    fun promoCode(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Referral Code"
            }
            locale.equals("cn") -> {
                "邀请码"
            }
            else -> {
                "邀请码"
            }
        }
    }

    fun promotions(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Refer & Earn"
            }
            locale.equals("cn") -> {
                "邀请好友，双方有奖"
            }
            else -> {
                "邀请好友，双方有奖"
            }
        }
    }

    /**
     * The English is an abbreviation. The Chinese here is a different word from the one used by
     * point and points, so these are not interchangeable.
     */
    fun pts(locale: String): String {
        return when {
            locale.equals("en") -> {
                "pts"
            }
            locale.equals("cn") -> {
                "积分"
            }
            else -> {
                "积分"
            }
        }
    }

    fun raiseCreditLimit(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Raise Credit Limit"
            }
            locale.equals("cn") -> {
                "提升积分额度"
            }
            else -> {
                "提升积分额度"
            }
        }
    }
    fun ranking(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Rank"
            }
            locale.equals("cn") -> {
                "排名"
            }
            else -> {
                "排名"
            }
        }
    }

    fun rateUs(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Rate ExampleApp"
            }
            locale.equals("cn") -> {
                "为示例应用 评分"
            }
            else -> {
                "为示例应用 评分"
            }
        }
    }

    /**
     * Both versions end with a space, so text appended after this sentence stays separated from
     * it.
     */
    fun readAgree(locale: String): String {
        return when {
            locale.equals("en") -> {
                "By clicking Sign up, you have read and agree to be bound by our "
            }
            locale.equals("cn") -> {
                "点击“注册”，即表示您已阅读并同意遵守我们的 "
            }
            else -> {
                "点击“注册”，即表示您已阅读并同意遵守我们的 "
            }
        }
    }
    /**
     * Both versions end with a space so that appended text stays separated. This is a different
     * sentence from readAgree, not a shorter form of it.
     */
    fun readAgreeIos(locale: String): String {
        return when {
            locale.equals("en") -> {
                "I have read and agree to ExampleApp’s "
            }
            locale.equals("cn") -> {
                "我已阅读并同意示例应用 的 "
            }
            else -> {
                "我已阅读并同意示例应用 的 "
            }
        }
    }

    fun readAgreeIos2(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Please comply with the laws of your region."
            }
            locale.equals("cn") -> {
                "请遵守您所在地区的法律。"
            }
            else -> {
                "请遵守您所在地区的法律。"
            }
        }
    }

    fun readAndAgreeDelete(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Read and agreed to the ExampleApp cancellation agreement."
            }
            locale.equals("cn") -> {
                "已阅读并同意 示例应用 账户注销协议。"
            }
            else -> {
                "已阅读并同意 示例应用 账户注销协议。"
            }
        }
    }

    fun reasonBetterApp(locale: String): String {
        return when {
            locale.equals("en") -> {
                "I found a better app."
            }
            locale.equals("cn") -> {
                "我找到了更好的应用。"
            }
            else -> {
                "我找到了更好的应用。"
            }
        }
    }

    fun reasonDissatisfied(locale: String): String {
        return when {
            locale.equals("en") -> {
                "The product didn’t meet my expectations."
            }
            locale.equals("cn") -> {
                "产品没有达到我的期望。"
            }
            else -> {
                "产品没有达到我的期望。"
            }
        }
    }

    fun reasonOthers(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Other reason."
            }
            locale.equals("cn") -> {
                "其他原因。"
            }
            else -> {
                "其他原因。"
            }
        }
    }

    fun reasonPrivacy(locale: String): String {
        return when {
            locale.equals("en") -> {
                "I want to lower my online footprint."
            }
            locale.equals("cn") -> {
                "我想减少我的网络足迹。"
            }
            else -> {
                "我想减少我的网络足迹。"
            }
        }
    }

    fun recaptcha(locale: String): String {
        return when {
            locale.equals("en") -> {
                "CAPTCHA"
            }
            locale.equals("cn") -> {
                "人机验证"
            }
            else -> {
                "人机验证"
            }
        }
    }

    fun recaptchaError1(locale: String): String {
        return when {
            locale.equals("en") -> {
                "Key in the Correct Word."
            }
            locale.equals("cn") -> {
                "请输入正确的字符。"
            }
            else -> {
                "请输入正确的字符。"
            }
        }
    }

}
