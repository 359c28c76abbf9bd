package com.ixnebex.huozhongvpn.ViewModels

internal suspend fun AIViewModel.updateFunctionStatusInDb(messageId: Int, functionStatus: String) {
    // The status is passed through to the DAO as is.
    cachedAIMessageDao.updateFunctionStatus(messageId, functionStatus)
}
