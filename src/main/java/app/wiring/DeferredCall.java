/*
 * Captures up to seven arguments now and makes one of six calls later. Each constructor fixes kind
 * and spreads its parameters over the shared slots first to seventh. invoke then switches on kind,
 * casts the slots back and passes them to the target, returning its result unchanged. Kinds 0 and
 * 5 hand a class key, factories, an extra key, a qualifier and parameters to Koin view-model
 * helpers. Kinds 1 to 4 run screen actions: deleting a chat, removing a device, requesting device
 * removal and starting a poster capture. Slot use differs per kind, so each constructor must match
 * the cast order in its branch.
 */
package app.wiring;

import androidx.compose.runtime.MutableState;
import androidx.fragment.app.g0_2;

import com.ixnebex.huozhongvpn.Network.DeviceInfo;
import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse;
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel;
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel;
import com.ixnebex.huozhongvpn.auth.AuthenticationService;
import com.ixnebex.huozhongvpn.ui.AI.AISessionManager;
import com.ixnebex.huozhongvpn.ui.AI.ManageChatsKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.ManageDeviceScreenKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.RemoveDevicePopUpKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemScreenKt;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.CaptureConfig;
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.CaptureController;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineScope;

import org.koin.androidx.viewmodel.ext.android.ViewModelLazyKt;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;
import org.koin.viewmodel.GetViewModelKt;

import functions.NoArgAction;

public final class DeferredCall implements NoArgAction {
    // Selects which call invoke() makes with the stored arguments.
    public final int kind;
    /**
     * The seven slots are untyped and carry a different meaning for each kind; the constructor for
     * a kind defines what goes where.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    // 0
    public DeferredCall(
            KClass key,
            NoArgAction factory,
            String extraKey,
            NoArgAction extrasProducer,
            Qualifier qualifier,
            Scope scope,
            NoArgAction parameters
    ) {
        // Parameters are not stored in order: the factory goes to fourth and the parameters to
        // third, matching the argument order of case 0.
        this.kind = 0;
        this.first = key;
        this.fourth = factory;
        this.second = extraKey;
        this.fifth = extrasProducer;
        this.sixth = qualifier;
        this.seventh = scope;
        this.third = parameters;
    }

    // 1, 2
    public DeferredCall(
            Object target,
            CoroutineScope scope,
            Object dependency,
            Object payload,
            MutableState firstState,
            MutableState secondState,
            Object extra,
            int kind
    ) {
        // kind should be 1 or 2 here. Another value changes the branch taken; for example, 3 would
        // cast target to DeviceViewModel and throw.
        this.kind = kind;
        this.first = target;
        this.fourth = scope;
        this.fifth = dependency;
        // For kind 1, invoke casts dependency and payload to MutableState, so both must be states.
        // For kind 2 they must be an AuthenticationService and a UserDeviceInfoResponse.
        this.third = payload;
        this.second = firstState;
        this.sixth = secondState;
        this.seventh = extra;
    }

    // 3
    public DeferredCall(
            DeviceViewModel deviceViewModel,
            String id,
            DeviceInfo device,
            NoArgAction onStart,
            NoArgAction onComplete,
            MutableState isRemoving,
            MutableState showDialog
    ) {
        // The only layout where parameter order equals slot order.
        this.kind = 3;
        this.first = deviceViewModel;
        this.second = id;
        this.third = device;
        this.fourth = onStart;
        this.fifth = onComplete;
        this.sixth = isRemoving;
        this.seventh = showDialog;
    }

    // 4
    public DeferredCall(
            Function1 callback,
            CoroutineScope scope,
            MutableState errorState,
            CaptureController controller,
            CaptureConfig config,
            String input,
            MutableState resultState
    ) {
        // Stored out of order, with the controller in third and the input in second, so that case
        // 4 can pass them in the order its target expects.
        this.kind = 4;
        this.first = callback;
        this.fourth = scope;
        this.fifth = errorState;
        this.third = controller;
        this.sixth = config;
        this.second = input;
        this.seventh = resultState;
    }

    // 5
    public DeferredCall(
            NoArgAction extrasProducer,
            NoArgAction factory,
            g0_2 owner,
            KClass key,
            String extraKey,
            Qualifier qualifier,
            NoArgAction parameters
    ) {
        // Mirrors kind 0, except that the owner in seventh takes the place of the Scope and the
        // call goes to ViewModelLazyKt.
        this.kind = 5;
        this.fourth = extrasProducer;
        this.fifth = factory;
        this.seventh = owner;
        this.first = key;
        this.second = extraKey;
        this.sixth = qualifier;
        this.third = parameters;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            // Each branch throws ClassCastException if the slots were filled for a different kind.
            // Null slots pass the casts and reach the target unchanged.
            case 0:
                return GetViewModelKt.a(
                        (KClass) first,
                        (NoArgAction) fourth,
                        (String) second,
                        (NoArgAction) fifth,
                        (Qualifier) sixth,
                        (Scope) seventh,
                        (NoArgAction) third
                );

            // Here target must be an AISessionManager, and the extra in seventh must be an
            // AIViewModel.
            case 1:
                return ManageChatsKt.onDeleteChatConfirmed(
                        (AISessionManager) first,
                        (CoroutineScope) fourth,
                        (MutableState) fifth,
                        (MutableState) third,
                        (MutableState) second,
                        (MutableState) sixth,
                        (AIViewModel) seventh
                );

            // Here target must be a UserViewModel, with the service in fifth and the device
            // response in third.
            case 2:
                return ManageDeviceScreenKt.onRemoveDeviceConfirmed(
                        (UserViewModel) first,
                        (CoroutineScope) fourth,
                        (AuthenticationService) fifth,
                        (UserDeviceInfoResponse) third,
                        (MutableState) second,
                        (MutableState) sixth,
                        (MutableState) seventh
                );

            // The id and device are passed together with the start and completion actions and the
            // two states.
            case 3:
                return RemoveDevicePopUpKt.requestRemoveDevice(
                        (DeviceViewModel) first,
                        (String) second,
                        (DeviceInfo) third,
                        (NoArgAction) fourth,
                        (NoArgAction) fifth,
                        (MutableState) sixth,
                        (MutableState) seventh
                );

            // The callback in first and the result state in seventh travel with the capture
            // controller and config.
            case 4:
                return PosterSystemScreenKt.launchPosterCapture(
                        (Function1) first,
                        (CoroutineScope) fourth,
                        (MutableState) fifth,
                        (CaptureController) third,
                        (CaptureConfig) sixth,
                        (String) second,
                        (MutableState) seventh
                );

            // Reached by kind 5 and by any kind other than 0 to 4, so a wrong kind ends here and
            // usually fails on the casts.
            default:
                return ViewModelLazyKt.c(
                        (NoArgAction) fourth,
                        (NoArgAction) fifth,
                        (g0_2) seventh,
                        (KClass) first,
                        (String) second,
                        (Qualifier) sixth,
                        (NoArgAction) third
                );
        }
    }
}
