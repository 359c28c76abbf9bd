/*
 * Stores whether a drag was triggered in the _dragTriggered state.
 */
package com.ixnebex.huozhongvpn.ViewModels

/**
 * 设置拖动触发状态
 */
internal fun UserViewModel.setDragTriggered(value: Boolean) {
    _dragTriggered.value = value
}
