/*
 * Decides what the node list and connection button show: whether a user role may use a node tier,
 * which tab label to open by default, which flag drawable and display name go with a region name,
 * and a latency figure nudged by a fixed per-node offset. Every function here is a pure top-level
 * mapping with no shared state, so they can be called in any order and from any thread that may
 * build these values. The three region tables are keyed by the same English names, so a region
 * added to one usually needs a matching branch in the others, or it will fall through to that
 * function's fallback. Only the node-system flag lookup normalizes its input and also accepts
 * Chinese names; the two connection-button lookups need the exact English name.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem

import com.ixnebex.huozhongvpn.ui.theme.Strings
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.argentina_region
import huozhongvpn.composeapp.generated.resources.armenia_region
import huozhongvpn.composeapp.generated.resources.australia_region
import huozhongvpn.composeapp.generated.resources.austria_region
import huozhongvpn.composeapp.generated.resources.bahrain_region
import huozhongvpn.composeapp.generated.resources.bangladesh_region
import huozhongvpn.composeapp.generated.resources.belgium_region
import huozhongvpn.composeapp.generated.resources.bolivia_region
import huozhongvpn.composeapp.generated.resources.brazil_region
import huozhongvpn.composeapp.generated.resources.cambodia_region
import huozhongvpn.composeapp.generated.resources.canada_region
import huozhongvpn.composeapp.generated.resources.chile_region
import huozhongvpn.composeapp.generated.resources.china_region
import huozhongvpn.composeapp.generated.resources.colombia_region
import huozhongvpn.composeapp.generated.resources.cyprus_region
import huozhongvpn.composeapp.generated.resources.czechia_region
import huozhongvpn.composeapp.generated.resources.denmark_region
import huozhongvpn.composeapp.generated.resources.ecuador_region
import huozhongvpn.composeapp.generated.resources.egypt_region
import huozhongvpn.composeapp.generated.resources.finland_region
import huozhongvpn.composeapp.generated.resources.france_region
import huozhongvpn.composeapp.generated.resources.germany_region
import huozhongvpn.composeapp.generated.resources.greece_region
import huozhongvpn.composeapp.generated.resources.guatemala_region
import huozhongvpn.composeapp.generated.resources.hong_kong_region
import huozhongvpn.composeapp.generated.resources.hungary_region
import huozhongvpn.composeapp.generated.resources.india_region
import huozhongvpn.composeapp.generated.resources.indonesia_region
import huozhongvpn.composeapp.generated.resources.internet
import huozhongvpn.composeapp.generated.resources.invalid_region
import huozhongvpn.composeapp.generated.resources.iraq_region
import huozhongvpn.composeapp.generated.resources.ireland_region
import huozhongvpn.composeapp.generated.resources.israel_region
import huozhongvpn.composeapp.generated.resources.italy_region
import huozhongvpn.composeapp.generated.resources.japan_region
import huozhongvpn.composeapp.generated.resources.kazakhstan_region
import huozhongvpn.composeapp.generated.resources.lithuania_region
import huozhongvpn.composeapp.generated.resources.luxembourg_region
import huozhongvpn.composeapp.generated.resources.macau_region
import huozhongvpn.composeapp.generated.resources.malaysia_region
import huozhongvpn.composeapp.generated.resources.mexico_region
import huozhongvpn.composeapp.generated.resources.morocco_region
import huozhongvpn.composeapp.generated.resources.myanmar_region
import huozhongvpn.composeapp.generated.resources.nepal_region
import huozhongvpn.composeapp.generated.resources.netherlands_region
import huozhongvpn.composeapp.generated.resources.nigeria_region
import huozhongvpn.composeapp.generated.resources.norway_region
import huozhongvpn.composeapp.generated.resources.pakistan_region
import huozhongvpn.composeapp.generated.resources.peru_region
import huozhongvpn.composeapp.generated.resources.philippines_region
import huozhongvpn.composeapp.generated.resources.poland_region
import huozhongvpn.composeapp.generated.resources.portugal_region
import huozhongvpn.composeapp.generated.resources.romania_region
import huozhongvpn.composeapp.generated.resources.russia_region
import huozhongvpn.composeapp.generated.resources.saudi_arabia_region
import huozhongvpn.composeapp.generated.resources.singapore_region
import huozhongvpn.composeapp.generated.resources.south_africa_region
import huozhongvpn.composeapp.generated.resources.south_korea_region
import huozhongvpn.composeapp.generated.resources.spain_region
import huozhongvpn.composeapp.generated.resources.sweden_region
import huozhongvpn.composeapp.generated.resources.switzerland_region
import huozhongvpn.composeapp.generated.resources.taiwan_region
import huozhongvpn.composeapp.generated.resources.thailand_region
import huozhongvpn.composeapp.generated.resources.turkey_region
import huozhongvpn.composeapp.generated.resources.ukraine_region
import huozhongvpn.composeapp.generated.resources.united_arab_emirates_region
import huozhongvpn.composeapp.generated.resources.united_kingdom_region
import huozhongvpn.composeapp.generated.resources.united_states_region
import huozhongvpn.composeapp.generated.resources.vietnam_region
import org.jetbrains.compose.resources.DrawableResource
import kotlin.random.Random

/**
 * Check if a node is unauthorized
 * 检查节点是否未授权
 */
