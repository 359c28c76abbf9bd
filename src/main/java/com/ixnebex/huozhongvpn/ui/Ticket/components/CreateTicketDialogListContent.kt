/*
 * Renders the scrollable body of the create-ticket dialog as a composable lambda object that
 * Compose calls with a composer and change flags. It builds a LazyColumn with a single item, so
 * all of its content is one TicketListItemContent rather than one lazy item per ticket. The
 * constructor's plain values, the two MutableState flags and the callbacks cancelAllActive,
 * onTitleChange and debouncedCreate are passed straight through to that item, which reads and
 * calls them.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.input.TextFieldValue

import com.ixnebex.huozhongvpn.Network.Ticket

// 自定义 LazyColumn 内容
internal class CreateTicketDialogListContent(
	private val scale: Float,
	private val isLoadingTickets: Boolean,
	private val shouldShowCancelDialog: Boolean,
	private val currentLocale: String,
	private val isDarkTheme: Boolean,
	private val activeTickets: List<Ticket>,
	private val hasActiveTickets: Boolean,
	private val cancelAllActive: () -> Unit,
	private val shouldShowCreateDialog: Boolean,
	private val titleState: TextFieldValue,
	private val onTitleChange: (TextFieldValue) -> Unit,
	private val debouncedCreate: () -> Unit,
	private val gradient: Brush,
	private val interactionSource: MutableInteractionSource,
	private val isCancellingAll: MutableState<Boolean>,
	private val isCreating: MutableState<Boolean>,
) : (Composer, Int) -> Unit {
	override fun invoke(
		composer: Composer,
		flags: Int,
	) {
		// The low two bits of flags equal 2 only when no parameter changed; if the composer is
		// also skipping, the whole group is reused and nothing is emitted.
		if ((flags and 3) == 2 && composer.skipping) {
			composer.skipToGroupEnd()
			return
		}
		if (isTraceInProgress()) {
			traceEventStart(
				-1439606851,
				flags,
				-1,
				"com.ixnebex.huozhongvpn.ui.Ticket.components.CreateTicketDialog.<anonymous>.<anonymous>.<anonymous> (CreateTicketDialog.kt:158)",
			)
		}
		LazyColumn {
			// The arguments follow TicketListItemContent's constructor order, which differs from
			// this class's order: activeTickets comes after interactionSource. Reordering either
			// list would pass values to the wrong parameters.
			item(content = composableLambdaInstance(-681456760, true, TicketListItemContent(scale, isLoadingTickets, shouldShowCancelDialog, currentLocale, isDarkTheme, hasActiveTickets, cancelAllActive, shouldShowCreateDialog, titleState, onTitleChange, debouncedCreate, gradient, interactionSource, activeTickets, isCancellingAll, isCreating)))
		}
		// This end call is guarded by the same check as the start call, so the pair must stay
		// matched if content is added between them.
		if (isTraceInProgress()) {
			traceEventEnd()
		}
	}
}
