/*
 * Collects the logged-out flow and sets it back to false whenever it emits true.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Core.AppInitializationEvents

class UserLoggedOutObserver {
    suspend fun observe() {
        AppInitializationEvents.userLoggedOut.collect { isLoggedOut ->
            if(isLoggedOut){
                AppInitializationEvents.setUserLoggedOut(false)
            }
        }
    }
}
