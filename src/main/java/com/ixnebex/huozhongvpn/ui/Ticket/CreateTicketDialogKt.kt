/*
 * Shows a modal support-ticket dialog whose body is one of four views: a spinner while loading, an
 * error card with a retry button, a list of open tickets with a red confirm button, or a title
 * editor with a create button. The caller owns all data and side effects. It passes in the ticket
 * list, the loading and error flags and the title value, and it receives the onTitleChange,
 * onCreate, onRefresh, onRetry and onDismiss calls. CreateTicketDialog works out which view to
 * show from those inputs and keeps two local busy flags that block repeated clicks. It hands title
 * editing to TitleInputField, which reports edits and the keyboard Send action back through the
 * same callbacks. Every size is multiplied by scale, and every text style uses the font that
 * getFontForLocale returns for the current locale.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties

import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.ui.getCurrentTime
import com.ixnebex.huozhongvpn.ui.theme.LightF5F5F5
import com.ixnebex.huozhongvpn.ui.theme.RedFF2D26
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_close
import huozhongvpn.composeapp.generated.resources.ticket_icon
import huozhongvpn.composeapp.generated.resources.warning2
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

/**
 * Renders the dialog from hoisted state, so the view changes only when the caller updates the
 * title, tickets or flags it passes in. With no tickets and no flags, the defaults lead to the
 * create form. Only the close icon reads title, to decide whether to clear the field. titleState
 * drives the editor and every create guard.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun  CreateTicketDialog(

    title: String,
    titleState: TextFieldValue,
    onTitleChange: (TextFieldValue) -> Unit,
    onDismiss: () -> Unit,
    onCreate: () -> Unit,
    isDark: Boolean,
    scale: Float,
    currentLocale: String,
    tickets: List<CreateTicketResponse> = emptyList(),
    onRefresh: () -> Unit = {},
    isLoading: Boolean = false,
    hasError: Boolean = false,
    onRetry: () -> Unit = {}
) {
    // One interaction source is handed to the create button's clickable, so hovering over that
    // button is observed here.
    val interactionSource = remember { MutableInteractionSource() }
    // Hover state from the shared source; it feeds buttonGradient.
    val isHovered by interactionSource.collectIsHoveredAsState()
    // Collects from the same source as isHovered, so the two values are always equal. The hover
    // test in buttonGradient therefore gives the same result as either value alone.
    val isButtonHovered by interactionSource.collectIsHoveredAsState()
    // Local busy flag for creating a ticket. While it is true, the guards refuse a repeat create,
    // the button, editor and close icon are disabled, and a spinner replaces the button label. It
    // survives recomposition but resets when the dialog leaves composition.
    val isProcessing = remember { mutableStateOf(false) }
    // Busy flag for the confirm button in the active-tickets view. While it is true, that button
    // is disabled and shows a spinner instead of its label.
    val isCancelling = remember { mutableStateOf(false) }
    // Coroutines launched in this scope belong to the dialog's composition and are cancelled when
    // the dialog leaves it.
    val scope = rememberCoroutineScope()
    // Recomputed only when a different tickets value is passed, not on every recomposition. It
    // keeps tickets whose replyStatus is one of the four listed values. Any other status, for
    // example "CLOSED", is left out and does not count toward hasActiveTickets.
    val activeTickets = remember(tickets) {
        tickets.filter {
            it.replyStatus == "REPLIED" || it.replyStatus == "UNREPLIED" ||
                    it.replyStatus == "AI_UNREPLIED" || it.replyStatus == "AI_REPLIED"
        }
    }
    val hasActiveTickets = activeTickets.isNotEmpty()
    // The view flags split the states. With no loading, no error and one "UNREPLIED" ticket, this
    // flag is true. The same input holding only tickets with other statuses makes
    // shouldShowNoTickets true instead. An error hides the list even when open tickets exist.
    val shouldShowActiveTickets = !isLoading && !hasError && hasActiveTickets
    val shouldShowNoTickets = !isLoading && !hasError && !hasActiveTickets
    // Loading takes priority over an error: isLoading true with hasError true makes this flag
    // false, so only the spinner shows.
    val shouldShowError = !isLoading && hasError
    // Ignores further clicks while a create request is running
    val debouncedCreate: () -> Unit = {
        if (!isProcessing.value && !titleState.text.isBlank()) {
            // The flag is set before launching, so a second tap in the same frame hits the guard
            // and returns.
            isProcessing.value = true
            // onCreate is a plain function, so the launched block calls it and clears the flag as
            // soon as it returns. Any asynchronous work the caller starts inside onCreate is not
            // awaited here.
            scope.launch {
                onCreate()
                // Re-enables the create button, the editor and the close icon.
                isProcessing.value = false
            }
        }
    }
    // Ignores further clicks while the active tickets are being cancelled
    val cancelAllActive: () -> Unit = {
        if (!isCancelling.value && hasActiveTickets) {
            // Same guard pattern as the create action, using its own flag so the two actions never
            // block each other.
            isCancelling.value = true
            scope.launch {
                // The confirm action hands off to onRefresh, and the caller decides what that
                // does. The busy flag is cleared once onRefresh returns.
                onRefresh()
                isCancelling.value = false
            }
        }
    }
    // Chooses the create button fill in this order. Hovered and idle gives F55701 to FF6F00. Busy
    // gives grey whether or not the button is hovered. Otherwise the fill runs from FF6F00 to
    // FF8C00. For example, hovering while processing fails the first test and falls through to
    // grey.
    val buttonGradient = when {
        (isHovered || isButtonHovered) && !isProcessing.value -> {
            Brush.horizontalGradient(
                colors = listOf(Color(0xFFF55701), Color(0xFFFF6F00))
            )
        }
        else -> {
            // The busy check is repeated here because the first branch excludes only the hovered
            // and idle case, so a busy button lands in this branch.
            if (isProcessing.value) {
            Brush.horizontalGradient(
            colors = listOf(Color(0xFFCCCCCC), Color(0xFFAAAAAA))
            )
            } else {
                Brush.horizontalGradient(
                    colors = listOf(Color(0xFFFF6F00), Color(0xFFFF8C00))
                )
            }
        }
    }
    
    // Back press and taps outside the card call onDismiss directly. That skips the title clearing
    // the close icon does, and neither is blocked while creating or loading, unlike the close
    // icon.
    val dialogProperties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true
    )
    // BasicAlertDialog supplies the window and the scrim; everything inside is custom layout.
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        properties = dialogProperties
    ) {
            // The box stacks the card and the close icon, and the icon aligns to this box's bottom
            // centre.
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // The 50dp bottom padding leaves an empty band under the card for the close icon.
                // At scale 1, the 40dp icon fits inside that band.
                Surface(
                    shape = RoundedCornerShape(20.dp),
                    color = if (isDark) Color(0xFF1E1E1E) else Color.White,
                    tonalElevation = 6.dp,
                    modifier = Modifier
                        .fillMaxWidth() // 宽度占满
                        .padding(bottom = 50.dp)

                ) {
                        // ✅ 统一使用 LazyColumn 渲染所有内容
                        LazyColumn {
                            // A single item holds the whole body. The LazyColumn lets that body
                            // scroll when it is taller than the space the dialog gives it.
                            item {
                                // Inner padding scales with the UI, for example 36dp at scale 1.5.
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(24.dp * scale),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Branches are checked top to bottom, so order decides
                                    // priority: loading, then error, then open tickets, then the
                                    // create form.
                                    when {
                                        isLoading -> {
                                            // Only a spinner is shown while loading, and the close
                                            // icon is disabled in this state.
                                            CircularProgressIndicator(
                                                modifier = Modifier.size(40.dp * scale),
                                                color = Color(0xFFFF6F00)
                                            )
                                        }

                                        // Shown whenever loading has finished and hasError is set,
                                        // whatever the ticket list holds.
                                        shouldShowError -> {
                                            Icon(
                                                painter = painterResource(
                                                    Res.drawable.warning2
                                                ),
                                                contentDescription = null,
                                                modifier = Modifier.size(40.dp * scale),
                                                tint = RedFF2D26
                                            )

                                            Spacer(modifier = Modifier.height(14.dp * scale))

                                            // The text is fixed in the code. Exactly "en" gets
                                            // English, and any other locale value, for example
                                            // "fr", gets the Chinese string.
                                            Text(
                                                text = if (currentLocale == "en") "Unable to Load Tickets" else "无法加载工单",
                                                style = TextStyle(
                                                    color = if (isDark) Color.White else Color.Black,
                                                    fontSize = 22.sp * scale,
                                                    fontWeight = FontWeight.SemiBold,
                                                    fontFamily = getFontForLocale(currentLocale)
                                                ),
                                                textAlign = TextAlign.Center
                                            )

                                            Spacer(modifier = Modifier.height(16.dp * scale))

                                            Text(
                                                text = if (currentLocale == "en") {
                                                    "Something went wrong while loading your tickets. Please try again later"
                                                } else {
                                                    "加载工单时出现问题，请稍后重试"
                                                },
                                                modifier = Modifier.padding(horizontal = 8.dp * scale),
                                                style = TextStyle(
                                                    color = if (isDark) Color(0xFFBAB6B6) else Color(0xFF868686),
                                                    fontSize = 15.sp * scale,
                                                    fontWeight = FontWeight.Normal,
                                                    fontFamily = getFontForLocale(currentLocale)
                                                ),
                                                textAlign = TextAlign.Center
                                            )

                                            Spacer(modifier = Modifier.height(24.dp * scale))

                                            // The background draws the rounded fill. The clip
                                            // placed before clickable keeps the press ripple
                                            // inside the same 12dp corners. The button is always
                                            // enabled, so each tap calls onRetry again.
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .height(48.dp * scale)
                                                    .background(Color(0xFFFF6F00), RoundedCornerShape(12.dp))
                                                    .clip(RoundedCornerShape(12.dp))
                                                    .clickable { onRetry() },
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(
                                                    text = if (currentLocale == "en") "Retry" else "重试",
                                                    color = Color.White,
                                                    fontWeight = FontWeight.Medium,
                                                    fontSize = 18.sp * scale,
                                                    fontFamily = getFontForLocale(currentLocale)
                                                )
                                            }
                                        }

                                        // Reached only when activeTickets has at least one entry.
                                        // The create form is not shown in this state, so no new
                                        // ticket can be started from here.
                                        shouldShowActiveTickets -> {
                                            Icon(
                                                painter = painterResource(
                                                    Res.drawable.warning2
                                                ),
                                                contentDescription = null,
                                                modifier = Modifier.size(40.dp * scale),
                                                tint = Color(0xFFFF6F00)
                                            )

                                            Spacer(modifier = Modifier.height(14.dp * scale))

                                            // Heading and help texts come from Strings for the
                                            // current locale.
                                            Text(
                                                text = Strings.cancelOngoingTicket(currentLocale),
                                                style = TextStyle(
                                                    color = if (isDark) Color.White else Color.Black,
                                                    fontSize = 22.sp * scale,
                                                    fontWeight = FontWeight.SemiBold,
                                                    fontFamily = getFontForLocale(currentLocale)
                                                ),
                                                textAlign = TextAlign.Center
                                            )

                                            Spacer(modifier = Modifier.height(20.dp * scale))

                                            Text(
                                                text = Strings.createTicketHelp2(currentLocale),
                                                modifier = Modifier.padding(horizontal = 8.dp * scale),
                                                style = TextStyle(
                                                    color = if (isDark) Color(0xFFBAB6B6) else Color(0xFF868686),
                                                    fontSize = 15.sp * scale,
                                                    fontWeight = FontWeight.Normal,
                                                    fontFamily = getFontForLocale(currentLocale)
                                                ),
                                                textAlign = TextAlign.Center
                                            )

                                            Spacer(modifier = Modifier.height(20.dp * scale))

                                            Text(
                                                text = Strings.trackTicketAfterSubmit2(currentLocale),
                                                modifier = Modifier.padding(horizontal = 8.dp * scale),
                                                style = TextStyle(
                                                    color = if (isDark) Color(0xFF999999) else Color(0xFF868686),
                                                    fontSize = 15.sp * scale,
                                                    fontWeight = FontWeight.Normal,
                                                    fontFamily = getFontForLocale(currentLocale)
                                                ),
                                                textAlign = TextAlign.Center
                                            )

                                            Spacer(modifier = Modifier.height(20.dp * scale))

                                            // spacedBy puts 8dp times scale between ticket cards,
                                            // with no extra space before the first or after the
                                            // last.
                                            Column(
                                                modifier = Modifier.fillMaxWidth(),
                                                verticalArrangement = Arrangement.spacedBy(8.dp * scale)
                                            ) {
                                                // A plain forEach is used because the whole body is
                                                // one LazyColumn item. Every open ticket is
                                                // therefore composed at once rather than lazily.
                                                activeTickets.forEach { ticket ->
                                                    Surface(
                                                        modifier = Modifier.fillMaxWidth(),
                                                        shape = RoundedCornerShape(8.dp),
                                                        color = Color(if (isDark) 0xFF2A2A2A else 0xFFF9F9F9),
                                                        tonalElevation = 4.dp,
                                                        shadowElevation = 4.dp
                                                    ) {
                                                    Row(
                                                        modifier = Modifier
                                                            .fillMaxWidth()
                                                            .padding(12.dp * scale),
                                                        verticalAlignment = Alignment.CenterVertically,
                                                        horizontalArrangement = Arrangement.Start
                                                    ) {
                                                        // weight(1f) gives the text column all the width
                                                        // left in the row, so long titles wrap inside the
                                                        // card.
                                                        Column(
                                                            modifier = Modifier.weight(1f),
                                                            horizontalAlignment = Alignment.Start
                                                        ) {
                                                            Row(
                                                                verticalAlignment = Alignment.CenterVertically
                                                            ) {
                                                            // The time line shows whatever getCurrentTime
                                                            // returns for the ticket's createdAt and the current
                                                            // locale.
                                                            Text(
                                                                text = getCurrentTime(
                                                                    ticket.createdAt,
                                                                    currentLocale
                                                                ),
                                                                style = TextStyle(
                                                                    fontSize = 14.sp * scale,
                                                                    fontWeight = FontWeight.Normal,
                                                                    fontFamily = getFontForLocale(currentLocale),
                                                                    color = if (isDark) Color(
                                                                        0xFF999999
                                                                    ) else Color(0xFF9BA8BA)
                                                                )
                                                            )
                                                            }
                                                            Spacer(modifier = Modifier.height(4.dp * scale))
                                                            // Shows the last three characters of the ticket id
                                                            // before the title. Id 104527 with title "No
                                                            // connection" gives "#527 No connection". An id
                                                            // shorter than three characters, such as 42, is
                                                            // shown whole as "#42". maxLines limits the line to
                                                            // two rows.
                                                            Text(
                                                                text = "#${
                                                                    ticket.ticketId.toString()
                                                                        .takeLast(3)
                                                                } ${ticket.ticketTitle}",
                                                                maxLines = 2,
                                                                style = TextStyle(
                                                                    fontSize = 16.sp * scale,
                                                                    fontWeight = FontWeight.Medium,
                                                                    fontFamily = getFontForLocale(currentLocale),
                                                                    color = if (isDark) Color.White else Color.Black
                                                                )
                                                            )
                                                        }
                                                    }
                                                    }
                                                }
                                            }

                                            Spacer(modifier = Modifier.height(20.dp * scale))

                                            // Enabled only while not cancelling. hasActiveTickets
                                            // is always true inside this branch, so in practice
                                            // only isCancelling disables the button, and
                                            // cancelAllActive checks both guards again.
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .height(48.dp * scale)
                                                    .background(RedFF2D26, RoundedCornerShape(12.dp))
                                                    .clip(RoundedCornerShape(12.dp))
                                                    .clickable(
                                                        enabled = !isCancelling.value && hasActiveTickets
                                                    ) {
                                                        cancelAllActive()
                                                    },
                                                contentAlignment = Alignment.Center
                                            ) {
                                                // The spinner replaces the label while isCancelling
                                                // is set. The box keeps its 48dp height, so nothing
                                                // around it shifts.
                                                if (isCancelling.value) {
                                                    CircularProgressIndicator(
                                                        modifier = Modifier.size(20.dp * scale),
                                                        color = Color.White,
                                                        strokeWidth = 2.dp
                                                    )
                                                } else {
                                                    Text(
                                                        text = Strings.confirm2(currentLocale),
                                                        color = Color.White,
                                                        fontWeight = FontWeight.Medium,
                                                        fontSize = 18.sp * scale,
                                                        fontFamily = getFontForLocale(currentLocale)
                                                    )
                                                }
                                            }
                                        }

                                        // Reached when loading has finished with no error and no
                                        // ticket has one of the four statuses, including an empty
                                        // list.
                                        shouldShowNoTickets -> {
                                            Icon(
                                                painter = painterResource(
                                                    Res.drawable.ticket_icon
                                                ),
                                                contentDescription = null,
                                                modifier = Modifier.size(40.dp * scale),
                                                tint = Color(0xFFFF6F00)
                                            )

                                            Spacer(modifier = Modifier.height(14.dp * scale))

                                            Text(
                                                text = Strings.createNewTicket(currentLocale),
                                                style = TextStyle(
                                                    color = if (isDark) Color.White else Color.Black,
                                                    fontSize = 22.sp * scale,
                                                    fontWeight = FontWeight.SemiBold,
                                                    fontFamily = getFontForLocale(currentLocale)
                                                ),
                                                textAlign = TextAlign.Center
                                            )

                                            Spacer(modifier = Modifier.height(16.dp * scale))

                                            Text(
                                                text = Strings.createTicketHelp(currentLocale),
                                                modifier = Modifier.padding(horizontal = 8.dp * scale),
                                                style = TextStyle(
                                                    color = if (isDark) Color(0xFFBAB6B6) else Color(0xFF868686),
                                                    fontSize = 15.sp * scale,
                                                    fontWeight = FontWeight.Normal,
                                                    fontFamily = getFontForLocale(currentLocale)
                                                ),
                                                textAlign = TextAlign.Center
                                            )

                                            Spacer(modifier = Modifier.height(20.dp * scale))

                                            Text(
                                                text = Strings.trackTicketAfterSubmit(currentLocale),
                                                modifier = Modifier.padding(horizontal = 8.dp * scale),
                                                style = TextStyle(
                                                    color = if (isDark) Color(0xFF999999) else Color(0xFF868686),
                                                    fontSize = 15.sp * scale,
                                                    fontWeight = FontWeight.Normal,
                                                    fontFamily = getFontForLocale(currentLocale)
                                                ),
                                                textAlign = TextAlign.Center
                                            )

                                            Spacer(modifier = Modifier.height(24.dp * scale))

                                            // The editor gets debouncedCreate as its confirm
                                            // action, so the keyboard Send key passes the same
                                            // guard as the button. isProcessing is passed as a
                                            // plain value, so the editor recomposes each time the
                                            // flag changes.
                                            TitleInputField(
                                                value = titleState,
                                                onChange = onTitleChange,
                                                onConfirm = debouncedCreate,
                                                isDark = isDark,
                                                scale = scale,
                                                locale = currentLocale,
                                                isProcessing = isProcessing.value
                                            )

                                            Spacer(modifier = Modifier.height(16.dp * scale))

                                            // Hover is reported through interactionSource to drive
                                            // the gradient. indication is null, so there is no
                                            // ripple, and the gradient is the only hover feedback.
                                            // The button is disabled while busy or when the title
                                            // is blank, for example "   ".
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .height(58.dp * scale)
                                                    .background(buttonGradient, RoundedCornerShape(12.dp))
                                                    .clip(RoundedCornerShape(12.dp))
                                                    .clickable(
                                                        interactionSource = interactionSource,
                                                        indication = null,
                                                        enabled = !isProcessing.value && !titleState.text.isBlank()
                                                    ) {
                                                        debouncedCreate()
                                                    },
                                                contentAlignment = Alignment.Center
                                            ) {
                                                // While a create is running, a small white spinner
                                                // replaces the label inside the button.
                                                if (isProcessing.value) {
                                                    CircularProgressIndicator(
                                                        modifier = Modifier.size(20.dp * scale),
                                                        color = Color.White,
                                                        strokeWidth = 2.dp
                                                    )
                                                } else {
                                                    // A blank title turns the label grey to match the
                                                    // disabled button. "  " gives grey, and "VPN down"
                                                    // gives white.
                                                    val textColor =
                                                        if (!titleState.text.isBlank()) Color.White else Color(
                                                            0xFFCCCCCC
                                                        )
                                                    Text(
                                                        text = Strings.create(currentLocale),
                                                        color = textColor,
                                                        fontWeight = FontWeight.Medium,
                                                        fontSize = 18.sp * scale,
                                                        fontFamily = getFontForLocale(currentLocale)
                                                    )
                                                }
                                            }
                                        }

                                        else -> {}
                                    }
                                }
                            }
                        }
                }

                // Sits in the band under the card. It is disabled while creating or loading, so
                // the dialog cannot be closed from here during those states, although back press
                // and outside taps still call onDismiss.
                Icon(
                    painter = painterResource(Res.drawable.ic_close),
                    contentDescription = "Close",
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .size(40.dp * scale)
                        .clickable(enabled = !isProcessing.value && !isLoading) {
                            // Clears the entered title before closing
                            if (!title.isBlank()) {
                                // Clearing goes through the caller's callback and is decided by
                                // title, not titleState, so it relies on the caller keeping title
                                // in step with the field.
                                onTitleChange(TextFieldValue(""))
                            }
                            // onDismiss is called whether or not the title was cleared.
                            onDismiss()
                        },
                    tint = Color.White
                )
            }
    }
}
/**
 * Edits the ticket title inside a fixed-height rounded box with a placeholder and a character
 * counter. Each edit is passed to onChange. The keyboard Send action calls onConfirm only when the
 * text is not blank and no create is running. Tapping anywhere in the box moves focus into the
 * field. While isProcessing is true, the field is disabled and edits are dropped.
 */
