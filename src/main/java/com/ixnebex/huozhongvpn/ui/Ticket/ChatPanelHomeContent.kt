/*
 * Builds the row content for a lazy chat list in the ticket chat panel. The returned lambda takes
 * an item index and draws user messages as user bubbles. For every other sender it parses the
 * message text for a tool call and picks the matching bubble. Node-connection calls combine the
 * node list, user role, latency map and ping flag to choose up to three nodes, and node clicks go
 * to handlers built from the home view model and coroutine scope. Navigation and human-agent calls
 * act through the chat view model with the current chat id. Most inputs are State holders read
 * inside the lambda, so each row recomposes when the values it reads change.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.ixnebex.huozhongvpn.Network.AllNodes
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ui.AI.MessageReactionButtons
import com.ixnebex.huozhongvpn.ui.AI.NavigateToPageBubble
import com.ixnebex.huozhongvpn.ui.AI.NodeConnectionBubble
import com.ixnebex.huozhongvpn.ui.AI.ParsedToolCall
import com.ixnebex.huozhongvpn.ui.AI.ToolCallParser
import com.ixnebex.huozhongvpn.ui.AI.filterNodesByUserRole
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The result is a composable lambda with a LazyItemScope receiver that takes an index. The index
 * selects from items, while messages is the full list used to find the neighbouring messages for
 * grouping.
 */
