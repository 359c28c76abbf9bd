// Stand-in, tests and local runs only: a small working replacement of the app's backend API and of
// Keycloak's token/logout endpoints, served over HTTP on 127.0.0.1 (a free port) by ktor's CIO
// server, with its state in memory (StandInState). Its JSON is the app's own Network data classes.
// Start: `val b = BackendStandIn.start()`, point the app's custom backend and Keycloak URLs at
// `b.url`, `b.stop()` at the end. Billing stays unpaid: only test code may call markPaid.
package stubs.backend

import com.ixnebex.huozhongvpn.Network.ErrorResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.parseQueryString
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.ApplicationCallPipeline
import io.ktor.server.request.path
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.contentType
import io.ktor.server.request.header
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.util.AttributeKey
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.put

class BackendStandIn private constructor(val state: StandInState) {
    private lateinit var server: EmbeddedServer<*, *>

    /** Base URL of both the backend API and Keycloak, e.g. http://127.0.0.1:41234 (no trailing slash). */
    lateinit var url: String
        private set

    /** Keycloak client the stand-in accepts (the app's placeholder values). */
    var clientId = "YOUR_CLIENT_ID"
    var clientSecret = "YOUR_CLIENT_SECRET"

    fun stop() = server.stop(100, 1000)

    // ---- for test code ----
    /** The last one-time code "e-mailed" to this address. */
    fun otpFor(email: String): String? = synchronized(state) { state.otps[email.lowercase()] }
    fun captchaAnswer(captchaId: String): String? = synchronized(state) { state.captchas[captchaId] }
    fun user(username: String): StandInUser? = synchronized(state) { state.user(username) }
    /** How many requests for [path] (no query) the stand-in has had. */
    fun requests(path: String): Int = synchronized(state) { state.requests[path] ?: 0 }
    fun order(transactionId: String): Order? = synchronized(state) { state.orders[transactionId] }
    /** The only way an order becomes paid. */
    fun markPaid(transactionId: String) = synchronized(state) { state.markPaid(transactionId) }
    /** A support agent answers a ticket. */
    fun agentReply(ticketId: Long, text: String) = synchronized(state) { tickets.agentReply(ticketId, text) }
    fun expireAccessTokens() = synchronized(state) { state.accessTokens.replaceAll { _, t -> Token(t.session, 0) } }
    fun setDeviceBlocked(deviceId: String, blocked: Boolean) = synchronized(state) { if (blocked) state.blockedDevices += deviceId else state.blockedDevices -= deviceId }
    fun setRegionBlocked(blocked: Boolean) = synchronized(state) { state.regionBlocked = blocked }
    fun setAccountEnabled(username: String, enabled: Boolean) = synchronized(state) { state.user(username)!!.enabled = enabled }

    /** The versions /applicationVersion announces. */
    val versions = Versions()

    internal val tickets = TicketDesk(this)
    internal val ai = AiDesk(this)

    private fun Route.keycloak() = route("/realms/vpn_application") {
        get("/.well-known/openid-configuration") {
            val base = "$url/realms/vpn_application"
            call.respondJson(buildJsonObject {
                put("issuer", base); put("token_endpoint", "$base/protocol/openid-connect/token")
                put("end_session_endpoint", "$base/protocol/openid-connect/logout")
            })
        }
        post("/protocol/openid-connect/token") {
            val c = call
            if (c.param("client_id") != clientId || (c.param("client_secret") ?: clientSecret) != clientSecret)
                return@post c.oauthError(HttpStatusCode.Unauthorized, "invalid_client", "Invalid client credentials")
            if (synchronized(state) { state.regionBlocked }) return@post c.oauthError(HttpStatusCode.Forbidden, "access_denied", "Access from this region is blocked")
            val grant = c.param("grant_type")
            val (status, body) = synchronized(state) {
                when (grant) {
                    "password" -> {
                        val u = state.user(c.param("username") ?: "")
                        when {
                            u == null || u.password != c.param("password") -> HttpStatusCode.Unauthorized to oauth("invalid_grant", "Invalid user credentials")
                            !u.enabled -> HttpStatusCode.BadRequest to oauth("invalid_grant", "Account disabled")
                            else -> HttpStatusCode.OK to tokens(state.openSession(u))
                        }
                    }
                    "refresh_token" -> {
                        val t = state.refreshTokens[c.param("refresh_token") ?: ""]
                        val u = t?.let { state.users[it.session.userId] }
                        when {
                            t == null || u == null || t.expiresAt < now() -> HttpStatusCode.BadRequest to oauth("invalid_grant", "Token is not active")
                            !u.enabled -> HttpStatusCode.BadRequest to oauth("invalid_grant", "Account disabled")
                            u.accountStatus != null -> HttpStatusCode.BadRequest to oauth("invalid_grant", "Account deregistration requested")
                            else -> HttpStatusCode.OK to tokens(state.issue(t.session, u))
                        }
                    }
                    else -> HttpStatusCode.BadRequest to oauth("unsupported_grant_type", "Unsupported grant_type")
                }
            }
            c.respondText(body.toString(), ContentType.Application.Json, status)
        }
        post("/protocol/openid-connect/logout") {
            val t = synchronized(state) { state.refreshTokens[call.param("refresh_token") ?: ""]?.also { state.endSession(it.session) } }
            if (t == null) call.oauthError(HttpStatusCode.BadRequest, "invalid_grant", "Invalid refresh token")
            else call.respondText("", status = HttpStatusCode.NoContent)
        }
    }

