package com.ixnebex.huozhongvpn.ViewModels

/**
 * 政策条款部分
 */
data class PolicySection(
    val title: String,
    val content: String? = null,
    val subsections: List<PolicySubsection> = emptyList()
)
