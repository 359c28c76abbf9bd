/*
 * Keeps a local cache of FAQ entries, per-key cache timestamps, image bytes and per-image
 * timestamps in four SQLite tables through Room. Each suspending read borrows a read-only
 * connection through performSuspending, prepares one statement, binds parameters by 1-based
 * position, walks rows with step() and closes the statement in a finally or use block. Each write
 * runs on a writable connection inside a transaction. The only shared state is the database and
 * one insert adapter built at construction. getAllFAQEntitiesFlow re-runs its query whenever Room
 * reports a change to cached_faq, so writes made here reach its collectors.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.ixnebex.huozhongvpn.Network.AllFAQ
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * The suppressions silence warnings about the constructor parameter __db shadowing the field of
 * the same name, about unchecked casts and about deprecated API use.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION")
public class FAQDao_Impl(
  __db: RoomDatabase,
) : FAQDao {
  /**
   * Every statement runs on a connection borrowed from this database for the length of one call;
   * no connection is stored between calls.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused by both insert methods, so the insert SQL and its binding order live in
   * one place.
   */
  private val __insertAdapterOfCachedFAQEntity: EntityInsertAdapter<CachedFAQEntity>
  init {
    this.__db = __db
    // The adapter prepares the createQuery() text, calls bind for an entity and steps the
    // statement; for a list, each element is bound and inserted in turn.
    this.__insertAdapterOfCachedFAQEntity = object : EntityInsertAdapter<CachedFAQEntity>() {
      // OR REPLACE means a row that conflicts on a key is overwritten instead of failing, so a
      // refreshed FAQ can be written over the old one. `order` is backquoted because ORDER is an
      // SQL keyword.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cached_faq` (`faqId`,`categoryId`,`englishCategory`,`chineseCategory`,`englishTitle`,`englishContent`,`chineseTitle`,`chineseContent`,`order`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Placeholder positions 1 to 9 follow the column list in createQuery. Adding or reordering a
      // column means changing both together, or values land in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: CachedFAQEntity) {
        statement.bindText(1, entity.faqId)
        statement.bindText(2, entity.categoryId)
        statement.bindText(3, entity.englishCategory)
        statement.bindText(4, entity.chineseCategory)
        statement.bindText(5, entity.englishTitle)
        statement.bindText(6, entity.englishContent)
        statement.bindText(7, entity.chineseTitle)
        statement.bindText(8, entity.chineseContent)
        // order is an Int widened to Long for SQLite's integer binding; the readers narrow it back
        // with toInt().
        statement.bindLong(9, entity.order.toLong())
      }
    }
  }

  /**
   * The flags false, true request a writable connection inside a transaction, so a failed insert
   * leaves the table unchanged.
   */
  public override suspend fun insertFAQEntity(faq: CachedFAQEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedFAQEntity.insert(_connection, faq)
  }

  /**
   * The whole list goes in within one transaction: either every element is written or, if one
   * insert throws, none are. An empty list writes nothing.
   */
  public override suspend fun insertAllFAQEntities(faqList: List<CachedFAQEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCachedFAQEntity.insert(_connection, faqList)
  }

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun insertFAQTransaction(faqList: List<AllFAQ>): Unit = performInTransactionSuspending(__db) {
    // If the default body throws, every write it made is rolled back, so a partial FAQ list is
    // never left behind.
    super@FAQDao_Impl.insertFAQTransaction(faqList)
  }

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun cleanupExpiredImages(expiryHours: Long): Unit = performInTransactionSuspending(__db) {
    // Whatever statements the default body issues with expiryHours commit together or roll back
    // together.
    super@FAQDao_Impl.cleanupExpiredImages(expiryHours)
  }

  /**
   * Returns every cached entry sorted by ascending order, or an empty list, not null, when the
   * table is empty.
   */
  public override suspend fun getAllFAQEntities(): List<CachedFAQEntity> {
    val _sql: String = "SELECT * FROM cached_faq ORDER BY `order` ASC"
    // true, false means a read-only connection with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indexes are looked up by name once, before the row loop, so SELECT * still maps
        // correctly if the table's column order changes; a missing column fails at once with an
        // exception.
        val _columnIndexOfFaqId: Int = getColumnIndexOrThrow(_stmt, "faqId")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfEnglishCategory: Int = getColumnIndexOrThrow(_stmt, "englishCategory")
        val _columnIndexOfChineseCategory: Int = getColumnIndexOrThrow(_stmt, "chineseCategory")
        val _columnIndexOfEnglishTitle: Int = getColumnIndexOrThrow(_stmt, "englishTitle")
        val _columnIndexOfEnglishContent: Int = getColumnIndexOrThrow(_stmt, "englishContent")
        val _columnIndexOfChineseTitle: Int = getColumnIndexOrThrow(_stmt, "chineseTitle")
        val _columnIndexOfChineseContent: Int = getColumnIndexOrThrow(_stmt, "chineseContent")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _result: MutableList<CachedFAQEntity> = mutableListOf()
        // step() returns false after the last row, which ends the loop; each true result exposes
        // one row.
        while (_stmt.step()) {
          val _item: CachedFAQEntity
          val _tmpFaqId: String
          _tmpFaqId = _stmt.getText(_columnIndexOfFaqId)
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpEnglishCategory: String
          _tmpEnglishCategory = _stmt.getText(_columnIndexOfEnglishCategory)
          val _tmpChineseCategory: String
          _tmpChineseCategory = _stmt.getText(_columnIndexOfChineseCategory)
          val _tmpEnglishTitle: String
          _tmpEnglishTitle = _stmt.getText(_columnIndexOfEnglishTitle)
          val _tmpEnglishContent: String
          _tmpEnglishContent = _stmt.getText(_columnIndexOfEnglishContent)
          val _tmpChineseTitle: String
          _tmpChineseTitle = _stmt.getText(_columnIndexOfChineseTitle)
          val _tmpChineseContent: String
          _tmpChineseContent = _stmt.getText(_columnIndexOfChineseContent)
          val _tmpOrder: Int
          // toInt keeps only the low 32 bits, so a stored 4294967301 would read back as 5. Values
          // written through the adapter come from an Int and round-trip unchanged.
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          _item = CachedFAQEntity(_tmpFaqId,_tmpCategoryId,_tmpEnglishCategory,_tmpChineseCategory,_tmpEnglishTitle,_tmpEnglishContent,_tmpChineseTitle,_tmpChineseContent,_tmpOrder)
          _result.add(_item)
        }
        // The list is the lambda's value, which performSuspending hands back as the method's
        // result.
        _result
      } finally {
        // Closing in finally releases the statement even when a getter or the entity constructor
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns a cold Flow: nothing runs until collection starts. It then runs the query and emits
   * the list, and emits again after Room sees a write to cached_faq, including writes made by the
   * insert and delete methods here.
   */
  public override fun getAllFAQEntitiesFlow(): Flow<List<CachedFAQEntity>> {
    val _sql: String = "SELECT * FROM cached_faq ORDER BY `order` ASC"
    // false means the query is not wrapped in a transaction; the array names the tables whose
    // changes trigger a new emission.
    return createFlow(__db, false, arrayOf("cached_faq")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfFaqId: Int = getColumnIndexOrThrow(_stmt, "faqId")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfEnglishCategory: Int = getColumnIndexOrThrow(_stmt, "englishCategory")
        val _columnIndexOfChineseCategory: Int = getColumnIndexOrThrow(_stmt, "chineseCategory")
        val _columnIndexOfEnglishTitle: Int = getColumnIndexOrThrow(_stmt, "englishTitle")
        val _columnIndexOfEnglishContent: Int = getColumnIndexOrThrow(_stmt, "englishContent")
        val _columnIndexOfChineseTitle: Int = getColumnIndexOrThrow(_stmt, "chineseTitle")
        val _columnIndexOfChineseContent: Int = getColumnIndexOrThrow(_stmt, "chineseContent")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _result: MutableList<CachedFAQEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedFAQEntity
          val _tmpFaqId: String
          _tmpFaqId = _stmt.getText(_columnIndexOfFaqId)
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpEnglishCategory: String
          _tmpEnglishCategory = _stmt.getText(_columnIndexOfEnglishCategory)
          val _tmpChineseCategory: String
          _tmpChineseCategory = _stmt.getText(_columnIndexOfChineseCategory)
          val _tmpEnglishTitle: String
          _tmpEnglishTitle = _stmt.getText(_columnIndexOfEnglishTitle)
          val _tmpEnglishContent: String
          _tmpEnglishContent = _stmt.getText(_columnIndexOfEnglishContent)
          val _tmpChineseTitle: String
          _tmpChineseTitle = _stmt.getText(_columnIndexOfChineseTitle)
          val _tmpChineseContent: String
          _tmpChineseContent = _stmt.getText(_columnIndexOfChineseContent)
          val _tmpOrder: Int
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          _item = CachedFAQEntity(_tmpFaqId,_tmpCategoryId,_tmpEnglishCategory,_tmpChineseCategory,_tmpEnglishTitle,_tmpEnglishContent,_tmpChineseTitle,_tmpChineseContent,_tmpOrder)
          _result.add(_item)
        }
        // Each emission is a new list built from a fresh run of the query.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Binds the same value to both placeholders, so one call matches a category name given in either
   * language. The test is equality, not LIKE, so a partial name matches nothing.
   */
  public override suspend fun getFAQEntitiesByCategory(category: String): List<CachedFAQEntity> {
    val _sql: String = "SELECT * FROM cached_faq WHERE englishCategory = ? OR chineseCategory = ? ORDER BY `order` ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Position 1 is compared with englishCategory and position 2 with chineseCategory.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, category)
        _argIndex = 2
        _stmt.bindText(_argIndex, category)
        val _columnIndexOfFaqId: Int = getColumnIndexOrThrow(_stmt, "faqId")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfEnglishCategory: Int = getColumnIndexOrThrow(_stmt, "englishCategory")
        val _columnIndexOfChineseCategory: Int = getColumnIndexOrThrow(_stmt, "chineseCategory")
        val _columnIndexOfEnglishTitle: Int = getColumnIndexOrThrow(_stmt, "englishTitle")
        val _columnIndexOfEnglishContent: Int = getColumnIndexOrThrow(_stmt, "englishContent")
        val _columnIndexOfChineseTitle: Int = getColumnIndexOrThrow(_stmt, "chineseTitle")
        val _columnIndexOfChineseContent: Int = getColumnIndexOrThrow(_stmt, "chineseContent")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _result: MutableList<CachedFAQEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CachedFAQEntity
          val _tmpFaqId: String
          _tmpFaqId = _stmt.getText(_columnIndexOfFaqId)
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpEnglishCategory: String
          _tmpEnglishCategory = _stmt.getText(_columnIndexOfEnglishCategory)
          val _tmpChineseCategory: String
          _tmpChineseCategory = _stmt.getText(_columnIndexOfChineseCategory)
          val _tmpEnglishTitle: String
          _tmpEnglishTitle = _stmt.getText(_columnIndexOfEnglishTitle)
          val _tmpEnglishContent: String
          _tmpEnglishContent = _stmt.getText(_columnIndexOfEnglishContent)
          val _tmpChineseTitle: String
          _tmpChineseTitle = _stmt.getText(_columnIndexOfChineseTitle)
          val _tmpChineseContent: String
          _tmpChineseContent = _stmt.getText(_columnIndexOfChineseContent)
          val _tmpOrder: Int
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          _item = CachedFAQEntity(_tmpFaqId,_tmpCategoryId,_tmpEnglishCategory,_tmpChineseCategory,_tmpEnglishTitle,_tmpEnglishContent,_tmpChineseTitle,_tmpChineseContent,_tmpOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one entry by faqId and returns null when no row matches.
   */
  public override suspend fun getFAQEntityById(faqId: String): CachedFAQEntity? {
    val _sql: String = "SELECT * FROM cached_faq WHERE faqId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, faqId)
        val _columnIndexOfFaqId: Int = getColumnIndexOrThrow(_stmt, "faqId")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfEnglishCategory: Int = getColumnIndexOrThrow(_stmt, "englishCategory")
        val _columnIndexOfChineseCategory: Int = getColumnIndexOrThrow(_stmt, "chineseCategory")
        val _columnIndexOfEnglishTitle: Int = getColumnIndexOrThrow(_stmt, "englishTitle")
        val _columnIndexOfEnglishContent: Int = getColumnIndexOrThrow(_stmt, "englishContent")
        val _columnIndexOfChineseTitle: Int = getColumnIndexOrThrow(_stmt, "chineseTitle")
        val _columnIndexOfChineseContent: Int = getColumnIndexOrThrow(_stmt, "chineseContent")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _result: CachedFAQEntity?
        if (_stmt.step()) {
          val _tmpFaqId: String
          _tmpFaqId = _stmt.getText(_columnIndexOfFaqId)
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpEnglishCategory: String
          _tmpEnglishCategory = _stmt.getText(_columnIndexOfEnglishCategory)
          val _tmpChineseCategory: String
          _tmpChineseCategory = _stmt.getText(_columnIndexOfChineseCategory)
          val _tmpEnglishTitle: String
          _tmpEnglishTitle = _stmt.getText(_columnIndexOfEnglishTitle)
          val _tmpEnglishContent: String
          _tmpEnglishContent = _stmt.getText(_columnIndexOfEnglishContent)
          val _tmpChineseTitle: String
          _tmpChineseTitle = _stmt.getText(_columnIndexOfChineseTitle)
          val _tmpChineseContent: String
          _tmpChineseContent = _stmt.getText(_columnIndexOfChineseContent)
          val _tmpOrder: Int
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          _result = CachedFAQEntity(_tmpFaqId,_tmpCategoryId,_tmpEnglishCategory,_tmpChineseCategory,_tmpEnglishTitle,_tmpEnglishContent,_tmpChineseTitle,_tmpChineseContent,_tmpOrder)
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
   * Deleting an id that is not present changes nothing and raises no error.
   */
  public override suspend fun deleteFAQById(faqId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_faq WHERE faqId = ?"
    // use closes the statement after step(), whether or not step() throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, faqId)
      _stmt.step()
    }
  }

  /**
   * Removes every FAQ row but leaves the timestamp and image tables as they are; clearing the
   * whole cache takes the other clear methods as well.
   */
  public override suspend fun clearAllFAQ(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_faq"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Records a timestamp for cacheKey, overwriting the earlier row when the insert conflicts on a
   * key.
   */
  public override suspend fun updateCacheTimestamp(cacheKey: String, timestamp: Long) {
    performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        INSERT OR REPLACE INTO cache_timestamps (cache_key, timestamp) 
        |        VALUES (?, ?)
        |    
        """.trimMargin()
    // The Boolean from step() is returned from the lambda and then dropped, because the method's
    // block body returns nothing.
    return@performSuspending _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, cacheKey)
      _argIndex = 2
      _stmt.bindLong(_argIndex, timestamp)
      _stmt.step()
    }
  }
  }

  /**
   * Returns null both when no row exists for cacheKey and when the stored timestamp is NULL, so
   * callers cannot tell the two cases apart.
   */
  public override suspend fun getCacheTimestamp(cacheKey: String): Long? {
    val _sql: String = "SELECT timestamp FROM cache_timestamps WHERE cache_key = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, cacheKey)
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
   * Removing a key that has no row is a no-op.
   */
  public override suspend fun deleteCacheTimestamp(cacheKey: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cache_timestamps WHERE cache_key = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, cacheKey)
      _stmt.step()
    }
  }

  /**
   * Clears every key's timestamp and does not touch the FAQ rows.
   */
  public override suspend fun clearAllCacheTimestamps(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cache_timestamps"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Returns every key and timestamp pair in no set order, since the query has no ORDER BY.
   */
  public override suspend fun getAllCacheTimestampsEntities(): List<CacheTimestampEntity> {
    val _sql: String = "SELECT * FROM cache_timestamps"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfCacheKey: Int = getColumnIndexOrThrow(_stmt, "cache_key")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<CacheTimestampEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CacheTimestampEntity
          val _tmpCacheKey: String
          _tmpCacheKey = _stmt.getText(_columnIndexOfCacheKey)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = CacheTimestampEntity(_tmpCacheKey,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Stores the raw image bytes for imageUrl, replacing the stored row on a key conflict. It does
   * not write image_cache_timestamps, so an image that should expire also needs
   * updateImageCacheTimestamp.
   */
  public override suspend fun insertImageData(imageUrl: String, imageData: ByteArray) {
    performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        INSERT OR REPLACE INTO cached_faq_images (image_url, image_data) 
        |        VALUES (?, ?)
        |    
        """.trimMargin()
    return@performSuspending _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, imageUrl)
      _argIndex = 2
      // bindBlob stores the array's bytes as a BLOB value.
      _stmt.bindBlob(_argIndex, imageData)
      _stmt.step()
    }
  }
  }

  /**
   * Null means either that no row exists for imageUrl or that image_data is NULL.
   */
  public override suspend fun getCachedImageData(imageUrl: String): ByteArray? {
    val _sql: String = "SELECT image_data FROM cached_faq_images WHERE image_url = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, imageUrl)
        val _result: ByteArray?
        if (_stmt.step()) {
          val _tmp: ByteArray?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            // Column 0 is image_data, the only selected column.
            _tmp = _stmt.getBlob(0)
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
   * Removes only the bytes; the image's timestamp row stays until deleteImageTimestamp is called.
   */
  public override suspend fun deleteImageFromCache(imageUrl: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_faq_images WHERE image_url = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, imageUrl)
      _stmt.step()
    }
  }

  /**
   * Empties the blob table but leaves image_cache_timestamps, so getExpiredImageUrls can still
   * return URLs whose bytes are gone.
   */
  public override suspend fun clearAllImageCache(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cached_faq_images"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Image timestamps live in their own table keyed by URL, apart from the blob table, and an
   * existing row is overwritten on a key conflict.
   */
  public override suspend fun updateImageCacheTimestamp(imageUrl: String, timestamp: Long) {
    performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        INSERT OR REPLACE INTO image_cache_timestamps (image_url, timestamp) 
        |        VALUES (?, ?)
        |    
        """.trimMargin()
    return@performSuspending _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, imageUrl)
      _argIndex = 2
      _stmt.bindLong(_argIndex, timestamp)
      _stmt.step()
    }
  }
  }

  /**
   * Returns null when the URL has no timestamp row or its timestamp is NULL.
   */
  public override suspend fun getImageCacheTimestamp(imageUrl: String): Long? {
    val _sql: String = "SELECT timestamp FROM image_cache_timestamps WHERE image_url = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, imageUrl)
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
   * Removes only the timestamp row; the image bytes stay in cached_faq_images.
   */
  public override suspend fun deleteImageTimestamp(imageUrl: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM image_cache_timestamps WHERE image_url = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, imageUrl)
      _stmt.step()
    }
  }

  /**
   * Clears every image timestamp, after which getExpiredImageUrls returns an empty list until new
   * timestamps are written.
   */
  public override suspend fun clearAllImageTimestamps(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM image_cache_timestamps"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * COUNT(*) with no GROUP BY yields exactly one row, so the 0 fallback applies only if step()
   * returns false. The count is narrowed to Int.
   */
  public override suspend fun getImageCacheCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM cached_faq_images"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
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
   * Reads URLs from the blob table, not the timestamp table, so an image stored without a
   * timestamp still appears here.
   */
  public override suspend fun getAllCachedImageUrls(): List<String> {
    val _sql: String = "SELECT image_url FROM cached_faq_images"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // getText(0) reads image_url, the only selected column.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads only the timestamp table, using a strict comparison: with cutoffTime 1000, a timestamp
   * of 999 is returned and one of exactly 1000 is not. A URL that has bytes but no timestamp row
   * is never returned.
   */
  public override suspend fun getExpiredImageUrls(cutoffTime: Long): List<String> {
    val _sql: String = "SELECT image_url FROM image_cache_timestamps WHERE timestamp < ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, cutoffTime)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same single-row COUNT pattern as getImageCacheCount, over cached_faq.
   */
  public override suspend fun getFAQCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM cached_faq"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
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
   * Reports no type converters, in line with every column here binding directly as text, integer
   * or blob.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
