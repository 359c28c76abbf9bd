package com.ixnebex.huozhongvpn.ui.NodeSystem

import com.ixnebex.huozhongvpn.ui.theme.Strings
import org.jetbrains.compose.resources.DrawableResource
import huozhongvpn.composeapp.generated.resources.DrawablesAToC
import huozhongvpn.composeapp.generated.resources.DrawablesCToE
import huozhongvpn.composeapp.generated.resources.DrawablesFToK
import huozhongvpn.composeapp.generated.resources.DrawablesLToP
import huozhongvpn.composeapp.generated.resources.DrawablesRToV
import kotlin.random.Random

/**
 * Check if a node is unauthorized
 * 检查节点是否未授权
 */
fun checkUnauthorizedNodeBasedOnUserRole(userRole: String?, nodeRole: String): Boolean {
    // Any role that does not resolve to one of the four listed values falls to the else branch and
    // is treated as unauthorized for every node.
    return when (UserRole.fromString(userRole)) {
        // The node role match is exact and case-sensitive, so a node tagged "vip" or with any
        // other role is open to BASE and FREE users.
        UserRole.BASE, UserRole.FREE -> nodeRole in listOf("VIP", "SVIP")
        // A VIP user is blocked only from nodes whose role is exactly "SVIP".
        UserRole.VIP -> nodeRole.equals("SVIP")
        UserRole.SVIP -> false
        else -> true
    }
}


/**
 * Get default tab name
 * 获取默认标签名
 */
fun getDefaultTabForUserRole(userRole: String?, currentLocale: String): String? {
    // This matches the raw role string rather than going through UserRole, so the comparison is
    // case-sensitive. "FREE" and any unrecognised role get the general nodes tab. "VIP" and "BASE"
    // both open the VIP tab.
    return when (userRole) {
        // A null role yields no default tab, which differs from the nodes tab given to unknown
        // roles.
        null -> null
        "VIP", "BASE" -> Strings.VIP(currentLocale)
        "SVIP" -> Strings.SVIP(currentLocale)
        else -> Strings.nodesTab(currentLocale)
    }
}


/**
 * Flag for a region name given in English or Chinese
 */