@Composable
internal fun ChatPanelHomeContent(
    items: List<ChatPanelMessage>,
    isDarkTheme: Boolean,
    scale: Float,
    chatPanelViewModel: ChatPanelViewModel,
    keyboardController: SoftwareKeyboardController?,
    messages: State<List<ChatPanelMessage>>,
    currentLocale: State<String>,
    fullScreenBitmap: MutableState<ImageBitmap?>,
    currentChatId: State<Int?>,
    navController: NavController,
    isLoggedIn: Boolean,
    selectedNodeId: State<Long?>,
    connectionState: State<ConnectionState>,
    coroutineScope: CoroutineScope,
    homeViewModel: HomeViewModel,
    latencyResults: State<Map<String, Long>>,
    isPingingNodes: State<Boolean>,
    allNodes: State<List<AllNodes>>,
    userRole: State<String?>,
    hasProbeAttempted: State<Boolean>,
    isLoading: State<Boolean>,
    isDisconnecting: State<Boolean>,
) : @Composable LazyItemScope.(Int) -> Unit {
    // The index must lie within items; items[index] throws for anything outside 0 until
    // items.size.
    return { index ->
        val message = items[index]
        // The match is exact and case-sensitive, so any other sender type, including null, goes to
        // the AI branch.
        val isUser = message.senderType == "USER"

        // indexOf uses equality and returns the first match. If the message is not in messages,
        // the result is -1, so nextMessage becomes element 0 and prevMessage becomes null.
        val indexOfMessage = messages.value.indexOf(message)
        val nextMessage = messages.value.getOrNull(indexOfMessage + 1)

        val prevMessage = messages.value.getOrNull(indexOfMessage - 1)

        // A missing neighbour gives null, and null differs from a non-null sender type. For
        // example, the last message in the list always gets isNextMessageDifferent = true.
        val isNextMessageDifferent = nextMessage?.senderType != message.senderType
        val isPrevMessageDifferent = prevMessage?.senderType != message.senderType

        if (isUser) {
            ChatPanelUserMessageBubble(
                message, isDarkTheme, scale,
                currentLocale.value, chatPanelViewModel,
                onImageFullScreen = remember(keyboardController) {
                    { image: ImageBitmap ->
                        keyboardController?.hide()
                        // The keyboard is hidden before the bitmap is set, so the full-screen view
                        // does not open under an open keyboard. The lambda is remembered per
                        // keyboardController, so its identity stays stable across recompositions.
                        fullScreenBitmap.value = image
                    }
                }
            )
        } else {
            // Parsing is cached per ticketMessageId. If messageText or isFunctionCalled changes
            // under the same id, the result is not parsed again while this slot keeps its
            // remembered value.
            val parsedResponse = remember(message.ticketMessageId) {
                ToolCallParser.extractResponse(message.messageText, message.isFunctionCalled)
            }

            // Feedback (skip for HUMAN_AGENT — the bubble has its own)
            if (parsedResponse.toolCall !is ParsedToolCall.RequestHumanAgent) {
                // Each rating is passed to the handler that MessageReactionUpdate builds from the
                // chat view model. The 52 * scale start padding lines the buttons up with the
                // bubble's content.
                MessageReactionButtons(
                    messageId = message.ticketMessageId,
                    userReaction = message.userReaction,
                    visible = isDarkTheme,
                    scale = scale,
                    modifier = Modifier.padding(start = (52 * scale).dp),
                    onReactionUpdate = { msgId, rating -> MessageReactionUpdate(chatPanelViewModel)(msgId, rating) },
                )
            }

            // Spacing between feedback and AI bubble (skip for hidden tool calls)
            if (parsedResponse.toolCall !is ParsedToolCall.Unknown
                && parsedResponse.toolCall !is ParsedToolCall.RequestHumanAgent
            ) {
                // Unknown tool calls get no gap here because their fallback row follows directly.
                // Human-agent calls draw their own spacing below.
                Spacer(modifier = Modifier.height((8 * scale).dp))
            }

            // The null branch covers plain AI text with no tool call. Every branch that draws a
            // tool bubble adds a trailing gap when the parsed response also carries message text.
            // The image-generation and unknown branches do not.
            when (val toolCall = parsedResponse.toolCall) {
                is ParsedToolCall.NodeConnectionDefault -> {
                    val ticketMsgId = message.ticketMessageId
                    val currentLatencyResults = latencyResults.value
                    val currentIsPingingNodes = isPingingNodes.value
                    // The list is recomputed only when the message id, the latency map or the
                    // pinging flag changes. Both maps are compared by equality as remember keys.
                    val regionNodes = remember(ticketMsgId, currentLatencyResults, currentIsPingingNodes) {
                        allNodes.value.filterNodesByUserRole(userRole.value).filter { it.status in statusPriority.keys }
                            .let { nodes ->
                                if (!isPingingNodes.value && latencyResults.value.isNotEmpty()) {
                                    // Available nodes come first, then nodes are ordered by
                                    // latency, and nodes without a result sort last through
                                    // Long.MAX_VALUE. Example: A (available, 80), B (available, no
                                    // result), C (unavailable, 20) and D (available, 40) give D,
                                    // A, B. C falls outside the top three.
                                    nodes.sortedWith(
                                        compareBy<AllNodes> { it.status !in AVAILABLE_NODE_STATUSES }.thenBy {
                                            // Latency keys are looked up with the trimmed IP, so
                                            // the map must be keyed by trimmed addresses.
                                            latencyResults.value[it.ip.trim()] ?: Long.MAX_VALUE
                                        }
                                    ).take(3)
                                } else {
                                    // While pinging, or before any results exist, only
                                    // availability orders the nodes. sortedBy is stable, so nodes
                                    // keep their source order within each group.
                                    nodes.sortedBy { it.status !in AVAILABLE_NODE_STATUSES }.take(3)
                                }
                            }
                    }

                    val currentActiveNodeLatencies = latencyResults.value
                    // This map holds only the chosen nodes that have a result. It is emptied while
                    // pinging, so the bubble shows no stale numbers during a probe.
                    val activeNodeLatencies = remember(currentActiveNodeLatencies, regionNodes, currentIsPingingNodes) {
                        if (!isPingingNodes.value) {
                            regionNodes.mapNotNull { node ->
                                latencyResults.value[node.ip.trim()]?.let {
                                    // The key is the untrimmed node.ip, although the lookup used
                                    // the trimmed form. A consumer must look latencies up by the
                                    // node's raw ip.
                                    node.ip to it
                                }
                            }.toMap()
                        } else emptyMap()
                    }
                    // The key makes Compose create a new bubble whenever the message, the ping
                    // flag or the latency map changes, which discards any state the bubble had
                    // remembered.
                    key(ticketMsgId, isPingingNodes.value, latencyResults.value) {
                        NodeConnectionBubble(
                            nodes = regionNodes,
                            nodeLatencies = activeNodeLatencies,
                            isPingingNodes = isPingingNodes.value,
                            hasProbeAttempted = hasProbeAttempted.value,
                            isdarkTheme = isDarkTheme,
                            scale = scale,
                            currentLocale = currentLocale.value,
                            selectedNodeId = selectedNodeId.value,
                            isLoading = isLoading.value,
                            isDisconnecting = isDisconnecting.value,
                            connectionState = connectionState.value,
                            onNodeClick = remember(isLoggedIn, selectedNodeId, connectionState, coroutineScope, homeViewModel) {
                                // The handler is rebuilt only when one of the remember keys
                                // changes. The State holders passed in are the same objects across
                                // recompositions.
                                NodeSelectionHandler(isLoggedIn, coroutineScope, homeViewModel, selectedNodeId, connectionState)
                            },
                            showRegion = true,
                            isChat = true
                        )
                    }
                    // This gap separates the node bubble from the accompanying text when the
                    // parsed response has text.
                    if (parsedResponse.message != null) {
                        Spacer(modifier = Modifier.height((8 * scale).dp))
                    }
                }

                is ParsedToolCall.NodeConnectionByRegion -> {
                    val ticketMsgId = message.ticketMessageId
                    val externalRegion = toolCall.region
                    val currentLatencyResults = latencyResults.value
                    val currentIsPingingNodes = isPingingNodes.value
                    // The region is part of the key, so the same message id with a different
                    // region recomputes the list.
                    val regionNodes = remember(ticketMsgId, externalRegion, currentLatencyResults, currentIsPingingNodes) {
                        allNodes.value.filterNodesByUserRole(userRole.value).filter {
                            // A node is kept if its status is a key of statusPriority and either
                            // its English or Chinese region name equals the requested region,
                            // ignoring case. The ordering and the top-three cut then match the
                            // default branch.
                            it.status in statusPriority.keys &&
                                    (it.regionNameEn.equals(toolCall.region, true) || it.regionNameCn.equals(toolCall.region, true))
                        }.let { nodes ->
                            if (!isPingingNodes.value && latencyResults.value.isNotEmpty()) {
                                nodes.sortedWith(
                                    compareBy<AllNodes> { it.status !in AVAILABLE_NODE_STATUSES }.thenBy {
                                        latencyResults.value[it.ip.trim()] ?: Long.MAX_VALUE
                                    }
                                ).take(3)
                            } else {
                                nodes.sortedBy { it.status !in AVAILABLE_NODE_STATUSES }.take(3)
                            }
                        }
                    }

                    val currentActiveNodeLatencies = latencyResults.value
                    // This uses the same filtering rule as the default branch: empty while
                    // pinging, otherwise keyed by raw node.ip.
                    val activeNodeLatencies = remember(currentActiveNodeLatencies, regionNodes, currentIsPingingNodes) {
                        if (!isPingingNodes.value) {
                            regionNodes.mapNotNull { node ->
                                latencyResults.value[node.ip.trim()]?.let {
                                    node.ip to it
                                }
                            }.toMap()
                        } else emptyMap()
                    }
                    // This forces a new bubble whenever the region, ping flag or latency map
                    // changes, and resets any state the bubble held.
                    key(ticketMsgId, toolCall.region, isPingingNodes.value, latencyResults.value) {
                        NodeConnectionBubble(
                            nodes = regionNodes,
                            nodeLatencies = activeNodeLatencies,
                            isPingingNodes = isPingingNodes.value,
                            hasProbeAttempted = hasProbeAttempted.value,
                            isdarkTheme = isDarkTheme,
                            scale = scale,
                            currentLocale = currentLocale.value,
                            selectedNodeId = selectedNodeId.value,
                            isLoading = isLoading.value,
                            isDisconnecting = isDisconnecting.value,
                            connectionState = connectionState.value,
                            onNodeClick = remember(isLoggedIn, selectedNodeId, connectionState, coroutineScope, homeViewModel) {
                                // The handler is remembered on the same keys as the default
                                // branch's handler.
                                NodeSelectedHandler(isLoggedIn, coroutineScope, homeViewModel, selectedNodeId, connectionState)
                            },
                            showRegion = true,
                            isChat = true
                        )
                    }
                    if (parsedResponse.message != null) {
                        Spacer(modifier = Modifier.height((8 * scale).dp))
                    }
                }

                is ParsedToolCall.NavigateToPage -> {
                    // The status passed in comes from message.functionStatus, so the bubble
                    // reflects the server-side state of this call. Both callbacks are remembered
                    // per message, chat-id holder and view model.
                    NavigateToPageBubble(
                        toolCall,
                        isDarkTheme,
                        scale,
                        currentLocale.value,
                        message.functionStatus,
                        remember(currentChatId, chatPanelViewModel, message, navController) {
                            // The navigate action gets the message itself, so it can act on this
                            // specific tool call.
                            PageNavigationHandler(navController, currentChatId, chatPanelViewModel, message)
                        },
                        remember(currentChatId, chatPanelViewModel, message) {
                            // The cancel action works on the same message through the view model.
                            CancelFunctionStatus(currentChatId, chatPanelViewModel, message)
                        },
                        true,
                        true,
                        Modifier
                            .wrapContentWidth()
                            .padding(end = (50 * scale).dp)
                    )
                    if (parsedResponse.message != null) {
                        Spacer(modifier = Modifier.height((8 * scale).dp))
                    }
                }

                is ParsedToolCall.ImageGeneration -> {
                    // Image generation is not offered here, so a localized notice replaces any
                    // tool bubble. The amber styling matches the unknown-call fallback.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape((10 * scale).dp))
                            .background(if (isDarkTheme) Color(0xFF2E2723) else Color(0xFFFFF8E1))
                            .border(
                                0.5.dp,
                                if (isDarkTheme) Color(0xFF453A34) else Color(0xFFFFE082),
                                RoundedCornerShape((10 * scale).dp)
                            )
                            .padding(horizontal = (12 * scale).dp, vertical = (8 * scale).dp),
                        horizontalArrangement = Arrangement.spacedBy((8 * scale).dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "⚠",
                            color = Color(0xFFFF6F00),
                            fontSize = (13 * scale).sp
                        )
                        Text(
                            text = Strings.imageGenerationNotSupportedInChat(currentLocale.value),
                            color = if (isDarkTheme) Color(0xFFA5A5A5) else Color(0xFF757575),
                            fontSize = (13 * scale).sp,
                            fontFamily = getFontForLocale(currentLocale.value)
                        )
                    }
                }

                is ParsedToolCall.RequestHumanAgent -> {
                    // Only show Human Agent status when still CALLED (waiting for agent)
                    if (message.functionStatus == "CALLED") {
                        // The waiting indicator appears only while the status is exactly "CALLED".
                        // Any other status, including null, hides it.
                        ChatPanelAIHumanAgentWaiting(isDarkTheme, scale, currentLocale.value)
                        Spacer(modifier = Modifier.height((8 * scale).dp))
                    }
                    // Like/dislike reaction buttons shown above the bubble
                    MessageReactionButtons(
                        messageId = message.ticketMessageId,
                        userReaction = message.userReaction,
                        visible = isDarkTheme,
                        scale = scale,
                        modifier = Modifier.padding(start = (52 * scale).dp),
                        onReactionUpdate = { msgId, rating -> HumanAgentMessageReactionUpdate(chatPanelViewModel)(msgId, rating) },
                    )
                    // This gap separates the reaction buttons from the warning.
                    Spacer(modifier = Modifier.height((8 * scale).dp))
                    // Warning above the bubble
                    ChatPanelAIHumanAgentBubbleWarning(isDarkTheme, scale, currentLocale.value)
                    // This gap separates the warning from the request bubble.
                    Spacer(modifier = Modifier.height((8 * scale).dp))
                    // A tap asks for a human agent; cancel marks the request cancelled.
                    ChatPanelAIHumanAgentBubble(
                        isDark = isDarkTheme,
                        scaleFactor = scale,
                        currentLocale = currentLocale.value,
                        functionStatus = message.functionStatus,
                        onRequestAgent = remember(currentChatId, chatPanelViewModel, message) {
                            // The request action is remembered per chat-id holder, view model and
                            // message, so a new message produces a new action.
                            RequestHumanAgentAction(currentChatId, chatPanelViewModel, message)
                        },
                        onCancel = remember(currentChatId, chatPanelViewModel, message) {
                            // The cancel action is remembered on the same keys as the request
                            // action.
                            CancelHumanAgentRequestAction(currentChatId, chatPanelViewModel, message)
                        }
                    )
                    if (parsedResponse.message != null) {
                        Spacer(modifier = Modifier.height((8 * scale).dp))
                    }
                }

                is ParsedToolCall.Unknown -> {
                    // A tool call the parser did not recognise gets only a localized fallback
                    // notice. The feedback buttons above it are still drawn.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape((10 * scale).dp))
                            .background(if (isDarkTheme) Color(0xFF2E2723) else Color(0xFFFFF8E1))
                            .border(
                                0.5.dp,
                                if (isDarkTheme) Color(0xFF453A34) else Color(0xFFFFE082),
                                RoundedCornerShape((10 * scale).dp)
                            )
                            .padding(horizontal = (12 * scale).dp, vertical = (8 * scale).dp),
                        horizontalArrangement = Arrangement.spacedBy((8 * scale).dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "⚠",
                            color = Color(0xFFFF6F00),
                            fontSize = (13 * scale).sp
                        )
                        Text(
                            text = Strings.unknownToolCallFallback(currentLocale.value),
                            color = if (isDarkTheme) Color(0xFFA5A5A5) else Color(0xFF757575),
                            fontSize = (13 * scale).sp,
                            fontFamily = getFontForLocale(currentLocale.value)
                        )
                    }
                }

                // Without a tool call, the message is drawn as a normal AI bubble. The neighbour
                // flags are passed on so consecutive messages from one sender can be grouped.
                null -> {
                    ChatPanelAIMessageBubble(
                        message = message,
                        isDarkTheme = isDarkTheme,
                        scale = scale,
                        currentLocale = currentLocale.value,
                        chatPanelViewModel = chatPanelViewModel,
                        previousSameSender = isPrevMessageDifferent,
                        nextSameSender = isNextMessageDifferent,
                        onImageClick = remember(keyboardController) {
                            { image: ImageBitmap ->
                                keyboardController?.hide()
                                // As with user images, the keyboard is hidden first, and then the
                                // tapped image is set as the full-screen bitmap.
                                fullScreenBitmap.value = image
                            }
                        }
                    )
                }
            }

        }
    }
}
