/*
 * Holds the arguments for one of three composable calls and replays them when invoked with a
 * Composer and an Integer, choosing the target by kind. Kind 0 renders the fan-club dialog
 * content, kind 1 the my-credit dialog content, and any other value the credit plan card. All
 * fields are final and set once in a constructor, so each instance always renders the same call
 * with the same data. The first constructor takes kind from its caller and stores a String in
 * plans, while the second fixes kind at 2 and stores a CreditPlans.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.Network.CreditPlans;

import v3.ComposableFunction2;
import v3.NoArgAction;

// plans 在分支 0、1 为 String，其他分支为 CreditPlans
public final class CreditPlansComposable implements ComposableFunction2 {
    /**
     * Declared as Object so that one field can carry either payload; the cast in invoke must match
     * the kind, or it throws ClassCastException.
     */
    public final Object plans;
    public final int kind;// 用于记录当前的分支
    public final boolean loading;// 各个参数
    public final boolean active;
    public final String subtitle;
    public final float width;
    public final NoArgAction onClick;
    public final int flags;

    /**
     * Meant for kinds 0 and 1: if a caller passes 2 or more here, invoke casts the stored String
     * to CreditPlans and throws ClassCastException. The successTitle argument becomes subtitle,
     * successNumber becomes plans, and successMessage becomes active.
     */
    public CreditPlansComposable(boolean v, float v2, String successTitle, String successNumber
            ,boolean successMessage, NoArgAction onDismissRequest, int flags, int kind) {
        this.kind = kind;
        this.loading = v;
        this.width = v2;
        this.subtitle = successTitle;
        this.plans = successNumber;
        this.active = successMessage;
        this.onClick = onDismissRequest;
        this.flags = flags;
    }
    // 第二个构造函数 (用于 case 2: creditPlanCard)
    public CreditPlansComposable(CreditPlans c, boolean isLoading, String title, float w,
                                 boolean isDark, NoArgAction onClick, int flags) {
        this.kind = 2; // 强制锁定分支索引为 2
        this.plans = c;
        this.loading = isLoading;
        this.subtitle = title;
        this.width = w;
        this.active = isDark;
        this.onClick = onClick;
        this.flags = flags;
    }

    /**
     * Casts p0 to Composer and unboxes p1 to an int before forwarding, so a null p1 throws
     * NullPointerException. Both dialog branches pass loading, width, subtitle, plans, active,
     * onClick and flags in that order, while the plan card takes plans first, then loading,
     * subtitle and width.
     */
    @Override
    public Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0: {
                // 分支 0: FanClubScreenKt.fanClubDialogContent(...)
                // 特征: 强转 plans 为 String
                String stateArgStr = (String) this.plans;
                Composer composerV = (Composer) p0;
                int intV = (Integer) p1;
                return FanClubScreenKt.fanClubDialogContent(
                        loading,
                        width,
                        subtitle,
                        stateArgStr,
                        active,
                        onClick,
                        flags,
                        composerV,
                        intV
                );
            }
            case 1: {
                // 分支 1: MyCreditScreenKt.myCreditDialogContent(...)
                // 特征: 强转 plans 为 String
                String stateArgStr = (String) this.plans;
                Composer composerV = (Composer) p0;
                int intV = (Integer) p1;
                return MyCreditScreenKt.myCreditDialogContent(
                        loading,
                        width,
                        subtitle,
                        stateArgStr,
                        active,
                        onClick,
                        flags,
                        composerV,
                        intV
                );
            }
            // Every kind other than 0 and 1 lands here, including negative values, so only a
            // CreditPlans payload works in this branch.
            default: {
                // 其他分支：强转 plans 为 CreditPlans -> CreditSystemMainScreenKt.creditPlanCard(...)
                CreditPlans plans = (CreditPlans) this.plans;
                Composer composerV = (Composer) p0;
                int intV = (Integer) p1;
                return CreditSystemMainScreenKt.creditPlanCard(plans,loading,
                        subtitle,
                        width,
                        active,
                        onClick,
                        flags,
                        composerV,
                        intV
                );
            }
        }
    }
}
