/*
 * Room data-access implementation for the `cached_chat_panel_image_data` table, which stores image
 * blobs keyed by `imageUuid` with optional ticket and message ids. Every method hands its SQL to
 * `performSuspending` on the shared `__db`. Writes pass read-only false and in-transaction true,
 * so each runs on a writable connection inside its own transaction. Reads pass read-only true with
 * no transaction. One insert adapter is built in `init` and reused by both insert methods.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class CachedChatPanelImageDataDao_Impl(
  __db: RoomDatabase,
) : CachedChatPanelImageDataDao {
  /**
   * Database every query runs against; it is set once in `init` and never reassigned.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfCachedChatPanelImageData:
      EntityInsertAdapter<CachedChatPanelImageData>

  init {
    this.__db = __db
    // The adapter is created once here, so each insert reuses the same SQL text and binding logic.
    this.__insertAdapterOfCachedChatPanelImageData = object :
        EntityInsertAdapter<CachedChatPanelImageData>() {
      // OR REPLACE makes SQLite delete any existing row that conflicts on a key or unique
      // constraint before inserting, so re-caching the same image overwrites it instead of
      // failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cached_chat_panel_image_data` (`imageUuid`,`imageData`,`cacheTimestamp`,`ticketId`,`messageId`) VALUES (?,?,?,?,?)"

      // Bind positions are 1-based and must follow the column order in `createQuery`: uuid, blob,
      // timestamp, ticketId, messageId.
      protected override fun bind(statement: SQLiteStatement, entity: CachedChatPanelImageData) {
        statement.bindText(1, entity.imageUuid)
        statement.bindBlob(2, entity.imageData)
        statement.bindLong(3, entity.cacheTimestamp)
        val _tmpTicketId: Int? = entity.ticketId
        // A null id is bound as SQL NULL; a non-null id is widened to Long because SQLite integers
        // are 64-bit.
        if (_tmpTicketId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpTicketId.toLong())
        }
        val _tmpMessageId: Int? = entity.messageId
        if (_tmpMessageId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpMessageId.toLong())
        }
      }
    }
  }

  public override suspend fun insertImageData(imageData: CachedChatPanelImageData): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedChatPanelImageData.insert(_connection, imageData)
  }

  /**
   * The whole list is written in one transaction, so a failure partway leaves none of it stored.
   */
  public override suspend fun insertImageDataList(imageDataList: List<CachedChatPanelImageData>):
      Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedChatPanelImageData.insert(_connection, imageDataList)
  }

  public override suspend fun getImageData(imageUuid: String): CachedChatPanelImageData? {
    val _sql: String = "SELECT * FROM cached_chat_panel_image_data WHERE imageUuid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, imageUuid)
        // These lookups throw if the query result lacks a named column, so a schema mismatch fails
        // here and not as a wrong read.
        val _columnIndexOfImageUuid: Int = getColumnIndexOrThrow(_stmt, "imageUuid")
        val _columnIndexOfImageData: Int = getColumnIndexOrThrow(_stmt, "imageData")
        val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _result: CachedChatPanelImageData?
        if (_stmt.step()) {
          val _tmpImageUuid: String
          _tmpImageUuid = _stmt.getText(_columnIndexOfImageUuid)
          val _tmpImageData: ByteArray
          _tmpImageData = _stmt.getBlob(_columnIndexOfImageData)
          val _tmpCacheTimestamp: Long
          _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
          val _tmpTicketId: Int?
          if (_stmt.isNull(_columnIndexOfTicketId)) {
            _tmpTicketId = null
          } else {
            // The stored 64-bit value is narrowed with `toInt`, which keeps only its low 32 bits.
            _tmpTicketId = _stmt.getLong(_columnIndexOfTicketId).toInt()
          }
          val _tmpMessageId: Int?
          if (_stmt.isNull(_columnIndexOfMessageId)) {
            _tmpMessageId = null
          } else {
            _tmpMessageId = _stmt.getLong(_columnIndexOfMessageId).toInt()
          }
          _result =
              CachedChatPanelImageData(_tmpImageUuid,_tmpImageData,_tmpCacheTimestamp,_tmpTicketId,_tmpMessageId)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        // The statement is closed in `finally`, so it is released even when binding or reading
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Rows whose `ticketId` is NULL never match, because `NULL = ?` is never true in SQL.
   */
  public override suspend fun deleteImagesByTicketId(ticketId: Int): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_chat_panel_image_data WHERE ticketId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, ticketId.toLong())
      _stmt.step()
    }
  }

  public override suspend fun deleteImageData(imageUuid: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_chat_panel_image_data WHERE imageUuid = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, imageUuid)
      _stmt.step()
    }
  }

  public override suspend fun clearAllImages(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_chat_panel_image_data"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * LENGTH counts bytes for blobs, so blobs of 100 and 250 bytes give 350. SUM over an empty table
   * yields NULL, which is returned here as null, not 0.
   */
  public override suspend fun getTotalCacheSize(): Long? {
    val _sql: String = "SELECT SUM(LENGTH(imageData)) FROM cached_chat_panel_image_data"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * COUNT(*) always returns exactly one row, so the 0 fallback runs only if no row comes back at
   * all.
   */
  public override suspend fun getImageCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM cached_chat_panel_image_data"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The comparison is strict: with cutoff 1000, a row stamped 999 is deleted and one stamped 1000
   * is kept.
   */
  public override suspend fun deleteOldImages(cutoffTimestamp: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_chat_panel_image_data WHERE cacheTimestamp < ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, cutoffTimestamp)
      _stmt.step()
    }
  }

  public companion object {
    /**
     * The table uses no type converters; it has only text, blob and integer columns.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
