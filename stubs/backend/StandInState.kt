// Stand-in, tests and local runs only: the in-memory state of the backend/Keycloak stand-in
// (BackendStandIn) and the rules that act on it: accounts, sessions, roles, devices, credits,
// referrals, alerts, orders. Nothing here is the real service; seed data is plain sample data.
package stubs.backend

import com.ixnebex.huozhongvpn.Network.ApiUserConnectionHistory
import com.ixnebex.huozhongvpn.Network.CreditHistory
import com.ixnebex.huozhongvpn.Network.FeedbackConfigResponse
import com.ixnebex.huozhongvpn.Network.ReferralAlerts
import com.ixnebex.huozhongvpn.Network.TierEarningHistory
import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse
import java.util.Base64
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

/**
 * Keeps all accounts, tokens, codes, orders and counters in plain maps and lists owned by one
 * StandInState, with rules that change several of them together. A session pairs an access token
 * with a refresh token, and issue discards the session's old refresh token before it stores new
 * ones. A lookup by access token gives null for an expired token, removes accounts whose deletion
 * time has passed, and resets an expired role to FREE with an EXPIRED_ROLE alert. Credits are
 * capped at POINT_LIMIT and logged newest first. A referral code credits the referee and up to
 * three tiers of referrers, and it is refused for the user's own code, for a second code and for a
 * code that would make a cycle. markPaid completes an order, grants the plan's role and points,
 * and gives the direct referrer a tenth of those points.
 */
internal const val DAY_MS = 24L * 3600 * 1000
internal fun now() = System.currentTimeMillis()
internal val ROLES = listOf("FREE", "BASE", "VIP", "SVIP")
internal fun rank(role: String) = ROLES.indexOf(role).coerceAtLeast(0)

class StandInUser(val id: String, val username: String, var password: String, var fullname: String?, var email: String?, val udid: String?) {
    val registeredAt = now()
    var role = "FREE"
    var roleExpiry: Long? = null
    var emailVerified = false
    var enabled = true
    var accountStatus: String? = null
    var scheduledDeletionTime: Long? = null
    var failedPasswordChecks = 0
    var lockedUntil = 0L
    val devices = LinkedHashMap<String, UserDeviceInfoResponse>()
    val favourites = LinkedHashSet<Long>()
    val connections = mutableListOf<ApiUserConnectionHistory>()
    var trafficUsed = 0L
    var balance = 0L
    val creditHistory = mutableListOf<CreditHistory>()
    val earnings = mutableListOf<Pair<Int, TierEarningHistory>>()
    val alerts = mutableListOf<ReferralAlerts>()
    val referralCode = UUID.randomUUID().toString().replace("-", "").take(8).uppercase()
    var referrerId: String? = null
    var referralAppliedAt = 0L
    var referralId = 0L
    var lastRedemption: CreditPlansBought? = null
    var lastFeedbackTime = 0L
}

class CreditPlansBought(val points: Long, val days: Int, val role: String)
internal class Session(val id: String, val userId: String, var refreshToken: String)
internal class Token(val session: Session, val expiresAt: Long)

class Order(val transactionId: String, val userId: String, val planId: Int, val method: String, val amount: Long) {
    val createdAt = now()
    var status = "PENDING"
}

class StandInState {
    val seq = AtomicLong(1000)
    val users = LinkedHashMap<String, StandInUser>()
    internal val accessTokens = HashMap<String, Token>()
    internal val refreshTokens = HashMap<String, Token>()
    val otps = HashMap<String, String>()                 // e-mail -> last code "e-mailed"
    val otpTokens = HashMap<String, String>()            // verification token -> e-mail
    val passwordChangeTokens = HashMap<String, String>() // verification token -> user id
    val captchas = HashMap<String, String>()             // captcha id -> answer
    val captchaTokens = HashSet<String>()                // tokens a solved captcha gave, one use each
    val blockedDevices = HashSet<String>()
    var regionBlocked = false
    val orders = LinkedHashMap<String, Order>()
    val blobs = HashMap<String, ByteArray>()
    val requests = HashMap<String, Int>()          // path -> requests had
    val pendingUploads = HashSet<String>()         // presigned upload URLs handed out, not yet used
    val trackingEvents = mutableListOf<String>()
    val proxyReports = mutableListOf<String>()
    val feedback = mutableListOf<String>()
    val updateConfirmations = mutableListOf<String>()
    var accessTtlMs = 300_000L
    var refreshTtlMs = 30 * DAY_MS
    /** When the app asks for feedback (cooldown, traffic and session thresholds); lastFeedbackTime is each user's. */
    var feedbackConfig = FeedbackConfigResponse(true)