fun checkUnauthorizedNodeBasedOnUserRole(userRole: String?, nodeRole: String): Boolean {
    // The user role goes through UserRole.fromString, but the node role stays a raw string, so
    // node tiers are matched exactly and case-sensitively: a node tagged "vip" is never treated as
    // VIP here. The result is true when the node is off limits, so callers hide or lock the node
    // on true.
    return when (UserRole.fromString(userRole)) {
        // BASE and FREE users are shut out of both paid tiers; any other node role, such as an
        // empty or unknown tag, is allowed. For example, FREE with "SVIP" gives true and FREE with
        // "BASIC" gives false.
        UserRole.BASE, UserRole.FREE -> nodeRole in listOf("VIP", "SVIP")
        // VIP users are blocked only from "SVIP" nodes, so "VIP" nodes and any untagged or unknown
        // node role give false.
        UserRole.VIP -> nodeRole.equals("SVIP")
        // SVIP is the only role that never gets true. Any result of fromString other than the four
        // named roles falls to the else branch below and is treated as unauthorized for every
        // node, even ones with no tier tag.
        UserRole.SVIP -> false
        else -> true
    }
}


/**
 * Get default tab name
 * 获取默认标签名
 */
fun getDefaultTabForUserRole(userRole: String?, currentLocale: String): String? {
    // Unlike checkUnauthorizedNodeBasedOnUserRole, this matches the raw role string and does not
    // go through UserRole.fromString, so casing or spelling has to match exactly. "BASE" shares
    // the VIP tab label with "VIP", while "FREE", "vip" or any other string falls to the general
    // nodes tab. The label comes from Strings for the given locale.
    return when (userRole) {
        // A null role gives null rather than a label, so callers must treat null as having no
        // default tab selected, not as an empty tab name.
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
    // Normalizes the name before matching: leading and trailing whitespace is dropped and any run
    // of inner whitespace becomes one space, so " United   States " and "United\tStates" both
    // become "United States". Case is not folded, so "united states" still misses every branch.
    val formatted = regionName.trim().replace(Regex("\\s+"), " ")
    // Each branch accepts the English name or the Chinese name, so the same node data can carry
    // either language. Any name that matches neither, including an empty string after trimming,
    // gets the invalid_region drawable. This is a different fallback from the connection-button
    // lookup, which uses the internet drawable.
    return when (formatted) {
        "India", "印度" -> Res.drawable.india_region
        "Indonesia", "印度尼西亚" -> Res.drawable.indonesia_region
        "Kazakhstan", "哈萨克斯坦" -> Res.drawable.kazakhstan_region
        "Singapore", "新加坡" -> Res.drawable.singapore_region
        "United States", "美国" -> Res.drawable.united_states_region
        "China", "中国" -> Res.drawable.china_region
        "Hong Kong", "香港" -> Res.drawable.hong_kong_region
        "Taiwan", "台湾" -> Res.drawable.taiwan_region
        "Macau", "澳门" -> Res.drawable.macau_region
        "Japan", "日本" -> Res.drawable.japan_region
        "South Korea", "韩国" -> Res.drawable.south_korea_region
        "Thailand", "泰国" -> Res.drawable.thailand_region
        "Malaysia", "马来西亚" -> Res.drawable.malaysia_region
        "Philippines", "菲律宾" -> Res.drawable.philippines_region
        "Vietnam", "越南" -> Res.drawable.vietnam_region
        "Cambodia", "柬埔寨" -> Res.drawable.cambodia_region
        "Australia", "澳大利亚" -> Res.drawable.australia_region
        "Saudi Arabia", "沙特阿拉伯" -> Res.drawable.saudi_arabia_region
        "Armenia", "亚美尼亚" -> Res.drawable.armenia_region
        "United Arab Emirates", "阿联酋" -> Res.drawable.united_arab_emirates_region
        "Germany", "德国" -> Res.drawable.germany_region
        "United Kingdom", "英国" -> Res.drawable.united_kingdom_region
        "France", "法国" -> Res.drawable.france_region
        "Netherlands", "荷兰" -> Res.drawable.netherlands_region
        "Italy", "意大利" -> Res.drawable.italy_region
        "Spain", "西班牙" -> Res.drawable.spain_region
        "Ireland", "爱尔兰" -> Res.drawable.ireland_region
        "Austria", "奥地利" -> Res.drawable.austria_region
        "Sweden", "瑞典" -> Res.drawable.sweden_region
        "Norway", "挪威" -> Res.drawable.norway_region
        "Finland", "芬兰" -> Res.drawable.finland_region
        "Switzerland", "瑞士" -> Res.drawable.switzerland_region
        "Denmark", "丹麦" -> Res.drawable.denmark_region
        "Portugal", "葡萄牙" -> Res.drawable.portugal_region
        "Greece", "希腊" -> Res.drawable.greece_region
        "Czechia", "捷克" -> Res.drawable.czechia_region
        "Poland", "波兰" -> Res.drawable.poland_region
        "Hungary", "匈牙利" -> Res.drawable.hungary_region
        "Turkey", "土耳其" -> Res.drawable.turkey_region
        "Romania", "罗马尼亚" -> Res.drawable.romania_region
        "Luxembourg", "卢森堡" -> Res.drawable.luxembourg_region
        "Belgium", "比利时" -> Res.drawable.belgium_region
        "Russia", "俄罗斯" -> Res.drawable.russia_region
        "Ukraine", "乌克兰" -> Res.drawable.ukraine_region
        "Brazil", "巴西" -> Res.drawable.brazil_region
        "Mexico", "墨西哥" -> Res.drawable.mexico_region
        "South Africa", "南非" -> Res.drawable.south_africa_region
        "Canada", "加拿大" -> Res.drawable.canada_region
        "Egypt", "埃及" -> Res.drawable.egypt_region
        "Argentina", "阿根廷" -> Res.drawable.argentina_region
        "Israel", "以色列" -> Res.drawable.israel_region
        "Morocco", "摩洛哥" -> Res.drawable.morocco_region
        "Iraq", "伊拉克" -> Res.drawable.iraq_region
        "Peru", "秘鲁" -> Res.drawable.peru_region
        "Lithuania", "立陶宛" -> Res.drawable.lithuania_region
        "Nigeria", "尼日利亚" -> Res.drawable.nigeria_region
        "Colombia", "哥伦比亚" -> Res.drawable.colombia_region
        "Ecuador", "厄瓜多尔" -> Res.drawable.ecuador_region
        "Chile", "智利" -> Res.drawable.chile_region
        "Bangladesh", "孟加拉国" -> Res.drawable.bangladesh_region
        "Pakistan", "巴基斯坦" -> Res.drawable.pakistan_region
        "Nepal", "尼泊尔" -> Res.drawable.nepal_region
        "Myanmar", "缅甸" -> Res.drawable.myanmar_region
        "Bahrain", "巴林" -> Res.drawable.bahrain_region
        "Bolivia", "玻利维亚" -> Res.drawable.bolivia_region
        "Guatemala", "危地马拉" -> Res.drawable.guatemala_region
        "Cyprus", "塞浦路斯" -> Res.drawable.cyprus_region
        else -> Res.drawable.invalid_region
    }
}



/**
 * Flag for an English region name
 */
fun renderRegionFlagsInVPNConnectionButton(englishRegionName: String?): DrawableResource {
    // Matches the English name exactly with no trimming or whitespace collapsing, so " Japan" or a
    // Chinese name such as "日本" reaches the else branch. Callers must pass the same English
    // spelling used in these branches.
    return when (englishRegionName) {
        // Null and any unknown name both give the internet drawable, so the button shows the same
        // generic icon whether no region is chosen or the region is not in this table.
        null -> Res.drawable.internet
        "India" -> Res.drawable.india_region
        "Indonesia" -> Res.drawable.indonesia_region
        "Kazakhstan" -> Res.drawable.kazakhstan_region
        "Singapore" -> Res.drawable.singapore_region
        "United States" -> Res.drawable.united_states_region
        "China" -> Res.drawable.china_region
        "Hong Kong" -> Res.drawable.hong_kong_region
        "Taiwan" -> Res.drawable.taiwan_region
        "Macau" -> Res.drawable.macau_region
        "Japan" -> Res.drawable.japan_region
        "South Korea" -> Res.drawable.south_korea_region
        "Thailand" -> Res.drawable.thailand_region
        "Malaysia" -> Res.drawable.malaysia_region
        "Philippines" -> Res.drawable.philippines_region
        "Vietnam" -> Res.drawable.vietnam_region
        "Cambodia" -> Res.drawable.cambodia_region
        "Australia" -> Res.drawable.australia_region
        "Saudi Arabia" -> Res.drawable.saudi_arabia_region
        "Armenia" -> Res.drawable.armenia_region
        "United Arab Emirates" -> Res.drawable.united_arab_emirates_region
        "Germany" -> Res.drawable.germany_region
        "United Kingdom" -> Res.drawable.united_kingdom_region
        "France" -> Res.drawable.france_region
        "Netherlands" -> Res.drawable.netherlands_region
        "Italy" -> Res.drawable.italy_region
        "Spain" -> Res.drawable.spain_region
        "Ireland" -> Res.drawable.ireland_region
        "Austria" -> Res.drawable.austria_region
        "Sweden" -> Res.drawable.sweden_region
        "Norway" -> Res.drawable.norway_region
        "Finland" -> Res.drawable.finland_region
        "Switzerland" -> Res.drawable.switzerland_region
        "Denmark" -> Res.drawable.denmark_region
        "Portugal" -> Res.drawable.portugal_region
        "Greece" -> Res.drawable.greece_region
        "Czechia" -> Res.drawable.czechia_region
        "Poland" -> Res.drawable.poland_region
        "Hungary" -> Res.drawable.hungary_region
        "Turkey" -> Res.drawable.turkey_region
        "Romania" -> Res.drawable.romania_region
        "Luxembourg" -> Res.drawable.luxembourg_region
        "Belgium" -> Res.drawable.belgium_region
        "Russia" -> Res.drawable.russia_region
        "Ukraine" -> Res.drawable.ukraine_region
        "Brazil" -> Res.drawable.brazil_region
        "Mexico" -> Res.drawable.mexico_region
        "South Africa" -> Res.drawable.south_africa_region
        "Canada" -> Res.drawable.canada_region
        "Egypt" -> Res.drawable.egypt_region
        "Argentina" -> Res.drawable.argentina_region
        "Israel" -> Res.drawable.israel_region
        "Morocco" -> Res.drawable.morocco_region
        "Iraq" -> Res.drawable.iraq_region
        "Peru" -> Res.drawable.peru_region
        "Lithuania" -> Res.drawable.lithuania_region
        "Nigeria" -> Res.drawable.nigeria_region
        "Colombia" -> Res.drawable.colombia_region
        "Ecuador" -> Res.drawable.ecuador_region
        "Chile" -> Res.drawable.chile_region
        "Bangladesh" -> Res.drawable.bangladesh_region
        "Pakistan" -> Res.drawable.pakistan_region
        "Nepal" -> Res.drawable.nepal_region
        "Myanmar" -> Res.drawable.myanmar_region
        "Bahrain" -> Res.drawable.bahrain_region
        "Bolivia" -> Res.drawable.bolivia_region
        "Guatemala" -> Res.drawable.guatemala_region
        "Cyprus" -> Res.drawable.cyprus_region
        else -> Res.drawable.internet
    }
}


/**
 * Chinese region name, or the English name itself for the "en" locale
 */
fun renderRegionNameInVPNConnectionButton(englishRegionName: String?, currentLocale: String): String {
    // The locale check is an exact, case-sensitive comparison with "en": "en" returns the English
    // name unchanged, while "EN", "en-US", "zh" or any other value gets the Chinese name. Which
    // language is shown therefore depends on the locale string format that callers pass in. The
    // English name must match a branch exactly, because no trimming is done here either.
    return when (englishRegionName) {
        // Null and unknown names both yield an empty string, never null. The button then shows
        // blank text for a region that has no entry here, even when the flag lookups do know it.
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
    // The value -1 and any latency of 4000 or more are returned untouched, so those values keep
    // their exact meaning for callers and never get an offset. Any other value, including a
    // negative one other than -1, goes on to be adjusted.
    if (latency == -1L || latency >= 4000) return latency

    // The seed depends only on the node id string, and String.hashCode is deterministic for the
    // same characters. So a given node always gets the same offset, and two ids with equal hash
    // codes get the same offset as well.
    val seed = nodeId.hashCode()

    // A new seeded generator is made on every call, so nothing carries over between calls. The
    // same nodeId and latency always give the same result, and this is not a value that changes
    // from one refresh to the next.
    val rnd = Random(seed)

    // nextLong(1, 6) includes 1 and excludes 6, so the step is between 1 and 5 ms and is never
    // zero. This draw must come before the sign draw: swapping the two changes the offset of every
    // node, because both values come from the same seeded sequence.
    val step = rnd.nextLong(1, 6)

    // One random bit picks the direction: 0 makes the offset negative and 1 makes it positive. The
    // adjusted value is therefore always within 5 of the input and never equal to it, unless the
    // clamp below applies.
    val sign = if (rnd.nextBits(1) == 0) -1 else 1

    // Worked example: a latency of 120 with step 3 and sign -1 gives 117, while step 5 with sign 1
    // gives 125. An input of 3999 can come out as high as 4004, so results at or above 4000 are
    // possible even though such inputs are passed through unchanged above.
    val newLatency = latency + (step * sign)

    // Small latencies can go negative after subtracting, for example 2 with step 5 and sign -1
    // gives -3. The clamp makes sure a displayed latency never drops below zero.
    return if (newLatency < 0) {
        // Clamped results land exactly on 0. That is distinct from the -1 value passed through
        // above, so a low negative result is never confused with it.
        0
    } else {
        // Otherwise the shifted value is returned as is, with no upper clamp.
        newLatency
    }
}
