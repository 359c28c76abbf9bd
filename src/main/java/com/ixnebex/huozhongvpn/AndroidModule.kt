/*
 * Registers Koin singletons for Android: a Room database, an app lister, preferences storage and a
 * browser opener, each built once from the Android context Koin holds and shared by every later
 * lookup.
 */
package com.ixnebex.huozhongvpn

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ixnebex.huozhongvpn.Database.VPNDatabase
import com.ixnebex.huozhongvpn.ui.AndroidBrowserOpener
import com.ixnebex.huozhongvpn.ui.AppLister
import com.ixnebex.huozhongvpn.ui.BrowserOpener
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Uses the application context so no Activity is retained, placing vpn.db in the app's database
 * directory.
 */
private fun getDatabaseBuilder(context: Context): RoomDatabase.Builder<VPNDatabase> {
    val appContext = context.applicationContext
    val dbFile = appContext.getDatabasePath("vpn.db")
    return Room.databaseBuilder<VPNDatabase>(
        context = appContext,
        name = dbFile.absolutePath
    )
}

val androidModule = module {
    single {
        getRoomDatabase(getDatabaseBuilder(androidContext()))
    }
    single<AppLister> { AppLister(androidContext()) }
    single<PreferencesStorage> {
        AndroidPreferencesStorage(androidContext())
    }
    single<BrowserOpener> {
        AndroidBrowserOpener(get<Context>())
    }
}
