// Stand-in, tests and local runs only: the billing part of the backend stand-in (BackendStandIn):
// plans and payment methods; payments create a PENDING order whose stand-in checkout page takes
// no money, so it stays unpaid unless test code calls BackendStandIn.markPaid; credits (balance,
// history, claimable items, redeem, limit, refund); tiers and fans; referral codes, submission,
// eligibility, share texts, posters; leaderboard.
package stubs.backend

import com.ixnebex.huozhongvpn.Network.AppliedReferralCode
import com.ixnebex.huozhongvpn.Network.ClaimedCreditItems
import com.ixnebex.huozhongvpn.Network.Credit
import com.ixnebex.huozhongvpn.Network.CreditLimitValue
import com.ixnebex.huozhongvpn.Network.CreditPlans
import com.ixnebex.huozhongvpn.Network.DeepLinkTemplate
import com.ixnebex.huozhongvpn.Network.LeaderboardStatistics
import com.ixnebex.huozhongvpn.Network.MyRankStatistics
import com.ixnebex.huozhongvpn.Network.PaymentEnabled
import com.ixnebex.huozhongvpn.Network.PaymentHistory
import com.ixnebex.huozhongvpn.Network.PaymentOption
import com.ixnebex.huozhongvpn.Network.PaymentResponse
import com.ixnebex.huozhongvpn.Network.PaymentStatusResponse
import com.ixnebex.huozhongvpn.Network.PosterList
import com.ixnebex.huozhongvpn.Network.PosterResponse
import com.ixnebex.huozhongvpn.Network.PosterResponseV2
import com.ixnebex.huozhongvpn.Network.Promo
import com.ixnebex.huozhongvpn.Network.PromoCode
import com.ixnebex.huozhongvpn.Network.ReferralClipboardText
import com.ixnebex.huozhongvpn.Network.ReferralConfigResponse
import com.ixnebex.huozhongvpn.Network.ReferralData
import com.ixnebex.huozhongvpn.Network.ReferralList
import com.ixnebex.huozhongvpn.Network.RefundAmount
import com.ixnebex.huozhongvpn.Network.SubscriptionPlan
import com.ixnebex.huozhongvpn.Network.SubscriptionPlansResponse
import com.ixnebex.huozhongvpn.Network.TierInvitationHistory
import com.ixnebex.huozhongvpn.Network.TierMetrics
import com.ixnebex.huozhongvpn.Network.TotalPointEarned
import com.ixnebex.huozhongvpn.Network.TotalPointSpent
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import java.util.UUID

internal val PLANS = listOf(
    SubscriptionPlan(1, "BASE", 1, 1800, 2500, 180, 30, "BASE", 3),
    SubscriptionPlan(2, "VIP", 2, 3800, 5000, 380, 30, "VIP", 5),
    SubscriptionPlan(3, "VIP", 3, 36800, 45600, 3680, 365, "VIP", 5),
    SubscriptionPlan(4, "SVIP", 4, 6800, 8800, 680, 30, "SVIP", 8),
)
private val PAYMENT_METHODS = listOf("ALIPAY", "WECHAT")
private val CREDIT_PLANS = listOf(
    CreditPlans(1, "BASE 3-day trial", "BASE 3天体验", 100, "BASE", 3, true, 1),
    CreditPlans(2, "VIP 7 days", "VIP 7天", 500, "VIP", 7, true, 2),
    CreditPlans(3, "SVIP 7 days", "SVIP 7天", 1000, "SVIP", 7, true, 3),
)
// Names carry the language and form prefixes the app sorts posters by (PosterSystemViewModel.retrievePosterType).
private val POSTERS = listOf(PosterList("1", "cn_poster_1"), PosterList("2", "en_poster_1"), PosterList("3", "cn_poster_tablet_1"), PosterList("4", "en_poster_tablet_1"))
private const val DEEP_LINK_TEMPLATE = "https://links-one.example/applyPromo/{referralCode}"

