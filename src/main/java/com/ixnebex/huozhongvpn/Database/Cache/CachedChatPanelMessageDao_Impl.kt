/*
 * Persists cached chat messages in the cached_chat_messages table of a RoomDatabase and reads them
 * back newest first. Every write runs through performSuspending on a writable connection inside a
 * transaction. One-shot reads use a read-only connection without a transaction.
 * getMessagesByTicketIdFlow runs the same per-ticket query as getMessagesByTicketId, but through
 * createFlow, which re-runs it whenever the table is invalidated, so each insert, update or delete
 * made here pushes a fresh list to its collectors. All row readers resolve column indices by name,
 * turn the stored 0 or 1 back into a Boolean, and close their statement in a finally block.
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

class CachedChatPanelMessageDao_Impl(
  private val db: RoomDatabase,
) : CachedChatPanelMessageDao {
  /**
   * One adapter serves both insert methods: it prepares the statement from createQuery and fills
   * it through bind for each entity.
   */
  private val insertAdapter: EntityInsertAdapter<CachedChatPanelMessage> = object :
      EntityInsertAdapter<CachedChatPanelMessage>() {
    // OR REPLACE means a new row that clashes on a primary or unique key removes the old row
    // first, so caching the same message again overwrites it instead of failing. The twelve
    // placeholders follow the column order that bind relies on.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `cached_chat_messages` (`ticketMessageId`,`ticketId`,`senderType`,`senderId`,`senderUsername`,`messageText`,`createdAt`,`userReaction`,`isFunctionCalled`,`functionStatus`,`images`,`cacheTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

    // Parameter indexes are 1-based and must match the column list in createQuery, since moving
    // one without the other writes values into the wrong columns.
    protected override fun bind(statement: SQLiteStatement, entity: CachedChatPanelMessage) {
      statement.bindLong(1, entity.ticketMessageId.toLong())
      statement.bindLong(2, entity.ticketId.toLong())
      statement.bindText(3, entity.senderType)
      statement.bindText(4, entity.senderId)
      statement.bindText(5, entity.senderUsername)
      statement.bindText(6, entity.messageText)
      statement.bindLong(7, entity.createdAt)
      statement.bindText(8, entity.userReaction)
      // SQLite has no Boolean type, so the flag is stored as 1 for true and 0 for false; the
      // readers map any non-zero value back to true.
      val _tmp: Int = if (entity.isFunctionCalled) 1 else 0
      statement.bindLong(9, _tmp.toLong())
      statement.bindText(10, entity.functionStatus)
      statement.bindText(11, entity.images)
      statement.bindLong(12, entity.cacheTimestamp)
    }
  }

  /**
   * The flags false then true ask for a writable connection inside a transaction.
   */
  override suspend fun insertMessage(message: CachedChatPanelMessage): Unit = performSuspending(db, false, true) { _connection ->
    insertAdapter.insert(_connection, message)
  }

  /**
   * The whole list is written inside one transaction, so an exception part way rolls back every
   * row of the batch; an empty list writes nothing.
   */
  override suspend fun insertMessages(messages: List<CachedChatPanelMessage>): Unit = performSuspending(db, false, true) { _connection ->
    insertAdapter.insert(_connection, messages)
  }

  /**
   * The Flow queries only once it is collected, then emits the list again after every change to
   * cached_chat_messages, including changes made by this DAO's own write methods.
   */
  override fun getMessagesByTicketIdFlow(ticketId: Int): Flow<List<CachedChatPanelMessage>> {
    val _sql: String = "SELECT * FROM cached_chat_messages WHERE ticketId = ? ORDER BY createdAt DESC"
    // False here means the query runs without a transaction; the array names the tables whose
    // invalidation triggers a re-query.
    return createFlow(db, false, arrayOf("cached_chat_messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, ticketId.toLong())
        // Indices are looked up by name rather than assumed from the SELECT * order, and a missing
        // column throws instead of silently reading the wrong field.
        val _columnIndexOfTicketMessageId: Int = getColumnIndexOrThrow(_stmt, "ticketMessageId")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfSenderType: Int = getColumnIndexOrThrow(_stmt, "senderType")
        val _columnIndexOfSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
        val _columnIndexOfSenderUsername: Int = getColumnIndexOrThrow(_stmt, "senderUsername")
        val _columnIndexOfMessageText: Int = getColumnIndexOrThrow(_stmt, "messageText")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUserReaction: Int = getColumnIndexOrThrow(_stmt, "userReaction")
        val _columnIndexOfIsFunctionCalled: Int = getColumnIndexOrThrow(_stmt, "isFunctionCalled")
        val _columnIndexOfFunctionStatus: Int = getColumnIndexOrThrow(_stmt, "functionStatus")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _result: MutableList<CachedChatPanelMessage> = mutableListOf()
        // step returns true for each row and false once results run out, so a ticket with no
        // cached messages yields an empty list, not null.
        while (_stmt.step()) {
          val _item: CachedChatPanelMessage
          val _tmpTicketMessageId: Int
          // IDs are stored as 64-bit integers and narrowed back with toInt, so they round-trip
          // unchanged only while they fit in an Int.
          _tmpTicketMessageId = _stmt.getLong(_columnIndexOfTicketMessageId).toInt()
          val _tmpTicketId: Int
          _tmpTicketId = _stmt.getLong(_columnIndexOfTicketId).toInt()
          val _tmpSenderType: String
          _tmpSenderType = _stmt.getText(_columnIndexOfSenderType)
          val _tmpSenderId: String
          _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
          val _tmpSenderUsername: String
          _tmpSenderUsername = _stmt.getText(_columnIndexOfSenderUsername)
          val _tmpMessageText: String
          _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUserReaction: String
          _tmpUserReaction = _stmt.getText(_columnIndexOfUserReaction)
          val _tmpIsFunctionCalled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFunctionCalled).toInt()
          _tmpIsFunctionCalled = _tmp != 0
          val _tmpFunctionStatus: String
          _tmpFunctionStatus = _stmt.getText(_columnIndexOfFunctionStatus)
          val _tmpImages: String
          _tmpImages = _stmt.getText(_columnIndexOfImages)
          val _tmpCacheTimestamp: Long
          _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
          _item = CachedChatPanelMessage(_tmpTicketMessageId,_tmpTicketId,_tmpSenderType,_tmpSenderId,_tmpSenderUsername,_tmpMessageText,_tmpCreatedAt,_tmpUserReaction,_tmpIsFunctionCalled,_tmpFunctionStatus,_tmpImages,_tmpCacheTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a row
        // read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the same per-ticket list as the Flow version as a single snapshot, read on a read-only
   * connection without a transaction.
   */
  override suspend fun getMessagesByTicketId(ticketId: Int): List<CachedChatPanelMessage> {
    val _sql: String = "SELECT * FROM cached_chat_messages WHERE ticketId = ? ORDER BY createdAt DESC"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, ticketId.toLong())
        val _columnIndexOfTicketMessageId: Int = getColumnIndexOrThrow(_stmt, "ticketMessageId")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfSenderType: Int = getColumnIndexOrThrow(_stmt, "senderType")
        val _columnIndexOfSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
        val _columnIndexOfSenderUsername: Int = getColumnIndexOrThrow(_stmt, "senderUsername")
        val _columnIndexOfMessageText: Int = getColumnIndexOrThrow(_stmt, "messageText")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUserReaction: Int = getColumnIndexOrThrow(_stmt, "userReaction")
        val _columnIndexOfIsFunctionCalled: Int = getColumnIndexOrThrow(_stmt, "isFunctionCalled")
        val _columnIndexOfFunctionStatus: Int = getColumnIndexOrThrow(_stmt, "functionStatus")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _result: MutableList<CachedChatPanelMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedChatPanelMessage
          val _tmpTicketMessageId: Int
          _tmpTicketMessageId = _stmt.getLong(_columnIndexOfTicketMessageId).toInt()
          val _tmpTicketId: Int
          _tmpTicketId = _stmt.getLong(_columnIndexOfTicketId).toInt()
          val _tmpSenderType: String
          _tmpSenderType = _stmt.getText(_columnIndexOfSenderType)
          val _tmpSenderId: String
          _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
          val _tmpSenderUsername: String
          _tmpSenderUsername = _stmt.getText(_columnIndexOfSenderUsername)
          val _tmpMessageText: String
          _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUserReaction: String
          _tmpUserReaction = _stmt.getText(_columnIndexOfUserReaction)
          val _tmpIsFunctionCalled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFunctionCalled).toInt()
          _tmpIsFunctionCalled = _tmp != 0
          val _tmpFunctionStatus: String
          _tmpFunctionStatus = _stmt.getText(_columnIndexOfFunctionStatus)
          val _tmpImages: String
          _tmpImages = _stmt.getText(_columnIndexOfImages)
          val _tmpCacheTimestamp: Long
          _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
          _item = CachedChatPanelMessage(_tmpTicketMessageId,_tmpTicketId,_tmpSenderType,_tmpSenderId,_tmpSenderUsername,_tmpMessageText,_tmpCreatedAt,_tmpUserReaction,_tmpIsFunctionCalled,_tmpFunctionStatus,_tmpImages,_tmpCacheTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Loads one older page: rows of the ticket created strictly before beforeTimestamp, newest
   * first, at most limit of them. For example, with limit 20 and beforeTimestamp set to the
   * createdAt of the oldest message shown, it returns up to the next 20 older messages. A message
   * whose createdAt equals beforeTimestamp is not included.
   */
  override suspend fun getMessagesBeforeTimestamp(
    ticketId: Int,
    beforeTimestamp: Long,
    limit: Int,
  ): List<CachedChatPanelMessage> {
    val _sql: String = "SELECT * FROM cached_chat_messages WHERE ticketId = ? AND createdAt < ? ORDER BY createdAt DESC LIMIT ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, ticketId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, beforeTimestamp)
        _argIndex = 3
        // In SQLite a negative LIMIT means no cap, and a limit of 0 returns an empty list.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfTicketMessageId: Int = getColumnIndexOrThrow(_stmt, "ticketMessageId")
        val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
        val _columnIndexOfSenderType: Int = getColumnIndexOrThrow(_stmt, "senderType")
        val _columnIndexOfSenderId: Int = getColumnIndexOrThrow(_stmt, "senderId")
        val _columnIndexOfSenderUsername: Int = getColumnIndexOrThrow(_stmt, "senderUsername")
        val _columnIndexOfMessageText: Int = getColumnIndexOrThrow(_stmt, "messageText")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUserReaction: Int = getColumnIndexOrThrow(_stmt, "userReaction")
        val _columnIndexOfIsFunctionCalled: Int = getColumnIndexOrThrow(_stmt, "isFunctionCalled")
        val _columnIndexOfFunctionStatus: Int = getColumnIndexOrThrow(_stmt, "functionStatus")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _result: MutableList<CachedChatPanelMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedChatPanelMessage
          val _tmpTicketMessageId: Int
          _tmpTicketMessageId = _stmt.getLong(_columnIndexOfTicketMessageId).toInt()
          val _tmpTicketId: Int
          _tmpTicketId = _stmt.getLong(_columnIndexOfTicketId).toInt()
          val _tmpSenderType: String
          _tmpSenderType = _stmt.getText(_columnIndexOfSenderType)
          val _tmpSenderId: String
          _tmpSenderId = _stmt.getText(_columnIndexOfSenderId)
          val _tmpSenderUsername: String
          _tmpSenderUsername = _stmt.getText(_columnIndexOfSenderUsername)
          val _tmpMessageText: String
          _tmpMessageText = _stmt.getText(_columnIndexOfMessageText)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUserReaction: String
          _tmpUserReaction = _stmt.getText(_columnIndexOfUserReaction)
          val _tmpIsFunctionCalled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFunctionCalled).toInt()
          _tmpIsFunctionCalled = _tmp != 0
          val _tmpFunctionStatus: String
          _tmpFunctionStatus = _stmt.getText(_columnIndexOfFunctionStatus)
          val _tmpImages: String
          _tmpImages = _stmt.getText(_columnIndexOfImages)
          val _tmpCacheTimestamp: Long
          _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
          _item = CachedChatPanelMessage(_tmpTicketMessageId,_tmpTicketId,_tmpSenderType,_tmpSenderId,_tmpSenderUsername,_tmpMessageText,_tmpCreatedAt,_tmpUserReaction,_tmpIsFunctionCalled,_tmpFunctionStatus,_tmpImages,_tmpCacheTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes by ticketMessageId; an id with no matching row deletes nothing and raises no error.
   */
  override suspend fun deleteMessage(messageId: Int): Unit = performSuspending(db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_chat_messages WHERE ticketMessageId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, messageId.toLong())
      // A DELETE or UPDATE returns no rows, so one step call runs it and its result is ignored.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every cached message of one ticket; that ticket's row in chat_pagination_states is in
   * a separate table and stays as it is.
   */
  override suspend fun deleteMessagesByTicketId(ticketId: Int): Unit = performSuspending(db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_chat_messages WHERE ticketId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, ticketId.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Overwrites only userReaction; all other columns, cacheTimestamp included, keep their stored
   * values, and an unknown messageId changes nothing.
   */
  override suspend fun updateMessageReaction(messageId: Int, reaction: String): Unit = performSuspending(db, false, true) { _connection ->
    val _sql: String = "UPDATE cached_chat_messages SET userReaction = ? WHERE ticketMessageId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, reaction)
      _argIndex = 2
      _stmt.bindLong(_argIndex, messageId.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Follows the same pattern as updateMessageReaction, but writes functionStatus.
   */
  override suspend fun updateFunctionStatus(messageId: Int, functionStatus: String): Unit = performSuspending(db, false, true) { _connection ->
    val _sql: String = "UPDATE cached_chat_messages SET functionStatus = ? WHERE ticketMessageId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, functionStatus)
      _argIndex = 2
      _stmt.bindLong(_argIndex, messageId.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Counts a ticket's cached rows in SQL without loading them.
   */
  override suspend fun getMessageCount(ticketId: Int): Int {
    val _sql: String = "SELECT COUNT(*) FROM cached_chat_messages WHERE ticketId = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, ticketId.toLong())
        val _result: Int
        // COUNT(*) always yields one row, holding 0 when nothing matches; the else branch returns
        // 0 only if step finds no row at all.
        if (_stmt.step()) {
          val _tmp: Int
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
   * Empties the table for every ticket in one statement and leaves the pagination states
   * untouched.
   */
  override suspend fun clearAllMessages(): Unit = performSuspending(db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_chat_messages"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The empty list reports that this DAO needs no type converters, since every field is a number,
   * a Boolean or a String.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
