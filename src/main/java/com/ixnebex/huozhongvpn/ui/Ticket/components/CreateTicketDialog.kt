/*
 * Draws a rounded card that hosts the ticket dialog content, with a close icon pinned at the
 * bottom center of the surrounding Box. The caller's create and cancel-all callbacks are wrapped
 * in guards that ignore repeat taps while a busy flag is set. Each flag is cleared one second
 * after its callback returns, inside a coroutine. Both flags are passed to dialogContent, and
 * isCreating also disables the close icon. Closing clears a non-blank title before dismissing.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.ixnebex.huozhongvpn.Network.Ticket
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import huozhongvpn.composeapp.generated.resources.Drawables

@Composable
fun CreateTicketDialog(
    isDarkTheme: Boolean,
    scale: Float,
    isLoadingTickets: Boolean,
    title: String,
    onTitleChange: (TextFieldValue) -> Unit,
    onDismiss: () -> Unit,
    shouldShowCancelDialog: Boolean,
    currentLocale: String,
    activeTickets: List<Ticket>,
    hasActiveTickets: Boolean,
    onCancelAllActiveTickets: () -> Unit,
    shouldShowCreateDialog: Boolean,
    titleState: TextFieldValue,
    onCreate: () -> Unit,
    gradient: Brush,
    interactionSource: MutableInteractionSource
) {
    // Remembered across recompositions; stays true from a create tap until 1000 ms after onCreate
    // returns.
    var isCreating by remember { mutableStateOf(false) }
    var isCancellingAll by remember { mutableStateOf(false) }
    // Coroutines launched here are cancelled when this composable leaves composition, so a pending
    // flag reset is dropped along with the remembered flags.
    val scope = rememberCoroutineScope()

    // 短期防抖动（避免频繁触发）
    val debouncedCreate: () -> Unit = {
        if (!isCreating) {
            // Set before launching, so a second tap handled before the coroutine runs already sees
            // true and is ignored.
            isCreating = true
            scope.launch {
                onCreate()
                // Holds the guard for one second after onCreate returns: if onCreate returns at
                // once, a tap at 400 ms is ignored and a tap at 1100 ms is accepted.
                delay(1000)
                isCreating = false
            }
        }
    }
    // 确认废票处理函数（带防重复点击）
    val cancelAllActive: () -> Unit = {
        if (!isCancellingAll) {
            // The same guard as create, but with its own flag, so create and cancel-all do not
            // block each other.
            isCancellingAll = true
            scope.launch {
                onCancelAllActiveTickets()
                delay(1000)
                isCancellingAll = false
            }
        }
    }
    // —— 背景
    val bgColor = if (isDarkTheme) Color(0xFF1E1E1E) else Color.White
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // The 50 dp bottom padding leaves space inside the Box for the close icon aligned below
        // the card.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    bottom = 50.dp
                )
            ,
            shape = RoundedCornerShape(20.dp),
            color = bgColor,
            tonalElevation = 6.dp
        ) {
            // Receives the guarded callbacks instead of the raw ones, plus both flags, so the
            // content can show busy states.
            dialogContent(
              scale=scale,
              isLoadingTickets=isLoadingTickets,
              shouldShowCancelDialog=shouldShowCancelDialog,
              currentLocale = currentLocale,
              isDarkTheme = isDarkTheme,
              hasActiveTickets=hasActiveTickets,
              activeTickets=activeTickets,
              onCancelAllActiveTickets=cancelAllActive,
              shouldShowCreateDialog=shouldShowCreateDialog,
              titleState=titleState,
              onTitleChange=onTitleChange,
              onCreate=debouncedCreate,
              gradient=gradient,
              interactionSource=interactionSource,
              isCancellingAll=isCancellingAll,
              isCreating=isCreating)
        }
        //底部X在屏幕底部居中
        Icon(
            painter = org.jetbrains.compose.resources.painterResource(Drawables.closeIcon.value),
            contentDescription = "Close",
            modifier = coil.intercept.a_2.j(Modifier.align(Alignment.BottomCenter), 40, scale)
                .clickable(enabled = !isCreating && !isLoadingTickets) {
                    // Not clickable while a create is pending or tickets are loading.
                    onCloseClick(title, onTitleChange, onDismiss)
                },
            tint = Color.White
        )
    }
}

/**
 * 处理关闭按钮点击+关闭: 仅在有标题内容时清空并关闭
 * 如果标题为空，则直接关闭（避免无意义操作）
 */
private fun onCloseClick(title: String, onTitleChange: (TextFieldValue) -> Unit, onDismiss: () -> Unit) {
    // 仅在有标题内容时执行操作
    if (title.isNotBlank()) {
        // Runs only for a non-blank title, so an empty or whitespace-only title is left unchanged.
        onTitleChange(TextFieldValue(""))// 清空输入框
    }
    // Runs on every close click, whether or not the title was cleared.
    onDismiss()  // 关闭对话框
}
