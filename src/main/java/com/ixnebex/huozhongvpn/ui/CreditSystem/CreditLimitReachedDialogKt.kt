/*
 * Shows a modal dialog telling the user that their credit limit has been reached. All text comes
 * from Strings for the locale held by LocaleManager, and every size is multiplied by
 * LocalScaleFactor. It also reads the ticket list from TicketListViewModel and picks the first
 * ticket whose replyStatus is one of four values. The first button closes the dialog, then opens
 * that ticket's chat panel or, when no ticket matches, the chat box list. The showDialog flag
 * never hides or shows anything; it only chooses between two colour sets, so the caller decides
 * visibility and must stop composing this when onDismissRequest fires.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.credit_limit_reached
import com.ixnebex.huozhongvpn.ui.LocalScaleFactor
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

/**
 * Keeps no state of its own. The locale and tickets come from Koin-injected objects, and dismissal
 * and navigation go through the caller's callback and NavController.
 */
@Composable
fun CreditLimitReachedDialog(
    onDismissRequest: () -> Unit,
    showDialog: Boolean,
    navController: NavController
) {
    // 获取本地化管理器
    val localeManager = koinInject<LocaleManager>()

    // 使用 collectAsState 来订阅语言变化
    val currentLocale by localeManager.currentLocale.collectAsState()

    // 使用 ResponsiveProvider 的缩放因子
    val scaleFactor = LocalScaleFactor.current

    // Get the TicketListViewModel
    val ticketViewModel: TicketListViewModel = koinInject()
    // Subscribing through collectAsState makes the dialog recompose whenever the ticket flow
    // emits, which also refreshes the ticket chosen below.
    val allTickets by ticketViewModel.allTickets.collectAsState()
    // Keyed on allTickets, so the search only reruns when a new list arrives. firstOrNull keeps
    // list order: if the list is [a ticket with some other status, a REPLIED ticket, an UNREPLIED
    // ticket], the REPLIED one is chosen. An empty list, or one with no matching status, yields
    // null.
    val unreadTicket = remember(allTickets) {
        allTickets.firstOrNull {
            // The matching is exact, case-sensitive string equality, so any other spelling of a
            // status does not match.
            it.replyStatus == "UNREPLIED" ||
                    it.replyStatus == "REPLIED" ||
                    it.replyStatus == "AI_UNREPLIED" ||
                    it.replyStatus == "AI_REPLIED"
        }
    }

    // Pressing back or tapping outside both call onDismissRequest. The dialog only closes if the
    // caller then stops composing it.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true, // 允许返回键关闭
            dismissOnClickOutside = true
        )
    ) {


        // padding comes before background in the chain, so the 10.dp margin stays outside the
        // coloured area and only the inner box is filled.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight() // 高度自适应内容
                .padding(10.dp)
                .background(if (showDialog) {
                    // Chosen when showDialog is true. The same flag picks colours again for the
                    // title, body spans and both buttons, so all of these branches must be kept in
                    // step when the palette changes.
                    Color(0xFF2E2723)
                } else {
                    Color.White
                }),
            contentAlignment = Alignment.TopStart
        ) {
            // 使用 Column 并开启垂直滚动
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp * scaleFactor)
                    .verticalScroll(rememberScrollState()), // 启用垂直滚动
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 顶部图片
                Image(
                    painter = painterResource(Res.drawable.credit_limit_reached),
                    contentDescription = "Redeem Credit Items Success Animation",
                    modifier = Modifier
                        .size(200.dp * scaleFactor)
                        .align(Alignment.CenterHorizontally)
                )

                // Every gap is a base dp value times the scale factor; for example, with
                // scaleFactor 1.5 this spacer is 12.dp tall.
                Spacer(modifier = Modifier.height(8.dp * scaleFactor)) // 间距

                // 标题文本
                Text(
                    text = Strings.creditLimitReachedTitle(currentLocale),
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = if (showDialog) {
                            Color.White
                        } else {
                            Color(0xFF1A1A1A)
                        },
                        fontSize = 22.sp * scaleFactor, // 用 .sp
                        fontWeight = FontWeight.Bold,
                        fontFamily = currentLocale.getFontForLocale(),
                        textAlign = TextAlign.Center
                    )
                )

                Spacer(modifier = Modifier.height(16.dp * scaleFactor)) // 间距

                // 内容文本
                Text(
                    text = buildAnnotatedString {
                        // The body is one Text built from three spans. The first and third follow
                        // the showDialog palette with Normal weight, while the middle span has a
                        // fixed colour and Medium weight in both palettes.
                        withStyle(
                            SpanStyle(
                                color = if (showDialog) {
                                    Color(0xFFAEAEAE)
                                } else {
                                    Color(0xFF868686)
                                }, fontSize = 16.sp * scaleFactor,
                                fontWeight = FontWeight.Normal,
                                fontFamily = currentLocale.getFontForLocale()
                            )
                        ) {
                            // Every span sets the locale's font itself, because each SpanStyle
                            // replaces the text style for its own range.
                            append(Strings.creditLimitReachedContent1(currentLocale))
                        }
                        withStyle(
                            SpanStyle(
                                color = Color(0xFFED1D02),
                                fontSize = 16.sp * scaleFactor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = currentLocale.getFontForLocale()
                            )
                        ) {
                            // Only this middle string gets the highlight style. Moving words
                            // between the three locale strings changes which words are emphasised.
                            append(Strings.creditLimitReachedContent2(currentLocale))
                        }
                        withStyle(
                            SpanStyle(
                                color = if (showDialog) {
                                    Color(0xFFAEAEAE)
                                } else {
                                    Color(0xFF868686)
                                }, fontSize = 16.sp * scaleFactor,
                                fontWeight = FontWeight.Normal,
                                fontFamily = currentLocale.getFontForLocale()
                            )
                        ) {
                            append(Strings.creditLimitReachedContent3(currentLocale))
                        }
                    },
                    textAlign = TextAlign.Center
                )


                Spacer(modifier = Modifier.height(24.dp * scaleFactor)) // 间距

                // 按钮1: 创建工单
                Button(
                    onClick = {
                        onDismissRequest() // 关闭 Dialog
                        // 有对应工单时进入其聊天面板，否则导航到 ChatBoxList 并传递参数
                        if (unreadTicket != null) {
                            // onDismissRequest runs before navigate inside the same click. The
                            // route is built as "chatPanel/" plus the ticket id; for example,
                            // ticket id 42 gives "chatPanel/42". With no matching ticket, the
                            // fixed "chatBoxList?showDialog=true" route is used instead.
                            navController.navigate("chatPanel/${unreadTicket.ticketId}")
                        } else {
                            // Fallback
                            navController.navigate("chatBoxList?showDialog=true")
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(45.dp * scaleFactor),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFFF6F00) // 按钮背景色
                    )
                ) {
                    // This button's background is the same in both palettes, and only the label
                    // colour follows showDialog.
                    Text(
                        text = Strings.creditLimitReachedCreateTicketButton(currentLocale),
                        style = TextStyle(
                            color = if (showDialog) {
                                Color(0xFF24201B)
                            } else {
                                Color.White
                            },// 按钮文字颜色
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = currentLocale.getFontForLocale(),
                            textAlign = TextAlign.Center
                        )
                    )
                }
                // Separates the two buttons; at scaleFactor 1.0 it is 10.dp.
                Spacer(modifier = Modifier.height(10.dp * scaleFactor))
                // 按钮2: 关闭
                Button(
                    onClick = onDismissRequest, // 关闭 Dialog
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(45.dp * scaleFactor),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(if (showDialog) 0xFF3F342E else 0xFFEBEBEB) // 按钮背景色
                    )
                ) {
                    // The second button only dismisses and never navigates. Its background and
                    // label colours both switch with showDialog, unlike the first button.
                    Text(
                        text = Strings.cancelCreditPlanSuccessButton(currentLocale),
                        style = TextStyle(
                            color = Color(if (showDialog) 0xFFAEAEAE else 0xFF868686), // 按钮文字颜色
                            fontSize = 18.sp * scaleFactor,
                            fontWeight = FontWeight.Medium,
                            fontFamily = currentLocale.getFontForLocale(),
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
    }
}
