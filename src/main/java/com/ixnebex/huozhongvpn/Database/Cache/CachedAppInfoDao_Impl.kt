/*
 * Implements CachedAppInfoDao on a Room database, mapping each CachedAppInfo to the eight columns
 * of the cached_app_info table and back. All writes go through one insert adapter that uses INSERT
 * OR REPLACE; deletes and every read prepare SQL on a connection that performSuspending lends for
 * the length of one call. Every row-reading method repeats the same mapping: it looks up column
 * indexes by name, reads booleans stored as 0/1 integers, and reads the icon as a nullable blob.
 * getAllCachedApps returns a Flow that re-runs its query when the table changes; the other reads
 * run once. refreshCachedApps runs the interface's default body inside a single transaction.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Keeps only the database and one insert adapter, both set in init. Every method gets its
 * connection from __db on each call instead of holding one open.
 */
@Suppress("UNCHECKED_CAST")
public class CachedAppInfoDao_Impl(
  __db: RoomDatabase,
) : CachedAppInfoDao {
  /**
   * Passed to every performSuspending, performInTransactionSuspending and createFlow call, so all
   * statements run against this database.
   */
  private val __db: RoomDatabase

  /**
   * Shared by insertCachedApp and insertCachedApps, so single and batch inserts use the same SQL
   * and the same binding rules.
   */
  private val __insertAdapterOfCachedAppInfo: EntityInsertAdapter<CachedAppInfo>
  init {
    this.__db = __db
    this.__insertAdapterOfCachedAppInfo = object : EntityInsertAdapter<CachedAppInfo>() {
      // OR REPLACE makes a row that breaks a uniqueness constraint replace the stored row instead
      // of throwing, so re-inserting an app overwrites it. The eight placeholders must stay in the
      // same order as the bind indexes below.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `cached_app_info` (`id`,`appName`,`iconBytes`,`iconSize`,`hasInternetPermission`,`isSystemApp`,`hasLauncherActivity`,`cachedTime`) VALUES (?,?,?,?,?,?,?,?)"

      // Bind indexes start at 1 and follow the column list of the INSERT. A new column must be
      // added to this query, to this method and to every reader's column lookup and constructor
      // call.
      protected override fun bind(statement: SQLiteStatement, entity: CachedAppInfo) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.appName)
        // A missing icon is stored as SQL NULL, which the readers' isNull check turns back into
        // null rather than an empty array.
        val _tmpIconBytes: ByteArray? = entity.iconBytes
        if (_tmpIconBytes == null) {
          statement.bindNull(3)
        } else {
          statement.bindBlob(3, _tmpIconBytes)
        }
        statement.bindLong(4, entity.iconSize)
        // Booleans are stored as integers, 1 for true and 0 for false.
        // getCachedAppsWithInternetPermission filters on the literal 1, so it depends on this
        // encoding.
        val _tmp: Int = if (entity.hasInternetPermission) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmp_1: Int = if (entity.isSystemApp) 1 else 0
        statement.bindLong(6, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.hasLauncherActivity) 1 else 0
        statement.bindLong(7, _tmp_2.toLong())
        // deleteExpiredApps and getOldestCachedApps compare and sort on this value.
        statement.bindLong(8, entity.cachedTime)
      }
    }
  }

  /**
   * The flags mean read-write and inside a transaction.
   */
  public override suspend fun insertCachedApp(app: CachedAppInfo): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedAppInfo.insert(_connection, app)
  }

  /**
   * The whole list is written inside one transaction rather than one per row. An empty list writes
   * nothing.
   */
  public override suspend fun insertCachedApps(apps: List<CachedAppInfo>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedAppInfo.insert(_connection, apps)
  }

  // Runs the interface's default implementation inside a single transaction
  public override suspend fun refreshCachedApps(apps: List<CachedAppInfo>): Unit = performInTransactionSuspending(__db) {
    // Any DAO calls that the interface's default body makes run inside the transaction opened
    // here, so they commit together.
    super@CachedAppInfoDao_Impl.refreshCachedApps(apps)
  }

  public override suspend fun getCachedAppById(packageName: String): CachedAppInfo? {
    // Looks up the row whose id equals the package name.
    val _sql: String = "SELECT * FROM cached_app_info WHERE id = ?"
    // The flags mean read-only and outside a transaction. The same pair is used by every one-shot
    // read below.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The parameter is bound before the column lookups; SQLite parameter indexes start at 1.
        _stmt.bindText(_argIndex, packageName)
        // Columns are found by name, not by position. If a column is renamed or missing, this
        // throws instead of silently reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmt, "appName")
        val _columnIndexOfIconBytes: Int = getColumnIndexOrThrow(_stmt, "iconBytes")
        val _columnIndexOfIconSize: Int = getColumnIndexOrThrow(_stmt, "iconSize")
        val _columnIndexOfHasInternetPermission: Int = getColumnIndexOrThrow(_stmt, "hasInternetPermission")
        val _columnIndexOfIsSystemApp: Int = getColumnIndexOrThrow(_stmt, "isSystemApp")
        val _columnIndexOfHasLauncherActivity: Int = getColumnIndexOrThrow(_stmt, "hasLauncherActivity")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: CachedAppInfo?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAppName: String
          _tmpAppName = _stmt.getText(_columnIndexOfAppName)
          val _tmpIconBytes: ByteArray?
          if (_stmt.isNull(_columnIndexOfIconBytes)) {
            _tmpIconBytes = null
          } else {
            _tmpIconBytes = _stmt.getBlob(_columnIndexOfIconBytes)
          }
          val _tmpIconSize: Long
          _tmpIconSize = _stmt.getLong(_columnIndexOfIconSize)
          val _tmpHasInternetPermission: Boolean
          val _tmp: Int
          // Any nonzero stored value becomes true; for example 1 gives true and 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfHasInternetPermission).toInt()
          _tmpHasInternetPermission = _tmp != 0
          val _tmpIsSystemApp: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSystemApp).toInt()
          _tmpIsSystemApp = _tmp_1 != 0
          val _tmpHasLauncherActivity: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasLauncherActivity).toInt()
          _tmpHasLauncherActivity = _tmp_2 != 0
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          // Arguments are positional, so their order must match the CachedAppInfo constructor.
          _result = CachedAppInfo(_tmpId,_tmpAppName,_tmpIconBytes,_tmpIconSize,_tmpHasInternetPermission,_tmpIsSystemApp,_tmpHasLauncherActivity,_tmpCachedTime)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        // The finally block closes the statement even when reading or mapping throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllCachedAppsOnce(): List<CachedAppInfo> {
    // With SQLite's default BINARY collation the sort is case-sensitive. For example, "Zoo" sorts
    // before "apple".
    val _sql: String = "SELECT * FROM cached_app_info ORDER BY appName ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmt, "appName")
        val _columnIndexOfIconBytes: Int = getColumnIndexOrThrow(_stmt, "iconBytes")
        val _columnIndexOfIconSize: Int = getColumnIndexOrThrow(_stmt, "iconSize")
        val _columnIndexOfHasInternetPermission: Int = getColumnIndexOrThrow(_stmt, "hasInternetPermission")
        val _columnIndexOfIsSystemApp: Int = getColumnIndexOrThrow(_stmt, "isSystemApp")
        val _columnIndexOfHasLauncherActivity: Int = getColumnIndexOrThrow(_stmt, "hasLauncherActivity")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        // An empty table yields an empty list, never null.
        val _result: MutableList<CachedAppInfo> = mutableListOf()
        // step() returns false after the last row, which ends the loop.
        while (_stmt.step()) {
          val _item: CachedAppInfo
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAppName: String
          _tmpAppName = _stmt.getText(_columnIndexOfAppName)
          val _tmpIconBytes: ByteArray?
          if (_stmt.isNull(_columnIndexOfIconBytes)) {
            _tmpIconBytes = null
          } else {
            _tmpIconBytes = _stmt.getBlob(_columnIndexOfIconBytes)
          }
          val _tmpIconSize: Long
          _tmpIconSize = _stmt.getLong(_columnIndexOfIconSize)
          val _tmpHasInternetPermission: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfHasInternetPermission).toInt()
          _tmpHasInternetPermission = _tmp != 0
          val _tmpIsSystemApp: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSystemApp).toInt()
          _tmpIsSystemApp = _tmp_1 != 0
          val _tmpHasLauncherActivity: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasLauncherActivity).toInt()
          _tmpHasLauncherActivity = _tmp_2 != 0
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _item = CachedAppInfo(_tmpId,_tmpAppName,_tmpIconBytes,_tmpIconSize,_tmpHasInternetPermission,_tmpIsSystemApp,_tmpHasLauncherActivity,_tmpCachedTime)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllCachedApps(): Flow<List<CachedAppInfo>> {
    val _sql: String = "SELECT * FROM cached_app_info ORDER BY appName ASC"
    // The false means no transaction. The table array makes Room re-run this block whenever
    // cached_app_info is changed, including by the insert and delete methods here, and emit the
    // new list.
    return createFlow(__db, false, arrayOf("cached_app_info")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmt, "appName")
        val _columnIndexOfIconBytes: Int = getColumnIndexOrThrow(_stmt, "iconBytes")
        val _columnIndexOfIconSize: Int = getColumnIndexOrThrow(_stmt, "iconSize")
        val _columnIndexOfHasInternetPermission: Int = getColumnIndexOrThrow(_stmt, "hasInternetPermission")
        val _columnIndexOfIsSystemApp: Int = getColumnIndexOrThrow(_stmt, "isSystemApp")
        val _columnIndexOfHasLauncherActivity: Int = getColumnIndexOrThrow(_stmt, "hasLauncherActivity")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: MutableList<CachedAppInfo> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedAppInfo
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAppName: String
          _tmpAppName = _stmt.getText(_columnIndexOfAppName)
          val _tmpIconBytes: ByteArray?
          if (_stmt.isNull(_columnIndexOfIconBytes)) {
            _tmpIconBytes = null
          } else {
            _tmpIconBytes = _stmt.getBlob(_columnIndexOfIconBytes)
          }
          val _tmpIconSize: Long
          _tmpIconSize = _stmt.getLong(_columnIndexOfIconSize)
          val _tmpHasInternetPermission: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfHasInternetPermission).toInt()
          _tmpHasInternetPermission = _tmp != 0
          val _tmpIsSystemApp: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSystemApp).toInt()
          _tmpIsSystemApp = _tmp_1 != 0
          val _tmpHasLauncherActivity: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasLauncherActivity).toInt()
          _tmpHasLauncherActivity = _tmp_2 != 0
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _item = CachedAppInfo(_tmpId,_tmpAppName,_tmpIconBytes,_tmpIconSize,_tmpHasInternetPermission,_tmpIsSystemApp,_tmpHasLauncherActivity,_tmpCachedTime)
          _result.add(_item)
        }
        // Returns from the createFlow block, so each run emits this list.
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes at most the row with this id. An unknown id deletes nothing and raises no error.
   */
  public override suspend fun deleteCachedApp(packageName: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_app_info WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, packageName)
      // step() runs the DELETE; no rows come back to read.
      _stmt.step()
    }
  }

  /**
   * Empties the table, so collectors of getAllCachedApps then receive an empty list.
   */
  public override suspend fun deleteAllCachedApps(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_app_info"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * The comparison is strict. With expiredTime 1000, a row cached at 999 is deleted and one cached
   * at 1000 is kept.
   */
  public override suspend fun deleteExpiredApps(expiredTime: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_app_info WHERE cachedTime < ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, expiredTime)
      _stmt.step()
    }
  }

  public override suspend fun getCachedAppsCount(): Int {
    // COUNT(*) always returns exactly one row, so the zero branch only guards against step()
    // finding none.
    val _sql: String = "SELECT COUNT(*) FROM cached_app_info"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // The SQLite count comes back as a Long and is narrowed to Int.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getCachedAppsWithInternetPermission(): List<CachedAppInfo> {
    // Matches the 1 that bind writes for true, so it returns exactly the rows stored with the flag
    // set.
    val _sql: String = "SELECT * FROM cached_app_info WHERE hasInternetPermission = 1 ORDER BY appName ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmt, "appName")
        val _columnIndexOfIconBytes: Int = getColumnIndexOrThrow(_stmt, "iconBytes")
        val _columnIndexOfIconSize: Int = getColumnIndexOrThrow(_stmt, "iconSize")
        val _columnIndexOfHasInternetPermission: Int = getColumnIndexOrThrow(_stmt, "hasInternetPermission")
        val _columnIndexOfIsSystemApp: Int = getColumnIndexOrThrow(_stmt, "isSystemApp")
        val _columnIndexOfHasLauncherActivity: Int = getColumnIndexOrThrow(_stmt, "hasLauncherActivity")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: MutableList<CachedAppInfo> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedAppInfo
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAppName: String
          _tmpAppName = _stmt.getText(_columnIndexOfAppName)
          val _tmpIconBytes: ByteArray?
          if (_stmt.isNull(_columnIndexOfIconBytes)) {
            _tmpIconBytes = null
          } else {
            _tmpIconBytes = _stmt.getBlob(_columnIndexOfIconBytes)
          }
          val _tmpIconSize: Long
          _tmpIconSize = _stmt.getLong(_columnIndexOfIconSize)
          val _tmpHasInternetPermission: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfHasInternetPermission).toInt()
          _tmpHasInternetPermission = _tmp != 0
          val _tmpIsSystemApp: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSystemApp).toInt()
          _tmpIsSystemApp = _tmp_1 != 0
          val _tmpHasLauncherActivity: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasLauncherActivity).toInt()
          _tmpHasLauncherActivity = _tmp_2 != 0
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _item = CachedAppInfo(_tmpId,_tmpAppName,_tmpIconBytes,_tmpIconSize,_tmpHasInternetPermission,_tmpIsSystemApp,_tmpHasLauncherActivity,_tmpCachedTime)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getTotalIconCacheSize(): Long? {
    // Only rows with an icon are summed, so a row with NULL iconBytes adds nothing whatever its
    // iconSize is. For example, icons of sizes 100 and 250 give 350.
    val _sql: String = "SELECT SUM(iconSize) FROM cached_app_info WHERE iconBytes IS NOT NULL"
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
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getLatestCacheTime(): Long? {
    // MAX over an empty table yields NULL, so the method returns null when nothing is cached.
    val _sql: String = "SELECT MAX(cachedTime) FROM cached_app_info"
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
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getLargestCachedApps(limit: Int): List<CachedAppInfo> {
    // Returns the rows with the largest iconSize first. In SQLite a limit of 0 returns no rows and
    // a negative limit returns all rows.
    val _sql: String = "SELECT * FROM cached_app_info ORDER BY iconSize DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The Int limit is widened to Long for binding.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmt, "appName")
        val _columnIndexOfIconBytes: Int = getColumnIndexOrThrow(_stmt, "iconBytes")
        val _columnIndexOfIconSize: Int = getColumnIndexOrThrow(_stmt, "iconSize")
        val _columnIndexOfHasInternetPermission: Int = getColumnIndexOrThrow(_stmt, "hasInternetPermission")
        val _columnIndexOfIsSystemApp: Int = getColumnIndexOrThrow(_stmt, "isSystemApp")
        val _columnIndexOfHasLauncherActivity: Int = getColumnIndexOrThrow(_stmt, "hasLauncherActivity")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: MutableList<CachedAppInfo> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedAppInfo
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAppName: String
          _tmpAppName = _stmt.getText(_columnIndexOfAppName)
          val _tmpIconBytes: ByteArray?
          if (_stmt.isNull(_columnIndexOfIconBytes)) {
            _tmpIconBytes = null
          } else {
            _tmpIconBytes = _stmt.getBlob(_columnIndexOfIconBytes)
          }
          val _tmpIconSize: Long
          _tmpIconSize = _stmt.getLong(_columnIndexOfIconSize)
          val _tmpHasInternetPermission: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfHasInternetPermission).toInt()
          _tmpHasInternetPermission = _tmp != 0
          val _tmpIsSystemApp: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSystemApp).toInt()
          _tmpIsSystemApp = _tmp_1 != 0
          val _tmpHasLauncherActivity: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasLauncherActivity).toInt()
          _tmpHasLauncherActivity = _tmp_2 != 0
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _item = CachedAppInfo(_tmpId,_tmpAppName,_tmpIconBytes,_tmpIconSize,_tmpHasInternetPermission,_tmpIsSystemApp,_tmpHasLauncherActivity,_tmpCachedTime)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getOldestCachedApps(limit: Int): List<CachedAppInfo> {
    // Returns the rows with the smallest cachedTime first. Rows with equal cachedTime come back in
    // no fixed order.
    val _sql: String = "SELECT * FROM cached_app_info ORDER BY cachedTime ASC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmt, "appName")
        val _columnIndexOfIconBytes: Int = getColumnIndexOrThrow(_stmt, "iconBytes")
        val _columnIndexOfIconSize: Int = getColumnIndexOrThrow(_stmt, "iconSize")
        val _columnIndexOfHasInternetPermission: Int = getColumnIndexOrThrow(_stmt, "hasInternetPermission")
        val _columnIndexOfIsSystemApp: Int = getColumnIndexOrThrow(_stmt, "isSystemApp")
        val _columnIndexOfHasLauncherActivity: Int = getColumnIndexOrThrow(_stmt, "hasLauncherActivity")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: MutableList<CachedAppInfo> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedAppInfo
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAppName: String
          _tmpAppName = _stmt.getText(_columnIndexOfAppName)
          val _tmpIconBytes: ByteArray?
          if (_stmt.isNull(_columnIndexOfIconBytes)) {
            _tmpIconBytes = null
          } else {
            _tmpIconBytes = _stmt.getBlob(_columnIndexOfIconBytes)
          }
          val _tmpIconSize: Long
          _tmpIconSize = _stmt.getLong(_columnIndexOfIconSize)
          val _tmpHasInternetPermission: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfHasInternetPermission).toInt()
          _tmpHasInternetPermission = _tmp != 0
          val _tmpIsSystemApp: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSystemApp).toInt()
          _tmpIsSystemApp = _tmp_1 != 0
          val _tmpHasLauncherActivity: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasLauncherActivity).toInt()
          _tmpHasLauncherActivity = _tmp_2 != 0
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _item = CachedAppInfo(_tmpId,_tmpAppName,_tmpIconBytes,_tmpIconSize,_tmpHasInternetPermission,_tmpIsSystemApp,_tmpHasLauncherActivity,_tmpCachedTime)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun searchCachedApps(query: String): List<CachedAppInfo> {
    // Surrounding the bound text with % makes this a substring match. SQLite's LIKE ignores case
    // for ASCII letters, so "cal" matches "Calculator". An empty query matches every row, and % or
    // _ in the query act as wildcards.
    val _sql: String = "SELECT * FROM cached_app_info WHERE appName LIKE '%' || ? || '%' ORDER BY appName ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The query is bound as a parameter, so its text is never spliced into the SQL.
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmt, "appName")
        val _columnIndexOfIconBytes: Int = getColumnIndexOrThrow(_stmt, "iconBytes")
        val _columnIndexOfIconSize: Int = getColumnIndexOrThrow(_stmt, "iconSize")
        val _columnIndexOfHasInternetPermission: Int = getColumnIndexOrThrow(_stmt, "hasInternetPermission")
        val _columnIndexOfIsSystemApp: Int = getColumnIndexOrThrow(_stmt, "isSystemApp")
        val _columnIndexOfHasLauncherActivity: Int = getColumnIndexOrThrow(_stmt, "hasLauncherActivity")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: MutableList<CachedAppInfo> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedAppInfo
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpAppName: String
          _tmpAppName = _stmt.getText(_columnIndexOfAppName)
          val _tmpIconBytes: ByteArray?
          if (_stmt.isNull(_columnIndexOfIconBytes)) {
            _tmpIconBytes = null
          } else {
            _tmpIconBytes = _stmt.getBlob(_columnIndexOfIconBytes)
          }
          val _tmpIconSize: Long
          _tmpIconSize = _stmt.getLong(_columnIndexOfIconSize)
          val _tmpHasInternetPermission: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfHasInternetPermission).toInt()
          _tmpHasInternetPermission = _tmp != 0
          val _tmpIsSystemApp: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSystemApp).toInt()
          _tmpIsSystemApp = _tmp_1 != 0
          val _tmpHasLauncherActivity: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasLauncherActivity).toInt()
          _tmpHasLauncherActivity = _tmp_2 != 0
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _item = CachedAppInfo(_tmpId,_tmpAppName,_tmpIconBytes,_tmpIconSize,_tmpHasInternetPermission,_tmpIsSystemApp,_tmpHasLauncherActivity,_tmpCachedTime)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps to a built-in SQLite type without a
     * converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
