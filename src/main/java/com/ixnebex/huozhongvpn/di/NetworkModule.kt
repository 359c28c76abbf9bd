/*
 * Registers Koin singletons for networking: one shared Json configuration, one HttpClient built by
 * HttpClientFactory, and a PlatformConnectivityMonitor bound to the Android context.
 */
package com.ixnebex.huozhongvpn.di

import com.ixnebex.huozhongvpn.Network.HttpClientFactory
import com.ixnebex.huozhongvpn.Network.PlatformConnectivityMonitor
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val networkModule = module {
    
    // JSON序列化配置
    single {
        Json {
            // Unknown response fields are skipped instead of failing the decode.
            ignoreUnknownKeys = true
            isLenient = true
            encodeDefaults = true
        }
    }
    
    // HTTP客户端
    single<HttpClient> {
        HttpClientFactory.create()
    }

    // 系统网络回调（getPlatformMonitorFromDI）
    single { PlatformConnectivityMonitor(androidContext()) }
}
