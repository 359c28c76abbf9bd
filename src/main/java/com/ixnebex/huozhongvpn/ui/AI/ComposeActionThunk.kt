/*
 * Packs seven different no-argument UI actions into one Function0 object: each public constructor
 * fixes the selector and writes its six captured values into the shared slots, and invoke casts
 * the slots back and forwards them to the matching function. The constructors take their
 * parameters in different orders, so which slot holds which value depends on the selector. Each
 * branch of invoke reads the slots back in the same mapping its constructor used. A value of the
 * wrong type in a slot fails only when invoke runs, at the cast.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import com.ixnebex.huozhongvpn.ui.Authentication.launchSignIn
import com.ixnebex.huozhongvpn.ui.Subscription.handleCardClick
import com.ixnebex.huozhongvpn.ui.Ticket.onCreateTicketConfirm
import com.ixnebex.huozhongvpn.ui.richtext.appendTextSegment
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.h0_2
import java.util.ArrayList

/**
 * ComposeActionThunk
 *
 * No-argument action shared by several UI lambdas: [selector] picks the lambda body,
 * the other fields hold the values it captured.
 */
class ComposeActionThunk private constructor(
    @JvmField val selector: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?,
) : Function0<Any?> {

    /**
     * Selector 1 stores the LazyListState in second and the MutableState in first, the reverse of
     * the parameter order, and branch 1 reads them back the same way.
     */
    constructor(
        second: LazyListState,
        first: MutableState<*>,
        third: State<*>,
        fourth: State<*>,
        fifth: State<*>,
        sixth: State<*>,
    ) : this(1, first, second, third, fourth, fifth, sixth)

    /**
     * Selector 0 puts its parameters into first through sixth in declared order.
     */
    constructor(
        first: MutableState<*>,
        second: MutableState<*>,
        third: CoroutineScope,
        fourth: AIViewModel,
        fifth: AIChatMessage,
        sixth: String,
    ) : this(0, first, second, third, fourth, fifth, sixth)

    /**
     * For selector 2 the MutableState comes last as a parameter but is stored in first.
     */
    constructor(
        second: TextFieldValue,
        third: List<*>,
        fourth: Function1<*, *>,
        fifth: Function1<*, *>,
        sixth: Function2<*, *, *>,
        first: MutableState<*>,
    ) : this(2, first, second, third, fourth, fifth, sixth)

    /**
     * For selector 4 the String is the second parameter but lands in sixth, and the MutableState
     * goes to first.
     */
    constructor(
        second: GlobalDialogViewModel,
        sixth: String,
        third: Function0<*>,
        fourth: State<*>,
        fifth: State<*>,
        first: MutableState<*>,
    ) : this(4, first, second, third, fourth, fifth, sixth)

    /**
     * Selector 6 has no explicit branch in invoke and is served by the else branch; the two h0_2
     * values go to first and fifth.
     */
    constructor(
        sixth: String,
        first: h0_2,
        second: ArrayList<*>,
        third: ArrayList<*>,
        fourth: AnnotatedString.Builder,
        fifth: h0_2,
    ) : this(6, first, second, third, fourth, fifth, sixth)

    /**
     * Selector 5 stores the scope in third and the NavController in sixth.
     */
    constructor(
        third: CoroutineScope,
        first: MutableState<*>,
        fourth: TicketListViewModel,
        fifth: SoftwareKeyboardController,
        second: MutableState<*>,
        sixth: NavController,
    ) : this(5, first, second, third, fourth, fifth, sixth)

    /**
     * Selector 3 stores the AuthenticationViewModel in first and the String in sixth.
     */
    constructor(
        third: CoroutineScope,
        first: AuthenticationViewModel,
        sixth: String,
        second: State<*>,
        fourth: State<*>,
        fifth: State<*>,
    ) : this(3, first, second, third, fourth, fifth, sixth)

    /**
     * Returns whatever the selected function returns; casts to generic types such as
     * MutableState<*> check only the class, not the type argument.
     */
    override fun invoke(): Any? {
        // The primary constructor is private, so only the seven constructors above can set
        // selector. It is therefore always 0 to 6, and reaching the else branch always means 6.
        return when (selector) {
            0 -> shareImage(
                first as MutableState<*>,
                second as MutableState<*>,
                third as CoroutineScope,
                fourth as AIViewModel,
                fifth as AIChatMessage,
                sixth as String,
            )
            1 -> computeScrollState(
                second as LazyListState,
                first as MutableState<*>,
                third as State<*>,
                fourth as State<*>,
                fifth as State<*>,
                sixth as State<*>,
            )
            2 -> submitInput(
                second as TextFieldValue,
                third as List<*>,
                fourth as Function1<*, *>,
                fifth as Function1<*, *>,
                sixth as Function2<*, *, *>,
                first as MutableState<*>,
            )
            3 -> launchSignIn(
                third as CoroutineScope,
                first as AuthenticationViewModel,
                sixth as String,
                second as State<*>,
                fourth as State<*>,
                fifth as State<*>,
            )
            4 -> handleCardClick(
                second as GlobalDialogViewModel,
                sixth as String,
                third as Function0<*>,
                fourth as State<*>,
                fifth as State<*>,
                first as MutableState<*>,
            )
            5 -> onCreateTicketConfirm(
                third as CoroutineScope,
                first as MutableState<*>,
                fourth as TicketListViewModel,
                fifth as SoftwareKeyboardController,
                second as MutableState<*>,
                sixth as NavController,
            )
            else -> appendTextSegment(
                sixth as String,
                first as h0_2,
                second as ArrayList<*>,
                third as ArrayList<*>,
                fourth as AnnotatedString.Builder,
                fifth as h0_2,
            )
        }
    }
}
