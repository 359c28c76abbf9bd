/*
 * Puts three two-argument targets behind one Function2, so that PagerDragHandler, for example, can
 * pass it as onHorizontalDrag with selector 0.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem

import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.CaptureController
import kotlin.jvm.internal.Ref

/** Dispatches to one of several two-argument callbacks chosen by [selector]. */
class SwitchFunction(val argument: Any, val selector: Int) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?): Unit {
        // Each branch casts argument and both parameters to the types its target needs, so a
        // selector paired with the wrong values throws ClassCastException when invoked. Any
        // selector other than 0 or 1 goes to storeCaptureController.
        return when (selector) {
            0 -> PagerDragHandler.onDrag(argument as Ref.FloatRef, p1 as PointerInputChange, p2 as Float)
            1 -> renderBottomBar(argument as NavController, p1 as Composer, p2 as Int)
            else -> storeCaptureController(argument as SnapshotStateMap<Int, CaptureController>, p1 as Int, p2 as CaptureController)
        }
    }
}
