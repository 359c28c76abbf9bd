/*
 * Stores and reads Domain rows in a Room database. Writes run inside a suspending write
 * transaction: an upsert adapter tries an insert and falls back to an update matched on dbID, and
 * a delete adapter removes the row with the entity's dbID. Reads run the same full-table SELECT
 * and turn each row into a Domain. They come either once through a suspending call or as a Flow
 * that runs the query again when the Domain table changes. Both adapters are built once in init
 * and reused by every call.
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

import com.ixnebex.huozhongvpn.Network.Domain

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class FilteredDomainDao_Impl(
  __db: RoomDatabase,
) : FilteredDomainDao {
  private val __db: RoomDatabase

  private val __deleteAdapterOfDomain: EntityDeleteOrUpdateAdapter<Domain>

  private val __upsertAdapterOfDomain: EntityUpsertAdapter<Domain>
  init {
    this.__db = __db
    this.__deleteAdapterOfDomain = object : EntityDeleteOrUpdateAdapter<Domain>() {
      public override fun createQuery(): String = "DELETE FROM `Domain` WHERE `dbID` = ?"

      public override fun bind(statement: SQLiteStatement, entity: Domain) {
        statement.bindLong(1, entity.dbID.toLong())
      }
    }
    this.__upsertAdapterOfDomain = EntityUpsertAdapter<Domain>(object : EntityInsertAdapter<Domain>() {
      // nullif binds a dbID of 0 as NULL rather than 0, so Domain(0, "a.com") and Domain(5,
      // "a.com") insert differently: the first supplies no key value, the second inserts with dbID
      // 5.
      public override fun createQuery(): String = "INSERT INTO `Domain` (`dbID`,`domainName`) VALUES (nullif(?, 0),?)"

      public override fun bind(statement: SQLiteStatement, entity: Domain) {
        statement.bindLong(1, entity.dbID.toLong())
        statement.bindText(2, entity.domainName)
      }
    }, object : EntityDeleteOrUpdateAdapter<Domain>() {
      // dbID is bound both as the new value and in the WHERE clause, so the update finds the row
      // by its own id and leaves that id unchanged.
      public override fun createQuery(): String = "UPDATE `Domain` SET `dbID` = ?,`domainName` = ? WHERE `dbID` = ?"

      public override fun bind(statement: SQLiteStatement, entity: Domain) {
        statement.bindLong(1, entity.dbID.toLong())
        statement.bindText(2, entity.domainName)
        statement.bindLong(3, entity.dbID.toLong())
      }
    })
  }

  /**
   * The arguments mean not read-only and inside a transaction, so the insert-or-update pair acts
   * as one unit.
   */
  public override suspend fun upsertDomain(domain: Domain): Unit = performSuspending(__db, false,
      true) { _connection ->
    __upsertAdapterOfDomain.upsert(_connection, domain)
  }

  public override suspend fun deleteDomain(domain: Domain): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfDomain.handle(_connection, domain)
  }

  public override fun getAllDomain(): Flow<List<Domain>> {
    val _sql: String = "SELECT * FROM Domain"
    // The table list tells the Flow which table to watch; any write to Domain makes it emit a
    // freshly queried list.
    return createFlow(__db, false, arrayOf("Domain")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Fails fast with an exception if the result lacks the column, instead of reading a wrong
        // index.
        val _columnIndexOfDbID: Int = getColumnIndexOrThrow(_stmt, "dbID")
        val _columnIndexOfDomainName: Int = getColumnIndexOrThrow(_stmt, "domainName")
        buildList {
          while (_stmt.step()) {
            val _item: Domain
            val _tmpDbID: Int
            // SQLite returns the id as a Long; toInt keeps only its low 32 bits if it ever exceeds
            // Int range.
            _tmpDbID = _stmt.getLong(_columnIndexOfDbID).toInt()
            val _tmpDomainName: String
            _tmpDomainName = _stmt.getText(_columnIndexOfDomainName)
            _item = Domain(_tmpDbID,_tmpDomainName)
            add(_item)
          }
        }
      } finally {
        // Closing in finally releases the statement even when mapping a row throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllDomainsSync(): List<Domain> {
    val _sql: String = "SELECT * FROM Domain"
    // Runs read-only with no transaction and returns a single snapshot, with no updates
    // afterwards.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfDbID: Int = getColumnIndexOrThrow(_stmt, "dbID")
        val _columnIndexOfDomainName: Int = getColumnIndexOrThrow(_stmt, "domainName")
        buildList {
          while (_stmt.step()) {
            val _item: Domain
            val _tmpDbID: Int
            _tmpDbID = _stmt.getLong(_columnIndexOfDbID).toInt()
            val _tmpDomainName: String
            _tmpDomainName = _stmt.getText(_columnIndexOfDomainName)
            _item = Domain(_tmpDbID,_tmpDomainName)
            add(_item)
          }
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because Domain's two columns bind directly as long and text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
