/*
 * Supplies one serializer per kind with no argument: kinds 0 to 4 return TrackingEvent
 * serializers, 5 returns the TrackingEventAPI event-type serializer, and 6 returns its data
 * serializer.
 */
package com.ixnebex.huozhongvpn.Event;

import functions.NoArgAction;

public final class EventSupplierSwitch implements NoArgAction {
    /**
     * Values outside 0 to 6, negatives included, also fall to the TrackingEventAPI data serializer
     * rather than failing.
     */
    public final int kind;

    public EventSupplierSwitch(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return TrackingEvent.eventTypeSerializer();
            case 1:
                return TrackingEvent.buttonTypeSerializer();
            case 2:
                return TrackingEvent.flowStatusSerializer();
            case 3:
                return TrackingEvent.flowPathSerializer();
            case 4:
                return TrackingEvent.flowActionSerializer();
            case 5:
                return TrackingEventAPI.eventTypeSerializer();
            default:
                return TrackingEventAPI.dataSerializer();
        }
    }
}