private fun title(p: SubscriptionPlan, zh: Boolean) = "${p.role} · ${p.duration}" + if (zh) "天" else " days"
/** The app's language parameter ("CN", "EN"; any case) names Chinese as "cn" or "zh...". */
private fun isZh(language: String?) = language != null && (language.startsWith("zh", true) || language.equals("cn", true))

internal fun Route.billingRoutes(b: BackendStandIn) {
    // ---- plans and payments ----
    authed(b, GET, "/v1/plans/me") { _ ->
        val zh = isZh(param("language"))
        respondJson(SubscriptionPlansResponse(1000, PLANS.map { it.copy(title = title(it, zh)) }))
    }
    authed(b, GET, "/v1/plans/enabled-status") { _ -> respondJson(PaymentEnabled(true)) }
    authed(b, GET, "/v1/payment/config/method/available") { _ -> respondJson(PAYMENT_METHODS.map { PaymentOption(it) }) }
    authed(b, POST, "/v1/payment") { u ->
        val method = param("paymentMethod", "method")?.uppercase()
        val plan = param("planId")?.toIntOrNull()?.let { id -> PLANS.firstOrNull { it.planId == id } }
        if (method !in PAYMENT_METHODS || plan == null) return@authed fail(HttpStatusCode.BadRequest, "Unknown payment method or plan")
        val o = b.tx { Order("TX" + id() + UUID.randomUUID().toString().take(6), u.id, plan.planId!!, method!!, plan.price!!).also { orders[it.transactionId] = it } }
        respondJson(PaymentResponse("${b.url}/pay/${o.transactionId}", o.transactionId))
    }
    authed(b, GET, "/v1/payment/status") { u ->
        val o = b.tx { orders[param("transactionId")]?.takeIf { it.userId == u.id } }
        if (o == null) fail(HttpStatusCode.NotFound, "Transaction not found") else respondJson(PaymentStatusResponse(o.status, o.transactionId))
    }
    authed(b, GET, "/v1/payment/transaction/history") { u ->
        val zh = isZh(param("language"))
        val list = b.tx { orders.values.filter { it.userId == u.id }.reversed() }.map { o ->
            val p = PLANS.first { it.planId == o.planId }
            PaymentHistory(o.method, o.transactionId, o.amount.toInt(), o.method, p.role!!, title(p, zh), p.role, o.createdAt, o.status)
        }
        respondJson(list)
    }
    // The checkout page of the stand-in: a plain page that takes no payment.
    get("/pay/{tx}") {
        val o = b.tx { orders[call.parameters["tx"]] }
        if (o == null) return@get call.fail(HttpStatusCode.NotFound, "No such order")
        call.respondText("<html><body><h1>Order ${o.transactionId}</h1><p>Plan ${o.planId}, ${o.amount / 100.0} (${o.method})</p>" +
            "<p>Status: ${o.status}</p><p>This is a stand-in checkout: no payment can be made here.</p></body></html>", ContentType.Text.Html)
    }

    // ---- credits ----
    authed(b, GET, "/v1/credits/balance/check") { u -> respondJson(b.tx { Credit(u.registeredAt, u.id, u.username, u.balance, u.registeredAt) }) }
    authed(b, GET, "/v1/credits/history") { u ->
        val days = param("days")?.toIntOrNull() ?: 30 // 0 is the app's "All" filter
        val last = param("lastPointHistoryId")?.toLongOrNull()
        val list = b.tx { u.creditHistory.filter { (days == 0 || it.createdAt >= now() - days * DAY_MS) && (last == null || it.pointHistoryId < last) }.take(param("limit")?.toIntOrNull() ?: 20) }
        respondJson(list)
    }
    authed(b, GET, "/v1/credits/history/earned") { u -> respondJson(TotalPointEarned(b.tx { u.creditHistory.filter { it.relatedPoints > 0 }.sumOf { it.relatedPoints } })) }
    authed(b, GET, "/v1/credits/history/spent") { u -> respondJson(TotalPointSpent(b.tx { -u.creditHistory.filter { it.relatedPoints < 0 }.sumOf { it.relatedPoints } })) }
    // What is left of the last redemption, pro rata, while its role is still running.
    authed(b, GET, "/v1/credits/refund") { u ->
        val amount = b.tx { u.lastRedemption?.takeIf { it.role == u.role }?.let { it.points * remainingDays(u).coerceAtMost(it.days) / it.days } ?: 0L }
        respondJson(RefundAmount(amount))
    }
    authed(b, GET, "/v1/credits/redeem/me") { _ -> respondJson(CREDIT_PLANS.filter { it.isEnabled }) }
    authed(b, POST, "/v1/credits/redeem") { u ->
        val plan = param("redemptionId")?.toLongOrNull()?.let { id -> CREDIT_PLANS.firstOrNull { it.redemptionId == id && it.isEnabled } }
            ?: return@authed fail(HttpStatusCode.NotFound, "Redemption item not found")
        val r = b.tx {
            if (u.balance < plan.pointsRequired) null
            else {
                credit(u, -plan.pointsRequired, "REDEMPTION_TRIAL", plan.title, plan.chineseTitle)
                grantRole(u, plan.role, plan.duration)
                u.lastRedemption = CreditPlansBought(plan.pointsRequired, plan.duration, plan.role)
                ClaimedCreditItems(plan.redemptionId, u.id, u.role, u.roleExpiry ?: now())
            }
        }
        if (r == null) fail(HttpStatusCode.BadRequest, "Insufficient balance", "NO_BALANCE") else respondJson(r)
    }
    authed(b, GET, "/v1/limits/me") { _ -> respondJson(CreditLimitValue(StandInState.POINT_LIMIT)) }

    // ---- tiers: T1 are the user's referees, T2 theirs, T3 theirs ----
    for (tier in 1..3) {
        authed(b, GET, "/v1/tier/T$tier/metrics") { u ->
            val m = b.tx {
                val fans = fans(u, tier)
                val pts = u.earnings.filter { it.first == tier }.map { it.second }
                val today = now() - DAY_MS
                TierMetrics(fans.size.toLong(), fans.count { it.referralAppliedAt >= today }.toLong(), pts.sumOf { it.pointsEarned }, pts.filter { it.createdAt >= today }.sumOf { it.pointsEarned })
            }
            respondJson(m)
        }
        authed(b, GET, "/v1/tier/T$tier/earnings") { u ->
            val since = (param("days")?.toIntOrNull() ?: 30).let { if (it == 0) 0L else now() - it * DAY_MS }
            val last = param("lastPointEarningId")?.toLongOrNull()
            respondJson(b.tx { u.earnings.filter { it.first == tier }.map { it.second }.filter { it.createdAt >= since && (last == null || it.pointEarningId < last) }.take(param("limit")?.toIntOrNull() ?: 20) })
        }
        authed(b, GET, "/v1/tier/T$tier/invitation") { u ->
            val since = (param("days")?.toIntOrNull() ?: 30).let { if (it == 0) 0L else now() - it * DAY_MS }
            val last = param("lastReferralId")?.toLongOrNull()
            respondJson(b.tx {
                fans(u, tier).filter { it.referralAppliedAt >= since && (last == null || it.referralId < last) }.sortedByDescending { it.referralId }
                    .take(param("limit")?.toIntOrNull() ?: 20).map { TierInvitationHistory(it.referralId, it.id, mask(it.username), it.referralAppliedAt) }
            })
        }
    }
    authed(b, GET, "/v1/tier/fans") { u -> respondJson(b.tx { (1..3).sumOf { fans(u, it).size } }) }

    // ---- referral ----
    authed(b, GET, "/v1/referral/config/simple/all") { _ -> respondJson(ReferralConfigResponse(DEEP_LINK_TEMPLATE)) }
    authed(b, GET, "/v1/referral/config/template/REFERRAL_DEEP_LINK_TEMPLATE") { _ -> respondJson(DeepLinkTemplate(DEEP_LINK_TEMPLATE)) }
    authed(b, GET, "/v1/referral/my-referral-share") { u ->
        val link = DEEP_LINK_TEMPLATE.replace("{referralCode}", u.referralCode)
        val text = if (param("language").equals("REFERRAL_SHARE_MESSAGE_ZH", true)) "用我的邀请码 ${u.referralCode} 注册，领取奖励积分：$link"
                   else "Sign up with my code ${u.referralCode} and get bonus points: $link"
        respondJson(ReferralClipboardText(text, link))
    }
    authed(b, GET, "/v1/referral/eligibility") { u -> respondJson(b.tx { u.referrerId == null }) }
    authed(b, GET, "/v1/referral/my-referral") { u -> respondJson(PromoCode(u.referralCode)) }
    authed(b, POST, "/v1/referral/submit-referral") { u ->
        val code = param("referralCode").orEmpty()
        val status = b.tx { applyReferral(u, code) }
        respondJson(Promo(status, mapOf("success" to "Referral code applied", "self" to "You cannot use your own code",
            "used" to "A referral code was already applied", "error" to "Invalid referral code").getValue(status)))
    }
    authed(b, GET, "/v1/referral/my-referees") { u ->
        respondJson(b.tx { fans(u, 1).map { ReferralList(it.username, it.id, it.referralAppliedAt) } })
    }
    authed(b, GET, "/v1/referral/my-applied-referral") { u ->
        val d = b.tx {
            val r = u.referrerId?.let { users[it] } ?: return@tx null
            ReferralData(u.referralId.toInt(), AppliedReferralCode(r.registeredAt.toInt(), r.id, r.referralCode, r.referralCode, fans(r, 1).size, fans(r, 2).size, fans(r, 3).size, "ACTIVE"),
                r.id, u.id, r.username, u.username, u.referralAppliedAt)
        }
        if (d == null) fail(HttpStatusCode.NotFound, "No referral code applied") else respondJson(d)
    }
    authed(b, GET, "/v1/posters/list") { _ -> respondJson(POSTERS) }
    authed(b, GET, "/v1/referral/v1.2/referral-poster") { u ->
        val p = POSTERS.firstOrNull { it.posterName == param("posterName") } ?: return@authed fail(HttpStatusCode.NotFound, "Poster not found")
        val key = "poster-${p.posterId}-${u.referralCode}"
        // The template carries a placeholder QR code where the app draws the user's own QR code and referral code.
        val (w, h) = if ("_tablet_" in p.posterName) 640 to 360 else 360 to 640
        b.tx { blobs.getOrPut(key) { Png.poster(w, h, 0x203040 + p.posterId.toInt() * 0x202000, "QR placeholder") } }
        respondJson(PosterResponseV2("${b.url}/blob/$key", DEEP_LINK_TEMPLATE.replace("{referralCode}", u.referralCode), u.referralCode, p.posterId))
    }
    authed(b, GET, "/v1/referral/my-referral-qr") { u ->
        val p = POSTERS.firstOrNull { it.posterName == param("posterName") } ?: POSTERS.first()
        val bytes = b.tx { blobs.getOrPut("poster-${p.posterId}-${u.referralCode}") { Png.solid(360, 640, 0x203040 + p.posterId.toInt() * 0x202000) } }
        respondJson(PosterResponse(bytes, DEEP_LINK_TEMPLATE.replace("{referralCode}", u.referralCode), u.referralCode, p.posterId))
    }

    // ---- leaderboard: by number of direct referees ----
    fun StandInState.ranking() = users.values.map { it to fans(it, 1).size }.sortedByDescending { it.second }
    authed(b, GET, "/leaderboard/top") { _ ->
        val limit = param("limit")?.toIntOrNull() ?: 10
        respondJson(b.tx { ranking().filter { it.second > 0 }.take(limit).map { (x, n) -> LeaderboardStatistics(x.id, mask(x.username), n) } })
    }
    authed(b, GET, "/leaderboard/me") { u ->
        respondJson(b.tx { ranking().let { r -> MyRankStatistics(u.id, u.username, r.indexOfFirst { it.first.id == u.id } + 1, r.first { it.first.id == u.id }.second) } })
    }
}
