/*
 * Stores a kind code and two captured values; a no-argument invoke casts both to the types that
 * kind expects, calls the matching static body and returns its result.
 */
package androidx.compose.foundation

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

import kotlin.jvm.internal.l0_2

/** Runs one of several captured no-argument bodies, chosen by [kind]. */
class g_2(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : v3.NoArgAction {
    override fun invoke(): Any? {
        // Any kind but 0 or 1 takes the last branch.
        return when (kind) {
            0 -> BackgroundNode.a(first as BackgroundNode, second as ContentDrawScope)
            1 -> MarqueeModifierNode.c(first as MarqueeSpacing, second as MarqueeModifierNode)
            else -> FocusableNode.a(first as l0_2, second as FocusableNode)
        }
    }
}
