/*
 * Shows the developer crash-log screen, built from the crash record that DeveloperViewModel
 * exposes through its crashInfo flow. A fixed header card always comes first. Below it is either a
 * scrollable crash card or a centred empty-state card, chosen by whether crashInfo is null. The
 * crash card lists the exception message, stack trace and thread as small cards, and long entries
 * can be expanded or collapsed one at a time. Every size is multiplied by LocalScaleFactor, and
 * most texts take their font from the locale held by LocaleManager.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixnebex.huozhongvpn.CrashInfo
import com.ixnebex.huozhongvpn.ViewModels.DeveloperViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import org.koin.compose.koinInject

@Composable
fun CrashLogsContent(isDarkTheme: Boolean) {
    // The view model comes from Koin rather than from a parameter, so callers pass only the theme
    // flag.
    val viewModel = koinInject<DeveloperViewModel>()
    val scale = LocalScaleFactor.current
    // collectAsState recomposes this screen on each new crashInfo value. The elvis below runs
    // NoCrashLogsState only when crashInfo is null, because the let block returns Unit from the
    // composable call, which is never null. After the Clear button calls clearCrashInfo, the
    // screen switches to the empty state only once this flow emits null.
    val crashInfo by viewModel.crashInfo.collectAsState()

    // Only the header card uses these two colours; the crash and empty-state cards choose their
    // own from isDarkTheme.
    val backgroundColor = if (isDarkTheme) Color(0xFF2A2A2A) else Color.White
    val contentColor = if (isDarkTheme) Color.White else Color(0xFF1F2937)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 16.dp * scale)
            .padding(bottom = 30.dp * scale),
        verticalArrangement = Arrangement.spacedBy(16.dp * scale)
    ) {
        // 顶部标题
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp * scale),
            verticalArrangement = Arrangement.spacedBy(24.dp * scale)
        ) {
            // Card elevation is 0, so the shadow modifier alone draws the depth, and its 4.dp is
            // not multiplied by scale.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(4.dp, RoundedCornerShape(16.dp)),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = backgroundColor
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 0.dp
                )
            ) {
                Column(
                    modifier = Modifier
                        .padding(24.dp * scale),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp * scale)
                ) {
                    Icon(
                        imageVector = Icons.Default.BugReport,
                        contentDescription = "Crash Logs",
                        tint = Color(0xFFFF7A00),
                        modifier = Modifier.size(48.dp * scale)
                    )

                    Text(
                        text = "Crash Logs",
                        fontWeight = FontWeight.Bold,
                        fontSize = 24.sp * scale,
                        color = contentColor
                    )

                    Text(
                        text = "View detailed information about app crashes and errors",
                        fontSize = 16.sp * scale,
                        color = contentColor,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        // 崩溃详情内容
        crashInfo?.let {
            // 显示全屏卡片
            CrashLogsFullScreenCard(
                crashInfo = it,
                isDarkTheme = isDarkTheme,
                scale = scale,
                onClearCrash = { viewModel.clearCrashInfo() }
            )
        } ?: NoCrashLogsState(isDarkTheme = isDarkTheme, scale = scale) // 显示无崩溃日志状态
    }
}

/**
 * Holds the crash details under a title row with a Clear button; onClearCrash is the only path
 * from this card back to the view model.
 */
@Composable
private fun CrashLogsFullScreenCard(
    crashInfo: CrashInfo,
    isDarkTheme: Boolean,
    scale: Float,
    onClearCrash: () -> Unit
) {
    // Each composable that sets fontFamily collects currentLocale itself, so a locale change
    // recomposes its texts with the font from getFontForLocale.
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    Card(
        modifier = Modifier
            .fillMaxSize(),
        shape = RoundedCornerShape(16.dp * scale),
        colors = CardDefaults.cardColors(
            containerColor = Color(if (isDarkTheme) 0xFF2A1A1A else 0xFFFEF2F2)
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 4.dp * scale
        ),
        border = BorderStroke(2.dp * scale, Color(0xFFE53E3E).copy(alpha = 0.3f))
    ) {
        // The padding is applied before verticalScroll, so it stays fixed while the content
        // scrolls inside it, and a long stack trace scrolls within the card.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp * scale)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp * scale)
        ) {
            // 添加标题和清除按钮的Row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Crash Details",
                    fontFamily = getFontForLocale(currentLocale),
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp * scale,
                    color = Color(0xFFE53E3E)
                )

                // 清除按钮
                Button(
                    onClick = onClearCrash,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFE53E3E)
                    ),
                    shape = RoundedCornerShape(8.dp * scale)
                ) {
                    // Icon and Spacer sit in the Button's row content, placing the delete glyph
                    // 4dp times scale to the left of the label.
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "Clear Crash",
                        modifier = Modifier.size(16.dp * scale)
                    )
                    Spacer(modifier = Modifier.width(4.dp * scale))
                    Text(
                        text = "Clear",
                        fontFamily = getFontForLocale(currentLocale),
                        fontSize = 12.sp * scale,
                        color = Color.White
                    )
                }
            }

            // The scale value is passed in as a parameter, because only CrashLogsContent reads
            // LocalScaleFactor.
            CrashDetailsSection(
                crashInfo = crashInfo,
                isDarkTheme = isDarkTheme,
                scale = scale
            )
        }
    }
}

/**
 * Builds one detail card per field that has something to show. Message and stack trace share a
 * single expansion slot, while the thread card is always expanded.
 */
