/*
 * Label text and colors for one ticket status badge.
 */
package com.ixnebex.huozhongvpn.ui.SupportCentre

import androidx.compose.ui.graphics.Color

data class TicketStatusInfo(val text: String, val textColor: Color, val backgroundColor: Color)
