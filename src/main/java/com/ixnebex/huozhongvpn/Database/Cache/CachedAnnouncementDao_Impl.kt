/*
 * Keeps announcements in the cached_announcements SQLite table through a Room database and reads
 * them back. Writes go through one insert adapter that maps each entity field to a numbered
 * parameter. Reads prepare a statement, find each column by name, then rebuild entities row by
 * row. Each method works on a connection taken from the database for the length of its block and
 * closes its statement in a finally clause. getAllAnnouncementsFlow and getAllAnnouncements run
 * the same query, but the flow runs it again whenever cached_announcements changes, including
 * after the insert and delete methods here.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

/**
 * Every method runs its SQL on a connection taken from __db, so this class holds no rows or state
 * of its own beyond the insert adapter.
 */
class `CachedAnnouncementDao_Impl`(
  private val __db: RoomDatabase,
) : CachedAnnouncementDao {
  /**
   * Both insert methods share this adapter; it binds each entity in turn to the statement that
   * createQuery describes.
   */
  private val __insertAdapterOfCachedAnnouncement: EntityInsertAdapter<CachedAnnouncement> = object :
      EntityInsertAdapter<CachedAnnouncement>() {
    // With OR REPLACE, a row that clashes with a stored one on a unique constraint replaces it
    // instead of failing, so storing a fetched announcement again refreshes it. The 13 columns
    // listed here fix the parameter numbers that bind uses.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `cached_announcements` (`announcementId`,`announcementTitle`,`announcementContent`,`announcementTitleZh`,`announcementContentZh`,`modifiedTime`,`createdTime`,`announcementStatus`,`announcementOrder`,`categoryId`,`categoryName`,`categoryChineseName`,`cacheTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Parameter numbers are 1-based and must follow the column order in createQuery; adding or
    // moving a column means renumbering every later bind call.
    protected override fun bind(statement: SQLiteStatement, entity: CachedAnnouncement) {
      // bindText takes a non-null String, so the id is bound with no null check.
      statement.bindText(1, entity.announcementId)
      val _tmpAnnouncementTitle: String? = entity.announcementTitle
      // Nullable text fields bind SQL NULL rather than an empty string, and the read paths turn
      // that NULL back into Kotlin null.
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
      // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1 and false
      // becomes 0.
      val _tmp: Int = if (entity.announcementStatus) 1 else 0
      statement.bindLong(8, _tmp.toLong())
      // The Int order widens to Long with no loss; the readers narrow it back with toInt.
      statement.bindLong(9, entity.announcementOrder.toLong())
      val _tmpCategoryId: String? = entity.categoryId
      if (_tmpCategoryId == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpCategoryId)
      }
      val _tmpCategoryName: String? = entity.categoryName
      if (_tmpCategoryName == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpCategoryName)
      }
      val _tmpCategoryChineseName: String? = entity.categoryChineseName
      if (_tmpCategoryChineseName == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, _tmpCategoryChineseName)
      }
      // The value stored here is what getLatestCacheTimestamp takes the MAX of.
      statement.bindLong(13, entity.cacheTimestamp)
    }
  }

  /**
   * Runs as a writable call inside a transaction (the false, true arguments).
   */
  public override suspend fun insertAnnouncement(announcement: CachedAnnouncement): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedAnnouncement.insert(_connection, announcement)
  }

  /**
   * The whole list is written in one transaction, so a failure on any element leaves none of the
   * list stored; an empty list writes nothing.
   */
  public override suspend fun insertAnnouncements(announcements: List<CachedAnnouncement>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedAnnouncement.insert(_connection, announcements)
  }

  /**
   * Returns a flow that runs the query when collected and again each time cached_announcements is
   * reported changed, so collectors see inserts and deletes without polling; the false argument
   * runs each query outside a transaction.
   */
  public override fun getAllAnnouncementsFlow(): Flow<List<CachedAnnouncement>> {
    // Rows come in ascending announcementOrder; SQL gives no set order among rows whose order
    // values are equal.
    val _sql: String = "SELECT * FROM cached_announcements ORDER BY announcementOrder ASC"
    return createFlow(__db, false, arrayOf("cached_announcements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are found by name once, before stepping, so a table lacking any of these columns
        // throws here instead of partway through the rows.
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
        val _columnIndexOfAnnouncementStatus: Int = getColumnIndexOrThrow(_stmt, "announcementStatus")
        val _columnIndexOfAnnouncementOrder: Int = getColumnIndexOrThrow(_stmt, "announcementOrder")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfCategoryChineseName: Int = getColumnIndexOrThrow(_stmt, "categoryChineseName")
        val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _result: MutableList<CachedAnnouncement> = mutableListOf()
        // step() returns false once the rows run out, so an empty table yields an empty list,
        // never null.
        while (_stmt.step()) {
          val _item: CachedAnnouncement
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
          // Only 0 maps to false; a stored 1, 2 or -1 all read as true, so the 1 and 0 written by
          // bind round-trip exactly.
          _tmpAnnouncementStatus = _tmp != 0
          val _tmpAnnouncementOrder: Int
          // toInt keeps only the low 32 bits, so a stored order outside the Int range would wrap;
          // values written through bind always fit and round-trip exactly.
          _tmpAnnouncementOrder = _stmt.getLong(_columnIndexOfAnnouncementOrder).toInt()
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpCategoryChineseName: String?
          if (_stmt.isNull(_columnIndexOfCategoryChineseName)) {
            _tmpCategoryChineseName = null
          } else {
            _tmpCategoryChineseName = _stmt.getText(_columnIndexOfCategoryChineseName)
          }
          val _tmpCacheTimestamp: Long
          _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
          // The arguments are positional and must follow the CachedAnnouncement constructor's
          // parameter order.
          _item = CachedAnnouncement(_tmpAnnouncementId,_tmpAnnouncementTitle,_tmpAnnouncementContent,_tmpAnnouncementTitleZh,_tmpAnnouncementContentZh,_tmpModifiedTime,_tmpCreatedTime,_tmpAnnouncementStatus,_tmpAnnouncementOrder,_tmpCategoryId,_tmpCategoryName,_tmpCategoryChineseName,_tmpCacheTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally frees the statement even when a column lookup or a read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Same query and row mapping as the flow, but run once as a read-only call (true, false); the
   * returned list is a snapshot that later writes do not change.
   */
  public override suspend fun getAllAnnouncements(): List<CachedAnnouncement> {
    val _sql: String = "SELECT * FROM cached_announcements ORDER BY announcementOrder ASC"
    return performSuspending(__db, true, false) { _connection ->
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
        val _columnIndexOfAnnouncementStatus: Int = getColumnIndexOrThrow(_stmt, "announcementStatus")
        val _columnIndexOfAnnouncementOrder: Int = getColumnIndexOrThrow(_stmt, "announcementOrder")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfCategoryChineseName: Int = getColumnIndexOrThrow(_stmt, "categoryChineseName")
        val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _result: MutableList<CachedAnnouncement> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedAnnouncement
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
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpCategoryChineseName: String?
          if (_stmt.isNull(_columnIndexOfCategoryChineseName)) {
            _tmpCategoryChineseName = null
          } else {
            _tmpCategoryChineseName = _stmt.getText(_columnIndexOfCategoryChineseName)
          }
          val _tmpCacheTimestamp: Long
          _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
          _item = CachedAnnouncement(_tmpAnnouncementId,_tmpAnnouncementTitle,_tmpAnnouncementContent,_tmpAnnouncementTitleZh,_tmpAnnouncementContentZh,_tmpModifiedTime,_tmpCreatedTime,_tmpAnnouncementStatus,_tmpAnnouncementOrder,_tmpCategoryId,_tmpCategoryName,_tmpCategoryChineseName,_tmpCacheTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAnnouncementById(id: String): CachedAnnouncement? {
    // Matches on announcementId; if more than one row matched, only the first row stepped would be
    // returned.
    val _sql: String = "SELECT * FROM cached_announcements WHERE announcementId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound to the single placeholder, so it is passed as a value and never spliced
        // into the SQL text.
        _stmt.bindText(_argIndex, id)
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
        val _columnIndexOfAnnouncementStatus: Int = getColumnIndexOrThrow(_stmt, "announcementStatus")
        val _columnIndexOfAnnouncementOrder: Int = getColumnIndexOrThrow(_stmt, "announcementOrder")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfCategoryChineseName: Int = getColumnIndexOrThrow(_stmt, "categoryChineseName")
        val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _result: CachedAnnouncement?
        if (_stmt.step()) {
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
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpCategoryChineseName: String?
          if (_stmt.isNull(_columnIndexOfCategoryChineseName)) {
            _tmpCategoryChineseName = null
          } else {
            _tmpCategoryChineseName = _stmt.getText(_columnIndexOfCategoryChineseName)
          }
          val _tmpCacheTimestamp: Long
          _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
          _result = CachedAnnouncement(_tmpAnnouncementId,_tmpAnnouncementTitle,_tmpAnnouncementContent,_tmpAnnouncementTitleZh,_tmpAnnouncementContentZh,_tmpModifiedTime,_tmpCreatedTime,_tmpAnnouncementStatus,_tmpAnnouncementOrder,_tmpCategoryId,_tmpCategoryName,_tmpCategoryChineseName,_tmpCacheTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getLatestCacheTimestamp(): Long? {
    // MAX returns one row even on an empty table, with NULL as its value, so null here means
    // nothing is cached; for stored timestamps 1000 and 2500 the result is 2500.
    val _sql: String = "SELECT MAX(cacheTimestamp) FROM cached_announcements"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          // Column 0 is the only result column, the MAX value itself.
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0)
          }
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAnnouncementCount(): Int {
    // COUNT(*) counts every row, NULL fields included; three stored announcements give 3.
    val _sql: String = "SELECT COUNT(*) FROM cached_announcements"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // The Long count is narrowed to Int, which is exact for any count up to Int.MAX_VALUE.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          // Falls back to 0 if the statement yields no row.
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deleting an id that is not stored changes no rows and raises no error.
   */
  public override suspend fun deleteAnnouncement(id: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_announcements WHERE announcementId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      // A single step runs the DELETE; it yields no rows, so its result is not read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Empties the table without dropping it; a collector of getAllAnnouncementsFlow then gets an
   * empty list, and getLatestCacheTimestamp returns null.
   */
  public override suspend fun clearAllAnnouncements(): Unit = performSuspending(__db, false, true)
      { _connection ->
    val _sql: String = "DELETE FROM cached_announcements"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because every entity field maps to a text or integer column directly, with
     * no custom converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> {
      return emptyList()
    }
  }
}
