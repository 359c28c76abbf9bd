package com.ixnebex.huozhongvpn.ViewModels

/**
 * HomeViewModel 初始化入口：加载关键首屏数据
 */
internal suspend fun HomeViewModel.loadCriticalDataOnStart() = loadCriticalData()
