/*
 * Holds every argument of a pagination composable so the call can be repeated later with a
 * Composer supplied at that time. invoke casts its two arguments to a Composer and an integer flag
 * word and forwards them, with the captured page numbers, page-change callback, enable flag,
 * fraction, highlight flag and change bits, to PaginationControlsKt. All fields are final, so each
 * call repeats the values from construction.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;

import v3.ComposableFunction2;

// Recomposes a pagination composable with its captured arguments, chosen by variant.
public final class PaginationControlsContent implements ComposableFunction2 {
    public final int variant;
    public final int currentPage;
    public final int totalPages;
    public final Function1 onPageChange;
    public final boolean enabled;
    public final float fraction;
    public final boolean highlighted;
    /**
     * Change bits recorded at construction; they are passed through unchanged next to the flags
     * that each invoke receives.
     */
    public final int changed;

    public PaginationControlsContent(int currentPage, int totalPages, Function1 onPageChange, boolean enabled, float fraction, boolean highlighted, int changed, int variant) {
        this.variant = variant;
        this.currentPage = currentPage;
        this.totalPages = totalPages;
        this.onPageChange = onPageChange;
        this.enabled = enabled;
        this.fraction = fraction;
        this.highlighted = highlighted;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) first;
                    // The second argument must be an Integer; a null or any other type fails here,
                    // before any pagination code runs.
                    int flags = (Integer) second;
                    return PaginationControlsKt.restartPaginationControls(currentPage, totalPages, onPageChange, enabled, fraction, highlighted, changed, composer, flags);
                }
            // Any variant other than 0, including negatives, selects the pagination bar form.
            default:
                {
                    Composer composer = (Composer) first;
                    int flags = (Integer) second;
                    return PaginationControlsKt.restartPaginationBar(currentPage, totalPages, onPageChange, enabled, fraction, highlighted, changed, composer, flags);
                }
        }
    }
}
