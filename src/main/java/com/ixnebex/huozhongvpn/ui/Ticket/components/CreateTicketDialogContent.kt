/*
 * Renders the body of a ticket dialog as one of three views chosen from the flags it is built
 * with: a loading spinner, a screen that lists active tickets with a button to cancel them all, or
 * a form with a title field and a create button. The class holds no logic of its own. Every input
 * arrives through the constructor, and user actions go back out through cancelAllActive,
 * onTitleChange and debouncedCreate. The two MutableState flags isCancellingAll and isCreating are
 * only read here, and their values decide whether each button is enabled and whether it shows a
 * spinner or a label. Every size and font size is multiplied by scale.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.add
import huozhongvpn.composeapp.generated.resources.cancel
import org.jetbrains.compose.resources.painterResource

/**
 * Holds a fixed snapshot of the dialog's inputs as immutable vals, so a changed loading flag,
 * dialog choice, title or ticket list appears only through a new instance. The two MutableState
 * parameters are different: invoke reads their .value, so changes to them are observed when the
 * content recomposes.
 */
class CreateTicketDialogContent(
    private val scale: Float,
    private val isLoadingTickets: Boolean,
    private val shouldShowCancelDialog: Boolean,
    private val currentLocale: String,
    private val isDarkTheme: Boolean,
    private val hasActiveTickets: Boolean,
    private val cancelAllActive: () -> Unit,
    private val shouldShowCreateDialog: Boolean,
    private val titleState: TextFieldValue,
    private val onTitleChange: (TextFieldValue) -> Unit,
    private val debouncedCreate: () -> Unit,
    private val gradient: Brush,
    private val interactionSource: MutableInteractionSource,
    private val activeTickets: List<Ticket>,
    private val isCancellingAll: MutableState<Boolean>,
    private val isCreating: MutableState<Boolean>
) {

    /**
     * Draws the selected view into the caller's composition and returns nothing; the lazyItemScope
     * argument is not read inside the body.
     */
    @Composable
    fun invoke(lazyItemScope: LazyItemScope) {
        // Outer padding is 24.dp times scale, so a scale of 1.5 gives 36dp on every side; the
        // other sizes in this file use the (n * scale).dp form, which gives the same result.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp * scale),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // The branches are checked in order, so isLoadingTickets hides both dialogs, and
            // shouldShowCancelDialog wins over shouldShowCreateDialog when both are true. If all
            // three flags are false, the column stays empty.
            when {
                isLoadingTickets -> {
                    // The spinner is 40 times scale, so a scale of 0.8 gives a 32dp indicator in
                    // the fixed orange tint that the icons also use.
                    CircularProgressIndicator(
                        modifier = Modifier.size((40 * scale).dp),
                        color = Color(0xFFFF6F00)
                    )
                }

                // The cancel view stacks an icon, a title, two explanatory texts, one card per
                // active ticket and a confirm button, separated by spacers scaled from 14 to 20
                // units.
                shouldShowCancelDialog -> {
                    Icon(
                        painter = painterResource(Res.drawable.cancel),
                        contentDescription = null,
                        modifier = Modifier.size((40 * scale).dp),
                        tint = Color(0xFFFF6F00)
                    )

                    Spacer(modifier = Modifier.height((14 * scale).dp))

                    // The title colour follows isDarkTheme: white on dark and black on light. The
                    // font family is resolved from currentLocale on each use, as it is for every
                    // text in this file.
                    Text(
                        text = Strings.cancelOngoingTicket(currentLocale),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = if (isDarkTheme) Color.White else Color.Black,
                            fontSize = 22.sp * scale,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = currentLocale.getFontForLocale()
                        )
                    )

                    Spacer(modifier = Modifier.height((20 * scale).dp))

                    // The secondary texts use grey tones that differ between the two themes but
                    // are the same in light mode for both paragraphs.
                    Text(
                        text = Strings.createTicketHelp2(currentLocale),
                        modifier = Modifier.padding(horizontal = (8 * scale).dp),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = if (isDarkTheme) Color(0xFFBAB6B6) else Color(0xFF868686),
                            fontSize = 15.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = currentLocale.getFontForLocale()
                        )
                    )

                    Spacer(modifier = Modifier.height((20 * scale).dp))

                    Text(
                        text = Strings.trackTicketAfterSubmit2(currentLocale),
                        modifier = Modifier.padding(horizontal = (8 * scale).dp),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = if (isDarkTheme) Color(0xFF999999) else Color(0xFF868686),
                            fontSize = 15.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = currentLocale.getFontForLocale()
                        )
                    )

                    Spacer(modifier = Modifier.height((20 * scale).dp))

                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy((8 * scale).dp)
                    ) {
                        // Draws one rounded Surface per entry in activeTickets, with (8 *
                        // scale).dp between cards; an empty list produces no cards and leaves only
                        // the surrounding spacers.
                        activeTickets.forEach { ticket ->
                            Surface(
                                modifier = Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(8.dp),
                                color = if (isDarkTheme) Color(0xFF2A2A2A) else Color(0xFFF9F9F9),
                                tonalElevation = 4.dp,
                                shadowElevation = 4.dp
                            ) {
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height((20 * scale).dp))

                    // Acts as the confirm button. The background is painted with the same 12dp
                    // rounded shape used by clip, so the red fill and the touch area share the
                    // rounded outline.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((48 * scale).dp)
                            .background(Color(0xFFFF2D26), RoundedCornerShape(12.dp))
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(enabled = !isCancellingAll.value && hasActiveTickets) {
                                // The click is enabled only when isCancellingAll.value is false
                                // and hasActiveTickets is true, so taps during an ongoing cancel
                                // are ignored, and with no active tickets the button never calls
                                // cancelAllActive.
                                cancelAllActive()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // While isCancellingAll is true, a small white spinner replaces the label,
                        // matching the disabled click state of the same box.
                        if (isCancellingAll.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.size((20 * scale).dp),
                                color = Color.White,
                                strokeWidth = 2.dp
                            )
                        } else {
                            Text(
                                text = Strings.confirm2(currentLocale),
                                color = Color.White,
                                fontWeight = FontWeight.Medium,
                                fontFamily = currentLocale.getFontForLocale(),
                                fontSize = 18.sp * scale,
                            )
                        }
                    }
                }

                // The create view follows the same layout pattern as the cancel view but uses the
                // add icon and its own strings, with a title field and a taller gradient button
                // instead of the ticket list.
                shouldShowCreateDialog -> {
                    Icon(
                        painter = painterResource(Res.drawable.add),
                        contentDescription = null,
                        modifier = Modifier.size((40 * scale).dp),
                        tint = Color(0xFFFF6F00)
                    )

                    Spacer(modifier = Modifier.height((14 * scale).dp))

                    Text(
                        text = Strings.createNewTicket(currentLocale),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = if (isDarkTheme) Color.White else Color.Black,
                            fontSize = 22.sp * scale,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = currentLocale.getFontForLocale()
                        )
                    )

                    Spacer(modifier = Modifier.height((16 * scale).dp))

                    Text(
                        text = Strings.createTicketHelp(currentLocale),
                        modifier = Modifier.padding(horizontal = (8 * scale).dp),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = if (isDarkTheme) Color(0xFFBAB6B6) else Color(0xFF868686),
                            fontSize = 15.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = currentLocale.getFontForLocale()
                        )
                    )

                    Spacer(modifier = Modifier.height((20 * scale).dp))

                    Text(
                        text = Strings.trackTicketAfterSubmit(currentLocale),
                        modifier = Modifier.padding(horizontal = (8 * scale).dp),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = if (isDarkTheme) Color(0xFF999999) else Color(0xFF868686),
                            fontSize = 15.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = currentLocale.getFontForLocale()
                        )
                    )

                    Spacer(modifier = Modifier.height((24 * scale).dp))

                    // The field becomes read-only while isCreating.value is true, so the title
                    // cannot change after a create has started. debouncedCreate is passed as
                    // onEnter, so the field receives the same action as the button below.
                    TitleInputField(
                        titleState = titleState,
                        onTitleChange = onTitleChange,
                        onEnter = debouncedCreate,
                        isDark = isDarkTheme,
                        scale = scale,
                        currentLocale = currentLocale,
                        readOnly = isCreating.value
                    )

                    Spacer(modifier = Modifier.height((16 * scale).dp))

                    // The create button fills with the supplied gradient brush. Its clickable uses
                    // the given interactionSource with indication set to null, so no press ripple
                    // is drawn. It is enabled only when no create is in progress and the title is
                    // not blank, so a title of three spaces leaves it disabled.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((58 * scale).dp)
                            .background(
                                brush = gradient,
                                shape = RoundedCornerShape(12.dp)
                            )
                            .clip(RoundedCornerShape(12.dp))
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                enabled = !isCreating.value && titleState.text.isNotBlank()
                            ) { debouncedCreate() },
                        contentAlignment = Alignment.Center
                    ) {
                        // The spinner shows only while isCreating is true, which is also when the
                        // click is disabled and the field is read-only.
                        if (isCreating.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.size((20 * scale).dp),
                                color = Color.White,
                                strokeWidth = 2.dp
                            )
                        } else {
                            // The label turns light grey when the title is blank, which visually
                            // matches the disabled click condition above; any non-blank title
                            // turns it white.
                            Text(
                                text = Strings.create(currentLocale),
                                color = if (titleState.text.isNotBlank()) Color.White else Color(0xFFCCCCCC),
                                fontWeight = FontWeight.Medium,
                                fontFamily = currentLocale.getFontForLocale(),
                                fontSize = 18.sp * scale,
                            )
                        }
                    }
                }
            }
        }
    }

}
