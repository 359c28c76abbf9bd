/*
 * A zero-argument function object that defers one of many calls until it is invoked. It keeps a
 * selector and two captured objects; invoke picks the call by selector, casts the two objects to
 * the types that call needs and returns its result. The targets range from animation, lazy layout,
 * text selection, composition, navigation and background-work helpers to app screen and view-model
 * callbacks. The creator and the call site must agree on the selector and on what each slot holds,
 * because a mismatch only shows up as a ClassCastException when invoke runs.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemProviderKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.text.Handle;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.MovableContentStateReference;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.tooling.CompositionErrorContextImpl;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.unit.Density;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.compose.DialogHostKt;
import androidx.navigation.compose.DialogNavigator;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;
import androidx.work.impl.utils.StatusRunnable;

import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements;
import com.ixnebex.huozhongvpn.Network.AllNodes;
import com.ixnebex.huozhongvpn.Network.NetworkStateCoordinator;
import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel;
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel;
import com.ixnebex.huozhongvpn.ViewModels.FeedbackViewModel;
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel;
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel;
import com.ixnebex.huozhongvpn.pullrefresh.DragRefreshLayoutKt;
import com.ixnebex.huozhongvpn.pullrefresh.PullRefreshState;
import com.ixnebex.huozhongvpn.ui.AI.HuoAIKt;
import com.ixnebex.huozhongvpn.ui.AI.HuoAIMessageListKt;
import com.ixnebex.huozhongvpn.ui.AI.ManageChatsKt;
import com.ixnebex.huozhongvpn.ui.AI.SharedKt;
import com.ixnebex.huozhongvpn.ui.Authentication.AuthenticationScreenKt;
import com.ixnebex.huozhongvpn.ui.DeregisterAccount.AccountDeregistrationCancelPopUpKt;
import com.ixnebex.huozhongvpn.ui.Dialog.FeedbackDialogKt;
import com.ixnebex.huozhongvpn.ui.Dialog.GlobalDialogHostKt;
import com.ixnebex.huozhongvpn.ui.Home.HomeScreenKt;
import com.ixnebex.huozhongvpn.ui.Home.HomeTopBarKt;
import com.ixnebex.huozhongvpn.ui.NodeSystem.NodeSystemMainScreenKt;
import com.ixnebex.huozhongvpn.ui.NodeSystem.RoleTabItem;
import com.ixnebex.huozhongvpn.ui.Onboarding.IntroduceKt;
import com.ixnebex.huozhongvpn.ui.Payment.PaymentDialogsSectionKt;
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager;

import f3.f0_2;

import java.util.UUID;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.Channel;

import r.w0_2;

import v3.o_2;

/**
 * All fields are final, so one instance can be invoked repeatedly, and each call repeats the same
 * dispatch with the same captured pair.
 */
public final class b_2 implements v3.a_2 {
    /**
     * First captured object; its expected type depends on the selector.
     */
    public final Object b;
    /**
     * Selector choosing which call invoke makes. Values 0 to 28 have explicit cases, and every
     * other value, including negatives, falls to the default branch.
     */
    public final int a;
    /**
     * Second captured object; cases 0 and 6 pass it on without a cast.
     */
    public final Object c;

    /**
     * The argument order is selector, first, second, which differs from e_2, whose constructor
     * takes the selector last.
     */
    public b_2(int selector, Object first, Object second) {
        this.a = selector;
        this.b = first;
        this.c = second;
    }

