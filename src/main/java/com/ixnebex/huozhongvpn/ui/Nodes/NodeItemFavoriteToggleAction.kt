/*
 * Calls the favorite toggle callback as a suspend action; if the callback throws an Exception, the
 * optimistic favorite flag is reset to isFavorite.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import kotlinx.coroutines.CoroutineScope

/**
 * 切换收藏状态
 * 执行 ViewModel 操作，失败时恢复 UI 状态
 */
internal class NodeItemFavoriteToggleAction(
    private val onFavoriteToggle: () -> Unit,
    private val isFavorite: Boolean,
    private val optimisticFavoriteState: androidx.compose.runtime.MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            onFavoriteToggle()
        } catch (e: Exception) {
            // The flag goes back to the state captured when this action was built.
            optimisticFavoriteState.value = isFavorite
        }
    }
}
