/*
 * Builds the dialog for opening a support ticket. It shows a title editor and then either one
 * create button or, when any ticket is still REPLIED or UNREPLIED, a cancel-all button beside a
 * greyed create card. The caller owns the title text and does the real create and cancel work:
 * edits go out through onTitleChange, and the dialog calls onCreate or onCancelAll. Each action
 * runs through a guard lambda that sets an in-flight flag, launches the callback on a
 * composition-bound scope and clears the flag in finally. TitleInputField sends its keyboard Send
 * action into the same create guard, so Enter and the button share one flag.
 */
package com.ixnebex.huozhongvpn.ui.Ticket.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.Ticket
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import kotlinx.coroutines.launch

/**
 * The tickets list decides both the layout and which action is allowed. title is only the heading
 * text, while titleState is the text that gets submitted. For example, isBusy false and one ticket
 * with replyStatus UNREPLIED give canCancel true and canCreate false, so the two-button row is
 * shown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateTicketDialog(
    title: String,
    titleState: TextFieldValue,
    onTitleChange: (TextFieldValue) -> Unit,
    onDismiss: () -> Unit,
    onCreate: () -> Unit,
    isDark: Boolean,
    scale: Float,
    currentLocale: String,
    tickets: List<Ticket> = emptyList(),
    onCancelAll: () -> Unit = {},
    isBusy: Boolean = false
) {
    // 主题色
    val buttonGradientNormal = Brush.horizontalGradient(
        colors = listOf(Color(0xFFFF6F00), Color(0xFFFF8C00))
    )
    // This darker pair is used while the create button is hovered, and the normal pair above is
    // used otherwise.
    val buttonGradientHovered = Brush.horizontalGradient(
        colors = listOf(Color(0xFFF55701), Color(0xFFFF6F00))
    )

    // 按钮悬停效果
    val interactionSource = remember { MutableInteractionSource() }
    // Both hover flags read the one interactionSource, which is attached only to the single create
    // button.
    val isCreateHovered by interactionSource.collectIsHoveredAsState()
    // On touch screens no hover events arrive, so this flag and isCreateHovered stay false and
    // only the normal or grey brush is used.
    val isCancelHovered by interactionSource.collectIsHoveredAsState()

    // 提交状态
    val isSubmitting = remember { mutableStateOf(false) }
    // This flag is kept apart from isSubmitting and dims and disables only the cancel card.
    val isCanceling = remember { mutableStateOf(false) }

    // The scope is tied to this dialog's composition, so coroutines launched from it are cancelled
    // when the dialog leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    // 判断是否有处理中的工单（REPLIED或UNREPLIED状态）
    val processingTickets = remember(tickets) {
        // Only these two statuses count as in progress. A ticket with any other replyStatus never
        // blocks creation and never enables cancel.
        tickets.filter { it.replyStatus == "REPLIED" || it.replyStatus == "UNREPLIED" }
    }
    // Both flags below come from this one boolean, so create and cancel are never enabled at the
    // same time.
    val hasProcessingTickets = processingTickets.isNotEmpty()
    // isBusy disables both actions, whatever the ticket list holds.
    val canCancel = !isBusy && hasProcessingTickets
    // Creating is allowed only when no ticket is in progress. The layout below follows the same
    // flag.
    val canCreate = !isBusy && !hasProcessingTickets

    // 防抖提交
    val debouncedCreate: () -> Unit = remember(titleState, coroutineScope, onCreate, canCreate) {
        {
            // The guard checks isSubmitting and non-blank text again, because Enter and the button
            // can both call this lambda. The flag is cleared in finally once onCreate returns or
            // throws, so an exception cannot leave the button stuck disabled.
            if (!isSubmitting.value && canCreate && titleState.text.isNotBlank()) {
                // The flag is set before the launch, because the launched body runs after this
                // call returns and a second call in that gap must see the flag and do nothing. The
                // lambda is rebuilt when titleState or canCreate changes, so the blank check uses
                // current values, while isSubmitting is read from state at call time.
                isSubmitting.value = true
                coroutineScope.launch {
                    try {
                        // onCreate is a plain function, so the flag covers only its own run, and
                        // any work it hands to another coroutine is not tracked here.
                        onCreate()
                    } finally {
                        // Once this flag clears, the create button is enabled again after a
                        // finished or failed create, as long as canCreate still holds.
                        isSubmitting.value = false
                    }
                }
            }
        }
    }

    // 防抖取消
    val cancelAllActive: () -> Unit = remember(hasProcessingTickets, coroutineScope, onCancelAll) {
        {
            // The same guard pattern as create. isCanceling blocks a second call until onCancelAll
            // returns or throws.
            if (!isCanceling.value && hasProcessingTickets) {
                // As with isSubmitting, the flag is set before the launch, so a second tap before
                // the coroutine starts is refused.
                isCanceling.value = true
                coroutineScope.launch {
                    try {
                        // Afterwards the tickets passed back in decide the layout: once no ticket
                        // is REPLIED or UNREPLIED, the single create button replaces this row.
                        onCancelAll()
                    } finally {
                        // This runs even if the cancel threw, and the card is enabled again only
                        // while tickets still show one in progress.
                        isCanceling.value = false
                    }
                }
            }
        }
    }

    // The submitting grey takes priority over hover. This brush is used only by the single create
    // button.
    val buttonBackground = if (isSubmitting.value) {
        // 提交中：灰色渐变
        Brush.horizontalGradient(
            colors = listOf(Color(0xFFCCCCCC), Color(0xFFAAAAAA))
        )
    } else if (isCreateHovered || isCancelHovered) {
        buttonGradientHovered
    } else {
        buttonGradientNormal
    }

    // Tapping outside the dialog or pressing back does nothing. Only the ✕ text calls onDismiss.
    BasicAlertDialog(
        onDismissRequest = { /* 禁止点击弹窗外部关闭 */ }
    ) {
        // The body holds a header row, the title editor and the button area. Its padding is 20.dp
        // by 24.dp times scale, while the corner radius and the 8.dp spacers do not scale.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = if (isDark) Color(0xFF272E2A) else Color(0xFFF3F5F5),
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 20.dp * scale, vertical = 24.dp * scale),
            verticalArrangement = Arrangement.Top
        ) {
            // 标题栏：标题 + 关闭
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the heading all remaining width and pushes the close mark to
                // the end. Its 18.sp size ignores scale.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = if (isDark) Color.White else Color(0xFF272E2A),
                    fontFamily = getFontForLocale(currentLocale)
                )
                // The close control has no busy check, so it calls onDismiss even while a submit
                // or cancel is running.
                Text(
                    text = "✕",
                    modifier = Modifier.clickable(onClick = onDismiss),
                    fontSize = 18.sp,
                    color = if (isDark) Color(0xFF98A193) else Color(0xFF5A5A5A)
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            // Enter is routed through the same guarded create as the button, so both paths share
            // one in-flight flag.
            TitleInputField(
                titleState = titleState,
                onTitleChange = onTitleChange,
                onEnter = debouncedCreate,
                isDark = isDark,
                scale = scale,
                currentLocale = currentLocale,
                readOnly = isBusy // 忙碌时禁止编辑标题
            )

            Spacer(modifier = Modifier.height(8.dp))

            // 根据是否有处理中的工单显示不同的按钮布局
            if (hasProcessingTickets) {
                // 有处理中的工单：显示横排两个按钮（取消 + 提交）
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // 取消按钮
                    Card(
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                        elevation = CardDefaults.cardElevation(0.dp),
                        enabled = canCancel && !isCanceling.value,
                        onClick = { cancelAllActive() }
                    ) {
                        // At 0.6 alpha while a cancel is running, the button looks dimmed in
                        // addition to being disabled.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    color = (if (isDark) Color(0xFF3A4A5A) else Color(0xFFE8ECF0))
                                        .copy(alpha = if (isCanceling.value) 0.6f else 1f),
                                    shape = RoundedCornerShape(12.dp)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // The label keeps the same muted colour whether the card is enabled or
                            // not, and only the background alpha changes while cancelling.
                            Text(
                                text = Strings.cancelTicket(currentLocale),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                                color = if (isDark) Color(0xFF98A193) else Color(0xFF5A5A5A),
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        }
                    }

                    // 提交按钮（禁用）
                    Card(
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                    ) {
                        // This card has no onClick or enabled flag, so it cannot be clicked. Its
                        // muted fill and text only show that creation is blocked while tickets are
                        // in progress.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    color = if (isDark) Color(0xFF2A3A4A) else Color(0xFFD5DAE0),
                                    shape = RoundedCornerShape(12.dp)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = Strings.createTicket(currentLocale),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                                color = if (isDark) Color(0xFF6E787E) else Color(0xFF9EA8AE),
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        }
                    }
                }
            } else {
                // 无处理中的工单：显示单个提交按钮
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                    elevation = CardDefaults.cardElevation(0.dp),
                    enabled = canCreate && !isSubmitting.value,
                    onClick = { debouncedCreate() },
                    interactionSource = interactionSource
                ) {
                    // The fill comes from buttonBackground, so the grey submitting gradient and
                    // the hover gradient appear here.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                brush = buttonBackground,
                                shape = RoundedCornerShape(12.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The label is drawn in full contrast, unlike the muted text of the
                        // blocked create card in the two-button row.
                        Text(
                            text = Strings.createTicket(currentLocale),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            color = if (isDark) Color.White else Color(0xFF272E2A),
                            fontFamily = getFontForLocale(currentLocale)
                        )
                    }
                }
            }
        }
    }
}