    @Override
    public final Object invoke() {
        // The casts happen at call time, so a wrong pairing of selector and objects is not
        // detected at construction.
        switch (a) {
            case 0:
                Object obj = b;
                return AnimateAsStateKt.a((Channel) obj, c);
            case 1:
                return LazyStaggeredGridItemProviderKt.b((State) b, (LazyStaggeredGridState) c);
            case 2:
                return TextFieldSelectionState.b((TextFieldSelectionState) b, (Handle) c);
            case 3:
                return TextFieldSelectionState_androidKt.c((CoroutineScope) b, (Function1) c);
            case 4:
                return ComposerImpl.a((ComposerImpl) b, (MovableContentStateReference) c);
            case 5:
                w0_2 composeContinuation = (w0_2) b;
                ControlledComposition controlledComposition = (ControlledComposition) c;
                return Recomposer.d(composeContinuation, controlledComposition);
            case 6:
                return CompositionErrorContextImpl.a((CompositionErrorContextImpl) b, c);
            case 7:
                return NavController.NavControllerNavigatorState.a((NavController.NavControllerNavigatorState) b, (NavBackStackEntry) c);
            case 8:
                return DialogHostKt.d((DialogNavigator) b, (NavBackStackEntry) c);
            case 9:
                return CancelWorkRunnable.c((WorkManagerImpl) b, (UUID) c);
            case 10:
                Function1 function1 = (Function1) b;
                WorkDatabase workDatabase = (WorkDatabase) c;
                return StatusRunnable.e(function1, workDatabase);
            // Cases 11 and 12 do not delegate. They store the second object into a field of the
            // first object and return the shared f0_2.a value, so they change state that outlives
            // the call.
            case 11:
                ((c.h_2) b).c = (v3.a_2) c;
                return f0_2.a;
            case 12:
                ((c.l_2) b).d = (o_2) c;
                return f0_2.a;
            case 13:
                Density density = (Density) b;
                PullRefreshState pullRefreshState = (PullRefreshState) c;
                return DragRefreshLayoutKt.pullRefreshLambda(density, pullRefreshState);
            case 14:
                return HuoAIKt.combinedStateLambda((State) b, (State) c);
            // The slots are passed in swapped order: the State from the second slot comes first
            // and the String from the first slot comes second.
            case 15:
                String str = (String) b;
                Object obj2 = c;
                return HuoAIMessageListKt.messageStateLambda((MutableState) obj2, str);
            case 16:
                return ManageChatsKt.chatListScrollLambda((LazyListState) b, (State) c);
            case 17:
                return SharedKt.imageBitmapCallbackLambda((Function1) b, (ImageBitmap) c);
            case 18:
                return AuthenticationScreenKt.authenticationLambda((AuthenticationViewModel) b, (State) c);
            // Cases 19, 22 and 26 share one shape, with a coroutine scope in the first slot and a
            // view model in the second.
            case 19:
                return AccountDeregistrationCancelPopUpKt.cancelDeregistrationLambda((CoroutineScope) b, (AuthenticationViewModel) c);
            case 20:
                return FeedbackDialogKt.feedbackDialogLambda((FeedbackViewModel) b, (v3.a_2) c);
            case 21:
                return GlobalDialogHostKt.globalDialogLambda((GlobalDialogViewModel) b, (NetworkStateCoordinator) c);
            case 22:
                return HomeScreenKt.homeViewModelLambda((CoroutineScope) b, (HomeViewModel) c);
            case 23:
                return HomeScreenKt.navigateLambda((NavController) b, (v3.a_2) c);
            case 24:
                return HomeTopBarKt.announcementLambda((AnnouncementListViewModel) b, (ActiveAnnouncements) c);
            case 25:
                return NodeSystemMainScreenKt.roleTabLambda((Function1) b, (RoleTabItem) c);
            case 26:
                return NodeSystemMainScreenKt.nodeViewModelLambda((CoroutineScope) b, (NodeViewModel) c);
            case 27:
                return NodeSystemMainScreenKt.allNodesLambda((NodeViewModel) b, (AllNodes) c);
            case 28:
                return IntroduceKt.localeLambda((LocaleManager) b, (State) c);
            // Any selector not matched above lands here. A bad selector therefore surfaces as a
            // ClassCastException on these casts, unless the slots happen to hold a
            // SubscriptionViewModel and a NavController.
            default:
                SubscriptionViewModel subscriptionViewModel = (SubscriptionViewModel) b;
                NavController navController = (NavController) c;
                return PaymentDialogsSectionKt.subscriptionLambda(subscriptionViewModel, navController);
        }
    }
}
