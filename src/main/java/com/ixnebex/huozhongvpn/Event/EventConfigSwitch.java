/*
 * Dispatches one single-argument call by kind: 0 passes a TrackingEventAPI to
 * SavePreference$onEvent$1.eventNameOf, and any other value configures a JsonBuilder through
 * ConsoleLogger.
 */
package com.ixnebex.huozhongvpn.Event;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

public final class EventConfigSwitch implements Function1 {
    public final int kind;

    public EventConfigSwitch(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0:
                return SavePreference$onEvent$1.eventNameOf((TrackingEventAPI) object);
            default:
                return ConsoleLogger.configureJson((JsonBuilder) object);
        }
    }
}