/**
 * This is the multi-line title editor. readOnly turns off editing, tap-to-focus and Send together.
 */
@Composable
internal fun TitleInputField(
    titleState: TextFieldValue,
    onTitleChange: (TextFieldValue) -> Unit,
    onEnter: () -> Unit,
    isDark: Boolean,
    scale: Float,
    currentLocale: String,
    readOnly: Boolean = false
) {
    // The requester is attached to the text field below, so a tap anywhere in the padded box, not
    // only on the text line, moves focus into the field.
    val focusRequester = remember { FocusRequester() }
    
    // The height scales with scale: 1.5 gives 150.dp, and the padding becomes 15.dp.
    Box(
        Modifier
            .fillMaxWidth()
            .height((100 * scale).dp)
            .background(
                if (isDark) Color(0xFF2A2A2A) else Color(0xFFF5F5F5),
                RoundedCornerShape(12.dp)
            )
            .clickable(
                indication = null, // 禁用点击效果（无波纹/阴影）
                interactionSource = remember { MutableInteractionSource() },
                onClick = { if (!readOnly) focusRequester.requestFocus() }
            )
            .padding((10 * scale).dp)
    ) {
        Column {
            // Edits flow out through onTitleChange and come back as titleState, so the field shows
            // only the text the caller passes back. The counter below shows the raw length,
            // whitespace included, for example "7/20" for seven characters.
            BasicTextField(
                modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                value = titleState,
                // 只读时忽略输入
                onValueChange = if (readOnly) { _ -> } else onTitleChange,
                enabled = !readOnly,
                textStyle = TextStyle(
                    color = if (isDark) Color.White else Color.Black,
                    fontSize = 16.sp * scale,
                    fontWeight = FontWeight.Normal,
                    fontFamily = getFontForLocale(currentLocale)
                ),
                keyboardOptions = KeyboardOptions.Default.copy(
                    imeAction = ImeAction.Send,
                    keyboardType = KeyboardType.Text
                ),
                keyboardActions = KeyboardActions(onSend = { if (titleState.text.isNotBlank() && !readOnly) onEnter() }),
                singleLine = false,
                cursorBrush = SolidColor(Color(0xFFFF6F00)), // 橙色光标
                decorationBox = { innerTextField ->
                    if (titleState.text.isEmpty()) {
                        // The placeholder shows only for empty text. Whitespace-only text hides
                        // it, yet create stays blocked because that text is blank.
                        Text(
                            text = Strings.enterYourTitle(currentLocale),
                            style = TextStyle(
                                color = Color(0xFF9BA8BA),
                                fontSize = 16.sp * scale,
                                fontWeight = FontWeight.Normal,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        )
                    }
                    innerTextField()
                }
            )

            // The Column sits inside a fixed-height Box, so this weighted spacer pushes the
            // counter to the bottom edge.
            Spacer(modifier = Modifier.weight(1f))

            // 右下角字数统计
            Text(
                text = "${titleState.text.length}/20",
                modifier = Modifier.align(Alignment.End),
                color = if (isDark) Color(0xFF999999) else Color.Gray,
                fontSize = 12.sp * scale,
                fontFamily = getFontForLocale(currentLocale)
            )
        }
    }
}
