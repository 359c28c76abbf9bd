package com.ixnebex.huozhongvpn.ui.theme

// Texts for the recaptcha, redeem, referral and remove-device screens, and the
// reconnect, register, renew and reset texts, each looked up by locale.
class Strings {
    /**
     * Every lookup in this class matches the locale exactly and case-sensitively. "en" gives
     * English; "cn" and any other value, including "EN", "en-US" or an empty string, give the
     * Chinese text. The class holds no state, so any instance returns the same texts.
     */
    fun recaptchaError2(locale: String): String {
        // Here the fallback text has no final full stop, so it differs from the "cn" text.
        return when (locale) {
            "en" -> "Failed to verify CAPTCHA, check the network connection."
            "cn" -> "人机验证失败，请检查网络连接。"
            else -> "人机验证失败，请检查网络连接"
        }
    }

    fun recaptchaExpired(locale: String): String {
        return when (locale) {
            "en" -> "Recaptcha Expired"
            "cn" -> "验证过期"
            else -> "验证过期"
        }
    }

    fun recaptchaSuccess(locale: String): String {
        return when (locale) {
            "en" -> "Verification Successful!"
            "cn" -> "验证成功！"
            else -> "验证成功！"
        }
    }

    fun recaptchaTextField(locale: String): String {
        return when (locale) {
            "en" -> "Enter the characters shown in the image above"
            "cn" -> "输入图片显示的字符"
            else -> "输入图片显示的字符"
        }
    }

    fun recaptchaVerify(locale: String): String {
        return when (locale) {
            "en" -> "Verify"
            "cn" -> "验证"
            else -> "验证"
        }
    }

    fun reconnect(locale: String): String {
        return when (locale) {
            "en" -> "Change Server"
            "cn" -> "更换节点"
            else -> "更换节点"
        }
    }

    fun redeem(locale: String): String {
        return when (locale) {
            "en" -> "Redeem"
            "cn" -> "兑换"
            else -> "兑换"
        }
    }

    /**
     * The trailing space in the English text is needed because the plan name from
     * redeemCreditItemSuccessContent2 is appended directly after it.
     */
    fun redeemCreditItemSuccessContent1(locale: String): String {
        return when (locale) {
            "en" -> "You've successfully redeemed the "
            "cn" -> "您已成功兑换"
            else -> "您已成功兑换"
        }
    }

    /**
     * This is the middle part of a sentence: it goes between redeemCreditItemSuccessContent1 and
     * redeemCreditItemSuccessContent3. For example, planName "Pro" gives "Pro package. " in
     * English and "Pro礼包。" in Chinese. The trailing space in the English text separates it from
     * the next part.
     */
    fun redeemCreditItemSuccessContent2(locale: String, planName: String): String {
        return when (locale) {
            "en" -> "$planName package. "
            "cn" -> "${planName}礼包。"
            else -> "${planName}礼包。"
        }
    }

    fun redeemCreditItemSuccessContent3(locale: String): String {
        return when (locale) {
            "en" -> "Enjoy exclusive privileges and a personalized experience."
            "cn" -> "开启个性化体验之旅。"
            else -> "开启个性化体验之旅。"
        }
    }

    fun redeemCreditPlanFail(locale: String): String {
        return when (locale) {
            "en" -> "Redemption Failed"
            "cn" -> "兑换未成功"
            else -> "兑换未成功"
        }
    }

    fun redeemCreditPlanFailContent(locale: String): String {
        return when (locale) {
            "en" -> "Opps! Something went wrong with your redemption."
            "cn" -> "哎呀！您的兑换过程中出现了问题。"
            else -> "哎呀！您的兑换过程中出现了问题。"
        }
    }

    /**
     * The reward text goes between this and redeemPromoSuccess2, so both the trailing space here
     * and the leading space of the English part 2 are needed for word spacing.
     */
    fun redeemPromoSuccess1(locale: String): String {
        return when (locale) {
            "en" -> "You've received a "
            "cn" -> "您已成功兑换邀请码，并获得 "
            else -> "您已成功兑换邀请码，并获得 "
        }
    }

    /**
     * The Chinese text starts with a newline, so the reward line and this note appear on two
     * lines. The English text stays on one line.
     */
    fun redeemPromoSuccess2(locale: String): String {
        return when (locale) {
            "en" -> " for redeeming the code. Your reward has been added to your account."
            "cn" -> "\n奖励已添加到你的户口中"
            else -> "\n奖励已添加到你的户口中"
        }
    }

    fun redeemTicketItemSuccessButton(locale: String): String {
        return when (locale) {
            "en" -> "Explore VIP Profile"
            "cn" -> "探索会员资料"
            else -> "探索会员资料"
        }
    }

