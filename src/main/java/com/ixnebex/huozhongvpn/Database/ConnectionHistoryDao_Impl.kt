/*
 * Implements ConnectionHistoryDao against a RoomDatabase by preparing SQLite statements by hand
 * and mapping each row to a UserConnectionHistory. Writes go through adapters built once in init
 * and run inside a writable transaction via performSuspending. The two suspend reads run
 * read-only, and getAllHistory wraps the same query in createFlow so it emits again whenever the
 * UserConnectionHistory table changes. The status column holds HistoryState as text, so the
 * private enum converters at the bottom must stay in step with the enum and with rows already
 * stored.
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
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import com.ixnebex.huozhongvpn.ui.Home.HistoryState
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
public class ConnectionHistoryDao_Impl(
  __db: RoomDatabase,
) : ConnectionHistoryDao {
  private val __db: RoomDatabase

  /**
   * Combines an insert adapter and an update adapter. Room tries the insert first, and when it
   * hits a primary key or unique conflict it runs the update with the same entity instead.
   */
  private val __upsertAdapterOfUserConnectionHistory:
      EntityUpsertAdapter<UserConnectionHistory>

  private val __deleteAdapterOfUserConnectionHistory:
      EntityDeleteOrUpdateAdapter<UserConnectionHistory>

  init {
    this.__db = __db
    this.__upsertAdapterOfUserConnectionHistory = EntityUpsertAdapter<UserConnectionHistory>(
        object : EntityInsertAdapter<UserConnectionHistory>() {
          // nullif(?, 0) turns a dbId of 0 into NULL, so a dbId of 0 is written as NULL rather
          // than as the literal key 0.
          protected override fun createQuery(): String =
              "INSERT INTO `UserConnectionHistory` (`dbId`,`userId`,`serverId`,`nodeName`,`regionName`,`timeConnected`,`timeDisconnected`,`connectionTime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

          // Bind positions 1 to 9 must follow the column order in the INSERT text; status is
          // written through __HistoryState_enumToString.
          protected override fun bind(statement: SQLiteStatement, entity: UserConnectionHistory) {
            statement.bindLong(1, entity.dbId.toLong())
            statement.bindText(2, entity.userId)
            statement.bindText(3, entity.serverId)
            statement.bindText(4, entity.nodeName)
            statement.bindText(5, entity.regionName)
            statement.bindLong(6, entity.timeConnected)
            statement.bindLong(7, entity.timeDisconnected)
            statement.bindLong(8, entity.connectionTime)
            statement.bindText(9, __HistoryState_enumToString(entity.status))
          }
        },
        object : EntityDeleteOrUpdateAdapter<UserConnectionHistory>() {
          // This is the update half of the upsert. It rewrites every column of the row whose dbId
          // matches and is reached only after the insert conflicts.
          protected override fun createQuery(): String =
              "UPDATE `UserConnectionHistory` SET `dbId` = ?,`userId` = ?,`serverId` = ?,`nodeName` = ?,`regionName` = ?,`timeConnected` = ?,`timeDisconnected` = ?,`connectionTime` = ?,`status` = ? WHERE `dbId` = ?"

          protected override fun bind(statement: SQLiteStatement, entity: UserConnectionHistory) {
            statement.bindLong(1, entity.dbId.toLong())
            statement.bindText(2, entity.userId)
            statement.bindText(3, entity.serverId)
            statement.bindText(4, entity.nodeName)
            statement.bindText(5, entity.regionName)
            statement.bindLong(6, entity.timeConnected)
            statement.bindLong(7, entity.timeDisconnected)
            statement.bindLong(8, entity.connectionTime)
            statement.bindText(9, __HistoryState_enumToString(entity.status))
            // The tenth placeholder is the WHERE key; it takes the same dbId as position 1, so the
            // key itself never changes.
            statement.bindLong(10, entity.dbId.toLong())
          }
        }
    )
    // Deletion matches on dbId alone, so only the key of the passed entity matters; a dbId with no
    // row deletes nothing.
    this.__deleteAdapterOfUserConnectionHistory =
        object : EntityDeleteOrUpdateAdapter<UserConnectionHistory>() {
          protected override fun createQuery(): String =
              "DELETE FROM `UserConnectionHistory` WHERE `dbId` = ?"

          protected override fun bind(statement: SQLiteStatement, entity: UserConnectionHistory) {
            statement.bindLong(1, entity.dbId.toLong())
          }
        }
  }

  /**
   * The arguments are the database, isReadOnly = false and inTransaction = true, so the upsert
   * runs on a writer connection inside a transaction.
   */
  public override suspend fun upsertHistory(history: UserConnectionHistory): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfUserConnectionHistory.upsert(_connection, history)
  }

  public override fun getAllHistory(userId: String): Flow<List<UserConnectionHistory>> {
    val _sql: String = "SELECT * FROM UserConnectionHistory WHERE userId = ?"
    // createFlow reruns this block each time Room reports the UserConnectionHistory table as
    // changed and emits a fresh list each time; the false argument means it runs outside a
    // transaction.
    return createFlow(__db, false, arrayOf("UserConnectionHistory")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        // Column positions are resolved once by name before stepping; getColumnIndexOrThrow fails
        // at once if the result set lacks a column, rather than reading the wrong one.
        val _columnIndexOfDbId: Int = getColumnIndexOrThrow(_stmt, "dbId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "serverId")
        val _columnIndexOfNodeName: Int = getColumnIndexOrThrow(_stmt, "nodeName")
        val _columnIndexOfRegionName: Int = getColumnIndexOrThrow(_stmt, "regionName")
        val _columnIndexOfTimeConnected: Int = getColumnIndexOrThrow(_stmt, "timeConnected")
        val _columnIndexOfTimeDisconnected: Int = getColumnIndexOrThrow(_stmt, "timeDisconnected")
        val _columnIndexOfConnectionTime: Int = getColumnIndexOrThrow(_stmt, "connectionTime")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: MutableList<UserConnectionHistory> = mutableListOf()
        // Each step() advances to the next row and returns false past the last one, so a userId
        // with no rows yields an empty list.
        while (_stmt.step()) {
          val _item: UserConnectionHistory
          val _tmpDbId: Int
          // The integer key is read as Long and narrowed with toInt to fit the entity's Int field.
          _tmpDbId = _stmt.getLong(_columnIndexOfDbId).toInt()
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpServerId: String
          _tmpServerId = _stmt.getText(_columnIndexOfServerId)
          val _tmpNodeName: String
          _tmpNodeName = _stmt.getText(_columnIndexOfNodeName)
          val _tmpRegionName: String
          _tmpRegionName = _stmt.getText(_columnIndexOfRegionName)
          val _tmpTimeConnected: Long
          _tmpTimeConnected = _stmt.getLong(_columnIndexOfTimeConnected)
          val _tmpTimeDisconnected: Long
          _tmpTimeDisconnected = _stmt.getLong(_columnIndexOfTimeDisconnected)
          val _tmpConnectionTime: Long
          _tmpConnectionTime = _stmt.getLong(_columnIndexOfConnectionTime)
          val _tmpStatus: HistoryState
          // Throws IllegalArgumentException on any status text outside the three known names; the
          // finally block still closes the statement.
          _tmpStatus = __HistoryState_stringToEnum(_stmt.getText(_columnIndexOfStatus))
          _item = UserConnectionHistory(_tmpDbId,_tmpUserId,_tmpServerId,_tmpNodeName,_tmpRegionName,_tmpTimeConnected,_tmpTimeDisconnected,_tmpConnectionTime,_tmpStatus)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when mapping a row throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllHistorySync(userId: String): List<UserConnectionHistory> {
    val _sql: String = "SELECT * FROM UserConnectionHistory WHERE userId = ?"
    // Uses the same query and mapping as getAllHistory, but reads once on a read-only connection
    // without a transaction and returns a plain list.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfDbId: Int = getColumnIndexOrThrow(_stmt, "dbId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "serverId")
        val _columnIndexOfNodeName: Int = getColumnIndexOrThrow(_stmt, "nodeName")
        val _columnIndexOfRegionName: Int = getColumnIndexOrThrow(_stmt, "regionName")
        val _columnIndexOfTimeConnected: Int = getColumnIndexOrThrow(_stmt, "timeConnected")
        val _columnIndexOfTimeDisconnected: Int = getColumnIndexOrThrow(_stmt, "timeDisconnected")
        val _columnIndexOfConnectionTime: Int = getColumnIndexOrThrow(_stmt, "connectionTime")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: MutableList<UserConnectionHistory> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserConnectionHistory
          val _tmpDbId: Int
          _tmpDbId = _stmt.getLong(_columnIndexOfDbId).toInt()
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpServerId: String
          _tmpServerId = _stmt.getText(_columnIndexOfServerId)
          val _tmpNodeName: String
          _tmpNodeName = _stmt.getText(_columnIndexOfNodeName)
          val _tmpRegionName: String
          _tmpRegionName = _stmt.getText(_columnIndexOfRegionName)
          val _tmpTimeConnected: Long
          _tmpTimeConnected = _stmt.getLong(_columnIndexOfTimeConnected)
          val _tmpTimeDisconnected: Long
          _tmpTimeDisconnected = _stmt.getLong(_columnIndexOfTimeDisconnected)
          val _tmpConnectionTime: Long
          _tmpConnectionTime = _stmt.getLong(_columnIndexOfConnectionTime)
          val _tmpStatus: HistoryState
          _tmpStatus = __HistoryState_stringToEnum(_stmt.getText(_columnIndexOfStatus))
          _item = UserConnectionHistory(_tmpDbId,_tmpUserId,_tmpServerId,_tmpNodeName,_tmpRegionName,_tmpTimeConnected,_tmpTimeDisconnected,_tmpConnectionTime,_tmpStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getLatestConnectionHistory(userId: String): List<UserConnectionHistory> {
    // SQLite does the ordering and the five-row cap, so the loop below never sees more than five
    // rows.
    val _sql: String = "SELECT * FROM UserConnectionHistory WHERE userId = ? ORDER BY timeConnected DESC LIMIT 5"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfDbId: Int = getColumnIndexOrThrow(_stmt, "dbId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "serverId")
        val _columnIndexOfNodeName: Int = getColumnIndexOrThrow(_stmt, "nodeName")
        val _columnIndexOfRegionName: Int = getColumnIndexOrThrow(_stmt, "regionName")
        val _columnIndexOfTimeConnected: Int = getColumnIndexOrThrow(_stmt, "timeConnected")
        val _columnIndexOfTimeDisconnected: Int = getColumnIndexOrThrow(_stmt, "timeDisconnected")
        val _columnIndexOfConnectionTime: Int = getColumnIndexOrThrow(_stmt, "connectionTime")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _result: MutableList<UserConnectionHistory> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserConnectionHistory
          val _tmpDbId: Int
          _tmpDbId = _stmt.getLong(_columnIndexOfDbId).toInt()
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpServerId: String
          _tmpServerId = _stmt.getText(_columnIndexOfServerId)
          val _tmpNodeName: String
          _tmpNodeName = _stmt.getText(_columnIndexOfNodeName)
          val _tmpRegionName: String
          _tmpRegionName = _stmt.getText(_columnIndexOfRegionName)
          val _tmpTimeConnected: Long
          _tmpTimeConnected = _stmt.getLong(_columnIndexOfTimeConnected)
          val _tmpTimeDisconnected: Long
          _tmpTimeDisconnected = _stmt.getLong(_columnIndexOfTimeDisconnected)
          val _tmpConnectionTime: Long
          _tmpConnectionTime = _stmt.getLong(_columnIndexOfConnectionTime)
          val _tmpStatus: HistoryState
          _tmpStatus = __HistoryState_stringToEnum(_stmt.getText(_columnIndexOfStatus))
          _item = UserConnectionHistory(_tmpDbId,_tmpUserId,_tmpServerId,_tmpNodeName,_tmpRegionName,_tmpTimeConnected,_tmpTimeDisconnected,_tmpConnectionTime,_tmpStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The single step() executes the DELETE. The number of removed rows is not reported back, and a
   * userId with no rows changes nothing.
   */
  public override suspend fun deleteAllHistory(userId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM UserConnectionHistory WHERE userId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * handle binds the entity's dbId into the DELETE and executes it inside the write transaction.
   */
  public override suspend fun deleteHistory(history: UserConnectionHistory): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfUserConnectionHistory.handle(_connection, history)
  }

  /**
   * Stores each HistoryState as its constant name. Adding an enum constant makes this exhaustive
   * when fail to compile, while __HistoryState_stringToEnum would still compile because of its
   * else branch and then throw on the new text.
   */
  private fun __HistoryState_enumToString(_value: HistoryState): String = when (_value) {
    HistoryState.Success -> "Success"
    HistoryState.Dropped -> "Dropped"
    HistoryState.Error -> "Error"
  }

  /**
   * This is the inverse of __HistoryState_enumToString. Matching is exact and case-sensitive, so
   * for example "success" throws instead of mapping to Success.
   */
  private fun __HistoryState_stringToEnum(_value: String): HistoryState = when (_value) {
    "Success" -> HistoryState.Success
    "Dropped" -> HistoryState.Dropped
    "Error" -> HistoryState.Error
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " +
        _value)
  }

  /**
   * No custom type converters are needed because the only non-primitive column, status, is
   * converted by the private functions above.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
