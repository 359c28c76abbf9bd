/*
 * Implements the pagination DAO over a Room database. A save writes the entity through an insert
 * adapter that replaces on conflict, so saves that keep the default id 1 overwrite one row. Reads
 * fetch only id 1 and map integer columns back into the entity. Writes run inside
 * performSuspending with the transaction flag set, reads run read-only, and every prepared
 * statement is closed in a finally block.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class CachedAnnouncementPaginationDao_Impl(
  __db: RoomDatabase,
) : CachedAnnouncementPaginationDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCachedAnnouncementPagination: EntityInsertAdapter<CachedAnnouncementPagination>

  init {
    this.__db = __db
    this.__insertAdapterOfCachedAnnouncementPagination = object :
        EntityInsertAdapter<CachedAnnouncementPagination>() {
      // The id is bound from the entity like any other field, so a state saved with an id other
      // than 1 adds a second row instead of replacing the first.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `announcement_pagination` (`id`,`currentPage`,`totalPages`,`isLastPage`,`lastUpdated`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CachedAnnouncementPagination) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.currentPage.toLong())
        statement.bindLong(3, entity.totalPages.toLong())
        // The boolean is stored as integer 1 or 0; getPaginationState treats any nonzero value as
        // true.
        val _tmp: Int = if (entity.isLastPage) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindLong(5, entity.lastUpdated)
      }
    }
  }

  public override suspend fun savePaginationState(state: CachedAnnouncementPagination):
      Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedAnnouncementPagination.insert(_connection, state)
  }

  /**
   * The id is fixed at 1 in the SQL, so a row saved under another id is never returned here,
   * although clearPaginationState still removes it.
   */
  public override suspend fun getPaginationState(): CachedAnnouncementPagination? {
    val _sql: String = "SELECT * FROM announcement_pagination WHERE id = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCurrentPage: Int = getColumnIndexOrThrow(_stmt, "currentPage")
        val _columnIndexOfTotalPages: Int = getColumnIndexOrThrow(_stmt, "totalPages")
        val _columnIndexOfIsLastPage: Int = getColumnIndexOrThrow(_stmt, "isLastPage")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        val _result: CachedAnnouncementPagination?
        if (_stmt.step()) {
          val _tmpId: Int
          // Integer columns come back as Long and are narrowed with toInt, matching the Int fields
          // that bind widened with toLong.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCurrentPage: Int
          _tmpCurrentPage = _stmt.getLong(_columnIndexOfCurrentPage).toInt()
          val _tmpTotalPages: Int
          _tmpTotalPages = _stmt.getLong(_columnIndexOfTotalPages).toInt()
          val _tmpIsLastPage: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsLastPage).toInt()
          _tmpIsLastPage = _tmp != 0
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          _result =
              CachedAnnouncementPagination(_tmpId,_tmpCurrentPage,_tmpTotalPages,_tmpIsLastPage,_tmpLastUpdated)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The delete has no WHERE clause, so it removes every row, not just id 1.
   */
  public override suspend fun clearPaginationState(): Unit {
    val _sql: String = "DELETE FROM announcement_pagination"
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