    /**
     * The item name goes between this and redeemTicketItemSuccessContent2. Both locales pad the
     * name with spaces: this part has a trailing space and part 2 has a leading space.
     */
    fun redeemTicketItemSuccessContent1(locale: String): String {
        return when (locale) {
            "en" -> "You've successfully redeemed the "
            "cn" -> "您已成功兑换 "
            else -> "您已成功兑换 "
        }
    }

    fun redeemTicketItemSuccessContent2(locale: String): String {
        return when (locale) {
            "en" -> " package. Enjoy exclusive privileges and a personalized experience."
            "cn" -> " 配套。享受专属特权和个性化体验。"
            else -> " 配套。享受专属特权和个性化体验。"
        }
    }

    fun redeemTicketItemSuccessTitle(locale: String): String {
        return when (locale) {
            "en" -> "Congratulations"
            "cn" -> "恭喜"
            else -> "恭喜"
        }
    }

    /**
     * Only the English text breaks the line, and that break is followed by a space.
     */
    fun redemptionInvalid(locale: String): String {
        return when (locale) {
            "en" -> "The redemption code you entered is invalid.\n Please check the code and try again."
            "cn" -> "您输入的代码无效。请检查后再试一次。"
            else -> "您输入的代码无效。请检查后再试一次。"
        }
    }

    fun redemptionSelfCode(locale: String): String {
        return when (locale) {
            "en" -> "You cannot redeem your own referral code.\nPlease use a code from another user."
            "cn" -> "您不能使用自己的推荐码。\n请使用其他用户的推荐码。"
            else -> "您不能使用自己的推荐码。\n请使用其他用户的推荐码。"
        }
    }

    fun redemptionUsed(locale: String): String {
        return when (locale) {
            "en" -> "Welcome promo redeemed. One per account.\n Refer friends to get extra rewards."
            "cn" -> "欢迎优惠已使用。每个账户仅限一次。\n邀请好友即可获得更多奖励。"
            else -> "欢迎优惠已使用。每个账户仅限一次。\n邀请好友即可获得更多奖励。"
        }
    }

    fun referNow(locale: String): String {
        return when (locale) {
            "en" -> "Upgrade to Unlock Now"
            "cn" -> "升级立即解封"
            else -> "升级立即解封"
        }
    }

    fun refereeContent(locale: String): String {
        return when (locale) {
            "en" -> "You haven’t referred anyone yet"
            "cn" -> "您还没推荐任何人"
            else -> "您还没推荐任何人"
        }
    }

    fun referees(locale: String): String {
        return when (locale) {
            "en" -> "referees"
            "cn" -> "邀请"
            else -> "邀请"
        }
    }

    fun referralContentToClipboard(locale: String): String {
        return when (locale) {
            "en" -> "Referral Content Copied to Clipboard"
            "cn" -> "邀请链接复制到剪贴板"
            else -> "邀请链接复制到剪贴板"
        }
    }

    fun referralFAQContent(locale: String): String {
        // The English text uses U+2028 (line separator) plus "\n" where the Chinese texts use
        // "\n\n". Each text is joined from two literals with "+", so the break sits at the end of
        // the first literal.
        return when (locale) {
            "en" -> "Some mainland China apps and browsers may block the link. It is recommended to use Chrome or other international browsers to scan the code. You can also try using your phone's built-in QR code scanner.\u2028\n" +
                    "If it still doesn't work, please send an email to support@mail.example to get the download link. Then, when registering, manually enter the referral code."
            "cn" -> "部分大陆APP和浏览器会拦截网址，建议使用chrome等国外的浏览器的扫码功能，也可尝试手机自带的扫码功能。\n\n" +
                    "如果还是不行，请发邮件至 support@mail.example 获取下载地址，然后注册的时候自行填写邀请代码。"
            else -> "部分大陆APP和浏览器会拦截网址，建议使用chrome等国外的浏览器的扫码功能，也可尝试手机自带的扫码功能。\n\n" +
                    "如果还是不行，请发邮件至 support@mail.example 获取下载地址，然后注册的时候自行填写邀请代码。"
        }
    }

    fun referralFAQTitle(locale: String): String {
        return when (locale) {
            "en" -> "Unable to scan the QR code successfully?"
            "cn" -> "无法扫码成功？"
            else -> "无法扫码成功？"
        }
    }

    fun referralGuide(locale: String): String {
        return when (locale) {
            "en" -> "Referral Guide"
            "cn" -> "邀请攻略"
            else -> "邀请攻略"
        }
    }

    fun referralProgram(locale: String): String {
        return when (locale) {
            "en" -> "Referral Program"
            "cn" -> "邀请赚会员"
            else -> "邀请赚会员"
        }
    }

