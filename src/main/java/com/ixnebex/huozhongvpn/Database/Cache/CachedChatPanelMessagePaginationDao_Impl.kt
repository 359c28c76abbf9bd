/*
 * Stores and reads per-ticket chat panel pagination state in the chat_message_pagination table
 * through Room. Each suspend method runs its SQL inside performSuspending on the shared database.
 * Writes pass isReadOnly false and inTransaction true, and the read passes the reverse. A save
 * goes through the insert adapter, a read maps at most one row back to an entity, and the two
 * deletes clear one ticket's row or the whole table.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class CachedChatPanelMessagePaginationDao_Impl(
  __db: RoomDatabase,
) : CachedChatPanelMessagePaginationDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  private val __insertAdapterOfCachedChatPanelMessagePagination: EntityInsertAdapter<CachedChatPanelMessagePagination> = object :
      EntityInsertAdapter<CachedChatPanelMessagePagination>() {
    // On a constraint conflict, such as a row that already holds the same key, SQLite deletes the
    // old row and inserts this one, so saving overwrites earlier state.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `chat_message_pagination` (`ticketId`,`nextCursor`,`hasMore`,`lastUpdated`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: CachedChatPanelMessagePagination) {
      // Bind indexes 1 to 4 must follow the column order written in createQuery.
      statement.bindLong(1, entity.ticketId.toLong())
      val _tmpNextCursor: String? = entity.nextCursor
      // A null cursor is stored as SQL NULL, not as text.
      if (_tmpNextCursor == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpNextCursor)
      }
      // The Boolean is stored as an integer, so true becomes 1 and false becomes 0.
      val _tmp: Int = if (entity.hasMore) 1 else 0
      statement.bindLong(3, _tmp.toLong())
      statement.bindLong(4, entity.lastUpdated)
    }
  }

  public override suspend fun savePaginationState(state: CachedChatPanelMessagePagination): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedChatPanelMessagePagination.insert(_connection, state)
  }

  /**
   * Returns null when no row has this ticketId.
   */
  public override suspend fun getPaginationState(ticketId: Int): CachedChatPanelMessagePagination? {
    val _sql: String = "SELECT * FROM chat_message_pagination WHERE ticketId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, ticketId.toLong())
        // Columns are found by name, so the column order of SELECT * does not matter, and a
        // missing column throws.
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfNextCursor: Int = getColumnIndexOrThrow(_stmt, "nextCursor")
        val _columnIndexOfHasMore: Int = getColumnIndexOrThrow(_stmt, "hasMore")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        val _result: CachedChatPanelMessagePagination?
        if (_stmt.step()) {
          val _tmpTicketId: Int
          _tmpTicketId = _stmt.getLong(_columnIndexOfTicketId).toInt()
          val _tmpNextCursor: String?
          if (_stmt.isNull(_columnIndexOfNextCursor)) {
            _tmpNextCursor = null
          } else {
            _tmpNextCursor = _stmt.getText(_columnIndexOfNextCursor)
          }
          val _tmpHasMore: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfHasMore).toInt()
          // Any nonzero value reads as true, so a stored 1 comes back as true.
          _tmpHasMore = _tmp != 0
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          _result = CachedChatPanelMessagePagination(_tmpTicketId,_tmpNextCursor,_tmpHasMore,_tmpLastUpdated)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        // Closing in finally releases the statement even when binding or reading throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun clearPaginationState(ticketId: Int) {
    val _sql: String = "DELETE FROM chat_message_pagination WHERE ticketId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, ticketId.toLong())
        // A ticket with no row simply deletes nothing.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAllPaginationStates() {
    // With no WHERE clause, this removes every ticket's state.
    val _sql: String = "DELETE FROM chat_message_pagination"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * All four columns are plain integers or text, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
