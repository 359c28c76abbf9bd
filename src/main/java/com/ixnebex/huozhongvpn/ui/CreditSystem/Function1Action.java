/*
 * Binds a Function1 callback to a kind so that it can run as a no-argument action. Kind 0 goes to
 * invokeOnSelectAction, kind 1 to invokeOnClickAction, and any other kind to fanClubTopBarAction.
 * Each helper receives the same callback, and its return value is passed back.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import kotlin.jvm.functions.Function1;

import v3.NoArgAction;

public final class Function1Action implements NoArgAction {
    public final int kind;// 分支标识
    public final Function1 callback; // 外部引用的变量

    public Function1Action(Function1 function1, int kind) {
        this.kind = kind;
        this.callback = function1;
    }
    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                return FanClubScreenKt.invokeOnSelectAction(this.callback);
            }
            case 1: {
                return FanClubScreenKt.invokeOnClickAction(this.callback);
            }
            default: {
                return FanClubScreenKt.fanClubTopBarAction(this.callback);
            }
        }
    }

}
