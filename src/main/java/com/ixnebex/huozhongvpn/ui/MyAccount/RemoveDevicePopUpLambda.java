/*
 * Wraps three entry points of the remove-device popup in one ComposableFunction2. Each instance
 * captures every popup parameter plus change flags. Invoke hands them, together with the Composer
 * and int it receives, to the RemoveDevicePopUpKt function chosen by $classId. Because all inputs
 * sit in final fields, repeated calls pass identical values each time.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavController;

import compose.ComposableFunction2;
import compose.NoArgAction;

public final class RemoveDevicePopUpLambda implements ComposableFunction2 {
    public final int $$changedFlags;
    public final boolean $isErrorShown;
    public final NoArgAction $onConfirm;
    public final NoArgAction $onDismiss;
    public final int $classId;
    public final String $title;
    public final String $message;
    /**
     * Passed to the popup unchanged; this class does not navigate on its own.
     */
    public final NavController $navController;

    /**
     * The constructor order differs from the field order: the two trailing ints are the change
     * flags and then the id.
     */
    public RemoveDevicePopUpLambda(boolean z, NoArgAction noArgAction, String str, String str2, NavController navController, NoArgAction noArgAction2, int i, int i2) {
        this.$classId = i2;
        this.$isErrorShown = z;
        this.$onDismiss = noArgAction;
        this.$title = str;
        this.$message = str2;
        this.$navController = navController;
        this.$onConfirm = noArgAction2;
        this.$$changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // 0 selects removeDevicePopUpRecompose, 1 selects removeDevicePopUpRecomposeFlags, and any
        // other id selects removeDevicePopUpRecomposeScope. All three take the same argument list.
        switch (this.$classId) {
            case 0:
                Composer composer = (Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                return RemoveDevicePopUpKt.removeDevicePopUpRecompose(this.$isErrorShown, this.$onDismiss, this.$title, this.$message, this.$navController, this.$onConfirm, this.$$changedFlags, composer, iIntValue);
            case 1:
                Composer composer2 = (Composer) obj;
                int iIntValue2 = ((Integer) obj2).intValue();
                return RemoveDevicePopUpKt.removeDevicePopUpRecomposeFlags(this.$isErrorShown, this.$onDismiss, this.$title, this.$message, this.$navController, this.$onConfirm, this.$$changedFlags, composer2, iIntValue2);
            default:
                Composer composer3 = (Composer) obj;
                int iIntValue3 = ((Integer) obj2).intValue();
                return RemoveDevicePopUpKt.removeDevicePopUpRecomposeScope(this.$isErrorShown, this.$onDismiss, this.$title, this.$message, this.$navController, this.$onConfirm, this.$$changedFlags, composer3, iIntValue3);
        }
    }
}
