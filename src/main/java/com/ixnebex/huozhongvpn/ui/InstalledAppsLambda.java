/*
 * Adapts two separate steps to a one-argument function. One maps a PackageInfo to app info using
 * an AppLister and a PackageManager; the other delivers a list of picked images through a callback
 * with a Context.
 */
package com.ixnebex.huozhongvpn.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class InstalledAppsLambda implements Function1 {
    /**
     * A kind of 0 expects self to be an AppLister, helper a PackageManager and the argument a
     * PackageInfo. Any other value expects a Function1, a Context and a List.
     */
    public final int kind;

    public final Object self;
    /** kind 为 0 时是 `PackageManager`, 否则是 `Context` */
    public final Object helper;

    public InstalledAppsLambda(int kind, Object self, Object helper) {
        this.kind = kind;
        this.self = self;
        this.helper = helper;
    }

    @Override
    public final Object invoke(Object o) {
        switch (this.kind) {  // 分发标识
            case 0: return AppLister$getInstalledApps$2.mapToAppInfo((AppLister) this.self, (PackageManager) this.helper, (PackageInfo) o);
            default: return PickImage_androidKt.deliverPickedImages((Function1) this.self, (Context) this.helper, (List) o);
        }
    }
}
