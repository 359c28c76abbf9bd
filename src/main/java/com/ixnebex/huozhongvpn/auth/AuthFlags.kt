/*
 * Packs two flags into a Pair in argument order, the shape AppStateCollector consumes.
 */
package com.ixnebex.huozhongvpn.auth

internal suspend fun combineAuthFlags(firstFlag: Boolean, secondFlag: Boolean): Pair<Boolean, Boolean> = firstFlag to secondFlag
