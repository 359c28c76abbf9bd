package com.ixnebex.huozhongvpn.Database.RenderedPoster

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class CachedPosterImageDao_Impl(
  __db: RoomDatabase,
) : CachedPosterImageDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRenderedPosterImage: EntityInsertAdapter<RenderedPosterImage>
  init {
    this.__db = __db
    this.__insertAdapterOfRenderedPosterImage = object : EntityInsertAdapter<RenderedPosterImage>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `rendered_poster_images` (`userId`,`posterId`,`imageData`,`referralCode`,`referralUrl`,`cachedAt`,`posterType`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RenderedPosterImage) {
        statement.bindText(1, entity.userId)
        statement.bindText(2, entity.posterId)
        statement.bindBlob(3, entity.imageData)
        statement.bindText(4, entity.referralCode)
        statement.bindText(5, entity.referralUrl)
        statement.bindLong(6, entity.cachedAt)
        statement.bindText(7, entity.posterType)
      }
    }
  }

  public override suspend fun insertPosterImage(posterImage: RenderedPosterImage): Unit =
      performSuspending(__db, false, true) { _connection ->
    insertPosterImageStatement(this@CachedPosterImageDao_Impl, posterImage, _connection)
  }

  public override suspend fun deletePosterImage(userId: String, posterId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    deletePosterImageStatement("DELETE FROM rendered_poster_images WHERE userId = ? AND posterId = ?", userId, posterId, _connection)
  }

  public override suspend fun deleteAllUserPosterImages(userId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    deleteAllUserPosterImagesStatement("DELETE FROM rendered_poster_images WHERE userId = ?", userId, _connection)
  }

  public override suspend fun deleteOldPosterImages(timestamp: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    deleteOldPosterImagesStatement("DELETE FROM rendered_poster_images WHERE cachedAt < ?", timestamp, _connection)
  }

  public override suspend fun deleteAllPosterImages(): Unit = performSuspending(__db, false,
      true) { _connection ->
    deleteAllPosterImagesStatement("DELETE FROM rendered_poster_images", _connection)
  }

  public override suspend fun getPosterImage(userId: String, posterId: String): RenderedPosterImage? = performSuspending(__db, true, false) { _connection ->
    getPosterImageStatement("SELECT * FROM rendered_poster_images WHERE userId = ? AND posterId = ?", userId, posterId, _connection)
  }

  public override suspend fun getAllUserPosterImages(userId: String): List<RenderedPosterImage> = performSuspending(__db, true, false) { _connection ->
    getAllUserPosterImagesStatement("SELECT * FROM rendered_poster_images WHERE userId = ?", userId, _connection)
  }

  public override suspend fun getPosterImagesByType(userId: String, posterType: String):
      List<RenderedPosterImage> = performSuspending(__db, true, false) {
      _connection ->
    getPosterImagesByTypeStatement("SELECT * FROM rendered_poster_images WHERE userId = ? AND posterType = ?", userId, posterType, _connection)
  }

  public override suspend fun getUserPosterCount(userId: String): Int = performSuspending(__db, true, false) { _connection ->
    getUserPosterCountStatement("SELECT COUNT(*) FROM rendered_poster_images WHERE userId = ?", userId, _connection)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()

    @JvmStatic
    private fun insertPosterImageStatement(
      __dao: CachedPosterImageDao_Impl,
      posterImage: RenderedPosterImage,
      _connection: SQLiteConnection,
    ) {
      __dao.__insertAdapterOfRenderedPosterImage.insert(_connection, posterImage)
    }

    @JvmStatic
    private fun deletePosterImageStatement(
      _sql: String,
      userId: String,
      posterId: String,
      _connection: SQLiteConnection,
    ) {
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindText(_argIndex, posterId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    @JvmStatic
    private fun deleteAllUserPosterImagesStatement(
      _sql: String,
      userId: String,
      _connection: SQLiteConnection,
    ) {
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    @JvmStatic
    private fun deleteOldPosterImagesStatement(
      _sql: String,
      timestamp: Long,
      _connection: SQLiteConnection,
    ) {
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, timestamp)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    @JvmStatic
    private fun deleteAllPosterImagesStatement(_sql: String, _connection: SQLiteConnection) {
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }

    @JvmStatic
    private fun getPosterImageStatement(
      _sql: String,
      userId: String,
      posterId: String,
      _connection: SQLiteConnection,
    ): RenderedPosterImage? {
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindText(_argIndex, posterId)
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfPosterId: Int = getColumnIndexOrThrow(_stmt, "posterId")
        val _columnIndexOfImageData: Int = getColumnIndexOrThrow(_stmt, "imageData")
        val _columnIndexOfReferralCode: Int = getColumnIndexOrThrow(_stmt, "referralCode")
        val _columnIndexOfReferralUrl: Int = getColumnIndexOrThrow(_stmt, "referralUrl")
        val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cachedAt")
        val _columnIndexOfPosterType: Int = getColumnIndexOrThrow(_stmt, "posterType")
        val _result: RenderedPosterImage?
        if (_stmt.step()) {
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpPosterId: String
          _tmpPosterId = _stmt.getText(_columnIndexOfPosterId)
          val _tmpImageData: ByteArray
          _tmpImageData = _stmt.getBlob(_columnIndexOfImageData)
          val _tmpReferralCode: String
          _tmpReferralCode = _stmt.getText(_columnIndexOfReferralCode)
          val _tmpReferralUrl: String
          _tmpReferralUrl = _stmt.getText(_columnIndexOfReferralUrl)
          val _tmpCachedAt: Long
          _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
          val _tmpPosterType: String
          _tmpPosterType = _stmt.getText(_columnIndexOfPosterType)
          _result = RenderedPosterImage(_tmpUserId,_tmpPosterId,_tmpImageData,_tmpReferralCode,_tmpReferralUrl,_tmpCachedAt,_tmpPosterType)
        } else {
          _result = null
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    @JvmStatic
    private fun getAllUserPosterImagesStatement(
      _sql: String,
      userId: String,
      _connection: SQLiteConnection,
    ): List<RenderedPosterImage> {
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfPosterId: Int = getColumnIndexOrThrow(_stmt, "posterId")
        val _columnIndexOfImageData: Int = getColumnIndexOrThrow(_stmt, "imageData")
        val _columnIndexOfReferralCode: Int = getColumnIndexOrThrow(_stmt, "referralCode")
        val _columnIndexOfReferralUrl: Int = getColumnIndexOrThrow(_stmt, "referralUrl")
        val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cachedAt")
        val _columnIndexOfPosterType: Int = getColumnIndexOrThrow(_stmt, "posterType")
        val _result: MutableList<RenderedPosterImage> = mutableListOf()
        while (_stmt.step()) {
          val _item: RenderedPosterImage
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpPosterId: String
          _tmpPosterId = _stmt.getText(_columnIndexOfPosterId)
          val _tmpImageData: ByteArray
          _tmpImageData = _stmt.getBlob(_columnIndexOfImageData)
          val _tmpReferralCode: String
          _tmpReferralCode = _stmt.getText(_columnIndexOfReferralCode)
          val _tmpReferralUrl: String
          _tmpReferralUrl = _stmt.getText(_columnIndexOfReferralUrl)
          val _tmpCachedAt: Long
          _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
          val _tmpPosterType: String
          _tmpPosterType = _stmt.getText(_columnIndexOfPosterType)
          _item = RenderedPosterImage(_tmpUserId,_tmpPosterId,_tmpImageData,_tmpReferralCode,_tmpReferralUrl,_tmpCachedAt,_tmpPosterType)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    @JvmStatic
    private fun getPosterImagesByTypeStatement(
      _sql: String,
      userId: String,
      posterType: String,
      _connection: SQLiteConnection,
    ): List<RenderedPosterImage> {
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        _argIndex = 2
        _stmt.bindText(_argIndex, posterType)
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfPosterId: Int = getColumnIndexOrThrow(_stmt, "posterId")
        val _columnIndexOfImageData: Int = getColumnIndexOrThrow(_stmt, "imageData")
        val _columnIndexOfReferralCode: Int = getColumnIndexOrThrow(_stmt, "referralCode")
        val _columnIndexOfReferralUrl: Int = getColumnIndexOrThrow(_stmt, "referralUrl")
        val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmt, "cachedAt")
        val _columnIndexOfPosterType: Int = getColumnIndexOrThrow(_stmt, "posterType")
        val _result: MutableList<RenderedPosterImage> = mutableListOf()
        while (_stmt.step()) {
          val _item: RenderedPosterImage
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpPosterId: String
          _tmpPosterId = _stmt.getText(_columnIndexOfPosterId)
          val _tmpImageData: ByteArray
          _tmpImageData = _stmt.getBlob(_columnIndexOfImageData)
          val _tmpReferralCode: String
          _tmpReferralCode = _stmt.getText(_columnIndexOfReferralCode)
          val _tmpReferralUrl: String
          _tmpReferralUrl = _stmt.getText(_columnIndexOfReferralUrl)
          val _tmpCachedAt: Long
          _tmpCachedAt = _stmt.getLong(_columnIndexOfCachedAt)
          val _tmpPosterType: String
          _tmpPosterType = _stmt.getText(_columnIndexOfPosterType)
          _item = RenderedPosterImage(_tmpUserId,_tmpPosterId,_tmpImageData,_tmpReferralCode,_tmpReferralUrl,_tmpCachedAt,_tmpPosterType)
          _result.add(_item)
        }
        return _result
      } finally {
        _stmt.close()
      }
    }

    @JvmStatic
    private fun getUserPosterCountStatement(
      _sql: String,
      userId: String,
      _connection: SQLiteConnection,
    ): Int {
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, userId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        return _result
      } finally {
        _stmt.close()
      }
    }
  }
}
