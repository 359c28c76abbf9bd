// Stand-in, tests and local runs only: the account part of the backend stand-in (BackendStandIn):
// captcha, register, user details, OTP e-mail codes (kept in memory for tests, never sent),
// forgot/reset/change password, e-mail (its first link earns points), devices and the device
// limit, role and remaining days, deregistration, region/device blocking, proxy and tracking reports.
package stubs.backend

import com.ixnebex.huozhongvpn.Network.AccountDeregistrationResponse
import com.ixnebex.huozhongvpn.Network.CancelAccountDeregistrationResponse
import com.ixnebex.huozhongvpn.Network.ConfirmPasswordChange
import com.ixnebex.huozhongvpn.Network.DeviceBlocked
import com.ixnebex.huozhongvpn.Network.DeviceInfoResponse
import com.ixnebex.huozhongvpn.Network.DeviceRegistration
import com.ixnebex.huozhongvpn.Network.OtpVerificationResponse
import com.ixnebex.huozhongvpn.Network.PasswordChangeRequest
import com.ixnebex.huozhongvpn.Network.RecaptchaRequest
import com.ixnebex.huozhongvpn.Network.RecaptchaResult
import com.ixnebex.huozhongvpn.Network.RecaptchaVerify
import com.ixnebex.huozhongvpn.Network.UpdateUsername
import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse
import com.ixnebex.huozhongvpn.Network.UserInfo
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.request.header
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.time.Instant
import java.util.Base64
import java.util.UUID
import kotlin.random.Random

