/*
 * Renders the screen that lists saved AI chats, grouped by how many calendar days ago each was
 * last updated, and lets the user open, delete or start a chat. ManageChats asks AIViewModel for
 * the list when it enters composition, asks for more pages as the list nears its end, and clears
 * the list again when it leaves composition. Each row is a ChatListItem. While the first page
 * loads, ChatItemSkeleton rows stand in for the list. Deleting a chat goes through
 * DeleteChatConfirmationDialog and then a coroutine that calls the view model. Every path that
 * leaves the screen sets one shared isNavigating flag first, so only the first tap or back press
 * pops the back stack.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Network.AIChat
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.backHandler
import com.ixnebex.huozhongvpn.ui.LocalResponsiveDimensions
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.ResponsiveUIProvider
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import huozhongvpn.composeapp.generated.resources.AICreateIcon
import huozhongvpn.composeapp.generated.resources.BackIcon
import huozhongvpn.composeapp.generated.resources.DeleteIcon
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.SettingsDelete

import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Sorts chats into up to five buckets by how many whole calendar days separate their updatedAt
 * from today. The result map's keys come out in a fixed order, from newest to oldest, and buckets
 * with no chats are left out. Chats keep their input order inside each bucket. The labels are
 * returned already localised, so callers can show the map keys as section headers directly.
 */
@OptIn(ExperimentalTime::class)
fun groupChatsByTimePeriod(chats: List<AIChat>, currentLocale: String): Map<String, List<AIChat>> {
    // With no chats there are no groups, so the clock and time zone are never read.
    if (chats.isEmpty()) return emptyMap()

    val now = Clock.System.now()
    // Both today and each chat's date use the device's current default time zone, so the buckets
    // compare local calendar days rather than 24-hour spans.
    val today = now.toLocalDateTime(TimeZone.currentSystemDefault()).date
    // Only the exact code "en" selects English labels; any other locale string, including variants
    // such as "en-US", gets the other label set.
    val isEnglish = currentLocale == "en"

    val groups = mutableMapOf<String, MutableList<AIChat>>()

    for (chat in chats) {
        // updatedAt is treated as epoch milliseconds and cut down to its local date, so the time
        // of day plays no part in the grouping.
        val chatDate = Instant.fromEpochMilliseconds(chat.updatedAt)
            .toLocalDateTime(TimeZone.currentSystemDefault())
            .date
        // Counts whole days between the two dates. For example, a chat updated late yesterday and
        // opened early today gives 1, even if only minutes have passed.
        val diff = today.toEpochDays() - chatDate.toEpochDays()

        // The checks run from smallest to largest difference, so each chat lands in the first
        // bucket that fits. For example, diff 5 gives "Last 7 Days", diff 8 gives "Last 30 Days"
        // and diff 31 gives "Older". A negative diff, from a date after today, is not 0 or 1 but
        // is at most 7, so it lands in "Last 7 Days".
        val groupKey = when {
            diff == 0L -> if (isEnglish) "Today" else "今天"
            diff == 1L -> if (isEnglish) "Yesterday" else "昨天"
            diff <= 7L -> if (isEnglish) "Last 7 Days" else "最近7天"
            diff <= 30L -> if (isEnglish) "Last 30 Days" else "过去30天"
            else -> if (isEnglish) "Older" else "更早"
        }

        // getOrPut creates a bucket the first time its label is seen and appends to it after that,
        // which keeps the chats in their input order.
        groups.getOrPut(groupKey) { mutableListOf() }.add(chat)
    }

    // Both lists must hold the same labels as the when above, in newest-to-oldest order. A label
    // missing here would silently drop its chats from the result.
    val orderedKeys = if (isEnglish) {
        listOf("Today", "Yesterday", "Last 7 Days", "Last 30 Days", "Older")
    } else {
        listOf("今天", "昨天", "最近7天", "过去30天", "更早")
    }

    // mapNotNull skips labels that have no bucket. toMap builds a LinkedHashMap, which keeps
    // orderedKeys' order when the caller iterates it.
    return orderedKeys
        .mapNotNull { key -> groups[key]?.let { key to it } }
        .toMap()
}

/**
 * Draws a grey placeholder row with the same padding and layout as ChatListItem, filled with a
 * moving gradient, while the first page of chats is still loading. Each skeleton runs its own
 * infinite transition, and nothing is clickable.
 */
