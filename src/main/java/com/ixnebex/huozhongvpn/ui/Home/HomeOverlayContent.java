/*
 * Bundles arguments for one of seven dialog or overlay content composables and, when invoked with
 * a Composer and an int, forwards them to the function picked by kind. Kinds 0, 1, 3, 5 and 6 each
 * have a constructor that fixes kind, while kinds 2 and 4 share the seven-argument constructor
 * that takes kind from the caller. Because first to fourth are untyped, each case casts them back
 * to the types its constructor stored. A mismatch surfaces only as a ClassCastException at invoke.
 */
package com.ixnebex.huozhongvpn.ui.Home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.ChatPanelMessage;
import com.ixnebex.huozhongvpn.ui.MyAccount.LinkEmailSuccessPopUpKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.RemoveDeviceFailDialogKt;
import com.ixnebex.huozhongvpn.ui.NodeSystem.UnauthorizedNodeDialogKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.ReferralTermsAndConditionKt;
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelUserMessageBubbleKt;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class HomeOverlayContent implements ComposableFunction2 {
    public final int kind;
    public final boolean flag;
    /**
     * A State for kinds 0 to 5 and a ClipboardManager for kind 6.
     */
    public final Object first;
    /**
     * A State for kind 0, a String for 1, a Boolean for 2, a NavController for 3 and 5, a Painter
     * for 4 and a ChatPanelMessage for 6.
     */
    public final Object second;
    /**
     * A NoArgAction for kinds 0 to 3, a String for 4 and 6, and a ResponsiveDimensions for 5.
     */
    public final Object third;
    /**
     * A NoArgAction for kinds 0 and 1, a NavController for 2 and 4, a String for 3 and a
     * MutableState for 5 and 6.
     */
    public final Object fourth;
    public final float scale;

    public HomeOverlayContent(float scale, boolean flag, ClipboardManager first, ChatPanelMessage second, String third, MutableState fourth) {
        this.kind = 6;
        this.scale = scale;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Kind 5 keeps the NavController in second and the MutableState in fourth; buildContentColumn
     * receives them around the scale, ResponsiveDimensions and State, in the order second, scale,
     * third, first, fourth.
     */
    public HomeOverlayContent(boolean flag, NavController second, float scale, ResponsiveDimensions third, State first, MutableState fourth) {
        this.kind = 5;
        this.flag = flag;
        this.second = second;
        this.scale = scale;
        this.third = third;
        this.first = first;
        this.fourth = fourth;
    }

    public HomeOverlayContent(boolean flag, float scale, NoArgAction third, NoArgAction fourth, State first, String second) {
        this.kind = 1;
        this.flag = flag;
        this.scale = scale;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 3 puts the NavController in second and the String in fourth, the reverse of kind 1,
     * where second holds the String.
     */
    public HomeOverlayContent(boolean flag, float scale, NoArgAction third, NavController second, State first, String fourth) {
        this.kind = 3;
        this.flag = flag;
        this.scale = scale;
        this.third = third;
        this.second = second;
        this.first = first;
        this.fourth = fourth;
    }

    public HomeOverlayContent(boolean flag, float scale, State first, State second, NoArgAction third, NoArgAction fourth) {
        this.kind = 0;
        this.flag = flag;
        this.scale = scale;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Kinds 2 and 4 are reached only through this constructor. For kind 2, second must be a
     * Boolean and third a NoArgAction; for kind 4, second must be a Painter and third a String,
     * because invoke casts them so.
     */
    public HomeOverlayContent(boolean flag, float scale, Object second, Object third, NavController fourth, State first, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.scale = scale;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // changedArg must be a non-null Integer, or unboxing throws; its value is the last
        // argument of every target.
        int intValue = ((Integer) changedArg).intValue();
        switch (this.kind) {
            case 0:
                return DisconnectDialogKt.DialogContent(this.flag, this.scale, (State) this.first, (State) this.second, (NoArgAction) this.third, (NoArgAction) this.fourth, composer, intValue);
            case 1:
                return HomeScreenComponentsKt.blockedDialogContent(this.flag, this.scale, (NoArgAction) this.third, (NoArgAction) this.fourth, (State) this.first, (String) this.second, composer, intValue);
            case 2:
                return LinkEmailSuccessPopUpKt.DialogContent(this.flag, this.scale, (Boolean) this.second, (NoArgAction) this.third, (NavController) this.fourth, (State) this.first, composer, intValue);
            case 3:
                return RemoveDeviceFailDialogKt.dialogContent(this.flag, this.scale, (NoArgAction) this.third, (NavController) this.second, (State) this.first, (String) this.fourth, composer, intValue);
            case 4:
                return UnauthorizedNodeDialogKt.UnauthorizedNodeContent(this.flag, this.scale, (Painter) this.second, (String) this.third, (NavController) this.fourth, (State) this.first, composer, intValue);
            case 5:
                return ReferralTermsAndConditionKt.buildContentColumn(this.flag, (NavController) this.second, this.scale, (ResponsiveDimensions) this.third, (State) this.first, (MutableState) this.fourth, composer, intValue);
            // Handles kind 6, and also any kind outside 0 to 5 passed to the seven-argument
            // constructor.
            default:
                return ChatPanelUserMessageBubbleKt.actionButtonsRow(this.scale, this.flag, (ClipboardManager) this.first, (ChatPanelMessage) this.second, (String) this.third, (MutableState) this.fourth, composer, intValue);
        }
    }
}