    fun id() = seq.incrementAndGet()
    fun user(nameOrEmail: String): StandInUser? = sweep().users.values.firstOrNull { it.username == nameOrEmail || it.email?.equals(nameOrEmail, true) == true }

    /** Accounts whose scheduled deletion time has passed are deleted. */
    fun sweep() = apply { users.values.filter { (it.scheduledDeletionTime ?: Long.MAX_VALUE) < now() }.forEach { endSessionsOf(it); users.remove(it.id) } }

    // ---- sessions (Keycloak side) ----
    internal fun openSession(u: StandInUser, ttl: Long = accessTtlMs): Pair<String, String> {
        val s = Session(UUID.randomUUID().toString(), u.id, "")
        return issue(s, u, ttl)
    }

    internal fun issue(s: Session, u: StandInUser, ttl: Long = accessTtlMs): Pair<String, String> {
        refreshTokens.remove(s.refreshToken)
        val access = jwt(u, ttl, "Bearer")
        val refresh = jwt(u, refreshTtlMs, "Refresh")
        s.refreshToken = refresh
        accessTokens[access] = Token(s, now() + ttl)
        refreshTokens[refresh] = Token(s, now() + refreshTtlMs)
        return access to refresh
    }

    internal fun endSession(s: Session) {
        refreshTokens.remove(s.refreshToken)
        accessTokens.values.removeIf { it.session.id == s.id }
    }

    fun endSessionsOf(u: StandInUser) {
        refreshTokens.values.filter { it.session.userId == u.id }.forEach { endSession(it.session) }
        accessTokens.values.removeIf { it.session.userId == u.id }
    }

    fun userForAccessToken(token: String?): StandInUser? {
        val t = accessTokens[token ?: return null] ?: return null
        if (t.expiresAt < now()) return null
        return sweep().users[t.session.userId]?.takeIf { it.enabled }?.also { refreshRole(it) }
    }

