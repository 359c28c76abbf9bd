/*
 * Captures the arguments for one of two list-item builders, a shared action item or a fan club
 * tier earning history item. It replays them as a two-argument composable lambda given the
 * Composer and change flags. Each constructor fixes the kind, and invoke casts the untyped label
 * and payload fields back to match it.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.ixnebex.huozhongvpn.Network.TierEarningHistory;
import com.ixnebex.huozhongvpn.ui.CreditSystem.FanClubScreenKt;

import v3.ComposableFunction2;
import v3.NoArgAction;

// Composable wrapper: kind 0 renders a shared action item, kind 1 a tier earning history entry.
public final class TierHistoryComposable implements ComposableFunction2 {
    public final int kind;
    public final int index;
    public final boolean flag;
    public final float size;
    /**
     * A NoArgAction for kind 0 but a String for kind 1; payload is likewise a Modifier or a
     * TierEarningHistory.
     */
    public final Object label;
    public final Object payload;
    public final boolean enabled;
    public final int count;

    /**
     * Fixes kind to 0; sharedActionItem receives these parameters in this same order.
     */
    public TierHistoryComposable(boolean flag, boolean enabled, float size, NoArgAction label, Modifier payload, int index, int count) {
        this.kind = 0;
        this.flag = flag;
        this.enabled = enabled;
        this.size = size;
        this.label = label;
        this.payload = payload;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both branches unbox p2, so a null p2 throws NullPointerException; any kind other than 0
        // takes the tier history branch.
        switch (this.kind) {
            case 0:
                {
                    return SharedKt.sharedActionItem(this.flag, this.enabled, this.size, (NoArgAction) this.label, (Modifier) this.payload, this.index, this.count, (Composer) p1, ((Integer) p2).intValue());
                }
            default:
                {
                    return FanClubScreenKt.tierEarningHistoryItem(this.index, this.flag, (String) this.label, this.size, (TierEarningHistory) this.payload, this.enabled, this.count, (Composer) p1, ((Integer) p2).intValue());
                }
        }
    }


    /**
     * Fixes kind to 1; tierEarningHistoryItem receives these parameters in this same order.
     */
    public TierHistoryComposable(int index, boolean flag, String label, float size, TierEarningHistory payload, boolean enabled, int count) {
        this.kind = 1;
        this.index = index;
        this.flag = flag;
        this.label = label;
        this.size = size;
        this.payload = payload;
        this.enabled = enabled;
        this.count = count;
    }
}
