/*
 * Implements the poster cache data-access interface on a Room database, running each call as one
 * SQL statement against the cached_poster_data table through performSuspending. Writes go through
 * one shared insert adapter that binds six entity fields by position. Reads prepare a statement,
 * bind the argument, look up column positions by name and build CachedPosterData objects from the
 * rows. Queries use read-only connections without a transaction, while inserts and deletes use
 * writable connections inside a transaction. Each prepared statement is closed in a finally block,
 * so an exception while stepping or reading still releases it.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Holds only the database handed in at construction. Every method borrows a connection from it for
 * the length of one call and keeps no state between calls.
 */
class CachedPosterDataDao_Impl(
    private val __db: RoomDatabase
) : CachedPosterDataDao {
    /**
     * The same adapter serves both the single insert and the list insert, so both write rows
     * through the same SQL text and the same binding.
     */
    private val __insertAdapterOfCachedPosterData: EntityInsertAdapter<CachedPosterData> = object : EntityInsertAdapter<CachedPosterData>() {
        // The column order in this text must match the numbered placeholders in bind. OR REPLACE
        // makes an insert that hits a unique-key conflict overwrite the existing row instead of
        // failing.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `cached_poster_data` (`posterId`,`posterData`,`fileSize`,`posterName`,`posterFilter`,`cachedTime`) VALUES (?,?,?,?,?,?)"

        // SQLite placeholders are numbered from 1, so index 1 gets posterId and index 6 gets
        // cachedTime. Reordering either this code or the column list in createQuery without the
        // other would store values in the wrong columns.
        protected override fun bind(statement: SQLiteStatement, entity: CachedPosterData) {
            statement.bindText(1, entity.posterId)
            // The whole byte array is stored inline in the row as a blob.
            statement.bindBlob(2, entity.posterData)
            statement.bindLong(3, entity.fileSize)
            statement.bindText(4, entity.posterName)
            statement.bindText(5, entity.posterFilter)
            statement.bindLong(6, entity.cachedTime)
        }
    }

    /**
     * The arguments false and true request a writable connection and a transaction. A repeated
     * insert with the same key replaces the stored poster.
     */
    public override suspend fun insertCachedPoster(poster: CachedPosterData): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfCachedPosterData.insert(_connection, poster)
    }

    /**
     * The whole list is inserted inside one transaction, so the rows are written together rather
     * than as separate transactions. An empty list inserts nothing.
     */
    public override suspend fun insertCachedPosters(posters: List<CachedPosterData>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfCachedPosterData.insert(_connection, posters)
    }

    /**
     * Returns the row whose posterId equals the argument, or null if no row matches.
     */
    public override suspend fun getCachedPoster(posterId: String): CachedPosterData? {
        val _sql: String = "SELECT * FROM cached_poster_data WHERE posterId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, posterId)
                // Columns are looked up by name because SELECT * does not fix their positions in
                // this code. The lookup throws if the table lacks any of the six columns.
                val _columnIndexOfPosterId: Int = getColumnIndexOrThrow(_stmt, "posterId")
                val _columnIndexOfPosterData: Int = getColumnIndexOrThrow(_stmt, "posterData")
                val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
                val _columnIndexOfPosterName: Int = getColumnIndexOrThrow(_stmt, "posterName")
                val _columnIndexOfPosterFilter: Int = getColumnIndexOrThrow(_stmt, "posterFilter")
                val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
                val _result: CachedPosterData?
                if (_stmt.step()) {
                    val _tmpPosterId: String
                    _tmpPosterId = _stmt.getText(_columnIndexOfPosterId)
                    val _tmpPosterData: ByteArray
                    _tmpPosterData = _stmt.getBlob(_columnIndexOfPosterData)
                    val _tmpFileSize: Long
                    _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
                    val _tmpPosterName: String
                    _tmpPosterName = _stmt.getText(_columnIndexOfPosterName)
                    val _tmpPosterFilter: String
                    _tmpPosterFilter = _stmt.getText(_columnIndexOfPosterFilter)
                    val _tmpCachedTime: Long
                    _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
                    _result = CachedPosterData(posterId = _tmpPosterId, posterData = _tmpPosterData, fileSize = _tmpFileSize, posterName = _tmpPosterName, posterFilter = _tmpPosterFilter, cachedTime = _tmpCachedTime)
                } else {
                    _result = null
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Matches on posterName, which this query does not require to be unique. When several rows
     * share a name, only the first row SQLite returns is used, and without ORDER BY that order is
     * not defined.
     */
    public override suspend fun getCachedPosterByName(posterName: String): CachedPosterData? {
        val _sql: String = "SELECT * FROM cached_poster_data WHERE posterName = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, posterName)
                val _columnIndexOfPosterId: Int = getColumnIndexOrThrow(_stmt, "posterId")
                val _columnIndexOfPosterData: Int = getColumnIndexOrThrow(_stmt, "posterData")
                val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
                val _columnIndexOfPosterName: Int = getColumnIndexOrThrow(_stmt, "posterName")
                val _columnIndexOfPosterFilter: Int = getColumnIndexOrThrow(_stmt, "posterFilter")
                val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
                val _result: CachedPosterData?
                if (_stmt.step()) {
                    val _tmpPosterId: String
                    _tmpPosterId = _stmt.getText(_columnIndexOfPosterId)
                    val _tmpPosterData: ByteArray
                    _tmpPosterData = _stmt.getBlob(_columnIndexOfPosterData)
                    val _tmpFileSize: Long
                    _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
                    val _tmpPosterName: String
                    _tmpPosterName = _stmt.getText(_columnIndexOfPosterName)
                    val _tmpPosterFilter: String
                    _tmpPosterFilter = _stmt.getText(_columnIndexOfPosterFilter)
                    val _tmpCachedTime: Long
                    _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
                    _result = CachedPosterData(posterId = _tmpPosterId, posterData = _tmpPosterData, fileSize = _tmpFileSize, posterName = _tmpPosterName, posterFilter = _tmpPosterFilter, cachedTime = _tmpCachedTime)
                } else {
                    _result = null
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Selects only the blob column, so the value is always read at position 0 instead of being
     * looked up by name.
     */
    public override suspend fun getCachedPosterData(posterId: String): ByteArray? {
        val _sql: String = "SELECT posterData FROM cached_poster_data WHERE posterId = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, posterId)
                val _result: ByteArray?
                if (_stmt.step()) {
                    val _tmp: ByteArray?
                    if (_stmt.isNull(0)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getBlob(0)
                    }
                    _result = _tmp
                } else {
                    _result = null
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every cached row sorted by posterName in ascending order. An empty table gives an
     * empty list.
     */
    public override suspend fun getAllCachedPosters(): List<CachedPosterData> {
        val _sql: String = "SELECT * FROM cached_poster_data ORDER BY posterName ASC"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfPosterId: Int = getColumnIndexOrThrow(_stmt, "posterId")
                val _columnIndexOfPosterData: Int = getColumnIndexOrThrow(_stmt, "posterData")
                val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
                val _columnIndexOfPosterName: Int = getColumnIndexOrThrow(_stmt, "posterName")
                val _columnIndexOfPosterFilter: Int = getColumnIndexOrThrow(_stmt, "posterFilter")
                val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
                val _result: MutableList<CachedPosterData> = mutableListOf()
                while (_stmt.step()) {
                    val _item: CachedPosterData
                    val _tmpPosterId: String
                    _tmpPosterId = _stmt.getText(_columnIndexOfPosterId)
                    val _tmpPosterData: ByteArray
                    _tmpPosterData = _stmt.getBlob(_columnIndexOfPosterData)
                    val _tmpFileSize: Long
                    _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
                    val _tmpPosterName: String
                    _tmpPosterName = _stmt.getText(_columnIndexOfPosterName)
                    val _tmpPosterFilter: String
                    _tmpPosterFilter = _stmt.getText(_columnIndexOfPosterFilter)
                    val _tmpCachedTime: Long
                    _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
                    _item = CachedPosterData(posterId = _tmpPosterId, posterData = _tmpPosterData, fileSize = _tmpFileSize, posterName = _tmpPosterName, posterFilter = _tmpPosterFilter, cachedTime = _tmpCachedTime)
                    _result.add(_item)
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes the row with this posterId. If no row matches, the call does nothing and raises no
     * error.
     */
    public override suspend fun deleteCachedPoster(posterId: String): Unit {
        val _sql: String = "DELETE FROM cached_poster_data WHERE posterId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, posterId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every row whose posterFilter exactly equals the argument, so a whole group of
     * posters can be removed in one statement.
     */
    public override suspend fun deleteCachedPostersByFilter(posterFilter: String): Unit {
        val _sql: String = "DELETE FROM cached_poster_data WHERE posterFilter = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, posterFilter)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes every row in one writable transaction. The table itself is kept.
     */
    public override suspend fun deleteAllCachedPosters(): Unit {
        val _sql: String = "DELETE FROM cached_poster_data"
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
     * Adds up fileSize over all rows. For example, rows with sizes 100 and 250 give 350.
     */
    public override suspend fun getTotalPosterCacheSize(): Long? {
        val _sql: String = "SELECT SUM(fileSize) FROM cached_poster_data"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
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
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * COUNT(*) always produces exactly one row. Its 64-bit value is narrowed to Int when it is
     * read.
     */
    public override suspend fun getCachedPostersCount(): Int {
        val _sql: String = "SELECT COUNT(*) FROM cached_poster_data"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Int
                if (_stmt.step()) {
                    val _tmp: Int
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp
                } else {
                    // This fallback would only apply if the count query returned no row at all.
                    _result = 0
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Orders rows by cachedTime, oldest first, and keeps at most limit rows. For example, with
     * five rows and limit 3, the three with the smallest cachedTime are returned. In SQLite a
     * negative limit means no upper bound.
     */
    public override suspend fun getOldestCachedPosters(limit: Int): List<CachedPosterData> {
        val _sql: String = "SELECT * FROM cached_poster_data ORDER BY cachedTime ASC LIMIT ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The limit is bound as a 64-bit integer because the SQL LIMIT takes an integer
                // parameter.
                _stmt.bindLong(_argIndex, limit.toLong())
                val _columnIndexOfPosterId: Int = getColumnIndexOrThrow(_stmt, "posterId")
                val _columnIndexOfPosterData: Int = getColumnIndexOrThrow(_stmt, "posterData")
                val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
                val _columnIndexOfPosterName: Int = getColumnIndexOrThrow(_stmt, "posterName")
                val _columnIndexOfPosterFilter: Int = getColumnIndexOrThrow(_stmt, "posterFilter")
                val _columnIndexOfCachedTime: Int = getColumnIndexOrThrow(_stmt, "cachedTime")
                val _result: MutableList<CachedPosterData> = mutableListOf()
                while (_stmt.step()) {
                    val _item: CachedPosterData
                    val _tmpPosterId: String
                    _tmpPosterId = _stmt.getText(_columnIndexOfPosterId)
                    val _tmpPosterData: ByteArray
                    _tmpPosterData = _stmt.getBlob(_columnIndexOfPosterData)
                    val _tmpFileSize: Long
                    _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
                    val _tmpPosterName: String
                    _tmpPosterName = _stmt.getText(_columnIndexOfPosterName)
                    val _tmpPosterFilter: String
                    _tmpPosterFilter = _stmt.getText(_columnIndexOfPosterFilter)
                    val _tmpCachedTime: Long
                    _tmpCachedTime = _stmt.getLong(_columnIndexOfCachedTime)
                    _item = CachedPosterData(posterId = _tmpPosterId, posterData = _tmpPosterData, fileSize = _tmpFileSize, posterName = _tmpPosterName, posterFilter = _tmpPosterFilter, cachedTime = _tmpCachedTime)
                    _result.add(_item)
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Uses a strict less-than comparison. With expiredTime 1000, a row cached at 999 is deleted,
     * while a row cached at exactly 1000 is kept.
     */
    public override suspend fun deleteExpiredPosters(expiredTime: Long): Unit {
        val _sql: String = "DELETE FROM cached_poster_data WHERE cachedTime < ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, expiredTime)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Room reads this list to learn which type converters the DAO needs.
     */
    public companion object {
        /**
         * The list is empty because every column binds directly as text, blob or long.
         */
        public val requiredConverters: List<KClass<*>>
            get() = emptyList()
    }
}
