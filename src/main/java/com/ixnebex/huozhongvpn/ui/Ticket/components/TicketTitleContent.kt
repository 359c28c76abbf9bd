/*
 * Draws one ticket's header as a composable lambda: a full-width row holding a column with the
 * submission time over the ticket title. Text is formatted for currentLocale, which picks both the
 * time format through getCurrentTime and the font through getFontForLocale. isDarkTheme picks the
 * text colours. Font sizes are multiplied by scale, so with a scale of 1.5 the 14sp time becomes
 * 21sp and the 16sp title becomes 24sp.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.intercept.a_2


import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.ViewModels.getCurrentTime
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

internal class TicketTitleContent(
	private val scale: Float,
	private val ticket: Ticket,
	private val currentLocale: String,
	private val isDarkTheme: Boolean,
) : (Composer, Int) -> Unit {
	override fun invoke(
		composer: Composer,
		flags: Int,
	) {
		// When no input changed and the composer is skipping, the previous output is kept and the
		// function returns early.
		if ((flags and 3) == 2 && composer.skipping) {
			composer.skipToGroupEnd()
			return
		}
		if (isTraceInProgress()) {
			traceEventStart(
				-600431221,
				flags,
				-1,
				"com.ixnebex.huozhongvpn.ui.Ticket.components.CreateTicketDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CreateTicketDialog.kt:245)",
			)
		}
		// The row spans the full width, and its modifier is built from 12.dp and the current
		// scale.
		Row(
			modifier = a_2.A(Modifier.fillMaxWidth(), 12.dp, scale),
			verticalAlignment = Alignment.CenterVertically,
		) {
			// Weight 1f gives this column all of the row's remaining width. The title below is '#'
			// plus the last three characters of workOrderId, followed by the title text: an ID of
			// WO12345 with the title Login gives "#345 Login". An ID shorter than three characters
			// is shown whole, and the title is cut off after two lines.
			Column(modifier = Modifier.weight(1f)) {
				Row(verticalAlignment = Alignment.CenterVertically) {
					// The time text is grey in both themes, using a different shade for dark and
					// light.
					Text(
						text = getCurrentTime(ticket.submissionTime, currentLocale),
						style =
							TextStyle(
								fontFamily = getFontForLocale(currentLocale),
								fontSize = 14.sp * scale,
								color = if (isDarkTheme) Color(0xFF999999) else Color(0xFF9BA8BA),
								fontWeight = FontWeight.Normal,
							),
					)
				}
				a_2.r(4, scale, Modifier, composer, 0)
				// 标题
				Text(
					text = "#${ticket.workOrderId.takeLast(3)} ${ticket.title}",
					maxLines = 2,
					style =
						TextStyle(
							fontFamily = getFontForLocale(currentLocale),
							fontSize = 16.sp * scale,
							fontWeight = FontWeight.Medium,
							color = if (isDarkTheme) Color.White else Color.Black,
						),
				)
			}
		}
		// This closes the trace section started above and runs under the same guard.
		if (isTraceInProgress()) {
			traceEventEnd()
		}
	}
}
