/*
 * Room's implementation of CacheMetadataDao: each suspend method prepares one SQLite statement on
 * a connection from performSuspending on the shared RoomDatabase, binds parameters by 1-based
 * index and maps rows back to CacheMetadata. Writes request a non-read-only connection inside a
 * transaction, and reads request a read-only one without a transaction. The insert adapter built
 * in init supplies the INSERT OR REPLACE statement. getAllCacheMetadata instead wraps its query in
 * createFlow, so it re-runs when cache_metadata is invalidated.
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

public class CacheMetadataDao_Impl(
    __db: RoomDatabase,
) : CacheMetadataDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCacheMetadata: EntityInsertAdapter<CacheMetadata>
  init {
    this.__db = __db
    this.__insertAdapterOfCacheMetadata = object : EntityInsertAdapter<CacheMetadata>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cache_metadata` (`key`,`value`,`lastUpdated`) VALUES (?,?,?)"

      // Binding order must match the column list in createQuery: key at 1, value at 2, lastUpdated
      // at 3.
      protected override fun bind(statement: SQLiteStatement, entity: CacheMetadata) {
        statement.bindText(1, entity.key)
        statement.bindText(2, entity.value)
        statement.bindLong(3, entity.lastUpdated)
      }
    }
  }

  /**
   * The flags false, true request a write run in a transaction, and the update and both deletes
   * pass the same flags.
   */
  public override suspend fun insertCacheMetadata(metadata: CacheMetadata): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCacheMetadata.insert(_connection, metadata)
  }

  /**
   * No default is declared here, so callers get the interface's default timestamp. If no row has
   * keyParam, zero rows change and no error is raised.
   */
  public override suspend fun updateCacheMetadata(
    keyParam: String,
    value: String,
    timestamp: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE cache_metadata SET value = ?, lastUpdated = ? WHERE `key` = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Placeholders are numbered in SQL order, so value is 1, timestamp 2 and keyParam 3, even
      // though keyParam is the first parameter.
      _stmt.bindText(_argIndex, value)
      _argIndex = 2
      _stmt.bindLong(_argIndex, timestamp)
      _argIndex = 3
      _stmt.bindText(_argIndex, keyParam)
      // A single step executes the statement, and use closes it even if a bind or the step throws.
      _stmt.step()
    }
  }

  public override suspend fun deleteCacheMetadata(keyParam: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cache_metadata WHERE `key` = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, keyParam)
      _stmt.step()
    }
  }

  public override suspend fun deleteAllCacheMetadata(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cache_metadata"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public override fun getAllCacheMetadata(): Flow<List<CacheMetadata>> {
    val _sql: String = "SELECT * FROM cache_metadata"
    // false means no transaction; the table array tells Room which invalidations re-run the query
    // and emit a fresh list.
    return createFlow(__db, false, arrayOf("cache_metadata")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        val _result: MutableList<CacheMetadata> = mutableListOf()
        // Each step advances one row, so an empty table yields an empty list rather than null.
        while (_stmt.step()) {
          val _item: CacheMetadata
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          _item = CacheMetadata(_tmpKey,_tmpValue,_tmpLastUpdated)
          _result.add(_item)
        }
        _result
      }
    }
  }

  public override suspend fun getCacheMetadata(keyParam: String): CacheMetadata? {
    val _sql: String = "SELECT * FROM cache_metadata WHERE `key` = ?"
    // The flags true, false request a read-only connection without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, keyParam)
        // Columns are looked up by name because SELECT * order follows the table schema; a missing
        // column throws.
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        val _result: CacheMetadata?
        if (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          _result = CacheMetadata(_tmpKey,_tmpValue,_tmpLastUpdated)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  public override suspend fun getCacheMetadataValue(keyParam: String): String? {
    val _sql: String = "SELECT value FROM cache_metadata WHERE `key` = ?"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, keyParam)
        val _result: String?
        if (_stmt.step()) {
          val _tmp: String?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(0)
          }
          _result = _tmp
        } else {
          // A key with no row also returns null.
          _result = null
        }
        _result
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every field is a String or a Long, which SQLite binds directly.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
