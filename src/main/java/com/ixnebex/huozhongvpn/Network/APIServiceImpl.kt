/*
 * Wraps the shared Ktor HttpClient in suspend methods for the backend's endpoints and turns their
 * answers into typed results, raw text, booleans or null. Most authenticated calls go through
 * request. It builds header blocks from the current access token, follows one 3xx Location
 * resolved against the original URL, and on a 401 asks authService to refresh and then resends
 * once. publicRequest sends with no header blocks. Both paths run inside reachingServer, so a
 * timeout or refused connection is reported to NetworkTimeoutNotifier before it is rethrown. The
 * helpers bodyOrNull, textOrNull, throwOnError and messageResult shape the responses, while the
 * presigned-URL uploads and downloadImage call the client directly.
 */
package com.ixnebex.huozhongvpn.Network

import com.ixnebex.huozhongvpn.Core.AppInitializer
import com.ixnebex.huozhongvpn.Core.UrlManager
import com.ixnebex.huozhongvpn.Event.TrackingEventAPI
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.auth.TokenManager
import com.ixnebex.huozhongvpn.getDeviceInfo
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.put
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readRawBytes
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLBuilder
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.takeFrom
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlin.jvm.functions.Function1

// The request-builder pieces of this package are JVM Function1 objects, not Kotlin lambdas
private typealias HeaderBlock = Function1<HeadersBuilder, Unit>

/**
 * The app's REST client over the shared HttpClient. Every call but the captcha, registration,
 * password-reset and header-test ones carries "Authorization: Bearer <access token>"; a 3xx answer
 * is followed with the token added again, and a 401 refreshes the token once and repeats the call.
 * Non-2xx answers come back as null/false; network errors and APIBlockingException reach the caller.
 */
