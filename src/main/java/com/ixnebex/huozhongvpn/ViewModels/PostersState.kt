/*
 * Models loading posters with overlay positions as idle, loading, success holding
 * PosterWithOverlay items, or an error message.
 */
package com.ixnebex.huozhongvpn.ViewModels

/**
 * 海报列表状态
 */
sealed class PostersState {
    data object Idle : PostersState()
    data object Loading : PostersState()
    data class Success(val posters: List<PosterWithOverlay>) : PostersState()
    data class Error(val message: String) : PostersState()
}
