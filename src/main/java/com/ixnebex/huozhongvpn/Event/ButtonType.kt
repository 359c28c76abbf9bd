package com.ixnebex.huozhongvpn.Event

/**
 * Button categories; each constant's ordinal follows its declaration order.
 */
enum class ButtonType {
    FUNCTION,     // 功能按钮
    NAVIGATION,   // 导航按钮
    TOGGLE,       // 切换开关
    DROP_DOWN     // 下拉菜单触发
}
