/*
 * Packs many unrelated one-argument lambdas into a single Function1. The constructor records a
 * selector and two captured values. Each invoke casts those values, together with the single call
 * argument, to the types one static target expects, and returns that target's result. Most
 * branches take a DisposableEffectScope as the argument, so instances fit as DisposableEffect
 * bodies; the Room DAO branches take a SQLiteConnection, and the rest take animation, text,
 * navigation, parcel or header values. The selector is final, so one instance always routes to the
 * same target.
 */
package app.dispatch.bridge;

import android.content.res.Configuration;
import android.os.Parcel;

import androidx.compose.animation.core.AnimationScope;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.animation.core.InfiniteTransitionKt;
import androidx.compose.animation.core.SuspendAnimationKt;
import androidx.compose.animation.core.Transition;
import androidx.compose.animation.core.TransitionKt;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.foundation.contextmenu.ContextMenuArea_androidKt;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.changelist.Operations;
import androidx.compose.runtime.snapshots.SnapshotStateList$Companion$CREATOR$1;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.TypefaceRequest;
import androidx.compose.ui.text.font.TypefaceRequestCache;
import androidx.compose.ui.text.font.TypefaceResult;
import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.text.input.EditProcessor;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavHostController;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.compose.ComposeNavigator;
import androidx.navigation.compose.NavHostKt;
import androidx.sqlite.SQLiteConnection;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.impl.model.Dependency;
import androidx.work.impl.model.DependencyDao_Impl;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.PreferenceDao_Impl;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.SystemIdInfoDao_Impl;
import androidx.work.impl.model.WorkName;
import androidx.work.impl.model.WorkNameDao_Impl;
import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkProgressDao_Impl;
import androidx.work.impl.model.WorkSpecDao_Impl;
import androidx.work.impl.model.WorkTag;
import androidx.work.impl.model.WorkTagDao_Impl;

import app.compose.BackCallbackImpl;
import app.compose.DisposeEffect;
import app.compose.StatusListener;
import app.functions.ComposableFunction2;
import app.functions.NoArgAction;
import app.registry.RegistrationManager;
import app.runtime.ComposeContinuation;

import com.ixnebex.huozhongvpn.AndroidPosterSystemUtilitiesKt;

import io.ktor.http.HeaderValueParam;
import io.ktor.http.auth.HeaderValueEncoding;
import io.ktor.http.auth.HttpAuthHeader;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import org.koin.core.KoinApplication;
import org.koin.core.logger.Level;
import org.koin.mp.KoinPlatform;

public final class DispatchFunction1 implements Function1 {

    /**
     * Fixed selector: 0 through 28 each have their own branch, and any other value reaches the
     * configuration effect in default.
     */
    public final int kind;

    /**
     * Captured value whose type depends on kind; a value of the wrong type is only caught when
     * invoke casts it, as a ClassCastException.
     */
    public final Object first;

    public final Object second;

