/*
 * Pairs one captured target with a kind code. invoke casts the target and its single argument to
 * the types that kind expects, calls the selected static body and returns its result.
 */
package androidx.compose.foundation

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.TraversableNode

import kotlin.jvm.functions.Function1

/** Runs one of several one-argument bodies over a single captured value, chosen by [kind]. */
class t(
    val target: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Kind 5 and any unlisted value take the scroll branch, which needs a boxed Float
        // argument; a Double or an Int fails the cast.
        return when (kind) {
            0 -> `ClickableNode$createPointerInputNodeIfNeeded$1`.a(target as ClickableNode, p1 as Offset)
            1 -> MarqueeModifierNode.a(target as ContentDrawScope, p1 as DrawScope)
            2 -> BasicTooltipKt.f(target as BasicTooltipState, p1 as androidx.compose.runtime.DisposableEffectScope)
            3 -> BorderModifierNode.c(target as BorderModifierNode, p1 as CacheDrawScope)
            4 -> ClickableKt.a(target as kotlin.jvm.internal.h0_2, p1 as TraversableNode)
            else -> ScrollState.a(target as ScrollState, p1 as Float)
        }
    }
}
