/*
 * The AI chat screen. It gathers the chat, preset, node, connection and role state from
 * AIViewModel, HomeViewModel and its node view model. The message list gets that state and the
 * input box gets callbacks. Sending clears the input at once and hands the text and image uuids to
 * sendMessageWhenChatReady in a coroutine. Picked images go through processImagesToSelection on a
 * background dispatcher. The view model stores the picked image bytes under their uuid, and
 * removing an image drops those bytes. A tapped image is drawn over the whole screen until it is
 * tapped again.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.PickImage
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import io.github.alexzhirkevich.compottie.LottieComposition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * The AI assistant (route "huoAI"): the chat with its messages, preset prompts and tool-call
 * widgets, the input with picked images, and the way to the chat list ("manageChats", which shares
 * [aiViewModel]) and to a new chat. A chat is created on the first message.
 */
@Composable
fun HuoAI(
    navController: NavController,
    isDarkTheme: Boolean,
    aiViewModel: AIViewModel,
    isLoggedIn: Boolean,
    innerPadding: Dp
) {
    // Both objects come from Koin, so this screen shares the app-wide home view model and locale
    // manager.
    val homeViewModel = koinInject<HomeViewModel>()
    val nodeViewModel = homeViewModel.nodeViewModel
    val localeManager = koinInject<LocaleManager>()
    val localeState = localeManager.currentLocale.collectAsState()
    // Read at composition, so each recomposition sees the current locale; the image processing
    // gets the State itself.
    val currentLocale = localeState.value
    val scale = LocalScaleFactor.current
    val coroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val messages by aiViewModel.messages.collectAsState()
    val pendingMessage by aiViewModel.pendingMessage.collectAsState()
    val isSendingMessage by aiViewModel.isSendingMessage.collectAsState()
    val isLoadingMessages by aiViewModel.isLoadingMessages.collectAsState()
    val isLoadingMoreMessages by aiViewModel.isLoadingMoreMessages.collectAsState()
    val presetPromptsState by aiViewModel.presetPromptsState.collectAsState()
    val currentChatId = aiViewModel.currentChatId.collectAsState()
    val allNodes by nodeViewModel.allNodes.collectAsState()
    val latencyResults by nodeViewModel.latencyResults.collectAsState()
    val selectedNodeId by homeViewModel.selectedNodeServerID.collectAsState()
    val isPingingNodes by nodeViewModel.isPingingNodes.collectAsState()
    val hasProbeAttempted by nodeViewModel.hasProbeAttempted.collectAsState()
    val connectionState by homeViewModel.connectionState.collectAsState()
    val userRole by homeViewModel.userViewModel.userRole.collectAsState()
    // Holds the loaded animation composition. It is filled by the effects helper below and passed
    // to the list as a value.
    val composition = remember { mutableStateOf<LottieComposition?>(null) }
    val listState = rememberLazyListState()
    val inputScrollState = rememberScrollState()
    var messageText by remember { mutableStateOf(TextFieldValue("")) }
    // Each entry pairs an image uuid with its decoded bitmap. Sending uses only the uuids; the
    // bitmaps serve previews and full-screen display.
    val selectedImages = remember { mutableStateOf<List<Pair<String, ImageBitmap>>>(emptyList()) }
    var showImagePicker by remember { mutableStateOf(false) }
    // Owned here and changed only through the list's callback, so the list's preset handling stays
    // the same across recompositions.
    var isPresetProcessing by remember { mutableStateOf(false) }
    var fullScreenImage by remember { mutableStateOf<ImageBitmap?>(null) }

    // Keyed on Unit, so the presets load once each time the screen enters composition.
    LaunchedEffect(Unit) { aiViewModel.loadPresetPrompts() }
    RememberHuoAIDisposableEffects(aiViewModel, nodeViewModel, composition)

    // The background comes before statusBarsPadding, so the color also fills the area under the
    // status bar. imePadding goes last, so the keyboard shrinks the content on top of the bottom
    // padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(if (isDarkTheme) Color(0xFF24201B) else Color(0xFFF5F5F5))
            .statusBarsPadding()
            .padding(bottom = innerPadding)
            .imePadding()
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp * scale, vertical = 14.dp * scale), verticalAlignment = Alignment.CenterVertically) {
            Text(
                Strings.huoAI(currentLocale),
                color = if (isDarkTheme) Color.White else Color(0xFF1A1A1A),
                fontSize = 22.sp * scale,
                fontWeight = FontWeight.SemiBold,
                fontFamily = getFontForLocale(currentLocale),
                modifier = Modifier.weight(1f)
            )
            // New chat is disabled while a message is sending.
            Text(Strings.newChat(currentLocale), color = Color(0xFFFF6F00), fontSize = 14.sp * scale, fontFamily = getFontForLocale(currentLocale),
                modifier = Modifier.clickable(enabled = !isSendingMessage) { aiViewModel.resetChat() })
            Spacer(modifier = Modifier.width(16.dp * scale))
            Text(Strings.manageChats(currentLocale), color = Color(0xFFFF6F00), fontSize = 14.sp * scale, fontFamily = getFontForLocale(currentLocale),
                modifier = Modifier.clickable { navController.navigate("manageChats") })
        }
        // Weight 1 lets the list take all the height the header and input box leave.
        HuoAIMessageList(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            messagesListState = listState,
            messages = messages,
            pendingMessage = pendingMessage,
            showTypingIndicator = isSendingMessage,
            isLoadingMore = isLoadingMoreMessages,
            composition = composition.value,
            isDark = isDarkTheme,
            scale = scale,
            currentLocale = currentLocale,
            aiViewModel = aiViewModel,
            allNodes = allNodes,
            latencyResults = latencyResults,
            isNodeSelectable = isPingingNodes,
            isPremiumUser = hasProbeAttempted,
            selectedNodeId = selectedNodeId,
            connectionState = connectionState,
            isLoadingMain = isLoggedIn,
            userId = currentChatId.value,
            userRole = userRole,
            coroutineScope = coroutineScope,
            homeViewModel = homeViewModel,
            navController = navController,
            onImageFullScreen = { fullScreenImage = it },
            softwareKeyboardController = keyboardController,
            isLoadingMessages = isLoadingMessages,
            hasLoadedMessages = !isLoadingMessages,
            presetPromptsState = presetPromptsState,
            isSendingMessage = isSendingMessage,
            isPresetProcessing = isPresetProcessing,
            onPresetProcessingChange = { isPresetProcessing = it }
        )
        // onSend clears the text, the selection and the keyboard before the send coroutine starts.
        // The chat id goes in as the State object, not its current value. onRemoveImage frees the
        // stored bytes of the image at that index and then drops it; an out-of-range index changes
        // nothing.
        HuoAIChatInputBox(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp * scale, vertical = 8.dp * scale),
            isSending = isSendingMessage,
            inputHeight = 120f * scale,
            messageText = messageText,
            onMessageChange = { messageText = it },
            selectedImages = selectedImages.value,
            onImagesChange = { selectedImages.value = it },
            onImagePickerRequest = { showImagePicker = true },
            onSend = { text, images ->
                messageText = TextFieldValue("")
                selectedImages.value = emptyList()
                keyboardController?.hide()
                coroutineScope.launch { sendMessageWhenChatReady(aiViewModel, text, images.map { it.first }, currentChatId) }
            },
            isUserScrolling = listState.isScrollInProgress,
            currentLocale = currentLocale,
            scrollState = inputScrollState,
            onTextLayout = {},
            onRemoveImage = { index ->
                selectedImages.value.getOrNull(index)?.let { aiViewModel.removeTemporaryImageData(it.first) }
                selectedImages.value = selectedImages.value.filterIndexed { i, _ -> i != index }
            },
            onImageFullScreen = { index -> fullScreenImage = selectedImages.value.getOrNull(index)?.second }
        )
    }

    // The picker stays in composition only while the flag is set; its callback clears the flag.
    if (showImagePicker) {
        PickImage { picked ->
            showImagePicker = false
            // Runs on Dispatchers.Default, so processing the picked images happens off the main
            // thread.
            coroutineScope.launch(Dispatchers.Default) { processImagesToSelection(picked, aiViewModel, selectedImages, localeState) }
        }
    }
    // Drawn after the column, so it sits above the whole screen; a tap anywhere on it closes it.
    fullScreenImage?.let { image ->
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black).clickable { fullScreenImage = null },
            contentAlignment = Alignment.Center
        ) {
            Image(image, contentDescription = "Full screen image", contentScale = ContentScale.Fit, modifier = Modifier.fillMaxSize())
        }
    }
}