@Composable
fun ChatItemSkeleton(
    isDark: Boolean,
    scale: Float,
    showDivider: Boolean = true,
    horizontalPadding: Dp
) {
    // Skeleton shimmer animation
    val transition = rememberInfiniteTransition()
    // Drives a value from 0 to 1000 over 1200 ms in a straight line, then jumps back to 0 and
    // repeats.
    val shimmerAnimation = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )

    val shimmerColors = if (isDark) {
        listOf(
            Color(0xFF3C312B),
            Color(0xFF4A3D35),
            Color(0xFF3C312B)
        )
    } else {
        listOf(
            Color(0xFFE0E0E0),
            Color(0xFFF0F0F0),
            Color(0xFFE0E0E0)
        )
    }

    // The gradient runs diagonally from (v-1000, v-1000) to (v, v) in pixels, so the lighter
    // middle colour slides down and to the right as v grows. At v=0 the band ends at the top-left
    // corner. At v=500 its centre sits at (0,0). At v=1000 its centre sits at (500,500).
    val brush = Brush.linearGradient(
        shimmerColors,
        start = Offset(
            x = shimmerAnimation.value - 1000f,
            y = shimmerAnimation.value - 1000f
        ),
        end = Offset(
            x = shimmerAnimation.value,
            y = shimmerAnimation.value
        )
    )

    Column(modifier = Modifier) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding, vertical = (18 * scale).dp)
        ) {
            // Follows ChatListItem's row: a flexible title bar, an 8-unit gap, a 20-unit square
            // where the delete icon sits, and a trailing 8-unit gap. This keeps the placeholders
            // lined up with the real rows that replace them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Title skeleton
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height((20 * scale).dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(brush)
                )

                Spacer(modifier = Modifier.width((8 * scale).dp))

                Box(
                    modifier = Modifier
                        .size((20 * scale).dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(brush)
                )

                Spacer(modifier = Modifier.width((8 * scale).dp))
            }
        }

        // A 1dp separator under the row. ManageChats turns it off for the last of its six
        // skeletons.
        if (showDivider) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(if (isDark) Color(0xFF3C312B) else Color(0xFFE0E0E0))
            )
        }
    }
}

/**
 * Shows one chat as a tappable title row with a delete icon at the end. isLoading is true while
 * this chat's delete is in progress. The row then fades to transparent and shrinks to 80% over 300
 * ms, and both tap targets are disabled, so the chat cannot be opened or deleted twice.
 */
@Composable
fun ChatListItem(
    chat: AIChat,
    isDark: Boolean,
    scale: Float,
    currentLocale: String,
    isLoading: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    horizontalPadding: Dp
) {
    // The alpha and scale animations share the same 300 ms tween and trigger, so they start and
    // end together.
    val alpha by animateFloatAsState(
        targetValue = if (isLoading) 0f else 1f,
        animationSpec = tween(300),
        label = "alpha"
    )

    val scaleAnim by animateFloatAsState(
        targetValue = if (isLoading) 0.8f else 1f,
        animationSpec = tween(300),
        label = "scale"
    )

    // The fade and shrink are applied in graphicsLayer, which changes only how the row is drawn.
    // Its measured size stays the same, so the rows around it do not move during the animation.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                this.alpha = alpha
                this.scaleX = scaleAnim
                this.scaleY = scaleAnim
            }
            .background(Color.Transparent)
            .clickable(enabled = !isLoading) { onClick() }
            .padding(horizontal = horizontalPadding, vertical = (18 * scale).dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Title
            Text(
                text = chat.chatTitle,
                style = TextStyle(
                    color = if (isDark) Color.White else Color(0xFF1A1A1A),
                    fontSize = 18.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )

            // The delete icon has its own clickable inside the row's clickable. A tap on the icon
            // calls onDelete without also opening the chat.
            Spacer(modifier = Modifier.width((8 * scale).dp))

            // Delete button
            Icon(
                painter = painterResource(Res.drawable.SettingsDelete),
                contentDescription = null,
                modifier = Modifier
                    .size((20 * scale).dp)
                    .clickable(enabled = !isLoading) { onDelete() },
                tint = if (isDark) Color.White else Color(0xFF1A1A1A)
            )

            Spacer(modifier = Modifier.width((8 * scale).dp))
        }
    }
}

/**
 * Shows a modal confirmation for deleting a chat. The dialog keeps no state of its own. It never
 * closes itself, so the caller must hide it in both onConfirm and onDismiss. A back press, a tap
 * outside the dialog and the cancel button all call onDismiss. Only the confirm button calls
 * onConfirm.
 */
