/*
 * Bundles the arguments of seven screen pieces (image preview, announcement sheet, credit system
 * screen, fan club screen, split tunnel content, user role info and AI loading panel) into one
 * reusable two-argument composable. Each constructor fixes kind and spreads its arguments over the
 * shared slots data, visible, size, action and extra, plus the flags mask. Which value lands in
 * which slot differs from one constructor to the next. invoke reads kind, casts the slots back to
 * the types that constructor stored and forwards them with the composer and changed bits to the
 * matching Kt function. A constructor and its invoke branch must agree on slot use, or the casts
 * fail at call time.
 */
package com.ixnebex.huozhongvpn.ui.AI;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.Network.Announcement;
import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel;
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel;
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel;
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel;
import com.ixnebex.huozhongvpn.ui.Announcement.AnnouncementSheetContentKt;
import com.ixnebex.huozhongvpn.ui.CreditSystem.CreditSystemMainScreenKt;
import com.ixnebex.huozhongvpn.ui.CreditSystem.FanClubScreenKt;
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState;
import com.ixnebex.huozhongvpn.ui.SplitTunneling.SplitTunnelScreenKt;
import com.ixnebex.huozhongvpn.ui.Subscription.CurrentSubscriptionSectionKt;
import com.ixnebex.huozhongvpn.ui.Ticket.ChatPanelAILoadingKt;

import io.github.alexzhirkevich.compottie.LottieComposition;

