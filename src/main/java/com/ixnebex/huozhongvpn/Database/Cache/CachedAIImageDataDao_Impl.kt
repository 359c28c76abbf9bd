package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class CachedAIImageDataDao_Impl(
  __db: RoomDatabase,
) : CachedAIImageDataDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCachedAIImageData: EntityInsertAdapter<CachedAIImageData>

  init {
    this.__db = __db
    this.__insertAdapterOfCachedAIImageData = object : EntityInsertAdapter<CachedAIImageData>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cached_ai_image_data` (`imageUuid`,`imageData`,`cacheTimestamp`,`chatId`,`messageId`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CachedAIImageData) {
        statement.bindText(1, entity.imageUuid)
        statement.bindBlob(2, entity.imageData)
        statement.bindLong(3, entity.cachedAt)
        val _tmpChatId: Int? = entity.chatId
        if (_tmpChatId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpChatId.toLong())
        }
        val _tmpChatMessageId: Int? = entity.chatMessageId
        if (_tmpChatMessageId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpChatMessageId.toLong())
        }
      }
    }
  }

  public override suspend fun insertImageData(imageData: CachedAIImageData): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedAIImageData.insert(_connection, imageData)
  }

  public override suspend fun getImageData(imageUuid: String): CachedAIImageData? {
    val _sql: String = "SELECT * FROM cached_ai_image_data WHERE imageUuid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, imageUuid)
        val _columnIndexOfImageUuid: Int = getColumnIndexOrThrow(_stmt, "imageUuid")
        val _columnIndexOfImageData: Int = getColumnIndexOrThrow(_stmt, "imageData")
        val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cacheTimestamp")
        val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
        val _columnIndexOfChatMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _result: CachedAIImageData?
        if (_stmt.step()) {
          val _tmpImageUuid: String
          _tmpImageUuid = _stmt.getText(_columnIndexOfImageUuid)
          val _tmpImageData: ByteArray
          _tmpImageData = _stmt.getBlob(_columnIndexOfImageData)
          val _tmpCachedAt: Long
          _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
          val _tmpChatId: Int?
          if (_stmt.isNull(_columnIndexOfChatId)) {
            _tmpChatId = null
          } else {
            _tmpChatId = _stmt.getLong(_columnIndexOfChatId).toInt()
          }
          val _tmpChatMessageId: Int?
          if (_stmt.isNull(_columnIndexOfChatMessageId)) {
            _tmpChatMessageId = null
          } else {
            _tmpChatMessageId = _stmt.getLong(_columnIndexOfChatMessageId).toInt()
          }
          _result =
              CachedAIImageData(_tmpImageUuid,_tmpImageData,_tmpCachedAt,_tmpChatId,_tmpChatMessageId)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteOldImages(cutoffTimestamp: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_ai_image_data WHERE cacheTimestamp < ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, cutoffTimestamp)
      _stmt.step()
    }
  }

  public override suspend fun deleteImagesByChatId(chatId: Int): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_ai_image_data WHERE chatId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, chatId.toLong())
      _stmt.step()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