@Composable
internal fun CrashDetailsSection(crashInfo: CrashInfo, isDarkTheme: Boolean, scale: Float) {
    // Holds "message", "stacktrace" or null. Because only one key is stored, opening one entry
    // collapses the other, and tapping the open entry again sets it back to null. The state is
    // remembered by call position, not keyed on crashInfo, so it is not reset when a different
    // crash arrives.
    var selectedDetail by remember { mutableStateOf<String?>(null) }

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp * scale)
    ) {
        // 如果有详细信息，显示折叠列表
        crashInfo.message?.let { message ->
            CrashDetailItem(
                label = "Exception Message",
                value = message,
                isDarkTheme = isDarkTheme,
                scale = scale,
                isSelected = selectedDetail == "message",
                onToggle = {
                    selectedDetail = if (selectedDetail == "message") null else "message"
                }
            )
        }

        // A null message hides its card, but an empty stack trace hides its card too. An empty
        // non-null message still shows its label, with no value text under it.
        if (crashInfo.stackTrace.isNotEmpty()) {
            CrashDetailItem(
                label = "Stack Trace",
                value = crashInfo.stackTrace,
                isDarkTheme = isDarkTheme,
                scale = scale,
                isSelected = selectedDetail == "stacktrace",
                onToggle = {
                    selectedDetail = if (selectedDetail == "stacktrace") null else "stacktrace"
                }
            )
        }

        // "Unknown" is treated as "no thread name", so that value hides the Thread row. The row
        // passes isSelected = true and a no-op toggle, so a long thread name is shown in full with
        // an icon that never changes.
        if (crashInfo.threadName != "Unknown") {
            CrashDetailItem(
                label = "Thread",
                value = crashInfo.threadName,
                isDarkTheme = isDarkTheme,
                scale = scale,
                isSelected = true,
                onToggle = { /* 非点击项 */ }
            )
        }
    }
}

/**
 * Shows a labelled value that can collapse to a preview. The caller owns the expanded state
 * through isSelected and onToggle, so this card keeps no state of its own.
 */
@Composable
private fun CrashDetailItem(
    label: String,
    value: String,
    isDarkTheme: Boolean,
    scale: Float,
    isSelected: Boolean,
    onToggle: () -> Unit
) {
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(12.dp * scale),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkTheme) Color(0xFF1F2937) else Color.White
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp * scale
        ),
        border = BorderStroke(1.dp * scale, Color(0xFFFF6F00).copy(alpha = 0.2f))
    ) {
        // The title row has a fixed height of 30dp times scale, so the label and the 14dp icon
        // line up at the same height whether or not the icon is present.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp * scale),
            verticalArrangement = Arrangement.spacedBy(8.dp * scale)
        ) {
            // 标题行，包含标签和展开/收起图标
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp * scale),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = label,
                    fontFamily = getFontForLocale(currentLocale),
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp * scale,
                    color = Color(0xFFFF6F00)
                )

                // The 50-character cutoff is used here and again in the value Text. A value of
                // exactly 50 characters gets no icon and is always shown in full, and a
                // 51-character value gets the icon.
                if (value.length > 50) {
                    // isSelected picks the chevron and its content description, and whether the
                    // value Text below shows the full text or only its first 50 characters.
                    Icon(
                        imageVector = if (isSelected) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                        contentDescription = if (isSelected) "收起" else "展开",
                        tint = if (isDarkTheme) Color.LightGray else Color(0xFF666666),
                        modifier = Modifier
                            .padding(start = 8.dp * scale)
                            .size(14.dp * scale) // 调整图标大小以匹配小字体
                            .clickable { onToggle() }
                    )
                }
            }

            // An empty value draws no text Box, leaving only the title row.
            if (value.isNotEmpty()) {
                // horizontalScroll gives the Text an unbounded width, so lines do not wrap: each
                // line of a stack trace stays whole and the box scrolls sideways.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState())
                ) {
                    // For example, a collapsed 120-character stack trace shows its first 50
                    // characters plus "…", so 51 characters in all, and expanding it shows all
                    // 120. Because the icon is the only clickable element, tapping the text does
                    // not toggle the card.
                    Text(
                        text = if (value.length > 50 && !isSelected) value.take(50) + "…" else value,
                        fontFamily = getFontForLocale(currentLocale),
                        fontSize = 12.sp * scale,
                        color = if (isDarkTheme) Color.White else Color(0xFF333333)
                    )
                }
            }
        }
    }
}

/**
 * Shown only when crashInfo is null; it fills the rest of the column with a success message.
 */
@Composable
private fun NoCrashLogsState(isDarkTheme: Boolean, scale: Float) {
    val localeManager = koinInject<LocaleManager>()
    val currentLocale by localeManager.currentLocale.collectAsState()
    Card(
        modifier = Modifier
            .fillMaxSize(),
        shape = RoundedCornerShape(16.dp * scale),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkTheme) Color(0xFF1E1E1E) else Color.White
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 2.dp * scale
        )
    ) {
        // The full-size Box with Center alignment centres the two texts both vertically and
        // horizontally in the remaining card space.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(20.dp * scale),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "No Crashes Detected",
                    style = TextStyle(
                        fontFamily = getFontForLocale(currentLocale),
                        fontWeight = FontWeight.Bold,
                        fontSize = 22.sp * scale,
                        color = Color(0xFF10B981)
                    )
                )

                Text(
                    text = "Your app is running smoothly without any crashes",
                    style = TextStyle(
                        fontFamily = getFontForLocale(currentLocale),
                        fontWeight = FontWeight.Normal,
                        fontSize = 16.sp * scale,
                        color = Color(if (isDarkTheme) 0xFF9CA3AF else 0xFF6B7280)
                    )
                )
            }
        }
    }
}
