/*
 * Serves two composables through one class. Kind 0 renders a payment option card through
 * PaymentOptionCardKt.invokePaymentOptionCard, and kind 1 renders a title input field through
 * CreateTicketDialogKt.recomposeTitleInputField. The shared fields take different meanings per
 * kind, and invoke casts them back to the types the matching constructor stored.
 */
package com.ixnebex.huozhongvpn.ui.Payment;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.input.TextFieldValue;

import com.ixnebex.huozhongvpn.ui.Ticket.CreateTicketDialogKt;

import kotlin.jvm.functions.Function1;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class PaymentOptionContent implements ComposableFunction2 {
    // Selects which composable invoke() delegates to.
    public final int kind;
    /**
     * Holds a String for kind 0 and a TextFieldValue for kind 1; modifier likewise holds a
     * Modifier or a Function1 value-change callback, so a wrong kind makes the cast in invoke
     * throw.
     */
    public final Object text;
    public final Object modifier;
    public final NoArgAction content;
    public final boolean flag;
    public final float size;
    public final String label;
    public final boolean enabled;
    public final int textRes;
    public final int maskRes;

    /**
     * Sets kind 0: optionLabel goes to text, onSelect to content, maxTune to modifier, and
     * enabledResId and disabledResId to textRes and maskRes.
     */
    public PaymentOptionContent(String label, boolean selected, boolean enabled, float iconSize, String optionLabel, NoArgAction onSelect, Modifier maxTune, int enabledResId, int disabledResId) {
        this.kind = 0;
        this.label = label;
        this.flag = selected;
        this.enabled = enabled;
        this.size = iconSize;
        this.text = optionLabel;
        this.content = onSelect;
        this.modifier = maxTune;
        this.textRes = enabledResId;
        this.maskRes = disabledResId;
    }

    /**
     * Sets kind 1 and reuses the slots with other meanings: isSingleLine goes to flag, the float
     * isError to size, inputText to label, showError to enabled, and the two padding ints to
     * textRes and maskRes.
     */
    public PaymentOptionContent(TextFieldValue value, Function1 onValueChange, NoArgAction isReadOnly, boolean isSingleLine, float isError, String inputText, boolean showError, int topPadding, int bottomPadding) {
        this.kind = 1;
        this.text = value;
        this.modifier = onValueChange;
        this.content = isReadOnly;
        this.flag = isSingleLine;
        this.size = isError;
        this.label = inputText;
        this.enabled = showError;
        this.textRes = topPadding;
        this.maskRes = bottomPadding;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                // The local label holds the text field and shadows the label field; the call below
                // passes this.label first and this local fifth.
                String label = (String) this.text;
                Modifier tune = (Modifier) this.modifier;
                Composer scope = (Composer) p1;
                int iconRes = (Integer) p2;
                return PaymentOptionCardKt.invokePaymentOptionCard(this.label, flag, enabled, size, label, content, tune, textRes, maskRes, scope, iconRes);
            }
            default: {
                TextFieldValue labelText = (TextFieldValue) this.text;
                Function1 onClick = (Function1) this.modifier;
                Composer scope = (Composer) p1;
                int startPadding = (Integer) p2;
                return CreateTicketDialogKt.recomposeTitleInputField(labelText, onClick, content, flag, size, label, enabled, textRes, maskRes, scope, startPadding);
            }
        }
    }
}
