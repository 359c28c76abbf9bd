/*
 * Renders the AI chat screen's message list and the widgets inside each message. HuoAIMessageList
 * builds a bottom-anchored LazyColumn. From the bottom up it stacks a spacer, the empty-chat
 * preset prompt card, a typing animation, any pending message, the stored messages and a load-more
 * spinner. Each stored message goes through AIMessageItem, which parses tool calls out of
 * assistant messages and picks a navigation, node, image or warning widget. It also adds reaction
 * buttons and an image copy and download menu. Node and navigation actions go to HomeViewModel and
 * NavController, while reactions and function status go through AIViewModel.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.Network.AllNodes
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.PendingMessage
import com.ixnebex.huozhongvpn.ViewModels.PresetPromptsState
import com.ixnebex.huozhongvpn.showToastMessage
import com.ixnebex.huozhongvpn.ui.BitmapSharer
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.ImageCopier
import com.ixnebex.huozhongvpn.ui.loadImageBitmapFromByteArray
import com.ixnebex.huozhongvpn.ui.theme.LoadingAnimation
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import io.github.aakira.napier.Napier
import io.github.alexzhirkevich.compottie.LottieComposition
import io.github.alexzhirkevich.compottie.animateLottieCompositionAsState
import io.github.alexzhirkevich.compottie.rememberLottiePainter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ai_avatar
import huozhongvpn.composeapp.generated.resources.copy
import huozhongvpn.composeapp.generated.resources.download
import huozhongvpn.composeapp.generated.resources.star

// Node statuses that may be offered, lower value sorts first
private val statusPriority = mapOf(
    "HEALTHY" to 0,
    "WARNING1" to 1,
    "WARNING2" to 2
)

/**
 * Takes every piece of data as a parameter and passes user actions on to the view models or
 * callbacks, so the caller owns the scroll state and all loading flags.
 */
@Composable
internal fun HuoAIMessageList(
    modifier: Modifier = Modifier,
    messagesListState: LazyListState,
    messages: List<AIChatMessage>,
    pendingMessage: PendingMessage?,
    showTypingIndicator: Boolean,
    isLoadingMore: Boolean,
    composition: LottieComposition?,
    isDark: Boolean,
    scale: Float,
    currentLocale: String,
    aiViewModel: AIViewModel,
    allNodes: List<AllNodes>,
    latencyResults: Map<String, Long>,
    isNodeSelectable: Boolean,
    isPremiumUser: Boolean,
    selectedNodeId: Long?,
    connectionState: ConnectionState,
    isLoadingMain: Boolean,
    userId: Int?,
    userRole: String?,
    coroutineScope: CoroutineScope,
    homeViewModel: HomeViewModel,
    navController: NavController,
    onImageFullScreen: (ImageBitmap) -> Unit,
    softwareKeyboardController: SoftwareKeyboardController?,
    isLoadingMessages: Boolean,
    hasLoadedMessages: Boolean,
    presetPromptsState: PresetPromptsState,
    isSendingMessage: Boolean,
    isPresetProcessing: Boolean,
    onPresetProcessingChange: (Boolean) -> Unit
) {
    // Shared with the clickable below so that taps on the list hide the keyboard without a ripple,
    // since indication is null.
    val interactionSource = remember { MutableInteractionSource() }
    // reverseLayout puts the first item at the bottom and starts the list there, so the items
    // below stack bottom-to-top in the order they are declared. The first element of messages sits
    // just above any pending message, and the load-more spinner ends up above the last element.
    LazyColumn(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null
        ) {
            softwareKeyboardController?.hide()
        },
        state = messagesListState,
        reverseLayout = true,
        verticalArrangement = Arrangement.spacedBy(8.dp * scale)
    ) {
        // Bottom padding; with the reversed layout this is the first item, so it is the lowest on
        // screen.
        item {
            Spacer(modifier = Modifier.height(20.dp * scale))
        }
        // This item is always emitted, and PresetPromptsBox decides by itself whether anything
        // inside it is visible.
        item {
            PresetPromptsBox(
                isLoadingMessages = isLoadingMessages,
                hasLoadedMessages = hasLoadedMessages,
                messages = messages,
                pendingMessage = pendingMessage,
                presetPromptsState = presetPromptsState,
                isDark = isDark,
                scale = scale,
                currentLocale = currentLocale,
                isSendingMessage = isSendingMessage,
                isPresetProcessing = isPresetProcessing,
                userId = userId,
                aiViewModel = aiViewModel,
                softwareKeyboardController = softwareKeyboardController,
                coroutineScope = coroutineScope,
                onPresetProcessingChange = onPresetProcessingChange
            )
        }
        // The typing animation is skipped until the Lottie composition is available, even when
        // showTypingIndicator is true.
        if (showTypingIndicator && composition != null) {
            // A fixed key keeps the indicator's identity, and so its animation state, stable while
            // items around it are added or removed.
            item(key = "ai_loading_indicator") {
                // Int.MAX_VALUE iterations keeps the animation looping for as long as the item
                // stays in composition.
                val progress by animateLottieCompositionAsState(
                    composition = composition,
                    isPlaying = true,
                    restartOnPlay = false,
                    iterations = Int.MAX_VALUE
                )

                Image(
                    painter = rememberLottiePainter(
                        composition = composition,
                        progress = { progress }
                    ),
                    contentDescription = "AI is typing",
                    modifier = Modifier.width(50.dp * scale)
                )
            }
        }
        if (pendingMessage != null) {
            // Keyed by tempId so that each new pending message gets a fresh item, and the string
            // prefix keeps it distinct from the integer chatMessageId keys below.
            item(key = "pending_${pendingMessage.tempId}") {
                AIPendingMessageBubble(
                    pendingMessage,
                    scale,
                    currentLocale,
                    aiViewModel.temporaryImageData,
                    aiViewModel
                )
            }
        }
        // Keys must be unique across the whole list, and Compose rejects duplicate keys, so two
        // messages sharing a chatMessageId cannot be shown together.
        items(
            messages,
            key = { it.chatMessageId }
        ) { message ->
            AIMessageItem(
                message = message,
                isDark = isDark,
                scale = scale,
                currentLocale = currentLocale,
                aiViewModel = aiViewModel,
                allNodes = allNodes,
                latencyResults = latencyResults,
                isNodeSelectable = isNodeSelectable,
                isPremiumUser = isPremiumUser,
                selectedNodeId = selectedNodeId,
                anyVpnConnectionState = connectionState,
                isLoadingMain = isLoadingMain,
                userId = userId,
                userRole = userRole,
                coroutineScope = coroutineScope,
                homeViewModel = homeViewModel,
                navController = navController,
                onImageFullScreenChange = onImageFullScreen
            )
        }
        // Declared after the messages, so in the reversed layout the spinner appears above the
        // last element of messages, at the top of the list.
        if (isLoadingMore) {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp * scale),
                    contentAlignment = Alignment.Center
                ) {
                    // Uses the same orange spinner as the prompt card's loading state.
                    LoadingAnimation(
                        Modifier,
                        25.dp * scale,
                        Color(0xFFFF6F00),
                        2.dp
                    )
                }
            }
        }
        // Top padding; it is the last item, so it is the highest on screen.
        item {
            Spacer(modifier = Modifier.height(20.dp * scale))
        }
    }
}

