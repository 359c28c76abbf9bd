/*
 * Shows the ticket list: a Scaffold whose body hands the view model's collected state to
 * MainContent, plus a floating add button that opens a create-ticket dialog. The dialog can also
 * open once on entry when openFileDialog is true, and a saveable flag prevents it from reopening.
 * Creating a ticket waits for the view model, closes and clears the dialog, then navigates to that
 * ticket's chat panel in place of the chat list. Deleting, cancelling all active tickets and
 * retrying a failed load are passed to the view model.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.MainContent
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.add
import io.github.aakira.napier.Napier
import kotlinx.coroutines.launch
import com.ixnebex.huozhongvpn.ui.scaledDp
import com.ixnebex.huozhongvpn.ui.sizeScaled
import com.ixnebex.huozhongvpn.ui.squareScaled
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.currentKoinScope

@Composable
fun TicketListScreen(
    navController: NavController,
    isDarkTheme: Boolean,
    ticketListViewModel: TicketListViewModel,
    openFileDialog: Boolean = false
) {
    // LocaleManager is looked up in the current Koin scope and remembered with the scope as its
    // key, so the lookup repeats only when the scope changes.
    val scope = currentKoinScope()
    val localeManager = remember(scope) {
        scope.get<LocaleManager>()
    }
    val currentLocale by localeManager.currentLocale.collectAsState()
    val scaleFactor = LocalScaleFactor.current
    // Coroutines launched here for cancelling and creating tickets are tied to this composition
    // and are cancelled when the screen leaves it.
    val coroutineScope = rememberCoroutineScope()
    // This can be null when no software keyboard controller is available, which is why hide() is
    // called with ?. below.
    val keyboardController = LocalSoftwareKeyboardController.current

    // 状态管理
    var showDialog by rememberSaveable { mutableStateOf(false) }
    // Saved across recreation so the start dialog is not shown again after a rotation while
    // openFileDialog is still true.
    var hasProcessedStartDialog by rememberSaveable { mutableStateOf(false) }

    // ViewModel状态
    val selectedFilter by ticketListViewModel.selectedFilter.collectAsState()
    val currentPage by ticketListViewModel.currentPage.collectAsState()
    val totalPages by ticketListViewModel.totalPages.collectAsState()
    val ticketList by ticketListViewModel.ticketList.collectAsState()
    val allTickets by ticketListViewModel.allTickets.collectAsState()
    val isLoading by ticketListViewModel.isLoading.collectAsState()
    val hasLoadingError by ticketListViewModel.hasLoadingError.collectAsState()
    // Unlike the values above, this is read by delegation rather than collectAsState, so the view
    // model property must already be a readable state holder.
    val isRefreshing by ticketListViewModel.isRefreshing

    // 进入页面时按需显示弹窗（只处理一次）
    LaunchedEffect(openFileDialog) {
        // The effect reruns only when openFileDialog changes. If it is true on first entry, the
        // dialog opens and the flag is set, so a later rerun or restored state with true does
        // nothing.
        if (openFileDialog && !hasProcessedStartDialog) {
            showDialog = true
            hasProcessedStartDialog = true

        }
    }
    Scaffold(
        floatingActionButton = {
            FloatingActionButton(
                onClick = { showDialog = true },
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = scaledDp(10f, scaleFactor),
                        bottom = scaledDp(10f, scaleFactor)
                    )
                    .sizeScaled(60, scaleFactor),
                shape = RoundedCornerShape(15.dp),
                containerColor = Color(0xFFFF6F00)
            ) {
                val addIcon = painterResource(Res.drawable.add)
                Icon(
                    painter = addIcon,
                    contentDescription = null,
                    modifier = Modifier.squareScaled(30, scaleFactor),
                    tint = if(isDarkTheme){ Color(0xFF24201B) }else{ Color.White }
                )
            }
        }
    ) { innerPadding ->
        MainContent(
            navController = navController,
            dark = isDarkTheme,
            ticketListViewModel = ticketListViewModel,
            scale = scaleFactor,
            currentLocale = currentLocale,
            selectedFilter = selectedFilter,
            page = currentPage,
            pageSize = totalPages,
            filteredTickets = ticketList,
            allTickets = allTickets,
            loading = isLoading,
            refreshing = isRefreshing,
            onDeleteClick = { ticket ->
                coroutineScope.launch {
                    // The result of the cancel call is not used here; any list update has to come
                    // from the view model's flows.
                    ticketListViewModel.cancelTicket(ticket.ticketId)
                }
            }
        )
    }
    // 弹窗
    if (showDialog) {
        // This uses remember inside the showDialog branch, so the title is discarded whenever the
        // dialog closes and starts empty on the next open. It is not saved across recreation the
        // way showDialog is.
        var titleState by remember { mutableStateOf(TextFieldValue("")) }
        CreateTicketDialog(
            title = titleState.text,
            titleState = titleState,
            onTitleChange = { newTitleState: TextFieldValue ->
                // 限制输入字符最大长度为20
                if (newTitleState.text.length <= 20) {
                    // An edit is accepted only if the whole text stays at 20 characters or fewer.
                    // A 21-character paste is rejected entirely and the previous value is kept,
                    // rather than being cut to 20.
                    titleState = newTitleState
                }
            },
            onDismiss = {
                showDialog = false
            },
            onCreate = {
                if (!titleState.text.isBlank()) {
                    // A title that is empty or only whitespace does nothing, and the dialog stays
                    // open.
                    coroutineScope.launch {
                        // The dialog closes only after createTicket returns. If it returns null,
                        // the dialog still closes and the title still clears, but no navigation
                        // happens.
                        val ticketResponse = ticketListViewModel.createTicket(titleState.text)
                        showDialog = false
                        titleState = TextFieldValue("")
                        keyboardController?.hide()
                        // 确认回调，导航到聊天面板
                        ticketResponse?.let {
                            // The route embeds the new id, so ticketId 42 gives "chatPanel/42".
                            // Popping chatBoxList inclusively means that going back skips the
                            // list.
                            navController.navigate("chatPanel/${it.ticketId}") {
                                // 清空到聊天列表，包括聊天列表本身
                                popUpTo("chatBoxList") { inclusive = true }
                                // 确保只有一个聊天室实例
                                launchSingleTop = true
                            }
                        }
                    }
                }
            },
            tickets = allTickets,
            onRefresh = {
                ticketListViewModel.cancelAllActiveTicketsAsync { success ->
                    if (success) {
                        // The outcome of cancelling all active tickets is only logged, and nothing
                        // on this screen changes based on it.
                        Napier.i("Successfully cancelled all active tickets")
                    } else {
                        Napier.w("Some tickets may not have been cancelled successfully")
                    }
                }
            },
            isLoading = isLoading,
            hasError = hasLoadingError,
            onRetry = {
                ticketListViewModel.retryLoadTickets()
            },
            isDark = isDarkTheme,
            scale = scaleFactor,
            currentLocale = currentLocale
        )
    }
}
