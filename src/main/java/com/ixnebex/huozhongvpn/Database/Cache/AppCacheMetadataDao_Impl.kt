/*
 * Reads and writes app_cache_metadata rows, each a key, a text value and a lastUpdated timestamp,
 * for the AppCacheMetadataDao interface. Every method prepares one SQLite statement on a
 * connection lent by the Room database, binds parameters by position, steps it and closes it in a
 * finally block, so the statement is released even when a bind or read throws. Lookups run through
 * performSuspending on a read-only connection without a transaction, while inserts, updates and
 * deletes run inside a write transaction. getAllAppCacheMetadata instead returns a Flow that Room
 * re-runs when the table changes.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "MATCH_ACTUAL_TYPE", "RedundantVisibilityModifier", "REDUNDANT_CALL_OF_CONVERSION_METHOD", "PackageDirectoryMismatch", "UnnecessaryOptInAnnotation", "ConvertSecondaryConstructorToPrimary", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName", "ReplaceSingleLineLet", "PARAMETER_NAME_CHANGED_ON_OVERRIDE")
public class AppCacheMetadataDao_Impl(
  __db: RoomDatabase,
) : AppCacheMetadataDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfAppCacheMetadata: EntityInsertAdapter<AppCacheMetadata>
  init {
    this.__db = __db
    // Built once and reused by every insert; with INSERT OR REPLACE, a row that clashes with an
    // existing one on a unique column replaces it, so inserting the same key twice leaves one row
    // holding the later value.
    this.__insertAdapterOfAppCacheMetadata = object : EntityInsertAdapter<AppCacheMetadata>() {
      public override fun createQuery(): String = "INSERT OR REPLACE INTO `app_cache_metadata` (`key`,`value`,`lastUpdated`) VALUES (?,?,?)"

      // Placeholders are 1-based and follow the column list in createQuery: key, value,
      // lastUpdated.
      public override fun bind(statement: SQLiteStatement, entity: AppCacheMetadata) {
        statement.bindText(1, entity.key)
        statement.bindText(2, entity.value)
        statement.bindLong(3, entity.lastUpdated)
      }
    }
  }

  public override suspend fun insertAppCacheMetadata(metadata: AppCacheMetadata): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAppCacheMetadata.insert(_connection, metadata)
  }

  public override suspend fun getAppCacheMetadata(keyParam: String): AppCacheMetadata? {
    val _sql: String = "SELECT * FROM app_cache_metadata WHERE `key` = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, keyParam)
        // Positions are looked up by name because SELECT * leaves column order to the schema; a
        // missing column throws rather than reading the wrong field.
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        val _result: AppCacheMetadata?
        if (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfKey)
          val _tmpValue: String = _stmt.getText(_columnIndexOfValue)
          val _tmpLastUpdated: Long = _stmt.getLong(_columnIndexOfLastUpdated)
          _result = AppCacheMetadata(_tmpKey, _tmpValue, _tmpLastUpdated)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAppCacheMetadataValue(keyParam: String): String? {
    val _sql: String = "SELECT value FROM app_cache_metadata WHERE `key` = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, keyParam)
        val _result: String?
        if (_stmt.step()) {
          // The query selects one column, so index 0 is value; a stored NULL and a missing key
          // both return null.
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getText(0)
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

  public override fun getAllAppCacheMetadata(): Flow<List<AppCacheMetadata>> {
    val _sql: String = "SELECT * FROM app_cache_metadata"
    // The table list tells Room which table's changes make the flow emit a fresh list; an empty
    // table emits an empty list.
    return createFlow(__db, false, arrayOf("app_cache_metadata")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        val _result: MutableList<AppCacheMetadata> = mutableListOf()
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfKey)
          val _tmpValue: String = _stmt.getText(_columnIndexOfValue)
          val _tmpLastUpdated: Long = _stmt.getLong(_columnIndexOfLastUpdated)
          _result.add(AppCacheMetadata(_tmpKey, _tmpValue, _tmpLastUpdated))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateAppCacheMetadata(
    keyParam: String,
    value: String,
    timestamp: Long,
  ) {
    // If no row has this key nothing changes and nothing is inserted, unlike
    // insertAppCacheMetadata.
    val _sql: String = "UPDATE app_cache_metadata SET value = ?, lastUpdated = ? WHERE `key` = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, value)
        _stmt.bindLong(2, timestamp)
        _stmt.bindText(3, keyParam)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAppCacheMetadata(keyParam: String) {
    val _sql: String = "DELETE FROM app_cache_metadata WHERE `key` = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, keyParam)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAllAppCacheMetadata() {
    val _sql: String = "DELETE FROM app_cache_metadata"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Collectors of getAllAppCacheMetadata then receive an empty list.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to String or Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