    private fun tokens(p: Pair<String, String>) = buildJsonObject {
        put("access_token", p.first); put("expires_in", state.accessTtlMs / 1000)
        put("refresh_expires_in", state.refreshTtlMs / 1000); put("refresh_token", p.second)
        put("token_type", "Bearer"); put("id_token", p.first); put("scope", "openid profile email")
    }

    private fun oauth(error: String, description: String) = buildJsonObject { put("error", error); put("error_description", description) }
    private suspend fun ApplicationCall.oauthError(s: HttpStatusCode, e: String, d: String) = respondText(oauth(e, d).toString(), ContentType.Application.Json, s)

    companion object {
        fun start(port: Int = 0): BackendStandIn {
            val b = BackendStandIn(StandInState())
            val s = b.state
            b.server = embeddedServer(CIO, port = port, host = "127.0.0.1") {
                // Bodies are read once, up front, so handlers can read parameters anywhere; stored uploads stay bytes.
                intercept(ApplicationCallPipeline.Plugins) {
                    synchronized(s) { s.requests.merge(context.request.path(), 1, Int::plus) }
                    if (!context.request.path().startsWith("/blob/")) context.bodyText()
                }
                routing {
                    with(b) { keycloak() }
                    accountRoutes(b)
                    nodeRoutes(b)
                    with(b.tickets) { routes() }
                    with(b.ai) { routes() }
                    billingRoutes(b)
                    contentRoutes(b)
                    blobRoutes(b, s)
                }
            }.start(wait = false)
            b.url = "http://127.0.0.1:" + runBlocking { b.server.engine.resolvedConnectors().first().port }
            return b
        }
    }
}

// ---- helpers the route files share ----
internal val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; isLenient = true }
internal val GET = HttpMethod.Get
internal val POST = HttpMethod.Post
internal val PUT = HttpMethod.Put
internal val PATCH = HttpMethod.Patch
internal val DELETE = HttpMethod.Delete

internal suspend inline fun <reified T> ApplicationCall.respondJson(v: T, status: HttpStatusCode = HttpStatusCode.OK) =
    respondText(json.encodeToString(v), ContentType.Application.Json, status)

internal suspend fun ApplicationCall.fail(status: HttpStatusCode, message: String, code: String? = null) =
    respondJson(ErrorResponse(errorCode = code, message = message), status)

internal fun message(text: String) = buildJsonObject { put("message", text) }

private val bodyKey = AttributeKey<String>("standInBody")

internal suspend fun ApplicationCall.bodyText(): String =
    attributes.getOrNull(bodyKey) ?: receiveText().also { attributes.put(bodyKey, it) }

internal suspend inline fun <reified T> ApplicationCall.body(): T = json.decodeFromString(bodyText())

/** The JSON object the request carries, or an empty one. */
internal suspend fun ApplicationCall.bodyObject(): JsonObject =
    runCatching { Json.parseToJsonElement(bodyText()) as? JsonObject }.getOrNull() ?: JsonObject(emptyMap())

/** A named value from the path, the query, a JSON body, a form body, or the body itself when it is a bare value. */
internal fun ApplicationCall.param(vararg names: String): String? {
    val text = attributes.getOrNull(bodyKey) ?: ""
    val form = request.contentType().match(ContentType.Application.FormUrlEncoded)
    val el = if (form) null else runCatching { Json.parseToJsonElement(text) }.getOrNull()
    for (n in names) {
        (parameters[n] ?: request.queryParameters[n])?.let { return it }
        when (val v = (el as? JsonObject)?.get(n)) {
            null, JsonNull -> {}
            is JsonPrimitive -> return v.content
            else -> return v.toString()
        }
        if (form) parseQueryString(text)[n]?.let { return it }
    }
    return (el as? JsonPrimitive)?.takeIf { it != JsonNull }?.content
}

/** A route that needs a live Bearer access token from the stand-in's Keycloak. */
internal fun Route.authed(b: BackendStandIn, method: HttpMethod, path: String, h: suspend ApplicationCall.(StandInUser) -> Unit) =
    route(path, method) {
        handle {
            val token = call.request.header("Authorization")?.removePrefix("Bearer ")?.trim()
            val u = synchronized(b.state) { b.state.userForAccessToken(token) }
            if (u == null) call.fail(HttpStatusCode.Unauthorized, "Unauthorized", "UNAUTHORIZED") else call.h(u)
        }
    }

/** Runs [f] under the state's lock; handlers compute their answer there and respond outside it. */
internal inline fun <T> BackendStandIn.tx(f: StandInState.() -> T): T = synchronized(state) { state.f() }

internal fun jsonOf(vararg pairs: Pair<String, Any?>) = buildJsonObject {
    for ((k, v) in pairs) when (v) {
        null -> put(k, null as String?)
        is Number -> put(k, v)
        is Boolean -> put(k, v)
        else -> put(k, v.toString())
    }
}

internal val ApplicationCall.callerIp: String get() = request.local.remoteAddress
