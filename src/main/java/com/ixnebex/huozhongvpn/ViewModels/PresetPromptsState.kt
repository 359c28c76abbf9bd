package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.PresetPrompt

/**
 * 推荐问题状态。
 */
data class PresetPromptsState(
    val prompts: List<PresetPrompt> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)
