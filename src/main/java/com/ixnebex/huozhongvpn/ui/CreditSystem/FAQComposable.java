/*
 * Captures the arguments of one of four composable calls and forwards them, with the Composer and
 * Integer given to invoke, to the matching screen function. Each constructor fixes kind. The
 * BenefitsItem constructor sets 0 for the benefits card, the String-first one sets 1 for the
 * feedback input, the List one sets 2 for the payment options grid, and the AllFAQ one sets 3 for
 * an FAQ item. The Object fields text, content and onClick hold different types for each kind, and
 * invoke casts them back, so the constructor that built the instance decides what those casts
 * expect.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.Network.AllFAQ;
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel;
import com.ixnebex.huozhongvpn.ui.Dialog.FeedbackDialogKt;
import com.ixnebex.huozhongvpn.ui.Payment.PaymentOptionsGridKt;
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import q4.BenefitsItem;
import v3.ComposableFunction2;
import v3.NoArgAction;

public final class FAQComposable implements ComposableFunction2 {
    public final int kind;// 用于标记当前是哪一个分支
    /**
     * Holds a String for kinds 0 to 2 and an AllFAQ for kind 3.
     */
    public final Object text; // 使用 Object 来通用携带不同的 Data 参数
    public final boolean expanded;
    public final boolean enabled;
    public final String title;
    public final float spacing;
    /**
     * Carries a BenefitsItem for kind 0, a Function1 for kind 1, a List for kind 2 and a
     * FAQViewModel for kind 3.
     */
    public final Object content;
    /**
     * A NoArgAction for kinds 0, 1 and 3, but a Function1 for kind 2, and paymentOptionsGrid
     * receives it in that form.
     */
    public final Object onClick;
    public final int flags;

    public FAQComposable(boolean z, String str, float f, BenefitsItem
            benefitsItem, String str2, boolean z2, NoArgAction function0, int flags) {
        this.kind = 0; // 分支 0
        this.expanded = z;
        this.title = str;
        this.spacing = f;
        this.content = benefitsItem;
        this.text = str2;
        this.enabled = z2;
        this.onClick = function0;
        this.flags = flags;
    }
    /**
     * Sets kind 2 even though it is declared second; the List goes into content and function1 goes
     * into onClick.
     */
    public FAQComposable(List list,
                                boolean z,
                                String str,
                                boolean z2,
                                float f, String str2, Function1 function1, int i) {
        this.kind = 2;
        this.content = list;
        this.expanded = z;
        this.title = str;
        this.enabled = z2;
        this.spacing = f;
        this.text = str2;
        this.onClick = function1;
        this.flags = i;
    }

    /**
     * Sets kind 1; here function1 goes into content, not into onClick, which takes the
     * NoArgAction.
     */
    public FAQComposable(String str, Function1 function1,
                                       boolean z, boolean z2, float f,
                                       String str2, NoArgAction function0, int i) {
        this.kind = 1;
        this.title = str;
        this.content = function1;
        this.expanded = z;
        this.enabled = z2;
        this.spacing = f;
        this.text = str2;
        this.onClick = function0;
        this.flags = i;
    }
    public FAQComposable(AllFAQ allFAQ, boolean z, NoArgAction onDismiss,
                                boolean z2, String str, float f, FAQViewModel fAQViewModel, int i2) {
        this.kind = 3;
        this.text = allFAQ;
        this.expanded = z;
        this.onClick = onDismiss;
        this.enabled = z2;
        this.title = str;
        this.spacing = f;
        this.content = fAQViewModel;
        this.flags = i2;
    }

    /**
     * The constructors only set kind to 0 through 3, so the default branch runs for kind 3. Every
     * branch casts both invoke arguments to Composer and Integer, and casts the Object fields back
     * to the types its constructor stored.
     */
    @Override
    public Object invoke(Object composerV, Object intV) {
        switch (kind) {
            case 0: {
                composerV = (Composer) composerV;
                intV = (Integer) intV;
                return FanClubScreenKt.benefitsItemCard(
                        expanded,title,spacing,(BenefitsItem) content,(String) text,enabled,
                        (NoArgAction) onClick, flags,
                        (Composer) composerV,(Integer) intV);
            }
            case 1: {
                composerV = (Composer) composerV;
                intV = (Integer) intV;
                return FeedbackDialogKt.feedbackInputContent(title,
                        (Function1) content,
                        expanded, enabled, spacing, (String) text,
                        (NoArgAction) onClick, flags,
                        (Composer) composerV, (Integer) intV);
            }
            case 2: {
                composerV = (Composer) composerV;
                intV = (Integer) intV;
                return PaymentOptionsGridKt.paymentOptionsGrid((List) content,expanded,
                        title, enabled,spacing,(String) text,
                        (Function1) onClick,flags,
                        (Composer) composerV, (Integer) intV);
            }
            default: {
                return SupportCentreScreenKt.faqItemContent((AllFAQ) text,expanded,(NoArgAction) onClick,
                        enabled, title,spacing,(FAQViewModel) content,flags,
                        (Composer) composerV,(Integer) intV);
            }
        }
    }
}