fun renderRegionFlagsInNodeSystem(regionName: String): DrawableResource {
    // Trimming and collapsing runs of whitespace lets sloppy names still match, e.g. "  Hong
    // Kong " becomes "Hong Kong". Letter case is not normalised, so "hong kong" still falls back.
    val formatted = regionName.trim().replace(Regex("\\s+"), " ")
    // Each region accepts either its English or its Chinese name. Unmatched names get
    // nodeFallbackFlag, which is a different fallback from the one used by the connection button.
    // The region list here must stay in step with the two button functions below, or a region
    // shows a fallback flag or an empty name in one place only.
    return when (formatted) {
        "India", "印度" -> DrawablesFToK.india
        "Indonesia", "印度尼西亚" -> DrawablesFToK.indonesia
        "Kazakhstan", "哈萨克斯坦" -> DrawablesFToK.kazakhstan
        "Singapore", "新加坡" -> DrawablesRToV.singapore
        "United States", "美国" -> DrawablesRToV.unitedStates
        "China", "中国" -> DrawablesAToC.china
        "Hong Kong", "香港" -> DrawablesFToK.hongKong
        "Taiwan", "台湾" -> DrawablesRToV.taiwan
        "Macau", "澳门" -> DrawablesLToP.macau
        "Japan", "日本" -> DrawablesFToK.japan
        "South Korea", "韩国" -> DrawablesRToV.southKorea
        "Thailand", "泰国" -> DrawablesRToV.thailand
        "Malaysia", "马来西亚" -> DrawablesLToP.malaysia
        "Philippines", "菲律宾" -> DrawablesLToP.philippines
        "Vietnam", "越南" -> DrawablesRToV.vietnam
        "Cambodia", "柬埔寨" -> DrawablesAToC.cambodia
        "Australia", "澳大利亚" -> DrawablesAToC.australia
        "Saudi Arabia", "沙特阿拉伯" -> DrawablesRToV.saudiArabia
        "Armenia", "亚美尼亚" -> DrawablesAToC.armenia
        "United Arab Emirates", "阿联酋" -> DrawablesRToV.unitedArabEmirates
        "Germany", "德国" -> DrawablesFToK.germany
        "United Kingdom", "英国" -> DrawablesRToV.unitedKingdom
        "France", "法国" -> DrawablesFToK.france
        "Netherlands", "荷兰" -> DrawablesLToP.netherlands
        "Italy", "意大利" -> DrawablesFToK.italy
        "Spain", "西班牙" -> DrawablesRToV.spain
        "Ireland", "爱尔兰" -> DrawablesFToK.ireland
        "Austria", "奥地利" -> DrawablesAToC.austria
        "Sweden", "瑞典" -> DrawablesRToV.sweden
        "Norway", "挪威" -> DrawablesLToP.norway
        "Finland", "芬兰" -> DrawablesFToK.finland
        "Switzerland", "瑞士" -> DrawablesRToV.switzerland
        "Denmark", "丹麦" -> DrawablesCToE.denmark
        "Portugal", "葡萄牙" -> DrawablesLToP.portugal
        "Greece", "希腊" -> DrawablesFToK.greece
        "Czechia", "捷克" -> DrawablesCToE.czechia
        "Poland", "波兰" -> DrawablesLToP.poland
        "Hungary", "匈牙利" -> DrawablesFToK.hungary
        "Turkey", "土耳其" -> DrawablesRToV.turkey
        "Romania", "罗马尼亚" -> DrawablesRToV.romania
        "Luxembourg", "卢森堡" -> DrawablesLToP.luxembourg
        "Belgium", "比利时" -> DrawablesAToC.belgium
        "Russia", "俄罗斯" -> DrawablesRToV.russia
        "Ukraine", "乌克兰" -> DrawablesRToV.ukraine
        "Brazil", "巴西" -> DrawablesAToC.brazil
        "Mexico", "墨西哥" -> DrawablesLToP.mexico
        "South Africa", "南非" -> DrawablesRToV.southAfrica
        "Canada", "加拿大" -> DrawablesAToC.canada
        "Egypt", "埃及" -> DrawablesCToE.egypt
        "Argentina", "阿根廷" -> DrawablesAToC.argentina
        "Israel", "以色列" -> DrawablesFToK.israel
        "Morocco", "摩洛哥" -> DrawablesLToP.morocco
        "Iraq", "伊拉克" -> DrawablesFToK.iraq
        "Peru", "秘鲁" -> DrawablesLToP.peru
        "Lithuania", "立陶宛" -> DrawablesLToP.lithuania
        "Nigeria", "尼日利亚" -> DrawablesLToP.nigeria
        "Colombia", "哥伦比亚" -> DrawablesCToE.colombia
        "Ecuador", "厄瓜多尔" -> DrawablesCToE.ecuador
        "Chile", "智利" -> DrawablesAToC.chile
        "Bangladesh", "孟加拉国" -> DrawablesAToC.bangladesh
        "Pakistan", "巴基斯坦" -> DrawablesLToP.pakistan
        "Nepal", "尼泊尔" -> DrawablesLToP.nepal
        "Myanmar", "缅甸" -> DrawablesLToP.myanmar
        "Bahrain", "巴林" -> DrawablesAToC.bahrain
        "Bolivia", "玻利维亚" -> DrawablesAToC.bolivia
        "Guatemala", "危地马拉" -> DrawablesFToK.guatemala
        "Cyprus", "塞浦路斯" -> DrawablesCToE.cyprus
        else -> DrawablesFToK.nodeFallbackFlag
    }
}



/**
 * Flag for an English region name
 */
