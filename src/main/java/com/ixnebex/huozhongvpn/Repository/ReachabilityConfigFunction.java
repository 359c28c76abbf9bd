/*
 * Adapts AppUpdateRepository$isLinkReachable$2.configureTimeouts to Function1 so it can be passed
 * as a timeout-config block; the argument must be an HttpTimeoutConfig or the cast throws.
 */
package com.ixnebex.huozhongvpn.Repository;

import io.ktor.client.plugins.HttpTimeoutConfig;

import kotlin.jvm.functions.Function1;

public final class ReachabilityConfigFunction implements Function1 {
    @Override  // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return AppUpdateRepository$isLinkReachable$2.configureTimeouts((HttpTimeoutConfig) obj);
    }
}
