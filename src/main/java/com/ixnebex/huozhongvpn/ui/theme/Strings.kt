package com.ixnebex.huozhongvpn.ui.theme

import androidx.compose.ui.graphics.Color

// Localized UI strings looked up by locale code: "en" gives English, any other code gives Chinese.
object Strings {
    private val accentColor = Color(0xFFFF8C00)

    /**
     * Matching is exact and case-sensitive, so "EN" or "en-US" gets the Chinese text. In every
     * function the "cn" branch equals the else branch, so only "en" changes the output.
     */
    fun FREE(locale: String) = when(locale) {
        "en" -> "Free"
        "cn" -> "免费"
        else -> "免费"
    }

    /**
     * The same text is returned for every locale.
     */
    fun SVIP(locale: String) = when(locale) {
        "en" -> "SVIP"
        "cn" -> "SVIP"
        else -> "SVIP"
    }

    fun VIP(locale: String) = when(locale) {
        "en" -> "VIP"
        "cn" -> "VIP"
        else -> "VIP"
    }

    fun back(locale: String) = when(locale) {
        "en" -> "Back"
        "cn" -> "返回"
        else -> "返回"
    }

    /**
     * Padded with spaces on both sides so it can sit between two links without extra spacing.
     */
    fun and(locale: String) = when(locale) {
        "en" -> " and "
        "cn" -> " 和 "
        else -> " 和 "
    }

    fun agreeTOS(locale: String) = when(locale) {
        "en" -> "Agree"
        "cn" -> "同意"
        else -> "同意"
    }

    fun backend(locale: String) = when(locale) {
        "en" -> "Backend"
        "cn" -> "后端"
        else -> "后端"
    }

    fun applicationMode(locale: String) = when(locale) {
        "en" -> "Application Mode"
        "cn" -> "应用模式"
        else -> "应用模式"
    }

    fun accessKey(locale: String) = when(locale) {
        "en" -> "Access Key"
        "cn" -> "访问密钥"
        else -> "访问密钥"
    }

    fun announcement(locale: String) = when(locale) {
        "en" -> "Announcement"
        "cn" -> "公告"
        else -> "公告"
    }

    fun aiHuo1(locale: String) = when(locale) {
        "en" -> "HUO AI is here at your service. What topic are you interested in?"
        "cn" -> "小火 AI 在此为您服务。请问您对哪个话题感兴趣呢？"
        else -> "小火 AI 在此为您服务。请问您对哪个话题感兴趣呢？"
    }

    fun aiHuo2(locale: String) = when(locale) {
        "en" -> "HUO AI is here at your service.\n Ask me anything you want?"
        "cn" -> "小火 AI 在此为您服务。想问我什么都可以。"
        else -> "小火 AI 在此为您服务。想问我什么都可以。"
    }

    fun ageRestrictionTitle(locale: String) = when(locale) {
        "en" -> "This content is restricted."
        "cn" -> "内容受限"
        else -> "内容受限"
    }

    fun ageRestrictionDesc(locale: String) = when(locale) {
        "en" -> "This image is only available to verified 18+ adult users. If you're 18 or older, verify your age to unlock access."
        "cn" -> "此图片仅限已验证的 18 岁及以上用户查看。若您已满 18 岁, 请验证年龄以解锁访问权限。"
        else -> "此图片仅限已验证的 18 岁及以上用户查看。若您已满 18 岁, 请验证年龄以解锁访问权限。"
    }

    /**
     * The embedded newlines fix where the lines break, differently in each language.
     */
    fun afterPaymentDesc(locale: String) = when(locale) {
        "en" -> "Your gateway to secure and lightning-fast\n internet. Stream without limits, and stay\n protected-anytime, anywhere."
        "cn" -> "通往安全迅捷互联网的大门。\n随时随地畅享流媒体，保护您的隐私。"
        else -> "通往安全迅捷互联网的大门。\n随时随地畅享流媒体，保护您的隐私。"
    }

