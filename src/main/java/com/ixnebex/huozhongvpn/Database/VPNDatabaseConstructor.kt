/*
 * Gives Room the factory that builds the concrete VPNDatabase instance.
 */
package com.ixnebex.huozhongvpn.Database

import androidx.room.RoomDatabaseConstructor

object VPNDatabaseConstructor : RoomDatabaseConstructor<VPNDatabase> {
    override fun initialize(): VPNDatabase = VPNDatabase_Impl()
}
