/*
 * Implements the announcement-image cache DAO on a Room database. Upserts go through one reusable
 * insert adapter, while lookups and deletes prepare their own SQL statement on each call. Every
 * method runs inside performSuspending: reads pass a read-only flag of true, and writes pass false
 * with the transaction flag true. Each prepared statement is closed in a finally block, so a
 * throwing step or bind still releases it.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class CachedAnnouncementImageDao_Impl(
  __db: RoomDatabase,
) : CachedAnnouncementImageDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCachedAnnouncementImage: EntityInsertAdapter<CachedAnnouncementImage>

  init {
    this.__db = __db
    this.__insertAdapterOfCachedAnnouncementImage = object :
        EntityInsertAdapter<CachedAnnouncementImage>() {
      // INSERT OR REPLACE makes a conflicting row get replaced instead of failing the insert, so
      // saving an image again overwrites the stored copy.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cached_announcement_images` (`imageUrl`,`imageData`,`cacheTimestamp`) VALUES (?,?,?)"

      // Bind positions 1 to 3 must follow the column order written in createQuery; reordering
      // either one alone would store values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: CachedAnnouncementImage) {
        statement.bindText(1, entity.imageUrl)
        statement.bindBlob(2, entity.imageData)
        statement.bindLong(3, entity.cacheTimestamp)
      }
    }
  }

  public override suspend fun insertImage(image: CachedAnnouncementImage): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedAnnouncementImage.insert(_connection, image)
  }

  public override suspend fun getImageByUrl(url: String): CachedAnnouncementImage? {
    val _sql: String = "SELECT * FROM cached_announcement_images WHERE imageUrl = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, url)
        // Indexes are resolved by column name because SELECT * returns columns in table order; a
        // missing column throws here before any row is read.
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfImageData: Int = getColumnIndexOrThrow(_stmt, "imageData")
        val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _result: CachedAnnouncementImage?
        if (_stmt.step()) {
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpImageData: ByteArray
          _tmpImageData = _stmt.getBlob(_columnIndexOfImageData)
          val _tmpCacheTimestamp: Long
          _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
          _result = CachedAnnouncementImage(_tmpImageUrl,_tmpImageData,_tmpCacheTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteImage(url: String): Unit {
    val _sql: String = "DELETE FROM cached_announcement_images WHERE imageUrl = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, url)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAllImages(): Unit {
    val _sql: String = "DELETE FROM cached_announcement_images"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The comparison is strict: with a cutoff of 1000, a row stamped 999 is deleted and a row
   * stamped 1000 is kept.
   */
  public override suspend fun deleteOldImages(cutoffTimestamp: Long): Unit {
    val _sql: String = "DELETE FROM cached_announcement_images WHERE cacheTimestamp < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, cutoffTimestamp)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * LENGTH of a blob counts its bytes, so blobs of 100 and 250 bytes sum to 350. On an empty table
   * SUM yields SQL NULL, which the isNull check turns into a Kotlin null rather than 0.
   */
  public override suspend fun getTotalCacheSize(): Long? {
    val _sql: String = "SELECT SUM(LENGTH(imageData)) FROM cached_announcement_images"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0)
          }
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The entity's columns map straight to text, blob and integer bindings, so no type converters
     * are listed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
