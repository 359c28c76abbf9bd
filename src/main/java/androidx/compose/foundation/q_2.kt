/*
 * Combines three object captures and the Long field size with a kind code. invoke casts the
 * captures and its argument to the types that kind expects, calls one static body with size as a
 * primitive, and returns the result. Three draw branches share one shape: a state object, a State,
 * size, a Path and the DrawScope argument.
 */
package androidx.compose.foundation

import androidx.compose.material.pullrefresh.PullRefreshIndicatorKt
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material3.internal.FloatProducer
import androidx.compose.material3.pulltorefresh.PullToRefreshKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.ParagraphInfo

import com.ixnebex.huozhongvpn.ui.Subscription.SubscriptionPlanScreenKt

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.j0_2
import kotlin.jvm.internal.l0_2

/** Runs one of several captured one-argument bodies that also capture a packed long, chosen by [kind]. */
class q_2(
    val first: Any?,
    val second: Any?,
    val size: Long,
    val third: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    /**
     * Puts the FloatArray in first and fixes kind at 3. Branch 3 passes size ahead of the array,
     * matching this constructor's order rather than the field order.
     */
    constructor(size: Long, first: FloatArray, second: j0_2, third: kotlin.jvm.internal.i0_2) : this(first, second, size, third, 3)

    /**
     * Fixes kind at 5, which only the else branch handles, so any unlisted kind also runs the
     * subscription body.
     */
    constructor(viewModel: com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel, size: Long, firstState: MutableState<*>, secondState: MutableState<*>) : this(viewModel, firstState, size, secondState, 5)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> BorderModifierNode.e(first as Rect, second as l0_2, size, third as ColorFilter, p1 as ContentDrawScope)
            1 -> PullRefreshIndicatorKt.b(first as PullRefreshState, second as State<*>, size, third as Path, p1 as DrawScope)
            2 -> PullToRefreshKt.f(first as FloatProducer, second as State<*>, size, third as Path, p1 as DrawScope)
            3 -> MultiParagraph.a(size, first as FloatArray, second as j0_2, third as kotlin.jvm.internal.i0_2, p1 as ParagraphInfo)
            // Same body shape as kind 1, but it casts to the app's own PullRefreshState type, so a
            // material PullRefreshState stored here fails the cast.
            4 -> com.ixnebex.huozhongvpn.pullrefresh.PullRefreshIndicatorKt.c(first as com.ixnebex.huozhongvpn.pullrefresh.PullRefreshState, second as State<*>, size, third as Path, p1 as DrawScope)
            else -> SubscriptionPlanScreenKt.a(first as com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel, size, second as MutableState<*>, third as MutableState<*>, p1 as androidx.compose.runtime.DisposableEffectScope)
        }
    }
}
