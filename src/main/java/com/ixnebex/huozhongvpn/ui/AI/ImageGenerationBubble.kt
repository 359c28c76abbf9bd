/*
 * Renders the AI chat bubble for a generated image. While the message's first image downloads, it
 * shows an animated halftone placeholder with progress text. Once the bytes arrive, it shows the
 * image sized to its aspect ratio, under a lock overlay or an age-restriction overlay. Two
 * LaunchedEffects drive this: the first retries the download every 3 seconds until isImageReady
 * flips; the second waits for that flag and, when images[0] no longer matches the displayed UUID,
 * fetches the new image and crossfades to it. Unlocking calls confirmImageGen only after age is
 * verified, and all per-message state is keyed on chatMessageId.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.Network.ConfirmImageGenResult
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.ui.Dialog.AgeDialog
import com.ixnebex.huozhongvpn.ui.Dialog.BalanceEmptyDialog
import com.ixnebex.huozhongvpn.ui.loadImageBitmapFromByteArray
import com.ixnebex.huozhongvpn.ui.theme.Strings
import com.ixnebex.huozhongvpn.ui.theme.getFontForLocale
import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.age_restricted_icon
import huozhongvpn.composeapp.generated.resources.estimated_time_icon
import huozhongvpn.composeapp.generated.resources.lock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject

// ─── Halftone 占位图（Canvas 绘制）────────────────────────────────
@Composable
private fun HalftoneLoadingPlaceholder(modifier: Modifier = Modifier) {
    // angle runs linearly from 0 to 2π over 2500 ms and repeats, so the bright wave centre makes
    // one full orbit every 2.5 seconds with no easing pause.
    val infiniteTransition = rememberInfiniteTransition(label = "halftone")
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = (2 * Math.PI).toFloat(),
        animationSpec = infiniteRepeatable(tween(2500, easing = LinearEasing)),
        label = "angle"
    )

    Canvas(modifier = modifier) {
        val w = size.width
        val h = size.height
        // All sizes derive from the width: on a 300 px canvas the spacing is about 8.33 px, dot
        // radii range from about 0.75 px to 3.33 px, and the fade reaches 180 px from the centre.
        val dotSpacing = w / 36f
        val dotMinRadius = dotSpacing * 0.09f
        val dotMaxRadius = dotSpacing * 0.4f
        val waveRadius = w * 0.6f
        val bgColor = Color(0xFF5E5E5E)

        drawRect(bgColor)

        // The centre moves on an ellipse whose semi-axes are 30% of the width and height around
        // the canvas middle, so it never leaves the drawing area.
        val cx = w * 0.5f + (w * 0.3f) * kotlin.math.cos(angle)
        val cy = h * 0.5f + (h * 0.3f) * kotlin.math.sin(angle)

        // The +2 together with the inclusive 0..rows and 0..cols loops draws dots past the right
        // and bottom edges, so clipped partial dots fill the border instead of leaving a gap.
        val cols = (w / dotSpacing).toInt() + 2
        val rows = (h / dotSpacing).toInt() + 2

        for (row in 0..rows) {
            for (col in 0..cols) {
                val px = col * dotSpacing
                val py = row * dotSpacing
                val dx = px - cx
                val dy = py - cy
                val dist = kotlin.math.sqrt(dx * dx + dy * dy)
                // 基于与移动中心点距离的线性衰减
                val wave = 1f - dist / waveRadius
                // Clamping keeps dots beyond waveRadius at the minimum size. For example, a dot 90
                // px from the centre on a 300 px canvas gives t = 0.5 and a radius of about 2.04
                // px.
                val t = wave.coerceIn(0f, 1f)
                val radius = dotMinRadius + (dotMaxRadius - dotMinRadius) * t
                drawCircle(
                    color = Color.White,
                    radius = radius,
                    center = Offset(px, py)
                )
            }
        }
    }
}

// ─── 创建图片气泡（生成中，Halftone 占位）───────────────────────
@Composable
fun ImageGenerationBubble(
    isSuccess: Boolean,
    scale: Float,
    currentLocale: String
) {
    // isSuccess only switches the text and icon colour between white and near-black, and every
    // size is multiplied by scale.
    Column(verticalArrangement = Arrangement.spacedBy((8 * scale).dp), horizontalAlignment = Alignment.Start) {
        Text(
            text = Strings.creatingImage(currentLocale),
            color = if (isSuccess) Color.White else Color(0xFF1A1A1A),
            fontSize = 14.sp * scale,
            fontWeight = FontWeight.Normal,
            fontFamily = getFontForLocale(currentLocale)
        )

        // The square 300×scale dp placeholder matches the fallback size the result bubble uses
        // when the aspect ratio is unknown, so the swap does not jump in size.
        HalftoneLoadingPlaceholder(
            modifier = Modifier.size((300 * scale).dp).clip(RoundedCornerShape(14.dp))
        )

        // 预计剩余时间
        Row(horizontalArrangement = Arrangement.spacedBy((6 * scale).dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(Res.drawable.estimated_time_icon),
                contentDescription = null,
                modifier = Modifier.size((14 * scale).dp),
                tint = if (isSuccess) Color.White else Color(0xFF1A1A1A)
            )
            Text(
                text = Strings.estimatedRemainingTime(currentLocale),
                color = if (isSuccess) Color.White else Color(0xFF1A1A1A),
                fontSize = 14.sp * scale,
                fontWeight = FontWeight.Normal,
                fontStyle = if (currentLocale == "en") FontStyle.Italic else FontStyle.Normal,
                fontFamily = getFontForLocale(currentLocale)
            )
        }
    }
}

// ─── 结果气泡 ─────────────────────
// 图片就绪前显示生成中气泡；就绪后用 Crossfade 在当前展示图与新图之间切换
@Composable
fun ImageGenerationResultBubble(
    message: AIChatMessage,
    index: Int,
    aiViewModel: AIViewModel,
    isSuccess: Boolean,
    scale: Float,
    currentLocale: String,
    onImageReady: () -> Unit,
    onNonBlurredDownloadStart: () -> Unit,
    onNonBlurredImageReady: (ImageBitmap, ByteArray) -> Unit,
    onNavigateToSubscription: () -> Unit,
    onNavigateToPosterSystem: () -> Unit,
    onImageFullScreen: (ImageBitmap) -> Unit
) {
    // Age verification is read from and written to this injected storage, so the flag persists
    // beyond this bubble.
    val preferencesStorage: PreferencesStorage = koinInject()
    val scope = rememberCoroutineScope()

    // Every remembered state uses chatMessageId as its key, so a reused composable slot for a
    // different message starts fresh rather than inheriting lock or overlay state.
    var isImageReady by remember(message.chatMessageId) { mutableStateOf(false) }
    // mutableState 追踪当前展示图 UUID，触发 recomposition
    var displayedImageUuid by remember(message.chatMessageId) { mutableStateOf(message.images[0]) }

    // ── functionStatus=CALLED 时视为已解锁 ──
    var isUnlocked by remember(message.chatMessageId) { mutableStateOf(message.functionStatus == "CALLED") }
    // CALLED 状态：首次渲染时即标记非模糊已交换
    var hasNonBlurredSwapped by remember(message.chatMessageId) {
        mutableStateOf(message.functionStatus == "CALLED")
    }
    var isUnlocking by remember(message.chatMessageId) { mutableStateOf(false) }
    var showAgeVerification by remember(message.chatMessageId) { mutableStateOf(false) }
    var showAgeDialog by remember(message.chatMessageId) { mutableStateOf(false) }
    var showBalanceEmpty by remember(message.chatMessageId) { mutableStateOf(false) }
    // This stays null until a bitmap decodes, and layout falls back to a fixed square while it is
    // null.
    var imageAspectRatio by remember(message.chatMessageId) { mutableStateOf<Float?>(null) }

    // ── 阶段1：下载首张图，失败则每 3s 重试；成功后记录宽高比并通知父层 ──
    LaunchedEffect(message.images[0]) {
        // A null download waits 3 seconds and tries again with no retry limit. If the bytes fail
        // to decode, the image is still marked ready but no aspect ratio is recorded.
        while (!isImageReady) {
            // The download and cache call runs on Dispatchers.Default, so the composition thread
            // is never blocked while waiting on the network.
            val imgBytes = withContext(Dispatchers.Default) {
                aiViewModel.downloadAndCacheImage(message.images[0])
            }
            if (imgBytes == null) {
                delay(3000)
                continue
            }
            val blurredBmp = loadImageBitmapFromByteArray(imgBytes)

            blurredBmp?.let { bmp -> imageAspectRatio = bmp.width.toFloat() / bmp.height }
            // Because isImageReady is a key of the second effect, setting it here also restarts
            // that effect.
            isImageReady = true
            onImageReady()
            // ── 年龄验证触发 ──
            if (!isUnlocked) {
                if (!preferencesStorage.isAgeVerified()) {
                    showAgeVerification = true
                }
            }
        }
    }

    // ── 阶段2：images[0] 与当前展示图不同时，拉取新图（失败每 3s 重试）并替换 ──
    LaunchedEffect(message.images[0], isImageReady) {
        if (!isImageReady) return@LaunchedEffect
        val uuid = message.images[0]
        // displayedImageUuid starts as images[0], so on first load this returns at once. A fetch
        // happens only when images[0] changes while the same chatMessageId keeps its state. The
        // first effect also restarts on that change, but exits immediately because isImageReady is
        // already true.
        if (uuid == displayedImageUuid) return@LaunchedEffect
        onNonBlurredDownloadStart()
        var nbBytes: ByteArray? = null
        // This retries every 3 seconds with no limit. If images[0] changes again, the effect is
        // cancelled and restarted with the newer UUID.
        while (nbBytes == null) {
            nbBytes = withContext(Dispatchers.Default) {
                aiViewModel.downloadAndCacheImage(uuid)
            }
            if (nbBytes == null) delay(3000)
        }
        // The displayed UUID is switched before decoding, so the crossfade starts even if decoding
        // fails. The parent is told about the new bitmap only when decoding succeeds.
        displayedImageUuid = uuid
        hasNonBlurredSwapped = true
        val nbBmp = loadImageBitmapFromByteArray(nbBytes)
        nbBmp?.let { bmp ->
            imageAspectRatio = bmp.width.toFloat() / bmp.height
            onNonBlurredImageReady(bmp, nbBytes)
        }
    }

    // Until the first image is ready, the generating bubble is the whole output, and none of the
    // overlays or dialogs below are composed.
    if (!isImageReady) {
        ImageGenerationBubble(isSuccess, scale, currentLocale)
        return
    }

    // With a known ratio, the height is capped at 300×scale dp and the width follows from the
    // ratio. For example, a 0.75 ratio at scale 1 gives at most 225 by 300 dp.
    val sizeModifier = if (imageAspectRatio != null) {
        Modifier.sizeIn(maxHeight = (300 * scale).dp).aspectRatio(imageAspectRatio!!)
    } else {
        Modifier.size((300 * scale).dp)
    }

    Box(modifier = Modifier.then(sizeModifier).clip(RoundedCornerShape(14.dp))) {
        val isShowingCurrentImage = isImageReady && displayedImageUuid == message.images[0]

        // The 600 ms crossfade runs whenever phase 2 replaces displayedImageUuid. Tapping opens
        // full screen only when the image is both unlocked and swapped; otherwise the click is a
        // no-op lambda.
        Crossfade(
            targetState = displayedImageUuid,
            animationSpec = tween(600)
        ) { uuid ->
            AIMessageImageItem(
                uuid = uuid,
                model = aiViewModel,
                scale = scale,
                currentLocale = currentLocale,
                onClick = if (isUnlocked && hasNonBlurredSwapped) onImageFullScreen else { _ -> }
            )
        }

        // A locked image shows one of two overlays. The age overlay takes priority whenever
        // showAgeVerification is set, whether by the download effect or by the unlock button.
        if (!isUnlocked) {
            if (!showAgeVerification) {
                // ── 未解锁遮罩：说明文字 + 解锁按钮 ──
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(
                        modifier = Modifier.padding(horizontal = (24 * scale).dp),
                        verticalArrangement = Arrangement.spacedBy((16 * scale).dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.lock),
                            contentDescription = null,
                            modifier = Modifier.size((40 * scale).dp),
                            tint = Color.Unspecified
                        )
                        Text(
                            text = Strings.unlockImageDescription(currentLocale),
                            color = Color.White,
                            fontSize = 18.sp * scale,
                            fontWeight = FontWeight.Medium,
                            fontFamily = getFontForLocale(currentLocale),
                            textAlign = TextAlign.Center
                        )
                        Text(
                            text = Strings.unlockImageDescription2(currentLocale),
                            color = Color(0xFFECECEC),
                            fontSize = 14.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale),
                            textAlign = TextAlign.Center
                        )
                        // While an unlock is in flight, the button drops to 60% alpha and its
                        // click is disabled, which stops a second confirmImageGen from starting
                        // for the same message.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(8.dp))
                                .background(
                                    if (isUnlocking) Color(0xFFFF6F00).copy(alpha = 0.6f) else Color(0xFFFF6F00)
                                )
                                .clickable(enabled = !isUnlocking) {
                                    scope.launch {
                                        isUnlocking = true
                                        // The age check runs before the unlock, so an unverified
                                        // user is sent to the age overlay and no unlock is
                                        // attempted.
                                        if (!preferencesStorage.isAgeVerified()) {
                                            showAgeVerification = true
                                        } else if (aiViewModel.confirmImageGen(index, message.chatMessageId) == ConfirmImageGenResult.READY) {
                                            // Unlocking does not set hasNonBlurredSwapped, so
                                            // full-screen opening also waits for the phase 2 swap
                                            // unless the message arrived already CALLED.
                                            isUnlocked = true
                                        } else {
                                            // Any result other than READY is shown as an empty
                                            // balance.
                                            showBalanceEmpty = true
                                        }
                                        // This is reached after every branch above, which
                                        // re-enables the button and restores its label.
                                        isUnlocking = false
                                    }
                                }
                                .padding(horizontal = (24 * scale).dp, vertical = (10 * scale).dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The spinner replaces the label inside the same padded box, so the
                            // button keeps its size while an unlock is in progress.
                            if (isUnlocking) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size((18 * scale).dp),
                                    color = Color(0xFF24201B),
                                    strokeWidth = (2 * scale).dp
                                )
                            } else {
                                Text(
                                    text = Strings.unlockImageButton(currentLocale),
                                    color = Color(0xFF24201B),
                                    fontSize = 16.sp * scale,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = getFontForLocale(currentLocale)
                                )
                            }
                        }
                    }
                }
            } else {
                // ── 年龄限制遮罩 ──
                Box(modifier = Modifier.fillMaxSize()) {
                    // The icon sits centred in the top half while the text panel fills the bottom
                    // 54%, so the two overlap by 4% of the height.
                    Box(
                        modifier = Modifier.fillMaxWidth().fillMaxHeight(0.5f),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.age_restricted_icon),
                            contentDescription = null,
                            modifier = Modifier.size((76 * scale).dp),
                            tint = Color.Unspecified
                        )
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(0.54f)
                            .align(Alignment.BottomCenter)
                            .background(Color.White.copy(alpha = 0.25f))
                            .padding(horizontal = (20 * scale).dp, vertical = (16 * scale).dp),
                        verticalArrangement = Arrangement.spacedBy((8 * scale).dp)
                    ) {
                        Text(
                            text = Strings.ageRestrictionTitle(currentLocale),
                            color = Color.White,
                            fontSize = 14.sp * scale,
                            fontWeight = FontWeight.Bold,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                        Text(
                            text = Strings.ageRestrictionDesc(currentLocale),
                            color = Color.White,
                            fontSize = 12.sp * scale,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontForLocale(currentLocale)
                        )
                        Spacer(modifier = Modifier.height((4 * scale).dp))
                        // This button does not verify age by itself; it only opens AgeDialog, and
                        // the confirm callback there is what clears the overlay.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(7.dp))
                                .background(Color(0xFFFF6F00))
                                .clickable { showAgeDialog = true }
                                .padding(horizontal = (12 * scale).dp, vertical = (8 * scale).dp)
                        ) {
                            // The button label is dark on success-themed screens and white
                            // otherwise, while the button background stays the same orange in both
                            // cases.
                            Text(
                                text = Strings.verifyMyAge(currentLocale),
                                color = if (isSuccess) Color(0xFF24201B) else Color.White,
                                fontSize = 12.sp * scale,
                                fontWeight = FontWeight.Bold,
                                fontFamily = getFontForLocale(currentLocale)
                            )
                        }
                    }
                }
            }
        }
    }

    // Each of the three callbacks hides the dialog first. The first two then navigate to the
    // subscription screen or the poster system, and the third only dismisses.
    if (showBalanceEmpty) {
        BalanceEmptyDialog(
            isSuccess,
            {
                showBalanceEmpty = false
                onNavigateToSubscription()
            },
            {
                showBalanceEmpty = false
                onNavigateToPosterSystem()
            },
            { showBalanceEmpty = false }
        )
    }

    if (showAgeDialog) {
        // On confirm, the verified flag is saved in a coroutine while both age states clear
        // immediately, so the lock overlay returns right away; the unlock button then reads the
        // stored flag again before confirming.
        AgeDialog(
            isSuccess,
            {
                scope.launch { preferencesStorage.setAgeVerified(true) }
                showAgeDialog = false
                showAgeVerification = false
            },
            { showAgeDialog = false }
        )
    }
}