    fun all(locale: String) = when(locale) {
        "en" -> "All"
        "cn" -> "全部"
        else -> "全部"
    }
    fun batteryPower(locale: String) = when(locale) {
        "en" -> "Turn Off Power Saver Mode"
        "cn" -> "关闭省电模式"
        else -> "关闭省电模式"
    }
    fun batteryPowerDesc(locale: String) = when(locale) {
        "en" -> "Make the app more stable by allowing background activity"
        "cn" -> "设置允许后台活动让应用在后台运行更稳定"
        else -> "设置允许后台活动让应用在后台运行更稳定"
    }
    fun batteryDialogDesc(locale: String) = when(locale) {
        "en" -> "Make the app stable with no sudden shutdowns or disconnects by allowing background activity."
        "cn" -> "让应用在后台运行更稳定，避免后台误杀断流，快于底部弹窗设置允许后台活动。"
        else -> "让应用在后台运行更稳定，避免后台误杀断流，快于底部弹窗设置允许后台活动。"
    }
    fun announcementLoadMore(locale: String) = when(locale) {
        "en" -> "Load More"
        "cn" -> "加载更多"
        else -> "加载更多"
    }
    fun aboutApp2(locale: String) = when(locale) {
        "en" -> "New Update Available"
        "cn" -> "发现新版本"
        else -> "发现新版本"
    }
    fun aboutApp3(locale: String) = when(locale) {
        "en" -> "Up-to-Date"
        "cn" -> "当前为最新版本"
        else -> "当前为最新版本"
    }
    fun aboutAppUpdate(locale: String) = when(locale) {
        "en" -> "Update"
        "cn" -> "更新"
        else -> "更新"
    }
    fun aiAge(locale: String) = when(locale) {
        "en" -> "What is your age?"
        "cn" -> "您的年龄是？"
        else -> "您的年龄是？"
    }
    fun aiAgeDesc(locale: String) = when(locale) {
        "en" -> "Please confirm whether you are over or under 18 years old."
        "cn" -> "请确认您是否已满 18 岁。"
        else -> "请确认您是否已满 18 岁。"
    }
    fun aiAgeButton1(locale: String) = when(locale) {
        "en" -> "I am over 18"
        "cn" -> "我已满18岁"
        else -> "我已满18岁"
    }
    /**
     * The Chinese starts with a measure word, so the count goes before it in both languages: 3
     * gives "3 Apps Selected" and "3 个 APP 已选择".
     */
    fun appsSelected(locale: String) = when(locale) {
        "en" -> "Apps Selected"
        "cn" -> "个 APP 已选择"
        else -> "个 APP 已选择"
    }
    fun announcement2(locale: String) = when(locale) {
        "en" -> "News"
        "cn" -> "公告中心"
        else -> "公告中心"
    }
    fun announcements(locale: String) = when(locale) {
        "en" -> "Announcements"
        "cn" -> "通知"
        else -> "通知"
    }
    /**
     * This branch and the two after it match "zh" rather than "cn", but since every code other
     * than "en" falls to the Chinese text, "cn" and "zh" give the same result here. The text ends
     * open, so it reads as one sentence only when a contact is placed between it and banContent2.
     */
    fun banContent1(locale: String) = when(locale) {
        "en" -> "Your account has been blocked due to policy violation. You can no longer access HZVPN with this account. \n\nIf you believe this is a mistake, please contact us via "
        "zh" -> "由于违反政策，您的账号已被封禁，您将无法再使用该账号登录火种VPN。\n\n 如果您认为这是一个错误，请通过"
        else -> "由于违反政策，您的账号已被封禁，您将无法再使用该账号登录火种VPN。\n\n 如果您认为这是一个错误，请通过"
    }
    /**
     * Closes the sentence started by banContent1. In Chinese the verb "联系我们" comes after the
     * contact, so the English part is only the full stop.
     */
    fun banContent2(locale: String) = when(locale) {
        "en" -> "."
        "zh" -> "联系我们。"
        else -> "联系我们。"
    }
    fun aiEmpty(locale: String) = when(locale) {
        "en" -> "Your credit balance is empty"
        "cn" -> "您的积分余额不足"
        else -> "您的积分余额不足"
    }
    fun aiEmptyDesc(locale: String) = when(locale) {
        "en" -> "Upgrade your plan or earn credit points in task centre to keep creating."
        "cn" -> "升级套餐或在任务中心赚取积分以继续创作。"
        else -> "升级套餐或在任务中心赚取积分以继续创作。"
    }
    fun banTitle(locale: String) = when(locale) {
        "en" -> "Opps! You're Blocked"
        "zh" -> "哎呀！您已被封禁"
        else -> "哎呀！您已被封禁"
    }
    fun bindEmail(locale: String) = when(locale) {
        "en" -> "Please bind your email address"
        "cn" -> "请绑定您的邮箱地址"
        else -> "请绑定您的邮箱地址"
    }
    /**
     * Same Chinese text as adBlock, with different English.
     */
    fun blockAds(locale: String) = when(locale) {
        "en" -> "Ads Blocker"
        "cn" -> "广告屏蔽"
        else -> "广告屏蔽"
    }
    fun aiAgeButton2(locale: String) = when(locale) {
        "en" -> "I am under 18"
        "cn" -> "我未满18岁"
        else -> "我未满18岁"
    }
    fun aiEmptyButton1(locale: String) = when(locale) {
        "en" -> "Upgrade Now"
        "cn" -> "立即升级"
        else -> "立即升级"
    }
    fun aiEmptyButton2(locale: String) = when(locale) {
        "en" -> "Earn Credit Points"
        "cn" -> "赚取积分"
        else -> "赚取积分"
    }
    fun aiReplied(locale: String) = when(locale) {
        "en" -> "AI Replied"
        "cn" -> "AI 回复"
        else -> "AI 回复"
    }
    fun aiTypeMessage(locale: String) = when(locale) {
        "en" -> "Type your question here..."
        "cn" -> "请输入您的问题..."
        else -> "请输入您的问题..."
    }
    fun aiUnreplied(locale: String) = when(locale) {
        "en" -> "AI Unreplied"
        "cn" -> "AI 未回复"
        else -> "AI 未回复"
    }
    fun appName(locale: String) = when(locale) {
        "en" -> "HZVPN"
        "cn" -> "火种VPN"
        else -> "火种VPN"
    }
    fun appSettings(locale: String) = when(locale) {
        "en" -> "App Settings"
        "cn" -> "应用设置"
        else -> "应用设置"
    }
    fun applyConfig(locale: String) = when(locale) {
        "en" -> "Apply Config"
        "cn" -> "应用配置"
        else -> "应用配置"
    }
    fun addEmailReferralCode(locale: String) = when(locale) {
        "en" -> "Add Email & Referral Code"
        "cn" -> "添加邮箱和邀请码"
        else -> "添加邮箱和邀请码"
    }
    fun add(locale: String) = when(locale) {
        "en" -> "Add"
        "cn" -> "添加"
        else -> "添加"
    }
    fun adBlock(locale: String) = when(locale) {
        "en" -> "Ad-Block"
        "cn" -> "广告屏蔽"
        else -> "广告屏蔽"
    }
    fun adBlockDesc(locale: String) = when(locale) {
        "en" -> "Ad-Block ads on websites and apps"
        "cn" -> "屏蔽拦截网站应用的广告"
        else -> "屏蔽拦截网站应用的广告"
    }
    /**
     * Ends with a separator, " : " or "：", so the duration can be appended directly.
     */
    fun activeFor(locale: String) = when(locale) {
        "en" -> "Active For : "
        "cn" -> "活跃时常："
        else -> "活跃时常："
    }
    fun activeDuration(locale: String) = when(locale) {
        "en" -> "Active Time : "
        "cn" -> "连接时长："
        else -> "连接时长："
    }
    fun accountDeletion(locale: String) = when(locale) {
        "en" -> "Account Deletion"
        "cn" -> "删除账号"
        else -> "删除账号"
    }
    fun accessing(locale: String) = when(locale) {
        "en" -> "Accessing..."
        "cn" -> "正在验证访问..."
        else -> "正在验证访问..."
    }
    fun accessDeveloperMode(locale: String) = when(locale) {
        "en" -> "Access Developer Mode"
        "cn" -> "进入开发者模式"
        else -> "进入开发者模式"
    }
    fun account(locale: String) = when(locale) {
        "en" -> "Account"
        "cn" -> "个人账户"
        else -> "个人账户"
    }
    fun aboutApp(locale: String) = when(locale) {
        "en" -> "About App"
        "cn" -> "关于应用"
        else -> "关于应用"
    }
    fun accountUsage(locale: String) = when(locale) {
        "en" -> "Account Data Usage"
        "cn" -> "账户流量使用情况"
        else -> "账户流量使用情况"
    }
    fun agreeTOSTitle(locale: String) = when(locale) {
        "en" -> "Your Trust Matters to Us"
        "cn" -> "您的信任对我们至关重要"
        else -> "您的信任对我们至关重要"
    }
    fun accountDeletionAuthenticationDesc(locale: String) = when(locale) {
        "en" -> "Enter password to verify identity."
        "cn" -> "请输入您的密码以完成身份验证。"
        else -> "请输入您的密码以完成身份验证。"
    }
    fun accountDeletionDesc(locale: String) = when(locale) {
        "en" -> "Delete and deactivate account permanently"
        "cn" -> "永久删除并停用账户"
        else -> "永久删除并停用账户"
    }
    fun accountDeletionAuthentication(locale: String) = when(locale) {
        "en" -> "Authentication"
        "cn" -> "认证"
        else -> "认证"
    }
    fun accountSetting(locale: String) = when(locale) {
        "en" -> "Account Setting"
        "cn" -> "用户设定"
        else -> "用户设定"
    }
    /**
     * Part one of a sentence joined as content1, a link, the "and" text, a link, then content2.
     * The English parts carry their own edge spaces; the Chinese parts have none, so the joined
     * text has no gaps.
     */
    fun agreeTOSContent1(locale: String) = when(locale) {
        "en" -> "We believe in transparency. Please take a moment to review our "
        "cn" -> "我们崇尚透明。请花点时间查看我们的"
        else -> "我们崇尚透明。请花点时间查看我们的"
    }
    fun agreeTOSContent2(locale: String) = when(locale) {
        "en" -> " to understand your rights, responsibilities, and how we protect your data"
        "cn" -> "了解您的权利、责任以及我们如何保护您的数据。"
        else -> "了解您的权利、责任以及我们如何保护您的数据。"
    }
    fun assistedByAI(locale: String) = when(locale) {
        "en" -> "Assisted by AI"
        "cn" -> "由 AI 协助"
        else -> "由 AI 协助"
    }
    fun applyPromoStepTitle(locale: String) = when(locale) {
        "en" -> "How it works"
        "cn" -> "如何运作"
        else -> "如何运作"
    }
    /**
     * All three numbered steps are one string, split into lines by embedded newlines.
     */
    fun applyPromoSteps(locale: String) = when(locale) {
        "en" -> "1. Share your referral link with a friend.\n2. Once your friend signs up and gets verified, you'll earn credit points to redeem a free 7-day VIP trial.\n3. Your friend gets a reward too - it's a win-win!"
        "cn" -> "1. 与好友分享您的链接\n2. 您的好友注册并通过验证后，您将获得积分，可兑换 7 天免费 VIP 使用\n3. 您的好友也会获得奖励 - 双赢"
        else -> "1. 与好友分享您的链接\n2. 您的好友注册并通过验证后，您将获得积分，可兑换 7 天免费 VIP 使用\n3. 您的好友也会获得奖励 - 双赢"
    }
    fun applicationModeDesc(locale: String) = when(locale) {
        "en" -> "App-specific proxy feature"
        "cn" -> "指定APP使用代理功能"
        else -> "指定APP使用代理功能"
    }
    /**
     * Same Chinese text as appSettings, but different English, so changing one does not change the
     * other.
     */
    fun applySettings(locale: String) = when(locale) {
        "en" -> "Apply Settings"
        "cn" -> "应用设置"
        else -> "应用设置"
    }
    /**
     * The minimum length is written into both texts as a literal 6.
     */
    fun atLeastSixCharacterError(locale: String) = when(locale) {
        "en" -> "Password must be at least 6 characters."
        "cn" -> "密码长度至少为 6 个字符。"
        else -> "密码长度至少为 6 个字符。"
    }
}