    private fun jwt(u: StandInUser, ttl: Long, typ: String): String {
        val b64 = Base64.getUrlEncoder().withoutPadding()
        // The header declares alg none and the third part is a random UUID, so unlike Keycloak's
        // signed tokens these cannot be checked against any key.
        val head = b64.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray())
        val body = """{"sub":"${u.id}","preferred_username":"${u.username}","typ":"$typ","iat":${now() / 1000},"exp":${(now() + ttl) / 1000},"jti":"${UUID.randomUUID()}"}"""
        return head + "." + b64.encodeToString(body.toByteArray()) + "." + b64.encodeToString(UUID.randomUUID().toString().toByteArray())
    }

    // ---- roles ----
    fun refreshRole(u: StandInUser) {
        val exp = u.roleExpiry ?: return
        if (exp > now()) return
        u.role = "FREE"; u.roleExpiry = null
        alert(u, "EXPIRED_ROLE")
    }

    fun grantRole(u: StandInUser, role: String, days: Int) {
        refreshRole(u)
        val start = if (u.role == role) maxOf(u.roleExpiry ?: now(), now()) else now()
        if (rank(role) >= rank(u.role)) { u.role = role; u.roleExpiry = start + days * DAY_MS }
        else u.roleExpiry = (u.roleExpiry ?: now()) + days * DAY_MS
    }

    fun remainingDays(u: StandInUser): Int = u.roleExpiry?.let { ((it - now() + DAY_MS - 1) / DAY_MS).toInt() } ?: 0

    // ---- credits ----
    fun credit(u: StandInUser, points: Long, category: String, title: String, description: String, tier: String? = null): Long {
        val added = if (points > 0) minOf(points, maxOf(0, POINT_LIMIT - u.balance)) else points
        u.balance += added
        u.creditHistory.add(0, CreditHistory(id(), title, tier, category, description, added, now()))
        alert(u, "POINT_HISTORY")
        return added
    }

    fun alert(u: StandInUser, type: String) {
        if (type != "POINT_HISTORY" && type != "REFEREE" && type != "REFERRER") u.alerts.removeIf { it.alertType == type }
        u.alerts.add(ReferralAlerts(id(), u.id, type, now()))
    }

    /** Referral tiers: tier 1 are the users this one referred, tier 2 theirs, tier 3 theirs. */
    fun fans(u: StandInUser, tier: Int): List<StandInUser> {
        var level = listOf(u)
        repeat(tier) { level = level.flatMap { r -> users.values.filter { it.referrerId == r.id } } }
        return level
    }

    fun applyReferral(referee: StandInUser, code: String): String {
        val referrer = users.values.firstOrNull { it.referralCode.equals(code.trim(), true) } ?: return "error"
        if (referrer.id == referee.id) return "self"
        if (referee.referrerId != null) return "used"
        if (generateSequence(referrer) { r -> r.referrerId?.let { users[it] } }.any { it.id == referee.id }) return "error"
        referee.referrerId = referrer.id; referee.referralAppliedAt = now(); referee.referralId = id()
        credit(referee, REF_APPLY_POINTS, "REF_APPLY", "Referral code applied", "Applied ${referrer.username}'s code")
        alert(referee, "REFEREE")
        var r: StandInUser? = referrer
        for (tier in 1..3) {
            val up = r ?: break
            val pts = credit(up, REF_INVITE_POINTS[tier - 1], "REF_INVITE", "New fan", "${mask(referee.username)} joined", "T$tier")
            up.earnings.add(0, tier to TierEarningHistory(id(), mask(referee.username), pts, now()))
            if (tier == 1) alert(up, "REFERRER")
            r = up.referrerId?.let { users[it] }
        }
        return "success"
    }

    fun mask(name: String) = if (name.length <= 2) name.first() + "*" else name.first() + "*".repeat(name.length - 2) + name.last()

    // ---- payments: pending until test code marks an order paid ----
    fun markPaid(transactionId: String) {
        val o = orders[transactionId] ?: error("no order $transactionId")
        if (o.status == "COMPLETED") return
        o.status = "COMPLETED"
        val u = users.getValue(o.userId)
        val plan = PLANS.first { it.planId == o.planId }
        grantRole(u, plan.role!!, plan.duration!!)
        credit(u, plan.gainedPoints ?: 0, "${plan.role}_PURCHASE", "${plan.role} subscription", "Plan ${plan.planId}")
        u.referrerId?.let { users[it] }?.let { r ->
            val bonus = (plan.gainedPoints ?: 0) / 10
            if (bonus > 0) {
                val pts = credit(r, bonus, "REF_PURCHASE_BONUS", "Fan purchase bonus", "${mask(u.username)} bought ${plan.role}", "T1")
                r.earnings.add(0, 1 to TierEarningHistory(id(), mask(u.username), pts, now()))
            }
        }
    }

    companion object {
        const val POINT_LIMIT = 100_000L
        const val REF_APPLY_POINTS = 50L
        val REF_INVITE_POINTS = listOf(100L, 30L, 10L)
        const val IMAGE_GEN_COST = 20L
        val DEVICE_LIMIT = mapOf("FREE" to 2, "BASE" to 3, "VIP" to 5, "SVIP" to 8)
        val TRAFFIC_QUOTA = mapOf("FREE" to (1L shl 30), "BASE" to (20L shl 30), "VIP" to 0L, "SVIP" to 0L)
    }
}
