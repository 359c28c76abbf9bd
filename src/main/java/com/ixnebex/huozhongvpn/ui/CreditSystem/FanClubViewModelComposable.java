/*
 * Stores the arguments for three composables and forwards them, with the Composer and Integer
 * given to invoke, to the one selected by kind. Kind 0 renders a fan-club section, kind 1 a
 * fan-club card, and any other kind the custom outline button. The first constructor takes kind
 * from the caller and fills target with a FanClubViewModel and label with a String. The second
 * fixes kind 2 and fills them with a Brush and a nested ComposableFunction2. Because invoke casts
 * target and label back, their types must match the kind.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;

import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel;

import v3.ComposableFunction2;

public final class FanClubViewModelComposable implements ComposableFunction2 {
    public final int kind;// 用于记录当前的分支
    public final Object target;// 第一个参数，可能是 FanClubViewModel 或 Brush
    public final Modifier modifier;
    public final boolean enabled;
    public final Object label;// 第二个参数，可能是 String 或 ComposableFunction2
    public final float weight;
    public final int styleIndex;
    public final int variant;

    /**
     * kind must be 0 or 1 here. Any other value reaches the default branch, which casts the
     * FanClubViewModel to Brush and throws ClassCastException. The spacing argument is stored as
     * weight.
     */
    public FanClubViewModelComposable(FanClubViewModel viewModel,
                                             Modifier modifier, boolean enabled, String text,
                                             float spacing, int styleIndex,  int variant, int kind) {
        this.kind = kind;
        this.target = viewModel;
        this.modifier = modifier;
        this.enabled = enabled;
        this.label = text;
        this.weight = spacing;
        this.styleIndex = styleIndex;
        this.variant = variant;
    }
    // 第二个构造函数 (用于 case 2: customOutlineButton)
    public FanClubViewModelComposable(Modifier modifier, Brush brush,
                                             boolean enabled, float spacing, ComposableFunction2 content, int styleIndex, int variant) {
        // The nested content lambda goes into label and spacing goes into weight, the same slots
        // the first constructor uses for text and spacing.
        this.kind = 2; // 强制锁定分支索引为 2
        this.modifier = modifier;
        this.target = brush;
        this.enabled = enabled;
        this.weight = spacing;
        this.label = content;
        this.styleIndex = styleIndex;
        this.variant = variant;
    }
    // 统一的调用入口
    @Override
    public Object invoke(Object c, Object v) {
        // Every branch casts c to Composer and unboxes v from Integer. The two view-model branches
        // pass the same nine arguments in the same order and differ only in the function they
        // call.
        switch (kind) {
            case 0: {
                // 分支 0：FanClubViewModel + String -> fanClubSectionContent(...)
                // 强转 target 为 FanClubViewModel，强转 label 为 String
                FanClubViewModel resId = (FanClubViewModel) target;
                String id = (String) label;

                Composer composerV = (Composer) c;
                int valueV = (Integer) v;
                return FanClubScreenKt.fanClubSectionContent(resId, modifier, enabled, id, weight, styleIndex, variant, composerV, valueV);
            }
            case 1: {
                // 分支 1：FanClubViewModel + String -> fanClubCardContent(...)
                FanClubViewModel eid = (FanClubViewModel) target;
                String success = (String) label;

                Composer composerV = (Composer) c;
                int intValueV = (Integer) v;
                return FanClubScreenKt.fanClubCardContent(eid,modifier, enabled, success,
                        weight, styleIndex, variant, composerV, intValueV);
            }
            default: {
                // 其他分支：Brush + ComposableFunction2 -> customOutlineButton(...)
                // 强转 target 为 Brush，强转 label 为 ComposableFunction2 (即内容 content)
                Brush brush = (Brush) target;
                ComposableFunction2 content = (ComposableFunction2) label;
                Composer composerV = (Composer) c;
                int valueV = (Integer) v;
                return CreditSystemUtilitiesKt.customOutlineButton(modifier,
                        brush, enabled, weight, content,styleIndex, variant, composerV, valueV);
            }
        }
    }
}
