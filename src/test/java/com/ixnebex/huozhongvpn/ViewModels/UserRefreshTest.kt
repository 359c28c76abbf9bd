/*
 * Refreshes the signed-in user's data through UserViewModel and checks one thing:
 * isLoadingViewModel turns false only once credit has a value.
 */
package com.ixnebex.huozhongvpn.ViewModels

import android.provider.Settings
import com.ixnebex.huozhongvpn.AndroidPreferencesStorage
import com.ixnebex.huozhongvpn.AppContextHolder
import com.ixnebex.huozhongvpn.ImmediateTerminateVPNChannel
import com.ixnebex.huozhongvpn.ViewModels.StandInSession.Companion.awaitMain
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// UserViewModel's refresh of the signed-in user's data against the backend stand-in
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserRefreshTest {
    private val context = RuntimeEnvironment.getApplication()
    private val session = StandInSession()

    @After fun tearDown() = session.close()

    @Test
    fun theLoadingFlagClearsOnlyOnceTheCreditIsLoaded() {
        // The app context and a device id are set before any request is built.
        AppContextHolder.init(context)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        session.register("fay")
        session.signIn("fay")
        // The view model gets a channel of its own and preferences over the app context.
        val user = UserViewModel(session.api, AndroidPreferencesStorage(context), ImmediateTerminateVPNChannel())

        user.refreshFunctions()
        awaitMain { !user.isLoadingViewModel.value }
        // Checked right after the loading flag turns off. If the flag were cleared before the
        // credit arrived, this would fail.
        assertNotNull(user.credit.value)
    }
}