internal fun JsonObject.s(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
private const val EMAIL_LINK_POINTS = 30L // the first e-mail link's points ("30" in the app's LinkEmailSuccessPopUp)

internal fun Route.accountRoutes(b: BackendStandIn) {
    get("/captcha/generate") {
        val (id, answer) = UUID.randomUUID().toString() to (1..4).map { Random.nextInt(10) }.joinToString("")
        b.tx { captchas[id] = answer }
        call.respondJson(RecaptchaRequest(id, "data:image/png;base64," + Base64.getEncoder().encodeToString(Png.digits(answer))))
    }
    post("/captcha/validate") {
        val v = call.body<RecaptchaVerify>()
        val r = b.tx {
            val ok = captchas.remove(v.captchaId)?.let { it == v.userInput.trim() } == true
            if (ok) RecaptchaResult(true, "Captcha valid", UUID.randomUUID().toString().also { captchaTokens += it })
            else RecaptchaResult(false, "Captcha invalid or expired", "")
        }
        call.respondJson(r)
    }

    post("/users") {
        val c = call
        val o = c.bodyObject()
        val token = c.request.header("Captcha-Token") ?: c.param("captchaToken", "recaptchaToken")
        val username = o.s("username")?.trim().orEmpty()
        val password = o.s("password").orEmpty()
        val email = o.s("email")?.trim()
        val (status, text) = b.tx {
            when {
                token == null || !captchaTokens.remove(token) -> HttpStatusCode.Forbidden to "Captcha token invalid or expired"
                username.length < 3 || password.length < 6 || (email != null && !EMAIL.matches(email)) -> HttpStatusCode.BadRequest to "Invalid registration data"
                users.values.any { it.username.equals(username, true) } -> HttpStatusCode.Conflict to "Username already exists"
                email != null && user(email) != null -> HttpStatusCode.Conflict to "Email already registered"
                o.s("udid") != null && users.values.count { it.udid == o.s("udid") } >= 3 -> HttpStatusCode.TooManyRequests to "Too many accounts on this device"
                else -> {
                    val u = StandInUser(UUID.randomUUID().toString(), username, password, listOfNotNull(o.s("firstName"), o.s("lastName")).joinToString(" ").ifBlank { null }, email, o.s("udid"))
                    users[u.id] = u
                    o.s("promoCode")?.let { applyReferral(u, it) }
                    HttpStatusCode.Created to "User registered successfully"
                }
            }
        }
        if (status == HttpStatusCode.Created) c.respondJson(message(text), status) else c.fail(status, text)
    }

    authed(b, GET, "/users/userDetailsInfo") { u ->
        val info = b.tx {
            UserInfo(callerIp, u.id, u.username, u.fullname, u.email, u.role, u.roleExpiry, u.emailVerified,
                Instant.ofEpochMilli(u.registeredAt).toString(), u.accountStatus, u.scheduledDeletionTime)
        }
        respondJson(info)
    }
    for (m in listOf(PUT, POST)) authed(b, m, "/users/update-username") { u ->
        val name = param("fullName", "fullname", "username", "name")?.trim()
        if (name.isNullOrEmpty()) return@authed fail(HttpStatusCode.BadRequest, "Name must not be empty")
        b.tx { u.fullname = name }
        respondJson(UpdateUsername("Username updated successfully"))
    }
    authed(b, GET, "/users/role") { u -> respondText(u.role, ContentType.Text.Plain) }
    authed(b, GET, "/api/role/remaining-days") { u -> respondJson(b.tx { remainingDays(u) }) }

    // ---- one-time codes: "e-mailed" into state.otps, read by tests through BackendStandIn.otpFor ----
    suspend fun io.ktor.server.application.ApplicationCall.sendOtp() {
        val email = param("email")?.trim()?.lowercase()
        val known = email != null && b.tx { user(email) != null }
        if (!known) return fail(HttpStatusCode.NotFound, "Email not found")
        b.tx { otps[email!!] = (1..6).map { Random.nextInt(10) }.joinToString("") }
        respondJson(true)
    }
    post("/users/send-otp") { call.sendOtp() }
    post("/users/forgot-password") { call.sendOtp() }
    post("/users/verify-otp") {
        val email = call.param("email")?.trim()?.lowercase().orEmpty()
        val otp = call.param("otp", "code")?.trim()
        val r = b.tx {
            if (otp != null && otps[email] == otp) {
                otps.remove(email)
                OtpVerificationResponse(true, "OTP verified", UUID.randomUUID().toString().also { otpTokens[it] = email })
            } else OtpVerificationResponse(false, "Invalid or expired OTP")
        }
        call.respondJson(r)
    }
    post("/users/reset-password") {
        val token = call.param("token", "verificationToken")
        val pw = call.param("newPassword", "password").orEmpty()
        val err = b.tx {
            val u = otpTokens[token]?.let { user(it) }
            when {
                u == null -> "Invalid or expired verification token"
                pw.length < 6 -> "Password must be at least 6 characters"
                else -> { otpTokens.remove(token); u.password = pw; endSessionsOf(u); null }
            }
        }
        if (err == null) call.respondJson(message("Password reset successfully")) else call.fail(HttpStatusCode.BadRequest, err)
    }
    authed(b, POST, "/users/set-email") { u ->
        val email = param("email")?.trim()?.lowercase()
        val err = b.tx {
            when {
                email == null || !EMAIL.matches(email) -> HttpStatusCode.BadRequest to "Invalid email address"
                user(email)?.let { it.id != u.id } == true -> HttpStatusCode.Conflict to "Email already in use"
                else -> { if (u.email != email) { u.email = email; u.emailVerified = false }; null }
            }
        }
        if (err == null) respondJson(message("Email set successfully")) else fail(err.first, err.second)
    }
    authed(b, POST, "/users/remove-email") { u ->
        b.tx { u.email = null; u.emailVerified = false }
        respondJson(message("Email removed successfully"))
    }
    post("/users/verify-email") {
        val token = call.param("token", "verificationToken")
        val ok = b.tx {
            otpTokens.remove(token)?.let { user(it) }?.also { u ->
                u.emailVerified = true
                // The first link earns the points the app's popup promises, once per user.
                if (u.creditHistory.none { it.pointHistoryCategory == "EMAIL_BINDING" }) credit(u, EMAIL_LINK_POINTS, "EMAIL_BINDING", "E-mail linked", u.email.orEmpty())
            } != null
        }
        if (ok) call.respondJson(message("Email verified successfully")) else call.fail(HttpStatusCode.BadRequest, "Invalid or expired verification token")
    }
    authed(b, POST, "/users/change-password/request") { u ->
        val current = param("currentPassword", "password").orEmpty()
        val r = b.tx {
            when {
                u.lockedUntil > now() -> PasswordChangeRequest("", "Too many attempts, account locked. Try again in ${(u.lockedUntil - now()) / 60_000 + 1} minutes")
                current != u.password -> {
                    if (++u.failedPasswordChecks >= 5) { u.failedPasswordChecks = 0; u.lockedUntil = now() + 15 * 60_000 }
                    PasswordChangeRequest("", "Current password is incorrect")
                }
                else -> {
                    u.failedPasswordChecks = 0
                    PasswordChangeRequest(UUID.randomUUID().toString().also { passwordChangeTokens[it] = u.id }, "Password verified successfully")
                }
            }
        }
        respondJson(r)
    }
    authed(b, POST, "/users/change-password/confirm") { u ->
        val token = param("verificationToken", "token")
        val pw = param("newPassword").orEmpty()
        val confirm = param("confirmPassword") ?: pw
        val r = b.tx {
            when {
                passwordChangeTokens[token] != u.id -> ConfirmPasswordChange("400", "Verification token is invalid or expired")
                pw.length < 6 -> ConfirmPasswordChange("400", "New password must be at least 6 characters")
                pw != confirm -> ConfirmPasswordChange("400", "Confirm password does not match")
                pw == u.password -> ConfirmPasswordChange("400", "New password cannot be the same as your current password")
                else -> { passwordChangeTokens.remove(token); u.password = pw; ConfirmPasswordChange("200", "Password changed successfully") }
            }
        }
        respondJson(r)
    }

    // ---- devices ----
    authed(b, POST, "/users/loginDeviceInfo") { u ->
        val o = bodyObject()
        val id = o.s("deviceId") ?: return@authed fail(HttpStatusCode.BadRequest, "deviceId missing")
        b.tx { if (id in u.devices) u.devices[id] = device(o, u.devices[id]) }
        respondJson(DeviceInfoResponse("Login device info saved"))
    }
    authed(b, GET, "/users/devices") { u -> respondJson(b.tx { u.devices.values.toList() }) }
    authed(b, POST, "/users/devices/register") { u ->
        val o = bodyObject()
        val id = o.s("deviceId") ?: param("deviceId") ?: return@authed fail(HttpStatusCode.BadRequest, "deviceId missing")
        val r = b.tx {
            val max = StandInState.DEVICE_LIMIT.getValue(u.role)
            when {
                id in u.devices -> { u.devices[id] = device(o, u.devices[id]); DeviceRegistration("Device already registered", false, max, u.devices.size) }
                u.devices.size >= max -> DeviceRegistration("Device limit exceeded", true, max, u.devices.size)
                else -> { u.devices[id] = device(o, null, id); DeviceRegistration("Device registered successfully", false, max, u.devices.size) }
            }
        }
        respondJson(r)
    }
    for (path in listOf("/users/devices/remove", "/users/devices/manual-remove")) for (m in listOf(POST, DELETE)) authed(b, m, path) { u ->
        val id = param("deviceId")
        if (b.tx { u.devices.remove(id) } == null) fail(HttpStatusCode.NotFound, "Device not found")
        else respondJson(message("Device removed successfully"))
    }
    authed(b, GET, "/v1.1/blocking/devices") { u ->
        val id = param("deviceId")
        respondJson(DeviceBlocked(b.tx { if (id != null) id in blockedDevices else u.devices.keys.any { it in blockedDevices } }))
    }
    get("/api/header-test") {
        if (b.tx { regionBlocked }) call.fail(HttpStatusCode.Forbidden, "Access from this region is blocked", "REGION_BLOCKED")
        else call.respondJson(message("ok"))
    }
    authed(b, POST, "/users/proxyInfo") { u ->
        val report = u.id + " " + bodyText()
        b.tx { proxyReports += report }
        respondJson(message("Proxy info saved"))
    }
    authed(b, POST, "/users/trackInfo") { u ->
        val events = runCatching { json.parseToJsonElement(bodyText()) as JsonArray }.getOrNull()
            ?: return@authed fail(HttpStatusCode.BadRequest, "Expected a list of events")
        b.tx { events.forEach { trackingEvents += u.id + " " + it } }
        respondJson(message("Tracked ${events.size} events"))
    }

    // ---- deregistration: scheduled 7 days ahead, sessions end, cancel undoes it ----
    authed(b, POST, "/deregistration/v1.1/request") { u ->
        val pw = param("password").orEmpty()
        val r = b.tx {
            when {
                pw != u.password -> AccountDeregistrationResponse("401", "Password is incorrect")
                u.accountStatus != null -> AccountDeregistrationResponse("409", "Deregistration already requested")
                else -> {
                    u.accountStatus = "Scheduled_Deleted"; u.scheduledDeletionTime = now() + 7 * DAY_MS
                    feedback += "deregistration ${u.id}: ${param("reason").orEmpty()}"
                    AccountDeregistrationResponse("200", "Account scheduled for deletion")
                }
            }
        }
        respondJson(r)
    }
    authed(b, POST, "/deregistration/v1.1/cancel") { u ->
        val r = b.tx {
            if (u.accountStatus == null) CancelAccountDeregistrationResponse("400", "No deregistration to cancel")
            else { u.accountStatus = null; u.scheduledDeletionTime = null; CancelAccountDeregistrationResponse("200", "Deregistration cancelled") }
        }
        respondJson(r)
    }
}

private fun device(o: JsonObject, old: UserDeviceInfoResponse?, id: String = old!!.deviceId) = UserDeviceInfoResponse(
    id, o.s("deviceVersion") ?: old?.deviceVersion.orEmpty(), o.s("deviceModel") ?: old?.deviceModel.orEmpty(),
    o.s("deviceBrand") ?: old?.deviceBrand.orEmpty(), o.s("deviceType") ?: old?.deviceType.orEmpty(),
    o.s("deviceOS") ?: old?.deviceOS.orEmpty(), o.s("appVersion") ?: old?.appVersion.orEmpty(),
    o.s("keycloakLayer") ?: old?.keycloakLayer, o.s("keycloakDomain") ?: old?.keycloakDomain,
    o.s("backendLayer") ?: old?.backendLayer, o.s("backendDomain") ?: old?.backendDomain,
)
