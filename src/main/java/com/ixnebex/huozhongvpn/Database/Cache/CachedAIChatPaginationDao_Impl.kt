package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class CachedAIChatPaginationDao_Impl(
  __db: RoomDatabase,
) : CachedAIChatPaginationDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCachedAIChatPagination: EntityInsertAdapter<CachedAIChatPagination>
  init {
    this.__db = __db
    this.__insertAdapterOfCachedAIChatPagination = object : EntityInsertAdapter<CachedAIChatPagination>() {
      // Saving again for the same userId replaces the stored row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ai_chat_pagination` (`userId`,`nextCursor`,`hasMore`,`lastUpdated`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CachedAIChatPagination) {
        statement.bindText(1, entity.userId)
        val _tmpNextCursor: String? = entity.nextCursor
        if (_tmpNextCursor == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpNextCursor)
        }
        val _tmp: Int = if (entity.hasMore) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        statement.bindLong(4, entity.lastUpdated)
      }
    }
  }

  public override suspend fun savePaginationState(state: CachedAIChatPagination): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedAIChatPagination.insert(_connection, state)
  }

  public override suspend fun getPaginationState(userId: String): CachedAIChatPagination? {
    val _sql: String = "SELECT * FROM ai_chat_pagination WHERE userId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfNextCursor: Int = getColumnIndexOrThrow(_stmt, "nextCursor")
        val _columnIndexOfHasMore: Int = getColumnIndexOrThrow(_stmt, "hasMore")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        val _result: CachedAIChatPagination?
        if (_stmt.step()) {
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpNextCursor: String?
          if (_stmt.isNull(_columnIndexOfNextCursor)) {
            _tmpNextCursor = null
          } else {
            _tmpNextCursor = _stmt.getText(_columnIndexOfNextCursor)
          }
          val _tmpHasMore: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfHasMore).toInt()
          _tmpHasMore = _tmp != 0
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          _result = CachedAIChatPagination(_tmpUserId, _tmpNextCursor, _tmpHasMore, _tmpLastUpdated)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearPaginationState(userId: String) {
    val _sql: String = "DELETE FROM ai_chat_pagination WHERE userId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAllPaginationStates() {
    val _sql: String = "DELETE FROM ai_chat_pagination"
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
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
