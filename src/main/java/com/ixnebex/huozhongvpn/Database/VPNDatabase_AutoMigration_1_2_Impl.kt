package com.ixnebex.huozhongvpn.Database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

@Suppress("CLASS_NAME")
internal class VPNDatabase_AutoMigration_1_2_Impl : Migration(1, 2) {
    /**
     * No statements run; the upgrade from 1 to 2 changes no tables.
     */
    override fun migrate(connection: SQLiteConnection) {
    }
}
