/*
 * Stores and reads cached quick messages in the cached_quick_messages table for
 * CachedQuickMessageDao. Each method runs its SQL through performSuspending on the RoomDatabase
 * passed in. Writes reuse one insert adapter built in init, and reads map each row back into
 * CachedQuickMessage by column name. After clearAll, getAllQuickMessages returns an empty list.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class CachedQuickMessageDao_Impl(
  __db: RoomDatabase,
) : CachedQuickMessageDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCachedQuickMessage: EntityInsertAdapter<CachedQuickMessage>
  init {
    this.__db = __db
    // The adapter is built once and shared by every insertAll call. INSERT OR REPLACE makes a row
    // that clashes on a unique key overwrite the stored one instead of failing.
    this.__insertAdapterOfCachedQuickMessage = object : EntityInsertAdapter<CachedQuickMessage>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cached_quick_messages` (`quickMessageId`,`quickMessageOrder`,`chineseMessage`,`englishMessage`,`cacheTimestamp`) VALUES (?,?,?,?,?)"

      // SQLite parameters are 1-based and must follow the column list in createQuery: 1 is
      // quickMessageId and 5 is cacheTimestamp. Reordering the columns means renumbering these
      // calls.
      protected override fun bind(statement: SQLiteStatement, entity: CachedQuickMessage) {
        statement.bindText(1, entity.quickMessageId)
        statement.bindLong(2, entity.quickMessageOrder.toLong())
        statement.bindText(3, entity.chineseMessage)
        statement.bindText(4, entity.englishMessage)
        statement.bindLong(5, entity.cacheTimestamp)
      }
    }
  }

  public override suspend fun insertAll(messages: List<CachedQuickMessage>): Unit {
    // The flags request a writable connection inside a transaction, so the whole list is stored
    // together. An empty list writes nothing.
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfCachedQuickMessage.insert(_connection, messages)
    }
  }

  public override suspend fun getAllQuickMessages(): List<CachedQuickMessage> {
    val _sql: String = "SELECT * FROM cached_quick_messages ORDER BY quickMessageOrder ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name once, before stepping. The lookup throws if the result set
        // lacks the column.
        val _columnIndexOfQuickMessageId: Int = getColumnIndexOrThrow(_stmt, "quickMessageId")
        val _columnIndexOfQuickMessageOrder: Int = getColumnIndexOrThrow(_stmt, "quickMessageOrder")
        val _columnIndexOfChineseMessage: Int = getColumnIndexOrThrow(_stmt, "chineseMessage")
        val _columnIndexOfEnglishMessage: Int = getColumnIndexOrThrow(_stmt, "englishMessage")
        val _columnIndexOfCacheTimestamp: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _result: MutableList<CachedQuickMessage> = mutableListOf()
        // step() advances one row and returns false after the last one, so an empty table yields
        // an empty list.
        while (_stmt.step()) {
          val _tmpQuickMessageId: String = _stmt.getText(_columnIndexOfQuickMessageId)
          val _tmpQuickMessageOrder: Int = _stmt.getLong(_columnIndexOfQuickMessageOrder).toInt()
          val _tmpChineseMessage: String = _stmt.getText(_columnIndexOfChineseMessage)
          val _tmpEnglishMessage: String = _stmt.getText(_columnIndexOfEnglishMessage)
          val _tmpCacheTimestamp: Long = _stmt.getLong(_columnIndexOfCacheTimestamp)
          _result.add(CachedQuickMessage(_tmpQuickMessageId, _tmpQuickMessageOrder, _tmpChineseMessage,
              _tmpEnglishMessage, _tmpCacheTimestamp))
        }
        _result
      } finally {
        // Closing in finally releases the statement even when reading a row throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAll(): Unit {
    val _sql: String = "DELETE FROM cached_quick_messages"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps to String, Int or Long without a converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
