/*
 * Stores and reads cached ticket chat messages in the SQLite table `cached_ticket_messages`
 * through Room. Writes go through `performSuspending` on a writable connection inside a
 * transaction. One shared insert adapter turns a `CachedTicketMessage` into a ten-column `INSERT
 * OR REPLACE`, so saving a message again replaces the conflicting row. Reads prepare a statement,
 * bind the ticket or message id, resolve column indexes by name, then map each row back into a
 * `CachedTicketMessage`, and close the statement in a `finally` block. `getMessagesForTicket`
 * returns a `Flow` that re-queries when the table changes, while every other read runs once.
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
 * Implements `CachedTicketMessageDao` against one `RoomDatabase`; every method shares `__db` and
 * the insert adapter built in `init`.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class CachedTicketMessageDao_Impl(
  __db: RoomDatabase,
) : CachedTicketMessageDao {
  /**
   * Database that every query, flow and transaction in this class runs against.
   */
  private val __db: RoomDatabase

  /**
   * Built once in `init` and reused by both insert methods, so the SQL text and binding logic live
   * in one place.
   */
  private val __insertAdapterOfCachedTicketMessage: EntityInsertAdapter<CachedTicketMessage>
  init {
    this.__db = __db
    this.__insertAdapterOfCachedTicketMessage = object : EntityInsertAdapter<CachedTicketMessage>() {
      // `OR REPLACE` deletes any row that conflicts on a key or unique constraint and inserts the
      // new one, rather than failing; the order of the ten columns here must match the bind
      // indexes 1 to 10 below.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cached_ticket_messages` (`messageId`,`ticketId`,`type`,`data`,`createdAt`,`isUserMessage`,`imageUrl`,`senderId`,`isSystemNotice`,`cachedTime`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // SQLite parameters are 1-based, so index 1 is `messageId` and index 10 is `cachedTime`,
      // following the column list in the query.
      protected override fun bind(statement: SQLiteStatement, entity: CachedTicketMessage) {
        statement.bindText(1, entity.messageId)
        statement.bindText(2, entity.ticketId)
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.`data`)
        statement.bindLong(5, entity.createdAt)
        // SQLite has no boolean type, so flags are stored as INTEGER 1 or 0; the read paths treat
        // any nonzero value as true.
        val _tmp: Int = if (entity.isUserMessage) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmpImageUrl: String? = entity.imageUrl
        // `imageUrl` is the only nullable field, so it alone needs an explicit NULL bind; the
        // other text fields are bound directly.
        if (_tmpImageUrl == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpImageUrl)
        }
        statement.bindText(8, entity.senderId)
        val _tmp_1: Int = if (entity.isSystemNotice) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
        statement.bindLong(10, entity.cachedTime)
      }
    }
  }

  /**
   * Inserts or replaces one message on a writable connection inside a transaction.
   */
  public override suspend fun insertMessage(message: CachedTicketMessage): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedTicketMessage.insert(_connection, message)
  }

  /**
   * The whole list is written in one transaction, so an exception partway through rolls back the
   * rows already inserted; an empty list writes nothing.
   */
  public override suspend fun insertMessages(messages: List<CachedTicketMessage>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedTicketMessage.insert(_connection, messages)
  }

  /**
   * The flow re-runs this query whenever `cached_ticket_messages` is invalidated, including by
   * writes for other tickets, and emits the full list again each time.
   */
  public override fun getMessagesForTicket(ticketId: String): Flow<List<CachedTicketMessage>> {
    val _sql: String = "SELECT * FROM cached_ticket_messages WHERE ticketId = ? ORDER BY createdAt ASC"
    return createFlow(__db, false, arrayOf("cached_ticket_messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // `try`/`finally` closes the statement even if a row fails to map.
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ticketId)
        // Indexes are resolved once before the loop; a missing column throws here, before any row
        // is read.
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsUserMessage: Int = getColumnIndexOrThrow(_stmt, "isUserMessage")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
        val _columnIndexOfIsSystemNotice: Int = getColumnIndexOrThrow(_stmt, "isSystemNotice")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: MutableList<CachedTicketMessage> = mutableListOf()
        // Each `step()` moves to the next row in ascending `createdAt` order; with no matching
        // rows the loop never runs and an empty list is emitted.
        while (_stmt.step()) {
          val _item: CachedTicketMessage
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpTicketId: String
          _tmpTicketId = _stmt.getText(_columnIndexOfTicketId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpData: String
          _tmpData = _stmt.getText(_columnIndexOfData)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsUserMessage: Boolean
          val _tmp: Int
          // Read as a Long and narrowed to Int; the flag is true for any nonzero value, e.g. 1
          // gives true and 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfIsUserMessage).toInt()
          _tmpIsUserMessage = _tmp != 0
          // A NULL column becomes Kotlin null, so a message without an image reads back the same
          // way it was written.
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpSenderId: String
          _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
          val _tmpIsSystemNotice: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSystemNotice).toInt()
          _tmpIsSystemNotice = _tmp_1 != 0
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          // Arguments are positional, so this order must match the constructor parameters of
          // `CachedTicketMessage`.
          _item = CachedTicketMessage(_tmpMessageId,_tmpTicketId,_tmpType,_tmpData,_tmpCreatedAt,_tmpIsUserMessage,_tmpImageUrl,_tmpSenderId,_tmpIsSystemNotice,_tmpCachedTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same query and mapping as `getMessagesForTicket`, but returns a single snapshot from a
   * read-only connection without a transaction.
   */
  public override suspend fun getMessagesForTicketOnce(ticketId: String): List<CachedTicketMessage> {
    val _sql: String = "SELECT * FROM cached_ticket_messages WHERE ticketId = ? ORDER BY createdAt ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ticketId)
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsUserMessage: Int = getColumnIndexOrThrow(_stmt, "isUserMessage")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
        val _columnIndexOfIsSystemNotice: Int = getColumnIndexOrThrow(_stmt, "isSystemNotice")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        val _result: MutableList<CachedTicketMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedTicketMessage
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpTicketId: String
          _tmpTicketId = _stmt.getText(_columnIndexOfTicketId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpData: String
          _tmpData = _stmt.getText(_columnIndexOfData)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsUserMessage: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsUserMessage).toInt()
          _tmpIsUserMessage = _tmp != 0
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpSenderId: String
          _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
          val _tmpIsSystemNotice: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSystemNotice).toInt()
          _tmpIsSystemNotice = _tmp_1 != 0
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _item = CachedTicketMessage(_tmpMessageId,_tmpTicketId,_tmpType,_tmpData,_tmpCreatedAt,_tmpIsUserMessage,_tmpImageUrl,_tmpSenderId,_tmpIsSystemNotice,_tmpCachedTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every cached message of one ticket; a ticket with no rows is a no-op. A single
   * `step()` runs the DELETE, and `use` closes the statement.
   */
  public override suspend fun deleteMessagesForTicket(ticketId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_ticket_messages WHERE ticketId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, ticketId)
      _stmt.step()
    }
  }

  /**
   * The comparison is strict: with `expiredTime` 1000, a row with `cachedTime` 999 is deleted and
   * one with 1000 is kept. The caller must pass a value in the same unit that was stored in
   * `cachedTime`.
   */
  public override suspend fun deleteExpiredMessages(expiredTime: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_ticket_messages WHERE cachedTime < ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, expiredTime)
      _stmt.step()
    }
  }

  /**
   * Empties the whole table for every ticket in one statement.
   */
  public override suspend fun deleteAllMessages(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_ticket_messages"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Deletes at most the rows whose `messageId` matches; an unknown id changes nothing.
   */
  public override suspend fun deleteMessage(messageId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_ticket_messages WHERE messageId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, messageId)
      _stmt.step()
    }
  }

  /**
   * Looks up a single message by id and returns null when no row matches.
   */
  public override suspend fun getMessageById(messageId: String): CachedTicketMessage? {
    val _sql: String = "SELECT * FROM cached_ticket_messages WHERE messageId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, messageId)
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfIsUserMessage: Int = getColumnIndexOrThrow(_stmt, "isUserMessage")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
        val _columnIndexOfIsSystemNotice: Int = getColumnIndexOrThrow(_stmt, "isSystemNotice")
        val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
        // Only one `step()` is taken, so if more than one row matched, only the first would be
        // returned.
        val _result: CachedTicketMessage?
        if (_stmt.step()) {
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpTicketId: String
          _tmpTicketId = _stmt.getText(_columnIndexOfTicketId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpData: String
          _tmpData = _stmt.getText(_columnIndexOfData)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpIsUserMessage: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsUserMessage).toInt()
          _tmpIsUserMessage = _tmp != 0
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpSenderId: String
          _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
          val _tmpIsSystemNotice: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSystemNotice).toInt()
          _tmpIsSystemNotice = _tmp_1 != 0
          val _tmpCachedTime: Long
          _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
          _result = CachedTicketMessage(_tmpMessageId,_tmpTicketId,_tmpType,_tmpData,_tmpCreatedAt,_tmpIsUserMessage,_tmpImageUrl,_tmpSenderId,_tmpIsSystemNotice,_tmpCachedTime)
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
   * `COUNT(*)` always yields exactly one row, so a ticket with no messages returns 0 from the
   * query itself; the `else` branch is only a fallback.
   */
  public override suspend fun getMessageCountForTicket(ticketId: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM cached_ticket_messages WHERE ticketId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ticketId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // The count comes back as a Long and is narrowed to Int.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * `MIN` over zero rows still returns one row holding NULL, so the `isNull` check is what turns a
   * ticket without cached messages into a null result.
   */
  public override suspend fun getEarliestMessageTime(ticketId: String): Long? {
    val _sql: String = "SELECT MIN(createdAt) FROM cached_ticket_messages WHERE ticketId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ticketId)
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

  /**
   * Mirrors `getEarliestMessageTime` with `MAX`; null means the ticket has no cached messages, and
   * otherwise the result is the newest `createdAt`.
   */
  public override suspend fun getLatestMessageTime(ticketId: String): Long? {
    val _sql: String = "SELECT MAX(createdAt) FROM cached_ticket_messages WHERE ticketId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, ticketId)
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

  // Runs the interface's default implementation inside a single transaction
  public override suspend fun addMessagesToTicket(ticketId: String, messages: List<CachedTicketMessage>): Unit = performInTransactionSuspending(__db) {
    // `super@CachedTicketMessageDao_Impl` calls the interface's own body, not this override, which
    // avoids endless recursion. DAO calls made inside it share the surrounding transaction, so an
    // exception rolls all of them back together.
    super@CachedTicketMessageDao_Impl.addMessagesToTicket(ticketId, messages)
  }

  /**
   * Room calls this to learn which type converters the DAO needs.
   */
  public companion object {
    /**
     * Empty because every column maps directly to String, Long or Boolean.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
