/*
 * Packs three captured values and a kind code into one Function1 object; each call to invoke casts
 * the stored values and its single argument to the types that kind expects, forwards them to one
 * static body and returns that body's result. The bodies span Compose layout, text selection,
 * lifecycle effects, navigation, Room, app screens, networking, Koin startup and animation
 * expressions, so one class serves many call sites. Captured values are set once at construction
 * and never changed, and nothing is checked until invoke runs.
 */
package androidx.compose.foundation

import android.content.Context

import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureContext
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase

import com.ixnebex.huozhongvpn.ui.BrowserOpener
import com.ixnebex.huozhongvpn.ui.Dialog.FeedbackDialogKt
import com.ixnebex.huozhongvpn.ui.Setting.AboutAppKt
import com.ixnebex.huozhongvpn.ui.Subscription.SubscriptionPlanScreenKt
import com.squareup.wire.internal.RealGrpcStreamingCall

import io.github.alexzhirkevich.compottie.internal.AnimationState
import io.github.alexzhirkevich.compottie.internal.animation.RawProperty
import io.github.alexzhirkevich.compottie.internal.animation.expressions.EvaluationContext
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.keywords.OpBlock
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.keywords.OpFunction
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.random.OpTemporalWiggle
import io.github.alexzhirkevich.compottie.internal.animation.expressions.operations.random.OpWiggle
import io.ktor.client.plugins.cache.HttpCacheKt
import io.ktor.http.content.OutgoingContent

import java.util.ArrayList

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.k0_2
import kotlin.jvm.internal.l0_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

import okhttp3.Call

import org.koin.compose.KoinApplication_androidKt
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.dsl.KoinConfiguration

/** Runs one of several captured one-argument bodies, chosen by [kind]. */
class m_2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    /**
     * Stores url in first and browserOpener in second, the reverse of its own parameter order, and
     * fixes kind at 14. Branch 14 reads them back the same crossed way, so changing only one side
     * makes the casts fail.
     */
    constructor(browserOpener: BrowserOpener, url: String, uriHandler: UriHandler) : this(url, browserOpener, uriHandler, 14)

    /**
     * Types are not checked at construction. A stored value or argument of the wrong type, or null
     * where a non-null type is cast, throws here when invoke runs.
     */
    override fun invoke(p1: Any?): Any? {
        // Kinds 0 to 22 are matched explicitly; 23 and every other value, including negatives,
        // fall to the OpFunction branch.
        return when (kind) {
            0 -> BasicTooltipKt.c(first as String, second as CoroutineScope, third as BasicTooltipState, p1 as SemanticsPropertyReceiver)
            // Branches 1 and 2 call different bodies with the list and the measure context in
            // swapped slots, so the kind and the argument order must match.
            1 -> LazyStaggeredGridMeasureKt.c(first as List<*>, second as LazyStaggeredGridMeasureContext, third as LazyLayoutMeasureScope, p1 as Placeable.PlacementScope)
            2 -> LazyStaggeredGridMeasureKt.a(first as LazyStaggeredGridMeasureContext, second as ArrayList<*>, third as LazyLayoutMeasureScope, p1 as Placeable.PlacementScope)
            3 -> TextFieldSelectionState.k(first as v3.NoArgAction, second as TextFieldSelectionState, third as v3.NoArgAction, p1 as Offset)
            4 -> TextFieldSelectionState.a(first as k0_2, second as TextFieldSelectionState, third as k0_2, p1 as Offset)
            5 -> TextFieldSelectionState_androidKt.b(first as TextFieldSelectionState, second as CoroutineScope, third as Context, p1 as TextContextMenuBuilderScope)
            // The argument goes through uncast, so any value, null included, reaches the body.
            6 -> Transformations.e(first as Function1<*, *>, second as l0_2, third as MediatorLiveData<*>, p1)
            // Branches 7 to 9 take the DisposableEffectScope as their argument. Branch 7 captures
            // a lifecycle event and a state, while 8 and 9 capture an effect scope and a function.
            7 -> LifecycleEffectKt.c(first as LifecycleOwner, second as Lifecycle.Event, third as State<*>, p1 as androidx.compose.runtime.DisposableEffectScope)
            8 -> LifecycleEffectKt.e(first as LifecycleOwner, second as LifecycleStartStopEffectScope, third as Function1<*, *>, p1 as androidx.compose.runtime.DisposableEffectScope)
            9 -> LifecycleEffectKt.s(first as LifecycleOwner, second as LifecycleResumePauseEffectScope, third as Function1<*, *>, p1 as androidx.compose.runtime.DisposableEffectScope)
            10 -> Navigator.b(first as Navigator<*>, second as NavOptions, third as Navigator.Extras, p1 as NavBackStackEntry)
            // Both leading captures are Strings, so swapping them at construction still passes the
            // casts without any error.
            11 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.n(first as String, second as String, third as Array<Any?>, p1 as SupportSQLiteDatabase)
            12 -> FeedbackDialogKt.l(first as FocusManager, second as SoftwareKeyboardController, third as v3.NoArgAction, p1 as KeyboardActionScope)
            // Branches 13, 14 and 16 expect a boxed Int argument; passing another number type such
            // as Long fails the cast.
            13 -> FeedbackDialogKt.k(first as MutableState<*>, second as MutableState<*>, third as MutableState<*>, p1 as Int)
            // Calls the body with second before first, undoing the swap made by the three-argument
            // constructor.
            14 -> AboutAppKt.h(second as BrowserOpener, first as String, third as UriHandler, p1 as Int)
            15 -> SubscriptionPlanScreenKt.b(first as com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel, second as NavController, third as State<*>, p1 as String)
            16 -> SubscriptionPlanScreenKt.e(first as com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel, second as CoroutineScope, third as androidx.compose.foundation.pager.PagerState, p1 as Int)
            // The Throwable argument is cast as non-null, so the callback must receive a real
            // failure object.
            17 -> RealGrpcStreamingCall.a(first as Channel<*>, second as Call, third as Channel<*>, p1 as Throwable)
            18 -> OpTemporalWiggle.a(first as OpTemporalWiggle, second as RawProperty, third as EvaluationContext, p1 as AnimationState)
            // Branches 18 and 19 share one shape: the operation itself, a raw property and an
            // evaluation context, with the animation state as the argument. Branch 22 and the else
            // branch swap those last two.
            19 -> OpWiggle.a(first as OpWiggle, second as RawProperty, third as EvaluationContext, p1 as AnimationState)
            20 -> HttpCacheKt.a(first as OutgoingContent, second as Function1<*, *>, third as Function1<*, *>, p1 as String)
            21 -> KoinApplication_androidKt.a(first as Context, second as Level, third as KoinConfiguration, p1 as KoinApplication)
            22 -> OpBlock.a(first as OpBlock, second as RawProperty, third as AnimationState, p1 as EvaluationContext)
            else -> OpFunction.a(first as OpFunction, second as RawProperty, third as AnimationState, p1 as EvaluationContext)
        }
    }
}
