/*
 * Saves, reads and deletes per-chat pagination state rows in the ai_message_pagination table of a
 * RoomDatabase. The constructor stores the database and builds one insert adapter, which
 * savePaginationState reuses. The read and delete methods prepare their own statement on each
 * call. Every method runs through performSuspending: reads are flagged read-only, and writes run
 * in a transaction. Each prepared statement is closed in a finally block.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class CachedAIMessagePaginationDao_Impl(
  __db: RoomDatabase,
) : CachedAIMessagePaginationDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every save, so its SQL and binding logic live in one place.
   */
  private val __insertAdapterOfCachedAIMessagePagination: EntityInsertAdapter<CachedAIMessagePagination>
  init {
    this.__db = __db
    this.__insertAdapterOfCachedAIMessagePagination = object : EntityInsertAdapter<CachedAIMessagePagination>() {
      // OR REPLACE makes a save that collides with an existing key or unique value overwrite that
      // row instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ai_message_pagination` (`chatId`,`nextCursor`,`hasMore`,`lastUpdated`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CachedAIMessagePagination) {
        // Placeholders are 1-based and follow the column list order; chatId is widened from Int to
        // Long for binding.
        statement.bindLong(1, entity.chatId.toLong())
        val _tmpNextCursor: String? = entity.nextCursor
        // A null cursor is stored as SQL NULL, and getPaginationState maps it back to null.
        if (_tmpNextCursor == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpNextCursor)
        }
        // The Boolean is stored as an integer (true to 1, false to 0), and it is read back as
        // nonzero meaning true.
        val _tmp: Int = if (entity.hasMore) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        statement.bindLong(4, entity.lastUpdated)
      }
    }
  }

  public override suspend fun savePaginationState(state: CachedAIMessagePagination): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedAIMessagePagination.insert(_connection, state)
  }

  public override suspend fun getPaginationState(chatId: Int): CachedAIMessagePagination? {
    val _sql: String = "SELECT * FROM ai_message_pagination WHERE chatId = ?"
    // Read-only and outside a transaction, unlike the write methods, which pass false, true.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, chatId.toLong())
        // Column indices are resolved by name, so the order of SELECT * columns does not matter; a
        // missing column throws.
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
        val _columnIndexOfNextCursor: Int = getColumnIndexOrThrow(_stmt, "nextCursor")
        val _columnIndexOfHasMore: Int = getColumnIndexOrThrow(_stmt, "hasMore")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        val _result: CachedAIMessagePagination?
        if (_stmt.step()) {
          val _tmpChatId: Int
          _tmpChatId = _stmt.getLong(_columnIndexOfChatId).toInt()
          val _tmpNextCursor: String?
          if (_stmt.isNull(_columnIndexOfNextCursor)) {
            _tmpNextCursor = null
          } else {
            _tmpNextCursor = _stmt.getText(_columnIndexOfNextCursor)
          }
          val _tmpHasMore: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfHasMore).toInt()
          // For example, a stored 1 gives true and a stored 0 gives false.
          _tmpHasMore = _tmp != 0
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          _result = CachedAIMessagePagination(_tmpChatId, _tmpNextCursor, _tmpHasMore, _tmpLastUpdated)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing here releases the statement even if binding, stepping or reading throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun clearPaginationState(chatId: Int) {
    val _sql: String = "DELETE FROM ai_message_pagination WHERE chatId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, chatId.toLong())
        // One step executes the delete; when no row matches, nothing changes and no error is
        // raised.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAllPaginationStates() {
    // No WHERE clause, so every chat's pagination state is removed.
    val _sql: String = "DELETE FROM ai_message_pagination"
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
     * Empty because the entity's columns are only Int, String, Boolean and Long, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
