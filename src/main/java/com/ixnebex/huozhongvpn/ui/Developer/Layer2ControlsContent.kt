/*
 * Shows a developer panel for moving the Keycloak and backend services between Layer 1 and Layer
 * 2. It has a header and an extract button, and, once Layer 2 messages exist and are meant to be
 * shown, a message card plus per-service and bulk switch buttons. Content reads the ChangeURLState
 * snapshot passed to the constructor, and every click goes through a private wrapper to
 * ChangeURLViewModel. Because the state is a plain constructor value, changes appear only when the
 * caller builds this content again with a newer snapshot. Sizes, padding and font sizes are
 * multiplied by scale, while corner radii stay fixed at 12 dp.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLState
import com.ixnebex.huozhongvpn.ViewModels.ChangeURLViewModel
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

/**
 * Only the message card uses downloadImage and downloadStatus, and it gets them as they are.
 * primaryOrange marks a service that is already on Layer 2.
 */
class Layer2ControlsContent(
    private val scale: Float,
    private val state: ChangeURLState,
    private val viewModel: ChangeURLViewModel,
    private val primaryOrange: Color,
    private val currentLocale: State<String>,
    private val isDarkTheme: Boolean,
    private val downloadImage: (String?, String) -> Unit,
    private val downloadStatus: MutableState<String?>,
) {
    /**
     * These thin wrappers delegate one to one to the view model, so all switching logic lives in
     * ChangeURLViewModel.
     */
    private fun switchBothToLayer2Action(model: ChangeURLViewModel) {
        model.switchBothToLayer2()
    }

    private fun extractLayer2MessageAction(model: ChangeURLViewModel) {
        model.extractLayer2Message()
    }

    private fun switchKeycloakToLayer2Action(model: ChangeURLViewModel) {
        model.switchKeycloakToLayer2()
    }

    private fun switchKeycloakToLayer1Action(model: ChangeURLViewModel) {
        model.switchKeycloakToLayer1()
    }

    private fun switchBackendToLayer2Action(model: ChangeURLViewModel) {
        model.switchBackendToLayer2()
    }

    private fun switchBackendToLayer1Action(model: ChangeURLViewModel) {
        model.switchBackendToLayer1()
    }

    @Composable
    fun ColumnScope.Content() {
        // Modifier.Companion is the empty modifier, so the outer column gets only the scaled
        // padding. For example, a scale of 1.5 gives 30 dp.
        var modifier = Modifier.Companion as Modifier
        Column(
            modifier = modifier.padding((20.dp * scale)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header and all section titles choose their font through getFontForLocale with
            // the current locale value. A locale change therefore changes both the text and the
            // typeface.
            Text(
                text = Strings.layer2Controls(currentLocale.value),
                style = TextStyle(
                    color = Color.Red,
                    fontSize = 20.sp * scale,
                    fontWeight = FontWeight.Bold,
                    fontFamily = getFontForLocale(currentLocale.value)
                )
            )
            Spacer(modifier = Modifier.height(12.dp * scale))

            // Extract Layer 2 message button
            Button(
                onClick = { extractLayer2MessageAction(viewModel) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp * scale),
                enabled = !state.isExtractingLayer2,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Red,
                    contentColor = Color.White
                )
            ) {
                // The extract button stays disabled while state.isExtractingLayer2 is true, so it
                // cannot start a second extraction until that flag clears. Its label reuses the
                // header's layer2Controls string.
                Text(Strings.layer2Controls(currentLocale.value))
            }

            // The rest is drawn only when showLayer2Messages is true and at least one message is
            // non-null. For example, a Keycloak message with a null backend message and show set
            // to true continues past this check. return@Column leaves only the Column's content
            // lambda, so the extract button above is still shown.
            if ((state.layer2KeycloakMessage == null && state.layer2BackendMessage == null) || !state.showLayer2Messages) {
                return@Column
            }

            // The card gives the whole message display, including downloads, to
            // Layer2IndividualControlsColumnContent. It passes the same state, view model and
            // locale that this class holds.
            Spacer(modifier = Modifier.height(12.dp * scale))

            // Layer 2 messages display
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.Red.copy(alpha = 0.1f)
                ),
                content = {
                    Layer2IndividualControlsColumnContent(scale, state, isDarkTheme, downloadImage, primaryOrange, viewModel, currentLocale, downloadStatus).invoke(this)
                }
            )
            Spacer(modifier = Modifier.height(16.dp * scale))

            // Individual controls header
            Text(
                text = Strings.individualServiceControls(currentLocale.value),
                style = TextStyle(
                    color = Color.Red,
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(currentLocale.value)
                )
            )

            // The click handler is picked from isKeycloakLayer2 when the content is built. When
            // that flag is true, the button switches Keycloak back to Layer 1; otherwise it
            // switches Keycloak to Layer 2.
            Spacer(modifier = Modifier.height(8.dp * scale))

            // Individual Layer 2 buttons
            val keycloakOnClick: () -> Unit =
                if (state.isKeycloakLayer2) {
                    { switchKeycloakToLayer1Action(viewModel) }
                } else {
                    { switchKeycloakToLayer2Action(viewModel) }
                }

            // Switching back is always allowed while on Layer 2. Switching to Layer 2 needs
            // layer2KeycloakMessage. The button is orange when active, red when not, and
            // translucent gray when disabled. KeycloakSwitchLabel supplies the label from the same
            // state.
            Button(
                onClick = keycloakOnClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp * scale),
                enabled = state.isKeycloakLayer2 || state.layer2KeycloakMessage != null,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (state.isKeycloakLayer2) primaryOrange else Color.Red,
                    contentColor = Color.White,
                    disabledContainerColor = Color.Gray.copy(alpha = 0.6f)
                ),
                content = {
                    KeycloakSwitchLabel(state, scale, currentLocale)
                }
            )
            // The backend toggle follows the same pattern as Keycloak, but is keyed on
            // isBackendLayer2. Its label comes from buttonLabelContent.
            Spacer(modifier = Modifier.height(8.dp * scale))

            // Backend Layer 2 toggle
            val backendOnClick: () -> Unit =
                if (state.isBackendLayer2) {
                    { switchBackendToLayer1Action(viewModel) }
                } else {
                    { switchBackendToLayer2Action(viewModel) }
                }

            // If the backend is not on Layer 2 and layer2BackendMessage is null, this button is
            // disabled, even when the Keycloak message exists.
            Button(
                onClick = backendOnClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp * scale),
                enabled = state.isBackendLayer2 || state.layer2BackendMessage != null,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (state.isBackendLayer2) primaryOrange else Color.Red,
                    contentColor = Color.White,
                    disabledContainerColor = Color.Gray.copy(alpha = 0.6f)
                ),
                content = {
                    buttonLabelContent(state, scale, currentLocale).invoke(this)
                }
            )
            // The bulk section starts after a larger 16 dp scaled gap, which matches the gap
            // before the individual controls header.
            Spacer(modifier = Modifier.height(16.dp * scale))

            // Bulk controls section
            Text(
                text = Strings.bulkControls(currentLocale.value),
                style = TextStyle(
                    color = Color.Red,
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Medium,
                    fontFamily = getFontForLocale(currentLocale.value)
                )
            )
            Spacer(modifier = Modifier.height(8.dp * scale))
            // The row holds a single button with weight 1, so that button fills the full width. It
            // is enabled only when both messages are non-null. For example, a Keycloak message
            // with a null backend message leaves it gray. It does not check whether either service
            // is already on Layer 2.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp * scale),
                verticalAlignment = Alignment.Top
            ) {
                // Switch both services to Layer 2
                Button(
                    onClick = { switchBothToLayer2Action(viewModel) },
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp * scale),
                    enabled = state.layer2KeycloakMessage != null && state.layer2BackendMessage != null,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Red,
                        contentColor = Color.White,
                        disabledContainerColor = Color.Gray.copy(alpha = 0.6f)
                    ),
                    content = {
                        BothToLayer2Label(scale, currentLocale)
                    }
                )
            }
        }
    }
}
