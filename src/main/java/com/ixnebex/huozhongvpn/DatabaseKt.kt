/*
 * Finishes a Room builder for VPNDatabase with the bundled SQLite driver and queries on
 * Dispatchers.IO, dropping all tables when no migration path exists.
 */
package com.ixnebex.huozhongvpn

import androidx.room.RoomDatabase
import androidx.sqlite.driver.bundled.BundledSQLiteDriver

import com.ixnebex.huozhongvpn.Database.VPNDatabase

import kotlinx.coroutines.Dispatchers

fun getRoomDatabase(
    builder: RoomDatabase.Builder<VPNDatabase>
): VPNDatabase {
    return builder
        .setDriver(BundledSQLiteDriver())
        .setQueryCoroutineContext(Dispatchers.IO)
        .fallbackToDestructiveMigration(true)
        .build()
}