class APIServiceImpl(
    private val client: HttpClient,
    private val authService: AuthenticationService,
    private val appInitializer: AppInitializer
) : APIService {

    // Each Json instance is built once, when the companion is first used. Every promo and
    // password-change format applies its named config object to its builder. plainJson only
    // ignores unknown keys, so extra fields from the server do not fail a decode.
    private companion object {
        /**
         * Used as the Napier tag for the warning bodyOrNull logs on each non-2xx answer.
         */
        const val TAG = "[APIService]"
        /**
         * Appended to the changelog endpoint string with no separator, so that constant must
         * supply any slash or prefix itself.
         */
        const val PLATFORM = "ANDROID"
        /**
         * The success and error formats are picked by status in applyPromoCode, and the
         * password-change pair by requestPasswordChange and confirmPasswordChange.
         */
        val promoJson = Json { ApplyPromoCodeSuccessJsonConfig.invoke(this) }
        val promoErrorJson = Json { ApplyPromoCodeErrorJsonConfig.invoke(this) }
        val passwordChangeRequestJson = Json { RequestPasswordChangeJsonConfig.invoke(this) }
        val passwordChangeConfirmJson = Json { ConfirmPasswordChangeJsonConfig.invoke(this) }
        /**
         * Used where the code reads a loose "message" field or a deregistration answer, where
         * unexpected keys must not turn the result into null.
         */
        val plainJson = Json { ignoreUnknownKeys = true }
    }

    // Read again for every send. The retry after refreshAccessToken therefore picks up the new
    // token rather than the expired one. A null token becomes an empty string, which is passed as
    // is to the header builders.
    private suspend fun token(): String = TokenManager.getAccessToken().orEmpty()

    /**
     * One authenticated call: token headers first, then the redirect target with the redirect
     * headers, then once more with a refreshed token after a 401.
     */
    private suspend fun request(
        method: HttpMethod,
        url: String,
        tokenHeaders: (String) -> HeaderBlock,
        redirectHeaders: (String) -> HeaderBlock = ::HandleRedirectTokenHeaders,
        refreshedHeaders: (String) -> HeaderBlock = tokenHeaders,
        config: HttpRequestBuilder.() -> Unit = {},
        redirectConfig: HttpRequestBuilder.() -> Unit = config,
        retryConfig: HttpRequestBuilder.() -> Unit = config
    ): HttpResponse {
        // Every attempt of one call shares the HTTP method and goes through reachingServer. The
        // auth block is applied before the caller's block, so a config that also sets headers runs
        // after the token headers.
        suspend fun send(target: String, auth: HeaderBlock, block: HttpRequestBuilder.() -> Unit) = reachingServer {
            client.request(target) {
                this.method = method
                headers { auth.invoke(this) }
                block()
            }
        }

        // The first attempt uses config, and tokenHeaders is called with the token as read at this
        // moment.
        var response = send(url, tokenHeaders(token()), config)
        // The Location header is read on every response, but it is used only together with a 3xx
        // status.
        val location = response.headers[HttpHeaders.Location]
        // Only one hop is followed. A 3xx without a Location, or a second redirect from the
        // target, is returned to the caller as is.
        if (response.status.value in 300..399 && location != null) {
            // takeFrom resolves a relative Location against the original URL. A Location of
            // "/next" keeps the original scheme and host and replaces the path, while an absolute
            // Location replaces all of them.
            val target = URLBuilder(url).takeFrom(location).buildString()
            // The redirect uses redirectHeaders, which default to HandleRedirectTokenHeaders, and
            // redirectConfig, which defaults to config. A body or parameters are therefore sent
            // again unless the caller passes an empty block.
            response = send(target, redirectHeaders(token()), redirectConfig)
        }
        // The 401 check sees the response after any redirect. refreshAccessToken is called only on
        // a 401; when it returns false, the 401 response itself is returned.
        if (response.status == HttpStatusCode.Unauthorized && authService.refreshAccessToken()) {
            // The retry goes to the original url, not the redirect target, and only once, so a
            // second 401 is returned without another refresh.
            response = send(url, refreshedHeaders(token()), retryConfig)
        }
        return response
    }

    // With no lambda, the verb's default config object is applied. Passing any lambda replaces
    // that default instead of adding to it, so calls such as retrieveUserLocation send only their
    // own parameters.
    private suspend fun get(url: String, config: HttpRequestBuilder.() -> Unit = { MakeAuthenticatedGetRequestConfig.invoke(this) }) =
        request(HttpMethod.Get, url, ::MakeAuthenticatedGetTokenHeaders, config = config)

    // Same rule as get: a caller's lambda, such as a JSON body, replaces the default POST config.
    private suspend fun post(url: String, config: HttpRequestBuilder.() -> Unit = { MakeAuthenticatedPostRequestConfig.invoke(this) }) =
        request(HttpMethod.Post, url, ::MakeAuthenticatedPostTokenHeaders, config = config)

    // Same rule as get, with the PUT token headers and default config.
    private suspend fun put(url: String, config: HttpRequestBuilder.() -> Unit = { MakeAuthenticatedPutRequestConfig.invoke(this) }) =
        request(HttpMethod.Put, url, ::MakeAuthenticatedPutTokenHeaders, config = config)

    // PATCH reuses the PUT token header builder and has no default config, so every caller
    // supplies its own body.
    private suspend fun patch(url: String, config: HttpRequestBuilder.() -> Unit) =
        request(HttpMethod.Patch, url, ::MakeAuthenticatedPutTokenHeaders, config = config)

    // Same rule as get. The alert, favorite-node and chat deletions rely on either the default or
    // their own query parameter.
    private suspend fun delete(url: String, config: HttpRequestBuilder.() -> Unit = { MakeAuthenticatedDeleteRequestConfig.invoke(this) }) =
        request(HttpMethod.Delete, url, ::MakeAuthenticatedDeleteTokenHeaders, config = config)

    // Calls made before sign-in: no token
    private suspend fun publicRequest(method: HttpMethod, url: String, config: HttpRequestBuilder.() -> Unit = {}) = reachingServer {
        // No header blocks, redirect handling or refresh here. Whatever status comes back goes to
        // the caller, whose own check decides what it means.
        client.request(url) {
            this.method = method
            config()
        }
    }

    // A call that finds no server (a timeout or a refused connection) tells NetworkTimeoutNotifier,
    // which starts the connectivity monitor; the error still reaches the caller.
    private suspend fun reachingServer(call: suspend () -> HttpResponse): HttpResponse = try {
        // Only IOExceptions are examined. Any other exception passes through without a notice.
        call()
    } catch (e: IOException) {
        // Only these three types count as no server reachable. Other IOExceptions, such as a
        // connection reset mid-answer, are rethrown without notifying.
        if (e is HttpRequestTimeoutException || e is SocketTimeoutException || e is ConnectException) {
            NetworkTimeoutNotifier.notifyTimeout()
        }
        // The same exception is rethrown, so each caller's own error handling still runs after the
        // notice.
        throw e
    }

    // The content type is set before the body so the client's JSON content negotiation can
    // serialize it. The reified T keeps generic types such as List<TrackingEventAPI> for setBody.
    private inline fun <reified T> HttpRequestBuilder.json(body: T) {
        contentType(ContentType.Application.Json)
        setBody(body)
    }

    // Only 2xx answers are decoded, and a 2xx body that does not fit T still throws from
    // body<T>(). Any other status is logged with the request path and status code and becomes
    // null.
    private suspend inline fun <reified T> HttpResponse.bodyOrNull(): T? =
        if (status.isSuccess()) body<T>() else {
            Napier.w("${request.url.encodedPath} answered ${status.value}", tag = TAG)
            null
        }

    // Unlike bodyOrNull, a non-2xx answer becomes null without a log line.
    private suspend fun HttpResponse.textOrNull(): String? = if (status.isSuccess()) bodyAsText() else null

    // The callers that tell 4xx from 5xx get ktor's exceptions
    private suspend fun HttpResponse.throwOnError(): HttpResponse {
        // A 404 throws ClientRequestException and a 503 throws ServerResponseException, both
        // carrying the body text. Statuses below 400, including a 3xx left over after request's
        // single hop, pass through unchanged.
        if (status.value in 400..499) throw ClientRequestException(this, bodyAsText())
        if (status.value >= 500) throw ServerResponseException(this, bodyAsText())
        return this
    }

    // A failed send stays a failure, and mapCatching turns the IllegalStateException into a
    // failure as well. A 400 with {"message":"expired"} gives a failure whose message is
    // "expired", and a 200 with the plain text ok gives success("ok").
    private suspend fun Result<HttpResponse>.messageResult(): Result<String> = mapCatching { response ->
        val text = response.bodyAsText()
        // jsonObject throws for arrays and primitives, and jsonPrimitive throws for a nested
        // object. runCatching turns any of these into null, so the raw text is used.
        val message = runCatching { plainJson.parseToJsonElement(text).jsonObject["message"]?.jsonPrimitive?.content }
            .getOrNull() ?: text
        if (response.status.isSuccess()) message else throw IllegalStateException(message)
    }

    // The progress listeners take a JVM Function1, so the Kotlin lambda is wrapped in an explicit
    // object that forwards each progress value.
    private fun ((Float) -> Unit).asJvmFunction(): Function1<Float, Unit> = object : Function1<Float, Unit> {
        override fun invoke(progress: Float) = this@asJvmFunction(progress)
    }

    // Turns a proxy's actual source into the layer label reported with the device info. With
    // UNKNOWN or no source, the flag decides: true gives "2" and false gives "0". A null source
    // with layer2Active true therefore reports "2".
    private fun layerOf(source: LayerSource?, layer2Active: Boolean): String = when (source) {
        LayerSource.LAYER2_STEGANOGRAPHY -> "2"
        LayerSource.LAYER1_DNS -> "1"
        LayerSource.CUSTOM_URL, LayerSource.DEV_MODE -> "dev"
        LayerSource.UNKNOWN, null -> if (layer2Active) "2" else "0"
    }

    // ---------- Accounts ----------

    override suspend fun registerUser(request: RegisterRequest, recaptchaToken: String): Boolean =
        publicRequest(HttpMethod.Post, APIConstants.REGISTER) {
            // The captcha token travels in its own header, and no access token is sent.
            // throwOnError turns every 4xx and 5xx into an exception, so false can come only from
            // a non-2xx status below 400.
            header("Captcha-Token", recaptchaToken)
            json(request)
        }.throwOnError().status.isSuccess()

    // The default GET config applies, and any non-2xx answer gives null.
    override suspend fun retrieveUserInformation(): UserInfo? =
        get(APIConstants.RETRIEVE_USER_INFO_ENDPOINT).bodyOrNull()

    // Posts to the same endpoint as sendForgotPasswordEmail, but authenticated and with only the
    // default POST config, whose body is not chosen here.
    override suspend fun forgotPassword(): Boolean =
        post(APIConstants.FORGOT_PASSWORD_ENDPOINT).status.isSuccess()

    // The body is a one-key JSON map, and passing it drops the default PUT config.
    override suspend fun updateUserInformation(fullName: String): UpdateUsername? =
        put(APIConstants.UPDATE_USER_PROFILE_ENDPOINT) { json(mapOf("fullName" to fullName)) }.bodyOrNull()

    // Device fields are read at call time and go into the body unchanged.
    override suspend fun sendLoginDeviceInfo(): Boolean {
        val device = getDeviceInfo()
        // May be null. Both layer labels then fall back on UrlManager's layer-2 flags through
        // layerOf.
        val proxy = appInitializer.getCurrentProxyConfig()
        // The domain fields come from UrlManager at the moment of sending, not from the proxy
        // config.
        val body = DeviceInfoRequest(
            deviceId = device.deviceId,
            deviceVersion = device.deviceVersion,
            deviceModel = device.deviceModel,
            deviceType = device.deviceType,
            deviceOS = device.deviceOS,
            appVersion = device.appVersion,
            keycloakLayer = layerOf(proxy?.keycloakActualSource, UrlManager.isKeycloakLayer2Active()),
            keycloakDomain = UrlManager.getKeyCloakUrl(),
            backendLayer = layerOf(proxy?.backendActualSource, UrlManager.isBackendLayer2Active()),
            backendDomain = UrlManager.getBackendUrl()
        )
        // Separate header builders are used for the first try, the redirect and the retry, and the
        // body goes with all three. True means a 2xx that decodes as DeviceInfoResponse; a 2xx
        // that fails to decode throws instead of returning false.
        return request(
            HttpMethod.Post, APIConstants.LOGIN_DEVICE_INFO,
            ::SendLoginDeviceInfoTokenHeaders, ::SendLoginDeviceInfoRedirectHeaders, ::SendLoginDeviceInfoRefreshedHeaders,
            config = { json(body) }
        ).bodyOrNull<DeviceInfoResponse>() != null
    }

    // Any 2xx counts as sent, and the body is not read.
    override suspend fun sendForgotPasswordEmail(email: String): Boolean =
        publicRequest(HttpMethod.Post, APIConstants.FORGOT_PASSWORD_ENDPOINT) { json(mapOf("email" to email)) }
            .status.isSuccess()

    // Wrapping the send in runCatching turns a network failure into a failed Result instead of an
    // exception. messageResult then gives the server's message as success or as the error.
    override suspend fun resetPassword(token: String, newPassword: String): Result<String> =
        runCatching {
            publicRequest(HttpMethod.Post, APIConstants.RESET_PASSWORD) {
                json(mapOf("verificationToken" to token, "newPassword" to newPassword))
            }
        }.messageResult()

    // The captcha answer object is the JSON body. A non-2xx answer gives null.
    override suspend fun verifyRecaptcha(answer: RecaptchaVerify): RecaptchaResult? =
        publicRequest(HttpMethod.Post, APIConstants.VERIFY_RECAPTCHA) { json(answer) }.bodyOrNull()

    // Fetched before sign-in with no config, and null on any non-2xx answer.
    override suspend fun retrieveRecaptchaImage(): RecaptchaRequest? =
        publicRequest(HttpMethod.Get, APIConstants.RETRIEVE_RECAPTCHA_IMAGE).bodyOrNull()

    // Unlike the other public calls, the body is decoded without a status check. An error answer
    // must still parse as OtpVerificationResponse, or body() throws.
    override suspend fun verifyOtp(email: String, otp: String): OtpVerificationResponse =
        publicRequest(HttpMethod.Post, APIConstants.VERIFY_OTP) { json(mapOf("email" to email, "otp" to otp)) }.body()

    // The purpose string is passed through unchecked, and only the status is used.
    override suspend fun sendEmailForEmailVerification(email: String, purpose: String): Boolean =
        publicRequest(HttpMethod.Post, APIConstants.SEND_OTP) { json(mapOf("email" to email, "purpose" to purpose)) }
            .status.isSuccess()

    // Returns the raw response text on a 2xx and null otherwise.
    override suspend fun setEmailAddress(email: String): String? =
        post(APIConstants.SET_EMAIL_ENDPOINT) { json(mapOf("email" to email)) }.textOrNull()

    // No body beyond the default POST config; returns the raw text on a 2xx.
    override suspend fun removeEmailAddress(): String? =
        post(APIConstants.REMOVE_EMAIL_ENDPOINT).textOrNull()

    // Same Result shape as resetPassword, but authenticated, so a 401 is refreshed and retried
    // before messageResult reads the final answer.
    override suspend fun setVerifiedInKeycloak(token: String): Result<String> =
        runCatching {
            post(APIConstants.UPDATE_EMAIL_IN_KEYCLOAK) { json(mapOf("verificationToken" to token)) }
        }.messageResult()

    // The answer is decoded with passwordChangeRequestJson only after a 2xx. A 2xx body that does
    // not fit PasswordChangeRequest throws rather than giving null.
    override suspend fun requestPasswordChange(currentPassword: String): PasswordChangeRequest? =
        request(
            HttpMethod.Post, APIConstants.REQUEST_PASSWORD_CHANGE, ::RequestPasswordChangeTokenHeaders,
            config = { json(mapOf("currentPassword" to currentPassword)) }
        ).textOrNull()?.let { passwordChangeRequestJson.decodeFromString(PasswordChangeRequest.serializer(), it) }

    override suspend fun confirmPasswordChange(
        verificationToken: String,
        newPassword: String,
        confirmPassword: String
    ): ConfirmPasswordChange? {
        // A refused change (wrong or reused password) still carries its message
        val text = request(
            HttpMethod.Post, APIConstants.CONFIRM_PASSWORD_CHANGE, ::ConfirmPasswordChangeTokenHeaders,
            config = {
                json(mapOf("verificationToken" to verificationToken, "newPassword" to newPassword, "confirmPassword" to confirmPassword))
            }
        ).bodyAsText()
        // Any status is decoded with passwordChangeConfirmJson. A body that does not fit
        // ConfirmPasswordChange becomes null instead of an exception.
        return runCatching { passwordChangeConfirmJson.decodeFromString(ConfirmPasswordChange.serializer(), text) }.getOrNull()
    }

    // Strips surrounding quotes, spaces and newlines, so a body of "abc" in quotes followed by a
    // newline gives abc. Other characters, such as \r or tabs, are kept.
    override suspend fun checkUserRole(): String? = get(APIConstants.CHECK_USER_ROLE_ENDPOINT).textOrNull()?.trim('"', ' ', '\n')

    // Own builders for the first try and the retry, with the default redirect headers. The trimmed
    // text must be a plain integer: "3\n" gives 3, while "3.0" or a JSON object gives null.
    override suspend fun getTrialStatus(): Int? =
        request(
            HttpMethod.Get, APIConstants.RETRIEVE_TRIAL_STATUS_ENDPOINT,
            ::GetTrialStatusTokenHeaders, refreshedHeaders = ::GetTrialStatusRefreshedHeaders
        ).textOrNull()?.trim()?.toIntOrNull()

    override suspend fun requestAccountDeregistration(password: String, reason: String): AccountDeregistrationResponse? {
        // 401 (wrong password) is an answer here, not an expired token
        val auth = RequestAccountDeregistrationTokenHeaders(token())
        // Sent a single time through reachingServer, with no redirect follow and no refresh, so a
        // 401 reaches the decoder below.
        val response = reachingServer { client.request(APIConstants.REQUEST_ACCOUNT_DEREGISTRATION) {
            method = HttpMethod.Post
            headers { auth.invoke(this) }
            json(mapOf("password" to password, "reason" to reason))
        } }
        // The body is decoded whatever the status. A body that is not a matching JSON object gives
        // null, while a network error before this point still throws.
        return runCatching { plainJson.decodeFromString(AccountDeregistrationResponse.serializer(), response.bodyAsText()) }.getOrNull()
    }

    // No body is sent. The same header builder serves the first try and the 401 retry, since
    // refreshedHeaders defaults to tokenHeaders.
    override suspend fun cancelAccountDeregistration(): CancelAccountDeregistrationResponse? =
        request(HttpMethod.Post, APIConstants.CANCEL_ACCOUNT_DEREGISTRATION, ::CancelAccountDeregistrationTokenHeaders)
            .bodyOrNull()

    override suspend fun sendProxyInfo(proxyInfo: ProxyInfo): Boolean {
        // A deviceId that is empty or only whitespace is replaced with this device's id in a copy.
        // Any other value is sent as given.
        val body = if (proxyInfo.deviceId.isBlank()) proxyInfo.copy(deviceId = getDeviceInfo().deviceId) else proxyInfo
        return post(APIConstants.SEND_PROXY_INFO_ENDPOINT) { json(body) }.status.isSuccess()
    }

    // The whole list is one JSON array body, and only the status is reported.
    override suspend fun sendTrackingInfo(trackingInfo: List<TrackingEventAPI>): Boolean =
        post(APIConstants.SEND_TRACKING_INFO_ENDPOINT) { json(trackingInfo) }.status.isSuccess()

    // ---------- Devices and blocking ----------

    override suspend fun retrieveDeviceInfo(): List<UserDeviceInfoResponse>? =
        get(APIConstants.RETRIEVE_DEVICE_INFO_ENDPOINT).bodyOrNull()

    override suspend fun generateNewDeviceInfo(): DeviceRegistration? {
        // The full object from getDeviceInfo is the body.
        val device = getDeviceInfo()
        // Separate header builders for the first try, the redirect and the retry. The device body
        // is sent with all three, because redirectConfig and retryConfig default to config.
        return request(
            HttpMethod.Post, APIConstants.GENERATE_DEVICE_INFO_ENDPOINT,
            ::GenerateNewDeviceInfoTokenHeaders, ::GenerateNewDeviceInfoRedirectHeaders, ::GenerateNewDeviceInfoRefreshedHeaders,
            config = { json(device) }
        ).bodyOrNull()
    }

    // Same body shape as manualRemoveDeviceInfo but a different endpoint, and returns the raw text
    // on a 2xx.
    override suspend fun removeDeviceInfo(deviceId: String): String? =
        post(APIConstants.REMOVE_DEVICE_INFO_ENDPOINT) { json(mapOf("deviceId" to deviceId)) }.textOrNull()

    // Returns the raw text on a 2xx and null otherwise.
    override suspend fun manualRemoveDeviceInfo(deviceId: String): String? =
        post(APIConstants.MANUAL_REMOVE_DEVICE_INFO_ENDPOINT) { json(mapOf("deviceId" to deviceId)) }.textOrNull()

    // Allowed unless the header test answers 403
    override suspend fun checkIPRegionBlockingStatus(): Boolean =
        publicRequest(HttpMethod.Get, APIConstants.BLOCKING_ENDPOINT).status != HttpStatusCode.Forbidden

    // The device id is read at call time and sent as a query parameter. This lambda replaces the
    // default GET config.
    override suspend fun checkDeviceBlockingStatus(): DeviceBlocked? =
        get(APIConstants.DEVICE_BLOCKING_ENDPOINT) { parameter("deviceId", getDeviceInfo().deviceId) }.bodyOrNull()

    // ---------- Nodes, VPN config, usage ----------

    override suspend fun retrieveAllNodes(): List<AllNodes>? = get(APIConstants.RETRIEVE_ALL_NODES_ENDPOINT).bodyOrNull()

    // Non-2xx gives null, after a warning is logged.
    override suspend fun retrieveNodesRegion(): List<NodesRegion>? = get(APIConstants.RETRIEVE_NODES_REGION).bodyOrNull()

    // Reads the favorites list from the same endpoint that updateFavoriteNode posts to and
    // removeFavoriteNode deletes from.
    override suspend fun retrieveFavoriteNode(): List<FavNodes>? = get(APIConstants.FAVORITE_NODE_ENDPOINT).bodyOrNull()

    // Even for this POST, the node id goes in the query string, not in a JSON body.
    override suspend fun updateFavoriteNode(nodeId: Long): String? =
        post(APIConstants.FAVORITE_NODE_ENDPOINT) { parameter("nodeId", nodeId) }.textOrNull()

    // Same endpoint and query parameter as updateFavoriteNode, using DELETE.
    override suspend fun removeFavoriteNode(nodeId: Long): String? =
        delete(APIConstants.FAVORITE_NODE_ENDPOINT) { parameter("nodeId", nodeId) }.textOrNull()

    // The Xray outbound JSON as sent; a refused node throws with the server's error body
    override suspend fun retrieveConfigOutbound(nodeID: Long): String =
        request(
            HttpMethod.Get, APIConstants.RETRIEVE_CONFIG_OUTBOUND_ENDPOINT, ::MakeAuthenticatedGetTokenHeaders,
            redirectHeaders = ::RetrieveConfigOutboundRedirectHeaders,
            config = { parameter("nodeId", nodeID) }, redirectConfig = {}
        ).throwOnError().bodyAsText()

    // Only the status is reported, and the body is ignored.
    override suspend fun updateConnectionHistory(connectionHistory: ApiUserConnectionHistory): Boolean =
        post(APIConstants.UPDATE_CONNECTION_HISTORY) { json(connectionHistory) }.status.isSuccess()

    // Sent as {"dataUsed": usage}. A map with a Long value serializes as a plain JSON number.
    override suspend fun recordTrafficUsage(usage: Long): TrafficUsageResponse? =
        post(APIConstants.UPDATE_TRAFFIC_USAGE) { json(mapOf("dataUsed" to usage)) }.bodyOrNull()

    // A null ipAddress sends no ip parameter at all. The lambda still replaces the default GET
    // config.
    override suspend fun retrieveUserLocation(ipAddress: String?): IpLocation? =
        get(APIConstants.RETRIEVE_USER_LOCATION_ENDPOINT) { ipAddress?.let { parameter("ip", it) } }.bodyOrNull()

    // Non-2xx gives null.
    override suspend fun retrieveISPDetails(): ISPDetails? = get(APIConstants.RETRIEVE_ISP_DETAILS_ENDPOINT).bodyOrNull()

    // The Accept block is added inside config, after the token headers. A 4xx or 5xx throws from
    // throwOnError, and a body that is not a bare integer after trimming makes toLong throw
    // NumberFormatException.
    override suspend fun getCurrentTime(): Long =
        request(HttpMethod.Get, APIConstants.CURRENT_TIME_ENDPOINT, ::MakeAuthenticatedGetTokenHeaders, config = {
            headers { GetCurrentTimeAcceptJson.invoke(this) }
        }).throwOnError().bodyAsText().trim().toLong()

    // ---------- Plans and payment ----------

    override suspend fun getSubscriptionPlans(language: String?): SubscriptionPlansResponse? =
        get(APIConstants.GET_SUBSCRIPTION_ENDPOINT) { language?.let { parameter("language", it) } }.bodyOrNull()

    // Non-2xx gives null.
    override suspend fun getPlanEnabledStatus(): PaymentEnabled? = get(APIConstants.GET_PLAN_ENABLED_ENDPOINT).bodyOrNull()

    // Decoded as a list, or null on a non-2xx answer.
    override suspend fun getPaymentOptions(): List<PaymentOption>? = get(APIConstants.PAYMENT_OPTION_ENDPOINT).bodyOrNull()

    // A string and an int share one body.
    override suspend fun makePayment(paymentMethod: String, planId: Int): PaymentResponse? =
        post(APIConstants.PAYMENT_ENDPOINT) {
            // buildJsonObject keeps each field's JSON type. A Map<String, Any> would have no
            // serializer for its Any values.
            json(buildJsonObject { put("paymentMethod", paymentMethod); put("planId", planId) })
        }.bodyOrNull()

    // The transaction id goes in the query string on every poll.
    override suspend fun checkPaymentStatus(transactionId: String): PaymentStatusResponse? =
        get(APIConstants.CHECK_PAYMENT_STATUS_ENDPOINT) { parameter("transactionId", transactionId) }.bodyOrNull()

    // The language parameter is left out entirely when it is null.
    override suspend fun getPaymentHistory(language: String?): List<PaymentHistory>? =
        get(APIConstants.PAYMENT_HISTORY_ENDPOINT) { language?.let { parameter("language", it) } }.bodyOrNull()

    // ---------- Credits, tiers, referral ----------

    override suspend fun retrieveCreditBalance(): Credit? = get(APIConstants.RETRIEVE_CREDIT_BALANCE_ENDPOINT).bodyOrNull()

    // Paging cursor: lastPointHistoryId is sent only when it is non-null, so the first page leaves
    // it out. days, limit and language are always sent.
    private suspend fun creditHistory(days: Int, lastPointHistoryId: String?, limit: Int, language: String): List<CreditHistory>? =
        get(APIConstants.RETRIEVE_CREDIT_POINT_HISTORY) {
            parameter("days", days)
            lastPointHistoryId?.let { parameter("lastPointHistoryId", it) }
            parameter("limit", limit)
            parameter("language", language)
        }.bodyOrNull()

    // The Cn and En variants send identical requests, and the language argument alone makes them
    // differ.
    override suspend fun retrieveCnCreditHistory(days: Int, lastPointHistoryId: String?, limit: Int, language: String) =
        creditHistory(days, lastPointHistoryId, limit, language)

    override suspend fun retrieveEnCreditHistory(days: Int, lastPointHistoryId: String?, limit: Int, language: String) =
        creditHistory(days, lastPointHistoryId, limit, language)

    // Non-2xx gives null.
    override suspend fun retrieveTotalPointEarned(): TotalPointEarned? = get(APIConstants.RETRIEVE_TOTAL_POINT_EARNED).bodyOrNull()

    override suspend fun retrieveTotalPointSpent(): TotalPointSpent? = get(APIConstants.RETRIEVE_TOTAL_POINT_SPENT).bodyOrNull()

    // Non-2xx gives null.
    override suspend fun retrieveRefundAmount(): RefundAmount? = get(APIConstants.RETRIEVE_REFUND_AMOUNT_ENDPOINT).bodyOrNull()

    override suspend fun retrieveClaimableCreditsItem(): List<CreditPlans>? =
        get(APIConstants.RETRIEVE_CREDIT_REDEEMABLE_ITEMS_ENDPOINT).bodyOrNull()

    // The redemption id is the only body field.
    override suspend fun claimCreditItem(redemptionId: Long): ClaimedCreditItems? =
        post(APIConstants.CLAIM_CREDIT_REDEEMABLE_ITEMS_ENDPOINT) { json(mapOf("redemptionId" to redemptionId)) }.bodyOrNull()

    override suspend fun retrieveCreditLimitValue(): CreditLimitValue? = get(APIConstants.RETRIEVE_CREDIT_LIMIT).bodyOrNull()

    // The trimmed text must be a plain integer. A non-numeric or non-2xx answer gives null.
    override suspend fun retrieveTotalFans(): Int? = get(APIConstants.RETRIEVE_TOTAL_FANS).textOrNull()?.trim()?.toIntOrNull()

    // The three tier metric calls differ only in endpoint, and all decode TierMetrics.
    override suspend fun retrieveTierOneMetrics(): TierMetrics? = get(APIConstants.RETRIEVE_TIER_ONE_METRICS).bodyOrNull()

    override suspend fun retrieveTierTwoMetrics(): TierMetrics? = get(APIConstants.RETRIEVE_TIER_TWO_METRICS).bodyOrNull()

    override suspend fun retrieveTierThreeMetrics(): TierMetrics? = get(APIConstants.RETRIEVE_TIER_THREE_METRICS).bodyOrNull()

    // Shared by the three tier earning histories. lastPointEarningId is left out on the first
    // page.
    private suspend fun earnings(url: String, days: Int, lastPointEarningId: String?, limit: Int): List<TierEarningHistory>? =
        get(url) {
            parameter("days", days)
            lastPointEarningId?.let { parameter("lastPointEarningId", it) }
            parameter("limit", limit)
        }.bodyOrNull()

    // Shared by the three invitation histories. lastReferralId is left out when it is null.
    private suspend fun invitations(url: String, days: Int, lastReferralId: String?, limit: Int): List<TierInvitationHistory>? =
        get(url) {
            parameter("days", days)
            lastReferralId?.let { parameter("lastReferralId", it) }
            parameter("limit", limit)
        }.bodyOrNull()

    // Tier one, two and three differ only in the endpoint passed down.
    override suspend fun retrieveTierOneEarningHistoryRecords(days: Int, lastPointEarningId: String?, limit: Int) =
        earnings(APIConstants.RETRIEVE_TIER_ONE_EARNINGS_HISTORY, days, lastPointEarningId, limit)

    override suspend fun retrieveTierTwoEarningHistoryRecords(days: Int, lastPointEarningId: String?, limit: Int) =
        earnings(APIConstants.RETRIEVE_TIER_TWO_EARNINGS_HISTORY, days, lastPointEarningId, limit)

    override suspend fun retrieveTierThreeEarningHistoryRecords(days: Int, lastPointEarningId: String?, limit: Int) =
        earnings(APIConstants.RETRIEVE_TIER_THREE_EARNINGS_HISTORY, days, lastPointEarningId, limit)

    // Same pattern for invitations: only the endpoint changes per tier.
    override suspend fun retrieveTierOneInvitationHistoryRecords(days: Int, lastReferralId: String?, limit: Int) =
        invitations(APIConstants.RETRIEVE_TIER_ONE_INVITATION_HISTORY, days, lastReferralId, limit)

    override suspend fun retrieveTierTwoInvitationHistoryRecords(days: Int, lastReferralId: String?, limit: Int) =
        invitations(APIConstants.RETRIEVE_TIER_TWO_INVITATION_HISTORY, days, lastReferralId, limit)

    override suspend fun retrieveTierThreeInvitationHistoryRecords(days: Int, lastReferralId: String?, limit: Int) =
        invitations(APIConstants.RETRIEVE_TIER_THREE_INVITATION_HISTORY, days, lastReferralId, limit)

    override suspend fun retrieveAllConfiguration(): ReferralConfigResponse? =
        get(APIConstants.RETRIEVE_ALL_CONFIGURATION_ENDPOINT).bodyOrNull()

    // The Chinese and English variants differ only in endpoint.
    override suspend fun getReferralSystemChineseClipboardText(): ReferralClipboardText? =
        get(APIConstants.GET_REFERRAL_SYSTEM_CHINESE_CLIPBOARD_TEXT).bodyOrNull()

    override suspend fun getReferralSystemEnglishClipboardText(): ReferralClipboardText? =
        get(APIConstants.GET_REFERRAL_SYSTEM_ENGLISH_CLIPBOARD_TEXT).bodyOrNull()

    override suspend fun getReferralDeepLinkTemplate(): DeepLinkTemplate? =
        get(APIConstants.GET_DEEP_LINK_CONFIGURATION).bodyOrNull()

    // Only exactly "true" or "false" after trimming is accepted, so "TRUE", "1" or an empty body
    // gives null.
    override suspend fun checkPromoEligibility(): Boolean? =
        get(APIConstants.CHECK_REFERRAL_CODE_ELIGIBILITY_ENDPOINT).textOrNull()?.trim()?.toBooleanStrictOrNull()

    override suspend fun retrieveUserPromo(): PromoCode? = get(APIConstants.RETRIEVE_USER_REFERRAL_CODE_ENDPOINT).bodyOrNull()

    override suspend fun checkReferralList(): List<ReferralList>? = get(APIConstants.CHECK_REFERRAL_ENDPOINT).bodyOrNull()

    override suspend fun retrieveInviteeName(): ReferralData? = get(APIConstants.RETRIEVE_INVITEE_NAME).bodyOrNull()

    // The refused codes ("self", already used ...) come back as a Promo with their status too
    override suspend fun applyPromoCode(promoCode: String): Promo? {
        // The code is added to the URL by ApplyPromoCodeReferralParam on the first try and by
        // ApplyPromoCodeResponseReferralParam on the 401 retry. The redirect sends no extra config
        // and goes only to the Location target.
        val response = request(
            HttpMethod.Post, APIConstants.SUBMIT_REFERRAL_CODE_ENDPOINT,
            ::ApplyPromoCodeTokenHeaders, ::ApplyPromoCodeRedirectHeaders, ::ApplyPromoCodeRefreshedHeaders,
            config = { url { ApplyPromoCodeReferralParam(promoCode).invoke(this, it) } },
            redirectConfig = {},
            retryConfig = { url { ApplyPromoCodeResponseReferralParam(promoCode).invoke(this, it) } }
        )
        // The body is read whatever the status.
        val text = response.bodyAsText()
        // The status picks the decoder: promoJson for a 2xx and promoErrorJson otherwise. A body
        // that the chosen format cannot read as Promo gives null.
        val format = if (response.status.isSuccess()) promoJson else promoErrorJson
        return runCatching { format.decodeFromString(Promo.serializer(), text) }.getOrNull()
    }

    override suspend fun retrievePosterList(): List<PosterList>? = get(APIConstants.RETRIEVE_POSTER_LIST).bodyOrNull()

    // The poster name goes in the query string.
    override suspend fun retrievePostersV2(posterName: String): PosterResponseV2? =
        get(APIConstants.RETRIEVE_ALL_POSTERS_V2) { parameter("posterName", posterName) }.bodyOrNull()

    // Decodes PosterResponse and returns only its posterBody. Any non-2xx answer gives null.
    override suspend fun retrievePosterByName(posterName: String): ByteArray? =
        get(APIConstants.RETRIEVE_POSTER_BY_NAME) { parameter("posterName", posterName) }.bodyOrNull<PosterResponse>()?.posterBody

    override suspend fun retrieveLeaderboardStats(): List<LeaderboardStatistics>? =
        get(APIConstants.RETRIEVE_LEADERBOARD_STATS).bodyOrNull()

    override suspend fun retrieveMyRankStats(): MyRankStatistics? = get(APIConstants.RETRIEVE_MY_RANK_STATS).bodyOrNull()

    // ---------- Alerts and announcements ----------

    override suspend fun getNotificationConfiguration(): TicketPollingInterval? =
        get(APIConstants.GET_NOTIFICATION_CONFIGURATION_ENDPOINT).bodyOrNull()

    // Non-2xx gives null.
    override suspend fun retrievePointHistoryAlerts(): List<ReferralAlerts>? =
        get(APIConstants.RETRIEVE_POINT_HISTORY_ALERT).bodyOrNull()

    // Uses the default DELETE config, and only the status counts.
    override suspend fun deletePointHistoryAlerts(): Boolean = delete(APIConstants.DELETE_POINT_HISTORY_ALERT).status.isSuccess()

    override suspend fun retrieveRefereeAlert(): List<ReferralAlerts>? = get(APIConstants.RETRIEVE_REFEREE_ALERT).bodyOrNull()

    override suspend fun retrieveReferralAlerts(): List<ReferralAlerts>? = get(APIConstants.RETRIEVE_REFERRAL_ALERT).bodyOrNull()

    // Strict boolean parse: only "true" or "false" after trimming.
    override suspend fun retrieveUnreadTicketMessageAlert(): Boolean? =
        get(APIConstants.RETRIEVE_TICKET_UNREAD_MESSAGE_ALERT).textOrNull()?.trim()?.toBooleanStrictOrNull()

    // Only the status is reported.
    override suspend fun deleteUnreadTicketMessageAlert(): Boolean =
        delete(APIConstants.REMOVE_TICKET_UNREAD_MESSAGE_ALERT).status.isSuccess()

    // Strict boolean parse, as in retrieveUnreadTicketMessageAlert.
    override suspend fun getExpiredRoleAlert(): Boolean? =
        get(APIConstants.EXPIRED_ROLE_ALERT_ENDPOINT).textOrNull()?.trim()?.toBooleanStrictOrNull()

    // Same strict parse as getExpiredRoleAlert, on its own endpoint.
    override suspend fun getExpiredRoleBanner(): Boolean? =
        get(APIConstants.EXPIRED_ROLE_BANNER_ENDPOINT).textOrNull()?.trim()?.toBooleanStrictOrNull()

    // alertType is appended to the path as given, with no encoding step here.
    override suspend fun deleteAlert(alertType: String): Boolean =
        delete("${APIConstants.getALERT_ENDPOINT()}/$alertType").status.isSuccess()

    override suspend fun getActiveAnnouncements(): ActiveAnnouncementsResponse? =
        get(APIConstants.RETRIEVE_ACTIVE_ANNOUNCEMENT_ENDPOINT).bodyOrNull()

    // Makes the same request as getActiveAnnouncements on every call and keeps only content, so it
    // is null whenever that call fails.
    override suspend fun getActiveAnnouncementss(): List<ActiveAnnouncements>? = getActiveAnnouncements()?.content

    override suspend fun getAllAnnouncements(): List<Announcements>? =
        get(APIConstants.RETRIEVE_ALL_ANNOUNCEMENT_ENDPOINT).bodyOrNull()

    // Page and size are always sent, exactly as passed.
    override suspend fun getAnnouncements(page: Int, size: Int): AnnouncementsResponse? =
        get(APIConstants.ANNOUNCEMENTS_ENDPOINT) {
            parameter("page", page)
            parameter("size", size)
        }.bodyOrNull()

    // The answer is the JSON text {"downloadUrl": ...} itself
    override suspend fun getAnnouncementDownloadPresignedUrl(data: String): String? =
        get("${APIConstants.ANNOUNCEMENT_IMAGE_DOWNLOAD_URL_ENDPOINT}/$data") { headers { GetAnnouncementDownloadAcceptText.invoke(this) } }
            .textOrNull()

    // Non-2xx gives null.
    override suspend fun retrieveAllFAQ(): List<AllFAQ>? = get(APIConstants.RETRIEVE_ACTIVE_FREQUENTLY_ASKED_QUESTIONS).bodyOrNull()

    override suspend fun getFeedbackConfig(): FeedbackConfigResponse? = get(APIConstants.FEEDBACK_CONFIG).bodyOrNull()

    // The feedback object is sent as the JSON body.
    override suspend fun postFeedback(hardCodedFeedback: Feedback): FeedbackReturn? =
        post(APIConstants.FEEDBACK_ACTIVE_PASSING) { json(hardCodedFeedback) }.bodyOrNull()

    // ---------- App version ----------

    override suspend fun retrieveMinSupportedVersion(): AppVersionResponse? = get(APIConstants.APP_VERSION_ENDPOINT).bodyOrNull()

    // PLATFORM completes the path, so this always asks for the Android changelog.
    override suspend fun retrieveForceUpdateChangeLog(): List<UpdateLog>? =
        get(APIConstants.APP_VERSION_CHANGELOG_ENDPOINT + PLATFORM).bodyOrNull()

    // Own builders for the first try and the retry, with the default redirect headers and no
    // config.
    override suspend fun getDownloadLinks(): DownloadLinks? =
        request(
            HttpMethod.Get, APIConstants.APP_UPDATE_DOWNLOAD_LINK_ENDPOINT,
            ::GetDownloadLinksTokenHeaders, refreshedHeaders = ::GetDownloadLinksRefreshedHeaders
        ).bodyOrNull()

    // Only the status is reported.
    override suspend fun postUpdateConfirmation(request: UpdateConfirmationRequest): Boolean =
        post(APIConstants.APP_UPDATE_CONFIRMATION_ENDPOINT) { json(request) }.status.isSuccess()

    // ---------- AI chat ----------

    private fun chatDevice(): CreateAIChatRequest {
        // The device details are read at call time for each new chat.
        val device = getDeviceInfo()
        // The arguments are positional, so their order follows the CreateAIChatRequest
        // constructor.
        return CreateAIChatRequest(device.deviceModel, device.deviceType, device.appVersion, device.deviceVersion, device.deviceOS)
    }

    override suspend fun getPresetPrompts(): List<PresetPrompt>? = get(APIConstants.GET_PRESET_PROMPTS_ENDPOINT).bodyOrNull()

    // cursor is left out on the first page, and limit is always sent.
    override suspend fun getAIChats(cursor: String?, limit: Int): AIChatsResponse? =
        get(APIConstants.AI_CHAT_ENDPOINT) {
            cursor?.let { parameter("cursor", it) }
            parameter("limit", limit)
        }.bodyOrNull()

    // The body carries the current device details.
    override suspend fun createAIChat(): CreateAIChatResponse? =
        post(APIConstants.AI_CHAT_ENDPOINT) { json(chatDevice()) }.bodyOrNull()

    // The chat id goes in the path, and only the status is reported.
    override suspend fun deleteAIChat(chatId: Int): Boolean = delete("${APIConstants.AI_CHAT_ENDPOINT}/$chatId").status.isSuccess()

    // Same cursor paging as getAIChats, on the chat's messages path.
    override suspend fun getAIChatMessages(chatId: Int, cursor: String?, limit: Int): AIChatMessagesResponse? =
        get("${APIConstants.AI_CHAT_ENDPOINT}/$chatId/messages") {
            cursor?.let { parameter("cursor", it) }
            parameter("limit", limit)
        }.bodyOrNull()

    // The message request object is the JSON body.
    override suspend fun sendAIMessage(chatId: Int, request: SendAIMessageRequest): SendAIMessageResponse? =
        post("${APIConstants.AI_CHAT_ENDPOINT}/$chatId/messages") { json(request) }.bodyOrNull()

    // PATCH to the message's reaction path, and the decoded answer is returned.
    override suspend fun updateMessageReaction(chatId: Int, messageId: Int, reaction: String): MessageReactionRequest? =
        patch("${APIConstants.AI_CHAT_ENDPOINT}/$chatId/messages/$messageId/reaction") { json(MessageReactionRequest(reaction)) }
            .bodyOrNull()

    // Same as updateMessageReaction, on the function-status path.
    override suspend fun updateFunctionStatus(chatId: Int, messageId: Int, functionStatus: String): FunctionStatusRequest? =
        patch("${APIConstants.AI_CHAT_ENDPOINT}/$chatId/messages/$messageId/function-status") {
            json(FunctionStatusRequest(functionStatus))
        }.bodyOrNull()

    // Non-2xx gives null.
    override suspend fun getAIImageUploadUrl(): AIImageUploadUrlResponse? = get(APIConstants.AI_IMAGE_UPLOAD_URL_ENDPOINT).bodyOrNull()

    // Returns only downloadUrl from the decoded answer, or null on a non-2xx.
    override suspend fun getAIImageDownloadUrl(imageUuid: String): String? =
        get("${APIConstants.AI_IMAGE_DOWNLOAD_URL_ENDPOINT}/$imageUuid") { headers { GetAIImageDownloadUrlAcceptJson.invoke(this) } }
            .bodyOrNull<AIImageDownloadUrlResponse>()?.downloadUrl

    // 200 ready, 202 still being prepared, 402 not enough credits
    override suspend fun confirmImageGen(messageId: String): ConfirmImageGenResult {
        // Goes through request, so a 401 is refreshed first and only the final status is mapped.
        val response = post(APIConstants.IMAGE_GEN_CONFIRM_ENDPOINT) { json(ConfirmImageGenRequest(messageId)) }
        // Any other status, including other 2xx codes such as 201 or 204, maps to ERROR.
        return when (response.status) {
            HttpStatusCode.OK -> ConfirmImageGenResult.READY
            HttpStatusCode.Accepted -> ConfirmImageGenResult.NOT_READY
            HttpStatusCode.PaymentRequired -> ConfirmImageGenResult.NO_BALANCE
            else -> ConfirmImageGenResult.ERROR
        }
    }

    // A direct client call: no access token, no redirect or 401 handling, and no timeout notice
    // through reachingServer.
    override suspend fun uploadAIImageToPresignedUrl(presignedUrl: String, imageData: ByteArray, progressCallback: (Float) -> Unit): Boolean =
        client.put(presignedUrl) {
            contentType(ContentType.Image.JPEG)
            setBody(imageData)
            // The listener is built from the image bytes and the wrapped callback.
            onUpload(UploadAIImageProgressListener(imageData, progressCallback.asJvmFunction()))
        }.status.isSuccess()

    // ---------- Tickets and chat panel ----------

    override suspend fun getQuickMessage(): List<QuickMessage>? = get(APIConstants.QUICK_MESSAGE_ENDPOINT).bodyOrNull()

    // The ticket request object is the JSON body.
    override suspend fun createTicket(request: TicketRequest): CreateTicketResponse? =
        post(APIConstants.TICKET_ENDPOINT) { json(request) }.bodyOrNull()

    // Every page, joined into one
    override suspend fun getAllTickets(): TicketResponse? {
        // Pages are fetched in fixed sizes of 50, starting from page 0.
        val pageSize = 50
        // The first page has its own header builders for the first try, the redirect and the
        // retry. Any failure here returns null for the whole call.
        val first = request(
            HttpMethod.Get, APIConstants.TICKET_ENDPOINT,
            ::GetAllTicketsFirstPageHeaders, ::GetAllTicketsRedirectHeaders, ::GetAllTicketsRefreshedHeaders,
            config = { parameter("page", 0); parameter("size", pageSize) }, redirectConfig = {}
        ).bodyOrNull<TicketResponse>() ?: return null
        // A mutable copy of the first page's content collects the tickets.
        val tickets = first.content.toMutableList()
        // Asks for pages 1 until totalPages, so totalPages 3 fetches pages 1 and 2, while 0 or 1
        // skips the loop.
        for (page in 1 until first.totalPages) {
            // Later pages use the page builders, and the retry reuses GetAllTicketsPageHeaders. A
            // failed page stops the loop, and the tickets gathered so far are still returned.
            val next = request(
                HttpMethod.Get, APIConstants.TICKET_ENDPOINT,
                ::GetAllTicketsPageHeaders, ::GetAllTicketsRedirectPageHeaders,
                config = { parameter("page", page); parameter("size", pageSize) }, redirectConfig = {}
            ).bodyOrNull<TicketResponse>() ?: break
            tickets += next.content
        }
        // Keeps the first page's other fields, marks the result as last, and sets size and empty
        // from the merged list. Pages of 50, 50 and 20 give size 120 and empty false.
        return first.copy(content = tickets, last = true, size = tickets.size, empty = tickets.isEmpty())
    }

    // filter is left out when it is null, and page and size are always sent.
    override suspend fun getFilteredTickets(page: Int, size: Int, filter: String?): TicketResponse? =
        get(APIConstants.TICKET_ENDPOINT) {
            parameter("page", page)
            parameter("size", size)
            filter?.let { parameter("filter", it) }
        }.bodyOrNull()

    override suspend fun updateWorkOrder(ticketId: Long, updateData: Map<String, Any>): Boolean {
        // Numbers and booleans keep their JSON type. Every other value, including a string, list
        // or enum, is sent as the text of toString, so 2 stays 2 and a list becomes one string.
        val body = JsonObject(updateData.mapValues { (_, value) ->
            when (value) {
                is Number -> JsonPrimitive(value)
                is Boolean -> JsonPrimitive(value)
                else -> JsonPrimitive(value.toString())
            }
        })
        // PATCH to the ticket's own path, and only the status is reported.
        return patch("${APIConstants.TICKET_ENDPOINT}/$ticketId") { json(body) }.status.isSuccess()
    }

    // Same cursor paging as the AI chat messages, under the ticket's path.
    override suspend fun getChatPanelMessages(ticketId: Int, cursor: String?, limit: Int): ChatPanelMessagesResponse? =
        get("${APIConstants.TICKET_ENDPOINT}/$ticketId/messages") {
            cursor?.let { parameter("cursor", it) }
            parameter("limit", limit)
        }.bodyOrNull()

    // The message request object is the JSON body.
    override suspend fun sendChatPanelMessage(ticketId: Int, request: SendChatPanelMessageRequest): SendChatPanelMessageResponse? =
        post("${APIConstants.TICKET_ENDPOINT}/$ticketId/messages") { json(request) }.bodyOrNull()

    // Same shape as updateMessageReaction, under the ticket path.
    override suspend fun updateChatPanelMessageReaction(ticketId: Int, ticketMessageId: Int, reaction: String): MessageReactionRequest? =
        patch("${APIConstants.TICKET_ENDPOINT}/$ticketId/messages/$ticketMessageId/reaction") {
            json(MessageReactionRequest(reaction))
        }.bodyOrNull()

    // Same shape as updateFunctionStatus, under the ticket path.
    override suspend fun updateChatPanelFunctionStatus(ticketId: Int, ticketMessageId: Int, functionStatus: String): FunctionStatusRequest? =
        patch("${APIConstants.TICKET_ENDPOINT}/$ticketId/messages/$ticketMessageId/function-status") {
            json(FunctionStatusRequest(functionStatus))
        }.bodyOrNull()

    // Same PATCH endpoint as updateWorkOrder, but with a fixed request object instead of a
    // converted map.
    override suspend fun requestChatPanelHumanInteraction(ticketId: Int): Boolean =
        patch("${APIConstants.TICKET_ENDPOINT}/$ticketId") { json(HumanInteractionRequest("HUMAN_REQUESTED")) }.status.isSuccess()

    // Same endpoint as getChatPanelImageUploadUrl, decoded into a different response type.
    override suspend fun getTicketImageUploadUrl(): TicketImageUploadUrlResponse? =
        get(APIConstants.TICKET_IMAGE_UPLOAD_URL_ENDPOINT).bodyOrNull()

    // Shares its endpoint with getTicketImageUploadUrl.
    override suspend fun getChatPanelImageUploadUrl(): ChatPanelImageUploadUrlResponse? =
        get(APIConstants.TICKET_IMAGE_UPLOAD_URL_ENDPOINT).bodyOrNull()

    // Returns only downloadUrl, or null on a non-2xx. The chat panel variant below uses the same
    // endpoint.
    override suspend fun getTicketImageDownloadUrl(imageUuid: String): String? =
        get("${APIConstants.TICKET_IMAGE_DOWNLOAD_URL_ENDPOINT}/$imageUuid") { headers { GetTicketImageAcceptJson.invoke(this) } }
            .bodyOrNull<TicketImageDownloadUrlResponse>()?.downloadUrl

    // Same endpoint as getTicketImageDownloadUrl, with its own Accept block and response type.
    override suspend fun getChatPanelImageDownloadUrl(imageUuid: String): String? =
        get("${APIConstants.TICKET_IMAGE_DOWNLOAD_URL_ENDPOINT}/$imageUuid") { headers { GetChatPanelImageAcceptJson.invoke(this) } }
            .bodyOrNull<ChatPanelImageDownloadUrlResponse>()?.downloadUrl

    // The body is UploadTicketImageContent built from the bytes and the callback. No content type
    // is set here, unlike the other two uploads.
    override suspend fun uploadTicketImageToPresignedUrl(url: String, imageData: ByteArray, onProgress: (Float) -> Unit): Boolean =
        client.put(url) { setBody(UploadTicketImageContent(imageData, onProgress)) }.status.isSuccess()

    // Same shape as uploadAIImageToPresignedUrl, with the chat panel progress listener and the
    // same direct client call.
    override suspend fun uploadChatPanelImageToPresignedUrl(url: String, imageData: ByteArray, onProgress: (Float) -> Unit): Boolean =
        client.put(url) {
            contentType(ContentType.Image.JPEG)
            setBody(imageData)
            onUpload(UploadChatPanelImageProgressListener(imageData, onProgress.asJvmFunction()))
        }.status.isSuccess()

    // ---------- Object storage ----------

    // Presigned URLs carry their own authorization
    override suspend fun downloadImage(downloadUrl: String): ByteArray? =
        client.get(downloadUrl).let { if (it.status.isSuccess()) it.readRawBytes() else null }
}
