/*
 * Builds the JSON configuration string for an Xray core: a base config with local SOCKS, HTTP and
 * stats API inbounds, OS-dependent direct and DNS outbounds, a blackhole outbound and fixed
 * routing rules, which buildConfig then extends with the server outbound parsed from JSON,
 * per-process, whitelist, ad-block and mode-specific rules, and a DNS section. buildConfig is the
 * only public entry point and it fills backendHosts before calling getBaseConfig, which reads that
 * property. Routing rules are appended in order, so rules added earlier take precedence over those
 * added later when Xray matches traffic.
 */
package com.ixnebex.huozhongvpn.VPN

import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Network.AppInfo
import com.ixnebex.huozhongvpn.Network.Domain
import com.ixnebex.huozhongvpn.getDefaultNetworkInterface
import com.ixnebex.huozhongvpn.getDeviceInfo
import com.ixnebex.huozhongvpn.getHZAppPath
import com.ixnebex.huozhongvpn.ui.Home.VPNMode
import io.github.aakira.napier.Napier
import java.util.regex.Pattern
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class XrayConfigBuilder {

    /**
     * OS and device values are read once per builder; OS checks below mostly use contains, so a
     * value such as "Windows 11" still matches "Windows", except the process rule in buildConfig,
     * which compares with ==.
     */
    private val currentOS = getDeviceInfo().deviceOS
    private val currentDevice = getDeviceInfo().deviceType

    private val defaultAdapter = getDefaultNetworkInterface()

    private var backendIps: List<String>? = null

    /**
     * Assigned at the start of each buildConfig call; reading it in getBaseConfig before any
     * buildConfig call throws UninitializedPropertyAccessException.
     */
    private lateinit var backendHosts: List<String>

    // Dynamic ports sourced from PortManager
    private val socksPort = PortManager.socksPort
    /**
     * All three ports are copied from PortManager when the builder is constructed, so later port
     * changes only take effect in a new builder instance.
     */
    private val httpPort = PortManager.httpPort
    private val apiPort = PortManager.apiPort
    private val hzPath = getHZAppPath()

    // Generate outbounds with platform-specific settings
    private fun createOutboundsForOS(defaultAdapter: String?): List<Outbound> {
        // The direct outbound depends on whether a default interface name is known: Windows and
        // MacOS pass it as the eighth positional Outbound argument, Linux puts it in
        // streamSettings, and other systems get no binding at all.
        val freedomOutbound = if (defaultAdapter != null) {
            if (currentOS.contains("Windows") || currentOS.contains("MacOS")) {
                // Windows/MacOS 仅绑定网卡
                Outbound(
                    "direct",
                    "freedom",
                    null,
                    null,
                    null,
                    null,
                    null,
                    defaultAdapter
                )
            } else if (currentOS.contains("Linux")) {
                // Produces streamSettings of the form {"sockopt":{"interface":"<adapter>"}} for
                // Linux.
                val freedomSockOpt = buildJsonObject {
                    put("interface", defaultAdapter) // Bind to Interface
                }

                val streamSettings = buildJsonObject {
                    put("sockopt", freedomSockOpt)
                }

                // 直连不绑 mark，mark 只用于 dns 出站
                Outbound(
                    "direct",
                    "freedom",
                    null,
                    null,
                    streamSettings
                )
            } else {
                // Covers systems such as Android or iOS: a plain freedom outbound with no
                // interface binding even when an adapter name exists.
                Outbound(
                    tag = "direct",
                    protocol = "freedom"
                )
            }
        } else {
            // Fallback if no default network interface
            val freedomSetting = OutboundSetting(
                domainStrategy = "ForceIPv4"
            )
            // Without a known interface, the direct outbound resolves domains to IPv4 addresses
            // only.
            Outbound(
                tag = "direct",
                protocol = "freedom",
                settings = freedomSetting
            )
        }

        // DNS 出站：Windows、MacOS、Linux 有网络接口时都打上 mark
        val dnsSetting = if (defaultAdapter != null &&
            (currentOS.contains("Windows") || currentOS.contains("MacOS") || currentOS.contains("Linux"))
        ) {
            // Mark 255 is attached to DNS traffic only when an adapter is known and the OS is
            // Windows, MacOS or Linux; every other case uses a bare dns outbound.
            val dnsSockOpt = buildJsonObject {
                put("mark", 255)
            }

            val streamSettings = buildJsonObject {
                put("sockopt", dnsSockOpt)
            }

            Outbound("dns-out", "dns", null, null, streamSettings)
        } else {
            // 其他情况：不加 sockopt
            Outbound("dns-out", "dns")
        }

        // Order is direct then dns-out; getBaseConfig appends the block outbound after these two.
        return listOf(freedomOutbound, dnsSetting)
    }

    // Base configuration
    private fun getBaseConfig(defaultAdapter: String?): Config {
        val ipPattern = Pattern.compile("^\\d+\\.\\d+\\.\\d+\\.\\d+$")
        val backendDomains = backendHosts.filter { !ipPattern.matcher(it).matches() }
        val backendIpsList = backendHosts.filter { ipPattern.matcher(it).matches() }

        return Config(
            log = LogConfig(),
            api = ApiConfig(
                tag = "api"
            ),
            policy = Policy(
                system = SystemPolicy()
            ),
            stats = Stats(),
            inbounds = listOf(
                // SOCKS 入站
                Inbound(
                    tag = "socks",
                    port = socksPort,
                    listen = "127.0.0.1",
                    protocol = "socks",
                    sniffing = SniffingConfig(),
                    settings = InboundSettings()
                ),
                // HTTP 入站
                Inbound(
                    tag = "http",
                    port = httpPort,
                    listen = "127.0.0.1",
                    protocol = "http",
                    sniffing = SniffingConfig(),
                    settings = InboundSettings()
                ),
                // API 入站（统计查询）
                Inbound(
                    tag = "api",
                    port = apiPort,
                    listen = "127.0.0.1",
                    protocol = "dokodemo-door",
                    settings = InboundSettings(
                        null,
                        null,
                        null,
                        address = "127.0.0.1"
                    )
                )
            ),
            outbounds = createOutboundsForOS(defaultAdapter) + listOf(
                Outbound(
                    tag = "block",
                    protocol = "blackhole",
                    settings = OutboundSetting(
                        response = Response(
                            type = "http"
                        )
                    )
                )
            ),
            routing = RoutingConfig(
                rules = mutableListOf<RoutingRule>().apply {
                    // 1. API 规则
                    add(
                        RoutingRule(
                            type = "field",
                            inboundTag = listOf("api"),
                            outboundTag = "api",
                            enabled = true
                        )
                    )

                    // 2. 后端域名直连
                    (listOf("api.backend.example") + backendDomains)?.let { domains ->
                        add(
                            RoutingRule(
                                type = "field",
                                outboundTag = "direct",
                                domain = domains,
                                enabled = true
                            )
                        )
                    }

                    // 3. 后端 IP 直连
                    if (backendIpsList.isNotEmpty()) {
                        // An IP rule is only added when at least one backend host matched the IPv4
                        // pattern, so purely domain-based backends produce no IP rule.
                        add(
                            RoutingRule(
                                type = "field",
                                outboundTag = "direct",
                                ip = backendIpsList,
                                enabled = true
                            )
                        )
                    }

                    // 4. socks 入站的 UDP DNS 流量走 dns-out
                    add(
                        RoutingRule(
                            type = "field",
                            network = "udp",
                            inboundTag = listOf("socks"),
                            outboundTag = "dns-out",
                            enabled = true,
                            // Android 使用 5353, 其他平台使用 53
                            port = if (currentOS.contains("Android")) 5353 else 53
                        )
                    )

                    // 5. 外网 DNS IP 强制代理
                    add(
                        RoutingRule(
                            type = "field",
                            outboundTag = "proxy",
                            ip = listOf("8.8.8.8", "1.1.1.1")
                        )
                    )

                    // 6. 国内 DNS 直连
                    add(
                        RoutingRule(
                            type = "field",
                            outboundTag = "direct",
                            ip = listOf("114.114.114.114", "223.5.5.5", "119.29.29.29")
                        )
                    )
                }
            )
        )
    }

    // Build the complete configuration
    fun buildConfig(
        apiOutboundJson: String,
        bypassApps: List<AppInfo>,
        bypassWebsites: List<Domain>,
        mode: VPNMode,
        isListenChange: Boolean,
        isAdsBlock: Boolean,
        desktopIsTunMode: Boolean
    ): String {
        // Recomputed on every build so the backend and Keycloak URLs reflect UrlManager's current
        // values; each is reduced with extractHost before being classified as IP or domain in
        // getBaseConfig.
        backendIps = listOf(UrlManager.backendUrl, UrlManager.keyCloakUrl)
        backendHosts = backendIps!!.map { extractHost(it) }

        Napier.i("[ConfigBuilder] vpnMode: $mode")
        Napier.i("[ConfigBuilder] isAdsBlock: ${isAdsBlock}")
        Napier.i("[ConfigBuilder] isTunMode: ${desktopIsTunMode}")

        // These domain names feed both the whitelist rule and, in INTELLIGENT mode, the extra
        // direct rule.
        val websitesAddedPath = bypassWebsites.map { it.domainName }
        val appsAddedPath = bypassApps.map { app ->
            normalizeAppPath(app.id)
        }

        // Extracted from the raw, uncleaned JSON; the result is later merged into the proxy DNS-IP
        // rule and passed to getDnsConfig.
        val apiOutboundIP = extractIpFromOutbound(apiOutboundJson)
        // Queried again on each build, shadowing the field captured at construction, so the
        // adapter reflects the network state at call time.
        val defaultAdapter = getDefaultNetworkInterface()

        Napier.i("[ConfigBuilder] Config: HZ path - $hzPath")
        Napier.i("[ConfigBuilder] Config: AddedApp - $appsAddedPath")
        Napier.i("[ConfigBuilder] Config: AddedDomain - $websitesAddedPath")

        try {
            // Any exception thrown from here to the end of the try block is rethrown by the catch
            // as an IllegalArgumentException whose message starts "Failed to parse API outbound
            // JSON", even if parsing was not the cause.
            val baseConfig = getBaseConfig(defaultAdapter)

            // 非 Tun 模式：使用固定的出站列表
            val baseConfigToUse = if (!desktopIsTunMode) {
                // Outside Tun mode the OS-specific outbounds are replaced by a fixed set: direct
                // with ForceIPv4, a dns-out without mark and the block outbound, so interface
                // binding and mark 255 are only used in Tun mode.
                baseConfig.copy(
                    outbounds = listOf(
                        Outbound(
                            "direct",
                            "freedom",
                            OutboundSetting(
                                domainStrategy = "ForceIPv4"
                            ),
                        ),
                        Outbound("dns-out", "dns"),
                        Outbound(
                            "block", "blackhole",
                            OutboundSetting(
                                response = Response(
                                    type = "http"
                                )
                            )
                        ),
                    )
                )
            } else {
                baseConfig
            }


            // Parse API outbound from JSON
            // 去掉转义的换行和引号
            val cleannedJson = apiOutboundJson
                .replace("\\n", "")
                .replace("\\r", "")
                .replace("\\\"", "\"")
                .trim()

            // The cleaning above strips literal backslash-n and backslash-r sequences and
            // unescapes quotes, so escaped text such as {\"tag\":\"proxy\"} becomes parseable; a
            // JSON array or primitive is rejected with an exception.
            val apiOutbound = Json.parseToJsonElement(cleannedJson).let { element ->
                if (element is JsonObject) {
                    // The default Json instance is used, so keys that Outbound does not declare
                    // cause a SerializationException, which the catch then wraps.
                    Json.decodeFromJsonElement(Outbound.serializer(), element)
                } else {
                    throw IllegalArgumentException("API outbound must be a JSON object.")
                }
            }

            // Combine outbounds
            val allOutbounds = listOf(apiOutbound) + baseConfigToUse.outbounds

            // 需要时把入站监听地址改为 0.0.0.0
            val inboundsToUse = if (isListenChange) {
                // When enabled, SOCKS and HTTP listen on all interfaces, while the API inbound is
                // kept on loopback.
                baseConfigToUse.inbounds.map {
                    if (it.tag == "api") it else it.copy(listen = "0.0.0.0")
                }
            } else {
                baseConfigToUse.inbounds
            }

            // getBaseConfig always supplies a routing config, and copy in the non-Tun branch keeps
            // it, so the assertion holds for both branches.
            val baseRouting = baseConfigToUse.routing!!

            // Each += and the mapIndexed below produce new lists, so baseRouting.rules itself is
            // not changed.
            var finalRoutingRules = baseRouting.rules

            // Windows：指定进程直连
            if (currentOS == "Windows") {
                // 需要直连的进程列表
                val processPaths = if (desktopIsTunMode) {
                    // In Tun mode only the core's own process is sent direct.
                    listOf(
                        "/self" // 仅排除当前核心代理进程。
                    )
                } else {
                    // 非 Tun 模式：再加上 HZ 路径和绕过的应用
                    mutableListOf(
                        "/self"
                    ).apply {
                        // The HZ path is added only when it is non-null and not blank; bypassed
                        // apps follow as normalized paths.
                        if (hzPath != null) {
                            if (hzPath.isNotBlank()) {
                                add(hzPath)
                            }
                        }
                        if (bypassApps.isNotEmpty()) {
                            addAll(appsAddedPath)
                        }
                    }
                }

                // Appended after the six base rules, so, for example, UDP port 53 traffic from the
                // SOCKS inbound still matches rule 4 first.
                finalRoutingRules += RoutingRule(
                    type = "field",
                    outboundTag = "direct",
                    process = processPaths,
                    enabled = true
                )
            }

            // 把 API 出站 IP 并入外网 DNS 代理规则
            val apiRuleIdx = finalRoutingRules.indexOfFirst {
                // Locates base rule 5 by its contents rather than by position, so reordering the
                // base rules does not break the lookup.
                it.ip?.contains("8.8.8.8") == true && it.outboundTag == "proxy"
            }

            // If the rule is missing, the API outbound IP is simply not added anywhere in routing.
            if (apiRuleIdx != -1) {
                val oldRule = finalRoutingRules[apiRuleIdx]
                val mergedIps = (oldRule.ip ?: emptyList()) + apiOutboundIP

                finalRoutingRules = finalRoutingRules.mapIndexed { i, r ->
                    if (i == apiRuleIdx) r.copy(ip = mergedIps) else r
                }
            }

            // 4. 白名单
            if (bypassWebsites.isNotEmpty()) {
                // Whitelisted domains go to direct, but only after the base rules and the Windows
                // process rule have had their chance to match.
                finalRoutingRules += RoutingRule(
                    type = "field",
                    outboundTag = "direct",
                    domain = websitesAddedPath,
                    enabled = true
                )
            }

            // 细粒度黑名单
            if (isAdsBlock) {
                // iOS uses the "dlc:" prefix while other systems use "geosite:" for the same ads
                // category; both rules send matches to the block outbound.
                finalRoutingRules += if (currentOS.contains("iOS")) {
                    // iOS 平台：使用 DLC 数据库模式
                    RoutingRule(
                        type = "field",
                        outboundTag = "block",
                        domain = listOf("dlc:category-ads-all")
                    )
                } else {
                    // Android/Windows 平台：使用 geosite 格式
                    RoutingRule(
                        type = "field",
                        outboundTag = "block",
                        domain = listOf("geosite:category-ads-all")
                    )
                }
            }

            // Xray uses the first outbound in the list as the default for traffic that matches no
            // rule, so the order chosen below decides where unmatched traffic goes.
            var finalOutbounds: List<Outbound> = baseConfigToUse.outbounds
            var specificRules = emptyList<RoutingRule>()

            when (mode) {
                VPNMode.DIRECT -> {
                    // DIRECT puts the server outbound last, so unmatched traffic takes the first
                    // base outbound, which is "direct" in both Tun and non-Tun mode; no
                    // mode-specific rules are added.
                    finalOutbounds = baseConfigToUse.outbounds + listOf(apiOutbound)
                }
                VPNMode.INTELLIGENT -> {
                    // INTELLIGENT sends unmatched traffic through the server outbound, while
                    // private and CN IPs, CN and private domains and whitelisted sites go direct.
                    finalOutbounds = listOf(apiOutbound) + baseConfigToUse.outbounds
                    specificRules = listOf(
                        RoutingRule(type = "field", outboundTag = "direct", ip = listOf("127.0.0.1", "geoip:private", "geoip:cn"), enabled = true),
                        RoutingRule(type = "field", outboundTag = "proxy", domain = listOf("geosite:geolocation-!cn", "geosite:gfw"), enabled = true),
                    ) + if (currentOS.contains("iOS")) {
                        // iOS 平台：使用 DLC 数据库模式
                        listOf(
                            RoutingRule(
                                type = "field",
                                domain = listOf("dlc:cn", "geosite:private") + websitesAddedPath,
                                outboundTag = "direct",
                                enabled = true
                            )
                        )
                    } else {
                        // Android/Windows 平台：使用 geosite 格式
                        listOf(
                            RoutingRule(
                                type = "field",
                                domain = listOf("geosite:cn", "geosite:private") + websitesAddedPath,
                                outboundTag = "direct",
                                enabled = true
                            )
                        )
                    }
                }
                VPNMode.GLOBAL -> {
                    // GLOBAL also defaults to the server outbound and adds only a direct exception
                    // for the two QQ domains.
                    finalOutbounds = listOf(apiOutbound) + baseConfigToUse.outbounds
                    specificRules = listOf(
                        RoutingRule(
                            type = "field",
                            outboundTag = "direct",
                            domain = listOf("wxapp.tc.qq.com", "qq.com"), // 微信、腾讯登录请求采用直连
                            enabled = true
                        )
                    )
                }
            }


            // Combine all routing rules: base rules first, then mode-specific rules
            val allRoutingRules = finalRoutingRules + specificRules

            // Build the final configuration object
            val config = baseConfigToUse.copy(
                inbounds = inboundsToUse,
                outbounds = finalOutbounds,
                routing = baseRouting.copy(
                    rules = allRoutingRules
                ),
            )
            // 应用 DNS 配置
            val finalizedConfig = config.copy(
                dns = getDnsConfig(currentOS.contains("iOS"), apiOutboundIP)
            )

            // Return formatted JSON string
            return finalizedConfig.toJsonString()

        } catch (e: Exception) {
            // The original exception is not attached as the cause, so only its message survives in
            // the rethrown exception.
            throw IllegalArgumentException("Failed to parse API outbound JSON: ${e.message}")
        }
    }
}
