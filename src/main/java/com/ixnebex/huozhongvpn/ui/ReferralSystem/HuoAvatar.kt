/*
 * Draws a circular avatar image over a gradient background, where the gradient is picked from a
 * fixed list by hashing the user id. The same id always maps to the same gradient, so each user
 * keeps a stable colour across recompositions and screens.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ixnebex.huozhongvpn.ui.LocalScaleFactor

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.ai_avatar
import org.jetbrains.compose.resources.painterResource


import kotlin.math.abs

@Composable
fun HuoAvatar(
    userId: String,
    size: Dp,
    padding: Dp = 0.dp,
){
    // Both padding and size are multiplied by this factor, so the avatar grows with the UI scale.
    val scale = LocalScaleFactor.current

    // The brush is recomputed only when userId changes. Other recompositions reuse the cached
    // brush.
    val gradientColor =remember(userId) { getAvatarGradientColour(userId) }

    // The background is drawn after padding is applied, so it fills only the inner circle. The
    // clip then keeps the image inside that same circle.
    Image(
        painter =  painterResource(Res.drawable.ai_avatar),
        contentDescription = "Huo Avatar",

        modifier = Modifier
            .padding(padding * scale)
            .size(size * scale)
            .background(gradientColor, CircleShape)
            .clip(CircleShape),
        contentScale = ContentScale.Fit,


    )
}

/**
 * The list order sets which brush each hash index selects. Reordering or resizing the list changes
 * every user's colour.
 */
val avatarGradientColorList: List<Brush> =
    listOf(
        Brush.verticalGradient(listOf(Color(0xffffffff), Color(0xfff2e70d))),
        Brush.verticalGradient(listOf(Color(0xffffffff), Color(0xff42f20d))),
        Brush.verticalGradient(listOf(Color(0xffffffff), Color(0xff0df2aa))),
        Brush.verticalGradient(listOf(Color(0xffffffff), Color(0xff0dd7f2))),
        Brush.verticalGradient(listOf(Color(0xffffffff), Color(0xff780df2))),
        Brush.verticalGradient(listOf(Color(0xffffffff), Color(0xffee0df2))),
        Brush.verticalGradient(listOf(Color(0xffffffff), Color(0xfff31e7e))),
        Brush.verticalGradient(listOf(Color(0xffffffff), Color(0xffea0c0c))),
        Brush.verticalGradient(listOf(Color(0xffffffff), Color(0xfff2650d))),
        Brush.verticalGradient(listOf(Color(0xffffffff), Color(0xfff2b10d))),
    )

//获取渐变色
fun getAvatarGradientColour(userId: String): Brush {
    // abs(Int.MIN_VALUE) stays negative. The mod call below still returns a value in 0 until size.
    val keyHashCode =  abs(userId.hashCode())
    // Example: hashCode -23 gives abs 23, and 23 mod 10 is 3, which selects the fourth brush.
    val index = keyHashCode.mod(avatarGradientColorList.size)
    return avatarGradientColorList[index]
}
