package com.ixnebex.huozhongvpn.ui

import android.content.Context
import android.provider.Settings
import androidx.room.Room
import com.ixnebex.huozhongvpn.AndroidPreferencesStorage
import com.ixnebex.huozhongvpn.AppContextHolder
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.AppStateManager
import com.ixnebex.huozhongvpn.Core.DnsResolverService
import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.Database.VPNDatabase
import com.ixnebex.huozhongvpn.ImmediateTerminateVPNChannel
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.HttpClientFactory
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.Repository.AppUpdateRepository
import com.ixnebex.huozhongvpn.Repository.DeviceRepository
import com.ixnebex.huozhongvpn.Repository.FeedbackRepository
import com.ixnebex.huozhongvpn.Steganography.SteganographyExtractor
import com.ixnebex.huozhongvpn.Steganography.SteganographyImageClient
import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel
import com.ixnebex.huozhongvpn.ViewModels.AccountSettingsViewModel
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel
import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordRequestViewModel
import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordViewModel
import com.ixnebex.huozhongvpn.ViewModels.StandInSession
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.di.databaseDaosModule
import com.ixnebex.huozhongvpn.getRoomDatabase
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/**
 * The app's classes for the screens of this part, wired as di/AppModule wires them, over the
 * backend stand-in, with the server URLs marked ready as the start-up discovery would.
 */
class ScreenSession {
    val stand = StandInSession()
    private val context: Context = RuntimeEnvironment.getApplication()

    init {
        AppContextHolder.init(context)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-under-test")
        AppInitializationState.markUrlsReady()
        val path = context.getDatabasePath("vpn.db").absolutePath
        startKoin {
            modules(
                module { single { getRoomDatabase(Room.databaseBuilder<VPNDatabase>(context, path)) } },
                databaseDaosModule,
                module {
                    single<PreferencesStorage> { AndroidPreferencesStorage(context) }
                    single { LocaleManager(get(), CoroutineScope(Dispatchers.Unconfined)) }
                    single<AuthenticationService> { stand.auth }
                    factory<APIService> { stand.api }
                    single { HttpClientFactory.create() }
                    single { AppInitializer(null, DnsResolverService(get()), SteganographyExtractor(SteganographyImageClient(get()))) }
                    single { ImmediateTerminateVPNChannel() }
                    single { DatabaseRepository(get(), get(), get(), get(), get()) }
                    single { FeedbackRepository(get(), get()) }
                    single { DeviceRepository(get(), get()) }
                    single { AppUpdateRepository(get(), get(), get()) }
                    single { GlobalDialogViewModel() }
                    single { AppStateManager(get(), get(), get(), get(), get(), get(), get(), get()) }
                    single { UserViewModel(get(), get(), get()) }
                    single { CreditViewModel(get(), get(), get()) }
                    single { AccountDeregistrationViewModel(get(), get()) }
                    factory { AuthenticationViewModel(get(), get(), get(), get(), get()) }
                    factory { ResetPasswordRequestViewModel(get()) }
                    factory { VerifyOtpViewModel(get()) }
                    factory { ResetPasswordViewModel(get()) }
                    factory { AccountSettingsViewModel(get()) }
                    factory { DeviceViewModel(get(), get()) }
                    factory { AppUpdateViewModel(get(), get(), get(), get()) }
                }
            )
        }
        get<LocaleManager>().setLocale("en")
    }

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    fun close() {
        stopKoin()
        AppInitializationState.reset()
        stand.close()
    }
}
