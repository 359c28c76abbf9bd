/*
 * Declares Room access to Domain: an upsert and a delete that each take one entity, plus two
 * whole-table reads, one a Flow and one a single suspend call.
 */
package com.ixnebex.huozhongvpn.Database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import com.ixnebex.huozhongvpn.Network.Domain
import kotlinx.coroutines.flow.Flow

@Dao
interface FilteredDomainDao {
    @Upsert
    suspend fun upsertDomain(domain: Domain)

    @Delete
    suspend fun deleteDomain(domain: Domain)

    @Query("SELECT * FROM Domain")
    fun getAllDomain(): Flow<List<Domain>>

    @Query("SELECT * FROM Domain")
    suspend fun getAllDomainsSync(): List<Domain>
}
