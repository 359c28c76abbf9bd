/*
 * Defines three tier values, whose declaration order gives T1 ordinal 0 through T3 ordinal 2.
 */
package com.ixnebex.huozhongvpn.ViewModels

enum class TierType { T1, T2, T3 }
