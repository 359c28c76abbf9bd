/*
 * Captures two flags, two sizes and two ints and replays them to either a chat item skeleton or a
 * radio-button builder. It does so as a two-argument composable lambda given the Composer and
 * change flags.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.UtilitiesKt;

import v3.ComposableFunction2;

// Composable wrapper for a ManageChatsKt or UtilitiesKt builder, chosen by kind.
public final class UtilityComposable

implements ComposableFunction2 {
    public final int kind;
    public final float sizeA;
    public final int countA;
    public final boolean flagB;
    public final float sizeB;
    public final int countB;
    public final boolean flagA;

    /**
     * Kind 0 constructor. It takes sizeA between the flags, while the kind 1 constructor takes
     * both flags first, so the parameter order alone decides which builder is used.
     */
    public UtilityComposable(boolean flagA, float sizeA, boolean flagB, float sizeB, int countA, int countB) {
        this.kind = 0;
        this.flagA = flagA;
        this.sizeA = sizeA;
        this.flagB = flagB;
        this.sizeB = sizeB;
        this.countA = countA;
        this.countB = countB;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both targets receive the six values in the same order: flagA, sizeA, flagB, sizeB,
        // countA, countB.
        switch (this.kind) {
            case 0:
                {
                    return ManageChatsKt.replayChatItemSkeleton(this.flagA, this.sizeA, this.flagB, this.sizeB, this.countA, this.countB, (Composer) p1, ((Integer) p2).intValue());
                }
            default:
                {
                    return UtilitiesKt.radioButtonOnlyUpdate(this.flagA, this.sizeA, this.flagB, this.sizeB, this.countA, this.countB, (Composer) p1, ((Integer) p2).intValue());
                }
        }
    }


    public UtilityComposable(boolean flagA, boolean flagB, float sizeA, float sizeB, int countA, int countB) {
        this.kind = 1;
        this.flagA = flagA;
        this.flagB = flagB;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
        this.countA = countA;
        this.countB = countB;
    }
}
