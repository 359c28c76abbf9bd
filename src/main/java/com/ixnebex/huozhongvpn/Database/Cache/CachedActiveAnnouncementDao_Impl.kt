/*
 * Implements CachedActiveAnnouncementDao over the cached_active_announcements table of a Room
 * database, turning CachedActiveAnnouncement objects into SQL rows and back. Writes run through
 * performSuspending as write transactions: the insert adapter built in init does the inserts, and
 * each delete method prepares, steps and closes its own statement. Both reads share one SELECT and
 * one column-to-field mapping, once as a suspending call and once as a Flow. Every prepared
 * statement is closed in a finally block, so a failing bind or read does not leave it open.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length")
public class CachedActiveAnnouncementDao_Impl(
    __db: RoomDatabase,
) : CachedActiveAnnouncementDao {
  /**
   * The database every method runs its statements on; it is set once in init.
   */
  private val __db: RoomDatabase

  /**
   * Binds one entity per execution of the INSERT OR REPLACE statement; it is built once in init
   * and reused on every call to insertActiveAnnouncements.
   */
  private val __insertAdapterOfCachedActiveAnnouncement:
      EntityInsertAdapter<CachedActiveAnnouncement>

  init {
    this.__db = __db
    this.__insertAdapterOfCachedActiveAnnouncement = object :
        EntityInsertAdapter<CachedActiveAnnouncement>() {
      // OR REPLACE makes a row that clashes with an existing one on a unique key replace it
      // instead of failing. The column order here must match bind indices 1 to 10 below.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cached_active_announcements` (`announcementId`,`announcementTitle`,`announcementContent`,`announcementTitleZh`,`announcementContentZh`,`modifiedTime`,`createdTime`,`announcementStatus`,`announcementOrder`,`cacheTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // The nullable text fields go through bindNull when null, because bindText takes a non-null
      // String; announcementId is non-null and is bound directly.
      public override fun bind(statement: SQLiteStatement, entity: CachedActiveAnnouncement) {
        statement.bindText(1, entity.announcementId)
        val _tmpAnnouncementTitle: String? = entity.announcementTitle
        if (_tmpAnnouncementTitle == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpAnnouncementTitle)
        }
        val _tmpAnnouncementContent: String? = entity.announcementContent
        if (_tmpAnnouncementContent == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpAnnouncementContent)
        }
        val _tmpAnnouncementTitleZh: String? = entity.announcementTitleZh
        if (_tmpAnnouncementTitleZh == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpAnnouncementTitleZh)
        }
        val _tmpAnnouncementContentZh: String? = entity.announcementContentZh
        if (_tmpAnnouncementContentZh == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpAnnouncementContentZh)
        }
        statement.bindLong(6, entity.modifiedTime)
        statement.bindLong(7, entity.createdTime)
        // SQLite has no boolean type, so the status is stored as 1 or 0. The read paths turn any
        // non-zero value back into true.
        val _tmp: Int = if (entity.announcementStatus) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        // announcementOrder is an Int and is widened to Long for bindLong.
        statement.bindLong(9, entity.announcementOrder.toLong())
        statement.bindLong(10, entity.cacheTimestamp)
      }
    }
  }

  /**
   * Inserts the whole list inside one write transaction, using the adapter's statement once per
   * entity. An empty list writes nothing.
   */
  public override suspend fun insertActiveAnnouncements(announcements: List<CachedActiveAnnouncement>) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfCachedActiveAnnouncement.insert(_connection,
          announcements)
    }
  }

  /**
   * Removes every row whose announcementId is not in ids. The SQL is built on each call because
   * the placeholder count must equal ids.size. For ids {"a","b"} the text ends in NOT IN (?,?),
   * and "a" and "b" bind to 1 and 2.
   */
  public override suspend fun deleteActiveAnnouncementsNotIn(ids: Set<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM cached_active_announcements WHERE announcementId NOT IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameter indices start at 1. Values are bound in the set's iteration order,
        // counting up from there.
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step runs the DELETE, which returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row in one write transaction. The Flow query below treats this as a table change
   * and emits again.
   */
  public override suspend fun clearAllActiveAnnouncements() {
    val _sql: String = "DELETE FROM cached_active_announcements"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads all rows once, read-only and outside a transaction. Rows are sorted by ascending
   * announcementOrder, with ties broken by announcementId in descending text order. For example,
   * orders 1, 1 and 2 with ids "a", "b" and "c" come out as b, a, c.
   */
  public override suspend fun getAllActiveAnnouncements(): List<CachedActiveAnnouncement> {
    val _sql: String = "SELECT * FROM cached_active_announcements ORDER BY announcementOrder ASC, announcementId DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the row loop. A missing column
        // throws here rather than letting the loop read a wrong index.
        val _columnIndexOfAnnouncementId: Int = getColumnIndexOrThrow(_stmt, "announcementId")
        val _columnIndexOfAnnouncementTitle: Int = getColumnIndexOrThrow(_stmt, "announcementTitle")
        val _columnIndexOfAnnouncementContent: Int = getColumnIndexOrThrow(_stmt,
            "announcementContent")
        val _columnIndexOfAnnouncementTitleZh: Int = getColumnIndexOrThrow(_stmt,
            "announcementTitleZh")
        val _columnIndexOfAnnouncementContentZh: Int = getColumnIndexOrThrow(_stmt,
            "announcementContentZh")
        val _columnIndexOfModifiedTime: Int = getColumnIndexOrThrow(_stmt, "modifiedTime")
        val _columnIndexOfCreatedTime: Int = getColumnIndexOrThrow(_stmt, "createdTime")
        val _columnIndexOfAnnouncementStatus: Int = getColumnIndexOrThrow(_stmt,
            "announcementStatus")
        val _columnIndexOfAnnouncementOrder: Int = getColumnIndexOrThrow(_stmt,
            "announcementOrder")
        val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _result: MutableList<CachedActiveAnnouncement> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedActiveAnnouncement
          val _tmpAnnouncementId: String
          _tmpAnnouncementId = _stmt.getText(_columnIndexOfAnnouncementId)
          val _tmpAnnouncementTitle: String?
          if (_stmt.isNull(_columnIndexOfAnnouncementTitle)) {
            _tmpAnnouncementTitle = null
          } else {
            _tmpAnnouncementTitle = _stmt.getText(_columnIndexOfAnnouncementTitle)
          }
          val _tmpAnnouncementContent: String?
          if (_stmt.isNull(_columnIndexOfAnnouncementContent)) {
            _tmpAnnouncementContent = null
          } else {
            _tmpAnnouncementContent = _stmt.getText(_columnIndexOfAnnouncementContent)
          }
          val _tmpAnnouncementTitleZh: String?
          if (_stmt.isNull(_columnIndexOfAnnouncementTitleZh)) {
            _tmpAnnouncementTitleZh = null
          } else {
            _tmpAnnouncementTitleZh = _stmt.getText(_columnIndexOfAnnouncementTitleZh)
          }
          val _tmpAnnouncementContentZh: String?
          if (_stmt.isNull(_columnIndexOfAnnouncementContentZh)) {
            _tmpAnnouncementContentZh = null
          } else {
            _tmpAnnouncementContentZh = _stmt.getText(_columnIndexOfAnnouncementContentZh)
          }
          val _tmpModifiedTime: Long
          _tmpModifiedTime = _stmt.getLong(_columnIndexOfModifiedTime)
          val _tmpCreatedTime: Long
          _tmpCreatedTime = _stmt.getLong(_columnIndexOfCreatedTime)
          val _tmpAnnouncementStatus: Boolean
          val _tmp: Int
          // The status is read as a Long and narrowed to Int. Any non-zero value counts as true,
          // which matches the 1 or 0 written in bind.
          _tmp = _stmt.getLong(_columnIndexOfAnnouncementStatus).toInt()
          _tmpAnnouncementStatus = _tmp != 0
          val _tmpAnnouncementOrder: Int
          // toInt keeps only the low 32 bits. That is lossless for values the insert adapter wrote
          // from an Int.
          _tmpAnnouncementOrder = _stmt.getLong(_columnIndexOfAnnouncementOrder).toInt()
          val _tmpCacheTimestamp: Long
          _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
          _item =
              CachedActiveAnnouncement(_tmpAnnouncementId,_tmpAnnouncementTitle,_tmpAnnouncementContent,_tmpAnnouncementTitleZh,_tmpAnnouncementContentZh,_tmpModifiedTime,_tmpCreatedTime,_tmpAnnouncementStatus,_tmpAnnouncementOrder,_tmpCacheTimestamp)
          _result.add(_item)
        }
        // An empty table yields an empty list, not null.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the same rows with the same mapping as getAllActiveAnnouncements, but as a Flow. The
   * lambda body runs again for each emission and closes its statement every time.
   */
  public override fun getAllActiveAnnouncementsFlow(): Flow<List<CachedActiveAnnouncement>> {
    val _sql: String = "SELECT * FROM cached_active_announcements ORDER BY announcementOrder ASC, announcementId DESC"
    // The query reruns and emits a new list whenever cached_active_announcements changes,
    // including through the insert, delete and clear methods here. Rows come ordered by
    // announcementOrder, lowest first, then by announcementId, highest first.
    return createFlow(__db, false, arrayOf("cached_active_announcements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfAnnouncementId: Int = getColumnIndexOrThrow(_stmt, "announcementId")
        val _columnIndexOfAnnouncementTitle: Int = getColumnIndexOrThrow(_stmt, "announcementTitle")
        val _columnIndexOfAnnouncementContent: Int = getColumnIndexOrThrow(_stmt,
            "announcementContent")
        val _columnIndexOfAnnouncementTitleZh: Int = getColumnIndexOrThrow(_stmt,
            "announcementTitleZh")
        val _columnIndexOfAnnouncementContentZh: Int = getColumnIndexOrThrow(_stmt,
            "announcementContentZh")
        val _columnIndexOfModifiedTime: Int = getColumnIndexOrThrow(_stmt, "modifiedTime")
        val _columnIndexOfCreatedTime: Int = getColumnIndexOrThrow(_stmt, "createdTime")
        val _columnIndexOfAnnouncementStatus: Int = getColumnIndexOrThrow(_stmt,
            "announcementStatus")
        val _columnIndexOfAnnouncementOrder: Int = getColumnIndexOrThrow(_stmt,
            "announcementOrder")
        val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _result: MutableList<CachedActiveAnnouncement> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedActiveAnnouncement
          val _tmpAnnouncementId: String
          _tmpAnnouncementId = _stmt.getText(_columnIndexOfAnnouncementId)
          val _tmpAnnouncementTitle: String?
          if (_stmt.isNull(_columnIndexOfAnnouncementTitle)) {
            _tmpAnnouncementTitle = null
          } else {
            _tmpAnnouncementTitle = _stmt.getText(_columnIndexOfAnnouncementTitle)
          }
          val _tmpAnnouncementContent: String?
          if (_stmt.isNull(_columnIndexOfAnnouncementContent)) {
            _tmpAnnouncementContent = null
          } else {
            _tmpAnnouncementContent = _stmt.getText(_columnIndexOfAnnouncementContent)
          }
          val _tmpAnnouncementTitleZh: String?
          if (_stmt.isNull(_columnIndexOfAnnouncementTitleZh)) {
            _tmpAnnouncementTitleZh = null
          } else {
            _tmpAnnouncementTitleZh = _stmt.getText(_columnIndexOfAnnouncementTitleZh)
          }
          val _tmpAnnouncementContentZh: String?
          if (_stmt.isNull(_columnIndexOfAnnouncementContentZh)) {
            _tmpAnnouncementContentZh = null
          } else {
            _tmpAnnouncementContentZh = _stmt.getText(_columnIndexOfAnnouncementContentZh)
          }
          val _tmpModifiedTime: Long
          _tmpModifiedTime = _stmt.getLong(_columnIndexOfModifiedTime)
          val _tmpCreatedTime: Long
          _tmpCreatedTime = _stmt.getLong(_columnIndexOfCreatedTime)
          val _tmpAnnouncementStatus: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAnnouncementStatus).toInt()
          _tmpAnnouncementStatus = _tmp != 0
          val _tmpAnnouncementOrder: Int
          _tmpAnnouncementOrder = _stmt.getLong(_columnIndexOfAnnouncementOrder).toInt()
          val _tmpCacheTimestamp: Long
          _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
          _item =
              CachedActiveAnnouncement(_tmpAnnouncementId,_tmpAnnouncementTitle,_tmpAnnouncementContent,_tmpAnnouncementTitleZh,_tmpAnnouncementContentZh,_tmpModifiedTime,_tmpCreatedTime,_tmpAnnouncementStatus,_tmpAnnouncementOrder,_tmpCacheTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * On an empty table, MAX returns one row holding NULL, so the isNull branch yields null. With
   * cacheTimestamp values 100 and 250, the result is 250.
   */
  public override suspend fun getLatestCacheTimestamp(): Long? {
    val _sql: String = "SELECT MAX(cacheTimestamp) FROM cached_active_announcements"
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

  public companion object {
    /**
     * The list is empty because every column maps straight to a String, Long, Int or Boolean
     * field.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
