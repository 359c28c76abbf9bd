/*
 * Passes one callback value to one of three static MainActivity handlers. An integer code fixed at
 * construction picks the handler, so one class can serve several result registrations while each
 * instance keeps its own handler and activity.
 */
package com.ixnebex.huozhongvpn;

import f.a_2;
import f.b_2;

// Forwards a result to the MainActivity handler selected by kind.
public final class ActivityResultCallback implements b_2 {
    public final int kind;
    public final MainActivity activity;

    public ActivityResultCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void a(Object value) {
        // Kind 0 casts the value to a_2 and kind 1 unboxes it as a Boolean. Every other kind,
        // including negative ones, goes to the battery handler. A value of the wrong type throws
        // ClassCastException, and a null value in kind 1 throws NullPointerException on unboxing.
        switch (this.kind) {
            case 0:
                MainActivity.onVpnPermissionResult(this.activity, (a_2)value);
                return;
            case 1:
                boolean enabled = (Boolean)value;
                MainActivity.onNotificationPermissionResult(this.activity, enabled);
                return;
            default:
                MainActivity.onBatteryOptimizationResult(this.activity, (a_2)value);
                return;
        }
    }
}
