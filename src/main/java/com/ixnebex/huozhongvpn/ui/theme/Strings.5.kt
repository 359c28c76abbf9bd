package com.ixnebex.huozhongvpn.ui.theme

// Localized text getters: each takes a locale and returns the text for it.
object Strings {
    // HelpCenter
    fun helpCentreDesc(locale: String) = if (locale.equals("en")) "Need professional help? Click here." else "需要专家帮助吗？请点击此处。"
    /**
     * Every getter compares the locale to "en" with a case-sensitive equals. "EN", "en-US", an
     * empty string or any other value gets the Chinese text.
     */
    fun helpCentreButton(locale: String) = if (locale.equals("en")) "Contact Now" else "立即联系"
    /**
     * The "\n" splits the label over two lines in both languages.
     */
    fun helpCentre4(locale: String) = if (locale.equals("en")) "Send Us\nAn Email" else "给我们\n发送邮件"
    fun helpCentre5(locale: String) = if (locale.equals("en")) "View Tickets" else "查看工单列表"
    fun helpCentre6(locale: String) = if (locale.equals("en")) "Create A Ticket" else "创建工单"
    fun helpCentre7(locale: String) = if (locale.equals("en")) "Copy Email" else "复制地址"
    fun helpCentre8(locale: String) = if (locale.equals("en")) "Search questions" else "搜索问题"
    fun helpCentre9(locale: String) = if (locale.equals("en")) "No Ticket Found" else "未找到工单"

    fun huoAI(locale: String) = if (locale.equals("en")) "HUO AI" else "小火 AI"
    fun huoZhongCS(locale: String) = if (locale.equals("en")) "HZ Customer Service" else "火种客服"
    fun huoZhongCSHuman(locale: String) = if (locale.equals("en")) "Professional Customer Service" else "专家客服"
    fun humanAgentJoined(locale: String) = if (locale.equals("en")) "Has joined the chat to assist you." else "已加入聊天室为您服务。"
    fun humanAgentLili(locale: String) = if (locale.equals("en")) "Lili" else "莉莉"
    fun humanAgentNotSupportedInAiChat(locale: String) = if (locale.equals("en")) "Human agent is not supported in AI chat." else "AI聊天不支持转接人工客服。"
    fun humanAgentWaitingMessage1(locale: String) = if (locale.equals("en")) "Please take note that you are no longer able to return to AI for current ticket." else "请注意，当前工单已转由专家客服处理，您将无法再通过AI继续获得协助。"
    fun humanAgentWaitingMessage2(locale: String) = if (locale.equals("en")) "Kindly wait for a moment (1-8 hours), our CS Specialist will assist you ASAP. Thank you for your patience." else "请耐心等待一段时间（大约1-8小时），我们的客服专员即将接入为您服务。感谢您的耐心等待。"
    fun home(locale: String) = if (locale.equals("en")) "Home" else "主页"
    fun hour(locale: String) = if (locale.equals("en")) "hour" else "小时"
    /**
     * Only the English title has a line break; the Chinese title stays on one line.
     */
    fun linkEmailTitle(locale: String) = if (locale.equals("en")) "Secure Your Account\nwith Email" else "通过电子邮件保护您的帐户"
    /**
     * Ends with a space so linkEmailDesc2 can follow directly, e.g. "Link your email to earn " +
     * "30 credit points.". The 30 here is display text only.
     */
    fun linkEmailDesc1(locale: String) = if (locale.equals("en")) "Link your email to earn " else "绑定您的邮箱，即可赚取 "
    fun linkEmailDesc2(locale: String) = if (locale.equals("en")) "30 credit points." else "30积分。"
    fun linkEmailPlaceholder(locale: String) = if (locale.equals("en")) "Email Address" else "邮箱"
    fun linkEmailButton(locale: String) = if (locale.equals("en")) "Add My Email" else "添加我的邮箱"

    fun linkEmailSuccessTitle1(locale: String) = if (locale.equals("en")) "Email Binding Complete!" else "邮箱绑定完成！"
    fun linkEmailSuccessTitle2(locale: String) = if (locale.equals("en")) "Email Changed Successfully!" else "邮箱更新成功！"
    /**
     * Ends with a trailing space, so another piece of text is expected to follow.
     */
    fun linkEmailSuccessContent1(locale: String) = if (locale.equals("en")) "Thanks for binding your email! You’ve earned " else "感谢您绑定了您的邮箱！您以获得 "
    /**
     * The English text starts with a space but the Chinese text does not, so joining it to earlier
     * text spaces the two languages differently.
     */
    fun linkEmailSuccessContent3(locale: String) = if (locale.equals("en")) " Your email has been updated. The new email will be used for account notifications and security purposes." else "您的邮箱地址已成功更改，新邮箱将用于接受账户通知，保障账户安全。"
    fun linkEmailSuccessButton1(locale: String) = if (locale.equals("en")) "Redeem VIP" else "兑换会员"
    fun linkEmailSuccessButton2(locale: String) = if (locale.equals("en")) "Got It" else "好的"