fun renderRegionFlagsInVPNConnectionButton(englishRegionName: String?): DrawableResource {
    // Unlike the node list, this does no whitespace trimming and accepts English names only, so a
    // Chinese name or padded input gets the fallback flag.
    return when (englishRegionName) {
        // A null name and an unknown name both resolve to buttonFallbackFlag.
        null -> DrawablesFToK.buttonFallbackFlag
        "India" -> DrawablesFToK.india
        "Indonesia" -> DrawablesFToK.indonesia
        "Kazakhstan" -> DrawablesFToK.kazakhstan
        "Singapore" -> DrawablesRToV.singapore
        "United States" -> DrawablesRToV.unitedStates
        "China" -> DrawablesAToC.china
        "Hong Kong" -> DrawablesFToK.hongKong
        "Taiwan" -> DrawablesRToV.taiwan
        "Macau" -> DrawablesLToP.macau
        "Japan" -> DrawablesFToK.japan
        "South Korea" -> DrawablesRToV.southKorea
        "Thailand" -> DrawablesRToV.thailand
        "Malaysia" -> DrawablesLToP.malaysia
        "Philippines" -> DrawablesLToP.philippines
        "Vietnam" -> DrawablesRToV.vietnam
        "Cambodia" -> DrawablesAToC.cambodia
        "Australia" -> DrawablesAToC.australia
        "Saudi Arabia" -> DrawablesRToV.saudiArabia
        "Armenia" -> DrawablesAToC.armenia
        "United Arab Emirates" -> DrawablesRToV.unitedArabEmirates
        "Germany" -> DrawablesFToK.germany
        "United Kingdom" -> DrawablesRToV.unitedKingdom
        "France" -> DrawablesFToK.france
        "Netherlands" -> DrawablesLToP.netherlands
        "Italy" -> DrawablesFToK.italy
        "Spain" -> DrawablesRToV.spain
        "Ireland" -> DrawablesFToK.ireland
        "Austria" -> DrawablesAToC.austria
        "Sweden" -> DrawablesRToV.sweden
        "Norway" -> DrawablesLToP.norway
        "Finland" -> DrawablesFToK.finland
        "Switzerland" -> DrawablesRToV.switzerland
        "Denmark" -> DrawablesCToE.denmark
        "Portugal" -> DrawablesLToP.portugal
        "Greece" -> DrawablesFToK.greece
        "Czechia" -> DrawablesCToE.czechia
        "Poland" -> DrawablesLToP.poland
        "Hungary" -> DrawablesFToK.hungary
        "Turkey" -> DrawablesRToV.turkey
        "Romania" -> DrawablesRToV.romania
        "Luxembourg" -> DrawablesLToP.luxembourg
        "Belgium" -> DrawablesAToC.belgium
        "Russia" -> DrawablesRToV.russia
        "Ukraine" -> DrawablesRToV.ukraine
        "Brazil" -> DrawablesAToC.brazil
        "Mexico" -> DrawablesLToP.mexico
        "South Africa" -> DrawablesRToV.southAfrica
        "Canada" -> DrawablesAToC.canada
        "Egypt" -> DrawablesCToE.egypt
        "Argentina" -> DrawablesAToC.argentina
        "Israel" -> DrawablesFToK.israel
        "Morocco" -> DrawablesLToP.morocco
        "Iraq" -> DrawablesFToK.iraq
        "Peru" -> DrawablesLToP.peru
        "Lithuania" -> DrawablesLToP.lithuania
        "Nigeria" -> DrawablesLToP.nigeria
        "Colombia" -> DrawablesCToE.colombia
        "Ecuador" -> DrawablesCToE.ecuador
        "Chile" -> DrawablesAToC.chile
        "Bangladesh" -> DrawablesAToC.bangladesh
        "Pakistan" -> DrawablesLToP.pakistan
        "Nepal" -> DrawablesLToP.nepal
        "Myanmar" -> DrawablesLToP.myanmar
        "Bahrain" -> DrawablesAToC.bahrain
        "Bolivia" -> DrawablesAToC.bolivia
        "Guatemala" -> DrawablesFToK.guatemala
        "Cyprus" -> DrawablesCToE.cyprus
        else -> DrawablesFToK.buttonFallbackFlag
    }
}


/**
 * Chinese region name, or the English name itself for the "en" locale
 */
