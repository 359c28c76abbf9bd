/*
 * Shows one ticket's chat and sends the user's new messages. The view model owns the message list,
 * the message being sent, the sending flag, the quick replies and the polling. The screen keeps
 * only the input text, the picked images, the picker flag and the full-screen image as local
 * state. Opening a numeric ticket sets it as current, loads its messages, starts polling and
 * fetches quick replies. The two dispose effects run their cleanup when the screen leaves
 * composition. Sending hands the trimmed text and the image ids to sendMessageFromInput and then
 * clears the input.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.PickImage
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * The chat of one support ticket (route "chatPanel/{ticketId}"): the messages of the bot and the
 * agents with their tool-call widgets, the message being sent, and the input with text and picked
 * images. Messages are polled while the screen is shown; the ticket's unread alert is cleared when
 * it opens.
 */
@Composable
fun ChatPanel(
    ticketId: String,
    navController: NavController,
    chatPanelViewModel: ChatPanelViewModel,
    ticketListViewModel: TicketListViewModel,
    isDarkTheme: Boolean,
    alertSystemViewModel: AlertSystemViewModel,
    isLoggedIn: Boolean
) {
    // Both view models come from the Koin container rather than parameters; the node view model is
    // reached through the home one, so both share its node state.
    val homeViewModel = koinInject<HomeViewModel>()
    val nodeViewModel = homeViewModel.nodeViewModel
    val ticketNotificationViewModel = koinInject<TicketNotificationViewModel>()
    val localeManager = koinInject<LocaleManager>()
    val localeState = localeManager.currentLocale.collectAsState()
    val scale = LocalScaleFactor.current
    val coroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    // Kept as a State rather than unwrapped, because ChatPanelHomeContent reads messages.value to
    // find each message's neighbours.
    val messages = chatPanelViewModel.messages.collectAsState()
    val pendingMessage by chatPanelViewModel.chatPanelPendingMessage.collectAsState()
    // The State object goes to QuickMessageItem, while the delegate below serves this screen's own
    // checks.
    val isSendingMessageState = chatPanelViewModel.isSendingMessage.collectAsState()
    val isSendingMessage by isSendingMessageState
    val quickMessages by chatPanelViewModel.quickMessages.collectAsState()
    val currentTicketId = chatPanelViewModel.currentTicketId.collectAsState()
    val allTickets by ticketListViewModel.allTickets.collectAsState()
    val fullScreenBitmap = remember { mutableStateOf<ImageBitmap?>(null) }
    // Each entry pairs an image id with its decoded bitmap; the bitmap may be null, and only the
    // ids are sent.
    val selectedImages = remember { mutableStateOf<List<Pair<String, ImageBitmap?>>>(emptyList()) }
    // The same state object is handed to QuickMessageItem, so any write to it there shows up in
    // the text field.
    val messageTextState = remember { mutableStateOf("") }
    var messageText by messageTextState
    var showImagePicker by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // A non-numeric route argument such as "abc" gives null, and the effect below then loads and
    // polls nothing.
    val numericTicketId = ticketId.toIntOrNull()
    // Matched as text, so a route id of "0042" does not find ticket 42. The title stays null until
    // allTickets holds the ticket, and the header then fills in on the next emission.
    val ticketTitle = allTickets.firstOrNull { it.ticketId.toString() == ticketId }?.ticketTitle

    // Runs on first composition and again whenever the numeric id changes; a change cancels the
    // previous run and repeats the whole sequence for the new ticket.
    LaunchedEffect(numericTicketId) {
        if (numericTicketId == null) return@LaunchedEffect
        chatPanelViewModel.setCurrentTicketId(numericTicketId)
        chatPanelViewModel.loadMessages(numericTicketId)
        chatPanelViewModel.startPolling()
        chatPanelViewModel.fetchQuickMessages()
        ticketNotificationViewModel.onTicketOpened(numericTicketId.toLong())
    }
    // The block must return a DisposableEffectResult, so the cleanup object runs when the screen
    // leaves composition or the view model instance changes.
    DisposableEffect(chatPanelViewModel) { PollingStopOnDispose(chatPanelViewModel, nodeViewModel) }
    DisposableEffect(ticketNotificationViewModel) { TicketClosedOnDispose(ticketNotificationViewModel) }
    // Keeps the newest message in view (item 0, at the bottom of the reversed list); older pages
    // loaded at the top leave the list where it is
    LaunchedEffect(messages.value.firstOrNull(), pendingMessage) {
        // In the reversed list, item 0 is the pending message when there is one, otherwise the
        // newest message; with nothing to show, no scroll is attempted.
        if (messages.value.isNotEmpty() || pendingMessage != null) listState.animateScrollToItem(0)
    }

    // The list reversed: its last item, at the top, is the oldest loaded message; reaching it loads
    // the page before it
    val shouldLoadOlder by remember {
        // Example: 20 messages plus a pending one make 21 items, so showing index 20 means the
        // oldest loaded message is on screen. An empty list has no visible items and gives false.
        derivedStateOf {
            val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()
            lastVisible != null && lastVisible.index >= listState.layoutInfo.totalItemsCount - 1
        }
    }
    // Fires only when the flag flips, so loadMoreMessages runs once per arrival at the top. A
    // first page short enough to show whole makes the flag true at once and loads an older page
    // right away.
    LaunchedEffect(shouldLoadOlder) {
        if (shouldLoadOlder) chatPanelViewModel.loadMoreMessages()
    }

    // Read once, so the item count and the items come from the same list
    val messageList = messages.value
    // Returns the per-index item lambda; messageList supplies the count, and the messages State
    // supplies the neighbour lookups.
    val itemContent = ChatPanelHomeContent(
        messageList, isDarkTheme, scale, chatPanelViewModel, keyboardController, messages, localeState,
        fullScreenBitmap, currentTicketId, navController, isLoggedIn,
        homeViewModel.selectedNodeServerID.collectAsState(), homeViewModel.connectionState.collectAsState(), coroutineScope, homeViewModel,
        nodeViewModel.latencyResults.collectAsState(), nodeViewModel.isPingingNodes.collectAsState(), nodeViewModel.allNodes.collectAsState(),
        homeViewModel.userViewModel.userRole.collectAsState(), nodeViewModel.hasProbeAttempted.collectAsState(),
        homeViewModel.isLoading.collectAsState(), homeViewModel.isDisconnecting.collectAsState()
    )
    val textColor = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)

    // imePadding lifts the input above the soft keyboard; the bar paddings keep the header and the
    // input clear of the system bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(if (isDarkTheme) Color(0xFF24201B) else Color(0xFFF5F5F5))
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp * scale, vertical = 12.dp * scale), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { navController.popBackStack() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = textColor)
            }
            // Only the last three characters of the id are shown: "12345" with title "Refund"
            // reads "#345 Refund", and an id shorter than three shows whole.
            Text(
                text = "#${ticketId.takeLast(3)}" + (ticketTitle?.let { " $it" } ?: ""),
                color = textColor,
                fontSize = 20.sp * scale,
                fontWeight = FontWeight.SemiBold,
                fontFamily = getFontForLocale(localeState.value),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // weight(1f) gives the list all the height left between the header and the input area.
        LazyColumn(
            state = listState,
            modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 12.dp * scale),
            // The view model holds the newest message first: reversed, it sits at the bottom, with
            // the pending message below it
            reverseLayout = true,
            verticalArrangement = Arrangement.spacedBy(8.dp * scale)
        ) {
            // Declared before the messages, so it is item 0 and sits at the very bottom of the
            // reversed list.
            pendingMessage?.let { pending ->
                item(key = pending.tempId) {
                    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.End) {
                        // An image-only send has blank text, so no text bubble is drawn for it.
                        if (pending.messageText.isNotBlank()) {
                            Text(
                                pending.messageText,
                                color = Color.White,
                                fontSize = 16.sp * scale,
                                fontFamily = getFontForLocale(localeState.value),
                                modifier = Modifier
                                    .background(Color(0xFFFF6F00).copy(alpha = 0.7f), RoundedCornerShape(14.dp))
                                    .padding(horizontal = 12.dp * scale, vertical = 8.dp * scale)
                            )
                        }
                        // Either a permanent error or at least one failed upload shows the failure
                        // line, and its retry label calls retryPendingMessage.
                        if (pending.hasPermanentError || pending.failedUploads.isNotEmpty()) {
                            Row(horizontalArrangement = Arrangement.spacedBy(12.dp * scale)) {
                                Text(Strings.messageFailedToSend(localeState.value), color = Color(0xFFD70000), fontSize = 12.sp * scale)
                                Text(Strings.retry(localeState.value), color = Color(0xFFFF6F00), fontSize = 12.sp * scale,
                                    modifier = Modifier.clickable { chatPanelViewModel.retryPendingMessage() })
                            }
                        }
                    }
                }
            }
            items(messageList.size, itemContent = itemContent)
        }
        // The row of picked images is shown only after processImages has put at least one entry
        // into the list.
        if (selectedImages.value.isNotEmpty()) {
            LazyRow(modifier = Modifier.padding(horizontal = 12.dp * scale), horizontalArrangement = Arrangement.spacedBy(8.dp * scale)) {
                items(selectedImages.value) { (uuid, bitmap) ->
                    Box(modifier = Modifier.size(64.dp * scale).clickable {
                        // The removal is done in both places, so the view model drops the image's
                        // temporary data and the preview disappears.
                        chatPanelViewModel.removeTemporaryImageData(uuid)
                        selectedImages.value = selectedImages.value.filterNot { it.first == uuid }
                    }) {
                        // A null bitmap leaves an empty 64dp box that still removes the entry when
                        // tapped.
                        bitmap?.let { Image(it, contentDescription = "Selected image", contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize()) }
                    }
                }
            }
        }
        if (quickMessages.isNotEmpty()) {
            // Built afresh on each composition from the current quick replies and the shared
            // sending and text states.
            val quickMessageItem = QuickMessageItem(quickMessages, isDarkTheme, scale, localeState, isSendingMessageState, messageTextState)
            LazyRow(modifier = Modifier.padding(horizontal = 12.dp * scale), horizontalArrangement = Arrangement.spacedBy(8.dp * scale)) {
                items(quickMessages.size) { index -> with(quickMessageItem) { Item(index) } }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp * scale)
                .background(if (isDarkTheme) Color(0xFF2E2723) else Color.White, RoundedCornerShape(16.dp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Picking is blocked while a send is in progress.
            IconButton(onClick = { showImagePicker = true }, enabled = !isSendingMessage) {
                Icon(Icons.Filled.Add, contentDescription = "Add image", tint = Color(0xFFFF6F00))
            }
            // The field grows with its text from 40dp up to 120dp times the scale; the minimum is
            // not scaled.
            Box(modifier = Modifier.weight(1f).heightIn(min = 40.dp, max = 120.dp * scale), contentAlignment = Alignment.CenterStart) {
                // The placeholder disappears as soon as anything is typed, even spaces.
                if (messageText.isEmpty()) {
                    Text(Strings.aiTypeMessage(localeState.value), color = Color(0xFFA5A5A5), fontSize = 16.sp * scale, fontFamily = getFontForLocale(localeState.value))
                }
                BasicTextField(
                    value = messageText,
                    onValueChange = { messageText = it },
                    textStyle = TextStyle(color = textColor, fontSize = 16.sp * scale, fontFamily = getFontForLocale(localeState.value)),
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // Example: "  " alone gives false, but "  " with one picked image gives true; nothing
            // can be sent while a send is in progress.
            val canSend = !isSendingMessage && (messageText.isNotBlank() || selectedImages.value.isNotEmpty())
            Text(
                Strings.send(localeState.value),
                color = if (canSend) Color(0xFFFF6F00) else Color(0xFFA5A5A5),
                fontFamily = getFontForLocale(localeState.value),
                modifier = Modifier
                    .padding(horizontal = 12.dp * scale)
                    .clickable(enabled = canSend) {
                        // The arguments are read before the lines below clear them, so the call
                        // gets the typed text and the ids of the picked images.
                        sendMessageFromInput(chatPanelViewModel, messageText.trim(), selectedImages.value.map { it.first })
                        messageText = ""
                        selectedImages.value = emptyList()
                        // The input and the preview are cleared immediately, without waiting for
                        // the send to finish.
                        keyboardController?.hide()
                    }
            )
        }
        Spacer(modifier = Modifier.height(4.dp * scale).width(1.dp))
    }

    // The flag is cleared inside the callback, so the picker leaves composition once it returns
    // its result.
    if (showImagePicker) {
        PickImage { picked ->
            showImagePicker = false
            // Decoding runs on Dispatchers.Default to keep it off the main thread; processImages
            // receives the selectedImages state, which the preview row reads.
            coroutineScope.launch(Dispatchers.Default) { processImages(picked, chatPanelViewModel, selectedImages, localeState) }
        }
    }
    // The overlay exists only while a bitmap is set; its dismiss callback sets it back to null.
    fullScreenBitmap.value?.let { bitmap ->
        FullScreenOverlay(bitmap, { fullScreenBitmap.value = null }, scale)
    }
}
