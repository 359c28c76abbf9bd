package com.ixnebex.huozhongvpn.Event

/**
 * Tracking event categories; renaming a constant changes its name() and toString() output.
 */
enum class EventType {
    BUTTON_CLICK,  // 按钮点击
    PAGE_VIEW,     // 页面浏览
    PAGE_EXIT,     // 页面退出
    PAGER_TAB,     // 页卡点击
    ERROR          // 错误事件
}
