package com.ixnebex.huozhongvpn.ui.AI

import com.ixnebex.huozhongvpn.ViewModels.AIViewModel

/**
 * 下载并缓存图片数据
 */
suspend fun downloadImageData(aiViewModel: AIViewModel, imageUuid: String) =
    aiViewModel.downloadAndCacheImage(imageUuid)