    /**
     * The hard line breaks inside the text fix where it wraps on screen. Changing the wording
     * means moving the "\n" marks as well.
     */
    fun referralRedeemPromoSuccess(locale: String): String {
        return when (locale) {
            "en" -> "You've earned credit points for successfully \n referring friends. The VIP trials are prepared for you \n to redeem and enjoy the premium experience."
            "cn" -> "您已成功推荐好友，并获得积分。\n VIP 试用版已为您准备，\n您可以兑换并享受高级体验"
            else -> "您已成功推荐好友，并获得积分。\n VIP 试用版已为您准备，\n您可以兑换并享受高级体验"
        }
    }

    fun referralTnC(locale: String): String {
        return when (locale) {
            "en" -> "T&Cs"
            "cn" -> "活动规则"
            else -> "活动规则"
        }
    }

    fun referralTnCContent1(locale: String): String {
        return when (locale) {
            "en" -> "This referral event is a mutually beneficial promotion. We will strictly crack down on malicious credit points farming. Judgments will be made through backend algorithms, and penalties may include account suspension, email blocking, IP bans, device restrictions, and more."
            "cn" -> "邀请活动是一个多方受益的福利活动，对于恶意刷积分的我们会严厉的打击，通过系统后台的算法进行判定，处罚不限于，封禁账号，邮箱，IP，设备等等。"
            else -> "邀请活动是一个多方受益的福利活动，对于恶意刷积分的我们会严厉的打击，通过系统后台的算法进行判定，处罚不限于，封禁账号，邮箱，IP，设备等等。"
        }
    }

    fun referralTnCContent2(locale: String): String {
        return when (locale) {
            "en" -> "This event is open to HZVPN users only. The final interpretation right belongs to the official HZVPN website."
            "cn" -> "此活动仅限火种 VPN 用户参加，最终解释权归 火种 VPN 官网所有。"
            else -> "此活动仅限火种 VPN 用户参加，最终解释权归 火种 VPN 官网所有。"
        }
    }

    fun referralTnCMainTitle(locale: String): String {
        return when (locale) {
            "en" -> "Invite to Earn Membership\nEarn Points Together"
            "cn" -> "邀请赚会员\n你和好友都可获得积分"
            else -> "邀请赚会员\n你和好友都可获得积分"
        }
    }

    fun referralTnCTitle1(locale: String): String {
        return when (locale) {
            "en" -> "Terms and Conditions"
            "cn" -> "活动规则"
            else -> "活动规则"
        }
    }

    fun referralTnCTitle2(locale: String): String {
        return when (locale) {
            "en" -> "Participants"
            "cn" -> "活动对象"
            else -> "活动对象"
        }
    }

    fun referrals(locale: String): String {
        return when (locale) {
            "en" -> "Referrals"
            "cn" -> "邀请人"
            else -> "邀请人"
        }
    }

    fun refreshImage(locale: String): String {
        return when (locale) {
            "en" -> "Refresh Image"
            "cn" -> "刷新图片"
            else -> "刷新图片"
        }
    }

    fun refreshing(locale: String): String {
        return when (locale) {
            "en" -> "Refreshing..."
            "cn" -> "正在刷新..."
            else -> "正在刷新..."
        }
    }

    fun regions(locale: String): String {
        return when (locale) {
            "en" -> "Regions"
            "cn" -> "地区"
            else -> "地区"
        }
    }

    fun register(locale: String): String {
        return when (locale) {
            "en" -> "Register"
            "cn" -> "注册"
            else -> "注册"
        }
    }

    fun registerUpdateLater(locale: String): String {
        return when (locale) {
            "en" -> "Update Later"
            "cn" -> "稍后更新"
            else -> "稍后更新"
        }
    }

    fun registrationFailed(locale: String): String {
        return when (locale) {
            "en" -> "Registration failed. Please try again."
            "cn" -> "注册失败，请重试。"
            else -> "注册失败，请重试。"
        }
    }

    fun rememberMe(locale: String): String {
        return when (locale) {
            "en" -> "Remember me"
            "cn" -> "记住我"
            else -> "记住我"
        }
    }

    fun removeDeviceButton(locale: String): String {
        return when (locale) {
            "en" -> "Remove"
            "cn" -> "移除"
            else -> "移除"
        }
    }

    /**
     * The device name goes between this and removeDeviceContent2. English part 2 starts with ". ",
     * which ends the sentence right after the name.
     */
    fun removeDeviceContent(locale: String): String {
        return when (locale) {
            "en" -> "You are about to remove "
            "cn" -> "您即将移除 "
            else -> "您即将移除 "
        }
    }

