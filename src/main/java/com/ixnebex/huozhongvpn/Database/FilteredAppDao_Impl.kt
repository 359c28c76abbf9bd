/*
 * Implements FilteredAppDao with Room for the AppInfo table, whose columns are dbID, appName, id
 * and a nullable iconBytes blob. Init builds a delete adapter keyed on dbID and an upsert adapter
 * that pairs an INSERT with an UPDATE. deleteApp and upsertApp run these adapters through
 * performSuspending on a writable connection inside a transaction. getAllApp and getAllAppsSync
 * run the same SELECT * and map every row to AppInfo. The first returns a Flow that reruns the
 * query when AppInfo changes, and the second is a single read-only call.
 */
package com.ixnebex.huozhongvpn.Database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.ixnebex.huozhongvpn.Network.AppInfo
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
class FilteredAppDao_Impl(
  __db: RoomDatabase,
) : FilteredAppDao {
  private val __db: RoomDatabase

  private val __deleteAdapterOfAppInfo: EntityDeleteOrUpdateAdapter<AppInfo>

  private val __upsertAdapterOfAppInfo: EntityUpsertAdapter<AppInfo>

  init {
    this.__db = __db
    this.__deleteAdapterOfAppInfo = object : EntityDeleteOrUpdateAdapter<AppInfo>() {
      // Only dbID picks the row, so the other fields of the passed AppInfo do not affect what gets
      // deleted.
      protected override fun createQuery(): String = "DELETE FROM `AppInfo` WHERE `dbID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AppInfo) {
        statement.bindLong(1, entity.dbID.toLong())
      }
    }
    // The upsert adapter tries the insert first and, if SQLite reports a unique-key conflict, runs
    // the update instead, so an existing row is changed in place rather than deleted and written
    // again.
    this.__upsertAdapterOfAppInfo = EntityUpsertAdapter<AppInfo>(
        object : EntityInsertAdapter<AppInfo>() {
      // nullif turns a dbID of 0 into NULL so SQLite generates a new key, and such an insert
      // cannot clash on dbID; a nonzero dbID already in the table leads to the update branch.
      protected override fun createQuery(): String =
          "INSERT INTO `AppInfo` (`dbID`,`appName`,`id`,`iconBytes`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AppInfo) {
        statement.bindLong(1, entity.dbID.toLong())
        statement.bindText(2, entity.appName)
        statement.bindText(3, entity.id)
        // iconBytes is nullable, so an entity without an icon stores SQL NULL in that column.
        val _tmpIconBytes: ByteArray? = entity.iconBytes
        if (_tmpIconBytes == null) {
          statement.bindNull(4)
        } else {
          statement.bindBlob(4, _tmpIconBytes)
        }
      }
    },
        object : EntityDeleteOrUpdateAdapter<AppInfo>() {
      // The key is bound twice, first as the new dbID and last in the WHERE clause, so it keeps
      // its value while appName, id and iconBytes are overwritten from the entity.
      protected override fun createQuery(): String =
          "UPDATE `AppInfo` SET `dbID` = ?,`appName` = ?,`id` = ?,`iconBytes` = ? WHERE `dbID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AppInfo) {
        statement.bindLong(1, entity.dbID.toLong())
        statement.bindText(2, entity.appName)
        statement.bindText(3, entity.id)
        val _tmpIconBytes: ByteArray? = entity.iconBytes
        if (_tmpIconBytes == null) {
          statement.bindNull(4)
        } else {
          statement.bindBlob(4, _tmpIconBytes)
        }
        statement.bindLong(5, entity.dbID.toLong())
      }
    },
    )
  }

  public override suspend fun deleteApp(appInfo: AppInfo): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfAppInfo.handle(_connection, appInfo)
  }

  /**
   * Emits every row as a list, or an empty list when the table has no rows, and queries again
   * after each write to AppInfo.
   */
  public override fun getAllApp(): Flow<List<AppInfo>> {
    val _sql: String = "SELECT * FROM AppInfo"
    return createFlow(__db, false, arrayOf("AppInfo")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfDbID: Int = getColumnIndexOrThrow(_stmt, "dbID")
        val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmt, "appName")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIconBytes: Int = getColumnIndexOrThrow(_stmt, "iconBytes")
        val _result: MutableList<AppInfo> = mutableListOf()
        while (_stmt.step()) {
          val _item: AppInfo
          val _tmpDbID: Int
          _tmpDbID = _stmt.getLong(_columnIndexOfDbID).toInt()
          val _tmpAppName: String
          _tmpAppName = _stmt.getText(_columnIndexOfAppName)
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpIconBytes: ByteArray?
          if (_stmt.isNull(_columnIndexOfIconBytes)) {
            _tmpIconBytes = null
          } else {
            _tmpIconBytes = _stmt.getBlob(_columnIndexOfIconBytes)
          }
          _item = AppInfo(_tmpDbID,_tmpAppName,_tmpId,_tmpIconBytes)
          _result.add(_item)
        }
        _result
      }
    }
  }

  public override suspend fun upsertApp(appInfo: AppInfo): Unit = performSuspending(__db, false,
      true) { _connection ->
    __upsertAdapterOfAppInfo.upsert(_connection, appInfo)
  }

  /**
   * Uses the same mapping as getAllApp but runs once, read-only and without a transaction,
   * returning the rows present at that moment.
   */
  public override suspend fun getAllAppsSync(): List<AppInfo> {
    val _sql: String = "SELECT * FROM AppInfo"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfDbID: Int = getColumnIndexOrThrow(_stmt, "dbID")
        val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmt, "appName")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIconBytes: Int = getColumnIndexOrThrow(_stmt, "iconBytes")
        val _result: MutableList<AppInfo> = mutableListOf()
        while (_stmt.step()) {
          val _item: AppInfo
          val _tmpDbID: Int
          _tmpDbID = _stmt.getLong(_columnIndexOfDbID).toInt()
          val _tmpAppName: String
          _tmpAppName = _stmt.getText(_columnIndexOfAppName)
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpIconBytes: ByteArray?
          if (_stmt.isNull(_columnIndexOfIconBytes)) {
            _tmpIconBytes = null
          } else {
            _tmpIconBytes = _stmt.getBlob(_columnIndexOfIconBytes)
          }
          _item = AppInfo(_tmpDbID,_tmpAppName,_tmpId,_tmpIconBytes)
          _result.add(_item)
        }
        _result
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
