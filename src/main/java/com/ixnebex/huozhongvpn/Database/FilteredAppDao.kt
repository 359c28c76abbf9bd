/*
 * Declares Room access to AppInfo: an upsert and a delete that each take one entity, plus two
 * whole-table reads, one a Flow and one a single suspend call.
 */
package com.ixnebex.huozhongvpn.Database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import com.ixnebex.huozhongvpn.Network.AppInfo
import kotlinx.coroutines.flow.Flow

@Dao
interface FilteredAppDao {

    @Upsert
    suspend fun upsertApp (appInfo: AppInfo)

    @Delete
    suspend fun deleteApp(appInfo: AppInfo)

    @Query ("SELECT * FROM AppInfo")
    fun getAllApp(): Flow<List<AppInfo>>

    @Query("SELECT * FROM AppInfo")
    suspend fun getAllAppsSync(): List<AppInfo>
}
