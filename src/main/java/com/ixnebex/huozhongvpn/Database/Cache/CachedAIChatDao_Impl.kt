/*
 * Keeps a per-user cache of AI chat rows in the SQLite table cached_ai_chats, using Room's
 * connection-based API. Writes go through one shared insert adapter or a single DELETE or UPDATE
 * statement, and each runs inside a write transaction. Reads use a read-only connection, bind
 * their one argument, map each row column by column into CachedAIChat and close the statement in
 * finally. There are two kinds of deletion: markChatAsDeleted sets isDeleted to 1 so the list,
 * flow and count queries skip the row, while deleteChat and clearAllChats remove rows outright.
 * getAllChatsFlow re-runs its query whenever the table changes, so writes made through this class
 * reach its collectors without another call.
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

/**
 * Implements CachedAIChatDao over the given RoomDatabase and holds no connection of its own; each
 * method borrows one from __db through performSuspending or createFlow for the length of its
 * block.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class CachedAIChatDao_Impl(
  private val __db: RoomDatabase,
) : CachedAIChatDao {
  /**
   * Built once in init and shared by insertChat and insertChats, so the insert SQL and the bind
   * order live in one place.
   */
  private val __insertAdapterOfCachedAIChat: EntityInsertAdapter<CachedAIChat>

  init {
    this.__insertAdapterOfCachedAIChat = object : EntityInsertAdapter<CachedAIChat>() {
      // With INSERT OR REPLACE, a new row that clashes with a stored one on a primary or unique
      // key replaces it instead of failing. The order of the column list fixes placeholder
      // positions 1 to 17, which bind must follow.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `cached_ai_chats` (`chatId`,`userId`,`chatTitle`,`createdAt`,`updatedAt`,`isDeleted`,`jsonVersion`,`membershipLevel`,`deviceIp`,`deviceModel`,`deviceType`,`appVersion`,`osVersion`,`deviceOS`,`username`,`email`,`cacheTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Each index equals its column's position in the INSERT list. Adding a field needs a column
      // name, a placeholder and a bind at the next index, all kept in step; otherwise values land
      // in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: CachedAIChat) {
        statement.bindLong(1, entity.chatId.toLong())
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.chatTitle)
        statement.bindLong(4, entity.createdAt)
        statement.bindLong(5, entity.updatedAt)
        // isDeleted is stored as the integer 1 or 0. The read paths turn any nonzero value back
        // into true.
        val _tmp: Int = if (entity.isDeleted) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindText(7, entity.jsonVersion)
        statement.bindText(8, entity.membershipLevel)
        statement.bindText(9, entity.deviceIp)
        statement.bindText(10, entity.deviceModel)
        statement.bindText(11, entity.deviceType)
        statement.bindText(12, entity.appVersion)
        statement.bindText(13, entity.osVersion)
        statement.bindText(14, entity.deviceOS)
        statement.bindText(15, entity.username)
        statement.bindText(16, entity.email)
        statement.bindLong(17, entity.cacheTimestamp)
      }
    }
  }

  /**
   * The flags false, true ask for a writable connection with the insert wrapped in a transaction.
   */
  public override suspend fun insertChat(chat: CachedAIChat): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfCachedAIChat.insert(_connection, chat)
  }

  /**
   * Every entity in the list goes through the same adapter inside one transaction, so if one row
   * throws, the exception propagates and none of the batch is kept. An empty list writes nothing.
   */
  public override suspend fun insertChats(chats: List<CachedAIChat>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedAIChat.insert(_connection, chats)
  }

  /**
   * Returns the user's chats that are not soft-deleted, most recently updated first: rows with
   * updatedAt 100, 300 and 200 come back in the order 300, 200, 100. No match gives an empty list.
   */
  public override suspend fun getAllChats(userId: String): List<CachedAIChat> {
    val _sql: String = "SELECT * FROM cached_ai_chats WHERE userId = ? AND isDeleted = 0 ORDER BY updatedAt DESC"
    // The flags true, false ask for a read-only connection and no transaction, because a single
    // SELECT needs neither.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        // Column positions are found by name once, before the loop, instead of once per row. If
        // the result lacks any expected column, this throws before any row is read.
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfChatTitle: Int = getColumnIndexOrThrow(_stmt, "chatTitle")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfJsonVersion: Int = getColumnIndexOrThrow(_stmt, "jsonVersion")
        val _columnIndexOfMembershipLevel: Int = getColumnIndexOrThrow(_stmt, "membershipLevel")
        val _columnIndexOfDeviceIp: Int = getColumnIndexOrThrow(_stmt, "deviceIp")
        val _columnIndexOfDeviceModel: Int = getColumnIndexOrThrow(_stmt, "deviceModel")
        val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
        val _columnIndexOfAppVersion: Int = getColumnIndexOrThrow(_stmt, "appVersion")
        val _columnIndexOfOsVersion: Int = getColumnIndexOrThrow(_stmt, "osVersion")
        val _columnIndexOfDeviceOS: Int = getColumnIndexOrThrow(_stmt, "deviceOS")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _result: MutableList<CachedAIChat> = mutableListOf()
        // step() returns true for each row and false after the last one, so the loop body runs
        // once per matching row.
        while (_stmt.step()) {
          val _item: CachedAIChat
          val _tmpChatId: Int
          // chatId is read as a 64-bit integer and narrowed to Int, mirroring the widening done in
          // bind.
          _tmpChatId = _stmt.getLong(_columnIndexOfChatId).toInt()
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpChatTitle: String
          _tmpChatTitle = _stmt.getText(_columnIndexOfChatTitle)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          // Any nonzero stored value reads as deleted: 1 gives true and 0 gives false.
          _tmpIsDeleted = _tmp != 0
          val _tmpJsonVersion: String
          _tmpJsonVersion = _stmt.getText(_columnIndexOfJsonVersion)
          val _tmpMembershipLevel: String
          _tmpMembershipLevel = _stmt.getText(_columnIndexOfMembershipLevel)
          val _tmpDeviceIp: String
          _tmpDeviceIp = _stmt.getText(_columnIndexOfDeviceIp)
          val _tmpDeviceModel: String
          _tmpDeviceModel = _stmt.getText(_columnIndexOfDeviceModel)
          val _tmpDeviceType: String
          _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
          val _tmpAppVersion: String
          _tmpAppVersion = _stmt.getText(_columnIndexOfAppVersion)
          val _tmpOsVersion: String
          _tmpOsVersion = _stmt.getText(_columnIndexOfOsVersion)
          val _tmpDeviceOS: String
          _tmpDeviceOS = _stmt.getText(_columnIndexOfDeviceOS)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpCacheTimestamp: Long
          _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
          // The arguments are positional and follow CachedAIChat's constructor order, so that
          // order and this call must change together.
          _item = CachedAIChat(_tmpChatId,_tmpUserId,_tmpChatTitle,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsDeleted,_tmpJsonVersion,_tmpMembershipLevel,_tmpDeviceIp,_tmpDeviceModel,_tmpDeviceType,_tmpAppVersion,_tmpOsVersion,_tmpDeviceOS,_tmpUsername,_tmpEmail,_tmpCacheTimestamp)
          _result.add(_item)
        }
        // The list is the value of the block, which performSuspending hands back to the caller.
        _result
      } finally {
        // Closing in finally releases the prepared statement even when binding, a column lookup or
        // a row read throws.
        _stmt.close()
      }
    }
  }

  /**
   * This method is not suspend. It returns a Flow whose query block runs on collection and again
   * each time cached_ai_chats is reported changed. An insert, delete or markChatAsDeleted through
   * this class therefore makes collectors receive a fresh list.
   */
  public override fun getAllChatsFlow(userId: String): Flow<List<CachedAIChat>> {
    val _sql: String = "SELECT * FROM cached_ai_chats WHERE userId = ? AND isDeleted = 0 ORDER BY updatedAt DESC"
    // The table-name array is what ties re-runs to changes; a query that read other tables would
    // need them listed as well. The false flag means the block is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("cached_ai_chats")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfChatTitle: Int = getColumnIndexOrThrow(_stmt, "chatTitle")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfJsonVersion: Int = getColumnIndexOrThrow(_stmt, "jsonVersion")
        val _columnIndexOfMembershipLevel: Int = getColumnIndexOrThrow(_stmt, "membershipLevel")
        val _columnIndexOfDeviceIp: Int = getColumnIndexOrThrow(_stmt, "deviceIp")
        val _columnIndexOfDeviceModel: Int = getColumnIndexOrThrow(_stmt, "deviceModel")
        val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
        val _columnIndexOfAppVersion: Int = getColumnIndexOrThrow(_stmt, "appVersion")
        val _columnIndexOfOsVersion: Int = getColumnIndexOrThrow(_stmt, "osVersion")
        val _columnIndexOfDeviceOS: Int = getColumnIndexOrThrow(_stmt, "deviceOS")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _result: MutableList<CachedAIChat> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedAIChat
          val _tmpChatId: Int
          _tmpChatId = _stmt.getLong(_columnIndexOfChatId).toInt()
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpChatTitle: String
          _tmpChatTitle = _stmt.getText(_columnIndexOfChatTitle)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp != 0
          val _tmpJsonVersion: String
          _tmpJsonVersion = _stmt.getText(_columnIndexOfJsonVersion)
          val _tmpMembershipLevel: String
          _tmpMembershipLevel = _stmt.getText(_columnIndexOfMembershipLevel)
          val _tmpDeviceIp: String
          _tmpDeviceIp = _stmt.getText(_columnIndexOfDeviceIp)
          val _tmpDeviceModel: String
          _tmpDeviceModel = _stmt.getText(_columnIndexOfDeviceModel)
          val _tmpDeviceType: String
          _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
          val _tmpAppVersion: String
          _tmpAppVersion = _stmt.getText(_columnIndexOfAppVersion)
          val _tmpOsVersion: String
          _tmpOsVersion = _stmt.getText(_columnIndexOfOsVersion)
          val _tmpDeviceOS: String
          _tmpDeviceOS = _stmt.getText(_columnIndexOfDeviceOS)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpCacheTimestamp: Long
          _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
          _item = CachedAIChat(_tmpChatId,_tmpUserId,_tmpChatTitle,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsDeleted,_tmpJsonVersion,_tmpMembershipLevel,_tmpDeviceIp,_tmpDeviceModel,_tmpDeviceType,_tmpAppVersion,_tmpOsVersion,_tmpDeviceOS,_tmpUsername,_tmpEmail,_tmpCacheTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters on the username column rather than userId, so rows stored under different userId
   * values but the same username are all returned. The ordering and the soft-delete rule are the
   * same as in getAllChats.
   */
  public override suspend fun getChatsByUsername(username: String): List<CachedAIChat> {
    val _sql: String = "SELECT * FROM cached_ai_chats WHERE username = ? AND isDeleted = 0 ORDER BY updatedAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, username)
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfChatTitle: Int = getColumnIndexOrThrow(_stmt, "chatTitle")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsDeleted: Int = getColumnIndexOrThrow(_stmt, "isDeleted")
        val _columnIndexOfJsonVersion: Int = getColumnIndexOrThrow(_stmt, "jsonVersion")
        val _columnIndexOfMembershipLevel: Int = getColumnIndexOrThrow(_stmt, "membershipLevel")
        val _columnIndexOfDeviceIp: Int = getColumnIndexOrThrow(_stmt, "deviceIp")
        val _columnIndexOfDeviceModel: Int = getColumnIndexOrThrow(_stmt, "deviceModel")
        val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
        val _columnIndexOfAppVersion: Int = getColumnIndexOrThrow(_stmt, "appVersion")
        val _columnIndexOfOsVersion: Int = getColumnIndexOrThrow(_stmt, "osVersion")
        val _columnIndexOfDeviceOS: Int = getColumnIndexOrThrow(_stmt, "deviceOS")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _result: MutableList<CachedAIChat> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedAIChat
          val _tmpChatId: Int
          _tmpChatId = _stmt.getLong(_columnIndexOfChatId).toInt()
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpChatTitle: String
          _tmpChatTitle = _stmt.getText(_columnIndexOfChatTitle)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsDeleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDeleted).toInt()
          _tmpIsDeleted = _tmp != 0
          val _tmpJsonVersion: String
          _tmpJsonVersion = _stmt.getText(_columnIndexOfJsonVersion)
          val _tmpMembershipLevel: String
          _tmpMembershipLevel = _stmt.getText(_columnIndexOfMembershipLevel)
          val _tmpDeviceIp: String
          _tmpDeviceIp = _stmt.getText(_columnIndexOfDeviceIp)
          val _tmpDeviceModel: String
          _tmpDeviceModel = _stmt.getText(_columnIndexOfDeviceModel)
          val _tmpDeviceType: String
          _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
          val _tmpAppVersion: String
          _tmpAppVersion = _stmt.getText(_columnIndexOfAppVersion)
          val _tmpOsVersion: String
          _tmpOsVersion = _stmt.getText(_columnIndexOfOsVersion)
          val _tmpDeviceOS: String
          _tmpDeviceOS = _stmt.getText(_columnIndexOfDeviceOS)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpCacheTimestamp: Long
          _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
          _item = CachedAIChat(_tmpChatId,_tmpUserId,_tmpChatTitle,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsDeleted,_tmpJsonVersion,_tmpMembershipLevel,_tmpDeviceIp,_tmpDeviceModel,_tmpDeviceType,_tmpAppVersion,_tmpOsVersion,_tmpDeviceOS,_tmpUsername,_tmpEmail,_tmpCacheTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts exactly the rows getAllChats would return for the same userId, so soft-deleted chats
   * are excluded.
   */
  public override suspend fun getChatCount(userId: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM cached_ai_chats WHERE userId = ? AND isDeleted = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _result: Int
        // COUNT(*) yields one row even when nothing matches, and that row gives 0. The else branch
        // only covers a statement that returns no row at all.
        if (_stmt.step()) {
          val _tmp: Int
          // The COUNT result has only one column, so it is read at index 0 without a name lookup.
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
   * Removes the row itself, unlike markChatAsDeleted. A chatId with no row changes nothing and
   * raises no error.
   */
  public override suspend fun deleteChat(chatId: Int): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM cached_ai_chats WHERE chatId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, chatId.toLong())
      // A single step() runs the DELETE; there is no result row to read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Soft delete: the row stays in the table with isDeleted = 1, so getAllChats, getAllChatsFlow,
   * getChatsByUsername and getChatCount stop returning or counting it. deleteChat and
   * clearAllChats can still remove it.
   */
  public override suspend fun markChatAsDeleted(chatId: Int): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE cached_ai_chats SET isDeleted = 1 WHERE chatId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, chatId.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes every row for the user, including rows already soft-deleted, in one transaction. Rows
   * belonging to other userId values stay.
   */
  public override suspend fun clearAllChats(userId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_ai_chats WHERE userId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because every field binds straight to a long or text value, so no type
     * converter is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
