/*
 * Maps a locale code to the text shown on the app's screens. Nearly every member takes a locale
 * string and picks one literal per language through a `when` or `if` on exact, case-sensitive
 * equality. So "en" yields English, and any other code, such as "EN" or "en-US", falls through to
 * a Chinese fallback. Most members key the Chinese branch "cn" and a few key it "zh", but the
 * fallback repeats that text, so either code reads Chinese. Some members insert caller values into
 * the text, and five build styled AnnotatedString values for Compose. Five @Composable members
 * take the language from LocalLanguage.current instead of a parameter, and footer reads the system
 * clock; the object holds no mutable state.
 */
package com.ixnebex.huozhongvpn.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

// Localized UI strings looked up by locale code: "en" gives English, any other code gives Chinese.
object Strings {
    /**
     * Only the two payment builders, buildPaymentPendingDesc1 and buildPaymentSuccessDesc, read
     * this value. The credit-plan and empty-ticket builders further down write their colour
     * literals inline, so changing this colour does not restyle them. Being private, it cannot be
     * reached from outside Strings.
     */
    private val accentColor = Color(0xFFFF8C00)

    /**
     * Upper-case names like FREE, SVIP and VIP are ordinary member functions, called as
     * Strings.FREE(locale). The "cn" branch and the fallback are separate literals even where they
     * hold the same text, so a Chinese wording change here, and in nearly every member below, has
     * to be made in both branches. Otherwise locales other than "cn" keep the old text.
     */
    fun FREE(locale: String) = when(locale) {
        "en" -> "Free"
        "cn" -> "免费"
        else -> "免费"
    }

    /**
     * All three branches return the same literal, so the locale argument has no effect on the
     * result. VIP below behaves the same way.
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
     * Carries its own surrounding spaces in both languages, so callers join the neighbouring
     * pieces directly. For example, "A" + and("en") + "B" gives "A and B", and and("cn") gives "A
     * 和 B", with no extra padding needed.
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

    /**
     * backend, applicationMode and accessKey are plain labels. Nothing here reads which backend or
     * mode is active.
     */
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

    /**
     * The Chinese names the assistant 小火 AI where the English says HUO AI. huoAI further down
     * returns the same pair of names, so the two stay in step only if both are edited together.
     */
    fun aiHuo1(locale: String) = when(locale) {
        "en" -> "HUO AI is here at your service. What topic are you interested in?"
        "cn" -> "小火 AI 在此为您服务。请问您对哪个话题感兴趣呢？"
        else -> "小火 AI 在此为您服务。请问您对哪个话题感兴趣呢？"
    }

    /**
     * The English literal has an embedded \n followed by a space, so its second line starts with a
     * space. The Chinese text is a single line with no break.
     */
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

    /**
     * A long paragraph returned as one literal per language. Any line wrapping is left to the
     * component that displays it, since no \n is embedded.
     */
    fun ageRestrictionDesc(locale: String) = when(locale) {
        "en" -> "This image is only available to verified 18+ adult users. If you're 18 or older, verify your age to unlock access."
        "cn" -> "此图片仅限已验证的 18 岁及以上用户查看。若您已满 18 岁, 请验证年龄以解锁访问权限。"
        else -> "此图片仅限已验证的 18 岁及以上用户查看。若您已满 18 岁, 请验证年龄以解锁访问权限。"
    }

    /**
     * Line breaks are fixed with \n in both languages, so the paragraph's layout is set here
     * rather than by wrapping. In English each \n is followed by a space, which starts every new
     * line with one.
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

    /**
     * batteryPowerDesc and batteryDialogDesc are separate lookups with related wording. The dialog
     * text is the longer form, and neither reads any power or background-activity state.
     */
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

    /**
     * aboutApp2 and aboutApp3 are the two outcomes of an update check: a newer version exists, or
     * the current one is newest. This object only supplies the words, and the caller picks which
     * one to show.
     */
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

    /**
     * aiAgeButton1 below and aiAgeButton2 further down are the two answers to this question. They
     * are separate functions, so both must change if the age threshold in the text changes.
     */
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
     * The Chinese literal begins with the measure word 个, so it reads correctly only right after a
     * number, as in "3" + appsSelected("cn") giving "3个 APP 已选择". The English literal has no
     * leading space, so "3 " must carry it to give "3 Apps Selected".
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

    /**
     * announcement, announcement2 and announcements are three separate headings with different
     * Chinese words (公告, 公告中心, 通知). Pick by the wording needed, not by the name.
     */
    fun announcements(locale: String) = when(locale) {
        "en" -> "Announcements"
        "cn" -> "通知"
        else -> "通知"
    }

    /**
     * The Chinese branch is keyed "zh", but the fallback holds the same literal, so "cn" still
     * gets Chinese. The text stops mid-sentence after "via " or 请通过, and banContent2 supplies the
     * closing words, so whatever the caller places between the two calls completes the sentence.
     */
    fun banContent1(locale: String) = when(locale) {
        "en" -> "Your account has been blocked due to policy violation. You can no longer access HZVPN with this account. \n\nIf you believe this is a mistake, please contact us via "
        "zh" -> "由于违反政策，您的账号已被封禁，您将无法再使用该账号登录火种VPN。\n\n 如果您认为这是一个错误，请通过"
        else -> "由于违反政策，您的账号已被封禁，您将无法再使用该账号登录火种VPN。\n\n 如果您认为这是一个错误，请通过"
    }

    /**
     * In English this is just the final full stop. The Chinese also carries 联系我们, since in Chinese
     * the verb follows the contact channel, so it must be appended directly after the channel text
     * with no space.
     */
    fun banContent2(locale: String) = when(locale) {
        "en" -> "."
        "zh" -> "联系我们。"
        else -> "联系我们。"
    }

    /**
     * aiEmpty, aiEmptyDesc, aiEmptyButton1 and aiEmptyButton2 form one dialog's title, body and
     * two buttons. None of them checks the balance they describe.
     */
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

    /**
     * Another "zh"-keyed member; "cn" and every other non-English code reach the identical
     * fallback.
     */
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

    fun blockAds(locale: String) = when(locale) {
        "en" -> "Ads Blocker"
        "cn" -> "广告屏蔽"
        else -> "广告屏蔽"
    }

    /**
     * The other answer to aiAge. Its threshold matches aiAgeButton1 only because both literals say
     * 18, so they must be edited together.
     */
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

    /**
     * A placeholder prompt for the assistant's input field. The ellipsis is three ASCII dots in
     * both languages.
     */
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

    /**
     * English uses the short name HZVPN while Chinese uses the full name. vpnServiceName further
     * down returns a third English form, so the two functions cannot stand in for each other.
     */
    fun appName(locale: String) = when(locale) {
        "en" -> "HZVPN"
        "cn" -> "火种VPN"
        else -> "火种VPN"
    }

    /**
     * appSettings and applySettings further down return the same Chinese 应用设置 while their English
     * differs ("App Settings" versus "Apply Settings"). Chinese readers therefore see one label
     * for both.
     */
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

    /**
     * Joins two actions in one label; the ampersand appears only in English, and Chinese joins
     * them with 和.
     */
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

    /**
     * adBlock, blockAds and noMoreAD all return 广告屏蔽 in Chinese. Their English differs: blockAds
     * says "Ads Blocker", while adBlock and noMoreAD say "Ad-Block".
     */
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
     * Both English labels here and in activeDuration end with " : " including a trailing space.
     * The Chinese ones end in a full-width colon with no space, so a value appended directly reads
     * right in both.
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

    /**
     * accountDeletion and deleteAccount return the same Chinese 删除账号 but different English,
     * "Account Deletion" versus "Delete Account".
     */
    fun accountDeletion(locale: String) = when(locale) {
        "en" -> "Account Deletion"
        "cn" -> "删除账号"
        else -> "删除账号"
    }

    /**
     * A progress text with its own ellipsis. The Chinese spells out that access is being verified,
     * where the English says only "Accessing".
     */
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

    /**
     * A section label; account, accountSetting and myAccount are separate lookups with different
     * Chinese wording.
     */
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

    /**
     * Title of the terms dialog whose button text is agreeTOS. Its body is built from
     * agreeTOSContent1 and agreeTOSContent2.
     */
    fun agreeTOSTitle(locale: String) = when(locale) {
        "en" -> "Your Trust Matters to Us"
        "cn" -> "您的信任对我们至关重要"
        else -> "您的信任对我们至关重要"
    }

    /**
     * Prompt for the password step of account deletion. No password is read or checked here.
     */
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
     * Opens the terms sentence, with a trailing space in English and none in Chinese, which runs
     * words together. agreeTOSContent2 finishes the sentence, and the caller's document names and
     * the and() joiner sit between the two pieces.
     */
    fun agreeTOSContent1(locale: String) = when(locale) {
        "en" -> "We believe in transparency. Please take a moment to review our "
        "cn" -> "我们崇尚透明。请花点时间查看我们的"
        else -> "我们崇尚透明。请花点时间查看我们的"
    }

    /**
     * The English piece starts with a space and ends without a full stop, while the Chinese ends
     * with 。. A caller adding punctuation after it therefore affects only the English.
     */
    fun agreeTOSContent2(locale: String) = when(locale) {
        "en" -> " to understand your rights, responsibilities, and how we protect your data"
        "cn" -> "了解您的权利、责任以及我们如何保护您的数据。"
        else -> "了解您的权利、责任以及我们如何保护您的数据。"
    }

    /**
     * A short attribution label with no parameters; it does not say which reply was assisted.
     */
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
     * Three numbered steps in one literal, separated by \n. The 7-day trial length is fixed
     * wording and is not read from any plan data, so a change in the offer requires editing both
     * branches.
     */
    fun applyPromoSteps(locale: String) = when(locale) {
        "en" -> "1. Share your referral link with a friend.\n2. Once your friend signs up and gets verified, you'll earn credit points to redeem a free 7-day VIP trial.\n3. Your friend gets a reward too - it's a win-win!"
        "cn" -> "1. 与好友分享您的链接\n2. 您的好友注册并通过验证后，您将获得积分，可兑换 7 天免费 VIP 使用\n3. 您的好友也会获得奖励 - 双赢"
        else -> "1. 与好友分享您的链接\n2. 您的好友注册并通过验证后，您将获得积分，可兑换 7 天免费 VIP 使用\n3. 您的好友也会获得奖励 - 双赢"
    }

    /**
     * Describes per-app proxying; applicationMode returns the heading and this the subtitle.
     */
    fun applicationModeDesc(locale: String) = when(locale) {
        "en" -> "App-specific proxy feature"
        "cn" -> "指定APP使用代理功能"
        else -> "指定APP使用代理功能"
    }

    fun applySettings(locale: String) = when(locale) {
        "en" -> "Apply Settings"
        "cn" -> "应用设置"
        else -> "应用设置"
    }

