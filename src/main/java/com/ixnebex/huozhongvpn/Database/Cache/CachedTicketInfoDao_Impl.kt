/*
 * Reads, writes and deletes cached_ticket_info rows keyed by ticketId for CachedTicketInfoDao,
 * running each statement through performSuspending. Inserts reuse one adapter built in init.
 * Lookups and deletes prepare their SQL, bind the id to the single placeholder, step, and close
 * the statement in finally. Because ticketId is the primary key, insertTicketInfo overwrites an
 * existing row and getTicketInfo sees at most one.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class CachedTicketInfoDao_Impl(
  __db: RoomDatabase,
) : CachedTicketInfoDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCachedTicketInfo: EntityInsertAdapter<CachedTicketInfo>
  init {
    this.__db = __db
    // With INSERT OR REPLACE, inserting a ticketId already cached replaces that row. For example,
    // a second insert for ticket 7 leaves one row holding the newer title, status and timestamp.
    this.__insertAdapterOfCachedTicketInfo = object : EntityInsertAdapter<CachedTicketInfo>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cached_ticket_info` (`ticketId`,`ticketTitle`,`replyStatus`,`cacheTimestamp`) VALUES (?,?,?,?)"

      // Parameter indexes are 1-based and follow the column order in createQuery.
      protected override fun bind(statement: SQLiteStatement, entity: CachedTicketInfo) {
        statement.bindLong(1, entity.ticketId)
        statement.bindText(2, entity.ticketTitle)
        statement.bindText(3, entity.replyStatus)
        statement.bindLong(4, entity.cacheTimestamp)
      }
    }
  }

  public override suspend fun insertTicketInfo(info: CachedTicketInfo): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfCachedTicketInfo.insert(_connection, info)
    }
  }

  public override suspend fun getTicketInfo(ticketId: Long): CachedTicketInfo? {
    val _sql: String = "SELECT * FROM cached_ticket_info WHERE ticketId = ?"
    // The flags request a read-only connection without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The id must be bound before step() runs the query.
        _stmt.bindLong(1, ticketId)
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfTicketTitle: Int = getColumnIndexOrThrow(_stmt, "ticketTitle")
        val _columnIndexOfReplyStatus: Int = getColumnIndexOrThrow(_stmt, "replyStatus")
        val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _result: CachedTicketInfo?
        if (_stmt.step()) {
          val _tmpTicketId: Long = _stmt.getLong(_columnIndexOfTicketId)
          val _tmpTicketTitle: String = _stmt.getText(_columnIndexOfTicketTitle)
          val _tmpReplyStatus: String = _stmt.getText(_columnIndexOfReplyStatus)
          val _tmpCacheTimestamp: Long = _stmt.getLong(_columnIndexOfCacheTimestamp)
          _result = CachedTicketInfo(_tmpTicketId, _tmpTicketTitle, _tmpReplyStatus, _tmpCacheTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteTicketInfo(ticketId: Long): Unit {
    val _sql: String = "DELETE FROM cached_ticket_info WHERE ticketId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, ticketId)
        // Deleting an id that is not cached affects no rows and raises no error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAll(): Unit {
    val _sql: String = "DELETE FROM cached_ticket_info"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step() executes the DELETE, which produces no result rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