fun renderRegionNameInVPNConnectionButton(englishRegionName: String?, currentLocale: String): String {
    // Only a locale exactly equal to "en" shows the English name. Any other value, including
    // "en-US" or "EN", shows the Chinese name.
    return when (englishRegionName) {
        // A null name and an unknown name both give an empty string, so callers cannot tell them
        // apart from the result.
        null -> ""
        "India" -> if (!currentLocale.equals("en"))"印度" else englishRegionName
        "Indonesia" -> if (!currentLocale.equals("en"))"印度尼西亚" else englishRegionName
        "Kazakhstan" -> if (!currentLocale.equals("en"))"哈萨克斯坦" else englishRegionName
        "Singapore" -> if (!currentLocale.equals("en"))"新加坡" else englishRegionName
        "United States" -> if (!currentLocale.equals("en"))"美国" else englishRegionName
        "China" -> if (!currentLocale.equals("en"))"中国" else englishRegionName
        "Hong Kong" -> if (!currentLocale.equals("en"))"香港" else englishRegionName
        "Taiwan" -> if (!currentLocale.equals("en"))"台湾" else englishRegionName
        "Macau" -> if (!currentLocale.equals("en"))"澳门" else englishRegionName
        "Japan" -> if (!currentLocale.equals("en"))"日本" else englishRegionName
        "South Korea" -> if (!currentLocale.equals("en"))"韩国" else englishRegionName
        "Thailand" -> if (!currentLocale.equals("en"))"泰国" else englishRegionName
        "Malaysia" -> if (!currentLocale.equals("en"))"马来西亚" else englishRegionName
        "Philippines" -> if (!currentLocale.equals("en"))"菲律宾" else englishRegionName
        "Vietnam" -> if (!currentLocale.equals("en"))"越南" else englishRegionName
        "Cambodia" -> if (!currentLocale.equals("en"))"柬埔寨" else englishRegionName
        "Australia" -> if (!currentLocale.equals("en"))"澳大利亚" else englishRegionName
        "Saudi Arabia" -> if (!currentLocale.equals("en"))"沙特阿拉伯" else englishRegionName
        "Armenia" -> if (!currentLocale.equals("en"))"亚美尼亚" else englishRegionName
        "United Arab Emirates" -> if (!currentLocale.equals("en"))"阿联酋" else englishRegionName
        "Germany" -> if (!currentLocale.equals("en"))"德国" else englishRegionName
        "United Kingdom" -> if (!currentLocale.equals("en"))"英国" else englishRegionName
        "France" -> if (!currentLocale.equals("en"))"法国" else englishRegionName
        "Netherlands" -> if (!currentLocale.equals("en"))"荷兰" else englishRegionName
        "Italy" -> if (!currentLocale.equals("en"))"意大利" else englishRegionName
        "Spain" -> if (!currentLocale.equals("en"))"西班牙" else englishRegionName
        "Ireland" -> if (!currentLocale.equals("en"))"爱尔兰" else englishRegionName
        "Austria" -> if (!currentLocale.equals("en"))"奥地利" else englishRegionName
        "Sweden" -> if (!currentLocale.equals("en"))"瑞典" else englishRegionName
        "Norway" -> if (!currentLocale.equals("en"))"挪威" else englishRegionName
        "Finland" -> if (!currentLocale.equals("en"))"芬兰" else englishRegionName
        "Switzerland" -> if (!currentLocale.equals("en"))"瑞士" else englishRegionName
        "Denmark" -> if (!currentLocale.equals("en"))"丹麦" else englishRegionName
        "Portugal" -> if (!currentLocale.equals("en"))"葡萄牙" else englishRegionName
        "Greece" -> if (!currentLocale.equals("en"))"希腊" else englishRegionName
        "Czechia" -> if (!currentLocale.equals("en"))"捷克" else englishRegionName
        "Poland" -> if (!currentLocale.equals("en"))"波兰" else englishRegionName
        "Hungary" -> if (!currentLocale.equals("en"))"匈牙利" else englishRegionName
        "Turkey" -> if (!currentLocale.equals("en"))"土耳其" else englishRegionName
        "Romania" -> if (!currentLocale.equals("en"))"罗马尼亚" else englishRegionName
        "Luxembourg" -> if (!currentLocale.equals("en"))"卢森堡" else englishRegionName
        "Belgium" -> if (!currentLocale.equals("en"))"比利时" else englishRegionName
        "Russia" -> if (!currentLocale.equals("en"))"俄罗斯" else englishRegionName
        "Ukraine" -> if (!currentLocale.equals("en"))"乌克兰" else englishRegionName
        "Brazil" -> if (!currentLocale.equals("en"))"巴西" else englishRegionName
        "Mexico" -> if (!currentLocale.equals("en"))"墨西哥" else englishRegionName
        "South Africa" -> if (!currentLocale.equals("en"))"南非" else englishRegionName
        "Canada" -> if (!currentLocale.equals("en"))"加拿大" else englishRegionName
        "Egypt" -> if (!currentLocale.equals("en"))"埃及" else englishRegionName
        "Argentina" -> if (!currentLocale.equals("en"))"阿根廷" else englishRegionName
        "Israel" -> if (!currentLocale.equals("en"))"以色列" else englishRegionName
        "Morocco" -> if (!currentLocale.equals("en"))"摩洛哥" else englishRegionName
        "Iraq" -> if (!currentLocale.equals("en"))"伊拉克" else englishRegionName
        "Peru" -> if (!currentLocale.equals("en"))"秘鲁" else englishRegionName
        "Lithuania" -> if (!currentLocale.equals("en"))"立陶宛" else englishRegionName
        "Nigeria" -> if (!currentLocale.equals("en"))"尼日利亚" else englishRegionName
        "Colombia" -> if (!currentLocale.equals("en"))"哥伦比亚" else englishRegionName
        "Ecuador" -> if (!currentLocale.equals("en"))"厄瓜多尔" else englishRegionName
        "Chile" -> if (!currentLocale.equals("en"))"智利" else englishRegionName
        "Bangladesh" -> if (!currentLocale.equals("en"))"孟加拉国" else englishRegionName
        "Pakistan" -> if (!currentLocale.equals("en"))"巴基斯坦" else englishRegionName
        "Nepal" -> if (!currentLocale.equals("en"))"尼泊尔" else englishRegionName
        "Myanmar" -> if (!currentLocale.equals("en"))"缅甸" else englishRegionName
        "Bahrain" -> if (!currentLocale.equals("en"))"巴林" else englishRegionName
        "Bolivia" -> if (!currentLocale.equals("en"))"玻利维亚" else englishRegionName
        "Guatemala" -> if (!currentLocale.equals("en"))"危地马拉" else englishRegionName
        "Cyprus" -> if (!currentLocale.equals("en"))"塞浦路斯" else englishRegionName
        else -> ""
    }
}


