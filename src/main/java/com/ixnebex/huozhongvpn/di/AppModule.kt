/*
 * Registers the app's Koin dependency graph, setting how each core service, network component,
 * repository, cache and ViewModel is built and whether it is shared or rebuilt. Definitions
 * declared with single build one instance on first resolution and give that same instance to every
 * later request in the container. Factory definitions run their lambda on every request. Because
 * createdAtStart is false, no single is built when the module loads, so creation order follows the
 * order in which callers first resolve types, not the order written here. Each bare get() resolves
 * by the parameter type of the constructor it feeds, so constructor signatures and registered
 * types must stay in step.
 */
package com.ixnebex.huozhongvpn.di

import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.AppStateManager
import com.ixnebex.huozhongvpn.Core.DnsResolverService
import com.ixnebex.huozhongvpn.Database.Cache.FAQCacheManager
import com.ixnebex.huozhongvpn.Database.DatabaseRepository
import com.ixnebex.huozhongvpn.Database.RenderedPoster.RenderedPosterCacheManager
import com.ixnebex.huozhongvpn.Database.Repository.AnnouncementRepository
import com.ixnebex.huozhongvpn.FilterStateManager
import com.ixnebex.huozhongvpn.ImmediateTerminateVPNChannel
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.BackendConnectivityMonitor
import com.ixnebex.huozhongvpn.Network.LocalizationManager
import com.ixnebex.huozhongvpn.Network.NetworkMonitor
import com.ixnebex.huozhongvpn.Network.NetworkStateCoordinator
import com.ixnebex.huozhongvpn.Network.NetworkTimeoutNotifier
import com.ixnebex.huozhongvpn.Repository.AppUpdateRepository
import com.ixnebex.huozhongvpn.Repository.DeviceRepository
import com.ixnebex.huozhongvpn.Repository.FeedbackRepository
import com.ixnebex.huozhongvpn.Steganography.SteganographyExtractor
import com.ixnebex.huozhongvpn.Steganography.SteganographyImageClient
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.VPN.provideVPNManager
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel
import com.ixnebex.huozhongvpn.ViewModels.AccountDeregistrationViewModel
import com.ixnebex.huozhongvpn.ViewModels.AccountSettingsViewModel
import com.ixnebex.huozhongvpn.ViewModels.AlertSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.AnnouncementListViewModel
import com.ixnebex.huozhongvpn.ViewModels.AppUpdateViewModel
import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.DeviceBlockingViewModel
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel
import com.ixnebex.huozhongvpn.ViewModels.ExpiredRoleAlertViewModel
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.ViewModels.FanClubViewModel
import com.ixnebex.huozhongvpn.ViewModels.FeedbackViewModel
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel
import com.ixnebex.huozhongvpn.ViewModels.HistoryViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.ISPViewModel
import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import com.ixnebex.huozhongvpn.ViewModels.PaymentHistoryViewModel
import com.ixnebex.huozhongvpn.ViewModels.PosterSystemViewModel
import com.ixnebex.huozhongvpn.ViewModels.PrivacyPolicyViewModel
import com.ixnebex.huozhongvpn.ViewModels.ReferralViewModel
import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordRequestViewModel
import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordViewModel
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel
import com.ixnebex.huozhongvpn.ViewModels.TermsOfServiceViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel
import com.ixnebex.huozhongvpn.ViewModels.TierViewModel
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.AI.AISessionManager
import com.ixnebex.huozhongvpn.ui.theme.LocaleManager

import org.koin.dsl.module

/**
 * App dependency injection module
 *
 * Registers core components, repositories, caches and ViewModels.
 */
