package com.ixnebex.huozhongvpn.ui.SplitTunneling

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.R

/**
 * This card lists split-tunnel websites. Expansion is owned by the caller through websitesExpanded
 * and onWebsitesToggle. ExperimentalLayoutApi is opted into for FlowRow.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun WebsitesCard(
    isSplitTunnelingEnabled: Boolean,
    onWebsitesToggle: (Boolean) -> Unit,
    websiteText: String,
    onWebsiteTextChange: (String) -> Unit,
    websitesHint: String,
    onLinkClick: (String) -> Unit,
    websites: List<String>,
    filteredWebsites: List<String>,
    accentColor: Color,
    websitesExpanded: Boolean,
    spacing: Float,
    editWebsitesLabel: String,
    keyboardController: SoftwareKeyboardController?,
    viewModel: com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
) {
    val context = LocalContext.current
    // This follows the system setting, not any in-app theme choice.
    val isDarkTheme = isSystemInDarkTheme()
    // 卡片背景与边框
    val cardBackgroundGradient = if (isDarkTheme) {
        // These are colour stops at positions 0 and 1 for a vertical gradient. They are stored as
        // pairs because verticalGradient takes them as a vararg, which toTypedArray supplies
        // below.
        listOf(
            0f to Color(0xFF1D3830),
            1f to Color(0xFF0B0E0F)
        )
    } else {
        listOf(
            0f to Color(0xFF93F8CD),
            1f to Color(0xFFEFF0F0)
        )
    }
    val cardBorderWidth = 0.8.dp
    val cardBorderGradient = androidx.compose.ui.graphics.Brush.linearGradient(
        listOf(
            if (isDarkTheme) Color(0xFF1E3932) else Color(0xFFD9EEE3),
            if (isDarkTheme) Color(0xFF22362F) else Color(0xFFDEDCDC)
        )
    )
    // 主要文本色
    val primaryText = if (isDarkTheme) Color(0xFFDEDCDC) else Color(0xFF1A4634)
    // In dark mode the header brightens while expanded. In light mode it is always black.
    val headerTextColor = if (isDarkTheme) {
        if (websitesExpanded) Color(0xFFDEDCDC) else Color(0xFFA3E6C2)
    } else {
        Color.Black
    }
    val toggleText = if (websitesExpanded) 
        context.getString(com.ixnebex.huozhongvpn.R.string.close) 
    else 
        context.getString(com.ixnebex.huozhongvpn.R.string.open)
    // 次要文本色（描述/辅助文本）
    val secondaryText = if (isDarkTheme) Color(0x99DEDCDC) else Color(0xFF5E636E)
    // 卡片次级按钮描边色
    val secondaryOutline = if (isDarkTheme) Color(0x992FBA81) else Color(0xFFB1F6C3)
    
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = androidx.compose.material3.CardDefaults.cardColors(containerColor = androidx.compose.ui.graphics.Color.Transparent),
        border = BorderStroke(cardBorderWidth, cardBorderGradient),
        elevation = androidx.compose.material3.CardDefaults.cardElevation(
            defaultElevation = 4.dp,
            pressedElevation = 6.dp
        )
    ) {
        // The Card's container is transparent, so this gradient is what fills the card. The Card
        // still draws the gradient border and clips to the rounded shape.
        androidx.compose.foundation.layout.Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    androidx.compose.ui.graphics.Brush.verticalGradient(
                        colorStops = cardBackgroundGradient.toTypedArray()
                    )
                )
        ) {
            // Header row with title + toggle
            androidx.compose.foundation.layout.Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = spacing.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) takes the remaining width, which pushes the switch to the right edge.
                Text(
                    text = context.getString(com.ixnebex.huozhongvpn.R.string.websites),
                    modifier = Modifier.weight(1f),
                    color = headerTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily(Font(R.font.poppins))
                )
                // The switch reflects and sets the card's expansion, not split tunnelling itself.
                // While split tunnelling is off, it cannot be moved.
                Switch(
                    checked = websitesExpanded,
                    onCheckedChange = onWebsitesToggle,
                    enabled = isSplitTunnelingEnabled,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = if (isDarkTheme) Color(0xFF1E3932) else Color(0xFFFFFFFF),
                        checkedTrackColor = if (isDarkTheme) Color(0xFF08E246) else Color(0xFF2B7A62),
                        uncheckedThumbColor = if (isDarkTheme) Color(0xFF0B0E0F) else Color(0xFF1E3932),
                        uncheckedTrackColor = if (isDarkTheme) Color(0xFF3C4245) else Color(0xFFD3D3D3)
                    )
                )
            }

            // Edit websites button (only when collapsed)
            if (!websitesExpanded) {
                // 次级描边按钮（高度42，背景透明）
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = spacing.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                    border = BorderStroke(0.8.dp, secondaryOutline),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
                ) {
                    // This expands the card through onWebsitesToggle(true). Unlike the switch, it
                    // is not gated by isSplitTunnelingEnabled.
                    Button(
                        onClick = {
                            onWebsitesToggle(true)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(42.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent, contentColor = primaryText),
                        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
                    ) {
                        androidx.compose.foundation.layout.Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center
                        ) {
                            Text(
                                text = context.getString(com.ixnebex.huozhongvpn.R.string.edit_websites),
                                fontSize = 13.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = FontFamily(Font(R.font.poppins)),
                                color = primaryText
                            )
                        }
                    }
                }
            }

            // Expanded content: banner + websites input + actions + list
            if (websitesExpanded) {
                // This is initialised from websiteText only when the block enters composition.
                // Later changes to websiteText from the caller do not reach the field while it
                // stays expanded. Because it sits inside the expanded branch, collapsing drops the
                // saved value, and expanding again starts from websiteText.
                var websiteInput by rememberSaveable { mutableStateOf(websiteText) }
                // 提前计算一些统一文本颜色，供TextField与其他文本复用
                val textPrimary = primaryText
                val textSecondary = secondaryText
                // An alpha of 0x7F is about 50%, compared with 0x99, about 60%, for secondaryText,
                // so this tertiary tone is fainter.
                val textTertiary = if (isDarkTheme) Color(0x7FDEDCDC) else Color(0xFF9CA3AF)

                // Optional banner
                if (websitesHint.isNotEmpty()) {
                    androidx.compose.material3.OutlinedCard(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = spacing.dp),
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        androidx.compose.foundation.layout.Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = websitesHint,
                                color = textTertiary,
                                fontSize = 13.sp,
                                fontFamily = FontFamily(Font(R.font.poppins))
                            )
                            TextButton(onClick = { }) {
                                Text(
                                    text = "Download a free Chrome today",
                                    color = Color(0xFF408267),
                                    fontSize = 13.sp,
                                    fontFamily = FontFamily(Font(R.font.poppins))
                                )
                            }
                        }
                    }
                    // This is added on top of the card's bottom padding, so the banner is followed
                    // by twice the spacing. For example, a spacing of 8 gives 16dp.
                    Spacer(modifier = Modifier.height(spacing.dp))
                }

                // Input row: input on left, add button on right
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = spacing.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(spacing.dp)
                ) {
                    
                    // Input field
                    androidx.compose.material3.TextField(
                        value = websiteInput,
                        onValueChange = {
                            websiteInput = it
                            onWebsiteTextChange(it)
                        },
                        enabled = isSplitTunnelingEnabled,
                        placeholder = {
                            Text(
                                text = context.getString(com.ixnebex.huozhongvpn.R.string.chromebrowser),
                                color = textSecondary,
                                fontFamily = FontFamily(Font(R.font.poppins))
                            )
                        },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(12.dp),
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            disabledContainerColor = Color.Transparent,
                            focusedTextColor = textPrimary,
                            unfocusedTextColor = textPrimary,
                            disabledTextColor = textPrimary,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color(0xFFB1F6C3),
                            disabledIndicatorColor = Color(0xFF2D3338),
                            focusedPlaceholderColor = textSecondary,
                            unfocusedPlaceholderColor = textSecondary,
                            disabledPlaceholderColor = textSecondary
                        ),
                        textStyle = TextStyle(
                            fontSize = 13.sp,
                            fontFamily = FontFamily(Font(R.font.poppins)),
                            fontWeight = FontWeight.SemiBold
                        ),
                        singleLine = true
                    )

                    // Add button aligned to the right
                    IconButton(
                        onClick = { onWebsiteTextChange(websiteInput) },
                        enabled = isSplitTunnelingEnabled
                    ) {
                        // The add button sends the current input through the same
                        // onWebsiteTextChange used on every keystroke. The field is not cleared
                        // here.
                        Icon(imageVector = Icons.Default.Add, contentDescription = "add", tint = Color(0xFFFCC069))
                    }
                }

                // Section label
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = spacing.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = buildAnnotatedString {
                            append(context.getString(com.ixnebex.huozhongvpn.R.string.your_websites_list))
                            append(" (")
                            withStyle(SpanStyle(color = Color(0xFFFCC069))) {
                                // The count uses websites while the chips below use
                                // filteredWebsites. With a filter active, the number can be larger
                                // than the number of chips shown.
                                append("${websites.size}")
                            }
                            append(")")
                        },
                        color = textSecondary,
                        fontSize = 12.sp,
                        fontFamily = FontFamily(Font(R.font.poppins)),
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f)
                    )
                    // Clearing goes through the view model. The count and chips only change once
                    // the caller passes in new lists.
                    TextButton(onClick = { viewModel.clearAllWebsites() }) {
                        Text(
                            text = context.getString(com.ixnebex.huozhongvpn.R.string.clear_all),
                            color = Color(0xFFFF6A5C),
                            fontFamily = FontFamily(Font(R.font.poppins))
                        )
                    }
                }

                // Chips list
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = (spacing / 2).dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy((spacing).dp / 2)
                ) {
                    // Chips are drawn from filteredWebsites, but a click passes the untruncated
                    // entry wb, not the shortened label.
                    filteredWebsites.forEach { wb ->
                        val chipBg = if (isDarkTheme) Color(0xFF121A19) else Color(0xFFE9F8EA)
                        val chipBorder = if (isDarkTheme) Color(0xFF1E3932) else Color(0xFFB1F6C3)
                        val chipText = if (isDarkTheme) Color(0xFFDEDCDC) else Color(0xFF00774F)
                        // 裁剪长串：字符上限50，超过则截断加省略号
                        val displayText = if (wb.length > 50) wb.take(50) + "..." else wb
                        // The token shows only when the label is under 40 characters. Truncated
                        // entries are always 53 long, so they never get a token. Entries of 40 to
                        // 50 characters show no token either.
                        val showToken = displayText.length < 40
                        AssistChip(
                            onClick = { onLinkClick(wb) },
                            label = { Text(text = displayText, maxLines = 1, fontFamily = FontFamily(Font(R.font.poppins)), fontSize = 10.sp) },
                            modifier = Modifier.heightIn(min = 32.dp),
                            colors = AssistChipDefaults.assistChipColors(
                                containerColor = chipBg,
                                labelColor = chipText
                            ),
                            border = BorderStroke(0.8.dp, chipBorder),
                            shape = RoundedCornerShape(20.dp),
                            trailingIcon = if (showToken) {
                                {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(text = generateToken(wb), fontSize = 10.sp, color = textTertiary, fontFamily = FontFamily(
            Font(R.font.poppins)
        ))
                                    }
                                }
                            } else null
                        )
                    }
                }

                // Select All row
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = spacing.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This starts unchecked each time the card is expanded. It is never read back
                    // from the view model, so it does not reflect which sites are already enabled.
                    var selectAll by rememberSaveable { mutableStateOf(false) }
                    androidx.compose.material3.Checkbox(
                        checked = selectAll,
                        onCheckedChange = { checked ->
                            selectAll = checked
                            viewModel.setAllEnabled(websites, checked)
                        },
                        modifier = Modifier.size(28.dp)
                    )
                    // The two leading spaces act as the gap between the checkbox and its label.
                    Text(text = "  " + context.getString(com.ixnebex.huozhongvpn.R.string.select_all), color = textSecondary, fontSize = 12.sp)
                }

                Spacer(modifier = Modifier.height(spacing.dp))

                // Close button within expanded card
                // 次级描边按钮（高度42）
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = spacing.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                    border = BorderStroke(0.8.dp, secondaryOutline),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
                ) {
                    androidx.compose.material3.Button(
                        onClick = { onWebsitesToggle(false) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(42.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent, contentColor = primaryText),
                        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
                    ) {
                        // This collapses the card the same way as turning the header switch off.
                        Text(context.getString(com.ixnebex.huozhongvpn.R.string.close), fontFamily = FontFamily(Font(R.font.poppins)), fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = primaryText)
                    }
                }
            }
        }
    }
}

private fun generateToken(input: String): String {
    val hash = kotlin.math.abs(input.hashCode())
    val raw = hash.toString(36).lowercase()
    val padded = raw.padEnd(5, '0')
    return "@token" + padded.take(5)
}