import kotlin.jvm.functions.Function1;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class ComposableDispatcher implements ComposableFunction2 {
    // Selects which composable body invoke() runs; set by the chosen constructor
    public final int kind;

    /**
     * Holds the first object of each group: an ImageBitmap, Announcement, NavController,
     * ConnectionState or String, depending on kind; its real type is known only through kind.
     */
    public final Object data;

    public final boolean visible;
    public final float size;
    /**
     * Holds a NoArgAction, String, UserViewModel or FanClubViewModel depending on kind, so any
     * read of it must first branch on kind.
     */
    public final Object action;
    /**
     * Holds the second helper object: a Function1, AnnouncementListViewModel, FanClubViewModel,
     * TierViewModel, HomeViewModel, String or LottieComposition, again fixed by kind.
     */
    public final Object extra;
    /**
     * The mask given as each constructor's last argument; it is forwarded unchanged as the
     * composable's own int argument and is separate from the changed bits passed to invoke.
     */
    public final int flags;

    /**
     * kind 0: the NoArgAction goes to action and the text-layout Function1 to extra, the same
     * slots case 0 reads back.
     */
    public ComposableDispatcher(ImageBitmap image, boolean visible, float f, NoArgAction callback,
                                Function1 onTextLayout, int mask) {
        kind = 0;
        data = image;
        this.visible = visible;
        size = f;
        action = callback;
        extra = onTextLayout;
        flags = mask;
    }

    /**
     * kind 1: isRead is stored in visible and the String onView in action, so for this kind a text
     * value sits in the slot other kinds use for view models or callbacks.
     */
    public ComposableDispatcher(Announcement announcement, float f, boolean isRead,
                                String onView, AnnouncementListViewModel viewModel, int mask) {
        kind = 1;
        data = announcement;
        size = f;
        visible = isRead;
        action = onView;
        extra = viewModel;
        flags = mask;
    }

    /**
     * kind 2: the user view model is kept in action and the fan club view model in extra.
     */
    public ComposableDispatcher(boolean dummy, NavController nav, UserViewModel userViewModel,
                                float f, FanClubViewModel fanClubViewModel, int mask) {
        kind = 2;
        visible = dummy;
        data = nav;
        action = userViewModel;
        size = f;
        extra = fanClubViewModel;
        flags = mask;
    }

    /**
     * kind 3: unlike kind 2, the fan club view model moves to action and the tier view model takes
     * extra, so case 3 must cast action to FanClubViewModel rather than UserViewModel.
     */
    public ComposableDispatcher(boolean dummy, NavController nav, float f,
                                FanClubViewModel fanClubViewModel, TierViewModel tierViewModel,
                                int mask) {
        kind = 3;
        visible = dummy;
        data = nav;
        size = f;
        action = fanClubViewModel;
        extra = tierViewModel;
        flags = mask;
    }

    /**
     * kind 4: the boolean arrives fifth but still lands in visible, and invoke passes it after
     * homeViewModel to splitTunnelContent.
     */
    public ComposableDispatcher(ConnectionState state, float f, String onBack,
                                HomeViewModel homeViewModel, boolean dummy, int mask) {
        kind = 4;
        data = state;
        size = f;
        action = onBack;
        extra = homeViewModel;
        visible = dummy;
        flags = mask;
    }

    /**
     * kind 5: three Strings fill data, action and extra; invoke hands them on as title, subtitle
     * and message, with visible placed between subtitle and message.
     */
    public ComposableDispatcher(String title, String onBack, boolean selectMode, String message,
                                float f, int mask) {
        kind = 5;
        data = title;
        action = onBack;
        visible = selectMode;
        extra = message;
        size = f;
        flags = mask;
    }

    /**
     * kind 6: data holds the String and action the NoArgAction reset callback, which reverses kind
     * 0, where data holds the image and action the callback.
     */
    public ComposableDispatcher(boolean visible, float f, String onBackAction,
                                LottieComposition composition, NoArgAction onResetData, int mask) {
        kind = 6;
        this.visible = visible;
        size = f;
        data = onBackAction;
        extra = composition;
        action = onResetData;
        flags = mask;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer;
        int changed;
        // The constructors only ever set kind to 0 through 6, so cases 0 to 5 cover the first six
        // constructors and the default branch is reached only for kind 6.
        switch (kind) {
            case 0: {
                ImageBitmap image = (ImageBitmap) data;
                NoArgAction callback = (NoArgAction) action;
                Function1 onTextLayout = (Function1) extra;
                composer = (Composer) composerObj;
                // changed must come as a non-null Integer; a null throws NullPointerException on
                // unboxing.
                changed = (Integer) changedObj;
                return SharedKt.imagePreview(image, visible, size, callback, onTextLayout, flags, composer, changed);
            }
            case 1: {
                Announcement announcement = (Announcement) data;
                String text = (String) action;
                AnnouncementListViewModel viewModel = (AnnouncementListViewModel) extra;
                composer = (Composer) composerObj;
                changed = (Integer) changedObj;
                return AnnouncementSheetContentKt.invokeAnnouncementSheetContent(announcement, size, visible, text, viewModel, flags, composer, changed);
            }
            case 2: {
                boolean isVisible = visible;
                NavController navController = (NavController) data;
                UserViewModel userViewModel = (UserViewModel) action;
                float itemSize = size;
                FanClubViewModel fanClubViewModel = (FanClubViewModel) extra;
                composer = (Composer) composerObj;
                changed = (Integer) changedObj;
                return CreditSystemMainScreenKt.showCreditSystemMainScreen(isVisible, navController, userViewModel, itemSize, fanClubViewModel, flags, composer, changed);
            }
            case 3: {
                boolean isVisible = visible;
                NavController navController = (NavController) data;
                float itemSize = size;
                FanClubViewModel fanClubViewModel = (FanClubViewModel) action;
                TierViewModel tierViewModel = (TierViewModel) extra;
                composer = (Composer) composerObj;
                changed = (Integer) changedObj;
                return FanClubScreenKt.fanClubScreen(isVisible, navController, itemSize, fanClubViewModel, tierViewModel, flags, composer, changed);
            }
            case 4: {
                ConnectionState connectionState = (ConnectionState) data;
                String text = (String) action;
                HomeViewModel homeViewModel = (HomeViewModel) extra;
                composer = (Composer) composerObj;
                changed = (Integer) changedObj;
                return SplitTunnelScreenKt.splitTunnelContent(connectionState, size, text, homeViewModel, visible, flags, composer, changed);
            }
            case 5: {
                String title = (String) data;
                String subtitle = (String) action;
                String message = (String) extra;
                composer = (Composer) composerObj;
                changed = (Integer) changedObj;
                return CurrentSubscriptionSectionKt.invokeUserRoleInfo(title, subtitle, visible, message, size, flags, composer, changed);
            }
            default: {
                boolean isVisible = visible;
                // data is cast to String here because kind 6's constructor stores its String
                // argument in data rather than in action.
                String text = (String) data;
                LottieComposition composition = (LottieComposition) extra;

                NoArgAction onResetData = (NoArgAction) action;
                composer = (Composer) composerObj;
                changed = (Integer) changedObj;
                return ChatPanelAILoadingKt.invokeChatPanelAILoading(isVisible, size, text, composition, onResetData, flags, composer, changed);
            }
        }
    }
}
