/*
 * Pairs two MutableState objects with a kind. When run as a no-argument action, it passes both, in
 * the same order, to resetFanClubState for kind 0 or to openFanClubSection for any other kind.
 * Only references are passed, so the helpers act on the same state objects the caller holds.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.MutableState;

import v3.NoArgAction;

public final class MutableStateAction implements NoArgAction {
    public final int kind;// 记录当前是按哪个分支执行
    public final MutableState firstState;// 第一个状态
    public final MutableState secondState;// 第二个状态

    public MutableStateAction(MutableState p1, MutableState p2, int
            kind) {
        this.kind = kind;
        this.firstState = p1;
        this.secondState = p2;
    }
    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                return FanClubScreenKt.resetFanClubState(firstState, secondState);
            }
            default: {
                return FanClubScreenKt.openFanClubSection(firstState, secondState);
            }
        }
    }
}
