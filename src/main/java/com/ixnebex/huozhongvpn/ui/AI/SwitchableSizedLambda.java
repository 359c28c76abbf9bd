/*
 * Stores the arguments of one of three composable calls that share a boolean, a title, two floats
 * and changed flags, and replays them when Compose invokes it. The content field changes type with
 * the selector, so the constructor used and the selector must agree for the casts in invoke to
 * succeed.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ui.ReferralSystem.InviteAndEarnScreenKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.ReferralLeaderboardScreenKt;

import java.util.List;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class SwitchableSizedLambda implements ComposableFunction2 {
    public final int selector;
    public final Object content;
    public final boolean enabled;
    public final String title;
    public final float width;
    public final float height;
    public final int changedFlags;

    /**
     * Fixes selector 0, so on this path content is a NoArgAction.
     */
    public SwitchableSizedLambda(boolean enabled, float width, String title, NoArgAction content, float height, int changedFlags) {
        this.selector = 0;
        this.enabled = enabled;
        this.width = width;
        this.title = title;
        this.content = content;
        this.height = height;
        this.changedFlags = changedFlags;
    }

    /**
     * Takes the selector explicitly. Content must be a NavController for selector 1, a List for
     * any value other than 0 or 1, and a NoArgAction if 0 is passed here.
     */
    public SwitchableSizedLambda(Object object, boolean enabled, String title, float width, float height, int changedFlags, int selector) {
        this.selector = selector;
        this.content = object;

        this.enabled = enabled;
        this.title = title;
        this.width = width;
        this.height = height;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Object object2;
        // Unlisted selectors, such as 2, fall to the default branch and the shared return below
        // the switch.
        switch (this.selector) {
            case 0: {

                object2 = HuoAIKt.iOSTopBarContent(this.enabled, this.width, this.title, (NoArgAction) this.content, this.height, this.changedFlags, (Composer) o, ((Integer) o1).intValue());

                return object2;
            }
            case 1: {
                object2 = InviteAndEarnScreenKt.invokeInviteAndEarnContent((NavController) this.content, this.enabled, this.title, this.width, this.height, this.changedFlags, (Composer) o, ((Integer) o1).intValue());
                return object2;
            }

            default:
                object2 = ReferralLeaderboardScreenKt.invokeReferralLeaderboardPodium((List) this.content, this.enabled, this.title, this.width, this.height, this.changedFlags, (Composer) o, ((Integer) o1).intValue());
        }
        return object2;
    }
}
