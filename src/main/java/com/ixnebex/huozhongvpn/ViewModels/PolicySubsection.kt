package com.ixnebex.huozhongvpn.ViewModels

/**
 * 政策条款子部分
 */
data class PolicySubsection(
    val title: String,
    val content: String
)
