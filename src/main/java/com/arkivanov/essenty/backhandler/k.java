/*
 * Comparator whose mode, set at construction, picks what it compares: f_2 priorities, RankedEntry
 * ranks, or the same ranks with the operands swapped.
 */
package com.arkivanov.essenty.backhandler;

import g3.p_2;

import java.util.Comparator;

import ranking.RankedEntry;

public final class k
    implements Comparator {

    public final int a;
    public k(int order) {
        this.a = order;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Both objects must be of the type the mode expects, or the cast throws
        // ClassCastException.
        switch (this.a) {
            case 0:
                return p_2.e(((f_2) o1).getPriority(), ((f_2) o2).getPriority());
            case 1:
                return p_2.e(((RankedEntry) o1).rank, ((RankedEntry) o2).rank);
            default:
                // Reverse order
                return p_2.e(((RankedEntry) o2).rank, ((RankedEntry) o1).rank);
        }
    }
}
