package com.ixnebex.huozhongvpn.Database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("CLASS_NAME")
internal class VPNDatabase_AutoMigration_2_3_Impl : Migration(2, 3) {
    override fun migrate(connection: SQLiteConnection) {
        // IF NOT EXISTS makes each statement do nothing when its table is already present, so
        // rerunning does not fail. Four tables are added and none are altered.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `cached_faq` (`faqId` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `englishCategory` TEXT NOT NULL, `chineseCategory` TEXT NOT NULL, `englishTitle` TEXT NOT NULL, `englishContent` TEXT NOT NULL, `chineseTitle` TEXT NOT NULL, `chineseContent` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`faqId`))"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `cached_faq_images` (`image_url` TEXT NOT NULL, `image_data` BLOB NOT NULL, PRIMARY KEY(`image_url`))"
        )
        // Keyed by image_url like cached_faq_images, so each cached image has at most one
        // timestamp row.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `image_cache_timestamps` (`image_url` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`image_url`))"
        )
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `cache_timestamps` (`cache_key` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`cache_key`))"
        )
    }
}