    /**
     * Stores the three values once; nothing in this class reassigns them afterwards.
     */
    public DispatchFunction1(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // The captured Level and List are forwarded with the KoinApplication supplied at call
            // time.
            case 0:
                return KoinPlatform.a((Level) this.first, (List) this.second, (KoinApplication) obj);
            // Branches 1, 3 to 6, 16, 17 and default receive the effect scope as the argument and
            // pass it on after both captured values.
            case 1:
                return InfiniteTransitionKt.a((InfiniteTransition) this.first,
                        (InfiniteTransition.TransitionAnimationState) this.second, (DisposableEffectScope) obj);
            case 2:
                return SuspendAnimationKt.f((ComposableFunction2) this.first, (TwoWayConverter) this.second,
                        (AnimationScope) obj);
            case 3:
                return Transition.d((CoroutineScope) this.first, (Transition) this.second, (DisposableEffectScope) obj);
            case 4:
                return TransitionKt.b((Transition) this.first, (Transition) this.second, (DisposableEffectScope) obj);
            case 5:
                return TransitionKt.a((Transition) this.first, (Transition.DeferredAnimation) this.second,
                        (DisposableEffectScope) obj);
            case 6:
                return TransitionKt.e((Transition) this.first, (Transition.TransitionAnimationState) this.second,
                        (DisposableEffectScope) obj);
            case 7:
                return ContextMenuArea_androidKt.d((NoArgAction) this.first, (ContextMenuState) this.second,
                        (Offset) obj);
            // Two throwables meet here: one captured at construction and one supplied with the
            // call.
            case 8:
                return Recomposer.c((Recomposer) this.first, (Throwable) this.second, (Throwable) obj);
            // Branches 9 and 10 hand the argument on uncast, so a value of any type gets past this
            // class.
            case 9:
                return Recomposer.b((ControlledComposition) this.first, (ComposeContinuation) this.second, obj);
            case 10:
                return Operations.a((Operations) this.first, (String) this.second, obj);
            // The Parcel and ClassLoader are captured; only the Integer arrives with each call.
            case 11:
                return SnapshotStateList$Companion$CREATOR$1.a((Parcel) this.first, (ClassLoader) this.second,
                        (Integer) obj);
            // Here the argument is itself a Function1, passed through together with the captured
            // resolver and request.
            case 12:
                return FontFamilyResolverImpl.a((FontFamilyResolverImpl) this.first, (TypefaceRequest) this.second,
                        (Function1) obj);
            case 13:
                return TypefaceRequestCache.a((TypefaceRequestCache) this.first, (TypefaceRequest) this.second,
                        (TypefaceResult) obj);
            case 14:
                return EditProcessor.a((EditCommand) this.first, (EditProcessor) this.second, (EditCommand) obj);
            case 15:
                return NavController.c((NavDestination) this.first, (NavController) this.second,
                        (NavOptionsBuilder) obj);
            case 16:
                return NavHostKt.r((State) this.first, (ComposeNavigator) this.second, (DisposableEffectScope) obj);
            case 17:
                return NavHostKt.x((NavHostController) this.first, (LifecycleOwner) this.second,
                        (DisposableEffectScope) obj);
            // Branches 18 to 25 share one shape. The DAO and entity are captured, or in 23 and 24
            // a value and a String. The SQLiteConnection arrives with the call, so one instance
            // can run against whichever connection the caller supplies.
            case 18:
                return DependencyDao_Impl.b((DependencyDao_Impl) this.first, (Dependency) this.second,
                        (SQLiteConnection) obj);
            case 19:
                return PreferenceDao_Impl.c((PreferenceDao_Impl) this.first, (Preference) this.second,
                        (SQLiteConnection) obj);
            case 20:
                return SystemIdInfoDao_Impl.e((SystemIdInfoDao_Impl) this.first, (SystemIdInfo) this.second,
                        (SQLiteConnection) obj);
            case 21:
                return WorkNameDao_Impl.c((WorkNameDao_Impl) this.first, (WorkName) this.second,
                        (SQLiteConnection) obj);
            case 22:
                return WorkProgressDao_Impl.d((WorkProgressDao_Impl) this.first, (WorkProgress) this.second,
                        (SQLiteConnection) obj);
            case 23:
                return WorkSpecDao_Impl.R((Data) this.first, (String) this.second, (SQLiteConnection) obj);
            case 24:
                return WorkSpecDao_Impl.d((WorkInfo.State) this.first, (String) this.second, (SQLiteConnection) obj);
            case 25:
                return WorkTagDao_Impl.a((WorkTagDao_Impl) this.first, (WorkTag) this.second, (SQLiteConnection) obj);
            // Registration happens at once on invoke. The returned DisposeEffect gets the same
            // manager and callback plus the tag 0; branch 27 passes 1 for a listener instead.
            case 26: {
                RegistrationManager registrationManager = (RegistrationManager) this.first;
                BackCallbackImpl callback = (BackCallbackImpl) this.second;
                DisposableEffectScope scope = (DisposableEffectScope) obj;
                // Registering before building the result means the manager already holds the
                // callback by the time the caller receives the DisposeEffect.
                registrationManager.register(callback);
                return new DisposeEffect(registrationManager, callback, 0);
            }
            case 27: {
                RegistrationManager registrationManager2 = (RegistrationManager) this.first;
                StatusListener listener = (StatusListener) this.second;
                DisposableEffectScope scope2 = (DisposableEffectScope) obj;
                registrationManager2.register(listener);
                return new DisposeEffect(registrationManager2, listener, 1);
            }
            // The captured header and encoding are combined with one HeaderValueParam per call.
            case 28:
                return HttpAuthHeader.Parameterized.a((HttpAuthHeader.Parameterized) this.first,
                        (HeaderValueEncoding) this.second, (HeaderValueParam) obj);
            // Reached by every kind not matched above, including negative values; the
            // Configuration and MutableState are captured, and the effect scope arrives per call.
            default:
                return AndroidPosterSystemUtilitiesKt.configurationEffect((Configuration) this.first,
                        (MutableState) this.second, (DisposableEffectScope) obj);
        }
    }
}
