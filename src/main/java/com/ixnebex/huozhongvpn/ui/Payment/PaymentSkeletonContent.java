/*
 * Holds a flag, a spacing value and four integers for a loading placeholder. When invoked with a
 * Composer and an integer, it passes them to invokePaymentOptionsSkeletonGrid for kind 0, or to
 * invokeSubscriptionPlansPagerSkeletonLambda in SubscriptionSkeletonLoadingKt for any other kind.
 */
package com.ixnebex.huozhongvpn.ui.Payment;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.Subscription.SubscriptionSkeletonLoadingKt;

import v3.ComposableFunction2;

public final class PaymentSkeletonContent implements ComposableFunction2 {
    // Selects which composable invoke() delegates to.
    public final int kind;
    public final boolean flag;
    public final float size;
    public final int columns;
    public final int rows;
    public final int lines;
    public final int items;

    /**
     * The last parameter, named size, is the kind. spacing becomes the float size, and
     * maxGridHeight, availableHeight and halfOfAvailableHeight become rows, lines and items. Both
     * targets receive these in field order.
     */
    public PaymentSkeletonContent(boolean hasPayment, float spacing, int columns, int maxGridHeight, int availableHeight, int halfOfAvailableHeight, int size) {
        this.kind = size;
        this.flag = hasPayment;
        this.size = spacing;
        this.columns = columns;
        this.rows = maxGridHeight;
        this.lines = availableHeight;
        this.items = halfOfAvailableHeight;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                Composer systemUiController = (Composer) p1;
                int context = (Integer) p2;
                return PaymentOptionSkeletonKt.invokePaymentOptionsSkeletonGrid(flag, size, columns, rows, lines, items, systemUiController, context);
            }
            default: {
                Composer systemUiController = (Composer) p1;
                int context = (Integer) p2;
                return SubscriptionSkeletonLoadingKt.invokeSubscriptionPlansPagerSkeletonLambda(flag, size, columns, rows, lines, items, systemUiController, context);
            }
        }
    }
}
