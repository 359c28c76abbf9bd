package com.ixnebex.huozhongvpn.ui

/**
 * 比 Pair / Triple 多一个元素的容器
 * 用于同时传递四个值
 *
 * 使用说明：
 *  val (a, b, c, d) = tuple4
 *  在传递信息量比较少的时候用
 */
data class Tuple4<A, B, C, D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
)