@Composable
fun DeleteChatConfirmationDialog(
    isDark: Boolean,
    scale: Float,
    currentLocale: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    val deleteRed = Color(0xFFFF6F00)

    // Both dismiss properties are enabled, so a back press or an outside tap counts as a cancel
    // and goes through onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (isDark) Color(0xFF2E2723) else Color.White,
            border = BorderStroke(0.5.dp, if (isDark) Color(0xFF453A34) else Color(0xFFC4C4C4))
        ) {
            // The content column takes 80% of the width available inside the Surface, with 30
            // scaled units of padding on every side.
            Column(
                modifier = Modifier
                    .padding((30 * scale).dp)
                    .fillMaxWidth(0.8f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {

                Image(
                    painter = painterResource(Res.drawable.DeleteIcon),
                    contentDescription = "Delete Chat",
                    modifier = Modifier.width((300 * scale).dp)
                )

                Spacer(modifier = Modifier.height((24 * scale).dp))

                Text(
                    text = Strings.deleteChatTitle(currentLocale),
                    style = TextStyle(
                        color = if (isDark) Color.White else Color(0xFF1A1A1A),
                        fontSize = 22.sp * scale,
                        fontWeight = FontWeight.Bold,
                        fontFamily = getFontForLocale(currentLocale),
                        textAlign = TextAlign.Center
                    )
                )

                Spacer(modifier = Modifier.height((24 * scale).dp))

                // Confirm button
                Button(
                    onClick = onConfirm,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((48 * scale).dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = deleteRed,
                        contentColor = if (isDark) Color(0xFF2E2723) else Color.White
                    ),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    Text(
                        text = Strings.confirm(currentLocale),
                        style = TextStyle(
                            fontSize = 18.sp * scale,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }

                Spacer(modifier = Modifier.height((12 * scale).dp))

                // Cancel button
                Button(
                    onClick = onDismiss,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((48 * scale).dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isDark) Color(0xFF3F342E) else Color(0xFFEBEBEB),
                        contentColor = if (isDark) Color(0xFFAEAEAE) else Color(0xFF868686)
                    ),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    Text(
                        text = Strings.cancel(currentLocale),
                        style = TextStyle(
                            fontSize = 18.sp * scale,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    )
                }
            }
        }
    }
}

/**
 * Screen-level composable that owns all state for managing chats: the open-once navigation flag,
 * the pending delete, and whether the skeleton is still showing. The chat list and its loading
 * flag come from AIViewModel. Every exit path ends in navController.popBackStack, but they differ
 * in what they tell the session manager and view model before leaving.
 */
@Composable
fun ManageChats(
    navController: NavController,
    isDark: Boolean,
    aiViewModel: AIViewModel
) {
    val localeManager = koinInject<LocaleManager>()
    // Collected as state, so a locale change recomposes the screen and regroups the list under the
    // new labels.
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current
    val scope = rememberCoroutineScope()

    // A session manager resolved through Koin. Opening a chat or starting a new one clears its
    // session, and deleting a chat marks that chat as deleted in it.
    val sessionManager = koinInject<AISessionManager>()

    // Set once the screen starts leaving, so navigation happens only once
    var isNavigating by remember { mutableStateOf(false) }

    // ✅ 删除确认弹窗状态
    var showDeleteDialog by remember { mutableStateOf(false) }
    // The chat the dialog is currently asking about. It is cleared on both confirm and dismiss.
    var chatToDelete by remember { mutableStateOf<AIChat?>(null) }
    // The id of the chat whose delete is in flight, or null if none is. While set, it blocks any
    // further delete and fades out the matching row.
    var deleteChatId by remember { mutableStateOf<Int?>(null) }
    // Holds the running delete coroutine so that the back button can cancel it.
    var deleteJob by remember { mutableStateOf<kotlinx.coroutines.Job?>(null) }

    // ✅ 从ViewModel获取数据
    val chats by aiViewModel.chatsList.collectAsState()
    val isChatsLoading by aiViewModel.isLoadingChats.collectAsState()
    val listState = rememberLazyListState()
    // Starts true, and the effect below can only turn it false. Once the first result has arrived,
    // later page loads show the bottom spinner instead of skeletons.
    var isFirstEntry by remember { mutableStateOf(true) }

    // ✅ 真正的进入/退出生命周期
    DisposableEffect(Unit) {
        // Keyed on Unit, so this runs once when the screen enters composition and its onDispose
        // runs once when it leaves.
        aiViewModel.loadChatsList()

        onDispose {
            // The view model's list is cleared on exit, so the next visit to the screen starts
            // from a fresh load.
            aiViewModel.clearChatListMemory()
        }
    }

    // Show skeleton only on first entry
    LaunchedEffect(chats, isChatsLoading) {
        // The skeleton ends as soon as any chats exist or loading stops. If loading has already
        // finished when this first runs, the skeleton never shows at all.
        if (chats.isNotEmpty() || !isChatsLoading) {
            isFirstEntry = false
        }
    }

    // Load more when near bottom
    val shouldLoadMore by remember {
        // The LazyColumn indices include group headers and the trailing spacer, not just chats.
        // With 20 chats in two groups, the list has 23 items (indices 0 to 22), and this turns
        // true once index 17 is the last visible one. With an empty list, chats.size - 3 is
        // negative, so any visible item makes it true.
        derivedStateOf {
            val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()
            lastVisible != null && lastVisible.index >= chats.size - 3
        }
    }

    // Keyed only on shouldLoadMore, so a load is requested only when that value flips from false
    // to true. If a load is already running at that moment, this check is skipped, and it is not
    // tried again until the value turns false and back to true.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore && !isChatsLoading) {
            aiViewModel.loadMoreChats()
        }
    }

    // The inner check repeats the enabled condition, so two back events delivered close together
    // still pop the back stack only once.
    backHandler(!isNavigating) {
        if (!isNavigating) {
            isNavigating = true
            navController.popBackStack()
        }
    }

    // ✅ 删除确认弹窗
    if (showDeleteDialog && chatToDelete != null) {
        // The dialog appears only when the flag is set and a chat is selected. onDelete in the
        // list sets both.
        DeleteChatConfirmationDialog(
            isDark = isDark,
            scale = scale,
            currentLocale = currentLocale,
            onConfirm = {
                showDeleteDialog = false
                val chat = chatToDelete
                chatToDelete = null
                if (chat != null && deleteChatId == null) {
                    // The chat is read into a local and chatToDelete is cleared first. A new
                    // delete starts only if none is in flight, so confirming a second chat while
                    // the first is still deleting does nothing.
                    deleteChatId = chat.chatId
                    // The session manager hears about the delete before the view model's delete is
                    // called, so it is told even if that call later fails or is cancelled.
                    sessionManager.markChatAsDeleted(chat.chatId)
                    deleteJob?.cancel()
                    // The coroutine runs in the composition's scope, which is cancelled when the
                    // screen leaves composition.
                    deleteJob = scope.launch {
                        try {
                            aiViewModel.deleteChat(chat.chatId)
                        } finally {
                            // Runs in finally, so the id is cleared after success, failure or
                            // cancellation alike. The row is enabled again, and the next delete is
                            // allowed.
                            deleteChatId = null
                        }
                    }
                }
            },
            onDismiss = {
                showDeleteDialog = false
                chatToDelete = null
            }
        )
    }

    // Provides the scale through ResponsiveUIProvider, and LocalResponsiveDimensions then supplies
    // the horizontal padding that every row and header shares.
    ResponsiveUIProvider(scale) {
        val dimensions = LocalResponsiveDimensions.current

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    if (isDark) Color(0xFF24201B) else Color(0xFFF5F5F5)
                )
        ) {

            // An infinite endY stretches the fade over the whole height of this box, which is the
            // top 20% of the screen.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.2f)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color(if (isDark) 0xFFC35B00 else 0xFFFFBD2D).copy(alpha = 0.3f),
                                Color.Transparent
                            ),
                            startY = 0f,
                            endY = Float.POSITIVE_INFINITY
                        )
                    )
            )

            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // Top Navigation Bar
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .padding(
                            horizontal = dimensions.horizontalPadding,
                            vertical = (20 * scale).dp
                        )
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        //返回键
                        IconButton(
                            onClick = {
                                if (!isNavigating) {
                                    // The back button also cancels any running delete before
                                    // popping. deleteChatId is still reset by the coroutine's
                                    // finally block.
                                    isNavigating = true
                                    deleteJob?.cancel()
                                    navController.popBackStack()
                                }
                            },
                            modifier = Modifier
                                .size((36 * scale).dp)
                                .offset(x = (-6 * scale).dp)
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.BackIcon),
                                contentDescription = "Back",
                                modifier = Modifier.size((24 * scale).dp),
                                tint = if (isDark) Color.White else Color(0xFF1A1A1A)
                            )
                        }

                        Spacer(modifier = Modifier.width((10 * scale).dp))

                        // AI历史记录文本
                        Text(
                            text = Strings.manageChats(currentLocale),
                            style = TextStyle(
                                color = if (isDark)
                                    Color.White
                                else
                                    Color(0xFF1A1A1A),
                                fontSize = 22.sp * scale,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = getFontForLocale(currentLocale)
                            ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }

                // Chats List
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                ) {
                    // Skeleton items for first load
                    if (isFirstEntry && isChatsLoading) {
                        // Six placeholder rows. Indices 0 to 4 get a divider and index 5 does not.
                        items(6) { index ->
                            ChatItemSkeleton(isDark = isDark, scale = scale, showDivider = index < 5, horizontalPadding = dimensions.horizontalPadding)
                        }
                    } else if (chats.isEmpty() && !isChatsLoading) {
                        // Empty state
                        item {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = (40 * scale).dp),
                                contentAlignment = Alignment.Center
                            ) {
                            }
                        }
                    } else {
                        // 按时间分组显示
                        val grouped = groupChatsByTimePeriod(chats, currentLocale)

                        // Each group adds one header item and then its chats. The chats are keyed
                        // by chatId, and LazyColumn requires every key to be unique across the
                        // whole list, so the same chatId must not appear twice in chats.
                        grouped.forEach { (groupName, groupChats) ->
                            // 分组标题
                            item {
                                Text(
                                    text = groupName,
                                    style = TextStyle(
                                        color = Color(if (isDark) 0xFFA5A5A5 else 0xFF989898),
                                        fontSize = 16.sp * scale,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = getFontForLocale(currentLocale)
                                    ),
                                    modifier = Modifier
                                        .padding(top = (18 * scale).dp, bottom = (4 * scale).dp)
                                        .padding(horizontal = dimensions.horizontalPadding)
                                )
                            }

                            // 该分组下的对话
                            items(
                                groupChats,
                                key = { chat -> chat.chatId }
                            ) { chat ->
                                ChatListItem(
                                    chat = chat,
                                    isDark = isDark,
                                    scale = scale,
                                    currentLocale = currentLocale,
                                    isLoading = deleteChatId == chat.chatId,
                                    onClick = {
                                        if (!isNavigating) {
                                            // Clears the session before selecting the chat, then
                                            // returns to the previous screen, which is expected to
                                            // show the selected chat.
                                            isNavigating = true
                                            sessionManager.clearSession()
                                            aiViewModel.selectChat(chat.chatId)
                                            navController.popBackStack()
                                        }
                                    },
                                    onDelete = {
                                        chatToDelete = chat
                                        showDeleteDialog = true
                                    },
                                    horizontalPadding = dimensions.horizontalPadding
                                )
                            }
                        }
                        // This spacer counts as a list item too, which moves the load-more
                        // threshold above one item earlier.
                        item { Spacer(modifier = Modifier.height((20 * scale).dp))  }

                        // Load more indicator
                        if (isChatsLoading && !isFirstEntry) {
                            // Shown only after the first result has arrived, so it appears for
                            // later pages while the skeleton covers the first one.
                            item {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = (16 * scale).dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size((24 * scale).dp),
                                        color = Color(0xFFFFA515)
                                    )
                                }
                            }
                        }
                    }
                }

                // Bottom Action Button: starts a new chat
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensions.horizontalPadding)
                        .padding(bottom = (20 * scale).dp)
                        .then(
                            if (Platform.isIOS) {
                                // On iOS a fixed bottom padding is added. Elsewhere the system
                                // navigation bar inset is used.
                                Modifier
                                    .padding(bottom = (30 * scale).dp)
                            } else {
                                Modifier
                                    .navigationBarsPadding()
                            }
                        )
                        .height((50 * scale).dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xFFFFA515), RoundedCornerShape(8.dp))
                        .clickable(onClick = {
                            if (!isNavigating) {
                                // Starting a new chat clears the session and resets the view
                                // model's current chat before popping back. The padding comes
                                // before height in the modifier chain, so the coloured, clipped
                                // area is exactly 50 scaled units tall.
                                sessionManager.clearSession()
                                aiViewModel.resetChat()
                                isNavigating = true
                                navController.popBackStack()
                            }
                        }),
                    contentAlignment = Alignment.Center
                ) {
                    Row {
                        // New chat icon
                        Icon(
                            painter = painterResource(Res.drawable.AICreateIcon),
                            contentDescription = null,
                            modifier = Modifier.size((20 * scale).dp),
                            tint = if (isDark) Color(0xFF24201B) else Color.White
                        )

                        Spacer(modifier = Modifier.width((10 * scale).dp))

                        // Button text
                        Text(
                            text = Strings.newChat(currentLocale),
                            color = if (isDark) Color(0xFF24201B) else Color.White,
                            fontSize = TextUnit(18f * scale, TextUnitType.Sp),
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    }
                }
            }

            // Blocks touches while the screen is navigating away
            if (isNavigating) {
                // It is drawn last in the outer Box, so it sits above everything else, and its
                // empty tap handler takes taps before the screen underneath can react to them.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Transparent)
                        .pointerInput("block") {
                            detectTapGestures(onTap = {})
                        }
                )
            }
        }
    }
}
