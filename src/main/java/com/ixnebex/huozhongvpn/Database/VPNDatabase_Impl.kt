/*
 * Defines the SQLite schema of the app's local Room database and hands out its data access
 * objects. When Room opens the file it asks createOpenDelegate for a delegate that builds all 25
 * tables at schema version 19, can drop them, runs hooks around migrations and checks afterwards
 * that each table has exactly the expected columns, foreign keys and indices.
 * createInvalidationTracker and clearAllTables name the same 25 tables, so change observers and
 * bulk clearing cover the whole schema. Each DAO is built on the first call to its accessor,
 * receives this database instance, and is reused for every later call.
 */
package com.ixnebex.huozhongvpn.Database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.ixnebex.huozhongvpn.Database.Cache.CacheMetadataDao
import com.ixnebex.huozhongvpn.Database.Cache.CacheMetadataDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatPaginationDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatPaginationDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIImageDataDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIImageDataDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessageDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessagePaginationDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessagePaginationDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.CachedActiveAnnouncementDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedActiveAnnouncementDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementImageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementImageDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementPaginationDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementPaginationDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageDataDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageDataDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessageDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessagePaginationDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessagePaginationDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.CachedQuickMessageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedQuickMessageDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketInfoDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketInfoDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketListDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketListDao_Impl
import com.ixnebex.huozhongvpn.Database.Cache.FAQDao
import com.ixnebex.huozhongvpn.Database.Cache.FAQDao_Impl
import com.ixnebex.huozhongvpn.Database.RenderedPoster.CachedPosterImageDao
import com.ixnebex.huozhongvpn.Database.RenderedPoster.CachedPosterImageDao_Impl

import kotlin.reflect.KClass