@Composable
private fun TitleInputField(
    value: TextFieldValue,
    onChange: (TextFieldValue) -> Unit,
    onConfirm: () -> Unit,
    isDark: Boolean,
    scale: Float,
    locale: String,
    isProcessing: Boolean = false
) {
    // Counts every character in the text, including spaces and line breaks. "Hi there" shows 8/20,
    // and "  a " shows 4/20.
    val trimmedLength = value.text.length
    // Ties the box's tap handler to the text field, so taps on the padding or background still
    // focus the field.
    val focusRequester = remember { FocusRequester() }
    // A separate source paired with a null indication, so tapping the box shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The height is fixed at 100dp times scale. The 10dp times scale padding comes after
    // clickable, so the whole box, padding included, responds to taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp * scale) // 高度这里设成 100 * scale
            .background(
                if (isDark) Color(0xFF2A2A2A) else LightF5F5F5,
                RoundedCornerShape(12.dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // Focus is not requested while busy, since the field is disabled then.
                if (!isProcessing) focusRequester.requestFocus()
            }
            .padding(10.dp * scale)

    ) {
        // Stacks the field, a flexible spacer and the counter from top to bottom.
        Column (

        ){
            // While busy, edits are blocked twice: the field is disabled, and onValueChange
            // becomes a no-op so no late edit reaches the caller. The decoration box draws the
            // placeholder under the field itself.
            BasicTextField(
                value = value,
                // Input is ignored while a create request is running
                onValueChange = if (isProcessing) { _ -> } else onChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                enabled = !isProcessing,
                textStyle = TextStyle(
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(locale),
                    color = if (isDark) Color.White else Color.Black
                ),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Send
                ),
                keyboardActions = KeyboardActions(
                    onSend = {
                        if (!value.text.isBlank() && !isProcessing) onConfirm()
                    }
                ),
                singleLine = false,
                cursorBrush = SolidColor(Color(0xFFFF6F00)),
                decorationBox = { innerTextField ->
                        if (value.text.isEmpty()) {
                            // The placeholder shows only when the text is empty, not merely blank.
                            // A single space hides it even though Create stays disabled.
                            // innerTextField is drawn after it, so the cursor appears over the
                            // placeholder.
                            Text(
                                text = Strings.enterYourTitle(locale),
                                style = TextStyle(
                                    color = Color(0xFF9BA8BA),
                                    fontSize = 16.sp * scale,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(locale)
                                )
                            )
                        }
                        innerTextField()
                }
            )
            // weight(1f) takes the height left in the fixed box, pushing the counter down to the
            // bottom edge.
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )
            // A right-aligned count of the current text length out of 20, for example "12/20".
            Text(
                text = "${trimmedLength}/20",
                modifier = Modifier.align(Alignment.End),
                color = if (isDark) Color(0xFF999999) else Color.Gray,
                fontSize = 12.sp * scale,
                fontFamily = getFontForLocale(locale)
            )
        }
    }

}
