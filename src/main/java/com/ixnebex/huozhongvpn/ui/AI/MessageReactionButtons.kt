/*
 * Renders a row of reaction icons under a message. Like and dislike toggles are always shown;
 * share and more buttons appear only when their callbacks are given. The row keeps its own copy of
 * the reaction so a tap redraws at once, then hands the new value to the suspend callback on a
 * coroutine. A later change to the incoming reaction overwrites that copy. The private button
 * draws each icon, shares one interaction source between its click handler and a press-driven
 * shrink animation, and sizes its padding and icon by the same scale factor as the row spacing.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.aiDislike
import huozhongvpn.composeapp.generated.resources.aiDislikeFilled
import huozhongvpn.composeapp.generated.resources.aiLike
import huozhongvpn.composeapp.generated.resources.aiLikeFilled
import huozhongvpn.composeapp.generated.resources.reactShare
import huozhongvpn.composeapp.generated.resources.reactTripleDot
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * Like/Dislike 按钮（视觉优化：无背景框，图标悬浮，带微缩动效）
 */
@Composable
fun MessageReactionButtons(
    messageId: Int,
    userReaction: String,
    visible: Boolean,
    scale: Float,
    modifier: Modifier = Modifier,
    onShare: (() -> Unit)? = null,
    onMore: (() -> Unit)? = null,
    onReactionUpdate: suspend (messageId: Int, reaction: String) -> Unit
) {
    // Tied to this composable's lifetime, so reaction updates launched from clicks are cancelled
    // when the row leaves composition.
    val scope = rememberCoroutineScope()
    
    // Keyed on messageId, so reusing this row for another message starts from that message's
    // reaction instead of keeping the previous local choice.
    var localReaction by remember(messageId) { mutableStateOf(userReaction) }

    // 当外部数据发生变化时同步本地状态
    LaunchedEffect(userReaction) {
        // Runs only when userReaction changes value. If the parent echoes back the value already
        // set locally, nothing happens, and a differing value replaces the local choice.
        localReaction = userReaction
    }
    
    // Each toggle flips between its own value and NONE. Tapping like while DISLIKE gives LIKE, and
    // tapping it again gives NONE, so at most one of the two is selected. Gaps scale too, for
    // example 15dp at scale 1.5.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp * scale),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 点赞
        ReactionButton(
            selected = localReaction == "LIKE",
            visible = visible,
            scale = scale,
            icon = if (localReaction == "LIKE") Res.drawable.aiLikeFilled else Res.drawable.aiLike,
            contentDescription = "Like",
            onClick = {
                // 如果当前是喜欢状态，点击则取消；否则设为喜欢
                val newReaction = if (localReaction == "LIKE") "NONE" else "LIKE"
                localReaction = newReaction // 立即更新 UI 字段
                scope.launch { onReactionUpdate(messageId, newReaction) }
            }
        )
        
        // 点踩
        ReactionButton(
            selected = localReaction == "DISLIKE",
            visible = visible,
            scale = scale,
            icon = if (localReaction == "DISLIKE") Res.drawable.aiDislikeFilled else Res.drawable.aiDislike,
            contentDescription = "Dislike",
            onClick = {
                val newReaction = if (localReaction == "DISLIKE") "NONE" else "DISLIKE"
                localReaction = newReaction // 立即更新 UI 字段
                scope.launch { onReactionUpdate(messageId, newReaction) }
            }
        )
        
        // 分享
        if (onShare != null) {
            // Share and more pass selected as false, so their tint depends only on visible.
            ReactionButton(
                selected = false,
                visible = visible,
                scale = scale,
                icon = Res.drawable.reactShare,
                contentDescription = "Share",
                onClick = onShare
            )
        }
        
        // 更多
        if (onMore != null) {
            // Smaller than the 20dp default: at scale 1.5 it draws at 27dp instead of 30dp.
            ReactionButton(
                selected = false,
                visible = visible,
                scale = scale,
                icon = Res.drawable.reactTripleDot,
                contentDescription = "More",
                iconSize = 18.dp,
                onClick = onMore
            )
        }
    }
}

/**
 * 无框悬浮按钮组件，增加交互动画
 */
@Composable
private fun ReactionButton(
    selected: Boolean,
    visible: Boolean,
    scale: Float,
    icon: DrawableResource,
    contentDescription: String,
    iconSize: Dp = 20.dp,
    onClick: () -> Unit
) {
    // Remembered so the pressed state survives recomposition. Passing the same source to clickable
    // below is what makes isPressed follow touches.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    
    // 点击微缩动效：按下时缩小到 0.8，抬起时回弹到 1.0
    val animScale by animateFloatAsState(
        targetValue = if (isPressed) 0.8f else 1f
    )

    // The clickable sits outside the padding, so the scaled padding enlarges the touch target (6dp
    // becomes 9dp at scale 1.5). The press scale applies to everything after it, so the target
    // shrinks with the icon while held.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .scale(animScale)
            .clickable(
                interactionSource = interactionSource,
                indication = null, // 关闭默认水波纹
                onClick = onClick
            )
            .padding(6.dp.times(scale)), // 增加点击热区
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = contentDescription,
            modifier = Modifier.size(iconSize * scale),
            tint = if (visible) {
                // While visible, selected toggles are white and every other icon uses this grey.
                if (selected) Color.White else Color(0xFFC5C5C5)
            } else {
                // The buttons are still drawn and clickable when not visible. The flag only
                // switches every icon to this single tint, whatever its selection.
                Color(0xFF868686)
            }
        )
    }
}
