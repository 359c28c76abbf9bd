/*
 * One-argument callback that receives a String and pairs it with a single untyped capture. In mode
 * 0 the capture is treated as a NoArgAction for the account settings message handler. In any other
 * mode it is treated as a MutableState for the remove-device failure handler.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import v3.NoArgAction;

public final class StringCallback implements Function1 {
    public final Object captured;
    // Selects which lambda body invoke() runs
    public final int mode;

    @Override
    public final Object invoke(final Object p0) {
        switch (this.mode) {
            case 0: {
                // The String comes first here but second in the other branch, matching each
                // handler's parameter order. A non-String p0 fails the cast.
                return AccountSettingScreenKt.handleMessage((String)p0, (NoArgAction)this.captured);
            }
            default: {
                return RemoveDevicePopUpKt.onRemoveFailed((MutableState)this.captured, (String)p0);
            }
        }
    }

    public StringCallback(final Object captured, final int mode) {
        this.mode = mode;
        this.captured = captured;
    }
}
