/*
 * Draws one row of the lazy chat list: it takes the chat at the given index, shows it through
 * ChatListItem and adds a thin divider below it unless it is the last chat. Shared Compose state
 * links the rows to the screen. deletingChatIdState picks which row shows a loading state, and
 * isNavigatingState stops a second selection while navigation is under way. chatToDeleteState and
 * showDeleteDialogState record a pending delete request and raise the dialog flag.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.AIChat
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.ui.ResponsiveDimensions

class ItemsContent(
    private val items: List<AIChat>,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val aiSessionManager: AISessionManager,
    private val aiViewModel: AIViewModel,
    private val navController: NavController,
    private val responsivePadding: ResponsiveDimensions,
    private val chats: List<AIChat>,
    private val currentLocaleState: State<String>,
    private val deletingChatIdState: MutableState<Int?>,
    private val isNavigatingState: MutableState<Boolean>,
    private val chatToDeleteState: MutableState<AIChat?>,
    private val showDeleteDialogState: MutableState<Boolean>,
) {
    @Composable
    fun Content(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val chat = items[index]
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Reading these values during composition subscribes the row, so it recomposes when
            // the locale or the deleting marker changes.
            val currentLocale: String = currentLocaleState.value
            val deletingChatId: Int? = deletingChatIdState.value
            // Only the row whose id matches the marker shows as loading. With marker 7, chat 7 is
            // loading and chat 8 is not, and a null marker means no row is loading.
            val isDeleting: Boolean =
                deletingChatId != null && deletingChatId == chat.chatId
            val onSelect: () -> Unit = {
                // Ignore repeated taps while a navigation is already in progress
                if (!isNavigatingState.value) {
                    // The old session is cleared before the new chat is selected, so the selection
                    // starts from an empty session.
                    aiSessionManager.clearSession()
                    aiViewModel.selectChat(chat.chatId)
                    // The flag is set before popBackStack, so taps that arrive while this screen
                    // is still leaving are ignored.
                    isNavigatingState.value = true
                    navController.popBackStack()
                }
            }
            // Nothing is deleted here; this only remembers the chat and raises the confirmation
            // dialog flag.
            val onDelete: () -> Unit = {
                chatToDeleteState.value = chat
                showDeleteDialogState.value = true
            }
            ChatListItem(
                chat = chat,
                isDark = isDarkTheme,
                scale = scale,
                currentLocale = currentLocale,
                isLoading = isDeleting,
                onClick = onSelect,
                onDelete = onDelete,
                horizontalPadding = responsivePadding.horizontalPadding,
            )
            // Divider after every chat except the last one
            if (chat != chats.last()) {
                // A one-dp, full-width line whose colour follows the theme.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(
                            if (isDarkTheme) Color(0xFF3C312B) else Color(0xFFE0E0E0)
                        )
                )
            }
        }
    }
}
