/*
 * Stores cached image bytes in the cached_image_data table through Room and reads them back as
 * CachedImageData rows, raw byte arrays, total size and row count. Every method sends its SQL
 * through the RoomDatabase held in __db. Writes go through performSuspending as writable
 * transactions, one-shot reads as read-only calls, and the full listing through createFlow so it
 * emits again whenever that table changes. Each query prepares its own SQLiteStatement, binds
 * parameters starting at index 1, steps through the rows and closes the statement in a finally
 * block, so no statement outlives its call. All inserts share one adapter built in init.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
class CachedImageDataDao_Impl(
  __db: RoomDatabase,
) : CachedImageDataDao {
  /**
   * Connection source for every query and for the insert adapter; assigned once in init and never
   * replaced.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused for each insert; it turns one CachedImageData into one INSERT OR REPLACE
   * row.
   */
  private val __insertAdapterOfCachedImageData: EntityInsertAdapter<CachedImageData>
  init {
    this.__db = __db
    this.__insertAdapterOfCachedImageData = object : EntityInsertAdapter<CachedImageData>() {
      // OR REPLACE means an insert that collides with an existing row on a unique key deletes that
      // row and stores the new one, so saving the same image twice overwrites it instead of
      // failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `cached_image_data` (`imageId`,`imageData`,`fileSize`,`cachedTime`) VALUES (?,?,?,?)"

      // Bind indexes 1 to 4 must follow the column order listed in createQuery; reordering either
      // side alone would store values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: CachedImageData) {
        statement.bindText(1, entity.imageId)
        statement.bindBlob(2, entity.imageData)
        statement.bindLong(3, entity.fileSize)
        statement.bindLong(4, entity.cachedTime)
      }
    }
  }

  /**
   * The flags (false, true) make this a writable call inside a transaction; the adapter prepares,
   * binds and steps the statement on the given connection.
   */
  public override suspend fun insertCachedImageData(imageData: CachedImageData): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedImageData.insert(_connection, imageData)
  }

  public override suspend fun getCachedImageData(imageId: String): CachedImageData? {
    val _sql: String = "SELECT * FROM cached_image_data WHERE imageId = ?"
    // Read-only and outside a transaction; the statement is closed in finally even if reading a
    // column throws.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, imageId)
        // Indexes are looked up by name because SELECT * takes its column order from the table
        // definition; a missing column throws instead of reading the wrong slot.
        val _columnIndexOfImageId: Int = getColumnIndexOrThrow(_stmt, "imageId")
        val _columnIndexOfImageData: Int = getColumnIndexOrThrow(_stmt, "imageData")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: CachedImageData?
        if (_stmt.step()) {
          val _tmpImageId: String
          _tmpImageId = _stmt.getText(_columnIndexOfImageId)
          val _tmpImageData: ByteArray
          _tmpImageData = _stmt.getBlob(_columnIndexOfImageData)
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _result = CachedImageData(_tmpImageId,_tmpImageData,_tmpFileSize,_tmpCachedTime)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getCachedImageDataBytes(imageId: String): ByteArray? {
    val _sql: String = "SELECT imageData FROM cached_image_data WHERE imageId = ?"
    return performSuspending(__db, true, false) { _connection ->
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
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Not suspending: the Flow runs the query when collected and again each time Room marks
   * cached_image_data as changed, emitting a fresh full list each time; an empty table emits an
   * empty list.
   */
  public override fun getAllCachedImageData(): Flow<List<CachedImageData>> {
    val _sql: String = "SELECT * FROM cached_image_data"
    // False keeps each re-query outside a transaction; the table array names what Room watches for
    // invalidation.
    return createFlow(__db, false, arrayOf("cached_image_data")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfImageId: Int = getColumnIndexOrThrow(_stmt, "imageId")
        val _columnIndexOfImageData: Int = getColumnIndexOrThrow(_stmt, "imageData")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: MutableList<CachedImageData> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedImageData
          val _tmpImageId: String
          _tmpImageId = _stmt.getText(_columnIndexOfImageId)
          val _tmpImageData: ByteArray
          _tmpImageData = _stmt.getBlob(_columnIndexOfImageData)
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _item = CachedImageData(_tmpImageId,_tmpImageData,_tmpFileSize,_tmpCachedTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes only rows whose imageId equals the argument; an unknown id deletes nothing and raises
   * no error.
   */
  public override suspend fun deleteCachedImageData(imageId: String) {
    val _sql: String = "DELETE FROM cached_image_data WHERE imageId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, imageId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteExpiredImageData(expiredTime: Long) {
    // The comparison is strict: with expiredTime 1000, a row cached at 999 is deleted and one
    // cached at 1000 is kept.
    val _sql: String = "DELETE FROM cached_image_data WHERE cachedTime < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, expiredTime)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the table in one statement inside a writable transaction; collectors of
   * getAllCachedImageData then receive an empty list.
   */
  public override suspend fun deleteAllCachedImageData() {
    val _sql: String = "DELETE FROM cached_image_data"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getTotalImageCacheSize(): Long? {
    // SQL SUM over zero rows yields NULL, so an empty table returns null rather than 0; sizes 100
    // and 250 give 350.
    val _sql: String = "SELECT SUM(fileSize) FROM cached_image_data"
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

  public override suspend fun getCachedImageDataCount(): Int {
    // COUNT(*) yields exactly one row even on an empty table, so the normal path reads that value;
    // 0 is returned only if step reports no row.
    val _sql: String = "SELECT COUNT(*) FROM cached_image_data"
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

  public override suspend fun getLargestCachedImages(limit: Int): List<CachedImageData> {
    // Largest first: with file sizes 5, 9 and 2 and limit 2, the result is the rows of size 9 then
    // 5. Rows with equal fileSize come back in no defined order.
    val _sql: String = "SELECT * FROM cached_image_data ORDER BY fileSize DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The limit is bound as a parameter. A limit of 0 returns an empty list, and in SQLite a
        // negative LIMIT means no upper bound.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfImageId: Int = getColumnIndexOrThrow(_stmt, "imageId")
        val _columnIndexOfImageData: Int = getColumnIndexOrThrow(_stmt, "imageData")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: MutableList<CachedImageData> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedImageData
          val _tmpImageId: String
          _tmpImageId = _stmt.getText(_columnIndexOfImageId)
          val _tmpImageData: ByteArray
          _tmpImageData = _stmt.getBlob(_columnIndexOfImageData)
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _item = CachedImageData(_tmpImageId,_tmpImageData,_tmpFileSize,_tmpCachedTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getOldestCachedImages(limit: Int): List<CachedImageData> {
    // Ascending cachedTime puts the oldest entries first: times 30, 10 and 20 with limit 2 return
    // the rows cached at 10 and then 20.
    val _sql: String = "SELECT * FROM cached_image_data ORDER BY cachedTime ASC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfImageId: Int = getColumnIndexOrThrow(_stmt, "imageId")
        val _columnIndexOfImageData: Int = getColumnIndexOrThrow(_stmt, "imageData")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: MutableList<CachedImageData> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedImageData
          val _tmpImageId: String
          _tmpImageId = _stmt.getText(_columnIndexOfImageId)
          val _tmpImageData: ByteArray
          _tmpImageData = _stmt.getBlob(_columnIndexOfImageData)
          val _tmpFileSize: Long
          _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _item = CachedImageData(_tmpImageId,_tmpImageData,_tmpFileSize,_tmpCachedTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps directly to a String, ByteArray or Long, so
     * no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