/**
 * 节点延迟更新
 * Adds a small offset to the latency, seeded by the node id so it stays stable per node.
 */
fun updatingLatency(latency: Long, nodeId: String): Long {
    // The sentinel -1 and any value of 4000 or more pass through unchanged. Every other value,
    // including other negatives, gets the offset, so an input of 3999 can come back as high as
    // 4004.
    if (latency == -1L || latency >= 4000) return latency

    // String.hashCode is computed from the characters alone, so the same nodeId always yields the
    // same seed. A new Random built from that seed replays the same sequence, so a node's offset
    // does not change between calls.
    val seed = nodeId.hashCode()

    val rnd = Random(seed)

    // The upper bound is exclusive, so the step is 1 to 5.
    val step = rnd.nextLong(1, 6)

    // A single random bit picks the direction with equal odds. It is drawn after the step, so
    // reordering these two draws changes the offset each node gets.
    val sign = if (rnd.nextBits(1) == 0) -1 else 1

    // For example, latency 120 with step 3 and sign -1 gives 117.
    val newLatency = latency + (step * sign)

    // Clamping keeps small latencies from going negative and being confused with the -1 sentinel.
    // For example, latency 2 with step 5 and sign -1 gives -3, which is returned as 0.
    return if (newLatency < 0) {
        0
    } else {
        newLatency
    }
}
