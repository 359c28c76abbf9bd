/*
 * Captures the arguments of one of three composable content calls and replays them when Compose
 * invokes it with a Composer and a changed-flags integer. Each constructor fixes the selector and
 * stores its values in shared fields, so the meaning and runtime type of action and item depend on
 * which constructor built the object. invoke casts those fields back according to the selector and
 * forwards the stored values plus the two call arguments.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;

import com.ixnebex.huozhongvpn.Network.Announcement;
import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel;
import com.ixnebex.huozhongvpn.ui.Announcement.AnnouncementListItemKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.ReferralLeaderboardScreenKt;

import java.util.List;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class SwitchableContentLambda implements ComposableFunction2 {
    public final int selector;
    public final boolean enabled;
    public final float scale;
    public final String title;
    /**
     * Holds a NoArgAction for selectors 0 and 1, but the List for selector 2; invoke casts it to
     * match.
     */
    public final Object action;
    public final float padding;
    /**
     * Holds a NoArgAction for selector 0, an Announcement for selector 1 and a
     * LeaderboardSystemViewModel for selector 2.
     */
    public final Object item;
    /**
     * Changed flags captured when the lambda was built; passed unchanged to the target alongside
     * the integer given to invoke.
     */
    public final int changedFlags;

    public SwitchableContentLambda(boolean enabled, float scale, String title, NoArgAction action, NoArgAction item, float padding, int changedFlags) {
        this.selector = 0;
        this.enabled = enabled;
        this.scale = scale;
        this.title = title;
        this.action = action;
        this.item = item;
        this.padding = padding;
        this.changedFlags = changedFlags;
    }

    public SwitchableContentLambda(Announcement item, boolean enabled, float scale, String title, NoArgAction action, float padding, int changedFlags) {
        this.selector = 1;
        this.item = item;
        this.enabled = enabled;
        this.scale = scale;
        this.title = title;
        this.action = action;
        this.padding = padding;
        this.changedFlags = changedFlags;
    }

    public SwitchableContentLambda(List list, boolean enabled, String title, float scale, float padding, LeaderboardSystemViewModel item, int changedFlags) {
        this.selector = 2;
        this.action = list;
        this.enabled = enabled;
        this.title = title;
        this.scale = scale;
        this.padding = padding;
        this.item = item;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Object object2;
        // Because the constructors only ever set 0, 1 or 2, the default branch is reached only for
        // selector 0.
        switch (selector) {
            default: {
                object2 = HuoAIKt.topBarContent(this.enabled, this.scale, this.title, (NoArgAction) this.action, (NoArgAction) this.item, this.padding, this.changedFlags, (Composer) o, ((Integer) o1).intValue());
                return object2;
            }
            case 1: {
                object2 = AnnouncementListItemKt.recomposeAnnouncementListItem((Announcement) this.item, this.enabled, this.scale, this.title, (NoArgAction) this.action, this.padding, this.changedFlags, (Composer) o, ((Integer) o1).intValue());
                return object2;
            }
            // Unlike the other branches, this one does not return inside the case; it falls out of
            // the switch to the shared return below.
            case 2: {
                object2 = ReferralLeaderboardScreenKt.invokeReferralLeaderboardList((List) this.action, this.enabled, this.title, this.scale, this.padding, (LeaderboardSystemViewModel) this.item, this.changedFlags, (Composer) o, ((Integer) o1).intValue());
            }
        }
        return object2;
    }
}
