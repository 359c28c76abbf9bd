/*
 * Replays one of two composable calls that take two booleans, a label, two floats, two flag
 * integers and two objects whose types depend on the selector. The selector-0 constructor stores a
 * BenefitsItem and a NoArgAction in the statistics and brush fields, while the selector-1
 * constructor stores a LeaderboardStatistics and a Brush; invoke casts them back to match.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Brush;

import com.ixnebex.huozhongvpn.Network.LeaderboardStatistics;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.ReferralLeaderboardScreenKt;

import q4.BenefitsItem;
import v3.ComposableFunction2;
import v3.NoArgAction;

public final class SwitchableStatisticsLambda implements ComposableFunction2 {
    public final int selector;
    public final int changedFlags;
    /**
     * A BenefitsItem for selector 0, a LeaderboardStatistics for selector 1.
     */
    public final Object statistics;
    public final boolean visible;
    public final boolean selected;
    public final String label;
    public final float padding;
    /**
     * Holds a NoArgAction for selector 0; only selector 1 stores a Brush here.
     */
    public final Object brush;
    public final float elevation;
    public final int extraFlags;

    public SwitchableStatisticsLambda(boolean visible, boolean selected, float padding, BenefitsItem statistics, String label, float elevation, NoArgAction brush, int changedFlags, int extraFlags) {
        this.selector = 0;
        this.visible = visible;
        this.selected = selected;
        this.padding = padding;
        this.statistics = statistics;
        this.label = label;
        this.elevation = elevation;
        this.brush = brush;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * Takes changedFlags first rather than last, matching the argument order of
     * invokeReferralLeaderboardRow.
     */
    public SwitchableStatisticsLambda(int changedFlags, LeaderboardStatistics statistics, boolean visible, boolean selected, String label, float padding, Brush brush, float elevation, int extraFlags) {
        this.selector = 1;
        this.changedFlags = changedFlags;
        this.statistics = statistics;
        this.visible = visible;
        this.selected = selected;
        this.label = label;
        this.padding = padding;
        this.brush = brush;
        this.elevation = elevation;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Selector 0 is matched by its case even though default is written first, so default
        // serves selector 1.
        switch (this.selector) {
            default: {
                return ReferralLeaderboardScreenKt.invokeReferralLeaderboardRow(this.changedFlags, (LeaderboardStatistics) this.statistics, this.visible, this.selected, this.label, this.padding, (Brush) this.brush, this.elevation, this.extraFlags, (Composer) object, ((Integer) object2).intValue());
            }
            case 0: {
                return MessageReactionButtonsKt.recomposeReactionButton(this.visible, this.selected, this.padding, (BenefitsItem) this.statistics, this.label, this.elevation, (NoArgAction) this.brush, this.changedFlags, this.extraFlags, (Composer) object, ((Integer) object2).intValue());
            }
        }
    }
}
