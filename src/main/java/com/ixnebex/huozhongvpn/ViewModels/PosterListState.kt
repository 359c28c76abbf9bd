/*
 * Models loading a poster list as idle, loading, success holding the fetched PosterList items, or
 * an error with its message.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.PosterList

/**
 * 海报列表状态
 */
sealed class PosterListState {
    data object Idle : PosterListState()
    data object Loading : PosterListState()
    data class Success(val currentData: List<PosterList>) : PosterListState()
    data class Error(val message: String) : PosterListState()
}