val appModule = module(createdAtStart = false) {

    // ========== Core App Components ==========

    /**
     * AuthenticationService - Singleton
     * APIService is resolved lazily on first use
     */
    single {
        // The second argument is a Kotlin Lazy, so APIService and its own dependencies are
        // resolved only when its value is first read, not when AuthenticationService is built.
        // Since APIService is a factory, that first read builds one instance, and the Lazy then
        // keeps it for the life of this singleton.
        AuthenticationService(
            get(),
            lazy { get<APIService>() }
        )
    }

    /**
     * AppInitializer - Singleton
     */
    single { AppInitializer(get(), get(), get()) }

    /**
     * AISessionManager - Singleton
     */
    single { AISessionManager() }

    /**
     * FilterStateManager - Singleton
     */
    single { FilterStateManager(get()) }

    /**
     * LocaleManager - Singleton
     */
    single { LocaleManager(get()) }

    /**
     * ImmediateTerminateVPNChannel - Singleton
     */
    single { ImmediateTerminateVPNChannel() }

    // ========== Network Layer ==========

    /**
     * APIService - Factory
     */
    factory {
        // Factory scope means every resolution calls APIService.create again and returns a
        // distinct instance. A singleton that takes APIService in its constructor keeps the one
        // built for it, so two singletons never share an APIService through this definition.
        APIService.create(
            get(),
            get(),
            get()
        )
    }

    /**
     * VPNManager - Singleton
     */
    single<VPNManager> { provideVPNManager() }

    /**
     * NetworkMonitor - Singleton
     * Backed by BackendConnectivityMonitor
     */
    single<NetworkMonitor> { BackendConnectivityMonitor(get(), get()) }

    /**
     * NetworkStateCoordinator - Singleton
     * Also sets itself on NetworkTimeoutNotifier.
     */
    single {
        // The coordinator is built first so that the same instance can be both registered and
        // handed to NetworkTimeoutNotifier.
        val coordinator = NetworkStateCoordinator(get(), get())
        // This call runs only inside the definition, so it happens when NetworkStateCoordinator is
        // first resolved, not when the module loads. With createdAtStart false,
        // NetworkTimeoutNotifier gets no coordinator from this module until something requests
        // NetworkStateCoordinator. Because this is a single, the call runs once per started
        // container.
        NetworkTimeoutNotifier.setCoordinator(coordinator)
        // The lambda's last expression is what Koin registers, so returning anything else here
        // would make that value the singleton instead of the coordinator.
        coordinator
    }

    /**
     * DnsResolverService - Singleton
     */
    single {
        // Its one argument is resolved by type when the resolver is first requested, not when the
        // module loads.
        DnsResolverService(get())
    }

    // ========== Steganography Layer ==========

    /**
     * SteganographyImageClient - Singleton
     */
    single { SteganographyImageClient(get()) }

    /**
     * SteganographyExtractor - Singleton
     */
    single { SteganographyExtractor(get()) }

    // ========== Repository Layer ==========

    /**
     * DatabaseRepository - Singleton
     */
    single {
        // Each of the five arguments is matched to a constructor parameter by type. Adding a
        // parameter whose type no loaded module registers makes this definition fail with a
        // resolution error when the repository is first requested, not at startup.
        DatabaseRepository(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    /**
     * AnnouncementRepository - Singleton
     */
    single {
        // When two parameters share a type, both are resolved from the same definition, so a
        // single-scoped type yields the identical instance twice.
        AnnouncementRepository(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    /**
     * FeedbackRepository - Singleton
     */
    single { FeedbackRepository(get(), get()) }

    /**
     * DeviceRepository - Singleton
     */
    single { DeviceRepository(get(), get()) }

    /**
     * AppUpdateRepository - Singleton
     */
    single { AppUpdateRepository(get(), get(), get()) }

    /**
     * AppStateManager - Singleton
     */
    single {
        // Resolving AppStateManager builds any of its eight dependencies that do not exist yet,
        // and their dependencies in turn. Its first request can therefore be the point where
        // several singletons come into existence at once.
        AppStateManager(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // ========== Cache Layer ==========

    /**
     * FAQCacheManager - Singleton
     */
    single {
        // Held as a single, so every consumer that resolves this cache manager receives the same
        // instance.
        FAQCacheManager(
            get(),
            get()
        )
    }

    /**
     * RenderedPosterCacheManager - Singleton
     */
    single { RenderedPosterCacheManager(get()) }

    // ========== Localization Layer ==========

    /**
     * LocalizationManager - Singleton
     */
    single {
        // The argument "cn" is fixed here, so every consumer shares one LocalizationManager
        // constructed with it, and changing it affects all of them.
        LocalizationManager("cn")
    }

    // ========== Core ViewModels ==========

    /**
     * StableModeViewModel - Singleton
     */
    single {
        // ViewModels registered with single are plain shared objects that outlive any one screen.
        // They keep their state until the container stops, unlike the factory-scoped ViewModels
        // further down.
        StableModeViewModel(
            get()
        )
    }

    /**
     * HomeViewModel - Singleton
     */
    single {
        // This definition takes twelve type-resolved arguments. Because it is a single, any
        // factory-scoped dependency among them is built once for it and held for its whole
        // lifetime.
        HomeViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    /**
     * NodeViewModel - Singleton
     */
    single {
        NodeViewModel(
            get(),
            get(),
            get()
        )
    }

    /**
     * UserViewModel - Singleton
     */
    single {
        // Every screen that resolves UserViewModel receives this one instance, so a state change
        // made through one caller is visible to all of them.
        UserViewModel(
            get(),
            get(),
            get()
        )
    }

    /**
     * ReferralViewModel - Singleton
     */
    single {
        ReferralViewModel(get())
    }

    /**
     * SubscriptionViewModel - Singleton
     */
    single {
        SubscriptionViewModel(
            get(),
            get()
        )
    }


    /**
     * CreditViewModel - Singleton
     */
    single {
        CreditViewModel(
            get(),
            get(),
            get()
        )
    }


    /**
     * AlertSystemViewModel - Singleton
     */
    single {
        AlertSystemViewModel(
            get()
        )
    }

    /**
     * GlobalDialogViewModel - Singleton
     */
    single {
        // It takes no arguments, so resolving it never pulls in other definitions. As a single,
        // any state one caller sets on it is seen by every other caller.
        GlobalDialogViewModel()
    }

    /**
     * PosterSystemViewModel - Singleton
     */
    single {
        // The first request for PosterSystemViewModel resolves all four of its dependencies,
        // building any that have not been created yet.
        PosterSystemViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }

    /**
     * AccountDeregistrationViewModel - Singleton
     */
    single {
        AccountDeregistrationViewModel(
            get(),
            get()
        )
    }

    /**
     * TicketNotificationViewModel - Singleton
     */
    single {
        TicketNotificationViewModel(
            get(),
            get()
        )
    }

    /**
     * DeviceBlockingViewModel - Singleton
     */
    single {
        DeviceBlockingViewModel(
            get()
        )
    }

    /**
     * LeaderboardSystemViewModel - Singleton
     */
    single {
        LeaderboardSystemViewModel(
            get()
        )
    }

    /**
     * ISPViewModel - Singleton
     */
    single {
        // This is the last single-scoped ViewModel. Every definition after it is a factory.
        ISPViewModel(
            get(),
            get()
        )
    }

    // ========== Authentication ViewModels ==========

    /**
     * VerifyOtpViewModel - Factory
     */
    factory {
        // From here on, each request yields a new ViewModel, so callers never share state through
        // this module, and nothing in this module keeps or disposes earlier instances.
        VerifyOtpViewModel(
            get()
        )
    }

    /**
     * ResetPasswordViewModel - Factory
     */
    factory {
        ResetPasswordViewModel(
            get()
        )
    }

    // ========== Payment History ViewModels ==========

    /**
     * PaymentHistoryViewModel - Factory
     */
    factory {
        PaymentHistoryViewModel(
            get()
        )
    }

    // ========== Settings ViewModels ==========

    /**
     * SplitTunnelingViewModel - Factory
     */
    factory {
        // Singleton dependencies are shared with the rest of the app, while any factory-scoped
        // dependency is rebuilt for each new SplitTunnelingViewModel.
        SplitTunnelingViewModel(
            get(),
            get()
        )
    }

    // ========== Support ViewModels ==========

    /**
     * TicketListViewModel - Factory
     */
    factory {
        // Building a new TicketListViewModel resolves all five arguments again on each request,
        // which costs one full resolution pass per creation.
        TicketListViewModel(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // ========== Other ViewModels ==========

    /**
     * HistoryViewModel - Factory
     */
    factory {
        HistoryViewModel(
            get()
        )
    }

    /**
     * PrivacyPolicyViewModel - Factory
     */
    factory { PrivacyPolicyViewModel() }

    /**
     * TermsOfServiceViewModel - Factory
     */
    factory { TermsOfServiceViewModel() }

    // ========== Authentication ViewModels ==========

    /**
     * AuthenticationViewModel - Factory
     */
    factory {
        // Koin matches definitions by type, not by section, so splitting authentication ViewModels
        // across two headings has no effect on resolution.
        AuthenticationViewModel(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    /**
     * ResetPasswordRequestViewModel - Factory
     */
    factory {
        ResetPasswordRequestViewModel(
            get()
        )
    }

    // ========== Settings ViewModels ==========

    /**
     * AccountSettingsViewModel - Factory
     */
    factory {
        AccountSettingsViewModel(
            get()
        )
    }

    // ========== AI Chat ViewModels ==========

    /**
     * AIViewModel - Factory
     */
    factory {
        // Each new AIViewModel resolves its four dependencies at creation. Any single among them
        // is the same instance other ViewModels receive, so state held there carries across
        // AIViewModel instances.
        AIViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }

    /**
     * ChatPanelViewModel - Factory
     */
    factory {
        ChatPanelViewModel(
            get(),
            get(),
            get()
        )
    }

    // ========== FanClub & Tier ViewModels ==========

    /**
     * FanClubViewModel - Factory
     */
    factory {
        // A new FanClubViewModel is built on each request, while its three dependencies resolve to
        // whatever scope their own definitions declare.
        FanClubViewModel(
            get(),
            get(),
            get()
        )
    }

    /**
     * TierViewModel - Factory
     */
    factory {
        TierViewModel(
            get(),
            get(),
            get()
        )
    }

    // ========== Help & Support ViewModels ==========

    /**
     * FAQViewModel - Factory
     */
    factory {
        FAQViewModel(
            get()
        )
    }

    /**
     * FeedbackViewModel - Factory
     */
    factory {
        FeedbackViewModel(
            get()
        )
    }

    /**
     * AnnouncementListViewModel - Factory
     */
    factory {
        AnnouncementListViewModel(
            get(),
            get()
        )
    }

    // ========== VIP Role Management ==========

    /**
     * ExpiredRoleAlertViewModel - Factory
     */
    factory {
        // This ViewModel is rebuilt on every request, so any alert state it holds starts fresh for
        // each caller.
        ExpiredRoleAlertViewModel(
            get(),
            get(),
            get()
        )
    }

    // ========== Device Management ==========

    /**
     * DeviceViewModel - Factory
     */
    factory {
        DeviceViewModel(
            get(),
            get()
        )
    }

    // ========== App Update Management ==========

    /**
     * AppUpdateViewModel - Factory
     */
    factory {
        // Position in the module carries no meaning for Koin. Every get() is resolved when the
        // lambda runs, so a dependency registered above, below or in another loaded module works
        // the same way.
        AppUpdateViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }
}
