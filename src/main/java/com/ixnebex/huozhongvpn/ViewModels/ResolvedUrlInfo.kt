package com.ixnebex.huozhongvpn.ViewModels

/**
 * URL解析结果（已解析的数据结构）
 */
data class ResolvedUrlInfo(
    val originalDomain: String,     // 原始域名
    val resolvedUrl: String,        // 解析得到的URL
    val testPassed: Boolean = true, // 测试是否通过
)
