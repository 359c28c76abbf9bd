/*
 * Implements the image-data DAO by running SQL directly on an SQLiteConnection obtained from the
 * RoomDatabase. Each public method passes a block to performSuspending: writes run with read-only
 * false inside a transaction, and reads run read-only without one. The block calls a private
 * companion helper that prepares the statement, binds arguments from index 1, steps it, maps rows
 * into CachedChatImageData and closes the statement in a finally block. Inserts go through an
 * EntityInsertAdapter built once in init and kept on the instance, so that helper also receives
 * the DAO itself.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

@Suppress("ConvertSecondaryConstructorToPrimary", "UNCHECKED_CAST", "REDUNDANT_NULLABLE")
public class CachedChatImageDataDao_Impl(
  __db: RoomDatabase,
) : CachedChatImageDataDao {
  /**
   * The database that every performSuspending call draws its connection from.
   */
  private val __db: RoomDatabase

  /**
   * Built once per DAO and reused by every insert, so the INSERT OR REPLACE text is defined in one
   * place.
   */
  private val __insertAdapterOfCachedChatImageData: EntityInsertAdapter<CachedChatImageData>
init {
    this.__db = __db
    this.__insertAdapterOfCachedChatImageData = object : EntityInsertAdapter<CachedChatImageData>()
        {
      // The order of the column list fixes the placeholder positions that bind fills, so the two
      // must change together.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cached_chat_image_data` (`imageId`,`ticketId`,`imageData`,`fileSize`,`cachedTime`) VALUES (?,?,?,?,?)"

      // Every field is non-null, so each slot binds a concrete value; index 3 stores the bytes as
      // a blob, and indexes 4 and 5 store 64-bit integers.
      protected override fun bind(statement: SQLiteStatement, entity: CachedChatImageData) {
        statement.bindText(1, entity.imageId)
        statement.bindText(2, entity.ticketId)
        statement.bindBlob(3, entity.imageData)
        statement.bindLong(4, entity.fileSize)
        statement.bindLong(5, entity.cachedTime)
      }
    }
  }


  /**
   * The flags false, true request a writable connection wrapped in a transaction; the four delete
   * methods below use the same pair.
   */
  public override suspend fun insertCachedImageData(imageData: CachedChatImageData): Unit = performSuspending(__db, false, true) { _connection -> executeInsertCachedImageData(this, imageData, _connection) }

  public override suspend fun deleteCachedImageData(imageId: String): Unit = performSuspending(__db, false, true) { _connection -> executeDeleteCachedImageData(imageId, _connection) }

  public override suspend fun deleteCachedImageDataForTicket(ticketId: String): Unit = performSuspending(__db, false, true) { _connection -> executeDeleteCachedImageDataForTicket(ticketId, _connection) }

  public override suspend fun deleteExpiredImageData(expiredTime: Long): Unit = performSuspending(__db, false, true) { _connection -> executeDeleteExpiredImageData(expiredTime, _connection) }

  public override suspend fun deleteAllCachedImageData(): Unit = performSuspending(__db, false, true) { _connection -> executeDeleteAllCachedImageData(_connection) }

  /**
   * The flags true, false request a read-only connection without a transaction; this read and the
   * other reads below are each a single SELECT.
   */
  public override suspend fun getCachedImageData(imageId: String): CachedChatImageData? = performSuspending(__db, true, false) { _connection -> queryCachedImageData(imageId, _connection) }

  public override suspend fun getCachedImageDataForTicket(ticketId: String): List<CachedChatImageData> = performSuspending(__db, true, false) { _connection -> queryCachedImageDataForTicket(ticketId, _connection) }

  public override suspend fun getCachedImageDataCount(): Int = performSuspending(__db, true, false) { _connection -> queryCachedImageDataCount(_connection) }

  public override suspend fun getOldestCachedImages(limit: Int): List<CachedChatImageData> = performSuspending(__db, true, false) { _connection -> queryOldestCachedImages(limit, _connection) }

  public override suspend fun getTotalImageCacheSize(): Long? = performSuspending(__db, true, false) { _connection -> queryTotalImageCacheSize(_connection) }

  public override suspend fun getCachedImageDataBytes(imageId: String): ByteArray? = performSuspending(__db, true, false) { _connection -> queryCachedImageDataBytes(imageId, _connection) }

  public companion object {
    /**
     * Empty because every column maps directly to text, blob or long without a type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()

    private fun queryCachedImageDataCount(_connection: SQLiteConnection): Int {
      val _sql: String = "SELECT COUNT(*) FROM cached_chat_image_data"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always returns exactly one row, so the else branch only guards the empty-cursor
        // case; the 64-bit count is narrowed with toInt().
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        return _result
      } finally {
        // Closing in finally releases the prepared statement even when stepping or reading throws;
        // every helper below does the same.
        _stmt.close()
      }
    }

    /**
     * SUM returns one row even on an empty table, but its value is NULL then, so this yields null
     * rather than 0; rows of 100 and 250 bytes give 350.
     */
    private fun queryTotalImageCacheSize(_connection: SQLiteConnection): Long? {
      val _sql: String = "SELECT SUM(fileSize) FROM cached_chat_image_data"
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
        return _result
      } finally {
        _stmt.close()
      }
    }

    private fun queryCachedImageDataForTicket(ticketId: String, _connection: SQLiteConnection):
        List<CachedChatImageData> {
      val _sql: String = "SELECT * FROM cached_chat_image_data WHERE ticketId = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ticketId)
        // Column positions are looked up by name once before the loop and throw if a column is
        // absent, so the column order of SELECT * does not matter.
        val _columnIndexOfImageId: Int = getColumnIndexOrThrow(_stmt, "imageId")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfImageData: Int = getColumnIndexOrThrow(_stmt, "imageData")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: MutableList<CachedChatImageData> = mutableListOf()
        // Each step advances to the next matching row until it returns false; a ticket with no
        // rows gives an empty list, never null.
        while (_stmt.step()) {
          val _item: CachedChatImageData
          val _tmpImageId: String
          _tmpImageId = _stmt.getText(_columnIndexOfImageId)
          val _tmpTicketId: String
          _tmpTicketId = _stmt.getText(_columnIndexOfTicketId)
          val _tmpImageData: ByteArray
          // Each row's full image bytes are read into the list, so a ticket with many large images
          // loads them all at once.
          _tmpImageData = _stmt.getBlob(_columnIndexOfImageData)
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _item =
              CachedChatImageData(_tmpImageId,_tmpTicketId,_tmpImageData,_tmpFileSize,_tmpCachedTime)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    private fun queryOldestCachedImages(limit: Int, _connection: SQLiteConnection):
        List<CachedChatImageData> {
      val _sql: String = "SELECT * FROM cached_chat_image_data ORDER BY cachedTime ASC LIMIT ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The limit binds as a long. With 10 rows and a limit of 3, the three smallest cachedTime
        // values come back oldest first, and SQLite treats a negative limit as no limit.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfImageId: Int = getColumnIndexOrThrow(_stmt, "imageId")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfImageData: Int = getColumnIndexOrThrow(_stmt, "imageData")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: MutableList<CachedChatImageData> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedChatImageData
          val _tmpImageId: String
          _tmpImageId = _stmt.getText(_columnIndexOfImageId)
          val _tmpTicketId: String
          _tmpTicketId = _stmt.getText(_columnIndexOfTicketId)
          val _tmpImageData: ByteArray
          _tmpImageData = _stmt.getBlob(_columnIndexOfImageData)
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _item =
              CachedChatImageData(_tmpImageId,_tmpTicketId,_tmpImageData,_tmpFileSize,_tmpCachedTime)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    private fun queryCachedImageData(imageId: String, _connection: SQLiteConnection):
        CachedChatImageData? {
      val _sql: String = "SELECT * FROM cached_chat_image_data WHERE imageId = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, imageId)
        val _columnIndexOfImageId: Int = getColumnIndexOrThrow(_stmt, "imageId")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfImageData: Int = getColumnIndexOrThrow(_stmt, "imageData")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: CachedChatImageData?
        if (_stmt.step()) {
          val _tmpImageId: String
          _tmpImageId = _stmt.getText(_columnIndexOfImageId)
          val _tmpTicketId: String
          _tmpTicketId = _stmt.getText(_columnIndexOfTicketId)
          val _tmpImageData: ByteArray
          _tmpImageData = _stmt.getBlob(_columnIndexOfImageData)
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _result =
              CachedChatImageData(_tmpImageId,_tmpTicketId,_tmpImageData,_tmpFileSize,_tmpCachedTime)
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    private fun executeDeleteAllCachedImageData(_connection: SQLiteConnection) {
      val _sql: String = "DELETE FROM cached_chat_image_data"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step executes the DELETE; it produces no rows, and the number of rows removed is not
        // reported.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    private fun executeDeleteCachedImageDataForTicket(ticketId: String, _connection: SQLiteConnection) {
      val _sql: String = "DELETE FROM cached_chat_image_data WHERE ticketId = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ticketId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    private fun executeDeleteCachedImageData(imageId: String, _connection: SQLiteConnection) {
      val _sql: String = "DELETE FROM cached_chat_image_data WHERE imageId = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, imageId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * Companion helpers have no instance, so the DAO is passed in to reach its insert adapter.
     */
    private fun executeInsertCachedImageData(
      this0: CachedChatImageDataDao_Impl,
      imageData: CachedChatImageData,
      _connection: SQLiteConnection,
    ) {
      // Runs the adapter's INSERT OR REPLACE on this connection with the entity bound, so an
      // existing row with the same imageId is replaced.
      this0.__insertAdapterOfCachedChatImageData.insert(_connection, imageData)
    }

    private fun executeDeleteExpiredImageData(expiredTime: Long, _connection: SQLiteConnection) {
      val _sql: String = "DELETE FROM cached_chat_image_data WHERE cachedTime < ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The cutoff must be in epoch milliseconds like cachedTime; a value in seconds would make
        // nearly every row look newer, and almost nothing would be deleted.
        _stmt.bindLong(_argIndex, expiredTime)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    /**
     * Selects only the blob column, without building the entity; null covers both a missing row
     * and a stored NULL.
     */
    private fun queryCachedImageDataBytes(imageId: String, _connection: SQLiteConnection):
        ByteArray? {
      val _sql: String = "SELECT imageData FROM cached_chat_image_data WHERE imageId = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, imageId)
        val _result: ByteArray?
        if (_stmt.step()) {
          val _tmp: ByteArray?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getBlob(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }
  }
}
