/*
 * Renders a searchable, pull-to-refresh list of past connection records held by HistoryViewModel,
 * with a confirmation dialog before a record is deleted. The composable collects the view model's
 * history and the current locale as state, filters the history by node name on every
 * recomposition, and draws either an empty placeholder or one card per record. Tapping a card's
 * delete button stores that record's dbId in local state, and while it is set the next composition
 * shows DeleteHistoryDialog until the dismiss callback clears it. Refresh state is owned by the
 * view model: the pull gesture calls refreshData and the spinner follows its isRefreshing flag.
 */
package com.ixnebex.huozhongvpn.ui.VPNHistory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.HistoryViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.NodeSystem.renderRegionFlagsInNodeSystem
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.TopBarBack
import com.ixnebex.huozhongvpn.ui.rememberStatusBarHeight
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import io.github.aakira.napier.Napier
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ic_delete
import huozhongvpn.composeapp.generated.resources.ic_empty_history
import huozhongvpn.composeapp.generated.resources.ic_search

/**
 * isRefreshing on historyViewModel is read through property delegation, so it must be a Compose
 * state object; this screen never writes it, so the view model has to set it back to false after
 * refreshData or the spinner stays visible.
 */
@Composable
fun HistoryScreen(
    navController: NavController,
    isDark: Boolean,
    historyViewModel: HistoryViewModel,
    isAuthenticated: Boolean,
) {
    val localeManager: LocaleManager = koinInject()
    // Collecting the locale as state means a language change recomposes every Strings lookup and
    // getFontForLocale call below.
    val locale by localeManager.currentLocale.collectAsState()

    // Each new history list emitted by the view model recomposes the screen, which reruns the
    // filter and rechecks any pending delete id.
    val historyData by historyViewModel.connectionHistory.collectAsState()
    // Most sizes below are multiplied by this factor, for example a factor of 1.25 turns the 18.sp
    // card title into 22.5sp and the 32.dp flag into 40dp.
    val scaleFactor = LocalScaleFactor.current

    // Held with remember, so the query survives recomposition but starts empty again whenever the
    // screen re-enters composition.
    var searchQuery by remember { mutableStateOf("") }
    var isRefreshing by historyViewModel.isRefreshing
    var isLoading by remember { mutableStateOf(false) }
    // Null means no dialog is shown; any other value is the dbId of the record waiting for
    // confirmation.
    var dbIdToDelete by remember { mutableStateOf<Int?>(null) }
    rememberStatusBarHeight()
    val authService: AuthenticationService = koinInject()

    var showRegionSheet by remember { mutableStateOf(false) }

    // contains with an empty query is true for every name, so an empty search keeps all records;
    // matching ignores case, so "tok" matches "Tokyo-1". reversed then flips the view model's
    // order, putting its last element at the top. The result is recomputed on each recomposition
    // rather than remembered.
    val filteredHistory = historyData.filter { history ->
        history.nodeName.contains(searchQuery, ignoreCase = true)
    }.reversed()

    // The refreshing flag comes straight from the view model, and onRefresh only logs and
    // delegates, so this state holds no refresh logic of its own.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = {
            Napier.i("OnRefresh")
            historyViewModel.refreshData()
        }
    )
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on Unit, the effect runs once when the screen enters composition, not on later
    // recompositions, and is cancelled if the screen leaves while it is still running.
    LaunchedEffect(Unit) {
        authService.refreshAccessToken()
    }

    // This check runs on every recomposition, before the main layout, so the dialog appears as
    // soon as a delete button sets the id.
    if (dbIdToDelete != null) {
        val current = historyData.find { it.dbId == dbIdToDelete }

        // The record can be absent from the current history list, for example when a newer list no
        // longer contains it; clearing the id here stops a stale id from opening a dialog. Writing
        // state during composition schedules one more recomposition, in which this branch is
        // skipped.
        if (current == null) {
            dbIdToDelete = null
        } else {
            // Arguments are positional: the dismiss callback comes first, then preformatted
            // region, node, date, duration and end-time strings, so the dialog receives display
            // text rather than raw timestamps; the dbId and the view model are passed along as
            // well.
            DeleteHistoryDialog(
                { dbIdToDelete = null },
                isDark,
                current.regionName,
                current.nodeName,
                historyViewModel.formatDate(current.timeConnected),
                historyViewModel.formatMilesToMin(current.connectionTime, locale),
                historyViewModel.formatTime(current.timeDisconnected),
                current.dbId,
                historyViewModel
            )
        }
    }

    ResponsiveUIProvider(scaleFactor) {
        BoxWithConstraints {
            // dims is read inside the provider's content, where any value ResponsiveUIProvider
            // supplies for LocalResponsiveDimensions is visible.
            val dims = LocalResponsiveDimensions.current

            Surface(
                modifier = Modifier.fillMaxSize()
            ) {
                // pullRefresh reacts to nested scroll events from its descendants, so the gesture
                // only registers over scrollable content; that is why both the empty branch and
                // the list branch below use verticalScroll.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .pullRefresh(pullRefreshState)
                        .background(
                            if (isDark) Color(0xFF24201B) else Color(0xFFF5F5F5)
                        )
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        TopBarBack(navController, isDark, locale, Strings.usageHistory(locale))

                        Column(
                            modifier = Modifier
                                .padding(horizontal = dims.horizontalPadding)
                        ) {
                            // Filtering is live: every keystroke writes searchQuery, which the
                            // filter above reads on the next recomposition. The search key on the
                            // keyboard only logs the query and hides the keyboard, and singleLine
                            // keeps the field to one row.
                            BasicTextField(
                                value = searchQuery,
                                onValueChange = { newQuery -> searchQuery = newQuery },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(
                                        if (isDark) Color(0xFF3F342F) else Color.White,
                                        RoundedCornerShape(12.dp)
                                    )
                                    .border(
                                        0.5.dp,
                                        if (isDark) Color(0xFF483D37) else Color(0xFFE6E2E2),
                                        RoundedCornerShape(12.dp)
                                    )
                                    .padding(8.dp * scaleFactor),
                                textStyle = TextStyle(
                                    color = if (isDark) Color.White else Color(0xFF9E9E9E),
                                    fontSize = 18.sp * scaleFactor,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getFontForLocale(locale),
                                    lineHeight = 22.sp * scaleFactor
                                ),
                                keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
                                keyboardActions = KeyboardActions(
                                    onSearch = {
                                        Napier.i("Searching for: $searchQuery")
                                        keyboardController?.hide()
                                    }
                                ),
                                singleLine = true,
                                decorationBox = { innerTextField ->
                                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                        // The decoration box places the search icon, a fixed gap
                                        // and the text area in one row inside the field's own
                                        // background and border.
                                        Icon(painter = painterResource(Res.drawable.ic_search),
                                            modifier = Modifier.size(20.dp * scaleFactor), contentDescription = "Search Icon", tint = Color(0xFFFF6F00)
                                        )
                                        Spacer(Modifier.width(12.dp * scaleFactor))
                                        // weight(1f) gives the text area all width left after the
                                        // icon and the 12dp gap.
                                        Box(modifier = Modifier.weight(1f)) {
                                            // The placeholder and innerTextField share this Box
                                            // and overlap; the placeholder is drawn only while the
                                            // query is empty and disappears with the first
                                            // character.
                                            if (searchQuery.isEmpty()) {
                                                Text(text = Strings.search(locale), style = TextStyle(color = Color(0xFFCBCCCE), fontSize = 18.sp * scaleFactor, fontWeight = FontWeight.Normal,
                                                    fontFamily = getFontForLocale(locale)
                                                )
                                                )
                                            }
                                            innerTextField()
                                        }
                                    }
                                }
                            )

                            // This branch covers both an empty history and a query that matches no
                            // node name, and shows the same message for both.
                            if (filteredHistory.isEmpty()) {
                                // fillMaxSize with verticalScroll keeps the pull-to-refresh
                                // gesture working when there are no cards to scroll.
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .verticalScroll(rememberScrollState()),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // The icon is tinted with the same colour as the message text
                                    // below it, chosen by isDark.
                                    Image(
                                        painter = painterResource(Res.drawable.ic_empty_history),
                                        contentDescription = "Empty History",
                                        modifier = Modifier.size(66.dp * scaleFactor),
                                        alignment = Alignment.Center,
                                        contentScale = ContentScale.Fit,
                                        colorFilter = ColorFilter.tint(if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686))
                                    )
                                    Spacer(Modifier.height(22.dp * scaleFactor))
                                    Text(
                                        text = Strings.emptyHistory(locale),
                                        color = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686),
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = getFontForLocale(locale),
                                        fontSize = 16.sp * scaleFactor,
                                        textAlign = TextAlign.Center,
                                    )
                                }
                            } else {
                                Spacer(Modifier.height(22.dp * scaleFactor))
                                // navigationBarsPadding is added only when Platform.isIOS is
                                // false. forEach inside a scrolling Column composes every record
                                // at once, so layout cost grows with the length of the filtered
                                // list.
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .verticalScroll(rememberScrollState())
                                        .then(if (!Platform.isIOS) Modifier.navigationBarsPadding() else Modifier)
                                ) {
                                    // One bordered card per record, in the reversed, filtered
                                    // order computed above.
                                    filteredHistory.forEach { history ->
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .background(if (isDark) Color(0xFF3F342F) else Color.White, RoundedCornerShape(14.dp))
                                                .border(BorderStroke(0.5.dp * scaleFactor, if (isDark) Color(0xFF483D37) else Color(0xFFE6E2E2)), RoundedCornerShape(14.dp))
                                        ) {
                                            Row(
                                                modifier = Modifier.fillMaxWidth().padding(18.dp * scaleFactor),
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                // The flag painter is picked from the record's
                                                // regionName; Color.Unspecified leaves the image's
                                                // own colours untinted.
                                                Icon(
                                                    painter = painterResource(renderRegionFlagsInNodeSystem(history.regionName)),
                                                    contentDescription = "Expand Region",
                                                    modifier = Modifier.size(32.dp * scaleFactor),
                                                    tint = Color.Unspecified
                                                )
                                                Column(modifier = Modifier.padding(start = 18.dp * scaleFactor)) {
                                                    // The node name is the field the search filter
                                                    // matches against.
                                                    Text(history.nodeName, color = if (isDark) Color.White else Color(0xFF1A1A1A), fontWeight = FontWeight.Medium, fontFamily = getFontForLocale(locale), fontSize = 18.sp * scaleFactor)
                                                    Spacer(Modifier.height(8.dp * scaleFactor))
                                                    // Second line: the connection date, then the
                                                    // activeFor label and the duration from
                                                    // formatMilesToMin, joined with " | "; label and
                                                    // value are concatenated with no separator, so any
                                                    // spacing must come from the label string.
                                                    Text("${historyViewModel.formatDate(history.timeConnected)} | ${Strings.activeFor(locale)}${historyViewModel.formatMilesToMin(history.connectionTime, locale)}", color = Color(0xFF9E9E9E), fontWeight = FontWeight.Normal, fontSize = 14.sp * scaleFactor, fontFamily = getFontForLocale(locale))
                                                    Spacer(Modifier.height(8.dp * scaleFactor))
                                                    // Start and end clock times both go through
                                                    // formatTime; timeConnected appears twice per card,
                                                    // as a date on the line above and as a time here.
                                                    Text("${Strings.startTime(locale)}${historyViewModel.formatTime(history.timeConnected)} | ${Strings.endTime(locale)}${historyViewModel.formatTime(history.timeDisconnected)}", color = Color(0xFF9E9E9E), fontWeight = FontWeight.Normal, fontSize = 14.sp * scaleFactor, fontFamily = getFontForLocale(locale))
                                                }
                                                // The weighted spacer takes all spare row width,
                                                // pushing the delete button to the right edge.
                                                Spacer(Modifier.weight(1f))
                                                // The button only records the id; the dialog opened
                                                // by the check near the top of the function handles
                                                // confirmation.
                                                IconButton(onClick = { dbIdToDelete = history.dbId }) {
                                                    Icon(painter = painterResource(Res.drawable.ic_delete),
                                                        modifier = Modifier.size(24.dp * scaleFactor),
                                                        contentDescription = "Delete History", tint = Color.Red
                                                    )
                                                }
                                            }
                                        }
                                        // This gap follows every card, so with the trailing spacer
                                        // below the last card has 40dp of space under it when
                                        // scaleFactor is 1.0.
                                        Spacer(Modifier.height(20.dp * scaleFactor))
                                    }
                                    Spacer(Modifier.height(20.dp * scaleFactor))
                                }
                            }
                        }
                    }

                    // Placed after the Column inside the same Box, the indicator draws on top of
                    // the list, centred at the top, and its pull offset follows pullRefreshState.
                    PullRefreshIndicator(
                        refreshing = isRefreshing,
                        state = pullRefreshState,
                        modifier = Modifier.align(Alignment.TopCenter),
                        contentColor = Color(0xFFFF6F00)
                    )
                }
            }
        }
    }
}
