/*
 * Signs the user in and keeps the session alive against the token and logout endpoints in
 * Constants. authenticate and refresh post form grants, storeTokens writes each reply through
 * TokenManager, and startTokenRefresher loops refresh ahead of expiry. refresh holds refreshMutex
 * for its whole request, and signOut clears the tokens under the same lock, so a clear can't land
 * in the middle of a refresh. State goes out as isLoggedIn and isAuthVerified, and refresh
 * outcomes go out on authEvents. At construction it reads the stored refresh token, then waits for
 * startTokenRefresherAfterUrlInit before the combined flags reach AppStateCollector.
 */
package com.ixnebex.huozhongvpn.auth

import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.Blocking.APIBlockingException
import com.ixnebex.huozhongvpn.Network.TokenData
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.submitForm
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import org.koin.core.context.GlobalContext
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlin.time.ExperimentalTime

/**
 * Sign-in against Keycloak (realm vpn_application, Constants.URL_AUTHORIZATION / URL_LOGOUT):
 * password and refresh-token grants, tokens kept through TokenManager (AuthStorage), a background
 * refresher, and the session state and events the app observes.
 */
@OptIn(ExperimentalTime::class)
class AuthenticationService(
    private val client: HttpClient,
    private val apiService: Lazy<APIService>
) {
    /**
     * The outcome of authenticate. Only Error carries text: the server's error_description, a
     * blocking exception's message, or "HTTP <code>".
     */
    sealed class LoginResult {
        data object Success : LoginResult()
        data object InvalidCredentials : LoginResult()
        data object UserAccountBlocked : LoginResult()
        data object NetworkError : LoginResult()
        data class Error(val message: String) : LoginResult()
    }

    /**
     * A successful grant reply. A missing refresh_token decodes as null and a missing expires_in
     * as 300 seconds.
     */
    @Serializable
    private data class TokenResponse(
        @SerialName("access_token") val accessToken: String,
        @SerialName("refresh_token") val refreshToken: String? = null,
        @SerialName("expires_in") val expiresIn: Long = 300
    )

    /**
     * An error reply. Both fields are optional, so a partial body still decodes.
     */
    @Serializable
    private data class ErrorBody(
        val error: String? = null,
        @SerialName("error_description") val errorDescription: String? = null
    )

    /**
     * The JSON settings and the static access point shared by every instance.
     */
    companion object {
        private const val TAG = "[Auth]"
        // Refresh this long before the access token expires
        private const val REFRESH_MARGIN_SECONDS = 60L
        private const val VERIFY_RETRY_DELAY_MS = 10_000L

        /**
         * Set by each constructor run, so it holds the most recently built service. Volatile makes
         * that write visible to other threads.
         */
        @Volatile
        private var instance: AuthenticationService? = null

        /**
         * Returns the instance built last; before one exists, it asks Koin's global container for
         * one.
         */
        fun getInstance(): AuthenticationService = instance ?: GlobalContext.get().get()

        /**
         * Unknown keys are ignored and lenient parsing is on, so extra or loosely formatted fields
         * in token or error replies don't make decoding fail.
         */
        fun configureServiceJson(builder: JsonBuilder) {
            builder.ignoreUnknownKeys = true
            builder.isLenient = true
        }

        /**
         * Built once from configureServiceJson and used by storeTokens and errorBody.
         */
        private val json = Json(builderAction = ::configureServiceJson)
    }

    /**
     * A SupervisorJob keeps one failed child, such as a refresher loop, from cancelling the others
     * in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Held for the whole of refresh and for the clear in signOut, so refreshes run one at a time
     * and never overlap a sign-out.
     */
    private val refreshMutex = Mutex()
    /**
     * The one running refresher loop. startTokenRefresher replaces it and signOut cancels it.
     */
    private var refresherJob: Job? = null

    /**
     * Starts false and turns true only after init has read a stored refresh token, so early
     * readers see "logged out".
     */
    private val _isLoggedIn = MutableStateFlow(false)
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()

    // Also read as a call by some screens
    @JvmName("isLoggedInFlow")
    fun isLoggedIn(): StateFlow<Boolean> = isLoggedIn

    // True once the stored or new session has been confirmed by Keycloak
    val _isAuthVerified = MutableStateFlow(false)
    /**
     * Set by a successful password login or by verifyAndRefreshToken, and cleared by signOut.
     */
    val isAuthVerified: StateFlow<Boolean> = _isAuthVerified.asStateFlow()

    /**
     * Has no replay. With no collector an emission is dropped; with slow collectors up to 16
     * events wait without suspending the emitter.
     */
    private val _authEvents = MutableSharedFlow<AuthEvent>(extraBufferCapacity = 16)
    val authEvents: SharedFlow<AuthEvent> = _authEvents.asSharedFlow()

    // There is no Google sign-in on Android: these never emit
    val oneTapSwitchToLoginEvent: SharedFlow<Unit> = MutableSharedFlow<Unit>().asSharedFlow()
    /**
     * Each flow wraps a fresh MutableSharedFlow that nothing keeps a reference to, so nothing can
     * emit into it.
     */
    val googleAuthPickedEvent: SharedFlow<Unit> = MutableSharedFlow<Unit>().asSharedFlow()

    // URLs are known (set by startTokenRefresherAfterUrlInit) / stored tokens have been read
    private val serviceStarted = MutableStateFlow(false)
    /**
     * Set by the first init coroutine once the stored token has been read.
     */
    private val tokenLoaded = MutableStateFlow(false)

    /**
     * instance is set before the two coroutines start. Both run on the IO scope, so the
     * constructor returns before the token read finishes.
     */
    init {
        instance = this
        scope.launch {
            // Only the refresh token's presence is checked; whether it still works is left to
            // verifyAndRefreshToken.
            _isLoggedIn.value = TokenManager.getRefreshToken() != null
            tokenLoaded.value = true
        }
        scope.launch {
            // Emits only when serviceStarted or tokenLoaded changes, combining both flags through
            // combineAuthFlags.
            combine(serviceStarted, tokenLoaded, ::combineAuthFlags).collect(AppStateCollector(this@AuthenticationService))
        }
    }

    /**
     * A synchronous snapshot of the same value the isLoggedIn flow carries.
     */
    fun isUserLoggedIn(): Boolean = _isLoggedIn.value

    // A developer URL configuration is in use instead of the discovered servers
    fun hasUseDevConfig(): Boolean = UrlManager.isCustomUrlsActive() || AppInitializer.DEVELOPMENT_MODE == 1

    /**
     * Password grant. Stores the tokens and starts the refresher on success.
     */
    suspend fun authenticate(username: String, password: String): LoginResult {
        // Every exception except cancellation becomes a result, so the caller gets a LoginResult
        // and not a throw.
        val response = try {
            client.submitForm(
                url = Constants.URL_AUTHORIZATION,
                formParameters = parameters {
                    append("grant_type", "password")
                    append("client_id", Constants.CLIENT_ID)
                    append("client_secret", Constants.CLIENT_SECRET)
                    append("username", username)
                    append("password", password)
                    append("scope", "openid")
                }
            )
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled caller is not reported as a NetworkError.
            throw e
        } catch (e: APIBlockingException) {
            // A blocking exception is reported as Error with its message, falling back to
            // "Blocked" when the message is null.
            return LoginResult.Error(e.message ?: "Blocked")
        } catch (e: Exception) {
            Napier.e("Login request failed: ${e.message}", tag = TAG)
            return LoginResult.NetworkError
        }

        // The tokens are stored before the flags turn true, so observers that react to isLoggedIn
        // already find tokens in TokenManager.
        if (response.status.isSuccess()) {
            storeTokens(response)
            _isLoggedIn.value = true
            _isAuthVerified.value = true
            // Replaces any refresher left over from an earlier session.
            startTokenRefresher()
            return LoginResult.Success
        }
        // A body that is not JSON gives an empty ErrorBody, so the description is "" and only the
        // status code decides.
        val error = errorBody(response)
        val description = error.errorDescription.orEmpty()
        // The order matters. A 401 whose description says "Account disabled" gives
        // UserAccountBlocked, not InvalidCredentials. A 502 with an empty body gives Error("HTTP
        // 502").
        return when {
            description.isAccountBlocked() -> LoginResult.UserAccountBlocked
            response.status == HttpStatusCode.Unauthorized || error.error == "invalid_grant" -> LoginResult.InvalidCredentials
            else -> LoginResult.Error(description.ifEmpty { "HTTP ${response.status.value}" })
        }
    }

    /**
     * Refresh-token grant; the outcome is also sent on authEvents. False when no new token was had.
     */
    suspend fun refreshAccessToken(): Boolean = refresh() == AuthEvent.RefreshTokenSuccessful

    // The outcome of one refresh-token grant, also sent on authEvents; null without a session
    private suspend fun refresh(): AuthEvent? = refreshMutex.withLock {
        // Holding the mutex means concurrent callers (the refresher loop, verifyAndRefreshToken,
        // refreshAccessToken) run their grants one after another. The later ones read the refresh
        // token the earlier one stored.
        val refreshToken = TokenManager.getRefreshToken() ?: return null
        val response = try {
            client.submitForm(
                url = Constants.URL_AUTHORIZATION,
                formParameters = parameters {
                    append("grant_type", "refresh_token")
                    append("client_id", Constants.CLIENT_ID)
                    append("client_secret", Constants.CLIENT_SECRET)
                    append("refresh_token", refreshToken)
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: APIBlockingException) {
            // Network-level failures are emitted on authEvents before they are returned, just like
            // the HTTP outcomes below.
            return AuthEvent.RefreshTokenIPRegionBlockEvent.also { _authEvents.emit(it) }
        } catch (e: Exception) {
            Napier.w("Token refresh network error: ${e.message}", tag = TAG)
            return AuthEvent.RefreshTokenNetworkError.also { _authEvents.emit(it) }
        }

        if (response.status.isSuccess()) {
            // storeTokens keeps the old refresh token when the reply has none.
            storeTokens(response)
            _isLoggedIn.value = true
            return AuthEvent.RefreshTokenSuccessful.also { _authEvents.emit(it) }
        }
        val description = errorBody(response).errorDescription.orEmpty()
        // Checked top to bottom. A 403 is always a region block, whatever its text. A description
        // match comes next. A 5xx without a match counts as a network error, so
        // verifyAndRefreshToken retries it. Any other failure, such as a 400 invalid_grant, is
        // RefreshTokenFailed.
        val event = when {
            response.status == HttpStatusCode.Forbidden -> AuthEvent.RefreshTokenIPRegionBlockEvent
            description.isAccountBlocked() -> AuthEvent.RefreshTokenUserAccountBlockEvent
            description.contains("deregist", ignoreCase = true) ||
                description.contains("deleted", ignoreCase = true) -> AuthEvent.RefreshTokenAccountDeregistration
            response.status.value >= 500 -> AuthEvent.RefreshTokenNetworkError
            else -> AuthEvent.RefreshTokenFailed
        }
        Napier.w("Token refresh failed (${response.status.value}): $event", tag = TAG)
        // emit can suspend here only when all 16 buffer slots are full, and then the mutex stays
        // held until it returns.
        _authEvents.emit(event)
        event
    }

    /**
     * Confirms a stored session with Keycloak by refreshing it (and with the backend that the
     * account is not being deleted); a network failure is retried later.
     */
    suspend fun verifyAndRefreshToken() {
        // Without a stored refresh token, the user is marked logged out with no request and no
        // event.
        if (TokenManager.getRefreshToken() == null) {
            _isLoggedIn.value = false
            return
        }
        // Every outcome already reached authEvents inside refresh. Below, only success and a
        // network error get further handling.
        val outcome = refresh()
        if (outcome == AuthEvent.RefreshTokenSuccessful) {
            // Where a backend still grants tokens to an account scheduled for deletion, its status tells
            val accountStatus = try {
                // Any failure of this lookup gives a null status, and the session is then
                // confirmed as if the account were fine.
                apiService.value.retrieveUserInformation()?.accountStatus
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // A matching account is reported as deregistered. It is not marked verified and gets
            // no refresher.
            if (accountStatus?.contains("Scheduled_Deleted") == true) {
                _authEvents.emit(AuthEvent.RefreshTokenAccountDeregistration)
                return
            }
            _isAuthVerified.value = true
            startTokenRefresher()
        } else if (outcome == AuthEvent.RefreshTokenNetworkError) {
            // Launched in the service's own scope, so the retry outlives the caller's coroutine.
            scope.launch { retryVerification(this@AuthenticationService, VERIFY_RETRY_DELAY_MS) }
        }
    }

    /**
     * Keeps the access token fresh while signed in: refreshes shortly before it expires.
     */
    fun startTokenRefresher() {
        // Cancelling the old job first keeps a single loop running, even after repeated logins or
        // verifications.
        refresherJob?.cancel()
        refresherJob = scope.launch {
            // The loop also ends once the user is logged out, when it checks the condition after
            // waking.
            while (isActive && _isLoggedIn.value) {
                // No known expiry means there is nothing to schedule, so the loop stops.
                val untilExpiry = TokenManager.getTimeUntilExpiry() ?: break
                // Wakes 60 s before expiry, but never sooner than 5 s from now. For expiry in 300
                // s it waits 240 s; for expiry in 30 s, 30 − 60 gives −30 s, which is coerced to 5
                // s.
                delay((untilExpiry - REFRESH_MARGIN_SECONDS.seconds).inWholeMilliseconds.coerceAtLeast(5_000))
                // A failed refresh with the token still valid loops again. The time left is then
                // under the margin, so it retries every 5 s until one succeeds or the token
                // expires.
                if (!refreshAccessToken() && TokenManager.isTokenExpired(0)) break
            }
        }
    }

    /**
     * Called once the server URLs are known: a stored session can now be verified.
     */
    fun startTokenRefresherAfterUrlInit() {
        // Only sets the flag; the collector started in init reacts to the change.
        serviceStarted.value = true
    }

    /**
     * Ends the Keycloak session, then the local one (also when Keycloak can't be reached).
     */
    suspend fun logoutFromKeycloak() {
        // With no stored refresh token, no request is sent and only the local sign-out runs.
        try {
            TokenManager.getRefreshToken()?.let { refreshToken ->
                val response = client.submitForm(
                    url = Constants.URL_LOGOUT,
                    formParameters = parameters {
                        append("client_id", Constants.CLIENT_ID)
                        append("client_secret", Constants.CLIENT_SECRET)
                        append("refresh_token", refreshToken)
                    }
                )
                Napier.i("Keycloak logout: ${response.status.value}", tag = TAG)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Napier.w("Keycloak logout failed: ${e.message}", tag = TAG)
        } finally {
            // In finally, so the local tokens are cleared even when the request throws or returns
            // an error status.
            signOut()
        }
    }

    /**
     * Local sign-out: stops the refresher and forgets the tokens.
     */
    suspend fun signOut() {
        // The refresher is cancelled before the lock is taken, so the loop stops asking for new
        // tokens while an in-flight refresh finishes.
        refresherJob?.cancel()
        refresherJob = null
        // A refresh already holding the mutex completes its storeTokens first. The clear then
        // comes after it and is never undone by it.
        refreshMutex.withLock {
            TokenManager.clearTokens()
            _isAuthVerified.value = false
            _isLoggedIn.value = false
        }
    }

    /**
     * Throws if the body doesn't decode as a TokenResponse, for example when access_token is
     * missing. The exception reaches the caller of authenticate or refresh.
     */
    private suspend fun storeTokens(response: HttpResponse) {
        // The expiry is fixed at the local time of decoding: expires_in 300 read at 12:00:00 gives
        // 12:05:00.
        val tokens = json.decodeFromString(TokenResponse.serializer(), response.bodyAsText())
        TokenManager.saveTokens(
            TokenData(
                accessToken = tokens.accessToken,
                refreshToken = tokens.refreshToken ?: TokenManager.getRefreshToken(),
                expiresAt = Clock.System.now() + tokens.expiresIn.seconds
            )
        )
    }

    /**
     * Any read or decode failure gives an empty ErrorBody, so error mapping never throws.
     */
    private suspend fun errorBody(response: HttpResponse): ErrorBody =
        runCatching { json.decodeFromString(ErrorBody.serializer(), response.bodyAsText()) }.getOrDefault(ErrorBody())

    /**
     * A case-insensitive substring match, so "Account is disabled" and "User locked" both count as
     * blocked.
     */
    private fun String.isAccountBlocked(): Boolean =
        contains("disabled", ignoreCase = true) || contains("blocked", ignoreCase = true) ||
            contains("locked", ignoreCase = true)
}
