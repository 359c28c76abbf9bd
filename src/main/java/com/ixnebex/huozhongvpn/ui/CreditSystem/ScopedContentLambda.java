/*
 * Forwards a stored spacing, enabled flag and State, plus the receiver scope, Composer and Integer
 * given to invoke, to one of twelve button-label or list-item composables chosen by kind. Kinds 0
 * to 3, and 9 and above, draw dialog button labels inside a RowScope. Kinds 4 to 8 draw terms and
 * credit-history list items inside a LazyItemScope. Every target takes the same six arguments in
 * the same order, so kind alone decides what is drawn and what p0 must be.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import v3.ComposableFunction3;

public final class ScopedContentLambda implements ComposableFunction3 {
    public final int kind;// 分支标识
    public final float spacing; // 第一个参数
    public final boolean enabled;// 第二个参数
    public final State state;// 第三个参数

    /**
     * kind is taken as given. A kind that selects a RowScope branch when the caller passes a
     * LazyItemScope, or the reverse, fails with ClassCastException at the first cast in invoke.
     */
    public ScopedContentLambda(float f, boolean z, State state, int kind) {
        this.kind = kind;
        this.spacing = f;
        this.enabled = z;
        this.state = state;
    }
    /**
     * Every branch casts p1 to Composer and unboxes p2 from Integer, so a null p2 throws
     * NullPointerException before any composable runs.
     */
    @Override
    public Object invoke(Object p0, Object p1, Object p2) {
        // 分支 0-3、9 及以后：p0 为 RowScope；分支 4-8：p0 为 LazyItemScope
        switch (kind) {
            case 0: {
                RowScope rsp0 = (RowScope) p0;
                Composer c1 = (Composer) p1;
                int v = (Integer) p2;
                return ConfirmRedeemCreditPlanDialogKt.confirmButtonLabel(
                        spacing,enabled,state, rsp0, c1, v);
            }
            case 1: {
                RowScope scope = (RowScope) p0;
                Composer cV = (Composer) p1;
                int iV = (Integer) p2;
                return ConfirmRedeemCreditPlanDialogKt.cancelButtonLabel(
                        spacing, enabled, state, scope, cV, iV);
            }
            case 2: {
                RowScope scope = (RowScope) p0;
                Composer cv2 = (Composer) p1;
               int iv2 = (Integer) p2;
                return CreditLimitReachedDialogKt.createTicketButtonText(spacing,
                        enabled,state, scope, cv2, iv2);
            }
            case 3: {
                RowScope rowScope = (RowScope) p0;
                Composer composerV = (Composer) p1;
                int intV = (Integer) p2;
                return CreditLimitReachedDialogKt.cancelButtonText(spacing, enabled,
                        state, rowScope, composerV, intV);
            }
            // From here through kind 8 the receiver becomes a LazyItemScope. Kinds 4 to 6 come
            // from the terms screen, and kinds 7 and 8 from the my-credit history list.
            case 4: {
                LazyItemScope lazyV = (LazyItemScope) p0;
                Composer composerV = (Composer) p1;
                int v2 = (Integer) p2;
                return FanClubTermsAndServiceKt.MechanismsItem(spacing,
                        enabled, state, lazyV, composerV, v2);
            }
            case 5: {
                LazyItemScope lazyV = (LazyItemScope) p0;
                Composer composerV = (Composer) p1;
                int v2 = (Integer) p2;
                return FanClubTermsAndServiceKt.ReferralTermsItem(spacing,
                        enabled, state, lazyV, composerV, v2);
            }
            case 6: {
                LazyItemScope lazyV = (LazyItemScope) p0;
                Composer composerV = (Composer) p1;
                int v2 = (Integer) p2;
                return FanClubTermsAndServiceKt.ParticipantsItem(spacing,
                        enabled,
                        state,
                        lazyV,
                        composerV,
                        v2
                );
            }
            case 7: {
                LazyItemScope lazyItem = (LazyItemScope) p0;
                Composer c = (Composer) p1;
                int p1Value = (Integer) p2;
                return MyCreditScreenKt.EmptyCreditHistoryItem(
                        spacing,
                        enabled,
                        state,
                        lazyItem,
                        c,
                        p1Value
                );
            }
            case 8: {
                LazyItemScope lazyItem = (LazyItemScope) p0;
                Composer c = (Composer) p1;
                int p1Value = (Integer) p2;
                return MyCreditScreenKt.CreditHistoryErrorItem(
                        spacing,
                        enabled,
                        state,
                        lazyItem,
                        c,
                        p1Value
                );
            }
            // The receiver returns to RowScope here. Kind 9 labels the redeem-fail dialog button,
            // while kind 10 and the default branch label buttons in the redeem-success dialog.
            case 9: {
                RowScope rowScope = (RowScope) p0;
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                return RedeemCreditPlanFailDialogKt.renderButtonLabel(
                        spacing,
                        enabled,
                        state,
                        rowScope,
                        composer,
                        intValue
                );
            }
            case 10: {
                RowScope rowScope = (RowScope) p0;
                Composer c = (Composer) p1;
                int p1Value = (Integer) p2;
                return RedeemCreditPlanSuccessDialogKt.RedeemButtonLabel(
                        spacing,
                        enabled,
                        state,
                        rowScope,
                        c,
                        p1Value
                );
            }
            // Any kind above 10, and any negative kind, lands here and so needs a RowScope as p0.
            default: {
                RowScope rowScope = (RowScope) p0;
                Composer c = (Composer) p1;
                int p1Value = (Integer) p2;
                return RedeemCreditPlanSuccessDialogKt.CancelButtonLabel(
                        spacing,
                        enabled,
                        state,
                        rowScope,
                        c,
                        p1Value
                );
            }
        }
    }
}
