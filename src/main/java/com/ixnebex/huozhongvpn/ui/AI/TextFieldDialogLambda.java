/*
 * Holds a TextFieldValue, a String and a scale so a text field decoration can be supplied later
 * through the three-argument composable interface. invoke passes these captured values first, then
 * the inner text field it receives, cast to ComposableFunction2, then the Composer and the unboxed
 * changed int.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.input.TextFieldValue;

import com.ixnebex.huozhongvpn.ui.Ticket.CreateTicketDialogKt;

import functions.ComposableFunction2;
import functions.ComposableFunction3;

public final class TextFieldDialogLambda implements ComposableFunction3 {

    // Selects which text field decoration invoke forwards to.
    public final int kind;
    public final TextFieldValue value;
    public final String text;
    public final float scale;

    public TextFieldDialogLambda(TextFieldValue textFieldValue, String str, float scale, int kind) {
        this.kind = kind;
        this.value = textFieldValue;
        this.text = str;
        this.scale = scale;
    }

    @Override
    public final Object invoke(Object innerTextField, Object composer, Object changed) {
        int kind = this.kind;
        TextFieldValue textFieldValue = this.value;
        float scale = this.scale;
        String str = this.text;
        // Kind 0 uses SharedKt.inputDecorationBox. Any other value uses
        // CreateTicketDialogKt.titleInnerTextField.
        switch (kind) {
            case 0:
                return SharedKt.inputDecorationBox(textFieldValue, str, scale, (ComposableFunction2) innerTextField, (Composer) composer, ((Integer) changed).intValue());
            default:
                return CreateTicketDialogKt.titleInnerTextField(textFieldValue, str, scale, (ComposableFunction2) innerTextField, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
