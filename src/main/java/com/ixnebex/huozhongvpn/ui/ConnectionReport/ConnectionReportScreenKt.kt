/*
 * Renders the report shown after a VPN disconnect: a centered header with the session duration, a
 * card with the node's region and name, and an upgrade card for users whose role is "FREE".
 * ConnectionReportScreen collects state from HomeViewModel (the report), UserViewModel (user
 * data), FeedbackViewModel (feedback config and loading flag) and LocaleManager (the locale), then
 * passes plain values down to the private composables. A keyed effect runs shouldTriggerFeedback
 * whenever the config, the loading flag, the duration or the traffic changes, and a true result
 * opens FeedbackDialog. Dismissing the dialog clears the flag and records the showing through
 * PreferencesStorage on the caller's coroutine scope. Every size and font is multiplied by
 * LocalScaleFactor.
 */
package com.ixnebex.huozhongvpn.ui.ConnectionReport

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.ConnectionReportUiModel
import com.ixnebex.huozhongvpn.Network.FeedbackConfigResponse
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.FeedbackViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.toFormattedDuration
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.myAccountPageGradientBrush
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.next
import huozhongvpn.composeapp.generated.resources.star
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Bold section title whose color and font follow the theme and locale passed in; with scale 1.25
 * the 16 sp base becomes 20 sp.
 */
@Composable
private fun SectionHeader(text: String, currentLocale: String, isDarkTheme: Boolean, scaleFactor: Float) {
    Text(
        text = text,
        color = if (isDarkTheme) Color.White else Color.Black,
        fontSize = (16 * scaleFactor).sp,       // **SCALED**
        fontWeight = FontWeight.Bold,
        fontFamily = getFontForLocale(currentLocale)
    )
}


/**
 * Puts the label on the left and the value on the right, pushed apart across the full width by
 * SpaceBetween. Unlike the private helpers, it gets the locale itself by injecting LocaleManager
 * through Koin, so each row collects the locale flow on its own and callers pass only theme and
 * scale. In light theme the label is gray and the value black; in dark theme both are white.
 */
@Composable
fun ConnectionInfoRow(
    label: String,
    value: String,
    scaleFactor: Float,
    isDarkTheme: Boolean
) {
    val localeManager: LocaleManager = koinInject()

    val currentLocale by localeManager.currentLocale.collectAsState()

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = if (isDarkTheme) Color.White else Color.Gray,
            fontSize = (15 * scaleFactor).sp, // **SCALED**
            fontWeight = FontWeight.Medium,
            fontFamily = getFontForLocale(currentLocale)
        )
        Text(
            text = value,
            color = if (isDarkTheme) Color.White else Color.Black,
            fontSize = (15 * scaleFactor).sp, // **SCALED**
            fontWeight = FontWeight.Medium,
            fontFamily = getFontForLocale(currentLocale)
        )
    }
}


@Composable
private fun UpgradePromotionCard(
    currentLocale: String,
    scale: Float,
    onClick: () -> Unit
) {
    // Padding comes before fillMaxWidth, so the card spans the available width minus 16 dp × scale
    // on each side. The whole card is the click target for onClick.
    Card(
        onClick = onClick,
        modifier = Modifier
            .padding(horizontal = 16.dp * scale)
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(12.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = myAccountPageGradientBrush
                )
                .padding(15.dp * scale)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.star),
                        contentDescription = "Subscription Icon",
                        modifier = Modifier.size(42.dp * scale),
                        tint = Color.White
                    )
                    Spacer(modifier = Modifier.width(12.dp * scale))
                    Column(
                        verticalArrangement = Arrangement.Top
                    ) {
                        Text(
                            text = Strings.upgradeYourConnection(currentLocale),
                            color = Color.White,
                            fontSize = (18 * scale).sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                        Text(
                            text = Strings.upgradeYourConnectionDescription(currentLocale),
                            color = Color.White,
                            fontSize = (14 * scale).sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    }
                }

                Icon(
                    painter = painterResource(Res.drawable.next),
                    contentDescription = "Navigate",
                    modifier = Modifier.size(24.dp * scale),
                    tint = Color.White
                )
            }
        }
    }
}


/**
 * Emits two sibling texts with no wrapping layout, so they stack inside the caller's Column. The
 * duration is in milliseconds, the same value shouldTriggerFeedback compares with millisecond
 * thresholds, and toFormattedDuration turns it into locale-specific text after the localized
 * label.
 */
@Composable
private fun DisconnectionHeader(
    currentLocale: String,
    connectionDuration: Long,
    isDarkTheme: Boolean,
    scaleFactor: Float
) {
    Text(
        text = Strings.reportDisconnected(currentLocale),
        modifier = Modifier.fillMaxWidth(),
        color = if (isDarkTheme) Color.White else Color.Black,
        fontSize = (30 * scaleFactor).sp, // **SCALED**
        fontWeight = FontWeight.SemiBold,
        fontFamily = getFontForLocale(currentLocale),
        textAlign = TextAlign.Center
    )
    Text(
        text = "${Strings.duration(currentLocale)} ${connectionDuration.toFormattedDuration(currentLocale)}",
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp * scaleFactor),
        color = Color(0xFFFF6F00), // Accent color, not theme-dependent
        fontSize = (26 * scaleFactor).sp, // **SCALED**
        fontWeight = FontWeight.Medium,
        fontFamily = getFontForLocale(currentLocale),
        textAlign = TextAlign.Center
    )
}


