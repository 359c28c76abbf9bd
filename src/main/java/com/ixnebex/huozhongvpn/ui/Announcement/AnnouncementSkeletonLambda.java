/*
 * Stores a boolean, a float and three ints to render a skeleton placeholder through
 * ComposableFunction2. classId 0 draws the announcement list skeleton and any other id draws the
 * subscription role-selector card skeleton. Both receive the five values in the same order, then
 * the Composer and the unboxed Integer.
 */
package com.ixnebex.huozhongvpn.ui.Announcement;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.Subscription.SubscriptionSkeletonLoadingKt;

import v3.ComposableFunction2;

public final class AnnouncementSkeletonLambda implements ComposableFunction2 {
    // Selects which lambda body this instance runs.
    public final int classId;
    public final int height;
    public final int count;
    public final int padding;
    public final boolean spacing;
    public final float visible;

    /**
     * The first three ints fill height, count and padding in that order; the last int is classId.
     */
    public AnnouncementSkeletonLambda(boolean z, float f, int i, int i2, int i3, int i4) {
        this.classId = i4;
        this.spacing = z;
        this.visible = f;
        this.height = i;
        this.count = i2;
        this.padding = i3;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object obj, Object obj2) {
        // Fields are copied into locals in both branches only to pass them positionally; no value
        // is altered.
        switch (this.classId) {
            case 0:
                boolean z = this.spacing;
                float f = this.visible;
                int i = this.height;
                int i2 = this.count;
                int i3 = this.padding;
                return AnnouncementSkeletonKt.AnnouncementListSkeletonContent(z, f, i, i2, i3, (Composer) obj, ((Integer) obj2).intValue());
            default:
                boolean z2 = this.spacing;
                float f2 = this.visible;
                int i4 = this.height;
                int i5 = this.count;
                int i6 = this.padding;
                return SubscriptionSkeletonLoadingKt.RoleSelectorCardSkeletonLambda(z2, f2, i4, i5, i6, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
