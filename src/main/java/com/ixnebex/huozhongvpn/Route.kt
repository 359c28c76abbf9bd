package com.ixnebex.huozhongvpn

/**
 * A destination key of the developer screens' entry provider (DeveloperMode.routeBuilder).
 */
interface Route
