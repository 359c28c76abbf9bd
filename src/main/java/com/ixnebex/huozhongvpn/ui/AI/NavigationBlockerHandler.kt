/*
 * Wraps content in a full-size transparent layer that swallows pointer events while visible is
 * true; when it is false, content is composed directly without the wrapper.
 */
package com.ixnebex.huozhongvpn.ui.AI

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

@Composable
fun NavigationBlocker(
    visible: Boolean,
    content: @Composable () -> Unit
) {
    if (!visible) {
        content()
        return
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.Transparent
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(visible) {
                    // Keep receiving pointer events for as long as the blocker is shown.
                    awaitPointerEventScope {
                        while (true) {
                            // The Initial pass runs from parent to child, so each change is
                            // consumed before content's gesture handlers, which skip consumed
                            // changes, get to see it.
                            awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consume() }
                        }
                    }
                }
        ) {
            content()
        }
    }
}
