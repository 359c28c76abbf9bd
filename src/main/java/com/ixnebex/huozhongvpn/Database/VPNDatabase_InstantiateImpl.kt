package com.ixnebex.huozhongvpn.Database

import kotlin.reflect.KClass

/**
 * Each call constructs a new VPNDatabase_Impl instead of reusing one.
 */
@Suppress("UNCHECKED_CAST", "USELESS_CAST")
public fun KClass<VPNDatabase>.instantiateImpl(): VPNDatabase = VPNDatabase_Impl() as VPNDatabase
