/*
 * Shows a modal dialog after a failed VPN connection, with an illustration, localized messages, a
 * reconnect button and a contact-support button. Reconnecting runs in a coroutine: it marks the
 * current node as failed, refreshes the node list, and picks the next candidate by status tier and
 * then by region priority. It then either hands that node to onProtocolSelected or sends the user
 * to server selection. A local isLoading flag is kept in step with homeViewModel._isLoading. While
 * it is set, the dialog cannot be dismissed and both buttons are disabled.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.connect_failed
import io.github.aakira.napier.Napier

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource
import org.koin.compose.currentKoinScope


/**
 * Callers supply the view models and the navigation callbacks; the dialog holds no state of its
 * own beyond the loading flag. isRetryEnabled decides whether the main button reconnects or sends
 * the user to the "auth" route.
 */
@Composable
fun ConnectionFailedDialog(
    onContactSupport: () -> Unit,
    onDismiss: () -> Unit,
    isDarkTheme: Boolean,
    isRetryEnabled: Boolean,
    navController: NavController,
    nodeViewModel: NodeViewModel,
    onProtocolSelected: (Long, String, String, String, String, String, String, String) -> Unit,
    userViewModel: UserViewModel,
    onChangeServerClick: () -> Unit,
    onButtonClick: () -> Unit,
    homeViewModel: HomeViewModel,
    currentNodeId: Long?
) {
    // LocaleManager is resolved from the current Koin scope rather than passed in.
    val koinScope = currentKoinScope()
    // Keying remember on koinScope fetches the instance once per scope instead of on every
    // recomposition.
    val localeManager = remember(koinScope) { koinScope.get<LocaleManager>() }
    // Collecting currentLocale as state recomposes every string and font below when the user
    // switches language.
    val locale = localeManager.currentLocale.collectAsState()

    // Every size, padding and font size below is multiplied by this factor, so the layout scales
    // as a unit.
    val scaleFactor = LocalScaleFactor.current

    // Coroutine scope for async operations
    val coroutineScope = rememberCoroutineScope()

    // Get node data
    val allNodes = nodeViewModel.allNodes.collectAsState()
    // Only nodes whose nodeLevel equals this role are considered for reconnection.
    val userRole = userViewModel.userRole.collectAsState()
    // These are node IDs already tried and failed in this retry sequence; they are excluded from
    // selection until clearFailedNodes runs.
    val failedNodeIds = homeViewModel.failedNodeIds.collectAsState()

    // Loading state
    var isLoading by remember { mutableStateOf(false) }

    // Dismissal is ignored while a reconnect is running, so the coroutine cannot be cut off
    // halfway by a tap outside the dialog.
    Dialog(onDismissRequest = { if (!isLoading) onDismiss() }) {
        // The background and border colors switch with isDarkTheme; the dialog does not read them
        // from the Material theme.
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (isDarkTheme) Color(0xFF2E2723) else Color.White,
            border = BorderStroke(
                0.5.dp, if (isDarkTheme) Color(0xFF453A34)
                else Color(0xFFC4C4C4)
            )
        ) {
            // The column takes 90% of the available width, inside 24dp of scaled padding.
            Column(
                modifier = Modifier.padding(24.dp * scaleFactor).fillMaxWidth(0.9f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The illustration is capped at 300 scaled dp tall; ContentScale.Fit keeps its
                // aspect ratio within that bound.
                val illustration = painterResource(Res.drawable.connect_failed)
                Image(
                    painter = illustration,
                    contentDescription = "Connection Failed Illustration",
                    modifier = Modifier
                        .heightIn(
                            max = (300 * scaleFactor).dp
                        )
                        .fillMaxWidth(),
                    contentScale = ContentScale.Fit
                )

                // This is the bold headline; the Text below it is the muted hint.
                Text(
                    text = Strings.connectionFailed(locale.value),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                        fontSize = (22 * scaleFactor).sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(locale.value),
                        textAlign = TextAlign.Center
                    )
                )

                // This sets the scaled gap between headline and hint.
                Spacer(modifier = Modifier.height((20 * scaleFactor).dp))

                // This hint text is lighter in color and smaller than the headline (16 vs 22 sp).
                Text(
                    text = Strings.tryReconnecting(locale.value),
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xFFAEAEAE) else Color(0xFF868686),
                        fontSize = (16 * scaleFactor).sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontForLocale(locale.value),
                        textAlign = TextAlign.Center
                    )
                )

                // The wider gap separates the messages from the action buttons.
                Spacer(modifier = Modifier.height((30 * scaleFactor).dp))

                // Main reconnect button
                Button(
                    onClick = {
                        if (isRetryEnabled && !isLoading) {
                            // Setting this first disables both buttons and blocks dismissal before
                            // the coroutine starts, so a second tap cannot start a parallel
                            // reconnect.
                            isLoading = true

                            // The coroutine is tied to this composable's scope, so it is cancelled
                            // if the dialog leaves composition.
                            coroutineScope.launch {
                                // Every exit path below resets both loading flags; the catch block
                                // does so as well, but it leaves the dialog open.
                                try {
                                    // This also raises the shared loading flag, so other screens
                                    // observing homeViewModel can show progress.
                                    homeViewModel._isLoading.value = true

                                    // Mark the current node as failed
                                    currentNodeId?.let { nodeId ->
                                        homeViewModel.addFailedNode(nodeId)
                                    }

                                    // Delay between trials
                                    delay(100)

                                    // Refresh node data
                                    nodeViewModel.refreshAllNodes()

                                    // Define target locations in priority order
                                    val targetLocations = listOf(
                                        "United States",
                                        "Hong Kong",
                                        "Japan",
                                        "Singapore"
                                    )

                                    // Find next available node (exclude failed nodes)
                                    val nodesToTry = allNodes.value.filter { node ->
                                        val roleMatches = node.nodeLevel == userRole.value
                                        // Nodes whose English region name is "China" are excluded
                                        // from automatic reconnection.
                                        val isNotChina = node.regionNameEn != "China"
                                        // Nodes already in the failed list, including the one just
                                        // added above, are excluded.
                                        val notAlreadyTried = !failedNodeIds.value.contains(node.nodeId)
                                        roleMatches && isNotChina && notAlreadyTried
                                    }

                                    // If no candidates remain after filtering, the failed list is
                                    // reset so a later retry starts fresh. The user is then routed
                                    // to manual server selection.
                                    if (nodesToTry.isEmpty()) {
                                        // This is logged as a warning, not an error, because the
                                        // flow still continues to server selection.
                                        Napier.w("[ConnectionFailedDialog] - All available nodes have failed")
                                        // Clear failed list and let the user pick a server
                                        homeViewModel.clearFailedNodes()
                                        // Both loading flags are cleared before the callbacks run,
                                        // so the next screen does not inherit a busy state.
                                        homeViewModel._isLoading.value = false
                                        isLoading = false
                                        onDismiss()
                                        // Dismissing first and then calling onChangeServerClick
                                        // closes this dialog before the server picker is shown.
                                        onChangeServerClick()
                                        return@launch
                                    }

                                    // Try to find a node in target locations first
                                    val statuses = listOf("HEALTHY", "WARNING1", "WARNING2")

                                    // Status tier is checked before region. For each status, the
                                    // target regions are tried in list order. Example: with a US
                                    // node at WARNING1 and a Germany node at HEALTHY, the HEALTHY
                                    // pass finds no target-region node, and the WARNING1 pass
                                    // picks the US node. So a preferred region at a lower tier
                                    // beats a non-target region at a higher tier. Only if no
                                    // target-region node exists at any tier does the fallback take
                                    // the first node of the best status. Nodes with any other
                                    // status are not picked, which leaves nextNode null.
                                    val nextNode = statuses.firstNotNullOfOrNull { status ->
                                        // First check target locations
                                        targetLocations.firstNotNullOfOrNull { region ->
                                            nodesToTry.find { it.regionNameEn == region && it.status == status }
                                        }
                                    } ?: statuses.firstNotNullOfOrNull { status ->
                                        // Fallback to any other node with valid status
                                        nodesToTry.find { it.status == status }
                                    }

                                    // A null result here means candidates existed, but none had a
                                    // status in the statuses list.
                                    if (nextNode != null) {
                                        // The excluded IDs are logged next to the choice, which
                                        // helps trace why a node was skipped.
                                        Napier.i("[ConnectionFailedDialog] - Selected new node: ${nextNode.nodeId}, excluded nodes: ${failedNodeIds.value}")
                                        // Trigger connection with the new node
                                        onProtocolSelected(
                                            nextNode.nodeId,
                                            nextNode.ip,
                                            nextNode.regionNameCn,
                                            nextNode.regionNameEn,
                                            nextNode.nameCn,
                                            nextNode.nameEn,
                                            nextNode.status,
                                            nextNode.nodeLevel
                                        )

                                        // Loading is cleared before the callbacks, in the same
                                        // order as the other exit paths.
                                        homeViewModel._isLoading.value = false
                                        isLoading = false
                                        onDismiss()
                                        // onButtonClick runs after onProtocolSelected and after
                                        // the dialog is dismissed.
                                        onButtonClick()
                                    } else {
                                        // No valid node found, clear failed list and prompt user to change server
                                        homeViewModel.clearFailedNodes()
                                        // This branch mirrors the empty-list case: it resets the
                                        // failed nodes and sends the user to manual selection.
                                        homeViewModel._isLoading.value = false
                                        isLoading = false
                                        onDismiss()
                                        onChangeServerClick()
                                    }
                                } catch (e: Exception) {
                                    // Only the message is logged. The dialog stays open with the
                                    // buttons enabled again, so the user can retry.
                                    Napier.e("[ConnectionFailedDialog] - Error during reconnection: ${e.message}")
                                    // Resetting both flags here keeps the shared state from
                                    // staying busy after a failure.
                                    homeViewModel._isLoading.value = false
                                    isLoading = false
                                }
                            }
                        } else if (!isRetryEnabled) {
                            // If retry is disabled, redirect to the auth screen
                            onDismiss()
                            // When retry is disabled, the button leads to "auth". If retry is
                            // enabled but loading is already set, the tap does nothing.
                            navController.navigate("auth")
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height((45 * scaleFactor).dp).padding(horizontal = (10 * scaleFactor).dp),
                    enabled = !isLoading,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00),
                        disabledContainerColor = Color(0xFFFF6F00).copy(alpha = 0.6f)
                    )
                ) {
                    // While loading, the label is replaced by a spinner sized to the scaled 24dp.
                    if (isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size((24 * scaleFactor).dp),
                            color = Color.White,
                            strokeWidth = (2 * scaleFactor).dp
                        )
                    } else {
                        // In dark theme the label uses a dark text color on the orange button; in
                        // light theme it uses white.
                        Text(
                            text = Strings.reconnect(locale.value),
                            style = TextStyle(
                                color = if (isDarkTheme) Color(0xFF24201B) else Color.White,
                                fontSize = (18 * scaleFactor).sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(locale.value),
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }

                // This scaled gap separates the reconnect button from the support button.
                Spacer(modifier = Modifier.height((14 * scaleFactor).dp))

                // Contact support button
                Button(
                    onClick = { if (!isLoading) onContactSupport() },
                    modifier = Modifier.fillMaxWidth().heightIn(min = (45 * scaleFactor).dp).padding(horizontal = (10 * scaleFactor).dp),
                    enabled = !isLoading,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isDarkTheme) Color(0xFF3F342E) else Color(0xFFEBEBEB),
                        disabledContainerColor = (if (isDarkTheme) Color(0xFF3F342E) else Color(0xFFEBEBEB)).copy(alpha = 0.6f)
                    )
                ) {
                    // This button uses heightIn(min) instead of a fixed height, so a long
                    // localized support message can wrap onto more lines.
                    Text(
                        text = Strings.havingTroubleContactSupport(locale.value),
                        style = TextStyle(
                            color = Color(if (isDarkTheme) 0xFFAEAEAE else 0xFF868686),
                            fontSize = (18 * scaleFactor).sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(locale.value),
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
    }
}