/**
 * Concrete VPNDatabase used by Room. The table list appears four times: in createAllTables,
 * dropAllTables, the invalidation tracker and clearAllTables. Adding or removing a table means
 * editing all four plus onValidateSchema. A table missing from one list would still be created but
 * would go unobserved, never be cleared, or survive a destructive reset. The suppression
 * annotation silences unchecked-cast and deprecation warnings for the whole class, so such
 * warnings will not show up for edits made here.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class VPNDatabase_Impl : VPNDatabase() {
  /**
   * Kotlin's lazy uses synchronized initialization by default. Even if several threads call
   * domainDao() at once, only one FilteredDomainDao_Impl is built, and every later call returns
   * that instance. Every DAO field below follows the same pattern. Nothing is constructed until
   * its accessor runs, so opening the database costs nothing for DAOs that are never used.
   */
  private val _filteredDomainDao: Lazy<FilteredDomainDao> = lazy {
    FilteredDomainDao_Impl(this)
  }

  private val _filteredAppDao: Lazy<FilteredAppDao> = lazy {
    FilteredAppDao_Impl(this)
  }

  private val _dataUsageDao: Lazy<DataUsageDao> = lazy {
    DataUsageDao_Impl(this)
  }

  private val _connectionHistoryDao: Lazy<ConnectionHistoryDao> = lazy {
    ConnectionHistoryDao_Impl(this)
  }

  /**
   * First of the DAOs from the Cache subpackage. Like the four before it, the implementation is
   * handed this database object, so the DAO instance belongs to this database and not to any other
   * VPNDatabase created in the process.
   */
  private val _cacheMetadataDao: Lazy<CacheMetadataDao> = lazy {
    CacheMetadataDao_Impl(this)
  }

  private val _faqDao: Lazy<FAQDao> = lazy {
    FAQDao_Impl(this)
  }

  private val _cachedAIChatDao: Lazy<CachedAIChatDao> = lazy {
    CachedAIChatDao_Impl(this)
  }

  private val _cachedAIChatPaginationDao: Lazy<CachedAIChatPaginationDao> = lazy {
    CachedAIChatPaginationDao_Impl(this)
  }

  private val _cachedAIMessageDao: Lazy<CachedAIMessageDao> = lazy {
    CachedAIMessageDao_Impl(this)
  }

  private val _cachedAIMessagePaginationDao: Lazy<CachedAIMessagePaginationDao> = lazy {
    CachedAIMessagePaginationDao_Impl(this)
  }

  private val _cachedAIImageDataDao: Lazy<CachedAIImageDataDao> = lazy {
    CachedAIImageDataDao_Impl(this)
  }

  private val _cachedChatPanelMessageDao: Lazy<CachedChatPanelMessageDao> = lazy {
    CachedChatPanelMessageDao_Impl(this)
  }

  /**
   * The declaration wraps across two lines only because of its length; it behaves exactly like the
   * single-line lazy fields around it.
   */
  private val _cachedChatPanelMessagePaginationDao: Lazy<CachedChatPanelMessagePaginationDao> =
      lazy {
    CachedChatPanelMessagePaginationDao_Impl(this)
  }

  private val _cachedChatPanelImageDataDao: Lazy<CachedChatPanelImageDataDao> = lazy {
    CachedChatPanelImageDataDao_Impl(this)
  }

  private val _cachedTicketInfoDao: Lazy<CachedTicketInfoDao> = lazy {
    CachedTicketInfoDao_Impl(this)
  }

  private val _cachedQuickMessageDao: Lazy<CachedQuickMessageDao> = lazy {
    CachedQuickMessageDao_Impl(this)
  }

  private val _cachedTicketListDao: Lazy<CachedTicketListDao> = lazy {
    CachedTicketListDao_Impl(this)
  }

  private val _cachedAnnouncementDao: Lazy<CachedAnnouncementDao> = lazy {
    CachedAnnouncementDao_Impl(this)
  }

  private val _cachedActiveAnnouncementDao: Lazy<CachedActiveAnnouncementDao> = lazy {
    CachedActiveAnnouncementDao_Impl(this)
  }

  private val _cachedAnnouncementPaginationDao: Lazy<CachedAnnouncementPaginationDao> = lazy {
    CachedAnnouncementPaginationDao_Impl(this)
  }

  private val _cachedAnnouncementImageDao: Lazy<CachedAnnouncementImageDao> = lazy {
    CachedAnnouncementImageDao_Impl(this)
  }

  /**
   * This DAO comes from the RenderedPoster subpackage rather than Cache. The field is named after
   * its type, but the accessor that returns it is renderedPosterDao(), so searching for either
   * name alone finds only one end of the link.
   */
  private val _cachedPosterImageDao: Lazy<CachedPosterImageDao> = lazy {
    CachedPosterImageDao_Impl(this)
  }

  /**
   * Builds the object Room consults whenever it opens the file. It creates the schema for an empty
   * file, drops everything for a destructive reset, runs hooks around migrations and validates the
   * result. The first constructor argument is the schema version. The first hash string is the
   * identity that createAllTables writes into room_master_table, and Room compares the stored
   * value with it on open. Changing the schema text without updating both the version and this
   * identity makes an existing file disagree with what the code expects.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(19,
        "979da325c1a4c3fd776d1c9b0277d04b", "114caa73d1f20bc22ad302aab4bbe954") {
      // Runs when the file has no schema yet or after dropAllTables has emptied it. Every
      // statement uses IF NOT EXISTS, so a table that is already present is left as it is and the
      // call does not fail. Each column definition must agree with the matching TableInfo map in
      // onValidateSchema. A file built from these statements is later read back and compared, and
      // any difference in type, nullability or key position makes validation fail.
      public override fun createAllTables(connection: SQLiteConnection) {
        // AUTOINCREMENT keeps ids strictly increasing across deletions. If rows 1, 2 and 3 exist
        // and row 3 is deleted, the next generated dbID is 4, not 3, because SQLite records the
        // highest id ever used.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Domain` (`dbID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `domainName` TEXT NOT NULL)")
        // iconBytes is the only column in AppInfo without NOT NULL, so an app row can be stored
        // with no icon. Readers must handle a null blob here, while appName and id are always
        // present.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AppInfo` (`dbID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appName` TEXT NOT NULL, `id` TEXT NOT NULL, `iconBytes` BLOB)")
        // Unlike Domain and AppInfo, the key is declared as a table constraint without
        // AUTOINCREMENT. dbID therefore carries whatever value the row supplies. Inserting two
        // rows with the same dbID collides on the primary key, and the outcome depends on the
        // conflict strategy of the DAO doing the insert.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DataUsage` (`dbID` INTEGER NOT NULL, `userId` TEXT NOT NULL, `dataUsed` INTEGER NOT NULL, PRIMARY KEY(`dbID`))")
        // connectionTime is stored next to timeConnected and timeDisconnected as an independent
        // column. Nothing in the schema keeps it equal to their difference, so any writer that
        // changes one of the times must update the others itself.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserConnectionHistory` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `serverId` TEXT NOT NULL, `nodeName` TEXT NOT NULL, `regionName` TEXT NOT NULL, `timeConnected` INTEGER NOT NULL, `timeDisconnected` INTEGER NOT NULL, `connectionTime` INTEGER NOT NULL, `status` TEXT NOT NULL)")
        // One row per key. Writing an existing key again hits the primary key, so updates rely on
        // the DAO's conflict handling rather than on adding a second row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cache_metadata` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        // The order column is backtick-quoted because ORDER is an SQL keyword. Any hand-written
        // query that names it must quote it the same way, or SQLite parses it as the start of an
        // ORDER BY clause.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_faq` (`faqId` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `englishCategory` TEXT NOT NULL, `chineseCategory` TEXT NOT NULL, `englishTitle` TEXT NOT NULL, `englishContent` TEXT NOT NULL, `chineseTitle` TEXT NOT NULL, `chineseContent` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`faqId`))")
        // Keyed by image_url, so each URL holds at most one blob. image_data is NOT NULL, so a row
        // cannot record a URL without also storing its bytes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_faq_images` (`image_url` TEXT NOT NULL, `image_data` BLOB NOT NULL, PRIMARY KEY(`image_url`))")
        // Shares the image_url column name with cached_faq_images, but no foreign key links the
        // two tables. Deleting an image row leaves its timestamp row behind, and the reverse is
        // also true, unless the calling code removes both.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `image_cache_timestamps` (`image_url` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`image_url`))")
        // A general key-to-time table with cache_key as the only key. Unlike cache_metadata, it
        // has no value column, so it can only say when something was cached, not what was cached.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cache_timestamps` (`cache_key` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`cache_key`))")
        // chatId is an INTEGER key without AUTOINCREMENT, so the stored id is exactly the one
        // written. Caching the same chat twice targets the same row instead of creating a
        // duplicate. isDeleted is a plain INTEGER column, so a deleted chat stays in the table
        // until something removes it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_ai_chats` (`chatId` INTEGER NOT NULL, `userId` TEXT NOT NULL, `chatTitle` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `jsonVersion` TEXT NOT NULL, `membershipLevel` TEXT NOT NULL, `deviceIp` TEXT NOT NULL, `deviceModel` TEXT NOT NULL, `deviceType` TEXT NOT NULL, `appVersion` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `deviceOS` TEXT NOT NULL, `username` TEXT NOT NULL, `email` TEXT NOT NULL, `cacheTimestamp` INTEGER NOT NULL, PRIMARY KEY(`chatId`))")
        // One pagination row per userId. nextCursor is the only nullable column, so a row may
        // exist with no cursor, while hasMore and lastUpdated must always be set.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ai_chat_pagination` (`userId` TEXT NOT NULL, `nextCursor` TEXT, `hasMore` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`userId`))")
        // chatId links messages to cached_ai_chats only by value. There is no foreign key, so
        // deleting a chat row does not remove its messages. images is a single TEXT column, so
        // whatever the entity holds there is written as one string.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_ai_messages` (`chatMessageId` INTEGER NOT NULL, `chatId` INTEGER NOT NULL, `senderType` TEXT NOT NULL, `senderId` TEXT NOT NULL, `senderUsername` TEXT NOT NULL, `messageText` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `userReaction` TEXT NOT NULL, `isFunctionCalled` INTEGER NOT NULL, `functionStatus` TEXT NOT NULL, `images` TEXT NOT NULL, `cacheTimestamp` INTEGER NOT NULL, PRIMARY KEY(`chatMessageId`))")
        // Same layout as ai_chat_pagination, but keyed per chat instead of per user. Each chat
        // keeps its own cursor and hasMore state.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ai_message_pagination` (`chatId` INTEGER NOT NULL, `nextCursor` TEXT, `hasMore` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`chatId`))")
        // chatId and messageId are both nullable. An image can be cached under its imageUuid
        // before, or without, being tied to a chat or message, and lookups by chat must allow for
        // rows where these are null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_ai_image_data` (`imageUuid` TEXT NOT NULL, `imageData` BLOB NOT NULL, `cacheTimestamp` INTEGER NOT NULL, `chatId` INTEGER, `messageId` INTEGER, PRIMARY KEY(`imageUuid`))")
        // Column for column, this mirrors cached_ai_messages, except that ticketMessageId and
        // ticketId take the places of chatMessageId and chatId. A change to one message layout
        // does not carry over to the other; both tables and both validation maps must be edited
        // separately.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_chat_messages` (`ticketMessageId` INTEGER NOT NULL, `ticketId` INTEGER NOT NULL, `senderType` TEXT NOT NULL, `senderId` TEXT NOT NULL, `senderUsername` TEXT NOT NULL, `messageText` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `userReaction` TEXT NOT NULL, `isFunctionCalled` INTEGER NOT NULL, `functionStatus` TEXT NOT NULL, `images` TEXT NOT NULL, `cacheTimestamp` INTEGER NOT NULL, PRIMARY KEY(`ticketMessageId`))")
        // Per-ticket counterpart of ai_message_pagination: one row per ticketId, with a nullable
        // cursor.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_message_pagination` (`ticketId` INTEGER NOT NULL, `nextCursor` TEXT, `hasMore` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`ticketId`))")
        // Same shape as cached_ai_image_data, with ticketId in place of chatId. Both link columns
        // are nullable, and the imageUuid key is unique only within this table, not across the two
        // image tables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_chat_panel_image_data` (`imageUuid` TEXT NOT NULL, `imageData` BLOB NOT NULL, `cacheTimestamp` INTEGER NOT NULL, `ticketId` INTEGER, `messageId` INTEGER, PRIMARY KEY(`imageUuid`))")
        // ticketTitle and replyStatus also appear in cached_ticket_list. The two tables share no
        // key constraint, so the copies can drift apart unless both are written together.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_ticket_info` (`ticketId` INTEGER NOT NULL, `ticketTitle` TEXT NOT NULL, `replyStatus` TEXT NOT NULL, `cacheTimestamp` INTEGER NOT NULL, PRIMARY KEY(`ticketId`))")
        // quickMessageId is a TEXT key, and quickMessageOrder is a separate NOT NULL integer.
        // Display order comes from that column rather than from insertion order or the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_quick_messages` (`quickMessageId` TEXT NOT NULL, `quickMessageOrder` INTEGER NOT NULL, `chineseMessage` TEXT NOT NULL, `englishMessage` TEXT NOT NULL, `cacheTimestamp` INTEGER NOT NULL, PRIMARY KEY(`quickMessageId`))")
        // Each ticket appears once, keyed by ticketId. The device and account columns are all NOT
        // NULL, so a row cannot be cached until every one of these strings has a value, even if it
        // is an empty string.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_ticket_list` (`ticketId` INTEGER NOT NULL, `userId` TEXT NOT NULL, `ticketTitle` TEXT NOT NULL, `replyStatus` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `jsonVersion` TEXT NOT NULL, `membershipLevel` TEXT NOT NULL, `deviceIp` TEXT NOT NULL, `deviceModel` TEXT NOT NULL, `deviceType` TEXT NOT NULL, `appVersion` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `deviceOS` TEXT NOT NULL, `username` TEXT NOT NULL, `email` TEXT NOT NULL, `createdBy` TEXT NOT NULL, `cacheTimestamp` INTEGER NOT NULL, PRIMARY KEY(`ticketId`))")
        // Title, content, their Zh variants and the three category columns are nullable, so an
        // announcement row may lack any text. modifiedTime, createdTime, status and order must
        // always be present.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_announcements` (`announcementId` TEXT NOT NULL, `announcementTitle` TEXT, `announcementContent` TEXT, `announcementTitleZh` TEXT, `announcementContentZh` TEXT, `modifiedTime` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `announcementStatus` INTEGER NOT NULL, `announcementOrder` INTEGER NOT NULL, `categoryId` TEXT, `categoryName` TEXT, `categoryChineseName` TEXT, `cacheTimestamp` INTEGER NOT NULL, PRIMARY KEY(`announcementId`))")
        // Same columns as cached_announcements, minus categoryId, categoryName and
        // categoryChineseName. The two tables are separate, so the same announcementId can sit in
        // both with different contents.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_active_announcements` (`announcementId` TEXT NOT NULL, `announcementTitle` TEXT, `announcementContent` TEXT, `announcementTitleZh` TEXT, `announcementContentZh` TEXT, `modifiedTime` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `announcementStatus` INTEGER NOT NULL, `announcementOrder` INTEGER NOT NULL, `cacheTimestamp` INTEGER NOT NULL, PRIMARY KEY(`announcementId`))")
        // Holds page numbers rather than cursors, one row per integer id. isLastPage is stored
        // alongside totalPages, and the schema does not tie it to currentPage.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `announcement_pagination` (`id` INTEGER NOT NULL, `currentPage` INTEGER NOT NULL, `totalPages` INTEGER NOT NULL, `isLastPage` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Keyed by imageUrl in camelCase, unlike image_url in cached_faq_images. Queries copied
        // between the two image tables must change the column name.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cached_announcement_images` (`imageUrl` TEXT NOT NULL, `imageData` BLOB NOT NULL, `cacheTimestamp` INTEGER NOT NULL, PRIMARY KEY(`imageUrl`))")
        // Composite key (userId, posterId). For example, user u1 can hold posters p1 and p2 as two
        // rows, and user u2 can also hold p1. Writing u1 with p1 a second time hits the existing
        // row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `rendered_poster_images` (`userId` TEXT NOT NULL, `posterId` TEXT NOT NULL, `imageData` BLOB NOT NULL, `referralCode` TEXT NOT NULL, `referralUrl` TEXT NOT NULL, `cachedAt` INTEGER NOT NULL, `posterType` TEXT NOT NULL, PRIMARY KEY(`userId`, `posterId`))")
        // Created last, after every data table. The identity row below is therefore only written
        // once the whole schema has been created.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Always uses the same fixed id with INSERT OR REPLACE, so the table keeps a single row no
        // matter how often this runs. That row's hash equals the first hash passed to the
        // delegate.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '979da325c1a4c3fd776d1c9b0277d04b')")
      }

      // Drops all 25 data tables but leaves room_master_table in place. createAllTables replaces
      // its row afterwards. IF EXISTS lets this succeed on a file where only some of the tables
      // were ever created.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `Domain`")
        connection.execSQL("DROP TABLE IF EXISTS `AppInfo`")
        connection.execSQL("DROP TABLE IF EXISTS `DataUsage`")
        connection.execSQL("DROP TABLE IF EXISTS `UserConnectionHistory`")
        connection.execSQL("DROP TABLE IF EXISTS `cache_metadata`")
        connection.execSQL("DROP TABLE IF EXISTS `cached_faq`")
        connection.execSQL("DROP TABLE IF EXISTS `cached_faq_images`")
        connection.execSQL("DROP TABLE IF EXISTS `image_cache_timestamps`")
        connection.execSQL("DROP TABLE IF EXISTS `cache_timestamps`")
        connection.execSQL("DROP TABLE IF EXISTS `cached_ai_chats`")
        connection.execSQL("DROP TABLE IF EXISTS `ai_chat_pagination`")
        connection.execSQL("DROP TABLE IF EXISTS `cached_ai_messages`")
        connection.execSQL("DROP TABLE IF EXISTS `ai_message_pagination`")
        connection.execSQL("DROP TABLE IF EXISTS `cached_ai_image_data`")
        connection.execSQL("DROP TABLE IF EXISTS `cached_chat_messages`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_message_pagination`")
        connection.execSQL("DROP TABLE IF EXISTS `cached_chat_panel_image_data`")
        connection.execSQL("DROP TABLE IF EXISTS `cached_ticket_info`")
        connection.execSQL("DROP TABLE IF EXISTS `cached_quick_messages`")
        connection.execSQL("DROP TABLE IF EXISTS `cached_ticket_list`")
        connection.execSQL("DROP TABLE IF EXISTS `cached_announcements`")
        connection.execSQL("DROP TABLE IF EXISTS `cached_active_announcements`")
        connection.execSQL("DROP TABLE IF EXISTS `announcement_pagination`")
        connection.execSQL("DROP TABLE IF EXISTS `cached_announcement_images`")
        connection.execSQL("DROP TABLE IF EXISTS `rendered_poster_images`")
      }

      // Adds no seed rows, so a newly created database starts with every table empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Installs the invalidation tracking on each opened connection. Without it, observers
      // registered through the tracker would never hear about writes made on this connection.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Clears Room's FTS synchronisation triggers before migrations run. None of the tables
      // created here is an FTS table, and the empty shadow-table map in createInvalidationTracker
      // agrees with that.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing runs after migrations. Validation of the migrated schema happens separately in
      // onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table, in the same order as createAllTables, then
      // compares it with what read() finds in the file. It returns at the first mismatch, so later
      // tables are not checked once one fails. The failure text names the table, then the entity
      // class in parentheses, then the expected and found descriptions. Room stops opening the
      // database and reports that text. Only if all 25 tables match does the result say valid.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // Each TableInfo.Column gives the column name, its declared type, a not-null flag, its
        // position in the primary key (0 means not part of the key) and a default value, where
        // null means no DEFAULT clause. For dbID this gives INTEGER, not null, first and only key
        // column, which matches the CREATE statement.
        val _columnsDomain: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDomain.put("dbID", TableInfo.Column("dbID", "INTEGER", true, 1, null, 1))
        _columnsDomain.put("domainName", TableInfo.Column("domainName", "TEXT", true, 0, null, 1))
        // The empty foreign-key and index sets are part of the comparison. A Domain table that had
        // gained an index, for example through a hand-written migration, would fail validation
        // even if its columns matched.
        val _foreignKeysDomain: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDomain: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDomain: TableInfo = TableInfo("Domain", _columnsDomain, _foreignKeysDomain,
            _indicesDomain)
        // Reads the table's actual columns, foreign keys and indices from the open connection. A
        // table that does not exist comes back with no columns and so fails the comparison below.
        val _existingDomain: TableInfo = read(connection, "Domain")
        // TableInfo equality compares the table name, the column map, foreign keys and indices. A
        // difference in any one of them, such as a nullability flag, produces the failure result.
        if (!_infoDomain.equals(_existingDomain)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |Domain(com.ixnebex.huozhongvpn.Network.Domain).
              | Expected:
              |""".trimMargin() + _infoDomain + """
              |
              | Found:
              |""".trimMargin() + _existingDomain)
        }
        // AppInfo has a user-visible id column that is TEXT and separate from the integer dbID
        // key. Only dbID carries key position 1.
        val _columnsAppInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAppInfo.put("dbID", TableInfo.Column("dbID", "INTEGER", true, 1, null, 1))
        _columnsAppInfo.put("appName", TableInfo.Column("appName", "TEXT", true, 0, null, 1))
        _columnsAppInfo.put("id", TableInfo.Column("id", "TEXT", true, 0, null, 1))
        // The false flag matches the missing NOT NULL on iconBytes in the CREATE statement. If the
        // flag were true, a file created from that statement would never validate.
        _columnsAppInfo.put("iconBytes", TableInfo.Column("iconBytes", "BLOB", false, 0, null, 1))
        val _foreignKeysAppInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAppInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppInfo: TableInfo = TableInfo("AppInfo", _columnsAppInfo, _foreignKeysAppInfo,
            _indicesAppInfo)
        val _existingAppInfo: TableInfo = read(connection, "AppInfo")
        if (!_infoAppInfo.equals(_existingAppInfo)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |AppInfo(com.ixnebex.huozhongvpn.Network.AppInfo).
              | Expected:
              |""".trimMargin() + _infoAppInfo + """
              |
              | Found:
              |""".trimMargin() + _existingAppInfo)
        }
        // DataUsage is checked with the same three columns as its CREATE statement. Validation
        // does not see AUTOINCREMENT, so only the type, nullability and key position of dbID are
        // compared here.
        val _columnsDataUsage: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDataUsage.put("dbID", TableInfo.Column("dbID", "INTEGER", true, 1, null, 1))
        _columnsDataUsage.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null, 1))
        _columnsDataUsage.put("dataUsed", TableInfo.Column("dataUsed", "INTEGER", true, 0, null, 1))
        val _foreignKeysDataUsage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDataUsage: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDataUsage: TableInfo = TableInfo("DataUsage", _columnsDataUsage,
            _foreignKeysDataUsage, _indicesDataUsage)
        val _existingDataUsage: TableInfo = read(connection, "DataUsage")
        if (!_infoDataUsage.equals(_existingDataUsage)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |DataUsage(com.ixnebex.huozhongvpn.Network.DataUsage).
              | Expected:
              |""".trimMargin() + _infoDataUsage + """
              |
              | Found:
              |""".trimMargin() + _existingDataUsage)
        }
        // Note the spelling dbId for this table's key, which differs from dbID elsewhere. The map
        // key, the Column name and the CREATE statement must all use the same spelling for the
        // comparison to match.
        val _columnsUserConnectionHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserConnectionHistory.put("dbId", TableInfo.Column("dbId", "INTEGER", true, 1, null,
            1))
        _columnsUserConnectionHistory.put("userId", TableInfo.Column("userId", "TEXT", true, 0,
            null, 1))
        _columnsUserConnectionHistory.put("serverId", TableInfo.Column("serverId", "TEXT", true, 0,
            null, 1))
        _columnsUserConnectionHistory.put("nodeName", TableInfo.Column("nodeName", "TEXT", true, 0,
            null, 1))
        _columnsUserConnectionHistory.put("regionName", TableInfo.Column("regionName", "TEXT", true,
            0, null, 1))
        _columnsUserConnectionHistory.put("timeConnected", TableInfo.Column("timeConnected",
            "INTEGER", true, 0, null, 1))
        _columnsUserConnectionHistory.put("timeDisconnected", TableInfo.Column("timeDisconnected",
            "INTEGER", true, 0, null, 1))
        _columnsUserConnectionHistory.put("connectionTime", TableInfo.Column("connectionTime",
            "INTEGER", true, 0, null, 1))
        _columnsUserConnectionHistory.put("status", TableInfo.Column("status", "TEXT", true, 0,
            null, 1))
        val _foreignKeysUserConnectionHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserConnectionHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserConnectionHistory: TableInfo = TableInfo("UserConnectionHistory",
            _columnsUserConnectionHistory, _foreignKeysUserConnectionHistory,
            _indicesUserConnectionHistory)
        val _existingUserConnectionHistory: TableInfo = read(connection, "UserConnectionHistory")
        if (!_infoUserConnectionHistory.equals(_existingUserConnectionHistory)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |UserConnectionHistory(com.ixnebex.huozhongvpn.Network.UserConnectionHistory).
              | Expected:
              |""".trimMargin() + _infoUserConnectionHistory + """
              |
              | Found:
              |""".trimMargin() + _existingUserConnectionHistory)
        }
        // The cache_metadata entity lives in the Cache subpackage, as the failure message shows.
        // key is the sole primary-key column at position 1.
        val _columnsCacheMetadata: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCacheMetadata.put("key", TableInfo.Column("key", "TEXT", true, 1, null, 1))
        _columnsCacheMetadata.put("value", TableInfo.Column("value", "TEXT", true, 0, null, 1))
        _columnsCacheMetadata.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysCacheMetadata: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCacheMetadata: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCacheMetadata: TableInfo = TableInfo("cache_metadata", _columnsCacheMetadata,
            _foreignKeysCacheMetadata, _indicesCacheMetadata)
        val _existingCacheMetadata: TableInfo = read(connection, "cache_metadata")
        if (!_infoCacheMetadata.equals(_existingCacheMetadata)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |cache_metadata(com.ixnebex.huozhongvpn.Database.Cache.CacheMetadata).
              | Expected:
              |""".trimMargin() + _infoCacheMetadata + """
              |
              | Found:
              |""".trimMargin() + _existingCacheMetadata)
        }
        // Nine columns, all NOT NULL, with faqId as the single TEXT key. The Chinese and English
        // category, title and content columns are each compared on their own.
        val _columnsCachedFaq: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedFaq.put("faqId", TableInfo.Column("faqId", "TEXT", true, 1, null, 1))
        _columnsCachedFaq.put("categoryId", TableInfo.Column("categoryId", "TEXT", true, 0, null, 1))
        _columnsCachedFaq.put("englishCategory", TableInfo.Column("englishCategory", "TEXT", true, 0,
            null, 1))
        _columnsCachedFaq.put("chineseCategory", TableInfo.Column("chineseCategory", "TEXT", true, 0,
            null, 1))
        _columnsCachedFaq.put("englishTitle", TableInfo.Column("englishTitle", "TEXT", true, 0, null,
            1))
        _columnsCachedFaq.put("englishContent", TableInfo.Column("englishContent", "TEXT", true, 0,
            null, 1))
        _columnsCachedFaq.put("chineseTitle", TableInfo.Column("chineseTitle", "TEXT", true, 0, null,
            1))
        _columnsCachedFaq.put("chineseContent", TableInfo.Column("chineseContent", "TEXT", true, 0,
            null, 1))
        // The map key and column name are plain order without backticks. Quoting is needed only in
        // SQL text, not in the names that TableInfo compares.
        _columnsCachedFaq.put("order", TableInfo.Column("order", "INTEGER", true, 0, null, 1))
        val _foreignKeysCachedFaq: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedFaq: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedFaq: TableInfo = TableInfo("cached_faq", _columnsCachedFaq,
            _foreignKeysCachedFaq, _indicesCachedFaq)
        val _existingCachedFaq: TableInfo = read(connection, "cached_faq")
        if (!_infoCachedFaq.equals(_existingCachedFaq)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |cached_faq(com.ixnebex.huozhongvpn.Database.Cache.CachedFAQEntity).
              | Expected:
              |""".trimMargin() + _infoCachedFaq + """
              |
              | Found:
              |""".trimMargin() + _existingCachedFaq)
        }
        // These names use snake_case (image_url, image_data), matching column names in the schema
        // rather than Kotlin-style property names. An entity refactor that renames the fields must
        // keep these column names or update them here and in createAllTables together.
        val _columnsCachedFaqImages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedFaqImages.put("image_url", TableInfo.Column("image_url", "TEXT", true, 1, null,
            1))
        _columnsCachedFaqImages.put("image_data", TableInfo.Column("image_data", "BLOB", true, 0,
            null, 1))
        val _foreignKeysCachedFaqImages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedFaqImages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedFaqImages: TableInfo = TableInfo("cached_faq_images",
            _columnsCachedFaqImages, _foreignKeysCachedFaqImages, _indicesCachedFaqImages)
        val _existingCachedFaqImages: TableInfo = read(connection, "cached_faq_images")
        if (!_infoCachedFaqImages.equals(_existingCachedFaqImages)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |cached_faq_images(com.ixnebex.huozhongvpn.Database.Cache.CachedFAQImageEntity).
              | Expected:
              |""".trimMargin() + _infoCachedFaqImages + """
              |
              | Found:
              |""".trimMargin() + _existingCachedFaqImages)
        }
        // The entity named in the failure message is ImageCacheTimestampEntity. Its key image_url
        // is compared as TEXT, not null, key position 1, just as in cached_faq_images.
        val _columnsImageCacheTimestamps: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsImageCacheTimestamps.put("image_url", TableInfo.Column("image_url", "TEXT", true, 1,
            null, 1))
        _columnsImageCacheTimestamps.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true,
            0, null, 1))
        val _foreignKeysImageCacheTimestamps: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesImageCacheTimestamps: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoImageCacheTimestamps: TableInfo = TableInfo("image_cache_timestamps",
            _columnsImageCacheTimestamps, _foreignKeysImageCacheTimestamps,
            _indicesImageCacheTimestamps)
        val _existingImageCacheTimestamps: TableInfo = read(connection, "image_cache_timestamps")
        if (!_infoImageCacheTimestamps.equals(_existingImageCacheTimestamps)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |image_cache_timestamps(com.ixnebex.huozhongvpn.Database.Cache.ImageCacheTimestampEntity).
              | Expected:
              |""".trimMargin() + _infoImageCacheTimestamps + """
              |
              | Found:
              |""".trimMargin() + _existingImageCacheTimestamps)
        }
        // cache_key is the single TEXT key, and timestamp is a required INTEGER. The table has two
        // columns in total.
        val _columnsCacheTimestamps: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCacheTimestamps.put("cache_key", TableInfo.Column("cache_key", "TEXT", true, 1, null,
            1))
        _columnsCacheTimestamps.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysCacheTimestamps: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCacheTimestamps: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCacheTimestamps: TableInfo = TableInfo("cache_timestamps", _columnsCacheTimestamps,
            _foreignKeysCacheTimestamps, _indicesCacheTimestamps)
        val _existingCacheTimestamps: TableInfo = read(connection, "cache_timestamps")
        if (!_infoCacheTimestamps.equals(_existingCacheTimestamps)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |cache_timestamps(com.ixnebex.huozhongvpn.Database.Cache.CacheTimestampEntity).
              | Expected:
              |""".trimMargin() + _infoCacheTimestamps + """
              |
              | Found:
              |""".trimMargin() + _existingCacheTimestamps)
        }
        // Seventeen columns, all required, with chatId as the only key. Every device and account
        // field must be listed here in exactly the form declared in the CREATE statement.
        val _columnsCachedAiChats: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedAiChats.put("chatId", TableInfo.Column("chatId", "INTEGER", true, 1, null, 1))
        _columnsCachedAiChats.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null, 1))
        _columnsCachedAiChats.put("chatTitle", TableInfo.Column("chatTitle", "TEXT", true, 0, null,
            1))
        _columnsCachedAiChats.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, 1))
        _columnsCachedAiChats.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, 1))
        _columnsCachedAiChats.put("isDeleted", TableInfo.Column("isDeleted", "INTEGER", true, 0,
            null, 1))
        _columnsCachedAiChats.put("jsonVersion", TableInfo.Column("jsonVersion", "TEXT", true, 0,
            null, 1))
        _columnsCachedAiChats.put("membershipLevel", TableInfo.Column("membershipLevel", "TEXT",
            true, 0, null, 1))
        _columnsCachedAiChats.put("deviceIp", TableInfo.Column("deviceIp", "TEXT", true, 0, null, 1))
        _columnsCachedAiChats.put("deviceModel", TableInfo.Column("deviceModel", "TEXT", true, 0,
            null, 1))
        _columnsCachedAiChats.put("deviceType", TableInfo.Column("deviceType", "TEXT", true, 0, null,
            1))
        _columnsCachedAiChats.put("appVersion", TableInfo.Column("appVersion", "TEXT", true, 0, null,
            1))
        _columnsCachedAiChats.put("osVersion", TableInfo.Column("osVersion", "TEXT", true, 0, null,
            1))
        _columnsCachedAiChats.put("deviceOS", TableInfo.Column("deviceOS", "TEXT", true, 0, null, 1))
        _columnsCachedAiChats.put("username", TableInfo.Column("username", "TEXT", true, 0, null, 1))
        _columnsCachedAiChats.put("email", TableInfo.Column("email", "TEXT", true, 0, null, 1))
        _columnsCachedAiChats.put("cacheTimestamp", TableInfo.Column("cacheTimestamp", "INTEGER",
            true, 0, null, 1))
        val _foreignKeysCachedAiChats: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedAiChats: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedAiChats: TableInfo = TableInfo("cached_ai_chats", _columnsCachedAiChats,
            _foreignKeysCachedAiChats, _indicesCachedAiChats)
        val _existingCachedAiChats: TableInfo = read(connection, "cached_ai_chats")
        if (!_infoCachedAiChats.equals(_existingCachedAiChats)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |cached_ai_chats(com.ixnebex.huozhongvpn.Database.Cache.CachedAIChat).
              | Expected:
              |""".trimMargin() + _infoCachedAiChats + """
              |
              | Found:
              |""".trimMargin() + _existingCachedAiChats)
        }
        // The pagination map marks userId as the key and nextCursor as the only nullable column.
        val _columnsAiChatPagination: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAiChatPagination.put("userId", TableInfo.Column("userId", "TEXT", true, 1, null, 1))
        // The false flag is what permits a null cursor. It must stay in step with the missing NOT
        // NULL in the CREATE statement for ai_chat_pagination.
        _columnsAiChatPagination.put("nextCursor", TableInfo.Column("nextCursor", "TEXT", false, 0,
            null, 1))
        _columnsAiChatPagination.put("hasMore", TableInfo.Column("hasMore", "INTEGER", true, 0, null,
            1))
        _columnsAiChatPagination.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER", true,
            0, null, 1))
        val _foreignKeysAiChatPagination: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAiChatPagination: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAiChatPagination: TableInfo = TableInfo("ai_chat_pagination",
            _columnsAiChatPagination, _foreignKeysAiChatPagination, _indicesAiChatPagination)
        val _existingAiChatPagination: TableInfo = read(connection, "ai_chat_pagination")
        if (!_infoAiChatPagination.equals(_existingAiChatPagination)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |ai_chat_pagination(com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatPagination).
              | Expected:
              |""".trimMargin() + _infoAiChatPagination + """
              |
              | Found:
              |""".trimMargin() + _existingAiChatPagination)
        }
        // Twelve columns, matching cached_chat_messages apart from the two id column names.
        // chatMessageId is the key, and chatId is an ordinary required column.
        val _columnsCachedAiMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedAiMessages.put("chatMessageId", TableInfo.Column("chatMessageId", "INTEGER",
            true, 1, null, 1))
        _columnsCachedAiMessages.put("chatId", TableInfo.Column("chatId", "INTEGER", true, 0, null,
            1))
        _columnsCachedAiMessages.put("senderType", TableInfo.Column("senderType", "TEXT", true, 0,
            null, 1))
        _columnsCachedAiMessages.put("senderId", TableInfo.Column("senderId", "TEXT", true, 0, null,
            1))
        _columnsCachedAiMessages.put("senderUsername", TableInfo.Column("senderUsername", "TEXT",
            true, 0, null, 1))
        _columnsCachedAiMessages.put("messageText", TableInfo.Column("messageText", "TEXT", true, 0,
            null, 1))
        _columnsCachedAiMessages.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, 1))
        _columnsCachedAiMessages.put("userReaction", TableInfo.Column("userReaction", "TEXT", true,
            0, null, 1))
        _columnsCachedAiMessages.put("isFunctionCalled", TableInfo.Column("isFunctionCalled",
            "INTEGER", true, 0, null, 1))
        _columnsCachedAiMessages.put("functionStatus", TableInfo.Column("functionStatus", "TEXT",
            true, 0, null, 1))
        _columnsCachedAiMessages.put("images", TableInfo.Column("images", "TEXT", true, 0, null, 1))
        _columnsCachedAiMessages.put("cacheTimestamp", TableInfo.Column("cacheTimestamp", "INTEGER",
            true, 0, null, 1))
        val _foreignKeysCachedAiMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedAiMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedAiMessages: TableInfo = TableInfo("cached_ai_messages",
            _columnsCachedAiMessages, _foreignKeysCachedAiMessages, _indicesCachedAiMessages)
        val _existingCachedAiMessages: TableInfo = read(connection, "cached_ai_messages")
        if (!_infoCachedAiMessages.equals(_existingCachedAiMessages)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |cached_ai_messages(com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessage).
              | Expected:
              |""".trimMargin() + _infoCachedAiMessages + """
              |
              | Found:
              |""".trimMargin() + _existingCachedAiMessages)
        }
        // Per-chat pagination. chatId is the key here, while in cached_ai_messages the same name
        // is not a key column.
        val _columnsAiMessagePagination: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAiMessagePagination.put("chatId", TableInfo.Column("chatId", "INTEGER", true, 1,
            null, 1))
        _columnsAiMessagePagination.put("nextCursor", TableInfo.Column("nextCursor", "TEXT", false, 0,
            null, 1))
        _columnsAiMessagePagination.put("hasMore", TableInfo.Column("hasMore", "INTEGER", true, 0,
            null, 1))
        _columnsAiMessagePagination.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER",
            true, 0, null, 1))
        val _foreignKeysAiMessagePagination: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAiMessagePagination: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAiMessagePagination: TableInfo = TableInfo("ai_message_pagination",
            _columnsAiMessagePagination, _foreignKeysAiMessagePagination,
            _indicesAiMessagePagination)
        val _existingAiMessagePagination: TableInfo = read(connection, "ai_message_pagination")
        if (!_infoAiMessagePagination.equals(_existingAiMessagePagination)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |ai_message_pagination(com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessagePagination).
              | Expected:
              |""".trimMargin() + _infoAiMessagePagination + """
              |
              | Found:
              |""".trimMargin() + _existingAiMessagePagination)
        }
        // Three required columns and two optional ones. chatId and messageId carry the false
        // not-null flag.
        val _columnsCachedAiImageData: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedAiImageData.put("imageUuid", TableInfo.Column("imageUuid", "TEXT", true, 1,
            null, 1))
        _columnsCachedAiImageData.put("imageData", TableInfo.Column("imageData", "BLOB", true, 0,
            null, 1))
        _columnsCachedAiImageData.put("cacheTimestamp", TableInfo.Column("cacheTimestamp", "INTEGER",
            true, 0, null, 1))
        _columnsCachedAiImageData.put("chatId", TableInfo.Column("chatId", "INTEGER", false, 0, null,
            1))
        _columnsCachedAiImageData.put("messageId", TableInfo.Column("messageId", "INTEGER", false, 0,
            null, 1))
        val _foreignKeysCachedAiImageData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedAiImageData: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedAiImageData: TableInfo = TableInfo("cached_ai_image_data",
            _columnsCachedAiImageData, _foreignKeysCachedAiImageData, _indicesCachedAiImageData)
        val _existingCachedAiImageData: TableInfo = read(connection, "cached_ai_image_data")
        if (!_infoCachedAiImageData.equals(_existingCachedAiImageData)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |cached_ai_image_data(com.ixnebex.huozhongvpn.Database.Cache.CachedAIImageData).
              | Expected:
              |""".trimMargin() + _infoCachedAiImageData + """
              |
              | Found:
              |""".trimMargin() + _existingCachedAiImageData)
        }
        // The failure message names CachedChatPanelMessage as the entity for cached_chat_messages.
        // The table name and the entity name do not follow the same pattern, so a search by either
        // one finds only one of them.
        val _columnsCachedChatMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedChatMessages.put("ticketMessageId", TableInfo.Column("ticketMessageId",
            "INTEGER", true, 1, null, 1))
        _columnsCachedChatMessages.put("ticketId", TableInfo.Column("ticketId", "INTEGER", true, 0,
            null, 1))
        _columnsCachedChatMessages.put("senderType", TableInfo.Column("senderType", "TEXT", true, 0,
            null, 1))
        _columnsCachedChatMessages.put("senderId", TableInfo.Column("senderId", "TEXT", true, 0, null,
            1))
        _columnsCachedChatMessages.put("senderUsername", TableInfo.Column("senderUsername", "TEXT",
            true, 0, null, 1))
        _columnsCachedChatMessages.put("messageText", TableInfo.Column("messageText", "TEXT", true,
            0, null, 1))
        _columnsCachedChatMessages.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, 1))
        _columnsCachedChatMessages.put("userReaction", TableInfo.Column("userReaction", "TEXT", true,
            0, null, 1))
        _columnsCachedChatMessages.put("isFunctionCalled", TableInfo.Column("isFunctionCalled",
            "INTEGER", true, 0, null, 1))
        _columnsCachedChatMessages.put("functionStatus", TableInfo.Column("functionStatus", "TEXT",
            true, 0, null, 1))
        _columnsCachedChatMessages.put("images", TableInfo.Column("images", "TEXT", true, 0, null, 1))
        _columnsCachedChatMessages.put("cacheTimestamp", TableInfo.Column("cacheTimestamp",
            "INTEGER", true, 0, null, 1))
        val _foreignKeysCachedChatMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedChatMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedChatMessages: TableInfo = TableInfo("cached_chat_messages",
            _columnsCachedChatMessages, _foreignKeysCachedChatMessages,
            _indicesCachedChatMessages)
        val _existingCachedChatMessages: TableInfo = read(connection, "cached_chat_messages")
        if (!_infoCachedChatMessages.equals(_existingCachedChatMessages)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |cached_chat_messages(com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessage).
              | Expected:
              |""".trimMargin() + _infoCachedChatMessages + """
              |
              | Found:
              |""".trimMargin() + _existingCachedChatMessages)
        }
        // ticketId is the key, and nextCursor is again the only nullable column, as in the other
        // cursor-based pagination tables.
        val _columnsChatMessagePagination: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatMessagePagination.put("ticketId", TableInfo.Column("ticketId", "INTEGER", true, 1,
            null, 1))
        _columnsChatMessagePagination.put("nextCursor", TableInfo.Column("nextCursor", "TEXT", false,
            0, null, 1))
        _columnsChatMessagePagination.put("hasMore", TableInfo.Column("hasMore", "INTEGER", true, 0,
            null, 1))
        _columnsChatMessagePagination.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER",
            true, 0, null, 1))
        val _foreignKeysChatMessagePagination: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatMessagePagination: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatMessagePagination: TableInfo = TableInfo("chat_message_pagination",
            _columnsChatMessagePagination, _foreignKeysChatMessagePagination,
            _indicesChatMessagePagination)
        val _existingChatMessagePagination: TableInfo = read(connection, "chat_message_pagination")
        if (!_infoChatMessagePagination.equals(_existingChatMessagePagination)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |chat_message_pagination(com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessagePagination).
              | Expected:
              |""".trimMargin() + _infoChatMessagePagination + """
              |
              | Found:
              |""".trimMargin() + _existingChatMessagePagination)
        }
        // Chat-panel image map: imageUuid is the key, imageData and cacheTimestamp are required,
        // and ticketId and messageId are optional.
        val _columnsCachedChatPanelImageData: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedChatPanelImageData.put("imageUuid", TableInfo.Column("imageUuid", "TEXT", true,
            1, null, 1))
        _columnsCachedChatPanelImageData.put("imageData", TableInfo.Column("imageData", "BLOB", true,
            0, null, 1))
        _columnsCachedChatPanelImageData.put("cacheTimestamp", TableInfo.Column("cacheTimestamp",
            "INTEGER", true, 0, null, 1))
        _columnsCachedChatPanelImageData.put("ticketId", TableInfo.Column("ticketId", "INTEGER",
            false, 0, null, 1))
        _columnsCachedChatPanelImageData.put("messageId", TableInfo.Column("messageId", "INTEGER",
            false, 0, null, 1))
        val _foreignKeysCachedChatPanelImageData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedChatPanelImageData: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedChatPanelImageData: TableInfo = TableInfo("cached_chat_panel_image_data",
            _columnsCachedChatPanelImageData, _foreignKeysCachedChatPanelImageData,
            _indicesCachedChatPanelImageData)
        // The long table name pushes the read call onto two lines; the behaviour is the same as
        // the other reads.
        val _existingCachedChatPanelImageData: TableInfo = read(connection,
            "cached_chat_panel_image_data")
        if (!_infoCachedChatPanelImageData.equals(_existingCachedChatPanelImageData)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |cached_chat_panel_image_data(com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageData).
              | Expected:
              |""".trimMargin() + _infoCachedChatPanelImageData + """
              |
              | Found:
              |""".trimMargin() + _existingCachedChatPanelImageData)
        }
        // Four required columns with ticketId as the key. The overlap with cached_ticket_list is
        // in content only; validation checks each table on its own.
        val _columnsCachedTicketInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedTicketInfo.put("ticketId", TableInfo.Column("ticketId", "INTEGER", true, 1,
            null, 1))
        _columnsCachedTicketInfo.put("ticketTitle", TableInfo.Column("ticketTitle", "TEXT", true, 0,
            null, 1))
        _columnsCachedTicketInfo.put("replyStatus", TableInfo.Column("replyStatus", "TEXT", true, 0,
            null, 1))
        _columnsCachedTicketInfo.put("cacheTimestamp", TableInfo.Column("cacheTimestamp", "INTEGER",
            true, 0, null, 1))
        val _foreignKeysCachedTicketInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedTicketInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedTicketInfo: TableInfo = TableInfo("cached_ticket_info",
            _columnsCachedTicketInfo, _foreignKeysCachedTicketInfo, _indicesCachedTicketInfo)
        val _existingCachedTicketInfo: TableInfo = read(connection, "cached_ticket_info")
        if (!_infoCachedTicketInfo.equals(_existingCachedTicketInfo)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |cached_ticket_info(com.ixnebex.huozhongvpn.Database.Cache.CachedTicketInfo).
              | Expected:
              |""".trimMargin() + _infoCachedTicketInfo + """
              |
              | Found:
              |""".trimMargin() + _existingCachedTicketInfo)
        }
        // quickMessageId is a TEXT key, unlike the integer keys of the ticket tables. The two
        // language strings are both required.
        val _columnsCachedQuickMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedQuickMessages.put("quickMessageId", TableInfo.Column("quickMessageId", "TEXT",
            true, 1, null, 1))
        _columnsCachedQuickMessages.put("quickMessageOrder", TableInfo.Column("quickMessageOrder",
            "INTEGER", true, 0, null, 1))
        _columnsCachedQuickMessages.put("chineseMessage", TableInfo.Column("chineseMessage", "TEXT",
            true, 0, null, 1))
        _columnsCachedQuickMessages.put("englishMessage", TableInfo.Column("englishMessage", "TEXT",
            true, 0, null, 1))
        _columnsCachedQuickMessages.put("cacheTimestamp", TableInfo.Column("cacheTimestamp",
            "INTEGER", true, 0, null, 1))
        val _foreignKeysCachedQuickMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedQuickMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedQuickMessages: TableInfo = TableInfo("cached_quick_messages",
            _columnsCachedQuickMessages, _foreignKeysCachedQuickMessages,
            _indicesCachedQuickMessages)
        val _existingCachedQuickMessages: TableInfo = read(connection, "cached_quick_messages")
        if (!_infoCachedQuickMessages.equals(_existingCachedQuickMessages)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |cached_quick_messages(com.ixnebex.huozhongvpn.Database.Cache.CachedQuickMessage).
              | Expected:
              |""".trimMargin() + _infoCachedQuickMessages + """
              |
              | Found:
              |""".trimMargin() + _existingCachedQuickMessages)
        }
        // Eighteen columns. This is the AI chat device and account set, with createdBy added and
        // ticketTitle and replyStatus in place of chatTitle and isDeleted.
        val _columnsCachedTicketList: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedTicketList.put("ticketId", TableInfo.Column("ticketId", "INTEGER", true, 1,
            null, 1))
        _columnsCachedTicketList.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null, 1))
        _columnsCachedTicketList.put("ticketTitle", TableInfo.Column("ticketTitle", "TEXT", true, 0,
            null, 1))
        _columnsCachedTicketList.put("replyStatus", TableInfo.Column("replyStatus", "TEXT", true, 0,
            null, 1))
        _columnsCachedTicketList.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, 1))
        _columnsCachedTicketList.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, 1))
        _columnsCachedTicketList.put("jsonVersion", TableInfo.Column("jsonVersion", "TEXT", true, 0,
            null, 1))
        _columnsCachedTicketList.put("membershipLevel", TableInfo.Column("membershipLevel", "TEXT",
            true, 0, null, 1))
        _columnsCachedTicketList.put("deviceIp", TableInfo.Column("deviceIp", "TEXT", true, 0, null,
            1))
        _columnsCachedTicketList.put("deviceModel", TableInfo.Column("deviceModel", "TEXT", true, 0,
            null, 1))
        _columnsCachedTicketList.put("deviceType", TableInfo.Column("deviceType", "TEXT", true, 0,
            null, 1))
        _columnsCachedTicketList.put("appVersion", TableInfo.Column("appVersion", "TEXT", true, 0,
            null, 1))
        _columnsCachedTicketList.put("osVersion", TableInfo.Column("osVersion", "TEXT", true, 0, null,
            1))
        _columnsCachedTicketList.put("deviceOS", TableInfo.Column("deviceOS", "TEXT", true, 0, null,
            1))
        _columnsCachedTicketList.put("username", TableInfo.Column("username", "TEXT", true, 0, null,
            1))
        _columnsCachedTicketList.put("email", TableInfo.Column("email", "TEXT", true, 0, null, 1))
        _columnsCachedTicketList.put("createdBy", TableInfo.Column("createdBy", "TEXT", true, 0, null,
            1))
        _columnsCachedTicketList.put("cacheTimestamp", TableInfo.Column("cacheTimestamp", "INTEGER",
            true, 0, null, 1))
        val _foreignKeysCachedTicketList: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedTicketList: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedTicketList: TableInfo = TableInfo("cached_ticket_list",
            _columnsCachedTicketList, _foreignKeysCachedTicketList, _indicesCachedTicketList)
        val _existingCachedTicketList: TableInfo = read(connection, "cached_ticket_list")
        if (!_infoCachedTicketList.equals(_existingCachedTicketList)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |cached_ticket_list(com.ixnebex.huozhongvpn.Database.Cache.CachedTicketListItem).
              | Expected:
              |""".trimMargin() + _infoCachedTicketList + """
              |
              | Found:
              |""".trimMargin() + _existingCachedTicketList)
        }
        // The first nine nullable flags match the optional text and category columns. The Column
        // call wraps for the longer names, but each entry still carries the same five values.
        val _columnsCachedAnnouncements: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedAnnouncements.put("announcementId", TableInfo.Column("announcementId", "TEXT",
            true, 1, null, 1))
        _columnsCachedAnnouncements.put("announcementTitle", TableInfo.Column("announcementTitle",
            "TEXT", false, 0, null, 1))
        _columnsCachedAnnouncements.put("announcementContent", TableInfo.Column("announcementContent",
            "TEXT", false, 0, null, 1))
        _columnsCachedAnnouncements.put("announcementTitleZh", TableInfo.Column("announcementTitleZh",
            "TEXT", false, 0, null, 1))
        _columnsCachedAnnouncements.put("announcementContentZh",
            TableInfo.Column("announcementContentZh", "TEXT", false, 0, null, 1))
        _columnsCachedAnnouncements.put("modifiedTime", TableInfo.Column("modifiedTime", "INTEGER",
            true, 0, null, 1))
        _columnsCachedAnnouncements.put("createdTime", TableInfo.Column("createdTime", "INTEGER",
            true, 0, null, 1))
        _columnsCachedAnnouncements.put("announcementStatus", TableInfo.Column("announcementStatus",
            "INTEGER", true, 0, null, 1))
        _columnsCachedAnnouncements.put("announcementOrder", TableInfo.Column("announcementOrder",
            "INTEGER", true, 0, null, 1))
        _columnsCachedAnnouncements.put("categoryId", TableInfo.Column("categoryId", "TEXT", false, 0,
            null, 1))
        _columnsCachedAnnouncements.put("categoryName", TableInfo.Column("categoryName", "TEXT",
            false, 0, null, 1))
        _columnsCachedAnnouncements.put("categoryChineseName",
            TableInfo.Column("categoryChineseName", "TEXT", false, 0, null, 1))
        _columnsCachedAnnouncements.put("cacheTimestamp", TableInfo.Column("cacheTimestamp",
            "INTEGER", true, 0, null, 1))
        val _foreignKeysCachedAnnouncements: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedAnnouncements: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedAnnouncements: TableInfo = TableInfo("cached_announcements",
            _columnsCachedAnnouncements, _foreignKeysCachedAnnouncements,
            _indicesCachedAnnouncements)
        val _existingCachedAnnouncements: TableInfo = read(connection, "cached_announcements")
        if (!_infoCachedAnnouncements.equals(_existingCachedAnnouncements)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |cached_announcements(com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncement).
              | Expected:
              |""".trimMargin() + _infoCachedAnnouncements + """
              |
              | Found:
              |""".trimMargin() + _existingCachedAnnouncements)
        }
        // Ten columns. Any category column added to cached_announcements does not apply here; this
        // map and its CREATE statement stand on their own.
        val _columnsCachedActiveAnnouncements: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedActiveAnnouncements.put("announcementId",
            TableInfo.Column("announcementId", "TEXT", true, 1, null, 1))
        _columnsCachedActiveAnnouncements.put("announcementTitle",
            TableInfo.Column("announcementTitle", "TEXT", false, 0, null, 1))
        _columnsCachedActiveAnnouncements.put("announcementContent",
            TableInfo.Column("announcementContent", "TEXT", false, 0, null, 1))
        _columnsCachedActiveAnnouncements.put("announcementTitleZh",
            TableInfo.Column("announcementTitleZh", "TEXT", false, 0, null, 1))
        _columnsCachedActiveAnnouncements.put("announcementContentZh",
            TableInfo.Column("announcementContentZh", "TEXT", false, 0, null, 1))
        _columnsCachedActiveAnnouncements.put("modifiedTime", TableInfo.Column("modifiedTime",
            "INTEGER", true, 0, null, 1))
        _columnsCachedActiveAnnouncements.put("createdTime", TableInfo.Column("createdTime", "INTEGER",
            true, 0, null, 1))
        _columnsCachedActiveAnnouncements.put("announcementStatus",
            TableInfo.Column("announcementStatus", "INTEGER", true, 0, null, 1))
        _columnsCachedActiveAnnouncements.put("announcementOrder",
            TableInfo.Column("announcementOrder", "INTEGER", true, 0, null, 1))
        _columnsCachedActiveAnnouncements.put("cacheTimestamp", TableInfo.Column("cacheTimestamp",
            "INTEGER", true, 0, null, 1))
        val _foreignKeysCachedActiveAnnouncements: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedActiveAnnouncements: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedActiveAnnouncements: TableInfo = TableInfo("cached_active_announcements",
            _columnsCachedActiveAnnouncements, _foreignKeysCachedActiveAnnouncements,
            _indicesCachedActiveAnnouncements)
        val _existingCachedActiveAnnouncements: TableInfo = read(connection,
            "cached_active_announcements")
        if (!_infoCachedActiveAnnouncements.equals(_existingCachedActiveAnnouncements)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |cached_active_announcements(com.ixnebex.huozhongvpn.Database.Cache.CachedActiveAnnouncement).
              | Expected:
              |""".trimMargin() + _infoCachedActiveAnnouncements + """
              |
              | Found:
              |""".trimMargin() + _existingCachedActiveAnnouncements)
        }
        // The integer id is the key, and currentPage, totalPages and isLastPage are all required
        // INTEGER columns.
        val _columnsAnnouncementPagination: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAnnouncementPagination.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsAnnouncementPagination.put("currentPage", TableInfo.Column("currentPage", "INTEGER",
            true, 0, null, 1))
        _columnsAnnouncementPagination.put("totalPages", TableInfo.Column("totalPages", "INTEGER",
            true, 0, null, 1))
        _columnsAnnouncementPagination.put("isLastPage", TableInfo.Column("isLastPage", "INTEGER",
            true, 0, null, 1))
        _columnsAnnouncementPagination.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER",
            true, 0, null, 1))
        val _foreignKeysAnnouncementPagination: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAnnouncementPagination: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAnnouncementPagination: TableInfo = TableInfo("announcement_pagination",
            _columnsAnnouncementPagination, _foreignKeysAnnouncementPagination,
            _indicesAnnouncementPagination)
        val _existingAnnouncementPagination: TableInfo = read(connection, "announcement_pagination")
        if (!_infoAnnouncementPagination.equals(_existingAnnouncementPagination)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |announcement_pagination(com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementPagination).
              | Expected:
              |""".trimMargin() + _infoAnnouncementPagination + """
              |
              | Found:
              |""".trimMargin() + _existingAnnouncementPagination)
        }
        // imageUrl is the key. The camelCase name here must match the CREATE statement, not the
        // image_url spelling used by cached_faq_images.
        val _columnsCachedAnnouncementImages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedAnnouncementImages.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 1,
            null, 1))
        _columnsCachedAnnouncementImages.put("imageData", TableInfo.Column("imageData", "BLOB", true,
            0, null, 1))
        _columnsCachedAnnouncementImages.put("cacheTimestamp", TableInfo.Column("cacheTimestamp",
            "INTEGER", true, 0, null, 1))
        val _foreignKeysCachedAnnouncementImages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedAnnouncementImages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedAnnouncementImages: TableInfo = TableInfo("cached_announcement_images",
            _columnsCachedAnnouncementImages, _foreignKeysCachedAnnouncementImages,
            _indicesCachedAnnouncementImages)
        val _existingCachedAnnouncementImages: TableInfo = read(connection,
            "cached_announcement_images")
        if (!_infoCachedAnnouncementImages.equals(_existingCachedAnnouncementImages)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |cached_announcement_images(com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementImage).
              | Expected:
              |""".trimMargin() + _infoCachedAnnouncementImages + """
              |
              | Found:
              |""".trimMargin() + _existingCachedAnnouncementImages)
        }
        // The only table whose key spans two columns. userId is at position 1 and posterId at
        // position 2, matching the order in PRIMARY KEY(userId, posterId).
        val _columnsRenderedPosterImages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRenderedPosterImages.put("userId", TableInfo.Column("userId", "TEXT", true, 1, null,
            1))
        // The position value 2 places posterId second in the composite key. Swapping the positions
        // would describe a key ordered (posterId, userId) and would no longer match the table.
        _columnsRenderedPosterImages.put("posterId", TableInfo.Column("posterId", "TEXT", true, 2,
            null, 1))
        _columnsRenderedPosterImages.put("imageData", TableInfo.Column("imageData", "BLOB", true, 0,
            null, 1))
        _columnsRenderedPosterImages.put("referralCode", TableInfo.Column("referralCode", "TEXT",
            true, 0, null, 1))
        _columnsRenderedPosterImages.put("referralUrl", TableInfo.Column("referralUrl", "TEXT", true,
            0, null, 1))
        _columnsRenderedPosterImages.put("cachedAt", TableInfo.Column("cachedAt", "INTEGER", true, 0,
            null, 1))
        _columnsRenderedPosterImages.put("posterType", TableInfo.Column("posterType", "TEXT", true, 0,
            null, 1))
        val _foreignKeysRenderedPosterImages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRenderedPosterImages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRenderedPosterImages: TableInfo = TableInfo("rendered_poster_images",
            _columnsRenderedPosterImages, _foreignKeysRenderedPosterImages,
            _indicesRenderedPosterImages)
        val _existingRenderedPosterImages: TableInfo = read(connection, "rendered_poster_images")
        if (!_infoRenderedPosterImages.equals(_existingRenderedPosterImages)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |rendered_poster_images(com.ixnebex.huozhongvpn.Database.RenderedPoster.RenderedPosterImage).
              | Expected:
              |""".trimMargin() + _infoRenderedPosterImages + """
              |
              | Found:
              |""".trimMargin() + _existingRenderedPosterImages)
        }
        // Reached only after all 25 comparisons have matched. A null message with true signals
        // that the schema is accepted.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Tells Room which tables to watch for writes so that observers can be notified. The list has to
   * match the tables created above, or changes to a missing table would go unnoticed.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty because no table here has FTS shadow tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Empty because the schema defines no views. No view depends on these tables.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Passes this database and all 25 table names. Observers can only register for tables named in
    // this list.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Domain", "AppInfo",
        "DataUsage", "UserConnectionHistory", "cache_metadata", "cached_faq", "cached_faq_images",
        "image_cache_timestamps", "cache_timestamps", "cached_ai_chats", "ai_chat_pagination",
        "cached_ai_messages", "ai_message_pagination", "cached_ai_image_data", "cached_chat_messages",
        "chat_message_pagination", "cached_chat_panel_image_data", "cached_ticket_info",
        "cached_quick_messages", "cached_ticket_list", "cached_announcements",
        "cached_active_announcements", "announcement_pagination", "cached_announcement_images",
        "rendered_poster_images")
  }

  /**
   * Deletes the rows of every listed table while keeping the tables themselves and
   * room_master_table. The false argument says there are no foreign keys to honour, which matches
   * the empty foreign-key sets in onValidateSchema. Adding a foreign key later would call for
   * changing this flag.
   */
  public override fun clearAllTables() {
    super.performClear(false, "Domain", "AppInfo", "DataUsage", "UserConnectionHistory",
        "cache_metadata", "cached_faq", "cached_faq_images", "image_cache_timestamps",
        "cache_timestamps", "cached_ai_chats", "ai_chat_pagination", "cached_ai_messages",
        "ai_message_pagination", "cached_ai_image_data", "cached_chat_messages",
        "chat_message_pagination", "cached_chat_panel_image_data", "cached_ticket_info",
        "cached_quick_messages", "cached_ticket_list", "cached_announcements",
        "cached_active_announcements", "announcement_pagination", "cached_announcement_images",
        "rendered_poster_images")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing. Room can
   * then check that the required converters are available. All 22 DAOs with accessors below are
   * listed, and only those DAOs are.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(FilteredDomainDao::class, FilteredDomainDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FilteredAppDao::class, FilteredAppDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DataUsageDao::class, DataUsageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ConnectionHistoryDao::class, ConnectionHistoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CacheMetadataDao::class, CacheMetadataDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FAQDao::class, FAQDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedAIChatDao::class, CachedAIChatDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedAIChatPaginationDao::class,
        CachedAIChatPaginationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedAIMessageDao::class,
        CachedAIMessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedAIMessagePaginationDao::class,
        CachedAIMessagePaginationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedAIImageDataDao::class,
        CachedAIImageDataDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedChatPanelMessageDao::class,
        CachedChatPanelMessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedChatPanelMessagePaginationDao::class,
        CachedChatPanelMessagePaginationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedChatPanelImageDataDao::class,
        CachedChatPanelImageDataDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedTicketInfoDao::class,
        CachedTicketInfoDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedQuickMessageDao::class,
        CachedQuickMessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedTicketListDao::class,
        CachedTicketListDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedAnnouncementDao::class,
        CachedAnnouncementDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedActiveAnnouncementDao::class,
        CachedActiveAnnouncementDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedAnnouncementPaginationDao::class,
        CachedAnnouncementPaginationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedAnnouncementImageDao::class,
        CachedAnnouncementImageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CachedPosterImageDao::class,
        CachedPosterImageDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set because no auto-migration specs are declared for this database.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so Room performs no schema change between versions automatically.
   * Moving from an older version to 19 needs migrations supplied when the database is built.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor reads the lazy field's value. The first call constructs the DAO, and every later
   * call returns the same instance.
   */
  public override fun domainDao(): FilteredDomainDao = _filteredDomainDao.value

  public override fun appDao(): FilteredAppDao = _filteredAppDao.value

  public override fun dataUsageDao(): DataUsageDao = _dataUsageDao.value

  public override fun connectionHistoryDao(): ConnectionHistoryDao = _connectionHistoryDao.value

  public override fun cacheMetadataDao(): CacheMetadataDao = _cacheMetadataDao.value

  public override fun faqDao(): FAQDao = _faqDao.value

  public override fun cachedAIChatDao(): CachedAIChatDao = _cachedAIChatDao.value

  public override fun cachedAIChatPaginationDao(): CachedAIChatPaginationDao =
      _cachedAIChatPaginationDao.value

  public override fun cachedAIMessageDao(): CachedAIMessageDao = _cachedAIMessageDao.value

  public override fun cachedAIMessagePaginationDao(): CachedAIMessagePaginationDao =
      _cachedAIMessagePaginationDao.value

  public override fun cachedAIImageDataDao(): CachedAIImageDataDao = _cachedAIImageDataDao.value

  public override fun cachedChatPanelMessageDao(): CachedChatPanelMessageDao =
      _cachedChatPanelMessageDao.value

  public override fun cachedChatPanelMessagePaginationDao(): CachedChatPanelMessagePaginationDao =
      _cachedChatPanelMessagePaginationDao.value

  public override fun cachedChatPanelImageDataDao(): CachedChatPanelImageDataDao =
      _cachedChatPanelImageDataDao.value

  public override fun cachedTicketInfoDao(): CachedTicketInfoDao = _cachedTicketInfoDao.value

  public override fun cachedQuickMessageDao(): CachedQuickMessageDao = _cachedQuickMessageDao.value

  public override fun cachedTicketListDao(): CachedTicketListDao = _cachedTicketListDao.value

  public override fun cachedAnnouncementDao(): CachedAnnouncementDao = _cachedAnnouncementDao.value

  public override fun cachedActiveAnnouncementDao(): CachedActiveAnnouncementDao =
      _cachedActiveAnnouncementDao.value

  public override fun cachedAnnouncementPaginationDao(): CachedAnnouncementPaginationDao =
      _cachedAnnouncementPaginationDao.value

  public override fun cachedAnnouncementImageDao(): CachedAnnouncementImageDao =
      _cachedAnnouncementImageDao.value

  /**
   * Returns the poster DAO from the RenderedPoster subpackage through the _cachedPosterImageDao
   * field, even though the accessor name does not match the type name.
   */
  public override fun renderedPosterDao(): CachedPosterImageDao = _cachedPosterImageDao.value
}