    fun removeDeviceContent2(locale: String): String {
        return when (locale) {
            "en" -> ". The login session on this device will end immediately."
            "cn" -> "， 此设备上的登录会话将立即结束。"
            else -> "， 此设备上的登录会话将立即结束。"
        }
    }

    /**
     * A device name is expected to follow this text, then removeDeviceFailContent2.
     */
    fun removeDeviceFailContent(locale: String): String {
        return when (locale) {
            "en" -> "We couldn't remove "
            "cn" -> "暂时无法移除"
            else -> "暂时无法移除"
        }
    }

    fun removeDeviceFailContent2(locale: String): String {
        return when (locale) {
            "en" -> "Please try again later."
            "cn" -> "请稍后再尝试"
            else -> "请稍后再尝试"
        }
    }

    fun removeDeviceFailTitle(locale: String): String {
        return when (locale) {
            "en" -> "Failed to Remove Device"
            "cn" -> "移除设备失败"
            else -> "移除设备失败"
        }
    }

    fun removeDeviceStatusButton(locale: String): String {
        return when (locale) {
            "en" -> "Ok Great"
            "cn" -> "好的"
            else -> "好的"
        }
    }

    /**
     * The leading space in the English text means the device name goes right before it.
     */
    fun removeDeviceSuccessfulContent(locale: String): String {
        return when (locale) {
            "en" -> " has been removed and its login session is now terminated"
            "cn" -> "已被移除，其登录会话现已终止"
            else -> "已被移除，其登录会话现已终止"
        }
    }

    fun removeDeviceSuccessfulTitle(locale: String): String {
        return when (locale) {
            "en" -> "Device Successfully Removed"
            "cn" -> "成功移除设备"
            else -> "成功移除设备"
        }
    }

    fun removeDeviceTitle(locale: String): String {
        return when (locale) {
            "en" -> "Remove Device"
            "cn" -> "移除设备"
            else -> "移除设备"
        }
    }

    /**
     * renew, renew2 and renewPlanButton have the same or similar English texts but different
     * Chinese texts. They are not interchangeable for the "cn" locale and the fallback.
     */
    fun renew(locale: String): String {
        return when (locale) {
            "en" -> "Renew"
            "cn" -> "立即充值"
            else -> "立即充值"
        }
    }
    fun renew2(locale: String): String {
        return when (locale) {
            "en" -> "Renew Now"
            "cn" -> "立即续费"
            else -> "立即续费"
        }
    }
    fun renewPlanButton(locale: String): String {
        return when (locale) {
            "en" -> "Renew"
            "cn" -> "更新"
            else -> "更新"
        }
    }

    fun replied(locale: String): String {
        return when (locale) {
            "en" -> "Replied"
            "cn" -> "已回复"
            else -> "已回复"
        }
    }

    fun reportDisconnected(locale: String): String {
        return when (locale) {
            "en" -> "You Are Disconnected"
            "cn" -> "您已断开连接"
            else -> "您已断开连接"
        }
    }

    fun requestHumanAgentDesc(locale: String): String {
        // The English text is two literals joined with "+". It ends with a trailing space, and the
        // Chinese text does not.
        return when (locale) {
            "en" -> "Once switched, your request will be handled as a ticket and you won't be able to return to AI assistant. " +
                    "Our team will respond as soon as possible, but replies are not instant. "
            "cn" -> "在切换后，您的请求将作为工单处理，且无法返回到AI小火助手。我们的团队会尽快回复，但回复非实时。"
            else -> "在切换后，您的请求将作为工单处理，且无法返回到AI小火助手。我们的团队会尽快回复，但回复非实时。"
        }
    }

    fun requestHumanAgentTitle(locale: String): String {
        return when (locale) {
            "en" -> "Switch to Customer Service?"
            "cn" -> "是否切换专家客服？"
            else -> "是否切换专家客服？"
        }
    }

    fun requestOTPButton(locale: String): String {
        return when (locale) {
            "en" -> "Request OTP"
            "cn" -> "申请OTP"
            else -> "申请OTP"
        }
    }

    /**
     * This returns a reset-password label, not a resend label. Callers get this text for the name
     * as it stands.
     */
    fun resendOTPButton(locale: String): String {
        return when (locale) {
            "en" -> "Reset Password Now"
            "cn" -> "立即重置密码"
            else -> "立即重置密码"
        }
    }

    fun reset(locale: String): String {
        return when (locale) {
            "en" -> "Reset"
            "cn" -> "重置"
            else -> "重置"
        }
    }

    fun resetPassword(locale: String): String {
        return when (locale) {
            "en" -> "Reset Password"
            "cn" -> "重置密码"
            else -> "重置密码"
        }
    }


}
