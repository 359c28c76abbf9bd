/*
 * Implements the ticket pagination cache DAO by binding SQL directly against a Room database. Each
 * method runs its statement through performSuspending, which hands it a connection on a coroutine:
 * writes ask for a writable transaction, and the lookup asks for a read-only connection. Rows are
 * written through one insert adapter built in init. Every prepared statement is closed in a
 * finally block. Booleans are stored as 0 or 1, and Int fields are stored as SQLite integers.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class CachedTicketPaginationDao_Impl(
  __db: RoomDatabase,
) : CachedTicketPaginationDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCachedTicketPagination: EntityInsertAdapter<CachedTicketPagination>
  init {
    this.__db = __db
    // INSERT OR REPLACE means a row whose ticketId already exists is replaced, so a later insert
    // for the same ticket overwrites all of its fields, lastFetchTime included.
    this.__insertAdapterOfCachedTicketPagination = object : EntityInsertAdapter<CachedTicketPagination>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `cached_ticket_pagination` (`ticketId`,`currentPage`,`totalPages`,`totalElements`,`hasNext`,`lastFetchTime`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CachedTicketPagination) {
        statement.bindText(1, entity.ticketId)
        statement.bindLong(2, entity.currentPage.toLong())
        statement.bindLong(3, entity.totalPages.toLong())
        statement.bindLong(4, entity.totalElements.toLong())
        // true binds as 1 and false as 0; getPaginationInfo turns any nonzero value back into
        // true.
        val _tmp: Int = if (entity.hasNext) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        statement.bindLong(6, entity.lastFetchTime)
      }
    }
  }

  public override suspend fun insertPaginationInfo(paginationInfo: CachedTicketPagination): Unit {
    // The arguments false, true request a writable connection inside a transaction.
    return performSuspending(__db, false, true, { _connection ->
      __insertAdapterOfCachedTicketPagination.insert(_connection, paginationInfo)
    })
  }

  /**
   * Read-only, with no transaction. Only one step() is taken: ticketId is the primary key, so at
   * most one row matches, and no match yields null.
   */
  public override suspend fun getPaginationInfo(ticketId: String): CachedTicketPagination?  = performSuspending(__db, true,
      false, { _connection ->
    val _sql: String = "SELECT * FROM cached_ticket_pagination WHERE ticketId = ?"
    // Nullable so that the finally block skips close when prepare itself throws.
    var _stmt: SQLiteStatement? = null
    try {
      _stmt = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, ticketId)
      // Columns are looked up by name, and a missing column throws rather than giving a wrong
      // index.
      val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
      val _columnIndexOfCurrentPage: Int = getColumnIndexOrThrow(_stmt, "currentPage")
      val _columnIndexOfTotalPages: Int = getColumnIndexOrThrow(_stmt, "totalPages")
      val _columnIndexOfTotalElements: Int = getColumnIndexOrThrow(_stmt, "totalElements")
      val _columnIndexOfHasNext: Int = getColumnIndexOrThrow(_stmt, "hasNext")
      val _columnIndexOfLastFetchTime: Int = getColumnIndexOrThrow(_stmt, "lastFetchTime")
      val _result: CachedTicketPagination?
      if (_stmt.step()) {
        val _tmpTicketId: String
        _tmpTicketId = _stmt.getText(_columnIndexOfTicketId)
        val _tmpCurrentPage: Int
        // The Int fields are read back as longs and narrowed with toInt(), matching how bind
        // widened them.
        _tmpCurrentPage = _stmt.getLong(_columnIndexOfCurrentPage).toInt()
        val _tmpTotalPages: Int
        _tmpTotalPages = _stmt.getLong(_columnIndexOfTotalPages).toInt()
        val _tmpTotalElements: Int
        _tmpTotalElements = _stmt.getLong(_columnIndexOfTotalElements).toInt()
        val _tmpHasNext: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfHasNext).toInt()
        _tmpHasNext = _tmp != 0
        val _tmpLastFetchTime: Long
        _tmpLastFetchTime = _stmt.getLong(_columnIndexOfLastFetchTime)
        _result = CachedTicketPagination(_tmpTicketId,_tmpCurrentPage,_tmpTotalPages,_tmpTotalElements,_tmpHasNext,_tmpLastFetchTime)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt?.close()
    }
  })

  public override suspend fun deletePaginationInfo(ticketId: String): Unit = performSuspending(__db, false, true, { _connection ->
    val _sql: String = "DELETE FROM cached_ticket_pagination WHERE ticketId = ?"
    var _stmt: SQLiteStatement? = null
    try {
      _stmt = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, ticketId)
      // A single step() runs the delete; a ticketId with no row deletes nothing and does not fail.
      _stmt.step()
    } finally {
      _stmt?.close()
    }
  })

  public override suspend fun deleteAllPaginationInfo(): Unit = performSuspending(__db, false, true, { _connection ->
    val _sql: String = "DELETE FROM cached_ticket_pagination"
    var _stmt: SQLiteStatement? = null
    try {
      _stmt = _connection.prepare(_sql)
      // Clears every cached pagination row, whatever its ticket.
      _stmt.step()
    } finally {
      _stmt?.close()
    }
  })

  public override suspend fun deleteExpiredPaginationInfo(expiredTime: Long): Unit = performSuspending(__db, false, true, { _connection ->
    val _sql: String = "DELETE FROM cached_ticket_pagination WHERE lastFetchTime < ?"
    var _stmt: SQLiteStatement? = null
    try {
      _stmt = _connection.prepare(_sql)
      var _argIndex: Int = 1
      // The comparison is strict: with expiredTime 1000, a row fetched at 999 is deleted and a row
      // fetched at 1000 is kept.
      _stmt.bindLong(_argIndex, expiredTime)
      _stmt.step()
    } finally {
      _stmt?.close()
    }
  })

  public companion object {
    // Empty because every column maps to text, an integer or a boolean without a type converter.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