    /**
     * The six-character minimum is only wording; no length check runs here. passwordError further
     * down states the same rule in slightly different words, so both must change together.
     */
    fun atLeastSixCharacterError(locale: String) = when(locale) {
        "en" -> "Password must be at least 6 characters."
        "cn" -> "密码长度至少为 6 个字符。"
        else -> "密码长度至少为 6 个字符。"
    }

/**
 * Though written at column zero, this is still a member of Strings, which is why it can read the
 * private accentColor. It returns an AnnotatedString with two highlighted spans, plan and bonus,
 * between plain connecting text. For role "VIP", duration "1 Month", creditPoints 30 and locale
 * "en" it gives "After payment, your VIP 1 Month plan will be activated with 30 bonus credit
 * points.", with the plan phrase and the points phrase highlighted.
 */
fun buildPaymentPendingDesc1(locale: String, role: String, duration: String, creditPoints: Long): AnnotatedString {
    // One SpanStyle is built per call and used for both spans. Its colour and Medium weight set
    // the highlights apart from the plain pieces, which keep whatever default style the displaying
    // component applies.
    val accentStyle = SpanStyle(color = accentColor, fontWeight = FontWeight.Medium)
    // A `when` with no subject, so each branch is a full boolean test. "cn" is tested before "en",
    // but the tests cannot both be true, so the order changes no result, and any other code takes
    // the Chinese fallback.
    return when {
        // String.equals compares content, so this matches any string equal to "cn" however it was
        // built, exactly as == would.
        locale.equals("cn") -> buildAnnotatedString {
            append("付款后，您的")
            withStyle(accentStyle) {
                // The braces in ${duration} are required here. Kotlin identifiers may contain
                // Chinese letters, so $duration套餐 would be read as a reference to a variable named
                // duration套餐. The leading space separates the highlight from 您的 before it.
                append(" $role ${duration}套餐")
            }
            // Plain text between the spans. Its trailing space keeps the number at the start of
            // the next span from touching 获得.
            append("将被激活，并获得 ")
            withStyle(accentStyle) {
                // creditPoints is a Long turned into text with no digit grouping, so 12000 shows
                // as "12000" and a negative value keeps its minus sign. For role "VIP", duration
                // "1个月" and 30 points the whole Chinese text reads "付款后，您的 VIP 1个月套餐将被激活，并获得 30
                // 奖励积分。"
                append("$creditPoints 奖励积分。")
            }
        }
        locale.equals("en") -> buildAnnotatedString {
            append("After payment, your ")
            withStyle(accentStyle) {
                // The highlight itself carries no padding. The spaces around it come from "your "
                // before and " will be activated with " after.
                append("$role $duration plan")
            }
            append(" will be activated with ")
            withStyle(accentStyle) {
                // The English full stop sits inside the highlight, so it is coloured along with
                // the number.
                append("$creditPoints bonus credit points.")
            }
        }
        else -> buildAnnotatedString {  // 默认中文
            // The fallback repeats the "cn" branch piece for piece. A wording change must be made
            // in both, or locales other than "cn" and "en" keep the old text.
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
 * Builds the confirmation shown once a plan is active: three plain pieces around two highlighted
 * spans, with the sentence continuing after the second span. With role "SVIP", duration "6个月",
 * creditPoints 90 and locale "cn" it gives "您的 SVIP 6个月会员套餐已成功生效，90 积分奖励已发至您的帐户。", with "SVIP
 * 6个月会员套餐" and "90 积分奖励" highlighted.
 */
fun buildPaymentSuccessDesc(locale: String, role: String, duration: String, creditPoints: Long): AnnotatedString {
    // Same style recipe as the pending builder. Both depend on accentColor, so a colour change
    // there restyles both texts together.
    val accentStyle = SpanStyle(color = accentColor, fontWeight = FontWeight.Medium)
    return when {
        locale.equals("cn") -> buildAnnotatedString {
            append("您的 ")
            withStyle(accentStyle) {
                // ${duration} needs braces so that 会员套餐 is not taken as part of the variable name.
                // $role is followed by a space and needs none.
                append("$role ${duration}会员套餐")
            }
            append("已成功生效，")
            withStyle(accentStyle) {
                // The number and reward word share one span, so they are highlighted together; the
                // comma before and the closing clause after stay plain.
                append("$creditPoints 积分奖励")
            }
            append("已发至您的帐户。")
        }
        locale.equals("en") -> buildAnnotatedString {
            append("Your ")
            withStyle(accentStyle) {
                // English capitalises "Plan" here, while the pending builder writes "plan". These
                // are separate literals, so changing one leaves the other as it is.
                append("$role $duration Plan")
            }
            append(" is now active, ")
            withStyle(accentStyle) {
                append("$creditPoints credit points")
            }
            // English needs this plain closing clause after the second span. Its leading space
            // pairs with the span having none at its end.
            append(" have been added to your account.")
        }
        else -> buildAnnotatedString {  // 默认中文
            // The fallback is a separate copy of the "cn" pieces, so both must be edited together.
            append("您的 ")
            withStyle(accentStyle) {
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

    /**
     * buy and buyNavBar return the same texts. Because they are separate functions, a change to
     * one does not reach the other.
     */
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

    /**
     * Labels the option to route traffic outside the tunnel. Which apps or sites are bypassed is
     * not decided here.
     */
    fun bypassVPN(locale: String): String {
        return when {
            locale.equals("en") -> "Bypass VPN"
            locale.equals("cn") -> "绕过 VPN"
            else -> "绕过 VPN"
        }
    }

    /**
     * One of several cancel texts. cancelButton further down returns the same pair, while cancel2
     * and cancelCreditPlanSuccessButton use other wording.
     */
    fun cancel(locale: String): String {
        return when {
            locale.equals("en") -> "Cancel"
            locale.equals("cn") -> "取消"
            else -> "取消"
        }
    }

    /**
     * cancel2 is specific to updates ("Cancel Update", 取消更新), unlike the generic cancel.
     */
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

    /**
     * A question title; handleCancelTicketConfirmation and trackTicketAfterSubmit2 ask related
     * questions in other dialogs.
     */
    fun cancelOngoingTicket(locale: String): String {
        return when {
            locale.equals("en") -> "Cancel Ongoing Ticket?"
            locale.equals("cn") -> "取消正在处理的工单？"
            else -> "取消正在处理的工单？"
        }
    }

    /**
     * A status label paired with closed below. cancelled marks a ticket ended by the user and
     * closed one ended by staff, matching ticketCancelled1 and ticketClosed1.
     */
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

    /**
     * changeEmail and updateEmailTitle return the same texts in both languages.
     */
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

    /**
     * The English question has a hard \n after "Update Your", so it always breaks there; the
     * Chinese question is one line.
     */
    fun changeUsername(locale: String): String {
        return when {
            locale.equals("en") -> "Confirm to Update Your \nUsername?"
            locale.equals("cn") -> "确认更换用户名？"
            else -> "确认更换用户名？"
        }
    }

    /**
     * Shown while a reply is pending. No timing or state is read, so the text is the same however
     * long the wait is.
     */
    fun chatPanelThinking(locale: String): String {
        return when {
            locale.equals("en") -> "Thinking now"
            locale.equals("cn") -> "正在努力思考中"
            else -> "正在努力思考中"
        }
    }

    /**
     * Returns the same pair as add. Nothing here reads chat state, so the name does not change the
     * text.
     */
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

    /**
     * The product name Xray stays untranslated in both branches, and only the word for
     * configuration changes.
     */
    fun configuration(locale: String): String {
        return when {
            locale.equals("en") -> "Xray Configuration"
            locale.equals("cn") -> "Xray 配置"
            else -> "Xray 配置"
        }
    }

    /**
     * confirm and confirm2 share the English "Confirm" but differ in Chinese (确认 versus 确定), so
     * choose by the Chinese wording needed.
     */
    fun confirm(locale: String): String {
        return when {
            locale.equals("en") -> "Confirm"
            locale.equals("cn") -> "确认"
            else -> "确认"
        }
    }

    fun confirm2(locale: String): String {
        return when {
            locale.equals("en") -> "Confirm"
            locale.equals("cn") -> "确定"
            else -> "确定"
        }
    }

    /**
     * Warns that changing the username signs the user out. The sign-out itself is not performed
     * here.
     */
    fun confirmChangeUsername(locale: String): String {
        return when {
            locale.equals("en") -> "Are you sure you want to change your username? You'll be signed out once your username is changed."
            locale.equals("cn") -> "你确定要更改用户名吗？更改用户名后，你将被登出。"
            else -> "你确定要更改用户名吗？更改用户名后，你将被登出。"
        }
    }

    /**
     * confirmNewPassword and confirmPassword are separate field labels. Neither compares values;
     * passwordNotMatchError carries the mismatch text.
     */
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

    /**
     * The Chinese adds 点击 (tap) to the button label while the English is a bare verb. disconnect
     * further down follows the same pattern.
     */
    fun connect(locale: String): String {
        return when {
            locale.equals("en") -> "Connect"
            locale.equals("cn") -> "点击连接"
            else -> "点击连接"
        }
    }

    /**
     * connectNodes uses 线路 for nodes, while most other node texts here use 节点.
     */
    fun connectNodes(locale: String): String {
        return when {
            locale.equals("en") -> "Connect Nodes"
            locale.equals("cn") -> "连接线路"
            else -> "连接线路"
        }
    }

    /**
     * connecting and vpnConnecting further down return identical texts in both languages.
     */
    fun connecting(locale: String): String {
        return when {
            locale.equals("en") -> "Connecting..."
            locale.equals("cn") -> "正在连接..."
            else -> "正在连接..."
        }
    }

    /**
     * connectionDesc, privateBrowsingDesc, securityDesc and speedDesc are parallel feature blurbs.
     * Each is a single fixed literal per language.
     */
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

    /**
     * connectionReport and copyReport are the heading and action for the same report. The report
     * content is not built here.
     */
    fun connectionReport(locale: String): String {
        return when {
            locale.equals("en") -> "Connection Report"
            locale.equals("cn") -> "连接报告"
            else -> "连接报告"
        }
    }

    /**
     * Named continueText because continue is a reserved word in Kotlin and cannot be used as a
     * plain function name.
     */
    fun continueText(locale: String): String {
        return when {
            locale.equals("en") -> "Continue"
            locale.equals("cn") -> "继续"
            else -> "继续"
        }
    }

    /**
     * The Chinese branch is keyed "zh"; "cn" reaches the identical fallback, so both codes get
     * 已复制.
     */
    fun copied(locale: String): String {
        return when {
            locale.equals("en") -> "Copied"
            locale.equals("zh") -> "已复制"
            else -> "已复制"
        }
    }

    /**
     * copiedEmail, copyReferraltoClipboard and copyTicketIdtoClipboard confirm a copy after the
     * fact. The clipboard is not touched here.
     */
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

    /**
     * Names both the code and the link in one label; the copied content is assembled elsewhere.
     */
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

    /**
     * Both labels end with a colon preceded by a space and with no trailing space, so a caller
     * appending the value adds its own separator.
     */
    fun country(locale: String): String {
        return when {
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

    /**
     * createNewTicket and createTicket differ only in wording ("Create A New Ticket" versus
     * "Create Ticket"). creditLimitReachedCreateTicketButton and helpCentre6 also return 创建工单 in
     * Chinese.
     */
    fun createNewTicket(locale: String): String {
        return when {
            locale.equals("en") -> "Create A New Ticket"
            locale.equals("cn") -> "创建新工单"
            else -> "创建新工单"
        }
    }

    /**
     * States the rule only. sameOldNewPasswordError carries the error for the same rule, and
     * neither function compares passwords.
     */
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

    /**
     * Both languages break the line after the question with a hard \n.
     */
    fun createTicketHelp(locale: String): String {
        return when {
            locale.equals("en") -> "Need help or have an issue to report?\nCreate a ticket to reach our support team."
            locale.equals("cn") -> "需要帮助或要报告问题？\n请创建工单联系我们的支持团队。"
            else -> "需要帮助或要报告问题？\n请创建工单联系我们的支持团队。"
        }
    }

    /**
     * English ends with a trailing space and no line break, while Chinese breaks after 一个. A
     * caller appending a follow-up therefore gets a space only in English.
     */
    fun createTicketHelp2(locale: String): String {
        return when {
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

    /**
     * credDescHistory* texts describe individual credit-history rows by event kind. This object
     * only supplies the words and does not inspect any history record.
     */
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

    /**
     * credHistoryRefApply and credHistoryRefInvite return the same pair, so the two referral event
     * kinds show the same label in a list.
     */
    fun credHistoryRefApply(locale: String): String {
        return when {
            locale.equals("en") -> "Refer and Earn"
            locale.equals("cn") -> "邀请有礼"
            else -> "邀请有礼"
        }
    }

    fun credHistoryRefInvite(locale: String): String {
        return when {
            locale.equals("en") -> "Refer and Earn"
            locale.equals("cn") -> "邀请有礼"
            else -> "邀请有礼"
        }
    }

    /**
     * A history label for rebates from referees' purchases; earningsHistory uses the same Chinese
     * 消费返利 wording for its heading.
     */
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

    /**
     * credPoints is lower-case in English, for use inside a sentence. creditPoint and creditPoints
     * further down return the title-case "Credit Points", and all three give 积分 in Chinese.
     */
    fun credPoints(locale: String): String {
        return when {
            locale.equals("en") -> "credit points"
            locale.equals("cn") -> "积分"
            else -> "积分"
        }
    }

    /**
     * First of three pieces read in order 1, 2, 3, giving "You’ve exceeded the maximum referral
     * limit of 1000 credits. If you would like…" in English. This piece has no trailing space
     * because piece 2 starts with one, and the 1000 cap in piece 2 is wording only.
     */
    fun creditLimitReachedContent1(locale: String): String {
        return when {
            locale.equals("en") -> "You’ve exceeded the"
            locale.equals("cn") -> "您已超过"
            else -> "您已超过"
        }
    }

    /**
     * Leading space in English only. The Chinese pieces join with no separators: 您已超过 + 邀请活动的 1000
     * 点积分上限。
     */
    fun creditLimitReachedContent2(locale: String): String {
        return when {
            locale.equals("en") -> " maximum referral limit of 1000 credits."
            locale.equals("cn") -> "邀请活动的 1000 点积分上限。"
            else -> "邀请活动的 1000 点积分上限。"
        }
    }

    /**
     * Starts with a space in English so it follows piece 2's full stop cleanly; in Chinese it is
     * another unpadded clause.
     */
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

    /**
     * Title of the dialog whose body comes from creditLimitReachedContent1 to 3 and whose button
     * is creditLimitReachedCreateTicketButton.
     */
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

    /**
     * Opens a five-piece message read in numeric order; Content3 to Content5 sit further down,
     * after the Composable members. English joins to "You are our SVIP and all features are yours
     * to use! Enjoy the best of HZVPN now." Chinese joins to
     * "您是尊贵的SVIP，所有功能均可随意使用！现在尽情享用火种VPN的极致体验吧。"
     */
    fun creditPlanIneligibleContent1(locale: String): String {
        return when {
            locale.equals("en") -> "You are our "
            locale.equals("cn") -> "您是"
            else -> "您是"
        }
    }

    /**
     * The English piece keeps a trailing space so Content3 can follow directly. The Chinese adds
     * the honorific 尊贵的, which the English has no counterpart for.
     */
    fun creditPlanIneligibleContent2(locale: String): String {
        return when {
            locale.equals("en") -> "SVIP "
            locale.equals("cn") -> "尊贵的SVIP"
            else -> "尊贵的SVIP"
        }
    }


    @Composable
    fun credit(text: String): String = when (LocalLanguage.current) {
        "en" -> "Remaining Credit: $text"
        "cn" -> "总计获得积分: $text"
        else -> "总计获得积分: $text"
    }

    /**
     * Same language source as credit. A caller outside composition has no locale-taking
     * counterpart for this title in the shown code.
     */
    @Composable
    fun creditPlanTitle(): String = when (LocalLanguage.current) {
        "en" -> "Unlock Premium Credit Plan"
        "cn" -> "解锁高级积分计划"
        else -> "解锁高级积分计划"
    }

    /**
     * A fragment ending without punctuation in both languages, taken like credit from
     * LocalLanguage.current.
     */
    @Composable
    fun creditPlanGetPremium(): String = when (LocalLanguage.current) {
        "en" -> "For premium membership,Ordinary members"
        "cn" -> "若要成为高级积分会员，普通会员"
        else -> "若要成为高级积分会员，普通会员"
    }

    /**
     * Composable twin of creditPlanDescText1. Both build the same styled text, but this one takes
     * the language from LocalLanguage.current and that one from a parameter, so a wording change
     * has to be made in both.
     */
    @Composable
    fun creditPlanDesc1(): AnnotatedString = when (LocalLanguage.current) {
        "en" -> buildAnnotatedString {
            append("For ")
            // The highlight colour is an inline literal equal to accentColor's value but not
            // linked to it, and it sets only colour, with no font weight. These spans therefore
            // look lighter than the payment builders' Medium-weight highlights.
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("premium membership")
            }
            // The 100-point figure and the reward levels are fixed wording; nothing here reads the
            // user's balance.
            append(", ordinary members need 100 Credit Points (Need to reach the requirements for first and second-level Rewards), which will also qualify them for premium credit membership ")
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("monthly plan")
            }
            append(".")
        }
        "cn" -> buildAnnotatedString {
            // The Chinese text starts with the highlighted phrase and has no leading plain piece.
            // English, by contrast, opens with plain "For " before its first highlight.
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("若要成为高级积分会员")
            }
            append("，普通会员需要达到100积分（达到一级与二级奖励条件），将再次获得高级积分会员的 ")
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                // The Chinese closing 。 sits inside the highlight, while English appends its full
                // stop as plain text after the span.
                append("1个月赠送名额。")
            }
        }
        else -> buildAnnotatedString {
            // The fallback repeats the "cn" spans, so non-"cn" Chinese readers see the same
            // highlights.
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
     * Same spans and literals as creditPlanDesc1, but callable outside composition because the
     * locale is an argument. Its highlights also use the inline literal rather than accentColor.
     */
    fun creditPlanDescText1(locale: String): AnnotatedString = when (locale) {
        "en" -> buildAnnotatedString {
            append("For ")
            // Same inline colour as the Composable twin; changing one literal does not change the
            // other.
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
            // Wording must match creditPlanDesc1's cn branch by hand, since the two functions
            // share no code.
            append("，普通会员需要达到100积分（达到一级与二级奖励条件），将再次获得高级积分会员的 ")
            withStyle(style = SpanStyle(color = Color(0xFFFF8C00))) {
                append("1个月赠送名额。")
            }
        }
        else -> buildAnnotatedString {
            // The fallback duplicates the "cn" branch again, making four copies of this Chinese
            // text across the two functions.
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
     * Composable like credit. Its Chinese phrase is the same as creditPlanIneligibleContent4's;
     * the English adds a trailing symbol that Content4 lacks.
     */
    @Composable
    fun creditPlanDescText2(): String = when (LocalLanguage.current) {
        "en" -> "Enjoy the best of HZVPN ☺"
        "cn" -> "享用火种VPN的极致体验"
        else -> "享用火种VPN的极致体验"
    }

    /**
     * English starts with "and" without a leading space because Content2 ends with one. Chinese
     * begins with a full-width comma and ends with 尽情, which Content4 continues.
     */
    fun creditPlanIneligibleContent3(locale: String): String = when(locale) {
        "en" -> "and all features are yours to use!"
        "cn" -> "，所有功能均可随意使用！现在尽情"
        else -> "，所有功能均可随意使用！现在尽情"
    }

    /**
     * Padded with a space on both sides in English so it sits between Content3 and Content5
     * without extra joins.
     */
    fun creditPlanIneligibleContent4(locale: String): String = when(locale) {
        "en" -> " Enjoy the best of HZVPN "
        "cn" -> "享用火种VPN的极致体验"
        else -> "享用火种VPN的极致体验"
    }

    /**
     * Closes the five-piece message: English "now." and Chinese 吧。
     */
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

    /**
     * creditPointMigrationTitle and creditPointMigrationContent are a heading and a line about
     * carried-over balance; no balance is read here.
     */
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

    /**
     * creditPointsActivity heads the list that emptyCreditHistoryText describes when it is empty.
     */
    fun creditPointsActivity(locale: String): String = when (locale) {
        "en" -> "Credit Points Activity"
        "cn" -> "积分明细"
        else -> "积分明细"
    }

    /**
     * A label for the device the app is running on; it is not computed from any device
     * information.
     */
    fun currentDevice(locale: String): String = when (locale) {
        "en" -> "Current Device"
        "cn" -> "当前使用设备"
        else -> "当前使用设备"
    }

    /**
     * size is an Int inserted with no formatting, so 42 gives "Current History Size: 42" and
     * "当前历史记录数量: 42". Zero and negative values print as they are.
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

    /**
     * customLabel is a plain label; the custom-config texts usingCustomConfig and
     * usingOriginalConfig sit near the end.
     */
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

    /**
     * darkMode and darkTheme share the English "Dark Mode" but differ in Chinese (夜间模式 versus
     * 深色模式).
     */
    fun darkMode(locale: String): String = when (locale) {
        "en" -> "Dark Mode"
        "cn" -> "夜间模式"
        else -> "夜间模式"
    }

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

    /**
     * Singular in English with no count handling. A caller showing several days appends its own
     * wording or uses another text.
     */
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

    /**
     * Body of the deletion-reason screen headed by deleteAccountTitle, whose options are the
     * reason* texts.
     */
    fun deleteAccountDesc(locale: String): String = when (locale) {
        "en" -> "We’re sad to see you go. Understanding your reason would be valuable, as your feedback enables us to enhance our services."
        "cn" -> "我们很遗憾您决定离开。了解您的原因对我们很重要，您的反馈能帮助我们提升服务质量。"
        else -> "我们很遗憾您决定离开。了解您的原因对我们很重要，您的反馈能帮助我们提升服务质量。"
    }

    /**
     * First of three pieces; Desc2 inserts the day count. With "5" in English they join to "Your
     * account deletion is in progress, and there are 5 days left until completion. Log in to
     * cancel the deletion?" In Chinese they read "您的账号正在删除中，离完成删除 还剩 5 天 是否登录以取消该删除申请？"
     */
    fun deleteAccountPopUpDesc1(locale: String): String = when (locale) {
        "en" -> "Your account deletion is in progress, and there are"
        "cn" -> "您的账号正在删除中，离完成删除"
        else -> "您的账号正在删除中，离完成删除"
    }

    /**
     * daysLeft is a String placed with spaces on both sides. It is not parsed, so the text shows
     * whatever the caller passes, digits or otherwise.
     */
    fun deleteAccountPopUpDesc2(locale: String, daysLeft: String): String = when (locale) {
        "en" -> " $daysLeft days left "
        "cn" -> " 还剩 $daysLeft 天 "
        else -> " 还剩 $daysLeft 天 "
    }

    /**
     * English starts without a leading space because Desc2 ends with one.
     */
    fun deleteAccountPopUpDesc3(locale: String): String = when (locale) {
        "en" -> "until completion. Log in to cancel the deletion?"
        "cn" -> "是否登录以取消该删除申请？"
        else -> "是否登录以取消该删除申请？"
    }

    /**
     * English breaks after the question with \n, and Chinese does the same after its question
     * mark.
     */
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

    /**
     * Ends with a colon in both languages, leading into a list that is not built here.
     */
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

    /**
     * Title of the final deletion step; deleteConfirmationDesc supplies the body.
     */
    fun deleteConfirmation(locale: String): String = when (locale) {
        "en" -> "Confirm Cancellation"
        "cn" -> "确认注销"
        else -> "确认注销"
    }

    /**
     * The 30-day waiting period is stated as wording only. deleteAccountPopUpDesc2 is where a live
     * day count is inserted.
     */
    fun deleteConfirmationDesc(locale: String): String = when (locale) {
        "en" -> "Once submitted, the deregistration request enters a 30-day waiting period. Log in during this time to cancel it."
        "cn" -> "提交注销申请后，将进入为期30天的等待期。您可在此期间的任意时间重新登录以取消该申请。"
        else -> "提交注销申请后，将进入为期30天的等待期。您可在此期间的任意时间重新登录以取消该申请。"
    }

    fun deleteHistoryPrompt(locale: String): String = when (locale) {
        "en" -> "Are you sure you want to delete this history?"
        "cn" -> "确认删除此使用记录？"
        else -> "确认删除此使用记录？"
    }

    /**
     * developerMode and accessDeveloperMode label the mode and the way into it; no mode switch
     * happens here.
     */
    fun developerMode(locale: String): String = when (locale) {
        "en" -> "Developer Mode"
        "cn" -> "开发者模式"
        else -> "开发者模式"
    }

    /**
     * Lower-case and singular in English with no leading space, while the Chinese begins with 个.
     * So "2" + device("cn") reads "2个设备", while English needs the caller's own space.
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

    /**
     * Like connect, Chinese adds 点击 and English is a bare verb.
     */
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

    /**
     * dismiss and disregardUpdateSystemButton share the English "Dismiss" but differ in Chinese
     * (关闭 versus 暂时忽略).
     */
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

    /**
     * Lower-case English suits following a count, e.g. "3 domains excluded".
     */
    fun domainsExcluded(locale: String): String = when (locale) {
        "en" -> "domains excluded"
        "cn" -> "已排除的域名"
        else -> "已排除的域名"
    }

    /**
     * download and multiPlatformDownloads further down return identical texts; the Chinese
     * specifies a computer download, the English does not.
     */
    fun download(locale: String): String = when (locale) {
        "en" -> "Download"
        "cn" -> "电脑下载"
        else -> "电脑下载"
    }

    /**
     * downloadCompleteTitle2 reports success and downloadCompleteTitle3 an update still in
     * progress. downloadCompleteTitle without a number, further down, gives "Download Complete".
     */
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

    /**
     * Refers to an "Install Now" button, matching installNow's English label. A rename of that
     * button has to be reflected here by hand.
     */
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
     * Uses a block body with return instead of an expression body; the result is the same as the
     * one-line form.
     */
    fun drawerUser(locale: String): String {
        return when (locale) {
            "en" -> "User"
            "cn" -> "用户"
            else -> "用户"
        }
    }

    /**
     * A label ending in ": " in English and a full-width colon in Chinese; the value itself is
     * appended after it.
     */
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
        else -> "编辑配置"
    }

    fun email(locale: String): String = when (locale) {
        "en" -> "Email"
        "cn" -> "邮箱"
        else -> "邮箱"
    }

    /**
     * emailError, invalidEmailFormat and usedEmail all return these exact texts, so three
     * different situations show the same message.
     */
    fun emailError(locale: String): String = when (locale) {
        "en" -> "Please try again and enter a valid email address."
        "cn" -> "请重试，并输入有效的邮箱地址。"
        else -> "请重试，并输入有效的邮箱地址。"
    }

    /**
     * Shown when the credit history is empty; emptyTierHistoryText covers the empty invitation
     * list.
     */
    fun emptyCreditHistoryText(locale: String): String = when (locale) {
        "en" -> "You have not earned or spent any credit points at the moment."
        "cn" -> "您目前还未赚取或使用任何积分。"
        else -> "您目前还未赚取或使用任何积分。"
    }

    /**
     * Both languages break after the first sentence with \n.
     */
    fun emptyCreditPlan(locale: String): String = when (locale) {
        "en" -> "SVIP unlocked all rewards.\nStay tuned for future perks."
        "cn" -> "SVIP 已解锁全部奖励，\n敬请期待更多专属福利。"
        else -> "SVIP 已解锁全部奖励，\n敬请期待更多专属福利。"
    }

    /**
     * Both languages split into two lines with \n. The English has two capitalised sentences, the
     * Chinese a comma-joined one.
     */
    fun emptyHistory(locale: String): String = when (locale) {
        "en" -> "History is Empty\nPlease Connect to a node to get started."
        "cn" -> "暂无使用记录，\n请连接节点开启火种体验。"
        else -> "暂无使用记录，\n请连接节点开启火种体验。"
    }

    /**
     * emptyPaymentHistoryContent and emptyPaymentHistoryTitle overlap in meaning; the title
     * already contains the content's sentence.
     */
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
     * Builds three pieces with the middle call to action in an inline colour literal that differs
     * from accentColor. Only the colour is set, not the weight. English gives "Need help? Submit a
     * support ticket and we'll be happy to assist." on one line; Chinese breaks after the
     * full-width comma with \n.
     */
    fun emptyTicketContent(locale: String): AnnotatedString = when (locale) {
        "en" -> buildAnnotatedString {
            append("Need help? ")
            // This literal is separate from both accentColor and the credit-plan colour, so
            // changing either of those leaves the ticket highlight unchanged.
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
            // The line break lives in this plain piece, so it follows the highlight in Chinese
            // only.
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

    /**
     * Shown when no one has been invited. It reads no invitation data.
     */
    fun emptyTierHistoryText(locale: String): String = when (locale) {
        "en" -> "You have not invited anyone at the moment. Invite your friend to join now!"
        "cn" -> "您目前还未邀请任何人。快邀请你的朋友一起加入吧！"
        else -> "您目前还未邀请任何人。快邀请你的朋友一起加入吧！"
    }

    /**
     * endTime and startTime end with ": " in English and a full-width colon in Chinese, ready for
     * a time to be appended.
     */
    fun endTime(locale: String): String = when (locale) {
        "en" -> "End Time: "
        "cn" -> "结束时间："
        else -> "结束时间："
    }

    /**
     * A heading for the premium comparison; the feature lines come from feature1Title to
     * feature4Subtitle further down.
     */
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

    /**
     * enterAccessKeyPrompt and developerMode8 further down are both prompts for the access key,
     * with different wording. No key is checked here.
     */
    fun enterAccessKeyPrompt(locale: String): String = when (locale) {
        "en" -> "Enter the access key to unlock developer features"
        "cn" -> "请输入访问密钥以解锁开发者功能"
        else -> "请输入访问密钥以解锁开发者功能"
    }

    /**
     * Placeholder text only; no JSON is parsed in this object.
     */
    fun enterJsonConfig(locale: String): String = when (locale) {
        "en" -> "Enter your JSON configuration here..."
        "cn" -> "在此输入您的JSON配置..."
        else -> "在此输入您的JSON配置..."
    }

    /**
     * The name says promotion but both texts say referral code. promoCode and gotAPromotionCode
     * follow the same naming.
     */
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

    /**
     * A validation message; the check for empty fields happens elsewhere.
     */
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

    /**
     * errorReportSent confirms an upload that this object does not perform.
     */
    fun errorReportSent(locale : String) = when(locale) {
        "en" -> "Error Log Successfully Sent"
        "cn" -> "错误日志成功上传"
        else -> "错误日志成功上传"
    }

    /**
     * The five minutes are fixed wording. No estimate is computed, so the hint stays the same
     * however far the task has progressed.
     */
    fun estimatedRemainingTime(locale : String) = when(locale) {
        "en" -> "Estimated remaining time: 5 min"
        "cn" -> "预计还需：5 分钟"
        else -> "预计还需：5 分钟"
    }

    /**
     * exceedDeviceLimit is the short title and exceedDeviceLimitDetails the instruction to sign a
     * device out.
     */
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
     * Both labels end with a trailing space after the colon, unlike endTime's Chinese.
     */
    fun expirationDate(locale : String) = when(locale) {
        "en" -> "Expiration Date: "
        "cn" -> "截止于： "
        else -> "截止于： "
    }

    /**
     * expiredDate is inserted as given, with no parsing or formatting, so the date format is
     * whatever the caller passes.
     */
    fun expiry(locale : String, expiredDate : String) = when(locale) {
        "en" -> "Expired on $expiredDate"
        "cn" -> "截止至 $expiredDate"
        else -> "截止至 $expiredDate"
    }

    /**
     * date is nullable, and a null in a Kotlin string template renders as the text "null". So
     * expiryDate("en", null) gives "Expiry Date: null", and callers wanting other text for a
     * missing date must map null themselves.
     */
    fun expiryDate(locale: String, date : String?) = when(locale) {
        "en" -> "Expiry Date: $date"
        "cn" -> "到期时间：$date"
        else -> "到期时间：$date"
    }

    /**
     * extensionDialogButton, extensionDialogContent and extensionDialogTitle form one dialog
     * asking for the system extension to be enabled.
     */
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
     * The tutorial steps come as a step label plus text fragments read in order. English fragments
     * carry their own trailing spaces, as in "Click " + "Open System Settings " for step 1, while
     * the Chinese fragments have none.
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

    /**
     * Step 2 joins three fragments, extensionStep2text1 to extensionStep2text3, before the
     * extension's name and the word for system extension.
     */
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
     * The English fragment ends with two spaces and the Chinese with one, so the gap before
     * extensionStep2text3 comes from this piece.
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

    /**
     * English wraps the button name in typographic quotes, and Chinese gives it bare. The name
     * matches continueText's labels.
     */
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

    /**
     * Mentions the Mac in both languages, so it suits only the macOS setup flow.
     */
    fun extensionTutorialTitle2(locale : String) = when(locale) {
        "en" -> "To use HZVPN, you need to enable the following system extension on your Mac:"
        "cn" -> "在使用火种 VPN 之前，您需要在 Mac 上启用以下系统扩展："
        else -> "在使用火种 VPN 之前，您需要在 Mac 上启用以下系统扩展："
    }

    /**
     * The one-credit-per-yuan rule and its ¥30 example are fixed wording; no conversion happens
     * here. Changing the reward rate means editing every branch of this text.
     */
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

    /**
     * Failure text for sending the one-time password; the name says email, and both texts mention
     * OTP.
     */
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

    /**
     * Its Chinese matches referralTnCContent1's apart from the event's name, so a rule change has
     * to be repeated there.
     */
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

    /**
     * Lower-case English for use after a count; totalFans gives the heading form.
     */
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

    /**
     * fast and mediumSpeed further down are speed labels; no speed is measured here.
     */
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

    /**
     * The English invites a star rating in the app, while the Chinese asks whether to go to the
     * app store. The two branches are not word-for-word translations.
     */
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

    /**
     * feedbackSubmit differs from submit only in Chinese (提交反馈 versus 提交).
     */
    fun feedbackSubmit(locale: String) = when(locale) {
        "en" -> "Submit"
        "cn" -> "提交反馈"
        else -> "提交反馈"
    }

    /**
     * Unlike every other lookup, this reads the clock on each call. The year in the text is never
     * cached and follows the device's local year.
     */
    fun footer(locale : String) : String {
        // The current instant is converted to the device's default time zone before taking the
        // year. A moment still on the last day of a year in UTC but already on the first day of
        // the next in a UTC+8 zone yields the later year on such a device.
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

    /**
     * A link label; the reset flow's own texts are resetPassword and resetPasswordContent.
     */
    fun forgotPassword(locale : String) = when(locale) {
        "en" -> "Forgot Your Password?"
        "cn" -> "忘记密码？"
        else -> "忘记密码？"
    }

    /**
     * freeUserRole is upper-case in English ("FREE"), while FREE at the top returns "Free".
     */
    fun freeUserRole(locale : String) = when(locale) {
        "en" -> "FREE"
        "cn" -> "免费"
        else -> "免费"
    }

    /**
     * full and partial form a pair. full's Chinese 全部 is also what all returns, so Chinese readers
     * see one word for both.
     */
    fun full(locale : String) = when(locale) {
        "en" -> "Full"
        "cn" -> "全部"
        else -> "全部"
    }

    /**
     * English is a bare ".", while Chinese is a full-width stop plus a trailing space, so text
     * appended after it in Chinese is already separated.
     */
    fun fullStop(locale : String) = when(locale) {
        "en" -> "."
        "cn" -> "。 "
        else -> "。 "
    }

    /**
     * Switches on category first and tests the locale only inside each branch. Category names must
     * match exactly, case included: "Proxy" gives 代理 for "cn", while "proxy" falls to the last
     * branch. An unknown category yields an empty string in every locale, so unrecognised
     * categories render as blank labels.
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

    /**
     * Label for the navigation bar's gifts tab; homeNavBar, buyNavBar and meNavBar are its
     * siblings.
     */
    fun giftsNavBar(locale : String) = when(locale) {
        "en" -> "Gifts"
        "cn" -> "福利"
        else -> "福利"
    }

    /**
     * global and smart are upper-case in English, presumably mode labels; the Chinese has no case.
     */
    fun global(locale : String) = when(locale) {
        "en" -> "GLOBAL"
        "cn" -> "全局"
        else -> "全局"
    }

    /**
     * globalNodes and worldwideLocation return the same Chinese 全球节点 with different English.
     */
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

    /**
     * handleCancelTicketConfirmation, cancelOngoingTicket and trackTicketAfterSubmit2 are three
     * separate confirmation texts about cancelling tickets.
     */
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

    /**
     * Both branches include the same emoji, and the Chinese names the assistant 小火.
     */
    fun helpCentre1(locale : String) = when(locale) {
        "en" -> "Hi! I'm at your service 👋 Do you need help?"
        "cn" -> "嗨！小火在这里 👋 您需要帮助吗？"
        else -> "嗨！小火在这里 👋 您需要帮助吗？"
    }

    /**
     * helpCentre10 sits here, out of numeric order; the helpCentre numbering carries no sequence
     * in the code.
     */
    fun helpCentre10(locale: String) = when(locale) {
        "en" -> "You haven’t created any ticket at the moment."
        "cn" -> "您目前还没有创建任何工单。"
        else -> "您目前还没有创建任何工单。"
    }

    /**
     * helpCentre2 and helpCentre3 are two-line tile labels split with \n in both languages.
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

    // HelpCenter
    fun helpCentreDesc(locale: String) = if (locale.equals("en")) "Need professional help? Click here." else "需要专家帮助吗？请点击此处。"

    /**
     * From helpCentreDesc down to loading, members use one `if` on locale.equals("en"), so there
     * are only two outcomes and no "cn" case. For "en" and "cn" the results match the when-based
     * members.
     */
    fun helpCentreButton(locale: String) = if (locale.equals("en")) "Contact Now" else "立即联系"

    /**
     * Like helpCentre2 and helpCentre3, a two-line tile label; helpCentre65 further down gives the
     * matching "Email\nSent" state.
     */
    fun helpCentre4(locale: String) = if (locale.equals("en")) "Send Us\nAn Email" else "给我们\n发送邮件"

    fun helpCentre5(locale: String) = if (locale.equals("en")) "View Tickets" else "查看工单列表"

    fun helpCentre6(locale: String) = if (locale.equals("en")) "Create A Ticket" else "创建工单"

    /**
     * The English says the action copies an email, while the Chinese says 复制地址 (copy address).
     */
    fun helpCentre7(locale: String) = if (locale.equals("en")) "Copy Email" else "复制地址"

    fun helpCentre8(locale: String) = if (locale.equals("en")) "Search questions" else "搜索问题"

    fun helpCentre9(locale: String) = if (locale.equals("en")) "No Ticket Found" else "未找到工单"

    /**
     * Same pair of names as used inside aiHuo1 and aiHuo2; editing one does not update the others.
     */
    fun huoAI(locale: String) = if (locale.equals("en")) "HUO AI" else "小火 AI"

    fun huoZhongCS(locale: String) = if (locale.equals("en")) "HZ Customer Service" else "火种客服"

    fun huoZhongCSHuman(locale: String) = if (locale.equals("en")) "Professional Customer Service" else "专家客服"

    fun humanAgentJoined(locale: String) = if (locale.equals("en")) "Has joined the chat to assist you." else "已加入聊天室为您服务。"

    /**
     * Returns a fixed display name for the human agent in each language. No agent record is read.
     */
    fun humanAgentLili(locale: String) = if (locale.equals("en")) "Lili" else "莉莉"

    /**
     * Returned when the assistant chat is asked to hand over to a person.
     */
    fun humanAgentNotSupportedInAiChat(locale: String) = if (locale.equals("en")) "Human agent is not supported in AI chat." else "AI聊天不支持转接人工客服。"

    /**
     * humanAgentWaitingMessage1 and humanAgentWaitingMessage2 are shown together after a handover.
     * The 1-8 hour wait in the second is fixed wording.
     */
    fun humanAgentWaitingMessage1(locale: String) = if (locale.equals("en")) "Please take note that you are no longer able to return to AI for current ticket." else "请注意，当前工单已转由专家客服处理，您将无法再通过AI继续获得协助。"

    fun humanAgentWaitingMessage2(locale: String) = if (locale.equals("en")) "Kindly wait for a moment (1-8 hours), our CS Specialist will assist you ASAP. Thank you for your patience." else "请耐心等待一段时间（大约1-8小时），我们的客服专员即将接入为您服务。感谢您的耐心等待。"

    fun home(locale: String) = if (locale.equals("en")) "Home" else "主页"

    fun hour(locale: String) = if (locale.equals("en")) "hour" else "小时"

    /**
     * English breaks with \n before "with Email", while Chinese is one line.
     */
    fun linkEmailTitle(locale: String) = if (locale.equals("en")) "Secure Your Account\nwith Email" else "通过电子邮件保护您的帐户"

    /**
     * Joins with linkEmailDesc2 to "Link your email to earn 30 credit points." The 30 is fixed in
     * that second piece and not read from any reward setting.
     */
    fun linkEmailDesc1(locale: String) = if (locale.equals("en")) "Link your email to earn " else "绑定您的邮箱，即可赚取 "

    fun linkEmailDesc2(locale: String) = if (locale.equals("en")) "30 credit points." else "30积分。"

    fun linkEmailPlaceholder(locale: String) = if (locale.equals("en")) "Email Address" else "邮箱"

    fun linkEmailButton(locale: String) = if (locale.equals("en")) "Add My Email" else "添加我的邮箱"

    fun linkEmailSuccessTitle1(locale: String) = if (locale.equals("en")) "Email Binding Complete!" else "邮箱绑定完成！"

    fun linkEmailSuccessTitle2(locale: String) = if (locale.equals("en")) "Email Changed Successfully!" else "邮箱更新成功！"

    /**
     * Ends with a trailing space in both languages, ready for the earned amount to follow.
     */
    fun linkEmailSuccessContent1(locale: String) = if (locale.equals("en")) "Thanks for binding your email! You’ve earned " else "感谢您绑定了您的邮箱！您以获得 "

    /**
     * The English starts with a space, so it can follow a title or sentence directly.
     */
    fun linkEmailSuccessContent3(locale: String) = if (locale.equals("en")) " Your email has been updated. The new email will be used for account notifications and security purposes." else "您的邮箱地址已成功更改，新邮箱将用于接受账户通知，保障账户安全。"

    fun linkEmailSuccessButton1(locale: String) = if (locale.equals("en")) "Redeem VIP" else "兑换会员"

    fun linkEmailSuccessButton2(locale: String) = if (locale.equals("en")) "Got It" else "好的"

    /**
     * leaderboard and leaderboardTitle share the English "Leaderboard" but differ in Chinese
     * (邀请排行榜 versus 排行榜).
     */
    fun leaderboard(locale: String) = if (locale.equals("en")) "Leaderboard" else "邀请排行榜"

    fun inviteToEarnMembership(locale: String) = if (locale.equals("en")) "Invite to Earn Membership" else "邀请赚会员"

    fun leaderboardTitle(locale: String) = if (locale.equals("en")) "Leaderboard" else "排行榜"

    fun leaderboardRuleTitle(locale: String) = if (locale.equals("en")) "Leaderboard Rules" else "排行榜规则"

    /**
     * Each branch is a raw triple-quoted string with real line breaks. The continuation lines
     * start at column zero and no trimIndent is applied, so indenting them would add leading
     * spaces to the displayed rules. The period, eligibility and five-minute refresh are fixed
     * wording; nothing here computes rankings.
     */
    fun leaderboardRuleContent(locale: String) = if (locale.equals("en")) 
        """- Statistics Period: Every Monday from 00:00:00 to Sunday at 23:59:59 (GMT+8)
- Eligibility Criteria: The referee must register using the referrer’s referral code and remain active account status. Self-created accounts are invalid and will be disqualified. Rankings are based on invitation timestamp (earlier invitations rank higher)
- Update Frequency: Update every 5 minutes"""
else 
        """- 统计时间：每周一 0:00:00 - 每周日 23:59:59 (GMT+8) 
- 资格判定：受邀人需使用邀请人的邀请码进行注册，并保持活跃的账号状态。用户自行创建的账号无效，将被取消资格。排名按邀请时间戳排序（先邀请者排名靠前）。
- 更新频率：每5分钟更新一次"""

    fun invitationHistory(locale: String) = if (locale.equals("en")) "Invitation History" else "邀请记录"

    /**
     * A column label; the count itself is supplied where the leaderboard is drawn.
     */
    fun invitedUserCount(locale: String) = if (locale.equals("en")) "Invited user count" else "邀请人数"

    fun linkToEarnRewards(locale: String) = if (locale.equals("en")) "Link to Earn Rewards" else "绑定有礼"

    /**
     * home and homeNavBar share the English "Home" but differ in Chinese (主页 versus 首页).
     */
    fun homeNavBar(locale: String) = if (locale.equals("en")) "Home" else "首页"

    fun incompatibleNodeTitle(locale: String) = if (locale.equals("en")) "Incompatible Node" else "不兼容节点"

    /**
     * incompatibleNodeContent and incompatibleNodeButton go with incompatibleNodeTitle in one
     * dialog; upgradeContent further down is a similar message with hard line breaks.
     */
    fun incompatibleNodeContent(locale: String) = if (locale.equals("en")) "This node isn't optimized for your plan. Use a premium node for smoother performance" else "此节点未针对您的套餐进行优化。请使用会员节点以获得更流畅的性能。"

    fun incompatibleNodeButton(locale: String) = if (locale.equals("en")) "Switch to Premium Node" else "切换会员节点"

    fun hide(locale: String) = if (locale.equals("en")) "Hide" else "隐藏"

    fun imageCopied(locale: String) = if (locale.equals("en")) "Image copied" else "图片已复制"

    /**
     * Returned when an image request is made in a chat that cannot produce images; the check
     * itself is not here.
     */
    fun imageGenerationNotSupportedInChat(locale: String) = if (locale.equals("en")) "Image generation is not supported in this chat." else "此对话不支持图像生成。"

    fun incorrectAccessKey(locale: String) = if (locale.equals("en")) "Incorrect access key" else "访问密钥错误"

    fun incorrectPasswordError(locale: String) = if (locale.equals("en")) "Incorrect password. Try again or use Forget Password" else "密码错误。请重试或使用“忘记密码”"

    /**
     * The only two-way chain in this section that tests "cn" first. Both "cn" and any unknown code
     * reach 加载中..., so the order changes no result, and the texts equal loading's.
     */
    fun initiatingPayment(locale: String) = if (locale.equals("cn")) "加载中..." else if (locale.equals("en")) "Loading..." else "加载中..."

    fun installNow(locale: String) = if (locale.equals("en")) "Install Now" else "立即安装"

    fun internetSpeed(locale: String) = if (locale.equals("en")) "Internet Speed" else "网络速度"

    /**
     * invalidCredentials and incorrectPasswordError cover related failures with different wording.
     */
    fun invalidCredentials(locale: String) = if (locale.equals("en")) "Invalid username or password" else "用户名或密码错误"

    fun invalidEmail(locale: String) = if (locale.equals("en")) "Please enter a valid email address." else "请输入有效的邮箱地址。"

    fun invalidEmailFormat(locale: String) = if (locale.equals("en")) "Please try again and enter a valid email address." else "请重试，并输入有效的邮箱地址。"

    fun invalidRegistrationData(locale: String) = if (locale.equals("en")) "Invalid registration data. Please check your input." else "注册信息无效，请检查输入内容。"

    /**
     * iosCannotUpdateVIP is the short title for this detailed explanation.
     */
    fun iosCannotUpdateDetails(locale: String) = if (locale.equals("en")) "Dear VIP member, you are currently unable to upgrade to an SVIP membership immediately. Please wait until your current plan expires before making the purchase." else "尊贵的VIP会员，您目前无法立即升级至SVIP会员。请在享完目前的套餐后，再进行购买。"

    fun iosCannotUpdateVIP(locale: String) = if (locale.equals("en")) "Unable to upgrade to SVIP membership immediately" else "无法立即升级至SVIP会员"

    /**
     * Three outcomes rather than two. "cn" and the fallback are separate literals, and the
     * fallback ends with a full-width stop that the "cn" text does not, so a code other than "cn"
     * or "en" shows one more character.
     */
    fun iosTOSError(locale: String) = if (locale.equals("en")) "Please check that you agree our Term of Service and Privacy Policy" else if (locale.equals("cn")) "请确保已勾选同意我们的服务条款与隐私政策" else "请确保已勾选同意我们的服务条款与隐私政策。"

    /**
     * Declared with an explicit String return type, unlike most neighbours whose type is inferred;
     * both forms return String. The labels end with a colon preceded by a space, like country.
     */
    fun ip(locale: String): String = if (locale.equals("en")) "IP :" else "IP地址 ："

    fun jsonConfiguration(locale: String) = if (locale.equals("en")) "JSON Configuration" else "JSON配置"

    /**
     * Both branches open with the same escaped prefix before the warning text. The validity check
     * the text mentions is not performed here.
     */
    fun jsonWarning(locale: String) = if (locale.equals("en")) "\u26a0\ufe0f Make sure your JSON is valid before applying" else "\u26a0\ufe0f 在应用之前确保您的JSON有效"

    fun language(locale: String) = if (locale.equals("en")) "Language" else "语言"

    /**
     * Names the current language in itself: "en" gives English and every other code gives 中文, so
     * this label can only ever show one of two names.
     */
    fun languageDisplayName(locale: String) = if (locale.equals("en")) "English" else "中文"

    /**
     * lastSevenDays and lastThirtyDays are range labels only; the date ranges are computed
     * elsewhere.
     */
    fun lastSevenDays(locale: String) = if (locale.equals("en")) "Last 7 days" else "最近7天"

    fun lastThirtyDays(locale: String) = if (locale.equals("en")) "Last 30 days" else "最近30天"

    fun lightTheme(locale: String) = if (locale.equals("en")) "Light Mode" else "浅色模式"

    /**
     * Chinese reads as a status (邮箱已绑定, email is bound) while English reads as a label.
     */
    fun linkedEmail(locale: String): String = if (locale.equals("en")) "Linked Email" else "邮箱已绑定"

    /**
     * linkedDevices and manageDevices head related device screens.
     */
    fun linkedDevices(locale: String) = if (locale.equals("en")) "Linked Devices" else "已连接设备"

    /**
     * Warns in its own text that the change alters the original configuration; nothing here
     * changes it.
     */
    fun listenChange(locale: String) = if (locale.equals("en")) "Listen Change (Will effect original configuration)" else "更改监听地址（将影响原本的配置）"

    fun loading(locale: String) = if (locale.equals("en")) "Loading..." else "加载中..."


    /**
     * loadingFailed and failedToLoadImage are separate failure texts, one general and one for
     * images.
     */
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

    /**
     * login and loginButton share the Chinese 登录 but differ in English ("Sign In" versus "Log
     * In").
     */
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
     * message is appended as is after the colon, so loginError("cn", "timeout") gives
     * "登录错误：timeout". The message itself is not translated and stays in whatever language the
     * caller passes.
     */
    fun loginError(locale: String, message: String): String = when (locale) {
        "en" -> "Login error: $message"
        "cn" -> "登录错误：$message"
        else -> "登录错误：$message"
    }

    /**
     * loginNetworkError and networkError further down return identical texts.
     */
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

    /**
     * manageDevicesDesc is the subtitle under manageDevices.
     */
    fun manageDevicesDesc(locale: String): String = when (locale) {
        "en" -> "Manage active login across devices"
        "cn" -> "跨设备管理活跃登录"
        else -> "跨设备管理活跃登录"
    }

    /**
     * manageExcludedApps and manageExcludedWebsites head the two exclusion lists.
     * vpnDisabledForApps and vpnDisabledForWebsites describe those lists' effect.
     */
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
     * maxImages is an Int inserted as is, so 4 gives "Maximum 4 images allowed" and "最多允许 4 张图片".
     * No limit is enforced here.
     */
    fun maxImagesAllowed(locale: String, maxImages: Int): String = when (locale) {
        "en" -> "Maximum $maxImages images allowed"
        "cn" -> "最多允许 $maxImages 张图片"
        else -> "最多允许 $maxImages 张图片"
    }

    /**
     * maybeLater and maybeLater2 share the English "Maybe Later" but differ in Chinese (稍后再看
     * versus 稍后再说). vipEndButton2 returns the same pair as maybeLater2.
     */
    fun maybeLater(locale: String): String = when (locale) {
        "en" -> "Maybe Later"
        "cn" -> "稍后再看"
        else -> "稍后再看"
    }

    fun maybeLater2(locale: String): String = when (locale) {
        "en" -> "Maybe Later"
        "cn" -> "稍后再说"
        else -> "稍后再说"
    }

    /**
     * me and meNavBar share the English "Me" but differ in Chinese (我 versus 我的).
     */
    fun me(locale: String): String = when (locale) {
        "en" -> "Me"
        "cn" -> "我"
        else -> "我"
    }

    fun meNavBar(locale: String): String = when (locale) {
        "en" -> "Me"
        "cn" -> "我的"
        else -> "我的"
    }

    /**
     * meRenewButton and meUpgradeButton are the two membership actions on the personal page. Which
     * one shows is not decided here.
     */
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

    /**
     * The three fan tiers and their 70/30, 10 and 5 point amounts are fixed wording. The "cn"
     * branch and the fallback are separate literals: the fallback numbers the three rules "1." to
     * "3.", while the "cn" text does not, so only other codes see the numbering. Both carry the
     * same Unicode escape before the final \n.
     */
    fun mechanismsContent(locale: String): String = when (locale) {
        "en" -> "HZVPN’s 3-Tier Fan Mechanism:\n1. When you invite a friend to register, they become your Tier 1 Fan. You earn 70 points, and your friend earns 30 points.\n2. If your friend invites others, those users become your Tier 2 Fans. You will earn 10 points from them.\n3. If your Tier 2 Fans invite more users, they become your Tier 3 Fans. You will earn 5 points from them.\n\nCurrently, the mechanism stops at Tier 3 Fans only."
        "cn" -> "火种 VPN 的三级粉丝机制如下：\n当您邀请您的好友注册，您的好友将成为您的一级粉丝。您可以获取70积分，而您的好友可以获取30积分。\n您的好友继续邀请的用户，将是您的二级粉丝。您也可以因此得到10积分。\n您好友的二级粉丝再邀请的用户，将是您的三级粉丝，您也可以得到5积分。\u2028\n目前，我们采取的是三级粉丝机制，到此为止。"
        else -> "火种 VPN 的三级粉丝机制如下：\n1. 当您邀请您的好友注册，您的好友将成为您的一级粉丝。您可以获取70积分，而您的好友可以获取30积分。\n2. 您的好友继续邀请的用户，将是您的二级粉丝。您也可以因此得到10积分。\n3. 您好友的二级粉丝再邀请的用户，将是您的三级粉丝，您也可以得到5积分。\u2028\n目前，我们采取的是三级粉丝机制，到此为止。"
    }

    /**
     * The middle of the speed labels, between fast and whatever slower label the caller uses.
     */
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
     * min is a bare unit, while minute is the tail of the retry message that tooManyAttemptError
     * starts. That is why minute's Chinese reads 分钟后重试 rather than the unit alone.
     */
    fun min(locale: String): String = when (locale) {
        "en" -> "min"
        "cn" -> "分"
        else -> "分"
    }

    fun minute(locale: String): String = when (locale) {
        "en" -> "minutes."
        "cn" -> "分钟后重试。"
        else -> "分钟后重试。"
    }

    /**
     * An abbreviated month unit with a dot in English; month, months and subscriptionMonth give
     * longer forms.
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
     * The "cn" text and the fallback point to different buttons (以下“前往网页” versus 以上“打开网站”), so
     * Chinese readers without the "cn" code see different wording. The English names the label
     * that multiPlatformDownloadsLink returns.
     */
    fun multiPlatformDownloadsDesc(locale: String): String = when (locale) {
        "en" -> "This product is also available on multiple platforms including Windows, macOS, Linux, Android, and iOS, ensuring a safe and smooth browsing experience as you explore websites around the world.\n\nTap the \"Go to HZVPN Website\" button below, or enter DOWNLOAD.EXAMPLE in your browser address bar to visit our official download page, safe and convenient."
        "cn" -> "本产品也在Windows，macOS，Linux，安卓，以及iOS等多种平台上提供客户端，为您的冲浪之旅保驾护航，轻松浏览全球网站。\n\n点击以下“前往网页”按钮，或在浏览器的地址栏种输入DOWNLOAD.EXAMPLE，即可前往我们的官方下载页面，安全便捷。"
        else -> "本产品也在Windows，macOS，Linux，安卓，以及iOS等多种平台上提供客户端，为您的冲浪之旅保驾护航，轻松浏览全球网站。\n\n点击以上“打开网站”按钮，或在浏览器的地址栏种输入DOWNLOAD.EXAMPLE，即可前往我们的官方下载页面，安全便捷。"
    }

    /**
     * Its English matches the button named in multiPlatformDownloadsDesc's English text. Renaming
     * either requires checking the other.
     */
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
     * Ends with a colon and a trailing space in English, and a full-width colon in Chinese, ready
     * for the inviter's name.
     */
    fun myInviter(locale: String): String = when (locale) {
        "en" -> "My Inviter: "
        "cn" -> "我的邀请人："
        else -> "我的邀请人："
    }

    /**
     * myPromotionCode, promoCode and enterPromotionCode all say referral code in their texts.
     */
    fun myPromotionCode(locale: String): String = when (locale) {
        "en" -> "My Referral Code"
        "cn" -> "我的邀请码"
        else -> "我的邀请码"
    }

    /**
     * The navigate* texts come in title and description pairs, one pair per destination the
     * assistant can suggest. Each description ends with a question, and no navigation happens in
     * this object.
     */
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

    /**
     * Title for the redeem suggestion; navigateRedeemDesc asks whether to go there.
     */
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

    /**
     * Title for the referral suggestion; navigateReferralDesc asks whether to go there.
     */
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

    /**
     * The same Chinese 会员套餐 as navigateSubscription's page name; subscriptionPlan gives 开通会员 for a
     * similar heading.
     */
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

    /**
     * The slash in both languages joins two intents into one title.
     */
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

    /**
     * Title for the update suggestion; the English says "Checking Update" while the Chinese names
     * the page (应用更新).
     */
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

    /**
     * A status word shown after a suggestion was followed; the Chinese is 已跳转.
     */
    fun navigated(locale: String): String = when (locale) {
        "en" -> "Redirected"
        "cn" -> "已跳转"
        else -> "已跳转"
    }

    fun networkError(locale: String): String = when (locale) {
        "en" -> "Network error. Please check your connection."
        "cn" -> "网络错误，请检查你的连接。"
        else -> "网络错误，请检查你的连接。"
    }

    /**
     * A cancel-style answer with softer wording than cancel.
     */
    fun nevermind(locale: String): String = when (locale) {
        "en" -> "Nevermind"
        "cn" -> "算了"
        else -> "算了"
    }

    /**
     * Label for starting a chat; existing chats are handled under manageChats.
     */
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

    /**
     * Empty-state text for announcements; viewAllAnouncement and announcementLoadMore cover the
     * non-empty list.
     */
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

    /**
     * Returns the same pair as adBlock despite its different name.
     */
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
     * Embeds a download site in both languages. noNetworkDesc further down embeds the same site
     * after a line break and with shorter wording.
     */
    fun noNetworkCard(locale: String): String = when (locale) {
        "en" -> "No network connection. Check your connection and internet access permissions. App download: download.example"
        "cn" -> "网络不通，请检查您的网络是否连通，APP联网权限是否打开。APP下载：download.example"
        else -> "网络不通，请检查您的网络是否连通，APP联网权限是否打开。APP下载：download.example"
    }


/**
 * Written at column zero yet still a member of Strings. From here to recaptchaError1 each branch
 * wraps its literal in a block, whose last expression is the value returned.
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
     * The line break sits before the download note in both languages, so the note always starts on
     * its own line.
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

    /**
     * The English says nodes while the Chinese says 服务器 (servers); nodeSystemMainScreenTopBarTitle
     * uses 节点 instead.
     */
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

    /**
     * The English is generic, while the Chinese specifically says there is no application.
     */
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
     * A two-line label in both languages, split by \n; the Chinese says 助手 (assistant) where the
     * English says AI.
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

    /**
     * nodeConnectionCardUp, nodeConnectionCardMiddle and nodeConnectionCardLeft label parts of one
     * recommendation card. The recommendation is made elsewhere.
     */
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
     * Ends with a colon preceded by a space, like country and ip.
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

    /**
     * The English says only "Free" while the Chinese says 免费节点 (free nodes), so the two tab labels
     * differ in length.
     */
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

    /**
     * okGreat, removeDeviceStatusButton and noNetworkButton all return 好的 in Chinese, with
     * different English.
     */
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
     * oneMonth, oneYear and sixMonth carry fixed numbers. subscriptionMonth, month and months give
     * just the unit for counts built by the caller.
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

    /**
     * Parenthesised with ASCII brackets in English and full-width brackets in Chinese.
     */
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

    /**
     * otherSettings and otherSettings2 share the Chinese 其他设置 but differ in English ("Other
     * Settings" versus "Others").
     */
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

    /**
     * Starts with an asterisk in both languages, marking it as a footnote.
     */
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

    /**
     * The pair to full.
     */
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

    /**
     * participants and referralTnCTitle2 return identical texts.
     */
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

    /**
     * passwordDoesNotMatchConfirmPassword and passwordNotMatchError are two wordings of the
     * mismatch error. The second's English starts with a space.
     */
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
     * Same rule as atLeastSixCharacterError, with different wording. Neither enforces the length.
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

    /**
     * A success message; no password is read or stored here.
     */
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

    /**
     * Confirms a paste after the fact; the clipboard is not read here.
     */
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

    /**
     * payment, paymentAll, paymentCompleted, paymentFailed and paymentPendingHistory serve as
     * payment-history labels. paymentAll repeats all's texts.
     */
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
     * From here to paymentSuccess several members test "cn" before "en". The tests are mutually
     * exclusive and the fallback repeats the "cn" text, so the order has no effect.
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

    /**
     * paymentFailedChangeOption and paymentFailedRetry are the two buttons of the failure dialog
     * that paymentFailedDesc describes.
     */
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

    /**
     * paymentGatewayFailed and paymentUnsuccessful further down share the English "Payment
     * Unsuccessful", while paymentUnsuccessful's Chinese is 支付失败 as well.
     */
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

    /**
     * A heading; the entries and their status labels come from the payment* label members.
     */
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
     * Opens a sentence that paymentIs continues, with values inserted between the pieces. Each
     * piece carries the spaces around those values: this one ends with a space and paymentIs has
     * one on both sides.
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
     * A mid-sentence joiner with spaces on both sides in both languages.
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

    /**
     * paymentPending and paymentInProgress are separate in-progress texts.
     */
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
     * Quotes the completed status in curly quotes in both languages. The quoted Chinese 完成付款 is
     * its own literal, not taken from paymentCompleted.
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

    /**
     * Title after a successful payment; buildPaymentSuccessDesc supplies the styled body.
     */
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
     * English has a leading space and Chinese none, so 12 + people gives "12 people" and "12人".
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
     * percentage is inserted without clamping, so 37 gives "37% remaining" and "37% 剩余". The
     * braces are optional here, since % cannot be part of an identifier.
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
     * Mirror of percentRemaining. The two are independent, so whether used and remaining add up to
     * 100 depends on the values the caller passes.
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

    /**
     * A status label; vipExpired and vipExpired2 are longer messages for a similar state.
     */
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
     * point and points differ only in English number; Chinese returns 分 for both. Choosing between
     * them by count therefore matters only for "en".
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

    /**
     * pressToApplySettings and settingsApplyAutomatically describe the connected and disconnected
     * cases of applying settings.
     */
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

    /**
     * privacyPolicy and termOfService are document names placed after readAgree or readAgreeIos.
     */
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
     * The date is part of the literal in both languages. Nothing reads a document or a clock, so
     * it must be edited by hand, unlike footer's year.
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

    /**
     * Mentions TLS in both languages as part of the fixed wording.
     */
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

    /**
     * English is the short "Refer & Earn", while the Chinese says both sides are rewarded.
     */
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
     * An abbreviated unit in English; the Chinese is the full 积分.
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

    /**
     * A column label for the leaderboard; ranks are computed elsewhere.
     */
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
     * Ends with a trailing space in both languages, so a document name can follow directly. The
     * Chinese quotes the button name in curly quotes.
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
     * Like readAgree, ends with a trailing space. readAgreeIos2 supplies a separate sentence shown
     * alongside.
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

    /**
     * A checkbox text for the deletion agreement; nothing here records agreement.
     */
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

    /**
     * The four reason* texts are separate lookups with no shared key. Nothing here ties a chosen
     * reason to an identifier.
     */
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

    /**
     * recaptcha and recaptchaVerify label the challenge and its button. recaptchaTextField is the
     * input hint.
     */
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

    /**
     * Shown after a wrong answer; recaptchaError2 covers the network failure case.
     */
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

    /**
     * Back to when(locale) inside a block body. The fallback differs from the "cn" text by having
     * no final 。, so only codes other than "cn" and "en" see it without the stop.
     */
    fun recaptchaError2(locale: String): String {
        return when (locale) {
            "en" -> "Failed to verify CAPTCHA, check the network connection."
            "cn" -> "人机验证失败，请检查网络连接。"
            else -> "人机验证失败，请检查网络连接"
        }
    }

    /**
     * recaptchaExpired and recaptchaSuccess report states decided by the challenge logic
     * elsewhere.
     */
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

    /**
     * The English says "Change Server" while the Chinese says 更换节点 (change node); the name says
     * reconnect.
     */
    fun reconnect(locale: String): String {
        return when (locale) {
            "en" -> "Change Server"
            "cn" -> "更换节点"
            else -> "更换节点"
        }
    }

    /**
     * redeem and exchange further down share the Chinese 兑换, with different English.
     */
    fun redeem(locale: String): String {
        return when (locale) {
            "en" -> "Redeem"
            "cn" -> "兑换"
            else -> "兑换"
        }
    }

    /**
     * First of three pieces; Content2 inserts the plan name. With "VIP 7-Day" the English reads
     * "You've successfully redeemed the VIP 7-Day package. Enjoy exclusive privileges and a
     * personalized experience."
     */
    fun redeemCreditItemSuccessContent1(locale: String): String {
        return when (locale) {
            "en" -> "You've successfully redeemed the "
            "cn" -> "您已成功兑换"
            else -> "您已成功兑换"
        }
    }

    /**
     * ${planName} needs braces in the Chinese branch, because 礼包 would otherwise be read as part
     * of the variable name. English puts a space before "package" and after the stop.
     */
    fun redeemCreditItemSuccessContent2(locale: String, planName: String): String {
        return when (locale) {
            "en" -> "$planName package. "
            "cn" -> "${planName}礼包。"
            else -> "${planName}礼包。"
        }
    }

    /**
     * The Chinese drops the privileges clause that the English has.
     */
    fun redeemCreditItemSuccessContent3(locale: String): String {
        return when (locale) {
            "en" -> "Enjoy exclusive privileges and a personalized experience."
            "cn" -> "开启个性化体验之旅。"
            else -> "开启个性化体验之旅。"
        }
    }

    /**
     * redeemCreditPlanFail and redemptionFailed further down are separate titles with slightly
     * different Chinese (兑换未成功 versus 兑换失败).
     */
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
     * Joins with the reward and redeemPromoSuccess2 into "You've received a <reward> for redeeming
     * the code. Your reward has been added to your account." Here <reward> is whatever the caller
     * inserts.
     */
    fun redeemPromoSuccess1(locale: String): String {
        return when (locale) {
            "en" -> "You've received a "
            "cn" -> "您已成功兑换邀请码，并获得 "
            else -> "您已成功兑换邀请码，并获得 "
        }
    }

    /**
     * The Chinese starts with \n, so its second sentence always begins a new line, while English
     * continues on the same line with a leading space.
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
     * Like redeemCreditItemSuccessContent1, but the Chinese ends with a space here. The package
     * name goes between this and redeemTicketItemSuccessContent2.
     */
    fun redeemTicketItemSuccessContent1(locale: String): String {
        return when (locale) {
            "en" -> "You've successfully redeemed the "
            "cn" -> "您已成功兑换 "
            else -> "您已成功兑换 "
        }
    }

    /**
     * The English starts with a space, and the Chinese uses 配套 rather than the 礼包 of the
     * credit-item version.
     */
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
     * The English has a \n followed by a space; the Chinese is one line.
     */
    fun redemptionInvalid(locale: String): String {
        return when (locale) {
            "en" -> "The redemption code you entered is invalid.\n Please check the code and try again."
            "cn" -> "您输入的代码无效。请检查后再试一次。"
            else -> "您输入的代码无效。请检查后再试一次。"
        }
    }

    /**
     * Both languages break after the first sentence with \n. The self-code check itself is not
     * made here.
     */
    fun redemptionSelfCode(locale: String): String {
        return when (locale) {
            "en" -> "You cannot redeem your own referral code.\nPlease use a code from another user."
            "cn" -> "您不能使用自己的推荐码。\n请使用其他用户的推荐码。"
            else -> "您不能使用自己的推荐码。\n请使用其他用户的推荐码。"
        }
    }

    /**
     * English breaks with \n plus a space, Chinese with a bare \n.
     */
    fun redemptionUsed(locale: String): String {
        return when (locale) {
            "en" -> "Welcome promo redeemed. One per account.\n Refer friends to get extra rewards."
            "cn" -> "欢迎优惠已使用。每个账户仅限一次。\n邀请好友即可获得更多奖励。"
            else -> "欢迎优惠已使用。每个账户仅限一次。\n邀请好友即可获得更多奖励。"
        }
    }

    /**
     * The name says refer, while both texts say upgrade to unlock.
     */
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

    /**
     * referees and referrals are short labels with different Chinese (邀请 versus 邀请人).
     */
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

    /**
     * Each branch joins two literals with +. The English separates the paragraphs with a Unicode
     * escape plus one \n, the Chinese with two \n.
     */
    fun referralFAQContent(locale: String): String {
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
     * Hard line breaks with surrounding spaces in both languages fix the three-line layout.
     */
    fun referralRedeemPromoSuccess(locale: String): String {
        return when (locale) {
            "en" -> "You've earned credit points for successfully \n referring friends. The VIP trials are prepared for you \n to redeem and enjoy the premium experience."
            "cn" -> "您已成功推荐好友，并获得积分。\n VIP 试用版已为您准备，\n您可以兑换并享受高级体验"
            else -> "您已成功推荐好友，并获得积分。\n VIP 试用版已为您准备，\n您可以兑换并享受高级体验"
        }
    }

    /**
     * referralTnC and referralTnCTitle1 share the Chinese 活动规则 but differ in English ("T&Cs"
     * versus "Terms and Conditions").
     */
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

    /**
     * The parallel to participantsContent, naming HZVPN and 火种 VPN instead. Both texts must be
     * edited together.
     */
    fun referralTnCContent2(locale: String): String {
        return when (locale) {
            "en" -> "This event is open to HZVPN users only. The final interpretation right belongs to the official HZVPN website."
            "cn" -> "此活动仅限火种 VPN 用户参加，最终解释权归 火种 VPN 官网所有。"
            else -> "此活动仅限火种 VPN 用户参加，最终解释权归 火种 VPN 官网所有。"
        }
    }

    /**
     * A two-line title split by \n in both languages.
     */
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

    /**
     * A tab label for grouping nodes by region.
     */
    fun regions(locale: String): String {
        return when (locale) {
            "en" -> "Regions"
            "cn" -> "地区"
            else -> "地区"
        }
    }

    /**
     * register and signUp share the Chinese 注册 but differ in English.
     */
    fun register(locale: String): String {
        return when (locale) {
            "en" -> "Register"
            "cn" -> "注册"
            else -> "注册"
        }
    }

    /**
     * registerUpdateLater and updateLater further down return identical texts.
     */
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

    /**
     * A remove dialog reads removeDeviceContent + device name + removeDeviceContent2. For
     * "Laptop-1" that gives "You are about to remove Laptop-1. The login session on this device
     * will end immediately."
     */
    fun removeDeviceButton(locale: String): String {
        return when (locale) {
            "en" -> "Remove"
            "cn" -> "移除"
            else -> "移除"
        }
    }

    fun removeDeviceContent(locale: String): String {
        return when (locale) {
            "en" -> "You are about to remove "
            "cn" -> "您即将移除 "
            else -> "您即将移除 "
        }
    }

    /**
     * Starts with the stop or comma that follows the device name, so no space is needed after the
     * name.
     */
    fun removeDeviceContent2(locale: String): String {
        return when (locale) {
            "en" -> ". The login session on this device will end immediately."
            "cn" -> "， 此设备上的登录会话将立即结束。"
            else -> "， 此设备上的登录会话将立即结束。"
        }
    }

    /**
     * The opening piece of the failure message. The device name and removeDeviceFailContent2
     * follow it.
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
     * Follows the device name directly. The English starts with a space, the Chinese does not, and
     * the English has no final full stop.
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
     * renew, renew2 and renewPlanButton differ in Chinese (立即充值, 立即续费, 更新) though their English is
     * close.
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

    /**
     * A title for the disconnect report; tryReconnecting gives the body.
     */
    fun reportDisconnected(locale: String): String {
        return when (locale) {
            "en" -> "You Are Disconnected"
            "cn" -> "您已断开连接"
            else -> "您已断开连接"
        }
    }

    /**
     * The English joins two literals with + and ends with a trailing space; the Chinese is one
     * literal.
     */
    fun requestHumanAgentDesc(locale: String): String {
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

    /**
     * requestOTPButton asks for a code. resendOTPButton returns the same pair as resetPasswordNow,
     * not a resend text.
     */
    fun requestOTPButton(locale: String): String {
        return when (locale) {
            "en" -> "Request OTP"
            "cn" -> "申请OTP"
            else -> "申请OTP"
        }
    }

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


    /**
     * From here to temporarilyBlocked, members use a subjectless `when` with ==, which compares
     * strings by content just as when(locale) does. The English has a hard \n followed by a space.
     */
    fun resetPasswordContent(locale: String): String {
        return when {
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
     * resume and resume2 share the English "Resume" but differ in Chinese (继续 versus 继续更新).
     */
    fun resume(locale: String): String {
        return when {
            locale == "en" -> "Resume"
            locale == "cn" -> "继续"
            else -> "继续"
        }
    }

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

    /**
     * reviewSuccessContent and reviewSuccessTitle form the thank-you shown after rating.
     */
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

    /**
     * The error for the rule that createPasswordContent states. No comparison happens here.
     */
    fun sameOldNewPasswordError(locale: String): String {
        return when {
            locale == "en" -> "New password must be different from your current password."
            locale == "cn" -> "新密码必须与当前密码不同。"
            else -> "新密码必须与当前密码不同。"
        }
    }

    /**
     * save, savePassword and save2 further down differ. save2's Chinese is 节省 (saving money), not
     * 保存.
     */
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

    /**
     * The English says "Download" while the name says gallery; downloadImage gives "Download
     * Image".
     */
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
     * sec, min and hour are unit words for durations assembled elsewhere.
     */
    fun sec(locale: String): String {
        return when {
            locale == "en" -> "sec"
            locale == "cn" -> "秒"
            else -> "秒"
        }
    }

    /**
     * One of the four feature blurbs listed at connectionDesc.
     */
    fun securityDesc(locale: String): String {
        return when {
            locale == "en" -> "Seamless and reliable VPN experience, offering users fast and secure access to the internet."
            locale == "cn" -> "稳定连接可确保顺畅可靠的 VPN 使用体验，为用户提供快速且安全的网络访问。"
            else -> "稳定连接可确保顺畅可靠的 VPN 使用体验，为用户提供快速且安全的网络访问。"
        }
    }

    /**
     * selectAnAvailableServer and selectNode are separate prompts with different wording.
     */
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

    /**
     * A general server failure message, separate from the network messages.
     */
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

    /**
     * The name says service unavailable, while both texts ask for a valid referral code.
     */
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

    /**
     * setMacosExtension and setExtensionSubtitle head the macOS permission step; the extension*
     * texts give the tutorial.
     */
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

    /**
     * Pairs with pressToApplySettings. The Chinese omits the English full stop.
     */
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

    /**
     * sharePoster, shareToFriend and shareToFriendDesc label sharing actions; nothing is shared
     * from here.
     */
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

    /**
     * signOut's Chinese is 登出, distinct from trayCloseApp's 退出.
     */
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
     * Like oneMonth and oneYear, a fixed-number duration label.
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

    /**
     * splitTunnel1 and splitTunnelWin share the first sentence. The Windows text adds a second
     * line after \n about Tun mode.
     */
    fun splitTunnel1(locale: String): String {
        return when {
            locale == "en" -> "Enable to choose the app that you want to exclude from the VPN tunnel"
            locale == "cn" -> "启用以选择您要从 VPN 隧道中排除的 APP"
            else -> "启用以选择您要从 VPN 隧道中排除的 APP"
        }
    }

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

    /**
     * The subtitle under stableMode.
     */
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

    fun startTime(locale: String): String {
        return when {
            locale == "en" -> "Start Time: "
            locale == "cn" -> "开始时间："
            else -> "开始时间："
        }
    }

    /**
     * stepOne to stepThree, with the matching *Content texts, describe the referral flow. The
     * order of the steps is fixed by how the caller lays them out.
     */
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

    /**
     * The Chinese breaks the same idea into two clauses joined by a comma.
     */
    fun stepTwoContent(locale: String): String {
        return when {
            locale == "en" -> "When a friend registers using your referral code, you and your friend both will earn credits."
            locale == "cn" -> "好友通过使用您的邀请码进行注册，您即可获得积分，您的好友也可以获得积分。"
            else -> "好友通过使用您的邀请码进行注册，您即可获得积分，您的好友也可以获得积分。"
        }
    }

    /**
     * The Chinese says 暂停 (pause) where the English says stop.
     */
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

    /**
     * subscriptionEnd4 and subscriptionEnd5 give a reason and a one-day ban period as fixed
     * wording. subscriptionEnd6 and 7 near the end continue the message.
     */
    fun subscriptionEnd4(locale: String): String {
        return when {
            locale == "en" -> "Violation of traffic fairness principles"
            locale == "cn" -> "违反流量公平原则"
            else -> "违反流量公平原则"
        }
    }

    fun subscriptionEnd5(locale: String): String {
        return when {
            locale == "en" -> "Ban period: 1 day"
            locale == "cn" -> "封禁时间：1 天"
            else -> "封禁时间：1 天"
        }
    }

    /**
     * month, months, mo and subscriptionMonth are four unit texts; this one is lower-case singular
     * in English and 个月 in Chinese.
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

    fun subscriptionSupport(locale: String): String {
        return when {
            locale == "en" -> "Support"
            locale == "cn" -> "支持"
            else -> "支持"
        }
    }

    /**
     * support and supportCentre share the Chinese 服务中心; subscriptionSupport's Chinese is 支持.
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

    /**
     * system and systemDefault are option labels, presumably for theme or language; nothing here
     * reads the system setting.
     */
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

    /**
     * systemOutdated and systemOutdatedContent form a dialog, with updateSystemButton and
     * disregardUpdateSystemButton as its buttons.
     */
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

    /**
     * tapToComparePlans, tapToInviteButton and tapToPurchaseButton are action labels; tapToRetry
     * is a general retry hint.
     */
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

    /**
     * Confirms that details were sent; technicalInfoHelp further down explains why they are
     * collected.
     */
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

    /**
     * Title of the temporary-block screen whose body comes from temporarilyBlockedDesc1 to 3.
     */
    fun temporarilyBlocked(locale: String): String {
        return when {
            locale == "en" -> "Oops! You’re Temporarily Blocked"
            locale == "cn" -> "哎呀！您的账户已被暂时封锁"
            else -> "哎呀！您的账户已被暂时封锁"
        }
    }


    /**
     * Back to when(locale) inside a block body, a style that runs to upgradeFunctionContent.
     */
    fun temporarilyBlockedButton(locale: String): String {
        return when (locale) {
            "en" -> "Upgrade to Unblock"
            "cn" -> "升级并解锁"
            else -> "升级并解锁"
        }
    }

    /**
     * The three Desc pieces carry their own paragraph breaks. Piece 1 ends with \n\n and piece 3
     * starts with \n\n, so the duration inserted after piece 2 sits in its own paragraph. English
     * also splits piece 1 into short lines with \n.
     */
    fun temporarilyBlockedDesc1(locale: String): String {
        return when (locale) {
            "en" -> "Your account has been temporarily blocked\nfrom connecting due to multiple\nfailed connection attempts\n\n"
            "cn" -> "由于多次连接尝试失败，您的账户已被暂时封锁无法连接。\n\n"
            else -> "由于多次连接尝试失败，您的账户已被暂时封锁无法连接。\n\n"
        }
    }

    /**
     * A label for the block length, ending with ": " or a full-width colon; the duration value
     * follows it.
     */
    fun temporarilyBlockedDesc2(locale: String): String {
        return when (locale) {
            "en" -> "Blocked Duration: "
            "cn" -> "封锁时长："
            else -> "封锁时长："
        }
    }

    /**
     * The English ends with a trailing space, so a highlighted plan name could follow; the Chinese
     * ends without one.
     */
    fun temporarilyBlockedDesc3(locale: String): String {
        return when (locale) {
            "en" -> "\n\nSkip the wait! Unlock your access\nright away with our SVIP plan "
            "cn" -> "\n\n跳过等待！立即通过我们的SVIP计划解锁您的访问权限"
            else -> "\n\n跳过等待！立即通过我们的SVIP计划解锁您的访问权限"
        }
    }

    /**
     * termOfService and termsOfServices share the Chinese 服务条款 but differ in English.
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

    /**
     * ticketCancelled2 and ticketClosed2 describe who ended the ticket. ticketCancelled3 and
     * ticketClosed3 return identical texts.
     */
    fun ticketCancelled2(locale: String): String {
        return when (locale) {
            "en" -> "You have cancelled this ticket. We hope you’re satisfied with the outcome."
            "cn" -> "您已取消此工单。希望您对此次处理结果感到满意。"
            else -> "您已取消此工单。希望您对此次处理结果感到满意。"
        }
    }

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

    /**
     * The filter labels' Chinese differs from aiReplied's (AI 已回复 versus AI 回复). aiUnreplied and
     * ticketFilterAIUnreplied match.
     */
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

    /**
     * tierOneFan to tierThreeFan name the three levels described in mechanismsContent.
     */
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

    /**
     * Lower-case in English, so it reads as part of a status line rather than a title.
     */
    fun timeout(locale: String): String {
        return when (locale) {
            "en" -> "timeout"
            "cn" -> "超时"
            else -> "超时"
        }
    }

    /**
     * English is padded with spaces on both sides, Chinese is bare.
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
     * English ends without a space while Chinese ends with one. So the English join needs spaces
     * around the count: "Too many attempts. Try again in" + " 5 " + minute("en") gives "Too many
     * attempts. Try again in 5 minutes." Chinese "尝试次数过多，请在 " + "5" + "分钟后重试。" needs none.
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
     * Like privacyPolicyLastUpdate, the date is fixed in the literal and is not read from any
     * source.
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

    /**
     * totalEarnings and totalSpending are summary labels; the Chinese frames both in credit points
     * (积分).
     */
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

    /**
     * Asks about replacing the current ticket; createTicketHelp2 states that one is already open.
     */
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

    /**
     * trayDialogText1 and trayDialogText2 explain that the service keeps running after the window
     * closes. trayCloseApp, trayHideWindow and trayShowWindow are the tray menu items.
     */
    fun trayDialogText1(locale: String): String {
        return when (locale) {
            "en" -> "Service will continue running in the background"
            "cn" -> "服务将在后台持续运行"
            else -> "服务将在后台持续运行"
        }
    }

    fun trayDialogText2(locale: String): String {
        return when (locale) {
            "en" -> "Background services will keep running even after the app is closed "
            "cn" -> "关闭应用后，后台服务仍将持续运行"
            else -> "关闭应用后，后台服务仍将持续运行"
        }
    }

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
     * tripOffButton1 and tripOffButton2 key their Chinese branch "zh", so "cn" reaches the
     * identical fallback.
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
     * The Chinese inserts \n plus a space between its two sentences, while the English keeps them
     * on one line.
     */
    fun tryReconnecting(locale: String): String {
        return when (locale) {
            "en" -> "Try reconnecting or choose another nodes. If you’re still experiencing issues, please contact support."
            "cn" -> "请尝试重新连接或选择其他节点。\n 如果问题仍然存在，请联系支持团队。"
            else -> "请尝试重新连接或选择其他节点。\n 如果问题仍然存在，请联系支持团队。"
        }
    }

    /**
     * The product term Tun2Proxy stays untranslated in both languages.
     */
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
     * Both labels pad four spaces before an ASCII colon, so the label's width is fixed here;
     * changing the padding shifts whatever follows on that line.
     */
    fun type(locale: String): String {
        return when (locale) {
            "en" -> "Type    :"
            "cn" -> "类型    :"
            else -> "类型    :"
        }
    }

    /**
     * role appears twice in each branch. With "SVIP" the English reads "This node is for SVIP
     * users only. \nUpgrade to SVIP to gain access", keeping the space before the line break.
     */
    fun unauthorizedNodesContent(locale: String, role: String): String {
        return when (locale) {
            "en" -> "This node is for $role users only. \nUpgrade to $role to gain access"
            "cn" -> "此节点为 $role 节点。\n请升级 $role 以获取使用权限。"
            else -> "此节点为 $role 节点。\n请升级 $role 以获取使用权限。"
        }
    }

    /**
     * The Chinese joins role with no space, so "SVIP" gives 请升级成SVIP.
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

    /**
     * Returned when the assistant sends an action this app does not handle; the check itself is
     * not here.
     */
    fun unknownToolCallFallback(locale: String): String {
        return when (locale) {
            "en" -> "An unsupported action was received."
            "cn" -> "收到了不支持的操作。"
            else -> "收到了不支持的操作。"
        }
    }

    /**
     * unlockImageButton, unlockImageDescription and unlockImageDescription2 are two confirmation
     * texts and their button. unlockImageFailed covers failure.
     */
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

    /**
     * updateAvailableMessage, updateAvailableTitle and updateAvailableTitle2 describe a required
     * or available update. The version comparison happens elsewhere.
     */
    fun updateAvailableMessage(locale: String): String {
        return when (locale) {
            "en" -> "The current version of the application no longer supported. Please update the app immediately for a better experience."
            "cn" -> "当前版本的应用已不再支持。请立即更新应用，以获得更好的使用体验。"
            else -> "当前版本的应用已不再支持。请立即更新应用，以获得更好的使用体验。"
        }
    }

    /**
     * Lists "cn" before "en"; with `when` on exact values the order changes no result.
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
     * Joins with the current address and updateEmailDesc2. Desc2 starts with \n, so the
     * instruction always falls on the next line after the address.
     */
    fun updateEmailDesc1(locale: String): String {
        return when (locale) {
            "en" -> "Your current email is "
            "cn" -> "您当前绑定的邮箱为 "
            else -> "您当前绑定的邮箱为 "
        }
    }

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

    /**
     * updateLater2 gives "Close", unlike updateLater's "Update Later".
     */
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

    /**
     * The name says update but both texts say download the new version; updateNow2 further down
     * gives "Update Now".
     */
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

    /**
     * The name says upgrade while both texts invite a friend to earn access.
     */
    fun upgradeButton(locale: String): String {
        return when (locale) {
            "en" -> "Invite Friend to Earn Access"
            "cn" -> "邀请好友获取访问权限"
            else -> "邀请好友获取访问权限"
        }
    }

    /**
     * Both languages break lines with \n, the English into three lines and the Chinese into two.
     */
    fun upgradeContent(locale: String): String {
        return when (locale) {
            "en" -> "This server isn't optimized for your plan.\nUnlock premium access by upgrading your\nplan or choose another node."
            "cn" -> "此节点未针对您的套餐进行优化。\n升级会员以获得会员节点访问权限或使用其他节点"
            else -> "此节点未针对您的套餐进行优化。\n升级会员以获得会员节点访问权限或使用其他节点"
        }
    }

    /**
     * Like upgradeContent, but about a function rather than a node.
     */
    fun upgradeFunctionContent(locale: String): String {
        return when (locale) {
            "en" -> "This function isn't optimized for your plan.\nUnlock existing function by upgrading your\nplan to VIP."
            "cn" -> "此功能未针对您的套餐进行优化。\n升级会员以获得此功能"
            else -> "此功能未针对您的套餐进行优化。\n升级会员以获得此功能"
        }
    }


/**
 * From here to yourProgressDone, members sit at column zero but remain inside Strings, since the
 * object's closing brace comes at the end of the file. They use expression-bodied when(locale).
 */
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

/**
 * upgradeTitle names VIP explicitly, while upgradeNow and upgradeSubscription are generic.
 */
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

/**
 * upgradeYourConnection and upgradeYourConnectionDescription are a heading and subtitle pair.
 */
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

/**
 * usageHistory, databaseHistory and VPNHistory are separate history headings.
 */
fun usageHistory(locale: String): String = when (locale) {
    "en" -> "Usage History"
    "cn" -> "使用记录"
    else -> "使用记录"
}

/**
 * A trailing space in both languages, so a following name or number needs no separator.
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

/**
 * useOriginal, usingCustomConfig and usingOriginalConfig describe choosing between the original
 * and a custom configuration. The configuration itself is not touched here.
 */
fun useOriginal(locale: String): String = when (locale) {
    "en" -> "Use Original"
    "cn" -> "使用原始配置"
    else -> "使用原始配置"
}

/**
 * Returns the same texts as emailError and invalidEmailFormat despite its name.
 */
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

/**
 * usedUpUnban offers unblocking through a ticket, unlike temporarilyBlockedButton's upgrade route.
 */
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
 * States the 5–15 character rule and the allowed characters as wording only. No validation runs
 * here, so this text must be kept in step with whatever check produces it.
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

/**
 * verifyContent and verifyTitle frame the code entry screen; verifyMessage asks about a missing
 * code.
 */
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

/**
 * The English says OTP code while the Chinese says 验证码.
 */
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
 * Joins with the entered address and verifyEmailRequestContent2. Both pieces carry the spaces
 * around the address in each language.
 */
fun verifyEmailRequestContent1(locale: String): String = when (locale) {
    "en" -> "You've entered "
    "cn" -> "您已输入 "
    else -> "您已输入 "
}

fun verifyEmailRequestContent2(locale: String): String = when (locale) {
    "en" -> " as the email address for your account. Please verify this email address by clicking the button below."
    "cn" -> " 作为您帐户的邮箱。请点击下方按钮验证此电子邮件地址。"
    else -> " 作为您帐户的邮箱。请点击下方按钮验证此电子邮件地址。"
}

/**
 * verifyEmailRequestTitle1 mentions credit points and verifyEmailRequestTitle2 does not; which one
 * shows is decided by the caller.
 */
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

/**
 * Ends with a space in English and with no space in Chinese, ready for the address.
 */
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
 * vipEndButton1 and vipEndButton2 are the renew and postpone buttons for the expiry notice built
 * by vipEndIn.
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
 * Takes the locale last, unlike most members. userRole and duration are nullable, and a null
 * renders as "null": vipEndIn("VIP", 3, "en") gives "Your VIP ends in 3 Days", while
 * vipEndIn(null, 3, "en") gives "Your null ends in 3 Days". Braces in the Chinese branch keep 会员
 * and 天 out of the variable names.
 */
fun vipEndIn(userRole: String?, duration: Int?, locale: String): String = when (locale) {
    "en" -> "Your $userRole ends in $duration Days"
    "cn" -> "您的${userRole}会员将在${duration}天后到期"
    else -> "您的${userRole}会员将在${duration}天后到期"
}

/**
 * vipExpired and vipExpired2 are separate expiry messages; vipExpiredDesc gives the body.
 */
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
 * The Chinese branches are raw strings with a real line break, and their second line starts at
 * column zero, so no indentation enters the text. The English is one line.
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

/**
 * A description for the VPN status channel; vpnStatusPrefix gives the bare word for status lines.
 */
fun vpnChannelDescription(locale: String): String = when (locale) {
    "en" -> "VPN connection status"
    "cn" -> "VPN连接状态"
    else -> "VPN连接状态"
}

/**
 * vpnConfigError, vpnConnectionError, vpnConnectionFailed and vpnStartupError are separate status
 * texts. vpnConnectionFailed shares its Chinese with connectionFailed.
 */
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

/**
 * vpnDisabledForApps, vpnDisabledForWebsites and vpnEnabledForApps describe what a list means. The
 * lists themselves are not read here.
 */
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
 * vpnPermissionNotGranted, vpnPermissionNotGrantedButton and vpnPermissionNotGrantedContent form
 * the dialog shown after the system VPN request is refused.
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

fun vpnPermissionNotGrantedContent(locale: String): String = when (locale) {
    "en" -> "VPN connection request denied, Huozhong cannot function well.\n \nPlease click Connect again, and select \"OK\" when the request pops up."
    "cn" -> " VPN连接请求被拒绝，火种无法正常工作。\n 请重新连接，并在弹出请求时选择「确定」。"
    else -> " VPN连接请求被拒绝，火种无法正常工作。\n 请重新连接，并在弹出请求时选择「确定」。"
}

/**
 * The English here is "Huozhong VPN", unlike appName's "HZVPN"; both return 火种VPN in Chinese.
 */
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

/**
 * The word alone, with no colon. statusMessage near the end adds the colon and the message.
 */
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

/**
 * welcomeTitle and welcomeDesc form the sign-in welcome. welcomeToSVIP is a separate greeting for
 * the plan.
 */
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
 * ver is placed right after a literal "v", so a value that already starts with "v" would show the
 * letter twice. The value is otherwise inserted unchanged.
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

/**
 * yes and yesCS share the English "Yes" but differ in Chinese (是的 versus 好的).
 */
fun yes(locale: String): String = when (locale) {
    "en" -> "Yes"
    "cn" -> "是的"
    else -> "是的"
}

fun yesCS(locale: String): String = when (locale) {
    "en" -> "Yes"
    "cn" -> "好的"
    else -> "好的"
}

/**
 * yesterday and today are day labels; the dates they refer to are worked out elsewhere.
 */
fun yesterday(locale: String): String = when (locale) {
    "en" -> "Yesterday"
    "cn" -> "昨日"
    else -> "昨日"
}

/**
 * yourProgress and yourProgressDone are the in-progress and finished states of an update. No
 * progress value is read.
 */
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

    // Texts that callers use and that no earlier part of this object held.
    fun accessKeyErrorText(locale: String) = when(locale) {
        "en" -> "Incorrect access key"
        "cn" -> "访问密钥错误"
        else -> "访问密钥错误"
    }

    /**
     * A member named apply taking a String, so Strings.apply("en") resolves here. Strings.apply {
     * } with a lambda cannot match this signature and still reaches the standard scope function.
     */
    fun apply(locale: String) = when(locale) {
        "en" -> "Apply"
        "cn" -> "应用"
        else -> "应用"
    }

    /**
     * A feedback prompt separate from feedbackDesc2, with different wording.
     */
    fun askForFeedback(locale: String) = when(locale) {
        "en" -> "Tell us what went wrong so we can improve."
        "cn" -> "请告诉我们遇到的问题，帮助我们改进。"
        else -> "请告诉我们遇到的问题，帮助我们改进。"
    }

    /**
     * The URL and layer texts from here on are labels only. Nothing in this object reads, switches
     * or resolves addresses.
     */
    fun autoFillCurrent(locale: String) = when(locale) {
        "en" -> "Fill in current URLs"
        "cn" -> "填入当前地址"
        else -> "填入当前地址"
    }

    fun backendImageUrl(locale: String) = when(locale) {
        "en" -> "Backend image URL"
        "cn" -> "后端图片地址"
        else -> "后端图片地址"
    }

    /**
     * backendLayer2NotAvailable and keycloakLayer2NotAvailable are parallel messages for the two
     * services' second-layer addresses.
     */
    fun backendLayer2NotAvailable(locale: String) = when(locale) {
        "en" -> "Backend Layer 2 not available"
        "cn" -> "后端二级域名不可用"
        else -> "后端二级域名不可用"
    }

    fun backendLayer2Url(locale: String) = when(locale) {
        "en" -> "Backend Layer 2 URL"
        "cn" -> "后端二级域名地址"
        else -> "后端二级域名地址"
    }

    fun backendUrls(locale: String) = when(locale) {
        "en" -> "Backend URLs"
        "cn" -> "后端地址"
        else -> "后端地址"
    }

    /**
     * Takes a parameter named language instead of locale; matching is the same exact comparison.
     */
    fun benefitProgressDesc(language: String) = when(language) {
        "en" -> "Unlock more benefits as your tier rises."
        "cn" -> "等级越高，解锁的福利越多。"
        else -> "等级越高，解锁的福利越多。"
    }

    fun benefitProgressTitle(language: String) = when(language) {
        "en" -> "Benefit Progress"
        "cn" -> "福利进度"
        else -> "福利进度"
    }

    fun benefitsCategory(language: String) = when(language) {
        "en" -> "Benefits"
        "cn" -> "福利"
        else -> "福利"
    }

    fun benefitsItemDesc(language: String) = when(language) {
        "en" -> "Each tier comes with its own set of rewards."
        "cn" -> "每个等级都有专属奖励。"
        else -> "每个等级都有专属奖励。"
    }

    fun benefitsItemTitle(language: String) = when(language) {
        "en" -> "Tier Benefits"
        "cn" -> "等级福利"
        else -> "等级福利"
    }

    fun bothToLayer2(locale: String) = when(locale) {
        "en" -> "Switch Both to Layer 2"
        "cn" -> "全部切换到二级域名"
        else -> "全部切换到二级域名"
    }

    /**
     * An upper-case name like BTN_RESOLVE_ALL is still an ordinary member function called with a
     * locale.
     */
    fun BTN_RESOLVE_ALL(locale: String) = when(locale) {
        "en" -> "Resolve All"
        "cn" -> "全部解析"
        else -> "全部解析"
    }

    fun bulkControls(locale: String) = when(locale) {
        "en" -> "Bulk Controls"
        "cn" -> "批量操作"
        else -> "批量操作"
    }

    /**
     * Returns the same pair as cancel.
     */
    fun cancelButton(locale: String) = when(locale) {
        "en" -> "Cancel"
        "cn" -> "取消"
        else -> "取消"
    }

    fun cancelPayment(locale: String) = when(locale) {
        "en" -> "Cancel Payment"
        "cn" -> "取消支付"
        else -> "取消支付"
    }

    fun cancelTicket(locale: String) = when(locale) {
        "en" -> "Cancel Ticket"
        "cn" -> "取消工单"
        else -> "取消工单"
    }

    /**
     * checkInternetAndRetry and noInternetConnection are separate connectivity messages.
     */
    fun checkInternetAndRetry(locale: String) = when(locale) {
        "en" -> "Please check your internet connection and try again."
        "cn" -> "请检查网络连接后重试。"
        else -> "请检查网络连接后重试。"
    }

    fun checkReferralProgram(locale: String) = when(locale) {
        "en" -> "Check Referral Program"
        "cn" -> "查看邀请计划"
        else -> "查看邀请计划"
    }

    fun clearCachedPreferences(locale: String) = when(locale) {
        "en" -> "Clear Cached Preferences"
        "cn" -> "清除缓存偏好"
        else -> "清除缓存偏好"
    }

    fun clearPreferences(locale: String) = when(locale) {
        "en" -> "Clear Preferences"
        "cn" -> "清除偏好"
        else -> "清除偏好"
    }

    fun clearUrls(locale: String) = when(locale) {
        "en" -> "Clear URLs"
        "cn" -> "清除地址"
        else -> "清除地址"
    }

    fun continueDownload(locale: String) = when(locale) {
        "en" -> "Continue Download"
        "cn" -> "继续下载"
        else -> "继续下载"
    }

    /**
     * Asks for a restart in its own text; restartApp further down labels that action.
     */
    fun couldNotResolve(locale: String) = when(locale) {
        "en" -> "Could not resolve the server addresses. Please restart the app."
        "cn" -> "无法解析服务器地址，请重启应用。"
        else -> "无法解析服务器地址，请重启应用。"
    }

    /**
     * Returns the same pair as creditPoint.
     */
    fun creditPoints(locale: String) = when(locale) {
        "en" -> "Credit Points"
        "cn" -> "积分"
        else -> "积分"
    }

    fun currentPlanTitle(locale: String) = when(locale) {
        "en" -> "Current Plan"
        "cn" -> "当前套餐"
        else -> "当前套餐"
    }

    fun currentUrlsStatus(locale: String) = when(locale) {
        "en" -> "Current URLs"
        "cn" -> "当前地址"
        else -> "当前地址"
    }

    fun customUrlsActive(locale: String) = when(locale) {
        "en" -> "Custom URLs active"
        "cn" -> "自定义地址已启用"
        else -> "自定义地址已启用"
    }

    fun devConfigDescription(locale: String) = when(locale) {
        "en" -> "Use the development configuration for testing."
        "cn" -> "使用开发配置进行测试。"
        else -> "使用开发配置进行测试。"
    }

    /**
     * The same request as enterAccessKeyPrompt in different words; no key is checked.
     */
    fun developerMode8(locale: String) = when(locale) {
        "en" -> "Enter the access key to continue"
        "cn" -> "请输入访问密钥以继续"
        else -> "请输入访问密钥以继续"
    }

    fun devLabel(locale: String) = when(locale) {
        "en" -> "Dev"
        "cn" -> "开发"
        else -> "开发"
    }

    fun didYouExplore(locale: String) = when(locale) {
        "en" -> "Have you explored everything your trial offers?"
        "cn" -> "您体验过试用期的全部功能了吗？"
        else -> "您体验过试用期的全部功能了吗？"
    }

    fun downloadCompleteTitle(locale: String) = when(locale) {
        "en" -> "Download Complete"
        "cn" -> "下载完成"
        else -> "下载完成"
    }

    fun downloadedText(locale: String) = when(locale) {
        "en" -> "Downloaded"
        "cn" -> "已下载"
        else -> "已下载"
    }

    /**
     * DownloadingText and downloadingText differ only in the case of their first letter. Both
     * exist side by side and return identical texts.
     */
    fun DownloadingText(locale: String) = when(locale) {
        "en" -> "Downloading..."
        "cn" -> "正在下载..."
        else -> "正在下载..."
    }

    fun downloadingText(locale: String) = when(locale) {
        "en" -> "Downloading..."
        "cn" -> "正在下载..."
        else -> "正在下载..."
    }

    fun earnPoints(locale: String) = when(locale) {
        "en" -> "Earn Points"
        "cn" -> "赚取积分"
        else -> "赚取积分"
    }

    fun editConfigJsonHint(locale: String) = when(locale) {
        "en" -> "Enter the configuration JSON"
        "cn" -> "请输入配置 JSON"
        else -> "请输入配置 JSON"
    }

    fun emptyTicketTitle(locale: String) = when(locale) {
        "en" -> "No tickets yet"
        "cn" -> "暂无工单"
        else -> "暂无工单"
    }

    /**
     * Shares the Chinese 兑换 with redeem.
     */
    fun exchange(locale: String) = when(locale) {
        "en" -> "Exchange"
        "cn" -> "兑换"
        else -> "兑换"
    }

    fun extractingBothServices(locale: String) = when(locale) {
        "en" -> "Extracting both services..."
        "cn" -> "正在提取两个服务..."
        else -> "正在提取两个服务..."
    }

    fun extractLayer2Messages(locale: String) = when(locale) {
        "en" -> "Extract Layer 2 Messages"
        "cn" -> "提取二级域名信息"
        else -> "提取二级域名信息"
    }

    fun fallbackUrls(locale: String) = when(locale) {
        "en" -> "Fallback URLs"
        "cn" -> "备用地址"
        else -> "备用地址"
    }

    /**
     * fanClubInviteEarnTier and fanClubPaymentTier name the two ways tiers are earned.
     */
    fun fanClubInviteEarnTier(locale: String) = when(locale) {
        "en" -> "Invite & Earn Tier"
        "cn" -> "邀请赚取等级"
        else -> "邀请赚取等级"
    }

    fun fanClubPaymentTier(locale: String) = when(locale) {
        "en" -> "Payment Tier"
        "cn" -> "付费等级"
        else -> "付费等级"
    }

    /**
     * The feature1 to feature4 pairs are title and subtitle texts for four plan features, numbered
     * only by name.
     */
    fun feature1Subtitle(locale: String) = when(locale) {
        "en" -> "Connect to every server location"
        "cn" -> "连接所有服务器节点"
        else -> "连接所有服务器节点"
    }

    fun feature1Title(locale: String) = when(locale) {
        "en" -> "All Locations"
        "cn" -> "全部节点"
        else -> "全部节点"
    }

    fun feature2Subtitle(locale: String) = when(locale) {
        "en" -> "Stream and browse at full speed"
        "cn" -> "全速观看视频与浏览网页"
        else -> "全速观看视频与浏览网页"
    }

    fun feature2Title(locale: String) = when(locale) {
        "en" -> "High Speed"
        "cn" -> "高速连接"
        else -> "高速连接"
    }

    fun feature3Subtitle(locale: String) = when(locale) {
        "en" -> "Use your account on several devices"
        "cn" -> "多台设备同时使用"
        else -> "多台设备同时使用"
    }

    fun feature3Title(locale: String) = when(locale) {
        "en" -> "Multiple Devices"
        "cn" -> "多设备"
        else -> "多设备"
    }

    fun feature4Subtitle(locale: String) = when(locale) {
        "en" -> "Get help from our support team first"
        "cn" -> "优先获得客服支持"
        else -> "优先获得客服支持"
    }

    fun feature4Title(locale: String) = when(locale) {
        "en" -> "Priority Support"
        "cn" -> "优先支持"
        else -> "优先支持"
    }

    fun feedbackTitle(locale: String) = when(locale) {
        "en" -> "Feedback"
        "cn" -> "反馈"
        else -> "反馈"
    }

    fun fromSource(locale: String) = when(locale) {
        "en" -> "From: "
        "cn" -> "来源："
        else -> "来源："
    }

    /**
     * Takes language like the benefit members. The name mentions URLs, while both texts say get or
     * claim all.
     */
    fun getAllURLs(language: String) = when(language) {
        "en" -> "Get All"
        "cn" -> "全部领取"
        else -> "全部领取"
    }

    fun goPremium(locale: String) = when(locale) {
        "en" -> "Go Premium"
        "cn" -> "升级会员"
        else -> "升级会员"
    }

    fun hello(locale: String) = when(locale) {
        "en" -> "Hello"
        "cn" -> "你好"
        else -> "你好"
    }

    fun help(locale: String) = when(locale) {
        "en" -> "Help"
        "cn" -> "帮助"
        else -> "帮助"
    }

    /**
     * Returns the same support address in every branch, so the locale argument has no effect.
     */
    fun helpCentre60(locale: String) = when(locale) {
        "en" -> "service@helpdesk.example"
        "cn" -> "service@helpdesk.example"
        else -> "service@helpdesk.example"
    }

    fun helpCentre62(locale: String) = when(locale) {
        "en" -> "Check the replies to your tickets"
        "cn" -> "查看工单回复"
        else -> "查看工单回复"
    }

    /**
     * helpCentre64 and helpCentre65 are two-line status labels split with \n, the sent states of
     * helpCentre3 and helpCentre4.
     */
    fun helpCentre64(locale: String) = when(locale) {
        "en" -> "Message\nSent"
        "cn" -> "消息\n已发送"
        else -> "消息\n已发送"
    }

    fun helpCentre65(locale: String) = when(locale) {
        "en" -> "Email\nSent"
        "cn" -> "邮件\n已发送"
        else -> "邮件\n已发送"
    }

    /**
     * hideSavedPreferences and showSavedPreferences toggle the same section; savedPreferences is
     * its heading.
     */
    fun hideSavedPreferences(locale: String) = when(locale) {
        "en" -> "Hide Saved Preferences"
        "cn" -> "隐藏已保存偏好"
        else -> "隐藏已保存偏好"
    }

    fun homeConfig(locale: String) = when(locale) {
        "en" -> "Home Config"
        "cn" -> "首页配置"
        else -> "首页配置"
    }

    fun individualServiceControls(locale: String) = when(locale) {
        "en" -> "Individual Service Controls"
        "cn" -> "单项服务控制"
        else -> "单项服务控制"
    }

    /**
     * installUpdate and installNow differ in English ("Install Update" versus "Install Now").
     */
    fun installUpdate(locale: String) = when(locale) {
        "en" -> "Install Update"
        "cn" -> "安装更新"
        else -> "安装更新"
    }

    fun keycloakImageUrl(locale: String) = when(locale) {
        "en" -> "Keycloak image URL"
        "cn" -> "Keycloak 图片地址"
        else -> "Keycloak 图片地址"
    }

    fun keycloakLayer2NotAvailable(locale: String) = when(locale) {
        "en" -> "Keycloak Layer 2 not available"
        "cn" -> "Keycloak 二级域名不可用"
        else -> "Keycloak 二级域名不可用"
    }

    fun keycloakLayer2Url(locale: String) = when(locale) {
        "en" -> "Keycloak Layer 2 URL"
        "cn" -> "Keycloak 二级域名地址"
        else -> "Keycloak 二级域名地址"
    }

    fun keycloakUrls(locale: String) = when(locale) {
        "en" -> "Keycloak URLs"
        "cn" -> "Keycloak 地址"
        else -> "Keycloak 地址"
    }

    /**
     * layer1 and layer2 name the two address layers used by the switch* labels further down.
     */
    fun layer1(locale: String) = when(locale) {
        "en" -> "Layer 1"
        "cn" -> "一级域名"
        else -> "一级域名"
    }

    fun layer2(locale: String) = when(locale) {
        "en" -> "Layer 2"
        "cn" -> "二级域名"
        else -> "二级域名"
    }

    fun layer2Controls(locale: String) = when(locale) {
        "en" -> "Layer 2 Controls"
        "cn" -> "二级域名控制"
        else -> "二级域名控制"
    }

    fun layer2UrlsAvailable(locale: String) = when(locale) {
        "en" -> "Layer 2 URLs available"
        "cn" -> "二级域名地址可用"
        else -> "二级域名地址可用"
    }

    fun loadingConfiguration(locale: String) = when(locale) {
        "en" -> "Loading configuration..."
        "cn" -> "正在加载配置..."
        else -> "正在加载配置..."
    }

    /**
     * Ends with a colon in both languages, ready for a version string to follow.
     */
    fun localVersionText(locale: String) = when(locale) {
        "en" -> "Current version:"
        "cn" -> "当前版本："
        else -> "当前版本："
    }

    /**
     * month and months differ in English (lower-case singular versus "Months") and in Chinese (月
     * versus 个月).
     */
    fun month(locale: String) = when(locale) {
        "en" -> "month"
        "cn" -> "月"
        else -> "月"
    }

    fun months(locale: String) = when(locale) {
        "en" -> "Months"
        "cn" -> "个月"
        else -> "个月"
    }

    fun myAccount(locale: String) = when(locale) {
        "en" -> "My Account"
        "cn" -> "我的账户"
        else -> "我的账户"
    }

    fun nodeDetails(locale: String) = when(locale) {
        "en" -> "Node Details"
        "cn" -> "节点详情"
        else -> "节点详情"
    }

    fun noInternetConnection(locale: String) = when(locale) {
        "en" -> "No Internet Connection"
        "cn" -> "无网络连接"
        else -> "无网络连接"
    }

    fun noMore(locale: String) = when(locale) {
        "en" -> "No more"
        "cn" -> "没有更多了"
        else -> "没有更多了"
    }

    fun noPostersAvailable(locale: String) = when(locale) {
        "en" -> "No posters available"
        "cn" -> "暂无海报"
        else -> "暂无海报"
    }

    /**
     * A one-tap upgrade label; goPremium and upgradeNow are other upgrade texts.
     */
    fun oneKeyUpgrade(locale: String) = when(locale) {
        "en" -> "One-Tap Upgrade"
        "cn" -> "一键升级"
        else -> "一键升级"
    }

    fun onUpdateButtonText(locale: String) = when(locale) {
        "en" -> "Updating"
        "cn" -> "正在更新"
        else -> "正在更新"
    }

    /**
     * Returns the same pair as confirm.
     */
    fun passKeyConfirm(locale: String) = when(locale) {
        "en" -> "Confirm"
        "cn" -> "确认"
        else -> "确认"
    }

    fun paymentDesc2(locale: String) = when(locale) {
        "en" -> "Choose a payment method"
        "cn" -> "请选择支付方式"
        else -> "请选择支付方式"
    }

    /**
     * paymentDialog1 to paymentDialog4 are failure text, success text, retry button and done
     * button, numbered by name only.
     */
    fun paymentDialog1(locale: String) = when(locale) {
        "en" -> "Your payment was not completed. Please try again."
        "cn" -> "您的支付未完成，请重试。"
        else -> "您的支付未完成，请重试。"
    }

    fun paymentDialog2(locale: String) = when(locale) {
        "en" -> "Your payment was received. Enjoy your plan!"
        "cn" -> "支付成功，尽情享受您的套餐吧！"
        else -> "支付成功，尽情享受您的套餐吧！"
    }

    fun paymentDialog3(locale: String) = when(locale) {
        "en" -> "Try Again"
        "cn" -> "重试"
        else -> "重试"
    }

    fun paymentDialog4(locale: String) = when(locale) {
        "en" -> "Done"
        "cn" -> "完成"
        else -> "完成"
    }

    fun paymentInProgress(locale: String) = when(locale) {
        "en" -> "Payment in Progress"
        "cn" -> "支付处理中"
        else -> "支付处理中"
    }

    /**
     * Says the screen updates by itself; that update is driven elsewhere, not by this text.
     */
    fun paymentLoadingDesc(locale: String) = when(locale) {
        "en" -> "Please finish the payment in the opened page. This screen updates once it is done."
        "cn" -> "请在打开的页面中完成支付，完成后此页面会自动更新。"
        else -> "请在打开的页面中完成支付，完成后此页面会自动更新。"
    }

    fun paymentSuccessful(locale: String) = when(locale) {
        "en" -> "Payment Successful"
        "cn" -> "支付成功"
        else -> "支付成功"
    }

    fun paymentUnsuccessful(locale: String) = when(locale) {
        "en" -> "Payment Unsuccessful"
        "cn" -> "支付失败"
        else -> "支付失败"
    }

    /**
     * An upper-case first letter in the name, with a language parameter; matching is the same as
     * elsewhere.
     */
    fun Perks(language: String) = when(language) {
        "en" -> "Perks"
        "cn" -> "专属福利"
        else -> "专属福利"
    }

    fun pleaseWait(locale: String) = when(locale) {
        "en" -> "Please wait..."
        "cn" -> "请稍候..."
        else -> "请稍候..."
    }

    fun preparingDownloadText(locale: String) = when(locale) {
        "en" -> "Preparing download..."
        "cn" -> "正在准备下载..."
        else -> "正在准备下载..."
    }

    fun productionMode(locale: String) = when(locale) {
        "en" -> "Production Mode"
        "cn" -> "生产模式"
        else -> "生产模式"
    }

    /**
     * Upper snake case like BTN_RESOLVE_ALL; an ordinary member function.
     */
    fun PROGRESS_RESOLVING(locale: String) = when(locale) {
        "en" -> "Resolving..."
        "cn" -> "正在解析..."
        else -> "正在解析..."
    }

    /**
     * recommendedPlan1 to recommendedPlan3 are feature lines, and recommendedPlan4 and
     * recommendedPlan5 are buttons. recommendedPlan4 equals subscribeNow.
     */
    fun recommendedPlan1(locale: String) = when(locale) {
        "en" -> "All server locations"
        "cn" -> "全部服务器节点"
        else -> "全部服务器节点"
    }

    fun recommendedPlan2(locale: String) = when(locale) {
        "en" -> "Highest connection speed"
        "cn" -> "最高连接速度"
        else -> "最高连接速度"
    }

    fun recommendedPlan3(locale: String) = when(locale) {
        "en" -> "More devices at once"
        "cn" -> "更多设备同时在线"
        else -> "更多设备同时在线"
    }

    fun recommendedPlan4(locale: String) = when(locale) {
        "en" -> "Subscribe Now"
        "cn" -> "立即订阅"
        else -> "立即订阅"
    }

    fun recommendedPlan5(locale: String) = when(locale) {
        "en" -> "View other plans"
        "cn" -> "查看其他套餐"
        else -> "查看其他套餐"
    }

    fun redeemPoints(locale: String) = when(locale) {
        "en" -> "Redeem Points"
        "cn" -> "兑换积分"
        else -> "兑换积分"
    }

    /**
     * redemptionFailed and redemptionSuccessful are a result pair, separate from
     * redeemCreditPlanFail.
     */
    fun redemptionFailed(locale: String) = when(locale) {
        "en" -> "Redemption Failed"
        "cn" -> "兑换失败"
        else -> "兑换失败"
    }

    fun redemptionSuccessful(locale: String) = when(locale) {
        "en" -> "Redemption Successful"
        "cn" -> "兑换成功"
        else -> "兑换成功"
    }

    fun refereeList(locale: String) = when(locale) {
        "en" -> "Referee List"
        "cn" -> "受邀人列表"
        else -> "受邀人列表"
    }

    /**
     * Takes currentLanguageCode as the parameter name; matching is unchanged.
     */
    fun referFriendEarnXP(currentLanguageCode: String) = when(currentLanguageCode) {
        "en" -> "Refer a friend, earn XP"
        "cn" -> "邀请好友，赚取经验值"
        else -> "邀请好友，赚取经验值"
    }

    fun referral1(locale: String) = when(locale) {
        "en" -> "No referrals yet"
        "cn" -> "暂无邀请记录"
        else -> "暂无邀请记录"
    }

    fun referredOn(locale: String) = when(locale) {
        "en" -> "Referred on"
        "cn" -> "邀请时间"
        else -> "邀请时间"
    }

    /**
     * Describes what clearCachedPreferences does; nothing is removed here.
     */
    fun removePreferredKeysFromCache(locale: String) = when(locale) {
        "en" -> "Removes the preferred URL keys saved in the cache."
        "cn" -> "删除缓存中保存的首选地址。"
        else -> "删除缓存中保存的首选地址。"
    }

    fun resolveBackupDomains(locale: String) = when(locale) {
        "en" -> "Resolve Backup Domains"
        "cn" -> "解析备用域名"
        else -> "解析备用域名"
    }

    fun resolvedBackendUrls(locale: String) = when(locale) {
        "en" -> "Resolved Backend URLs"
        "cn" -> "已解析的后端地址"
        else -> "已解析的后端地址"
    }

    fun resolvedKeycloakUrls(locale: String) = when(locale) {
        "en" -> "Resolved Keycloak URLs"
        "cn" -> "已解析的 Keycloak 地址"
        else -> "已解析的 Keycloak 地址"
    }

    fun resolvingDomains(locale: String) = when(locale) {
        "en" -> "Resolving domains..."
        "cn" -> "正在解析域名..."
        else -> "正在解析域名..."
    }

    fun restartApp(locale: String) = when(locale) {
        "en" -> "Restart App"
        "cn" -> "重启应用"
        else -> "重启应用"
    }

    fun resumePrompt(locale: String) = when(locale) {
        "en" -> "Resume Download"
        "cn" -> "恢复下载"
        else -> "恢复下载"
    }

    /**
     * English "Save" as in a discount, so the Chinese is 节省 rather than save's 保存. Pick save or
     * save2 by meaning.
     */
    fun save2(locale: String) = when(locale) {
        "en" -> "Save"
        "cn" -> "节省"
        else -> "节省"
    }

    fun savedPreferences(locale: String) = when(locale) {
        "en" -> "Saved Preferences"
        "cn" -> "已保存偏好"
        else -> "已保存偏好"
    }

    fun searchServerLocation(locale: String) = when(locale) {
        "en" -> "Search server location"
        "cn" -> "搜索服务器位置"
        else -> "搜索服务器位置"
    }

    fun setBackend(locale: String) = when(locale) {
        "en" -> "Set Backend"
        "cn" -> "设置后端"
        else -> "设置后端"
    }

    fun setKeycloak(locale: String) = when(locale) {
        "en" -> "Set Keycloak"
        "cn" -> "设置 Keycloak"
        else -> "设置 Keycloak"
    }

    fun showSavedPreferences(locale: String) = when(locale) {
        "en" -> "Show Saved Preferences"
        "cn" -> "显示已保存偏好"
        else -> "显示已保存偏好"
    }

    fun somethingWentWrong(locale: String) = when(locale) {
        "en" -> "Something went wrong"
        "cn" -> "出了点问题"
        else -> "出了点问题"
    }

    fun splitTunnel(locale: String) = when(locale) {
        "en" -> "Split Tunnel"
        "cn" -> "分流"
        else -> "分流"
    }

    fun startDownloadButton(locale: String) = when(locale) {
        "en" -> "Start Download"
        "cn" -> "开始下载"
        else -> "开始下载"
    }

    fun subscribeNow(locale: String) = when(locale) {
        "en" -> "Subscribe Now"
        "cn" -> "立即订阅"
        else -> "立即订阅"
    }

    /**
     * subscriptionEnd6 and subscriptionEnd7 are ordered differently per language so that 6
     * followed by 7 reads naturally in both. English gives " Upgrade to SVIP to lift the limit
     * now."; Chinese gives "，升级即可立即解除限制：升级SVIP".
     */
    fun subscriptionEnd6(locale: String) = when(locale) {
        "en" -> " Upgrade to SVIP"
        "cn" -> "，升级即可立即解除限制："
        else -> "，升级即可立即解除限制："
    }

    fun subscriptionEnd7(locale: String) = when(locale) {
        "en" -> " to lift the limit now."
        "cn" -> "升级SVIP"
        else -> "升级SVIP"
    }

    /**
     * SuddenTierDownTitle and SuddenTierDownDesc describe an immediate drop, in contrast to the
     * step-by-step drop in tierDownProgressDesc.
     */
    fun SuddenTierDownDesc(language: String) = when(language) {
        "en" -> "Your tier drops at once if your membership ends or your credits fall below the tier threshold."
        "cn" -> "会员到期或积分低于等级门槛时，等级会立即下降。"
        else -> "会员到期或积分低于等级门槛时，等级会立即下降。"
    }

    fun SuddenTierDownTitle(language: String) = when(language) {
        "en" -> "Sudden Tier Drop"
        "cn" -> "等级突降"
        else -> "等级突降"
    }

    /**
     * The four switch*ToLayer texts label one action per service and layer; no address changes
     * here.
     */
    fun switchBackendToLayer1(locale: String) = when(locale) {
        "en" -> "Switch Backend to Layer 1"
        "cn" -> "后端切换到一级域名"
        else -> "后端切换到一级域名"
    }

    fun switchBackendToLayer2(locale: String) = when(locale) {
        "en" -> "Switch Backend to Layer 2"
        "cn" -> "后端切换到二级域名"
        else -> "后端切换到二级域名"
    }

    fun switchKeycloakToLayer1(locale: String) = when(locale) {
        "en" -> "Switch Keycloak to Layer 1"
        "cn" -> "Keycloak 切换到一级域名"
        else -> "Keycloak 切换到一级域名"
    }

    fun switchKeycloakToLayer2(locale: String) = when(locale) {
        "en" -> "Switch Keycloak to Layer 2"
        "cn" -> "Keycloak 切换到二级域名"
        else -> "Keycloak 切换到二级域名"
    }

    /**
     * switchToAutomaticUrls, switchToDevelopmentMode and switchToProductionMode are labels only.
     */
    fun switchToAutomaticUrls(locale: String) = when(locale) {
        "en" -> "Switch to Automatic URLs"
        "cn" -> "切换到自动地址"
        else -> "切换到自动地址"
    }

    fun switchToDevelopmentMode(locale: String) = when(locale) {
        "en" -> "Switch to Development Mode"
        "cn" -> "切换到开发模式"
        else -> "切换到开发模式"
    }

    fun switchToProductionMode(locale: String) = when(locale) {
        "en" -> "Switch to Production Mode"
        "cn" -> "切换到生产模式"
        else -> "切换到生产模式"
    }

    fun technicalInfoHelp(locale: String) = when(locale) {
        "en" -> "This technical information helps our support team look into your issue."
        "cn" -> "这些技术信息可帮助客服排查您的问题。"
        else -> "这些技术信息可帮助客服排查您的问题。"
    }

    /**
     * The tier texts take language rather than locale. tierProgressTitle and tierProgressDesc
     * describe moving up.
     */
    fun tierDetail(language: String) = when(language) {
        "en" -> "Tier Details"
        "cn" -> "等级详情"
        else -> "等级详情"
    }

    fun tierDownProgressDesc(language: String) = when(language) {
        "en" -> "Your tier goes down step by step when you stay inactive."
        "cn" -> "长时间不活跃时，等级会逐步下降。"
        else -> "长时间不活跃时，等级会逐步下降。"
    }

    fun tierDownProgressTitle(language: String) = when(language) {
        "en" -> "Tier Drop"
        "cn" -> "等级下降"
        else -> "等级下降"
    }

    fun tierProgressDesc(language: String) = when(language) {
        "en" -> "Earn credits to move up to the next tier."
        "cn" -> "赚取积分即可升到下一等级。"
        else -> "赚取积分即可升到下一等级。"
    }

    fun tierProgressTitle(language: String) = when(language) {
        "en" -> "Tier Progress"
        "cn" -> "等级进度"
        else -> "等级进度"
    }

    /**
     * Returns the same pair as paymentFailedRetry and paymentDialog3.
     */
    fun tryAgain(locale: String) = when(locale) {
        "en" -> "Try Again"
        "cn" -> "重试"
        else -> "重试"
    }

    /**
     * updateButton, updateButtonText and updateNow2 differ only in wording. updateButtonText and
     * updateNow2 are identical.
     */
    fun updateButton(locale: String) = when(locale) {
        "en" -> "Update"
        "cn" -> "更新"
        else -> "更新"
    }

    fun updateButtonText(locale: String) = when(locale) {
        "en" -> "Update Now"
        "cn" -> "立即更新"
        else -> "立即更新"
    }

    fun updateLater(locale: String) = when(locale) {
        "en" -> "Update Later"
        "cn" -> "稍后更新"
        else -> "稍后更新"
    }

    fun updateNow2(locale: String) = when(locale) {
        "en" -> "Update Now"
        "cn" -> "立即更新"
        else -> "立即更新"
    }

    fun useDevUrls(locale: String) = when(locale) {
        "en" -> "Use Dev URLs"
        "cn" -> "使用开发地址"
        else -> "使用开发地址"
    }

    /**
     * The Chinese says view all announcements, like the English.
     */
    fun viewAllAnouncement(locale: String) = when(locale) {
        "en" -> "View All Announcements"
        "cn" -> "查看全部公告"
        else -> "查看全部公告"
    }

    /**
     * An upper-case start in the name; an ordinary member function.
     */
    fun VPNHistory(locale: String) = when(locale) {
        "en" -> "VPN History"
        "cn" -> "VPN 记录"
        else -> "VPN 记录"
    }

    fun yourUsage(locale: String) = when(locale) {
        "en" -> "Your Usage"
        "cn" -> "您的用量"
        else -> "您的用量"
    }

    /** A locale code, not a text: it makes getFontForLocale pick the non-English family. */
    val bengali = "bn"

    /**
     * Takes the count first and the language second. The Chinese needs braces because 积分 would
     * otherwise join the variable name: credits(50, "cn") gives "50积分" and credits(50, "en") gives
     * "50 Credits".
     */
    fun credits(credits: Int, language: String) = when(language) {
        "en" -> "$credits Credits"
        "cn" -> "${credits}积分"
        else -> "${credits}积分"
    }

    /**
     * serviceName is inserted unchanged in both languages, so a name in one language shows as is
     * in the other.
     */
    fun downloadingImage(locale: String, serviceName: String) = when(locale) {
        "en" -> "Downloading $serviceName image..."
        "cn" -> "正在下载 $serviceName 图片..."
        else -> "正在下载 $serviceName 图片..."
    }

    /**
     * Both serviceName and fileName are inserted as given. The English says Downloads and the
     * Chinese 下载目录, but nothing here checks where the file went.
     */
    fun downloadSuccess(locale: String, serviceName: String, fileName: String) = when(locale) {
        "en" -> "$serviceName image saved to Downloads: $fileName"
        "cn" -> "$serviceName 图片已保存到下载目录：$fileName"
        else -> "$serviceName 图片已保存到下载目录：$fileName"
    }

    /**
     * error is appended after the colon as is, so its text stays in whatever language the caller
     * passes.
     */
    fun downloadFailed(locale: String, serviceName: String, error: String) = when(locale) {
        "en" -> "Failed to download $serviceName image: $error"
        "cn" -> "$serviceName 图片下载失败：$error"
        else -> "$serviceName 图片下载失败：$error"
    }

    /**
     * duration is nullable, and a null prints as "null", so durationText(null, "en") gives "All
     * SVIP benefits for null months". The Chinese braces keep 个月 out of the variable name.
     */
    fun durationText(duration: Int?, locale: String) = when(locale) {
        "en" -> "All SVIP benefits for $duration months"
        "cn" -> "${duration}个月尊享全部SVIP权益"
        else -> "${duration}个月尊享全部SVIP权益"
    }

    /**
     * [text] is the English label ("Edit", "Connect", "No Plan"); other locales get its Chinese
     * counterpart, and an unknown label is returned as it is. [variant] does not change the text.
     */
    fun getServerText(locale: String, text: String, variant: Int) = when(locale) {
        "en" -> text
        else -> when (text) {
            "Edit" -> "编辑"
            "Connect" -> "连接"
            "No Plan" -> "无套餐"
            else -> text
        }
    }

    /**
     * message is appended after a colon, ASCII in English and full-width in Chinese.
     * vpnStatusPrefix gives the word without a colon.
     */
    fun statusMessage(locale: String, message: String) = when(locale) {
        "en" -> "Status: $message"
        "cn" -> "状态：$message"
        else -> "状态：$message"
    }

    /**
     * A null daysRemaining is replaced by 0 through the elvis operator before it is inserted. So
     * trialEndsIn("en", null) gives "Your free trial ends in 0 days" and trialEndsIn("cn", 3)
     * gives "免费试用将在3天后结束".
     */
    fun trialEndsIn(locale: String, daysRemaining: Int?) = when(locale) {
        "en" -> "Your free trial ends in ${daysRemaining ?: 0} days"
        "cn" -> "免费试用将在${daysRemaining ?: 0}天后结束"
        else -> "免费试用将在${daysRemaining ?: 0}天后结束"
    }
}
