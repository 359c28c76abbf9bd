/*
 * Stores and reads cached chat image URLs in the cached_chat_images_urls table, one row per
 * imageId with its ticketId, url and cachedTime, on Room's SQLite driver API. Every method runs
 * its SQL through performSuspending. Writes take a writable connection inside a transaction, and
 * reads take a read-only connection without one. Each query prepares a statement, binds parameters
 * by 1-based position, steps through the rows and closes the statement in a finally block, so a
 * failed bind or read still releases it. Rows are rebuilt into CachedChatImageUrl by looking up
 * column indexes by name, so the table's column order does not matter.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "ConvertSecondaryConstructorToPrimary")
public class CachedChatImageUrlDao_Impl(
  __db: RoomDatabase,
) : CachedChatImageUrlDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertCachedImageUrl call; it holds the insert SQL and
   * how entity fields map to its parameters.
   */
  private val __insertAdapterOfCachedChatImageUrl: EntityInsertAdapter<CachedChatImageUrl>

  init {
    this.__db = __db
    this.__insertAdapterOfCachedChatImageUrl = object : EntityInsertAdapter<CachedChatImageUrl>() {
          // OR REPLACE means a row that clashes with an existing row on a uniqueness constraint
          // replaces it instead of failing the insert.
          protected override fun createQuery(): String =
              "INSERT OR REPLACE INTO `cached_chat_image_urls` (`imageId`,`ticketId`,`url`,`cachedTime`) VALUES (?,?,?,?)"

          // Parameter positions 1 to 4 must follow the column list order in createQuery;
          // reordering one without the other would store values in the wrong columns.
          protected override fun bind(statement: SQLiteStatement, entity: CachedChatImageUrl) {
            statement.bindText(1, entity.imageId)
            statement.bindText(2, entity.ticketId)
            statement.bindText(3, entity.url)
            statement.bindLong(4, entity.cachedTime)
          }
        }
  }

  public override suspend fun insertCachedImageUrl(imageUrl: CachedChatImageUrl): Unit {
    // The arguments are read-only false and in-transaction true, so the insert runs on a writable
    // connection inside a transaction.
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfCachedChatImageUrl.insert(_connection, imageUrl)
    }
  }

  public override suspend fun getCachedImageUrl(imageId: String): CachedChatImageUrl? {
    val _sql: String = "SELECT * FROM cached_chat_image_urls WHERE imageId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, imageId)
        val _columnIndexOfImageId: Int = getColumnIndexOrThrow(_stmt, "imageId")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: CachedChatImageUrl?
        if (_stmt.step()) {
          val _tmpImageId: String
          _tmpImageId = _stmt.getText(_columnIndexOfImageId)
          val _tmpTicketId: String
          _tmpTicketId = _stmt.getText(_columnIndexOfTicketId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _result = CachedChatImageUrl(_tmpImageId,_tmpTicketId,_tmpUrl,_tmpCachedTime)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getCachedImageUrlsForTicket(ticketId: String): List<CachedChatImageUrl> {
    val _sql: String = "SELECT * FROM cached_chat_image_urls WHERE ticketId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, ticketId)
        val _columnIndexOfImageId: Int = getColumnIndexOrThrow(_stmt, "imageId")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: MutableList<CachedChatImageUrl> = mutableListOf()
        // Collects every row for the ticket; an unknown ticketId yields an empty list, never null.
        while (_stmt.step()) {
          val _item: CachedChatImageUrl
          val _tmpImageId: String
          _tmpImageId = _stmt.getText(_columnIndexOfImageId)
          val _tmpTicketId: String
          _tmpTicketId = _stmt.getText(_columnIndexOfTicketId)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _item = CachedChatImageUrl(_tmpImageId,_tmpTicketId,_tmpUrl,_tmpCachedTime)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteCachedImageUrlsForTicket(ticketId: String): Unit {
    val _sql: String = "DELETE FROM cached_chat_image_urls WHERE ticketId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, ticketId)
        // One step runs the DELETE; it produces no rows, so the step result is ignored, and
        // matching zero rows is not an error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteCachedImageUrl(imageId: String): Unit {
    val _sql: String = "DELETE FROM cached_chat_image_urls WHERE imageId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, imageId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAllCachedImageUrls(): Unit {
    val _sql: String = "DELETE FROM cached_chat_image_urls"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteExpiredImageUrls(expiredTime: Long): Unit {
    // The comparison is strict: with expiredTime 1000, a row cached at 999 is deleted but one
    // cached at exactly 1000 is kept.
    val _sql: String = "DELETE FROM cached_chat_image_urls WHERE cachedTime < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, expiredTime)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getCachedImageUrlsCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM cached_chat_image_urls"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          // COUNT(*) yields one row with the count in column 0, read as a long and narrowed to
          // Int; the 0 branch covers a step that returns no row.
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column is plain text or an integer, so no type converters
     * are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
