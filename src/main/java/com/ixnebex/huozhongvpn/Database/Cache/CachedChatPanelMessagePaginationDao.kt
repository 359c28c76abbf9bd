/*
 * Reads, replaces and deletes the per-ticket pagination rows. Saving a state for a ticketId that
 * already has one replaces the old row, because ticketId is the primary key and the conflict
 * strategy is REPLACE.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CachedChatPanelMessagePaginationDao {
    /**
     * Returns null when no state has been saved for the ticket.
     */
    @Query("SELECT * FROM chat_pagination_states WHERE ticketId = :ticketId")
    suspend fun getPaginationState(ticketId: Int): CachedChatPanelMessagePagination?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun savePaginationState(state: CachedChatPanelMessagePagination)

    @Query("DELETE FROM chat_pagination_states WHERE ticketId = :ticketId")
    suspend fun clearPaginationState(ticketId: Int)

    /**
     * Removes the state of every ticket; cached messages are left untouched.
     */
    @Query("DELETE FROM chat_pagination_states")
    suspend fun clearAllPaginationStates()
}
