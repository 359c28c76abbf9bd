/*
 * Reads and writes cached chat messages in the SQLite table cached_ai_messages, implementing
 * CachedAIMessageDao on top of a RoomDatabase. Each suspend method hands its SQL to
 * performSuspending. Writes run with isReadOnly false and inside a transaction. Reads run
 * read-only and outside one. The message readers share the same mapping: column indices are
 * resolved by name once per query, then every row becomes a CachedAIMessage.
 * getMessagesByChatIdFlow uses createFlow instead, so the same query reruns whenever the table
 * changes. Every prepared statement is closed in a finally block, so a failing bind or step does
 * not leak it.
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

@Suppress("ConvertSecondaryConstructorToPrimary", "NAME_SHADOWING", "UNCHECKED_CAST")
public class CachedAIMessageDao_Impl(
    __db: RoomDatabase,
) : CachedAIMessageDao {
  /**
   * The single database every statement in this class runs against, through performSuspending or
   * createFlow.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by both insert methods. Because the SQL is INSERT OR REPLACE, a
   * row that collides with an existing primary key or unique constraint replaces the old row
   * instead of raising an error.
   */
  private val __insertAdapterOfCachedAIMessage: EntityInsertAdapter<CachedAIMessage>

  init {
    this.__db = __db
    this.__insertAdapterOfCachedAIMessage = object : EntityInsertAdapter<CachedAIMessage>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cached_ai_messages` (`chatMessageId`,`chatId`,`senderType`,`senderId`,`senderUsername`,`messageText`,`createdAt`,`userReaction`,`isFunctionCalled`,`functionStatus`,`images`,`cacheTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind positions 1 to 12 must follow the column order in the INSERT text above. Reordering
      // one without the other would silently store values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: CachedAIMessage) {
        statement.bindLong(1, entity.chatMessageId.toLong())
        statement.bindLong(2, entity.chatId.toLong())
        statement.bindText(3, entity.senderType)
        statement.bindText(4, entity.senderId)
        statement.bindText(5, entity.senderUsername)
        statement.bindText(6, entity.messageText)
        statement.bindLong(7, entity.createdAt)
        statement.bindText(8, entity.userReaction)
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The readers below turn any
        // nonzero value back into true.
        val _tmp: Int = if (entity.isFunctionCalled) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindText(10, entity.functionStatus)
        statement.bindText(11, entity.images)
        statement.bindLong(12, entity.cacheTimestamp)
      }
    }
  }

  /**
   * Inserts or replaces one message inside a write transaction.
   */
  public override suspend fun insertMessage(message: CachedAIMessage): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedAIMessage.insert(_connection, message)
  }

  /**
   * The whole list is written in one transaction, so an exception partway through rolls back the
   * earlier rows as well. An empty list writes nothing.
   */
  public override suspend fun insertMessages(messages: List<CachedAIMessage>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedAIMessage.insert(_connection, messages)
  }

  /**
   * Returns every cached message of one chat, newest first. If the chat has no rows, the result is
   * an empty list, not null.
   */
  public override suspend fun getMessagesByChatId(chatId: Int): List<CachedAIMessage> {
    // DESC ordering means rows with createdAt 300, 100 and 200 come back as 300, 200, 100.
    val _sql: String = "SELECT * FROM cached_ai_messages WHERE chatId = ? ORDER BY createdAt DESC"
    // The first flag marks the work read-only and the second skips the transaction, since nothing
    // is modified.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, chatId.toLong())
        // Indices are looked up by column name because the query uses SELECT *. A missing column
        // throws here, before any row is read.
        val _columnIndexOfChatMessageId: Int = getColumnIndexOrThrow(_stmt, "chatMessageId")
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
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
        val _result: MutableList<CachedAIMessage> = mutableListOf()
        // step() moves to the next row and returns false once the results are exhausted, which
        // ends the loop.
        while (_stmt.step()) {
          val _item: CachedAIMessage
          val _tmpChatMessageId: Int
          _tmpChatMessageId = _stmt.getLong(_columnIndexOfChatMessageId).toInt()
          val _tmpChatId: Int
          _tmpChatId = _stmt.getLong(_columnIndexOfChatId).toInt()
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
          // Any nonzero stored value maps to true. For example, 1 gives true and 0 gives false.
          _tmpIsFunctionCalled = _tmp != 0
          val _tmpFunctionStatus: String
          _tmpFunctionStatus = _stmt.getText(_columnIndexOfFunctionStatus)
          val _tmpImages: String
          _tmpImages = _stmt.getText(_columnIndexOfImages)
          val _tmpCacheTimestamp: Long
          _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
          _item = CachedAIMessage(_tmpChatMessageId,_tmpChatId,_tmpSenderType,_tmpSenderId,_tmpSenderUsername,_tmpMessageText,_tmpCreatedAt,_tmpUserReaction,_tmpIsFunctionCalled,_tmpFunctionStatus,_tmpImages,_tmpCacheTimestamp)
          _result.add(_item)
        }
        // The try block's value becomes the lambda's result. The finally block still closes the
        // statement after the list is returned or an exception is thrown.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Not a suspend function. createFlow watches the cached_ai_messages table and re-runs this block
   * after each change to it, emitting a fresh list. A write to any chat's rows, not only chatId's,
   * triggers a rerun.
   */
  public override fun getMessagesByChatIdFlow(chatId: Int): Flow<List<CachedAIMessage>> {
    val _sql: String = "SELECT * FROM cached_ai_messages WHERE chatId = ? ORDER BY createdAt DESC"
    // The second argument is false, so each rerun of the query happens outside a transaction.
    return createFlow(__db, false, arrayOf("cached_ai_messages"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, chatId.toLong())
        val _columnIndexOfChatMessageId: Int = getColumnIndexOrThrow(_stmt, "chatMessageId")
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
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
        val _result: MutableList<CachedAIMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedAIMessage
          val _tmpChatMessageId: Int
          _tmpChatMessageId = _stmt.getLong(_columnIndexOfChatMessageId).toInt()
          val _tmpChatId: Int
          _tmpChatId = _stmt.getLong(_columnIndexOfChatId).toInt()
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
          _item = CachedAIMessage(_tmpChatMessageId,_tmpChatId,_tmpSenderType,_tmpSenderId,_tmpSenderUsername,_tmpMessageText,_tmpCreatedAt,_tmpUserReaction,_tmpIsFunctionCalled,_tmpFunctionStatus,_tmpImages,_tmpCacheTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Removes every cached message of one chat in a write transaction. A chatId with no rows is a
   * no-op, not an error.
   */
  public override suspend fun deleteMessagesByChatId(chatId: Int) {
    val _sql: String = "DELETE FROM cached_ai_messages WHERE chatId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, chatId.toLong())
        // For a DELETE, a single step() executes the statement. No rows are returned, so the
        // result is ignored.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes at most the rows whose chatMessageId equals messageId. An unknown id changes nothing.
   */
  public override suspend fun deleteMessage(messageId: Int) {
    val _sql: String = "DELETE FROM cached_ai_messages WHERE chatMessageId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, messageId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the cached messages of all chats. The pagination table is not touched here.
   */
  public override suspend fun clearAllMessages() {
    val _sql: String = "DELETE FROM cached_ai_messages"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts one chat's cached messages without loading them.
   */
  public override suspend fun getMessageCount(chatId: Int): Int {
    val _sql: String = "SELECT COUNT(*) FROM cached_ai_messages WHERE chatId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, chatId.toLong())
        val _result: Int
        // COUNT(*) always produces exactly one row, so step() returns true and column 0 holds the
        // count. The else branch only supplies 0 if no row comes back.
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
   * Overwrites the reaction text of one message. If no row has that chatMessageId, the update
   * matches nothing and no error is raised.
   */
  public override suspend fun updateMessageReaction(messageId: Int, reaction: String) {
    val _sql: String = "UPDATE cached_ai_messages SET userReaction = ? WHERE chatMessageId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The placeholder order follows the SQL: the new value at 1 for SET, the id at 2 for
        // WHERE.
        _stmt.bindText(_argIndex, reaction)
        _argIndex = 2
        _stmt.bindLong(_argIndex, messageId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same pattern as updateMessageReaction, but it writes functionStatus. An unmatched id leaves
   * the table unchanged.
   */
  public override suspend fun updateFunctionStatus(messageId: Int, functionStatus: String) {
    val _sql: String = "UPDATE cached_ai_messages SET functionStatus = ? WHERE chatMessageId = ?"
    return performSuspending(__db, false, true) { _connection ->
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
  }

  /**
   * Fetches one page of older messages: up to limit rows of the chat with createdAt strictly below
   * beforeTimestamp, newest first. For example, with createdAt values 500, 400, 300 and 200,
   * beforeTimestamp 400 and limit 2, the result is 300 and 200.
   */
  public override suspend fun getMessagesBeforeTimestamp(
    chatId: Int,
    beforeTimestamp: Long,
    limit: Int,
  ): List<CachedAIMessage> {
    // A LIMIT of 0 yields an empty list. In SQLite a negative LIMIT means no upper bound.
    val _sql: String =
        "SELECT * FROM cached_ai_messages WHERE chatId = ? AND createdAt < ? ORDER BY createdAt DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The three placeholders are bound in SQL order: chatId, then the timestamp bound, then
        // the row limit.
        _stmt.bindLong(_argIndex, chatId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, beforeTimestamp)
        _argIndex = 3
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfChatMessageId: Int = getColumnIndexOrThrow(_stmt, "chatMessageId")
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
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
        val _result: MutableList<CachedAIMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedAIMessage
          val _tmpChatMessageId: Int
          _tmpChatMessageId = _stmt.getLong(_columnIndexOfChatMessageId).toInt()
          val _tmpChatId: Int
          _tmpChatId = _stmt.getLong(_columnIndexOfChatId).toInt()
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
          _item = CachedAIMessage(_tmpChatMessageId,_tmpChatId,_tmpSenderType,_tmpSenderId,_tmpSenderUsername,_tmpMessageText,_tmpCreatedAt,_tmpUserReaction,_tmpIsFunctionCalled,_tmpFunctionStatus,_tmpImages,_tmpCacheTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Callers can query which type converter classes this DAO depends on. The list is empty because
   * every column maps directly to Int, Long, String or Boolean.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
