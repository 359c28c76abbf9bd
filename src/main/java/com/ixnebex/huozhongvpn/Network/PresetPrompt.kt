/*
 * A serializable preset prompt with an id, English and Chinese text, and an integer displayOrder.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class PresetPrompt(
    val promptMessageId: String,
    val promptMessageText: String,
    val chinesePromptMessageText: String,
    val displayOrder: Int

)
