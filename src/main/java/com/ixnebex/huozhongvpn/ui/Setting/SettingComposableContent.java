/*
 * Captures values for one of three composable content functions and replays them when invoked with
 * a Composer and a changed-flags integer. The variant decides how the loosely typed payload and
 * value fields are cast: a ThemeMode and a State for the theme menu text, a ColumnScope and a
 * State for the support centre column, or a CreateTicketResponse and a String for the ticket
 * dialog. The four-argument constructor always sets variant 2.
 */
package com.ixnebex.huozhongvpn.ui.Setting;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.Network.CreateTicketResponse;
import com.ixnebex.huozhongvpn.ui.SupportCentre.SupportCentreScreenKt;
import com.ixnebex.huozhongvpn.ui.Ticket.CreateTicketDialogKt;

import v3.ComposableFunction2;

public final class SettingComposableContent implements ComposableFunction2 {
    public final int variant;
    /**
     * Typed only as Object; its real type depends on variant, and a mismatch shows up as
     * ClassCastException inside invoke, not at construction.
     */
    public final Object payload;
    public final float size;
    public final boolean flag;
    public final Object value;

    /**
     * Stores a State in value, so the variant passed here should be 0 or 1; the default branch
     * casts value to String and payload to CreateTicketResponse.
     */
    public SettingComposableContent(float f, int variant, State state, Object payload, boolean z) {
        this.variant = variant;
        this.payload = payload;
        this.size = f;
        this.flag = z;
        this.value = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                {
                    Composer $composer = (Composer) obj;
                    int $changed = ((Integer) obj2).intValue();
                    return SettingScreenKt.themeMenuItemText((ThemeMode) this.payload, this.size, this.flag, (State) this.value, $composer, $changed);
                }
            case 1:
                {
                    Composer $composer = (Composer) obj;
                    int $changed = ((Integer) obj2).intValue();
                    return SupportCentreScreenKt.supportCentreColumnContent(this.size, this.flag, (State) this.value, (ColumnScope) this.payload, $composer, $changed);
                }
            // Reached for variant 2 and for any other number that is not 0 or 1.
            default:
                {
                    Composer $composer = (Composer) obj;
                    int $changed = ((Integer) obj2).intValue();
                    return CreateTicketDialogKt.ticketDialogContent(this.size, (CreateTicketResponse) this.payload, (String) this.value, this.flag, $composer, $changed);
                }
        }
    }

    /**
     * Ticket-dialog constructor: it pins variant to 2 so the response and the text line up with
     * the casts in the default branch.
     */
    public SettingComposableContent(float size, CreateTicketResponse response, String text, boolean flag) {
        this.variant = 2;
        this.size = size;
        this.payload = response;
        this.value = text;
        this.flag = flag;
    }
}
