/*
 * A one-argument function that forwards a captured target and its argument to one of three steps.
 * These are processing a PackageInfo for an AppLister, applying pop-up options for a route, or
 * passing a switch change to a callback.
 */
package com.ixnebex.huozhongvpn.ui;

import android.content.pm.PackageInfo;

import androidx.navigation.NavOptionsBuilder;

import kotlin.jvm.functions.Function1;

import v3.NoArgAction;

public final class UiFunction1Lambda implements Function1 {
    /**
     * A kind of 0 needs an AppLister target, and 1 needs a route String with a NavOptionsBuilder
     * argument. Any other value needs a NoArgAction target with a Boolean argument.
     */
    public final int kind;

    /** 按 kind 分别是 `AppLister`、路由字符串或回调 */
    public final Object target;

    /**
     * The target comes first and kind second.
     */
    public UiFunction1Lambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {  // 分发标识
            case 0: return AppLister$getInstalledApps$2.processPackage((AppLister) this.target, (PackageInfo) obj);
            case 1: return ProtectedComposableKt$protectedComposable$1$1$1.applyPopUpOptions((String) this.target, (NavOptionsBuilder) obj);
            default: return UtilitiesKt.settingRowSwitchCallback((NoArgAction) this.target, (Boolean) obj);  // 在选择按钮/开关变换时调用回调
        }
    }
}