@Composable
private fun ConnectionDetailsCard(
    report: ConnectionReportUiModel,
    currentLocale: String,
    isDarkTheme: Boolean,
    scale: Float
) {
    // In dark theme the container is white at 10% alpha over the black screen, with no elevation;
    // in light theme it is solid white with a 3 dp shadow. Only the region name and node name from
    // the report are shown.
    Card(
        modifier = Modifier
            .padding(horizontal = 16.dp * scale)
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(12.dp),
        colors = CardColors(
            containerColor = if (isDarkTheme) Color.White.copy(alpha = 0.1f) else Color.White,
            contentColor = Color.Unspecified,
            disabledContainerColor = Color.Unspecified,
            disabledContentColor = Color.Unspecified
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = if (isDarkTheme) 0.dp else 3.dp)
    ) {
        Column(
            modifier = Modifier
                .padding(15.dp * scale),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SectionHeader(Strings.nodeDetails(currentLocale), currentLocale, isDarkTheme, scale)
            Spacer(modifier = Modifier.height(10.dp * scale))
            // The nested column indents both info rows by 6 dp × scale under the section header.
            Column(
                modifier = Modifier
                    .padding(start = 6.dp * scale),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ConnectionInfoRow(
                    label = Strings.country(currentLocale),
                    value = report.regionName,
                    scaleFactor = scale,
                    isDarkTheme = isDarkTheme
                )
                Spacer(modifier = Modifier.height(10.dp * scale))
                ConnectionInfoRow(
                    label = Strings.nodeName(currentLocale),
                    value = report.nodeName,
                    scaleFactor = scale,
                    isDarkTheme = isDarkTheme
                )
            }
        }
    }
}

@Composable
fun ConnectionReportScreen(
    navController: NavController,
    isDarkTheme: Boolean,
    homeViewModel: HomeViewModel,
    coroutineScope: CoroutineScope,
    feedbackViewModel: FeedbackViewModel,
    userViewModel: UserViewModel,
    preferencesStorage: PreferencesStorage
) {
    val localeManager: LocaleManager = koinInject()

    val currentLocale by localeManager.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current

    // Fields of report are read with no null checks, so this state is non-null; userData below is
    // nullable and is read with a safe call.
    val report by homeViewModel.reportUiModel.collectAsState()
    val userData by userViewModel.userData.collectAsState()

    val feedbackConfig by feedbackViewModel.feedbackConfig.collectAsState()
    val isConfigLoading by feedbackViewModel.isConfigLoading.collectAsState()
    // Remembered only for this composition: once set, it stays true until the dialog is dismissed,
    // and leaving and re-entering the screen starts it at false again.
    var showDialog by remember { mutableStateOf(false) }

    val scrollState = rememberScrollState()

    // Show the feedback dialog once the config is loaded and the session qualifies
    LaunchedEffect(feedbackConfig, isConfigLoading, report.connectionDuration, report.sessionUsageMB) {
        // Exits early while the config is loading, when none has arrived, or when the config
        // disables feedback. The !! operators are needed because feedbackConfig is a delegated
        // property, which Kotlin will not smart-cast even right after the null check.
        if (isConfigLoading || feedbackConfig == null || !feedbackConfig!!.enabled) {
            return@LaunchedEffect
        }

        // The effect re-runs only when one of its four keys changes. A session that already
        // qualified can therefore set the flag again only after a key changes, not on every
        // recomposition.
        if (shouldTriggerFeedback(feedbackConfig!!, report.connectionDuration, report.sessionUsageMB)) {
            showDialog = true
        }
    }

    if (showDialog) {
        // Dismissal hides the dialog at once, and the showing is then recorded asynchronously on
        // the scope passed in rather than on a scope remembered by this composable.
        FeedbackDialog(
            onDismissRequest = {
                showDialog = false
                coroutineScope.launch {
                    preferencesStorage.recordFeedbackDialogShown()
                }
            },
            coroutineScope = coroutineScope,
            isVisible = isDarkTheme,
            feedbackViewModel = feedbackViewModel
        )
    }

    // Keyed on Unit, so refreshData is called once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        userViewModel.refreshData()
    }

    BoxWithConstraints {
        // Widths above 900 dp count as wide. TopBarBack no longer takes this flag.
        val isWideScreen = maxWidth > 900.dp

        Surface(
            modifier = Modifier.fillMaxSize().background(color = if (isDarkTheme) Color.Black else Color.White)
        ) {
            // The top bar's back button pops the back stack; the connection history is not reset
            // here.
            Column(modifier = Modifier
                .fillMaxSize()
                .then(
                    if (Platform.isIOS) {
                        // The two then blocks are mutually exclusive: iOS gets a fixed bottom
                        // padding of 30 dp × scale, and other platforms get the system navigation
                        // bar inset instead.
                        Modifier.padding(bottom = 30.dp * scale)
                    } else {
                        Modifier
                    }
                )
                .then(
                    if (!Platform.isIOS) {
                        Modifier.navigationBarsPadding()
                    } else {
                        Modifier
                    }
                )
            ) {
                // Top bar
                TopBarBack(
                    navController,
                    isDarkTheme,
                    currentLocale = currentLocale,
                    title = Strings.connectionReport(currentLocale)
                )

                // Only this inner column scrolls; the TopBarBack above it stays in place.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(35.dp * scale))

                    DisconnectionHeader(
                        currentLocale = currentLocale,
                        connectionDuration = report.connectionDuration,
                        isDarkTheme = isDarkTheme,
                        scaleFactor = scale
                    )

                    Spacer(modifier = Modifier.height(20.dp * scale))

                    ConnectionDetailsCard(
                        report = report,
                        currentLocale = currentLocale,
                        isDarkTheme = isDarkTheme,
                        scale = scale
                    )

                    // The promotion card appears only when the role equals "FREE" exactly; a null
                    // userData or any other role hides it. Tapping it navigates to the "share"
                    // route.
                    if (userData?.role == "FREE") {
                        Spacer(modifier = Modifier.height(10.dp * scale))

                        UpgradePromotionCard(
                            currentLocale = currentLocale,
                            scale = scale,
                            onClick = { navController.navigate("share") }
                        )
                    }

                    // Bottom spacing below the content
                    Spacer(modifier = Modifier.height(35.dp * scale))
                }

            }
        }
    }
}

