/*
 * Captures a flag and a scale, and renders one of six skeleton list items when called with a
 * LazyItemScope, an Integer, a Composer and an int. caseId selects the screen: help-centre FAQs,
 * the four payment-history lists or the support centre. The same Function4 shape therefore serves
 * all of these lazy lists. Every target receives the captured values first, then the four call
 * arguments with both Integers unboxed.
 */
package com.ixnebex.huozhongvpn.ui.HelpCentre;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.PaymentHistory.AllHistoryKt;
import com.ixnebex.huozhongvpn.ui.PaymentHistory.CompletedHistoryKt;
import com.ixnebex.huozhongvpn.ui.PaymentHistory.FailedHistoryKt;
import com.ixnebex.huozhongvpn.ui.PaymentHistory.PendingHistoryKt;
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreenKt;

import kotlin.jvm.functions.Function4;

public final class HelpCentreItemLambda implements Function4 {
    public final int caseId;

    public final boolean flag;

    public final float scale;

    /**
     * caseId is the first parameter here, and flag comes after scale, the reverse of the order the
     * targets take them.
     */
    public HelpCentreItemLambda(int caseId, float scale, boolean flag) {
        this.caseId = caseId;
        this.flag = flag;
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        // 0 is FAQs, 1 all history, 2 completed, 3 failed and 4 pending. Any other value, such as
        // 5, renders the support-centre skeleton.
        switch (this.caseId) {
            case 0:
                // p2 and p4 must be non-null Integers. Unboxing a null throws
                // NullPointerException.
                return HelpCentreScreenKt.renderFaqSkeletonItem(this.flag, this.scale, (LazyItemScope) p1, ((Integer) p2).intValue(), (Composer) p3, ((Integer) p4).intValue());
            case 1:
                return AllHistoryKt.skeletonItem(this.flag, this.scale, (LazyItemScope) p1, ((Integer) p2).intValue(), (Composer) p3, ((Integer) p4).intValue());
            case 2:
                return CompletedHistoryKt.SkeletonItemContent(this.flag, this.scale, (LazyItemScope) p1, ((Integer) p2).intValue(), (Composer) p3, ((Integer) p4).intValue());
            case 3:
                return FailedHistoryKt.skeletonItem(this.flag, this.scale, (LazyItemScope) p1, ((Integer) p2).intValue(), (Composer) p3, ((Integer) p4).intValue());
            case 4:
                return PendingHistoryKt.skeletonItem(this.flag, this.scale, (LazyItemScope) p1, ((Integer) p2).intValue(), (Composer) p3, ((Integer) p4).intValue());
            default:
                return SupportCentreScreenKt.skeletonItems(this.flag, this.scale, (LazyItemScope) p1, ((Integer) p2).intValue(), (Composer) p3, ((Integer) p4).intValue());
        }
    }
}
