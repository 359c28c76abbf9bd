/*
 * Runs once when the Android process starts. It sets up process-wide helpers with the application
 * context, then starts Koin with a fixed list of modules plus an optional developer module.
 */
package com.ixnebex.huozhongvpn

import android.app.Application

import com.ixnebex.huozhongvpn.Core.DownloadManagerFactory
import com.ixnebex.huozhongvpn.auth.AuthStorage
import com.ixnebex.huozhongvpn.di.appModule
import com.ixnebex.huozhongvpn.di.databaseDaosModule
import com.ixnebex.huozhongvpn.di.initKoinAndroid
import com.ixnebex.huozhongvpn.di.networkModule

import io.github.aakira.napier.DebugAntilog
import io.github.aakira.napier.Napier

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class VpnApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        PlatformInfo.initialize(this)
        
        // Initialize Auth Storage with application context
        AuthStorage.init(this)

        // Initialize Koin DI
        initKoinAndroid(this)

        Napier.base(DebugAntilog())

        // Looks up a top-level initDeveloperMode function by class name and calls it with no
        // receiver. Any Throwable, including a missing class, is swallowed, so startup continues.
        try {
            Class.forName("com.ixnebex.huozhongvpn.DeveloperModeInitializerKt")
                .getDeclaredMethod("initDeveloperMode")
                .invoke(null)
        } catch (_: Throwable) {}

        LottiePreloader.preloadEarly()

        // Initialize DownloadManagerFactory with application context
        DownloadManagerFactory.setContext(this)

        // Initialize DI
        startKoin {
            androidLogger()
            androidContext(this@VpnApplication)
            // If DeveloperMode.koinModule is null, an empty array is spread here, so no extra
            // module is added.
            modules(
                androidModule, databaseDaosModule, networkModule, appModule,
                *(DeveloperMode.koinModule?.let { listOf(it) } ?: emptyList()).toTypedArray()
            )
        }
    }
}