/**
 * Runs three checks in order (session duration, session traffic, cooldown since the last feedback)
 * and returns false at the first that fails, logging the reason through Napier. Each threshold is
 * inclusive, because only a strictly smaller value blocks the dialog. The clock is read only after
 * both session checks pass.
 */
private fun shouldTriggerFeedback(
    config: FeedbackConfigResponse,
    connectionDuration: Long,
    sessionUsageMB: Double
): Boolean {
    // Converts minutes to milliseconds; the 1000L makes the final product a Long. Example:
    // sessionDurationMinutes 5 gives 300,000 ms, so a 240,000 ms session is blocked and a session
    // of exactly 300,000 ms passes.
    val requiredDurationMillis = config.sessionDurationMinutes * 60 * 1000L
    val requiredTrafficMB = config.trafficThresholdMB
    val cooldownHours = config.cooldownHours
    val lastFeedbackTime = config.lastFeedbackTime

    Napier.i("[Feedback] Checking conditions - Duration required: ${config.sessionDurationMinutes}mins, Traffic required: ${requiredTrafficMB}MB, Cooldown: ${cooldownHours}hrs, Last feedback: $lastFeedbackTime")
    Napier.i("[Feedback] Current session - Duration: ${connectionDuration}ms, Usage: ${sessionUsageMB}MB")

    // Check if the current connection session meets the duration and traffic thresholds
    if (connectionDuration < requiredDurationMillis) {
        Napier.i("[Feedback] Dialog blocked - Duration too short: ${connectionDuration}ms (need >= ${requiredDurationMillis}ms)")
        return false
    }
    // sessionUsageMB is a Double, so fractional usage such as 49.9 MB against a 50 MB threshold is
    // blocked.
    if (sessionUsageMB < requiredTrafficMB) {
        Napier.i("[Feedback] Dialog blocked - Usage too low: ${sessionUsageMB}MB (need >= ${requiredTrafficMB}MB)")
        return false
    }

    // Check if the cooldown period has passed
    val currentTime = Clock.System.now().toEpochMilliseconds()
    // Elapsed time is measured in epoch milliseconds, so lastFeedbackTime is treated as an
    // epoch-millisecond timestamp. With cooldownHours 0, cooldownMillis is 0 and any non-negative
    // elapsed time passes.
    val timeSinceLastFeedback = currentTime - lastFeedbackTime
    val cooldownMillis = cooldownHours * 60 * 60 * 1000L

    if (timeSinceLastFeedback < cooldownMillis) {
        // Integer division truncates. With a 24 h cooldown (86,400,000 ms) and 37,800,000 ms (10.5
        // h) elapsed, 48,600,000 ms remain, which logs as 13 hours rather than 13.5.
        val remainingCooldownHours = (cooldownMillis - timeSinceLastFeedback) / (60 * 60 * 1000)
        Napier.i("[Feedback] Dialog blocked - Remaining cooldown: ${remainingCooldownHours} hours")
        return false
    }

    // The hours since the last feedback are truncated the same way, so 25.9 hours logs as 25.
    Napier.i("[Feedback] Dialog triggered - Duration: ${connectionDuration}ms, Usage: ${sessionUsageMB}MB, Cooldown passed (${timeSinceLastFeedback / (60 * 60 * 1000)} hours since last feedback)")
    return true
}