/**
 * Empty-chat welcome card with the AI avatar and, on platforms other than iOS, a list of tappable
 * preset prompts. A tap marks preset processing through onPresetProcessingChange and sends the
 * text for the current locale. Either the sending flag or the processing flag blocks further taps.
 */
@Composable
private fun PresetPromptsBox(
    isLoadingMessages: Boolean,
    hasLoadedMessages: Boolean,
    messages: List<AIChatMessage>,
    pendingMessage: PendingMessage?,
    presetPromptsState: PresetPromptsState,
    isDark: Boolean,
    scale: Float,
    currentLocale: String,
    isSendingMessage: Boolean,
    isPresetProcessing: Boolean,
    userId: Int?,
    aiViewModel: AIViewModel,
    softwareKeyboardController: SoftwareKeyboardController?,
    coroutineScope: CoroutineScope,
    onPresetProcessingChange: (Boolean) -> Unit
) {
    // Visible only after messages have finished loading and the chat holds no messages and no
    // pending message; while isLoadingMessages is true the card stays hidden even if messages is
    // empty. It fades in while rising from a third of its height over 1000 ms, and on exit it
    // slides up by its full height.
    AnimatedVisibility(
        visible = !isLoadingMessages && hasLoadedMessages && messages.isEmpty() && pendingMessage == null,
        enter = fadeIn(animationSpec = tween(durationMillis = 1000)) +
                slideInVertically(
                    animationSpec = tween(durationMillis = 1000),
                    initialOffsetY = { y -> y / 3 }
                ),
        exit = fadeOut() + slideOutVertically(targetOffsetY = { y -> -y })
    ) {
        // Nothing is drawn when prompts have loaded without error and there are none.
        if (presetPromptsState.isLoading || presetPromptsState.error != null || presetPromptsState.prompts.isNotEmpty()) {
            // The TopCenter Box lets the avatar Icon, drawn after the card, overlap it. The card
            // starts 40dp down and the 80dp avatar covers its top 40dp. The column's extra 40dp
            // plus the 16dp card padding then starts the text at 96dp, just below the avatar (all
            // values times scale).
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {
                // The rounded, bordered card background is drawn only on platforms other than iOS;
                // on iOS the content sits directly on the screen background.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 40.dp * scale)
                        .then(
                            if (!Platform.isIOS) {
                                Modifier
                                    .clip(RoundedCornerShape(14.dp))
                                    .border(
                                        0.5.dp,
                                        Color(if (isDark) 0xFF453A34 else 0xFFF6F6F6),
                                        RoundedCornerShape(14.dp)
                                    )
                                    .background(if (isDark) Color(0xFF2E2723) else Color.White)
                            } else {
                                Modifier
                            }
                        )
                        .padding(horizontal = 16.dp * scale, vertical = 16.dp * scale)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 40.dp * scale),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // iOS gets a different greeting string, centred; other platforms get a
                        // left-aligned one.
                        Text(
                            text = if (Platform.isIOS) Strings.aiHuo2(currentLocale) else Strings.aiHuo1(
                                currentLocale
                            ),
                            color = Color(if (isDark) 0xFFA5A5A5 else 0xFF989898),
                            fontSize = 18.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale),
                            textAlign = if (Platform.isIOS) TextAlign.Center else TextAlign.Start
                        )
                        // On iOS the card shows only the greeting and the avatar, with no spinner,
                        // retry link or prompt list.
                        if (!Platform.isIOS) {
                            Spacer(modifier = Modifier.height(8.dp * scale))
                            // Loading is checked first, so it wins over an error or a list of
                            // prompts.
                            if (presetPromptsState.isLoading) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 24.dp * scale),
                                    contentAlignment = Alignment.Center
                                ) {
                                    LoadingAnimation(
                                        Modifier,
                                        25.dp * scale,
                                        Color(0xFFFF6F00),
                                        2.dp
                                    )
                                }
                            } else if (presetPromptsState.error != null) {
                                // This log call runs during composition, so it is written again on
                                // every recomposition while the error is set.
                                Napier.e("[HuoAI] Error loading preset prompts: ${presetPromptsState.error}")
                                // The retry link hands off to aiViewModel.retry() and stays
                                // visible until the state's error is cleared.
                                Text(
                                    text = Strings.retry(currentLocale),
                                    modifier = Modifier
                                        .clickable { aiViewModel.retry() }
                                        .padding(vertical = 16.dp * scale),
                                    color = Color(0xFFFF6F00),
                                    fontSize = 14.sp * scale,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            } else if (presetPromptsState.prompts.isNotEmpty()) {
                                // The remember and LaunchedEffect calls inside forEachIndexed are
                                // tied to their call position, so each prompt's state follows its
                                // index and its reveal runs once when it first enters composition.
                                presetPromptsState.prompts.forEachIndexed { index, prompt ->
                                    var isPromptVisible by remember { mutableStateOf(false) }
                                    // Reveals the prompts one after another
                                    LaunchedEffect(Unit) {
                                        // Staggers the reveal: index 0 shows at once and index 3
                                        // after 300 ms, and each then takes 500 ms to fade in and
                                        // rise from half its height.
                                        delay(100L * index)
                                        isPromptVisible = true
                                    }
                                    AnimatedVisibility(
                                        visible = isPromptVisible,
                                        enter = fadeIn(animationSpec = tween(durationMillis = 500)) +
                                                slideInVertically(
                                                    animationSpec = tween(durationMillis = 500),
                                                    initialOffsetY = { y -> y / 2 }
                                                )
                                    ) {
                                        Column {
                                            Row(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .clickable {
                                                        // Ignores the tap while a message is being sent or
                                                        // another preset is still being processed.
                                                        if (!isSendingMessage && !isPresetProcessing) {
                                                            // The flag is raised before the coroutine is
                                                            // launched, so the caller can block further taps as
                                                            // soon as it recomposes with the new value.
                                                            onPresetProcessingChange(true)
                                                            // Only the exact locale "en" gets promptMessageText;
                                                            // every other locale string gets
                                                            // chinesePromptMessageText.
                                                            val promptText =
                                                                if (currentLocale == "en") prompt.promptMessageText
                                                                else prompt.chinesePromptMessageText
                                                            // Hides the keyboard before sending, as a tap on the
                                                            // list does.
                                                            softwareKeyboardController?.hide()
                                                            coroutineScope.launch {
                                                                // The processing flag is cleared once the
                                                                // prompt has been sent.
                                                                sendPresetPrompt(userId, aiViewModel, promptText, onPresetProcessingChange)
                                                            }
                                                        }
                                                    }
                                                    .padding(horizontal = 8.dp * scale, vertical = 16.dp * scale),
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                Icon(
                                                    painter = painterResource(Res.drawable.star),
                                                    contentDescription = "Star",
                                                    modifier = Modifier
                                                        .padding(end = 8.dp * scale)
                                                        .size(18.dp * scale),
                                                    tint = Color.Unspecified
                                                )
                                                Text(
                                                    text = if (currentLocale == "en") prompt.promptMessageText
                                                    else prompt.chinesePromptMessageText,
                                                    color = if (isDark) Color.White else Color(0xFF1A1A1A),
                                                    fontSize = 18.sp * scale,
                                                    fontWeight = FontWeight.Medium,
                                                    fontFamily = getFontForLocale(currentLocale)
                                                )
                                            }
                                            // Dividers go only between prompts: with 3 prompts
                                            // they follow index 0 and index 1 but not the last
                                            // one.
                                            if (index < presetPromptsState.prompts.size - 1) {
                                                HorizontalDivider(
                                                    thickness = 1.dp,
                                                    color = Color(if (isDark) 0xFF3C312B else 0xFFF6F6F6)
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Drawn after the card so that it paints over the card's upper edge.
                Icon(
                    painter = painterResource(Res.drawable.ai_avatar),
                    contentDescription = "AI AVATAR",
                    modifier = Modifier.size(80.dp * scale),
                    tint = Color.Unspecified
                )
            }
        }
    }
}

/**
 * Draws one chat message. An assistant message with a function call is parsed once per
 * chatMessageId into an optional tool call and an optional note. The tool call picks the widget,
 * and the note is shown as an ordinary bubble beneath it. An image-generation message also holds
 * the share, copy and download state for its picture.
 */
@OptIn(ExperimentalEncodingApi::class)
@Composable
internal fun AIMessageItem(
    message: AIChatMessage,
    isDark: Boolean,
    scale: Float,
    currentLocale: String,
    aiViewModel: AIViewModel,
    allNodes: List<AllNodes>,
    latencyResults: Map<String, Long>,
    isNodeSelectable: Boolean,
    isPremiumUser: Boolean,
    selectedNodeId: Long?,
    anyVpnConnectionState: ConnectionState,
    isLoadingMain: Boolean,
    userId: Int?,
    userRole: String?,
    coroutineScope: CoroutineScope,
    homeViewModel: HomeViewModel,
    navController: NavController,
    onImageFullScreenChange: (ImageBitmap) -> Unit
) {
    // Only the exact sender type "USER" counts as the user; every other value is drawn as the
    // assistant.
    val isUser = message.senderType == "USER"
    // Keyed only on chatMessageId, so a change to messageText or isFunctionCalled under the same
    // id is not parsed again. User messages and messages without a function call get null here.
    val parsedResponse = remember(message.chatMessageId) {
        if (message.isFunctionCalled && !isUser) ToolCallParser.extractResponse(
            message.messageText,
            message.isFunctionCalled
        ) else null
    }

    // Decides both which widget is shown and whether image sharing is offered.
    val isImageGenerationMessage = parsedResponse?.toolCall is ParsedToolCall.ImageGeneration
    // Starts true for an image message that already has images, so the result bubble shows. Its
    // close callback sets it to false, which also lets the reaction row appear.
    var showResultBubble by remember(message.chatMessageId) {
        mutableStateOf(
            isImageGenerationMessage && message.images.isNotEmpty()
        )
    }
    // True between the result bubble's load-start and load-finished callbacks, and it hides the
    // share actions during that time.
    var isLoadingImage by remember(message.chatMessageId) { mutableStateOf(false) }

    // Share/image menu states
    var shareImageBitmap by remember(message.chatMessageId) { mutableStateOf<ImageBitmap?>(null) }
    // Raw bytes kept beside the decoded bitmap; the download action saves these.
    var shareImageBytes by remember(message.chatMessageId) { mutableStateOf<ByteArray?>(null) }
    // Set by the reaction row's share callback; BitmapSharer at the end is drawn while this is
    // true.
    var showShareSheet by remember(message.chatMessageId) { mutableStateOf(false) }
    // Requested menu state; menuVisible follows it, with a delay when it turns false.
    var showImageMenu by remember(message.chatMessageId) { mutableStateOf(false) }
    var menuVisible by remember(message.chatMessageId) { mutableStateOf(false) }
    var showCopyPopup by remember(message.chatMessageId) { mutableStateOf(false) }
    val density = LocalDensity.current

    // Starts as an estimate of 88dp times scale and is then replaced by the menu column's measured
    // height. It is used as the popup's upward offset, so the menu sits above its anchor.
    var menuWidthPx by remember(message.chatMessageId) {
        mutableStateOf(with(density) { (88.dp * scale).roundToPx() })
    }

    // Keeps the popup composed until the exit animation has finished
    LaunchedEffect(showImageMenu) {
        if (showImageMenu) {
            menuVisible = true
        } else if (menuVisible) {
            // 130 ms is slightly longer than the 120 ms exit animation, so the fade and shrink
            // finish before the Popup is removed.
            delay(130)

            menuVisible = false
        }
    }

    // Pre-load blob bitmap when CALLED so share doesn't need to decode on tap
    val initiallyUnlocked = remember(message.chatMessageId) { message.functionStatus == "CALLED" }
    // Runs once per message id, uses only the first image, and does nothing when a bitmap is
    // already held.
    LaunchedEffect(message.chatMessageId) {
        if (initiallyUnlocked && isImageGenerationMessage && message.images.isNotEmpty() && shareImageBitmap == null) {
            // Download and caching run on Dispatchers.Default; the decode and the state writes
            // below run back in the effect's own context.
            val data = withContext(Dispatchers.Default) {
                val imageData = message.images.firstOrNull()
                if (imageData != null) {
                    aiViewModel.downloadAndCacheImage(imageData)
                } else null
            }
            if (data != null) {
                shareImageBitmap = loadImageBitmapFromByteArray(data)
                shareImageBytes = data
            }
        }
    }
    // The generated image is shown while it is still empty or until the result bubble is closed
    val showImageResult = isImageGenerationMessage && (message.images.isEmpty() || showResultBubble)
    // Human-agent requests and unrecognised tool calls show only a warning row in place of a real
    // widget.
    val isFallbackToolCall = parsedResponse?.toolCall is ParsedToolCall.RequestHumanAgent ||
            parsedResponse?.toolCall is ParsedToolCall.Unknown
    // The reaction row is drawn for assistant messages unless the image result is on screen, or
    // the message is a fallback tool call with a blank note. For example, a RequestHumanAgent call
    // with no note gets no reactions, while one with a note does.
    if (!isUser && !showImageResult && !(isFallbackToolCall && parsedResponse?.message.isNullOrBlank())) {
        // The share and menu callbacks are passed as null until a decoded bitmap exists and no
        // image load is running.
        val canShareImage = isImageGenerationMessage && shareImageBitmap != null && !isLoadingImage
        Box {
            MessageReactionButtons(
                message.chatMessageId,
                message.userReaction,
                isDark,
                scale,
                Modifier,
                if (canShareImage) ({ showShareSheet = true }) else null,
                if (canShareImage) ({ showImageMenu = true }) else null,
                { messageId, reaction ->
                    val chatId = aiViewModel.currentChatId.value
                    // Reactions need an open chat; when currentChatId is null the tap is dropped.
                    if (chatId != null) {
                        aiViewModel.updateMessageReaction(chatId, messageId, reaction)
                    }
                }
            )
            if (menuVisible) {
                // The focusable popup asks to be dismissed on an outside tap or back press.
                // Dismissal only clears showImageMenu, and the delayed effect above then removes
                // the popup.
                Popup(
                    alignment = Alignment.TopEnd,
                    offset = IntOffset(0, -menuWidthPx),
                    onDismissRequest = { showImageMenu = false },
                    properties = PopupProperties(focusable = true)
                ) {
                    val menuBackground = Color(if (isDark) 0xFF2E2723 else 0xFFFAFAFA)
                    val menuBorder = Color(if (isDark) 0xFF453A34 else 0xFFD2D2D2)
                    val menuContentColor = if (isDark) Color.White else Color(0xFF1A1A1A)
                    // Grows from and shrinks toward its bottom-right corner, TransformOrigin(1f,
                    // 1f), with a 150 ms enter and a 120 ms exit.
                    AnimatedVisibility(
                        visible = showImageMenu,
                        enter = fadeIn(animationSpec = tween(durationMillis = 150)) +
                                scaleIn(
                                    animationSpec = tween(durationMillis = 150),
                                    initialScale = 0.85f,
                                    transformOrigin = TransformOrigin(1f, 1f)
                                ),
                        exit = fadeOut(animationSpec = tween(durationMillis = 120)) +
                                scaleOut(
                                    animationSpec = tween(durationMillis = 120),
                                    targetScale = 0.85f,
                                    transformOrigin = TransformOrigin(1f, 1f)
                                )
                    ) {
                        // IntrinsicSize.Max makes the column as wide as its widest row, so both
                        // menu items share one width.
                        Column(
                            modifier = Modifier
                                .width(IntrinsicSize.Max)
                                .onSizeChanged { menuWidthPx = it.height }
                                .clip(RoundedCornerShape(9.dp))
                                .background(menuBackground)
                                .border(0.5.dp, menuBorder, RoundedCornerShape(9.dp))
                        ) {
                            ImageMenuItem(
                                Strings.copyImage(currentLocale),
                                menuContentColor,
                                scale,
                                Res.drawable.copy,
                                {
                                    // Closes the menu, then the ImageCopier further down is
                                    // composed once showCopyPopup is set.
                                    showImageMenu = false
                                    showCopyPopup = true
                                },
                                currentLocale
                            )
                            ImageMenuItem(
                                Strings.downloadImage(currentLocale),
                                menuContentColor,
                                scale,
                                Res.drawable.download,
                                {
                                    showImageMenu = false
                                    // The bytes are read at tap time; if none have been loaded,
                                    // the download does nothing.
                                    val bytes = shareImageBytes
                                    if (bytes != null) {
                                        coroutineScope.launch {
                                            saveImageAndNotify(bytes, aiViewModel, message, currentLocale)
                                        }
                                    }
                                },
                                currentLocale
                            )
                        }
                    }
                }
            }
        }
    }
    // The bitmap null check in this condition is what the !! on the next line depends on.
    if (showCopyPopup && shareImageBitmap != null) {
        // When the copier finishes, the popup flag is reset and a confirmation toast is shown.
        ImageCopier(shareImageBitmap!!, showCopyPopup) {
            showCopyPopup = false
            showToastMessage(Strings.imageCopied(currentLocale))
        }
    }
    // Adds a gap above any recognised tool-call widget; Unknown shows only a warning row and gets
    // no gap.
    if (parsedResponse?.toolCall != null && parsedResponse.toolCall !is ParsedToolCall.Unknown) {
        Spacer(modifier = Modifier.height(8.dp * scale))
    }

    // Only assistant messages with a function call take the tool-call path; if parsing yields
    // null, nothing is drawn for the message here.
    if (!isUser && message.isFunctionCalled) {
        if (parsedResponse != null) {
            // Render the appropriate detail widget
            when (val toolCall = parsedResponse.toolCall) {
                is ParsedToolCall.NavigateToPage -> {
                    // Confirm records CALLED when a userId exists and navigates either way. Cancel
                    // only records CANCELLED, and with no userId nothing is stored.
                    NavigateToPageBubble(
                        toolCall,
                        isDark,
                        scale,
                        currentLocale,
                        message.functionStatus,
                        { pageName ->
                            if (userId != null) {
                                aiViewModel.updateFunctionStatus(userId, message.chatMessageId, "CALLED")
                            }
                            navigateToPage(pageName, navController)
                        },
                        {
                            if (userId != null) {
                                aiViewModel.updateFunctionStatus(userId, message.chatMessageId, "CANCELLED")
                            }
                        },
                        false,
                        false,
                        Modifier.width(280.dp * scale)
                    )
                    // Separates the widget from the note bubble drawn after the when.
                    if (parsedResponse.message != null) {
                        Spacer(modifier = Modifier.height(8.dp * scale))
                    }
                }

                is ParsedToolCall.NodeConnectionDefault -> {
                    // A null regionName makes every eligible node a candidate.
                    NodeConnectionItem(
                        messageId = message.chatMessageId,
                        regionName = null,
                        allNodes = allNodes,
                        latencyResults = latencyResults,
                        isNodeSelectable = isNodeSelectable,
                        isPremiumUser = isPremiumUser,
                        isDark = isDark,
                        scale = scale,
                        currentLocale = currentLocale,
                        selectedNodeId = selectedNodeId,
                        isLoadingMain = isLoadingMain,
                        coroutineScope = coroutineScope,
                        homeViewModel = homeViewModel,
                        anyVpnConnectionState = anyVpnConnectionState,
                        userRole = userRole,
                    )
                    if (parsedResponse.message != null) {
                        Spacer(modifier = Modifier.height(8.dp * scale))
                    }
                }

                is ParsedToolCall.NodeConnectionByRegion -> {
                    // The tool call's region filters nodes by their English or Chinese region
                    // name.
                    NodeConnectionItem(
                        messageId = message.chatMessageId,
                        regionName = toolCall.region,
                        allNodes = allNodes,
                        latencyResults = latencyResults,
                        isNodeSelectable = isNodeSelectable,
                        isPremiumUser = isPremiumUser,
                        isDark = isDark,
                        scale = scale,
                        currentLocale = currentLocale,
                        selectedNodeId = selectedNodeId,
                        isLoadingMain = isLoadingMain,
                        coroutineScope = coroutineScope,
                        homeViewModel = homeViewModel,
                        anyVpnConnectionState = anyVpnConnectionState,
                        userRole = userRole,
                    )
                    if (parsedResponse.message != null) {
                        Spacer(modifier = Modifier.height(8.dp * scale))
                    }
                }

                is ParsedToolCall.ImageGeneration -> {
                    // With no images yet, a placeholder bubble is shown in place of the result.
                    if (message.images.isEmpty()) {
                        ImageGenerationBubble(isDark, scale, currentLocale)
                    } else {
                        // userId falls back to 0 when it is absent. The callbacks, in order, close
                        // the bubble, mark the image as loading, store the decoded bitmap and
                        // bytes for sharing, and open the plan or poster screens.
                        ImageGenerationResultBubble(
                            message,
                            userId ?: 0,
                            aiViewModel,
                            isDark,
                            scale,
                            currentLocale,
                            { showResultBubble = false },
                            { isLoadingImage = true },
                            { bitmap, bytes ->
                                shareImageBitmap = bitmap
                                shareImageBytes = bytes
                                isLoadingImage = false
                            },
                            { navController.navigate("subscriptionPlan") },
                            { navController.navigate("posterSystemMainScreen") },
                            onImageFullScreenChange
                        )
                    }
                    if (parsedResponse.message != null) {
                        Spacer(
                            modifier = Modifier.height(
                                8.dp * scale
                            )
                        )
                    }
                }

                is ParsedToolCall.RequestHumanAgent -> {
                    // Fixed notice for a human-agent request, with a warning sign and localised
                    // text.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp * scale))
                            .background(if (isDark) Color(0xFF2E2723) else Color(0xFFFFF8E1))
                            .border(
                                0.5.dp,
                                if (isDark) Color(0xFF453A34) else Color(0xFFFFE082),
                                RoundedCornerShape(10.dp * scale)
                            )
                            .padding(horizontal = 12.dp * scale, vertical = 8.dp * scale),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp * scale)
                    ) {
                        Text(
                            text = "⚠",
                            color = Color(0xFFFF6F00),
                            fontSize = 13.sp * scale
                        )
                        Text(
                            text = Strings.humanAgentNotSupportedInAiChat(currentLocale),
                            color = if (isDark) Color(0xFFA5A5A5) else Color(0xFF757575),
                            fontSize = 13.sp * scale,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    }
                }

                is ParsedToolCall.Unknown -> {
                    // Same notice layout as the human-agent case, but with the text for
                    // unrecognised tool calls.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp * scale))
                            .background(if (isDark) Color(0xFF2E2723) else Color(0xFFFFF8E1))
                            .border(
                                0.5.dp,
                                if (isDark) Color(0xFF453A34) else Color(0xFFFFE082),
                                RoundedCornerShape(10.dp * scale)
                            )
                            .padding(horizontal = 12.dp * scale, vertical = 8.dp * scale),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp * scale)
                    ) {
                        Text(
                            text = "⚠",
                            color = Color(0xFFFF6F00),
                            fontSize = 13.sp * scale
                        )
                        Text(
                            text = Strings.unknownToolCallFallback(currentLocale),
                            color = if (isDark) Color(0xFFA5A5A5) else Color(0xFF757575),
                            fontSize = 13.sp * scale,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    }
                }

                // With no tool call, the whole message is drawn here only when there is no note.
                // Otherwise the note bubble below draws it, so the text never appears twice.
                null -> {
                    if (parsedResponse.message == null) {
                        AIMessageBubble(
                            message,
                            isDark,
                            scale,
                            currentLocale,
                            aiViewModel,
                            onImageFullScreenChange
                        )
                    }
                }
            }
            // The note is drawn from a copy of the message with only messageText replaced, so
            // every other field stays that of the original message.
            val toolCallNote = parsedResponse.message
            if (toolCallNote != null) {
                AIMessageBubble(
                    message.copy(messageText = toolCallNote),
                    isDark,
                    scale,
                    currentLocale,
                    aiViewModel,
                    onImageFullScreenChange
                )
            }
        }
    } else {
        // User messages and assistant messages without a function call are drawn unchanged.
        AIMessageBubble(message, isDark, scale, currentLocale, aiViewModel, onImageFullScreenChange)
    }
    // The share sheet stays up until BitmapSharer reports that it has closed.
    if (showShareSheet && shareImageBitmap != null) {
        BitmapSharer(shareImageBitmap!!) { showShareSheet = false }
    }
}

/**
 * Picks up to three candidate nodes for a connection suggestion and turns taps into select,
 * connect or disconnect calls on HomeViewModel.
 */
@Composable
private fun NodeConnectionItem(
    messageId: Int,
    regionName: String?,
    allNodes: List<AllNodes>,
    latencyResults: Map<String, Long>,
    isNodeSelectable: Boolean,
    isPremiumUser: Boolean,
    isDark: Boolean,
    scale: Float,
    currentLocale: String,
    selectedNodeId: Long?,
    isLoadingMain: Boolean,
    coroutineScope: CoroutineScope,
    homeViewModel: HomeViewModel,
    anyVpnConnectionState: ConnectionState,
    userRole: String?
) {
    // The loading and disconnecting flags come straight from HomeViewModel, not from parameters.
    val isLoading by homeViewModel.isLoading.collectAsState()
    val isDisconnecting by homeViewModel.isDisconnecting.collectAsState()
    // The list is recomputed only when one of these keys changes; selectedNodeId is not a key
    // because it does not affect which nodes are listed.
    val nodes = remember(messageId, regionName, allNodes, userRole, latencyResults, isNodeSelectable) {
        // Keeps only nodes whose status is HEALTHY, WARNING1 or WARNING2. When a region is given,
        // either region name must also contain it, ignoring case.
        val filteredNodes = allNodes.filterNodesByUserRole(userRole).filter { node ->
            node.status in statusPriority.keys && (regionName == null ||
                    node.regionNameEn.contains(regionName, ignoreCase = true) ||
                    node.regionNameCn.contains(regionName, ignoreCase = true))
        }
        // Latency refines the order only when nodes are not selectable and latency data exists.
        // Lookups use the trimmed IP, and a missing or negative latency sorts last. Example: A
        // HEALTHY 120 ms, B HEALTHY -1, C WARNING1 30 ms and D HEALTHY 80 ms give D, A, B, and C
        // is dropped by take(3).
        if (!isNodeSelectable && latencyResults.isNotEmpty()) {
            filteredNodes.sortedWith(
                compareBy<AllNodes> { statusPriority[it.status] ?: Int.MAX_VALUE }
                    .thenBy { node ->
                        latencyResults[node.ip.trim()]?.takeIf { it >= 0L } ?: Long.MAX_VALUE
                    }
            ).take(3)
        } else {
            // Sorts by status alone; sortedBy is stable, so nodes with the same status keep their
            // order from allNodes.
            filteredNodes.sortedBy { statusPriority[it.status] ?: Int.MAX_VALUE }.take(3)
        }
    }
    NodeConnectionBubble(
        nodes,
        latencyResults,
        isNodeSelectable,
        isPremiumUser,
        isDark,
        scale,
        currentLocale,
        selectedNodeId,
        isLoading,
        isDisconnecting,
        anyVpnConnectionState,
        { selectedNode ->
            if (isLoadingMain) {
                // Taps act only while isLoadingMain is true. Picking another node, or the current
                // one while not CONNECTED, selects it; picking the current node while CONNECTED
                // disconnects.
                if (selectedNode.nodeId != selectedNodeId || anyVpnConnectionState != ConnectionState.CONNECTED) {
                    homeViewModel.onProtocolSelected(
                        selectedNode.nodeId,
                        selectedNode.ip,
                        selectedNode.regionNameCn,
                        selectedNode.regionNameEn,
                        selectedNode.nameCn,
                        selectedNode.nameEn,
                        selectedNode.status,
                        selectedNode.nodeLevel
                    )
                    // Connects automatically only from DISCONNECTED and for a non-zero nodeId; in
                    // any other state the new selection is only stored.
                    if (selectedNode.nodeId != 0L && anyVpnConnectionState == ConnectionState.DISCONNECTED) {
                        homeViewModel.onConnectButtonClick()
                    }
                } else {
                    coroutineScope.launch {
                        homeViewModel.onDisconnectConfirm()
                    }
                }
            }
        },
        false,
        false
    )
}

/**
 * One row of the image menu, an icon and a label, with a press highlight of the content colour at
 * 8% alpha in place of a ripple.
 */
@Composable
private fun ImageMenuItem(
    text: String,
    contentColor: Color,
    scale: Float,
    icon: DrawableResource,
    onClick: () -> Unit,
    currentLocale: String
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The press state from this interaction source drives the background tint, since the clickable
    // has no indication.
    val isPressed by interactionSource.collectIsPressedAsState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isPressed) contentColor.copy(alpha = 0.08f) else Color.Transparent)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 16.dp * scale, vertical = 12.dp * scale),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp * scale)
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(16.dp * scale),
            tint = contentColor
        )
        Text(
            text = text,
            color = contentColor,
            fontSize = 12.sp * scale,
            fontWeight = FontWeight.Medium,
            fontFamily = getFontForLocale(currentLocale)
        )
    }
}

/**
 * Maps page names from the navigate tool call to app routes. Email verification and password
 * change both open accountSettings, and an unknown name only logs a warning, so the user stays on
 * the chat.
 */
private fun navigateToPage(pageName: String, navController: NavController) {
    when (pageName) {
        "share_page" -> navController.navigate("inviteAndEarn")
        "credit_point_redemption_page" -> navController.navigate("creditSystemMainScreen")
        "check_update_page" -> navController.navigate("about")
        "verify_email_page" -> navController.navigate("accountSettings")
        "ticket_page" -> navController.navigate("supportCentre")
        "topup_page" -> navController.navigate("subscriptionPlan")
        "change_password_page" -> navController.navigate("accountSettings")
        else -> Napier.w("[HuoAI] Unknown page: $pageName")
    }
}
