/*
 * Keeps a local SQLite cache of support-ticket list rows through Room, where each row carries
 * ticket, device and account text fields plus a cache timestamp. One shared insert adapter writes
 * single items or lists with INSERT OR REPLACE. Reads prepare a SELECT, resolve column indexes
 * once, then step the cursor and rebuild each row into a CachedTicketListItem, newest update
 * first. Every method runs its SQL through performSuspending on the same RoomDatabase: reads as
 * read-only without a transaction, and writes (inserts, status update, deletes) as writable inside
 * a transaction.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class CachedTicketListDao_Impl(
  __db: RoomDatabase,
) : CachedTicketListDao {
  /**
   * Database that every query and insert goes through; it is set once in init and never
   * reassigned.
   */
  private val __db: RoomDatabase

  /**
   * Built once and shared by insertAll and insertTicket, so both write with the same SQL and the
   * same bind order.
   */
  private val __insertAdapterOfCachedTicketListItem: EntityInsertAdapter<CachedTicketListItem>

  init {
    this.__db = __db
    // OR REPLACE means that when an inserted row clashes with an existing row on a primary or
    // unique key, SQLite deletes the old row and stores the new one instead of failing, so
    // inserting the same ticket again overwrites its cached copy.
    this.__insertAdapterOfCachedTicketListItem = object : EntityInsertAdapter<CachedTicketListItem>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cached_ticket_list` (`ticketId`,`userId`,`ticketTitle`,`replyStatus`,`createdAt`,`updatedAt`,`jsonVersion`,`membershipLevel`,`deviceIp`,`deviceModel`,`deviceType`,`appVersion`,`osVersion`,`deviceOS`,`username`,`email`,`createdBy`,`cacheTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and must follow the column list in createQuery: ticketId goes to
      // 1, replyStatus to 4, cacheTimestamp to 18. Adding or reordering a column means changing
      // the SQL string, this method and both read loops together.
      protected override fun bind(statement: SQLiteStatement, entity: CachedTicketListItem) {
        statement.bindLong(1, entity.ticketId)
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.ticketTitle)
        statement.bindText(4, entity.replyStatus)
        statement.bindLong(5, entity.createdAt)
        statement.bindLong(6, entity.updatedAt)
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
        statement.bindText(17, entity.createdBy)
        statement.bindLong(18, entity.cacheTimestamp)
      }
    }
  }

  /**
   * The whole list is written inside one write transaction, so an exception partway through rolls
   * back the rows already inserted in this call.
   */
  public override suspend fun insertAll(tickets: List<CachedTicketListItem>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedTicketListItem.insert(_connection, tickets)
  }

  /**
   * Same adapter and conflict rule as insertAll, for a single item in its own transaction.
   */
  public override suspend fun insertTicket(ticket: CachedTicketListItem): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedTicketListItem.insert(_connection, ticket)
  }

  /**
   * Read-only and outside a transaction. ORDER BY updatedAt DESC puts larger timestamps first, so
   * a row with updatedAt 200 comes before one with 100. SQLite leaves the order of equal
   * timestamps unspecified.
   */
  public override suspend fun getAllTickets(): List<CachedTicketListItem> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM cached_ticket_list ORDER BY updatedAt DESC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    // The try/finally closes the prepared statement even when a column lookup or row read throws.
    try {
      // Column positions are looked up by name once, before the loop, and reused for every row. A
      // missing column throws here, so the query fails before any row is read.
      val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfTicketTitle: Int = getColumnIndexOrThrow(_stmt, "ticketTitle")
      val _columnIndexOfReplyStatus: Int = getColumnIndexOrThrow(_stmt, "replyStatus")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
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
      val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
      val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
      // Stays empty when the table has no rows, so the caller gets an empty list and never null.
      val _result: MutableList<CachedTicketListItem> = mutableListOf()
      // step() moves to the next row and returns false once the rows run out, which ends the loop.
      while (_stmt.step()) {
        val _item: CachedTicketListItem
        val _tmpTicketId: Long
        _tmpTicketId = _stmt.getLong(_columnIndexOfTicketId)
        val _tmpUserId: String
        _tmpUserId = _stmt.getText(_columnIndexOfUserId)
        val _tmpTicketTitle: String
        _tmpTicketTitle = _stmt.getText(_columnIndexOfTicketTitle)
        val _tmpReplyStatus: String
        _tmpReplyStatus = _stmt.getText(_columnIndexOfReplyStatus)
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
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
        val _tmpCreatedBy: String
        _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
        val _tmpCacheTimestamp: Long
        _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
        // Arguments are passed by position in the same order as the table columns, so this call
        // has to change along with any change to CachedTicketListItem's constructor.
        _item = CachedTicketListItem(_tmpTicketId,_tmpUserId,_tmpTicketTitle,_tmpReplyStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpJsonVersion,_tmpMembershipLevel,_tmpDeviceIp,_tmpDeviceModel,_tmpDeviceType,_tmpAppVersion,_tmpOsVersion,_tmpDeviceOS,_tmpUsername,_tmpEmail,_tmpCreatedBy,_tmpCacheTimestamp)
        _result.add(_item)
      }
      // The block's last expression becomes the value that performSuspending returns to the
      // caller.
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same row mapping as getAllTickets, restricted to one username by exact equality in SQL and in
   * the same newest-first order. An unknown username gives an empty list.
   */
  public override suspend fun getTicketsByUsername(username: String): List<CachedTicketListItem> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM cached_ticket_list WHERE username = ? ORDER BY updatedAt DESC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The username is bound as a parameter rather than joined into the SQL text, so quotes or
      // other SQL characters in it are compared as plain text.
      _stmt.bindText(_argIndex, username)
      val _columnIndexOfTicketId: Int = getColumnIndexOrThrow(_stmt, "ticketId")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfTicketTitle: Int = getColumnIndexOrThrow(_stmt, "ticketTitle")
      val _columnIndexOfReplyStatus: Int = getColumnIndexOrThrow(_stmt, "replyStatus")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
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
      val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "createdBy")
      val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
      val _result: MutableList<CachedTicketListItem> = mutableListOf()
      while (_stmt.step()) {
        val _item: CachedTicketListItem
        val _tmpTicketId: Long
        _tmpTicketId = _stmt.getLong(_columnIndexOfTicketId)
        val _tmpUserId: String
        _tmpUserId = _stmt.getText(_columnIndexOfUserId)
        val _tmpTicketTitle: String
        _tmpTicketTitle = _stmt.getText(_columnIndexOfTicketTitle)
        val _tmpReplyStatus: String
        _tmpReplyStatus = _stmt.getText(_columnIndexOfReplyStatus)
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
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
        val _tmpCreatedBy: String
        _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
        val _tmpCacheTimestamp: Long
        _tmpCacheTimestamp = _stmt.getLong(_columnIndexOfCacheTimestamp)
        _item = CachedTicketListItem(_tmpTicketId,_tmpUserId,_tmpTicketTitle,_tmpReplyStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpJsonVersion,_tmpMembershipLevel,_tmpDeviceIp,_tmpDeviceModel,_tmpDeviceType,_tmpAppVersion,_tmpOsVersion,_tmpDeviceOS,_tmpUsername,_tmpEmail,_tmpCreatedBy,_tmpCacheTimestamp)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Changes only replyStatus. The other cached fields, including updatedAt and cacheTimestamp, are
   * left as they were, so this does not change the row's place in the sorted reads. An unknown
   * ticketId matches no row and the call still returns normally.
   */
  public override suspend fun updateStatus(ticketId: Long, status: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE cached_ticket_list SET replyStatus = ? WHERE ticketId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Placeholder 1 is the SET value and 2 is the WHERE key, following their order in the SQL
      // string.
      _stmt.bindText(_argIndex, status)
      _argIndex = 2
      _stmt.bindLong(_argIndex, ticketId)
      // A single step runs the UPDATE. The number of changed rows is not read, so callers cannot
      // tell whether a ticket was found.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes the rows whose ticketId matches. No error is raised when none match.
   */
  public override suspend fun deleteTicket(ticketId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_ticket_list WHERE ticketId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, ticketId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes every row in a single statement but keeps the table itself, so later inserts work
   * without any setup.
   */
  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_ticket_list"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because every mapped column is read and bound with plain Long and String
     * calls, without type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
