/*
 * Shows a confirmation dialog for deleting one entry from the connection history. The caller
 * passes in the entry's region, node name, connect date and active time, which are shown as a
 * summary card, along with its index and the HistoryViewModel. The confirm button sends that index
 * to the view model, and the cancel button, a back press or a tap outside all call
 * onDismissRequest. Colours switch on isDark, and every size is multiplied by LocalScaleFactor.
 * Text and fonts follow the locale held by the injected LocaleManager.
 */
package com.ixnebex.huozhongvpn.ui.VPNHistory

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ixnebex.huozhongvpn.ViewModels.HistoryViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.NodeSystem.renderRegionFlagsInNodeSystem
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.koin.compose.koinInject
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.delete_node_dialog

/**
 * Renders the dialog from its parameters only and keeps no state of its own apart from the scroll
 * position. The index is the only link to the stored entry, so it must point to the same entry
 * whose details are passed in here.
 */
@Composable
fun DeleteHistoryDialog(
    onDismissRequest: () -> Unit,
    isDark : Boolean,
    regionName : String,
    nodeName : String,
    connectDate : String,
    activeTime : String,
    endTime : String,
    index : Int,
    historyViewModel: HistoryViewModel
) {
    // Get LocaleManager and observe locale changes
    val localeManager = koinInject<LocaleManager>()
    // Collecting the locale as state makes the dialog recompose when the locale changes, so every
    // Strings call and getFontForLocale call below picks up the new language without reopening the
    // dialog.
    val currentLocale by localeManager.currentLocale.collectAsState()
    // Every dp and sp size below is multiplied by this factor. For example, with a factor of 1.5
    // the outer padding becomes 22 × 1.5 = 33dp and the title becomes 22 × 1.5 = 33sp.
    val scaleFactor =  LocalScaleFactor.current
    // Both dismiss flags are true, so a back press or a tap outside the panel goes to the same
    // onDismissRequest that the cancel button uses.
    Dialog(
        onDismissRequest =  onDismissRequest,
        properties =  DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        ),
    ) {
        // The modifier order matters here. Clipping comes first so the background fill gets
        // rounded corners, and the border uses the same 16dp shape. Padding comes last, so it
        // insets the content inside the border instead of growing the outer edge.
        Box (Modifier
            .wrapContentSize()
            .clip(RoundedCornerShape(16.dp))
            .background(
                if (isDark)Color(0xFF2E2723)
                else Color(0xFFFFFFFF)
            )
            .border(
                width = ( 0.5f  * scaleFactor).dp,
                color = if(isDark) Color(0xFF453A34) else Color(0xFFC4C4C4),
                shape = RoundedCornerShape(16.dp)
            )
            .padding((22 * scaleFactor).dp)){
            // The vertical scroll lets the content stay reachable when the scaled layout is taller
            // than the window, for example with a large scale factor on a short screen.
            Column (Modifier.verticalScroll(rememberScrollState()),horizontalAlignment = Alignment.CenterHorizontally){
                // The tint replaces the drawable's own colours with a single orange.
                Image(
                    painter = painterResource(Res.drawable.delete_node_dialog),
                    contentDescription = "Delete node",
                    modifier = Modifier
                        .size((48 * scaleFactor).dp),
                    alignment = Alignment.Center,
                    colorFilter = ColorFilter.tint(Color(0xFFFF6F00))
                )
                // Spacer heights are scaled the same way as the padding, so the layout keeps its
                // proportions at any scale factor.
                Spacer(Modifier.height((10 * scaleFactor).dp))
                Text(
                    Strings.deleteHistoryPrompt(currentLocale),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = if(isDark)Color.White else Color(0xFF1A1A1A),
                        fontSize = 22.sp * scaleFactor,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale),
                    )
                )
                Spacer(Modifier.height((22 * scaleFactor).dp))
                // The shadow comes before the background and border and uses the same 14dp rounded
                // shape, so it follows the card's corners.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .shadow(elevation = (4 * scaleFactor).dp, shape = RoundedCornerShape(14.dp))
                        .background(
                            if (isDark) Color(0xFF3F342F) else Color(0xFFFAFAFA),
                            RoundedCornerShape(14.dp)
                        )
                        .border(
                            width = (0.5f * scaleFactor).dp,
                            color = if (isDark) Color(0xFF483D37) else Color(0xFFE6E2E2),
                            shape = RoundedCornerShape(14.dp)
                        )
                        .padding(horizontal = (16 * scaleFactor).dp, vertical = (12 * scaleFactor).dp)
                ) {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically){
                        // The painter comes from renderRegionFlagsInNodeSystem, which is given
                        // regionName. A tint of Color.Unspecified leaves the resource's own
                        // colours as they are, where a tint would flatten them to one colour.
                        Icon(
                            painter = painterResource(renderRegionFlagsInNodeSystem(regionName)),
                            contentDescription = "Expand Region",
                            modifier = Modifier.size((32 * scaleFactor).dp),
                            tint = Color.Unspecified
                        )
                        Column (Modifier.padding(start = (18 * scaleFactor).dp)){
                            Text(
                                text = nodeName,
                                color = if(isDark)Color.White else Color(0xFF1A1A1A),
                                fontSize = 16.sp * scaleFactor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = getFontForLocale(currentLocale),
                            )
                            Spacer(Modifier.height((8 * scaleFactor).dp))
                            // The secondary line is built as connectDate, then " | ", then the
                            // localized duration label, with activeTime appended directly after
                            // it. This code adds no space between the label and the time.
                            Text(
                                text = "$connectDate | ${Strings.activeDuration(currentLocale)}$activeTime",
                                color = if(isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                                fontSize = 14.sp * scaleFactor,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale),
                            )
                        }

                    }
                }
                // Multiplying the dp value gives the same result as scaling the number first. With
                // a factor of 2, this gives 44dp, just as (22 × 2).dp would.
                Spacer(Modifier.height(22.dp * scaleFactor))
                // The click handler passes the stored index to removeConnectHistory and calls
                // nothing else.
                Button(
                    onClick = {
                        historyViewModel.removeConnectHistory(index)
                              },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF2D26)),
                    shape = RoundedCornerShape(8.dp),
                    contentPadding = PaddingValues(horizontal = (38 * scaleFactor).dp, vertical = 8.dp * scaleFactor)
                ) {
                    // The label colour is dark in dark mode and white in light mode, drawn on the
                    // fixed red container colour.
                    Text(
                        Strings.confirm(currentLocale),
                        style = TextStyle(
                            color = if(isDark) Color(0xFF24201B) else Color.White,
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(currentLocale),
                        )
                    )
                }
                Spacer(Modifier.height((10 * scaleFactor).dp))
                // Cancel only forwards to onDismissRequest and leaves the history untouched.
                Button(
                    onClick = { onDismissRequest() },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor =if(isDark)Color(0xFF3F342E) else Color(0xFFEBEBEB)),
                    shape = RoundedCornerShape(8.dp),
                    contentPadding = PaddingValues(horizontal = (38 * scaleFactor).dp, vertical = 8.dp * scaleFactor)
                ) {
                    Text(
                        Strings.cancel(currentLocale),
                        style = TextStyle(
                            color = if(isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale),
                        )
                    )
                }

            }

        }
    }
}
