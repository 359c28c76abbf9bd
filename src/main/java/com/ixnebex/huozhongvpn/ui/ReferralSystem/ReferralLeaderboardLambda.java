/*
 * Carries the leaderboard screen's flag, text, two float values, view model and a changed value so
 * one of two leaderboard composables can be rerun with a Composer and an int. Kind 0 calls the
 * leaderboard content function and kind 1 calls the leaderboard panel.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel;

import v3.ComposableFunction2;

public final class ReferralLeaderboardLambda implements ComposableFunction2 {
    public final int kind;
    public final float firstValue;
    public final float secondValue;
    public final LeaderboardSystemViewModel viewModel;
    /**
     * Stored once and forwarded as it is on every invoke, next to the Composer and the unboxed
     * Integer.
     */
    public final int changed;
    public final boolean flag;
    public final String text;

    public ReferralLeaderboardLambda(boolean flag, String text, float firstValue, LeaderboardSystemViewModel viewModel, float secondValue, int changed) {
        this.kind = 0;
        this.flag = flag;
        this.text = text;
        this.firstValue = firstValue;
        this.viewModel = viewModel;
        this.secondValue = secondValue;
        this.changed = changed;
    }

    /**
     * Differs from the first constructor only in taking the view model after secondValue and in
     * setting kind 1; both routes forward the fields to their targets in the same order.
     */
    public ReferralLeaderboardLambda(boolean flag, String text, float firstValue, float secondValue, LeaderboardSystemViewModel viewModel, int changed) {
        this.kind = 1;
        this.flag = flag;
        this.text = text;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.viewModel = viewModel;
        this.changed = changed;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0:
                return ReferralLeaderboardScreenKt.recomposeLeaderboardContent(this.flag, this.text, this.firstValue, this.secondValue, this.viewModel, this.changed, (Composer) arg1, ((Integer) arg2).intValue());
            default:
                // Any non-zero kind reaches this branch; arg2 must be a non-null Integer for the
                // unboxing to succeed.
                Composer composer = (Composer) arg1;
                int i = ((Integer) arg2).intValue();
                return ReferralLeaderboardScreenKt.recomposeLeaderboardPanel(this.flag, this.text, this.firstValue, this.secondValue, this.viewModel, this.changed, composer, i);
        }
    }
}
