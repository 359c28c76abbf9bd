/*
 * Bundles a receiver and an argument whose types depend on kind, and runs one no-argument action
 * with them. Kind 0 passes a CreditViewModel and its MutableState to the confirmation-dialog
 * dismiss handler. Kind 1 passes a FanClubViewModel and a TierViewModel to the fan club view model
 * initializer. Any other kind passes a NavController and a dismiss action to the redeem-success
 * handler.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel;
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel;
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel;

import v3.NoArgAction;

public final class ViewModelAction implements NoArgAction {
   // selects which action invoke runs
   public final int kind;
   public final Object receiver;
   public final Object argument;

   /**
    * Types are not checked here; a receiver or argument that does not match kind fails with
    * ClassCastException when invoke runs.
    */
   public ViewModelAction(int kind, Object receiver, Object argument) {
      this.kind = kind;
      this.receiver = receiver;
      this.argument = argument;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            MutableState dialogState = (MutableState)this.argument;
            return CreditSystemMainScreenKt.dismissConfirmationDialog$lambda$36((CreditViewModel)this.receiver, dialogState);
         case 1:
            TierViewModel tierViewModel = (TierViewModel)this.argument;
            return FanClubScreenKt.initFanClubViewModels$lambda$20((FanClubViewModel)this.receiver, tierViewModel);
         default:
            NavController navController = (NavController)this.argument;
            // In this branch the roles swap: argument is the NavController and receiver is the
            // dismiss action, and the handler takes the NavController first.
            NoArgAction onDismiss = (NoArgAction)this.receiver;
            return RedeemCreditPlanSuccessDialogKt.dismissAndNavigateToMyAccount$lambda$7(navController, onDismiss);
      }
   }
}
