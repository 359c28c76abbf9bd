/*
 * A one-argument function whose only state is its selector, used for three unrelated receivers: a
 * pop-up-to builder, a navigation options builder and a content draw scope.
 */
package com.ixnebex.huozhongvpn.ui;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.PopUpToBuilder;

import kotlin.jvm.functions.Function1;

public final class NavOptionsLambda implements Function1 {
    /**
     * A kind of 0 marks pop-up inclusive on a PopUpToBuilder, 1 configures a NavOptionsBuilder,
     * and any other value draws a top divider on a ContentDrawScope. The argument's type must
     * match the kind, or the cast throws.
     */
    public final int kind;

    public NavOptionsLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {  // 分发标识
            case 0: return ProtectedComposableKt$protectedComposable$1$1$1.applyPopUpInclusive((PopUpToBuilder) obj);
            case 1: return BottomNavigationBarKt.configureNavOptions((NavOptionsBuilder) obj);
            default: return BottomNavigationBarKt.drawTopDivider((ContentDrawScope) obj);
        }
    }
}
