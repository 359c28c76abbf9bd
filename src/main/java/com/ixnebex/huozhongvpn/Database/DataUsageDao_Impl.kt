/*
 * Implements DataUsageDao with Room for the DataUsage table, whose columns are dbID, userId and
 * dataUsed. Init builds the insert and delete statement adapters once. The write methods run these
 * adapters, or a prepared UPDATE, through performSuspending on a writable connection inside a
 * transaction. Both reads run the same LIMIT 1 query by userId and map the row to DataUsage, or to
 * null when no row matches. getDataUsage returns a Flow that reruns the query when the table
 * changes, while getDataUsageOnce is a single read.
 */
package com.ixnebex.huozhongvpn.Database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.ixnebex.huozhongvpn.Network.DataUsage
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
class DataUsageDao_Impl(
  __db: RoomDatabase,
) : DataUsageDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDataUsage: EntityInsertAdapter<DataUsage>

  private val __deleteAdapterOfDataUsage: EntityDeleteOrUpdateAdapter<DataUsage>

  init {
    this.__db = __db
    this.__insertAdapterOfDataUsage = object : EntityInsertAdapter<DataUsage>() {
      // OR REPLACE means a row whose key clashes is deleted and written anew, not merged. A dbID
      // of 0 is treated as unset, so a new key is generated for it.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `DataUsage` (`dbID`,`userId`,`dataUsed`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DataUsage) {
        statement.bindLong(1, entity.dbID.toLong())
        statement.bindText(2, entity.userId)
        statement.bindLong(3, entity.dataUsed)
      }
    }
    // Only dbID is bound, so the other fields of the passed DataUsage play no part in which row is
    // removed, and a dbID that matches no row removes nothing.
    this.__deleteAdapterOfDataUsage = object : EntityDeleteOrUpdateAdapter<DataUsage>() {
      protected override fun createQuery(): String = "DELETE FROM `DataUsage` WHERE `dbID` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DataUsage) {
        statement.bindLong(1, entity.dbID.toLong())
      }
    }
  }

  /**
   * The flags ask for a writable connection inside a transaction, so the insert-or-replace commits
   * as one unit.
   */
  public override suspend fun upsertDataUsage(dataUsage: DataUsage): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfDataUsage.insert(_connection, dataUsage)
  }

  public override suspend fun deleteDataUsage(dataUsage: DataUsage): Unit = performSuspending(__db,
      false, true) { _connection ->
    __deleteAdapterOfDataUsage.handle(_connection, dataUsage)
  }

  /**
   * Sets dataUsed on every row with this userId and returns the count from getTotalChangedRows,
   * read on the same connection right after the step; 0 means no row had that userId, and no row
   * is created in that case.
   */
  public override suspend fun updateDataUsed(dataUsed: Long, userId: String): Int =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE DataUsage SET dataUsed = ? WHERE userId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, dataUsed)
      _argIndex = 2
      _stmt.bindText(_argIndex, userId)
      _stmt.step()
    }
    getTotalChangedRows(_connection)
  }

  /**
   * With LIMIT 1 and no ORDER BY, SQLite picks which row comes back if several share a userId; the
   * Flow queries again after writes to DataUsage and emits null while nothing matches.
   */
  public override fun getDataUsage(userId: String): Flow<DataUsage?> {
    val _sql: String = "SELECT * FROM DataUsage WHERE userId = ? LIMIT 1"
    return createFlow(__db, false, arrayOf("DataUsage")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        // SELECT * leaves column order to the table, so positions are looked up by name, and a
        // missing column throws instead of mapping the wrong field.
        val _columnIndexOfDbID: Int = getColumnIndexOrThrow(_stmt, "dbID")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfDataUsed: Int = getColumnIndexOrThrow(_stmt, "dataUsed")
        val _result: DataUsage?
        if (_stmt.step()) {
          val _tmpDbID: Int
          _tmpDbID = _stmt.getLong(_columnIndexOfDbID).toInt()
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpDataUsed: Long
          _tmpDataUsed = _stmt.getLong(_columnIndexOfDataUsed)
          _result = DataUsage(_tmpDbID,_tmpUserId,_tmpDataUsed)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  public override suspend fun getDataUsageOnce(userId: String): DataUsage? {
    val _sql: String = "SELECT * FROM DataUsage WHERE userId = ? LIMIT 1"
    // Runs read-only and outside a transaction, unlike the writes, and returns one snapshot that
    // does not follow later changes.
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfDbID: Int = getColumnIndexOrThrow(_stmt, "dbID")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfDataUsed: Int = getColumnIndexOrThrow(_stmt, "dataUsed")
        val _result: DataUsage?
        if (_stmt.step()) {
          val _tmpDbID: Int
          _tmpDbID = _stmt.getLong(_columnIndexOfDbID).toInt()
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpDataUsed: Long
          _tmpDataUsed = _stmt.getLong(_columnIndexOfDataUsed)
          _result = DataUsage(_tmpDbID,_tmpUserId,_tmpDataUsed)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
