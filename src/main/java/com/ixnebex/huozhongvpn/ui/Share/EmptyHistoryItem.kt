/*
 * Draws the placeholder row for a lazy list that has no history: a full-width orange column
 * holding a centered picture between two equal gaps. Every size is multiplied by scale, so the row
 * keeps its proportions on any screen.
 */
package com.ixnebex.huozhongvpn.ui.Share

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.painterResource

import huozhongvpn.composeapp.generated.resources.Res
import huozhongvpn.composeapp.generated.resources.empty_history

/**
 * Compose composable representing an empty history item.
 */
@Composable
fun LazyItemScope.EmptyHistoryItem(scale: Float) {
    // The background is fixed and does not follow the theme.
    val backgroundColor = Color(0xFFFF6F00)

    // At scale 1 the total height is 24 + 80 + 24 = 128dp, and at scale 0.5 it is 64dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Fixed 24dp height (scaled)
        Spacer(Modifier.height((24 * scale).dp))

        // Fixed 80dp image (scaled)
        Box(modifier = Modifier
            .fillMaxWidth(),
            contentAlignment = Alignment.Center // Image alignment inside
        ) {
            // The surrounding Box fills the width, so its Center alignment puts the image in the
            // middle even though the Column aligns its children to Start.
            Image(
                painter = painterResource(Res.drawable.empty_history),
                contentDescription = "Empty History",
                modifier = Modifier.size((80 * scale).dp)
            )
        }

        // Bottom fixed space
        Spacer(Modifier.height((24 * scale).dp))
    }
}
