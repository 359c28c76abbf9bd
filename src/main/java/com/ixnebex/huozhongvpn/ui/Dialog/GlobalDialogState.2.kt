package com.ixnebex.huozhongvpn.ui.Dialog

// 获取状态的优先级
val GlobalDialogState.priority: DialogPriority
    get() = when (this) {
        // 关键状态 - 强制更新、设备限制和条款确认
        is GlobalDialogState.ForceUpdate,
        is GlobalDialogState.DeviceLimitExceeded,
        is GlobalDialogState.IosTosConfirmShow,
        is GlobalDialogState.ForceIosTosConfirmShow -> DialogPriority.CRITICAL

        // 高优先级 - 网络、套餐问题和 Windows 更新
        is GlobalDialogState.NoNetwork,
        is GlobalDialogState.UsedUpPlan,
        is GlobalDialogState.PlanExpired,
        is GlobalDialogState.WindowsUpdate -> DialogPriority.HIGH

        // 普通优先级 - 连接和一般错误
        is GlobalDialogState.ConnectionFailed,
        is GlobalDialogState.ConnectionFailedTripoff,
        is GlobalDialogState.ConnectionPermissionFailed,
        is GlobalDialogState.Error,
        is GlobalDialogState.SystemTrayShow -> DialogPriority.NORMAL

        // 低优先级 - 非关键提示
        is GlobalDialogState.Feedback,
        is GlobalDialogState.FeedbackSuccess,
        is GlobalDialogState.OptionalUpdate,
        GlobalDialogState.None -> DialogPriority.LOW

        is GlobalDialogState.Info -> DialogPriority.LOW
    }
