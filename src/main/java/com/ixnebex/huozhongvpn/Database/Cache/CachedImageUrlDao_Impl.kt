/*
 * Room-backed storage for the cached_image_urls table, mapping CachedImageUrl rows keyed by
 * imageId to SQL and back. Writes run through performSuspending as non-read-only transactions, and
 * reads run as read-only calls without a transaction. Each call prepares its own statement and
 * closes it in finally. Inserts share one adapter built at construction, so saving an existing
 * imageId replaces that row. getAllCachedImageUrls returns a Flow that reruns its query whenever
 * the table is marked changed, while the other reads run once.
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

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class CachedImageUrlDao_Impl(
  __db: RoomDatabase,
) : CachedImageUrlDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insert; it binds imageId, url and cachedTime to
   * placeholders 1 to 3 in the same order as the column list in createQuery.
   */
  private val __insertAdapterOfCachedImageUrl: EntityInsertAdapter<CachedImageUrl>
  init {
    this.__db = __db
    this.__insertAdapterOfCachedImageUrl = object : EntityInsertAdapter<CachedImageUrl>() {
      // OR REPLACE makes an insert whose key already exists overwrite the stored row instead of
      // failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `cached_image_urls` (`imageId`,`url`,`cachedTime`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CachedImageUrl) {
        statement.bindText(1, entity.imageId)
        statement.bindText(2, entity.url)
        statement.bindLong(3, entity.cachedTime)
      }
    }
  }

  public override suspend fun insertCachedImageUrl(imageUrl: CachedImageUrl): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedImageUrl.insert(_connection, imageUrl)
  }

  public override suspend fun getCachedImageUrl(imageId: String): CachedImageUrl? {
    val _sql: String = "SELECT * FROM cached_image_urls WHERE imageId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, imageId)
        // Column indexes are looked up by name, so the mapping does not depend on the order of
        // columns in SELECT *; a missing column throws here before any row is read.
        val _columnIndexOfImageId: Int = getColumnIndexOrThrow(_stmt, "imageId")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: CachedImageUrl?
        if (_stmt.step()) {
          val _tmpImageId: String
          _tmpImageId = _stmt.getText(_columnIndexOfImageId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _result = CachedImageUrl(
            imageId = _tmpImageId,
            url = _tmpUrl,
            cachedTime = _tmpCachedTime,
          )
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllCachedImageUrls(): Flow<List<CachedImageUrl>> {
    val _sql: String = "SELECT * FROM cached_image_urls"
    // The table list tells Room which invalidations re-run this query; false means the read is not
    // wrapped in a transaction.
    return createFlow(__db, false, arrayOf("cached_image_urls")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfImageId: Int = getColumnIndexOrThrow(_stmt, "imageId")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: MutableList<CachedImageUrl> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedImageUrl
          val _tmpImageId: String
          _tmpImageId = _stmt.getText(_columnIndexOfImageId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _item = CachedImageUrl(
            imageId = _tmpImageId,
            url = _tmpUrl,
            cachedTime = _tmpCachedTime,
          )
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getTotalUrlCacheSize(): Long? {
    // LENGTH on text counts characters, so urls "abc" and "hello" sum to 8; with no rows SUM gives
    // NULL, and the isNull check below returns that as null rather than 0.
    val _sql: String = "SELECT SUM(LENGTH(url)) FROM cached_image_urls"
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
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getCachedImageUrlsCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM cached_image_urls"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always returns one row, so the 0 branch is only a fallback; the SQL integer is
        // read as Long and narrowed to Int.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteExpiredImageUrls(expiredTime: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_image_urls WHERE cachedTime < ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, expiredTime)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteCachedImageUrl(imageId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_image_urls WHERE imageId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, imageId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteAllCachedImageUrls(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_image_urls"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty because every column binds directly as text or long, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