    fun leaderboard(locale: String) = if (locale.equals("en")) "Leaderboard" else "邀请排行榜"
    fun inviteToEarnMembership(locale: String) = if (locale.equals("en")) "Invite to Earn Membership" else "邀请赚会员"
    /**
     * Same English as leaderboard(), but the Chinese is shorter.
     */
    fun leaderboardTitle(locale: String) = if (locale.equals("en")) "Leaderboard" else "排行榜"
    fun leaderboardRuleTitle(locale: String) = if (locale.equals("en")) "Leaderboard Rules" else "排行榜规则"
    /**
     * Raw strings keep their line breaks and leading spaces as written, and trimIndent is not
     * applied. That is why the continuation lines start at column 0: any indentation would appear
     * in the rule text.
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
    fun invitedUserCount(locale: String) = if (locale.equals("en")) "Invited user count" else "邀请人数"

    fun linkToEarnRewards(locale: String) = if (locale.equals("en")) "Link to Earn Rewards" else "绑定有礼"

    /**
     * Same English as home(), but the Chinese differs ("首页" versus "主页"), so the two are not
     * interchangeable.
     */
    fun homeNavBar(locale: String) = if (locale.equals("en")) "Home" else "首页"

    fun incompatibleNodeTitle(locale: String) = if (locale.equals("en")) "Incompatible Node" else "不兼容节点"
    fun incompatibleNodeContent(locale: String) = if (locale.equals("en")) "This node isn't optimized for your plan. Use a premium node for smoother performance" else "此节点未针对您的套餐进行优化。请使用会员节点以获得更流畅的性能。"
    fun incompatibleNodeButton(locale: String) = if (locale.equals("en")) "Switch to Premium Node" else "切换会员节点"
    
    fun hide(locale: String) = if (locale.equals("en")) "Hide" else "隐藏"

    fun imageCopied(locale: String) = if (locale.equals("en")) "Image copied" else "图片已复制"
    fun imageGenerationNotSupportedInChat(locale: String) = if (locale.equals("en")) "Image generation is not supported in this chat." else "此对话不支持图像生成。"

    fun incorrectAccessKey(locale: String) = if (locale.equals("en")) "Incorrect access key" else "访问密钥错误"
    fun incorrectPasswordError(locale: String) = if (locale.equals("en")) "Incorrect password. Try again or use Forget Password" else "密码错误。请重试或使用“忘记密码”"
    /**
     * Only "en" gets English here. The "cn" test returns the same text as the final else, so "cn"
     * and every other value show the Chinese line.
     */
    fun initiatingPayment(locale: String) = if (locale.equals("cn")) "加载中..." else if (locale.equals("en")) "Loading..." else "加载中..."
    fun installNow(locale: String) = if (locale.equals("en")) "Install Now" else "立即安装"
    fun internetSpeed(locale: String) = if (locale.equals("en")) "Internet Speed" else "网络速度"
    fun invalidCredentials(locale: String) = if (locale.equals("en")) "Invalid username or password" else "用户名或密码错误"
    fun invalidEmail(locale: String) = if (locale.equals("en")) "Please enter a valid email address." else "请输入有效的邮箱地址。"
    fun invalidEmailFormat(locale: String) = if (locale.equals("en")) "Please try again and enter a valid email address." else "请重试，并输入有效的邮箱地址。"
    fun invalidRegistrationData(locale: String) = if (locale.equals("en")) "Invalid registration data. Please check your input." else "注册信息无效，请检查输入内容。"

    fun iosCannotUpdateDetails(locale: String) = if (locale.equals("en")) "Dear VIP member, you are currently unable to upgrade to an SVIP membership immediately. Please wait until your current plan expires before making the purchase." else "尊贵的VIP会员，您目前无法立即升级至SVIP会员。请在享完目前的套餐后，再进行购买。"
    fun iosCannotUpdateVIP(locale: String) = if (locale.equals("en")) "Unable to upgrade to SVIP membership immediately" else "无法立即升级至SVIP会员"
    /**
     * "cn" and other non-"en" values give slightly different Chinese text: "cn" has no closing
     * full stop, while any other locale ends with "。".
     */
    fun iosTOSError(locale: String) = if (locale.equals("en")) "Please check that you agree our Term of Service and Privacy Policy" else if (locale.equals("cn")) "请确保已勾选同意我们的服务条款与隐私政策" else "请确保已勾选同意我们的服务条款与隐私政策。"

    fun ip(locale: String): String = if (locale.equals("en")) "IP :" else "IP地址 ："

    fun jsonConfiguration(locale: String) = if (locale.equals("en")) "JSON Configuration" else "JSON配置"
    /**
     * The warning symbol is written as a Unicode escape and shared by both branches, so only the
     * sentence after it is translated.
     */
    fun jsonWarning(locale: String) = if (locale.equals("en")) "\u26a0\ufe0f Make sure your JSON is valid before applying" else "\u26a0\ufe0f 在应用之前确保您的JSON有效"

    fun language(locale: String) = if (locale.equals("en")) "Language" else "语言"
    /**
     * Returns the name of the language that is currently selected, not a translation of the word
     * "language".
     */
    fun languageDisplayName(locale: String) = if (locale.equals("en")) "English" else "中文"
    fun lastSevenDays(locale: String) = if (locale.equals("en")) "Last 7 days" else "最近7天"
    fun lastThirtyDays(locale: String) = if (locale.equals("en")) "Last 30 days" else "最近30天"
    fun lightTheme(locale: String) = if (locale.equals("en")) "Light Mode" else "浅色模式"

    fun linkedEmail(locale: String): String = if (locale.equals("en")) "Linked Email" else "邮箱已绑定"
    fun linkedDevices(locale: String) = if (locale.equals("en")) "Linked Devices" else "已连接设备"
    fun listenChange(locale: String) = if (locale.equals("en")) "Listen Change (Will effect original configuration)" else "更改监听地址（将影响原本的配置）"
    fun loading(locale: String) = if (locale.equals("en")) "Loading..." else "加载中..."
}
