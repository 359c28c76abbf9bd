/*
 * Replays composable calls whose only captured input is a changed-flags value, choosing the target
 * by the selector set at construction.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ixnebex.huozhongvpn.ui.Authentication.RacaptchaDialogKt;
import com.ixnebex.huozhongvpn.ui.Home.NoNetworkCardKt;

import f3.Unit;
import q4.ComposeRecompositionHelper;
import v3.ComposableFunction2;

public final class SwitchableIntLambda implements ComposableFunction2 {
    public final int selector;
    public final int changedFlags;


    public SwitchableIntLambda(int changedFlags, int selector) {
        this.selector = selector;
        this.changedFlags = changedFlags;
    }


    @Override
    public final Object invoke(Object composer, Object changed) {
        // Selectors 0 to 2 forward the captured flags and the incoming integer; every other value
        // takes the default branch.
        switch (selector) {
            case 0: {
                return HuoAIKt.navigationBlockerContent(this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            }
            case 1: {
                return RacaptchaDialogKt.invokeLoadingContent(this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            }
            case 2: {

                return NoNetworkCardKt.invokeNoNetworkCard(this.changedFlags, (Composer) composer, ((Integer) changed).intValue());

            }
            default: {
                ((Integer) changed).intValue();
                // Here the incoming integer is not used. The captured flags get their lowest bit
                // set before updateChangedFlags, so 6 becomes 7 and 7 stays 7, and the result is
                // passed to the render helper.
                ComposeRecompositionHelper.render((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));


                return Unit.INSTANCE;


            }
        }

    }
}
