/*
 * Reads the selected node, VPN mode and connection timer from HomeViewModel's state flows and the
 * locale from the injected LocaleManager, then draws them with every size multiplied by
 * LocalScaleFactor. Taps leave through the callbacks: onVPNModeChange for the mode, onAccountClick
 * for the node row and onSubscribe for connect or disconnect. The only state kept here is
 * isSelecting. handleNodeSelectClick sets it for as long as an automatic node pick runs, and while
 * it is set both the node row and the main button are disabled.
 */
package com.ixnebex.huozhongvpn.ui.Home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.NodeSystem.renderRegionFlagsInVPNConnectionButton
import com.ixnebex.huozhongvpn.ui.NodeSystem.renderRegionNameInVPNConnectionButton
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Home's lower panel: the VPN mode choice (global / smart), the selected node (tap opens the node
 * list), the connection time while connected, and the connect / disconnect button. With no node
 * chosen yet, the button first picks one (HomeViewModel.autoNodeSelect) and then connects.
 */
@Composable
internal fun VPNConnectionButton(
    isDarkTheme: Boolean,
    isConnected: Boolean,
    onAccountClick: () -> Unit,
    onSubscribe: () -> Unit,
    isLoggedIn: Boolean,
    controller: NavController,
    onProtocolSelected: (Long, String, String, String, String, String, String, String) -> Unit,
    connectionState: ConnectionState,
    onDisconnect: () -> Unit,
    onVPNModeChange: (VPNMode) -> Unit,
    homeViewModel: HomeViewModel
) {
    // Collected as state, so a locale switch recomposes every label and font below.
    val locale by koinInject<LocaleManager>().currentLocale.collectAsState()
    // Scale factor applied to each dp and sp size, e.g. s = 1.2 turns the 50 dp button into 60 dp.
    val s = LocalScaleFactor.current
    // Scope bound to this composable; a node pick still running is cancelled when the panel leaves
    // composition.
    val scope = rememberCoroutineScope()
    val selectedMode by homeViewModel.selectedVPNMode.collectAsState()
    val region by homeViewModel.selectedNodeEnglishRegion.collectAsState()
    val nameEn by homeViewModel.selectedNodeEnglishName.collectAsState()
    val nameCn by homeViewModel.selectedNodeChineseName.collectAsState()
    // A null server id means no node has been chosen yet, which drives both the row text and the
    // button's first branch.
    val nodeId by homeViewModel.selectedNodeServerID.collectAsState()
    val connectionTime by homeViewModel.connectionTime.collectAsState()
    // Kept across recompositions with remember; true only between handleNodeSelectClick's start
    // and its finally block.
    val isSelecting = remember { mutableStateOf(false) }
    val textColor = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)
    val orange = Color(0xFFFF6F00)

    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = (20 * s).dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Mode choice
        Row(horizontalArrangement = Arrangement.spacedBy((10 * s).dp)) {
            // The highlight follows selectedMode from the view model, not the tap itself, so a tap
            // shows only once onVPNModeChange leads to a new selectedVPNMode.
            listOf(VPNMode.GLOBAL to Strings.global(locale), VPNMode.INTELLIGENT to Strings.smart(locale))
                .forEach { (mode, label) ->
                    val selected = mode == selectedMode
                    Text(
                        text = label,
                        color = if (selected) Color.White else textColor,
                        fontSize = 14.sp * s,
                        fontFamily = getFontForLocale(locale),
                        modifier = Modifier
                            .background(if (selected) orange else Color.Transparent, RoundedCornerShape(16.dp))
                            .clickable { onVPNModeChange(mode) }
                            .padding(horizontal = (16 * s).dp, vertical = (6 * s).dp)
                    )
                }
        }
        // The node row is clickable only while no automatic pick is running.
        Spacer(Modifier.height((14 * s).dp))
        // Selected node
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (isDarkTheme) Color(0xFF2E2723) else Color.White, RoundedCornerShape(10.dp))
                .clickable(enabled = !isSelecting.value, onClick = onAccountClick)
                .padding((14 * s).dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tint Unspecified keeps the flag drawable's own colours.
            Icon(
                painter = painterResource(renderRegionFlagsInVPNConnectionButton(region)),
                contentDescription = null,
                modifier = Modifier.size((28 * s).dp),
                tint = Color.Unspecified
            )
            // Only the "en" locale uses the English node name; every other locale uses the Chinese
            // one.
            val nodeName = if (locale == "en") nameEn else nameCn
            // Empty parts are dropped before joining, e.g. region "Japan" with a null name gives
            // "Japan", and with name "Tokyo 1" gives "Japan · Tokyo 1".
            Text(
                text = if (nodeId == null) Strings.selectNode(locale)
                else listOf(renderRegionNameInVPNConnectionButton(region, locale), nodeName.orEmpty())
                    .filter { it.isNotEmpty() }.joinToString(" · "),
                color = textColor,
                fontSize = 16.sp * s,
                fontWeight = FontWeight.Medium,
                fontFamily = getFontForLocale(locale),
                modifier = Modifier.weight(1f).padding(start = (10 * s).dp)
            )
        }
        Spacer(Modifier.height((14 * s).dp))
        // The timer line and its spacer exist only while connected, so the button moves up when
        // disconnected.
        if (isConnected) {
            Text(
                text = formatTime(connectionTime),
                color = textColor,
                fontSize = 16.sp * s,
                fontFamily = getFontForLocale(locale)
            )
            Spacer(Modifier.height((8 * s).dp))
        }
        // Connect / disconnect
        Button(
            onClick = {
                when {
                    // Login is checked first, so a logged-out tap always goes to the "auth" route
                    // whatever the connection state.
                    !isLoggedIn -> controller.navigate("auth")
                    // Only a disconnected tap with no node auto-picks; every other case, including
                    // disconnecting, goes straight to onSubscribe.
                    nodeId == null && connectionState == ConnectionState.DISCONNECTED ->
                        handleNodeSelectClick(scope, homeViewModel, onSubscribe, isSelecting)
                    else -> onSubscribe()
                }
            },
            enabled = !isSelecting.value && connectionState != ConnectionState.CONNECTING,
            modifier = Modifier.fillMaxWidth().height((50 * s).dp),
            shape = RoundedCornerShape(25.dp),
            colors = ButtonDefaults.buttonColors(containerColor = if (isConnected) Color(0xFF868686) else orange)
        ) {
            Text(
                text = when (connectionState) {
                    // The label follows connectionState, while the button colour follows
                    // isConnected.
                    ConnectionState.CONNECTED -> Strings.disconnect(locale)
                    ConnectionState.CONNECTING -> Strings.connecting(locale)
                    ConnectionState.DISCONNECTED -> Strings.connect(locale)
                },
                color = Color.White,
                fontSize = 18.sp * s,
                fontWeight = FontWeight.SemiBold,
                fontFamily = getFontForLocale(locale)
            )
        }
    }
}

/**
 * With no node chosen, picks the best one for the user's role and then runs the action (connect);
 * the state is true while the pick runs.
 */
private fun handleNodeSelectClick(scope: CoroutineScope, homeViewModel: HomeViewModel, action: () -> Unit, state: MutableState<Boolean>) {
    // Set before launching so the next recomposition already disables the button and row, blocking
    // a second pick.
    state.value = true
    scope.launch {
        try {
            // When autoNodeSelect returns false, nothing is connected and the panel stays
            // disconnected.
            if (homeViewModel.autoNodeSelect()) action()
        } finally {
            // Runs on success, on an exception and on cancellation alike, so the controls are
            // never left disabled.
            state.value = false
        }
    }
}
