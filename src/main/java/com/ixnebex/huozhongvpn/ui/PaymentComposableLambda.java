/*
 * Bundles a string, a flag, a no-argument callback and an int into a two-argument composable
 * callback for three screens: an HTML image error view, a remove-device success pop-up and a
 * payment top bar. All three targets take these four values in the same order, so only kind
 * differs. The three constructors tell the kinds apart by parameter order alone.
 */
package com.ixnebex.huozhongvpn.ui;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.ui.MyAccount.RemoveDeviceSuccessPopUpKt;
import com.ixnebex.huozhongvpn.ui.Payment.PaymentWebViewScreenKt;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class PaymentComposableLambda implements ComposableFunction2 {
    /**
     * Holds 0, 1 or 2, fixed by which constructor ran.
     */
    public final int kind;

    public final String url;
    public final boolean enabled;
    public final NoArgAction onClick;
    public final int index;

    /**
     * A String as the first argument selects the image error view, giving kind 0.
     */
    public PaymentComposableLambda(String url, boolean enabled, NoArgAction onClick, int index) {
        this.kind = 0;
        this.url = url;
        this.enabled = enabled;
        this.onClick = onClick;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        switch (this.kind) {  // 分发标识
            case 0: return HtmlContentKt.invokeHtmlImageError(this.url, this.enabled, this.onClick, this.index, (Composer) obj1, (Integer) obj2);
            case 1: return RemoveDeviceSuccessPopUpKt.invokeRemoveDeviceSuccessPopUp(this.url, this.enabled, this.onClick, this.index, (Composer) obj1, (Integer) obj2);
            default: return PaymentWebViewScreenKt.showPaymentTopBar(this.url, this.enabled, this.onClick, this.index, (Composer) obj1, (Integer) obj2);
        }
    }

    /**
     * A boolean followed by a String selects the payment top bar, giving kind 2.
     */
    public PaymentComposableLambda(boolean enabled, String url, NoArgAction onClick, int index) {
        this.kind = 2;
        this.enabled = enabled;
        this.url = url;
        this.onClick = onClick;
        this.index = index;
    }

    /**
     * A boolean followed by a callback selects the remove-device pop-up. For example, (true,
     * action, "x", 0) gives kind 1.
     */
    public PaymentComposableLambda(boolean enabled, NoArgAction onClick, String url, int index) {
        this.kind = 1;
        this.enabled = enabled;
        this.onClick = onClick;
        this.url = url;
        this.index = index;
    }
}
