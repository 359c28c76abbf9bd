// Stand-in, tests and local runs only: the content part of the backend stand-in (BackendStandIn):
// alerts, announcements (with categories and a stored image), FAQ, feedback and its config (in
// StandInState), app versions with changelog, download links (staged roll-out) and update
// confirmations, and a placeholder file behind the download links (not an installable app).
package stubs.backend

import com.ixnebex.huozhongvpn.Network.AllFAQ
import com.ixnebex.huozhongvpn.Network.Announcement
import com.ixnebex.huozhongvpn.Network.AnnouncementCategory
import com.ixnebex.huozhongvpn.Network.AnnouncementContent
import com.ixnebex.huozhongvpn.Network.Announcements
import com.ixnebex.huozhongvpn.Network.AppVersionResponse
import com.ixnebex.huozhongvpn.Network.DownloadLinkStatus
import com.ixnebex.huozhongvpn.Network.DownloadLinks
import com.ixnebex.huozhongvpn.Network.Feedback
import com.ixnebex.huozhongvpn.Network.FeedbackReturn
import com.ixnebex.huozhongvpn.Network.TicketPollingInterval
import com.ixnebex.huozhongvpn.Network.UpdateConfirmationRequest
import com.ixnebex.huozhongvpn.Network.UpdateLog
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.head
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement

/** Versions the stand-in announces; test code may change them through BackendStandIn.versions. */
class Versions(var latest: String = "1.0.0", var minSupported: String = "1.0.0", var rollingOut: String? = null)

private const val ANNOUNCEMENT_IMAGE = "announcement-image-1"
/** Announcement times in whole seconds since the epoch, as the app reads them. */
private val t0 = now() / 1000
/** Each with a category in both languages (the app shows categoryName in English, categoryChineseName otherwise). */
private val ANNOUNCEMENTS = listOf(
    Announcement("a1", "Welcome", "Thanks for using the app.", "欢迎", "感谢使用本应用。", t0, t0, true, 1, AnnouncementCategory("c1", "General", "综合")),
    Announcement("a2", "New nodes in Tokyo", "Two Tokyo nodes are now available.", "东京新节点", "东京新增两个节点。", t0, t0, true, 2, AnnouncementCategory("c2", "Nodes", "节点")),
    Announcement("a3", "Maintenance finished", "Last week's maintenance is over.", "维护结束", "上周的维护已结束。", t0, t0, false, 3, AnnouncementCategory("c3", "Maintenance", "维护")),
)
private val FAQ = listOf(
    AllFAQ("f1", "c1", "Account", "账户", "How do I reset my password?", "Use 'Forgot password' on the sign-in screen; a code is e-mailed to you.", "如何重置密码？", "在登录页点击“忘记密码”，验证码会发送到您的邮箱。", 1),
    AllFAQ("f2", "c1", "Account", "账户", "How many devices can I use?", "FREE 2, BASE 3, VIP 5, SVIP 8.", "可以使用几台设备？", "FREE 2台，BASE 3台，VIP 5台，SVIP 8台。", 2),
    AllFAQ("f3", "c2", "Connection", "连接", "Why can't I use some nodes?", "Nodes above your membership level need an upgrade.", "为什么有些节点不能用？", "高于您会员等级的节点需要升级。", 3),
)

private fun springPage(items: List<Announcement>, page: Int, size: Int): JsonObject {
    val content = items.drop(page * size).take(size)
    val pages = (items.size + size - 1) / size
    return JsonObject(mapOf("content" to json.encodeToJsonElement(content), "totalElements" to JsonPrimitive(items.size), "totalPages" to JsonPrimitive(pages),
        "number" to JsonPrimitive(page), "size" to JsonPrimitive(size), "first" to JsonPrimitive(page == 0), "last" to JsonPrimitive(page >= pages - 1),
        "empty" to JsonPrimitive(content.isEmpty()), "numberOfElements" to JsonPrimitive(content.size)))
}

internal fun Route.contentRoutes(b: BackendStandIn) {
    b.tx { blobs[ANNOUNCEMENT_IMAGE] = Png.solid(640, 320, 0xFF6F00) }

    // ---- alerts ----
    authed(b, GET, "/v1/alert/polling-interval") { _ -> respondJson(TicketPollingInterval("30000")) }
    suspend fun ApplicationCall.alerts(u: StandInUser, type: String) = respondJson(b.tx { u.alerts.filter { it.alertType == type } })
    authed(b, GET, "/v1/alert/get-point-history-alert") { u -> alerts(u, "POINT_HISTORY") }
    // The referee's welcome shows once: reading its alert clears it (the app deletes no REFEREE alert)
    authed(b, GET, "/v1/alert/get-referee-alert") { u -> respondJson(b.tx { u.alerts.filter { it.alertType == "REFEREE" }.also { u.alerts.removeAll(it) } }) }
    authed(b, GET, "/v1/alert/get-referrer-alerts") { u -> alerts(u, "REFERRER") }
    authed(b, GET, "/v1/alert/check-unseen-message-alert") { u -> respondJson(b.tx { u.alerts.any { it.alertType == "UNSEEN_MESSAGE" } }) }
    authed(b, GET, "/v1/alert/get-expired-role-alert") { u -> respondJson(b.tx { u.alerts.any { it.alertType == "EXPIRED_ROLE" } }) }
    authed(b, GET, "/v1/alert/get-expired-role-banner") { u -> respondJson(b.tx { u.alerts.any { it.alertType == "EXPIRED_ROLE" } }) }
    authed(b, DELETE, "/v1/alert/{alertType}") { u ->
        val type = parameters["alertType"]!!
        val n = b.tx { u.alerts.count { it.alertType == type }.also { u.alerts.removeIf { it.alertType == type } } }
        respondJson(message("Removed $n alerts"))
    }

    // ---- announcements and FAQ ----
    get("/announcements/active") {
        call.respondJson(springPage(ANNOUNCEMENTS.filter { it.announcementStatus }.sortedBy { it.announcementOrder }, 0, 100))
    }
    // Without paging the app asks for the content-block form, whose IMAGE blocks name stored images.
    get("/announcements") {
        if (call.param("page") == null) return@get call.respondJson(ANNOUNCEMENTS.sortedBy { it.announcementOrder }.map { a ->
            Announcements(a.announcementId, a.announcementTitle.orEmpty(), listOfNotNull(AnnouncementContent("TEXT", a.announcementContent.orEmpty()),
                AnnouncementContent("IMAGE", ANNOUNCEMENT_IMAGE).takeIf { a.announcementOrder == 1 }).toMutableList(),
                a.modifiedTime, a.createdTime, a.announcementStatus, a.announcementOrder)
        })
        val page = call.param("page")?.toIntOrNull() ?: 0
        val size = call.param("size")?.toIntOrNull()?.coerceAtLeast(1) ?: 100
        call.respondJson(springPage(ANNOUNCEMENTS.sortedBy { it.announcementOrder }, page, size))
    }
    get("/announcements/images/{imageId}") {
        val id = call.parameters["imageId"]!!
        if (b.tx { id in blobs }) call.respondJson(jsonOf("downloadUrl" to "${b.url}/blob/$id")) else call.fail(HttpStatusCode.NotFound, "Image not found")
    }
    get("/faq") { call.respondJson(FAQ.sortedBy { it.order }) }

    // ---- feedback: one every cooldownHours ----
    authed(b, GET, "/config/feedback") { u -> respondJson(b.tx { feedbackConfig.copy(lastFeedbackTime = u.lastFeedbackTime) }) }
    authed(b, POST, "/feedback") { u ->
        val f = body<Feedback>()
        val cooldown = b.tx { feedbackConfig.cooldownHours } * 3600_000L
        if (f.starRating !in 1..5) return@authed fail(HttpStatusCode.BadRequest, "starRating must be 1 to 5")
        val r = b.tx {
            if (now() - u.lastFeedbackTime < cooldown) null
            else {
                u.lastFeedbackTime = now(); feedback += "${u.id} ${f.starRating} ${f.feedback}"
                FeedbackReturn(id().toString(), u.id, u.lastFeedbackTime, f.sourceFlow, f.starRating, f.feedback, f.appVersion, f.deviceId, f.deviceModel, "ANDROID", f.deviceDetails, u.username)
            }
        }
        if (r == null) fail(HttpStatusCode.TooManyRequests, "Feedback already sent recently") else respondJson(r, HttpStatusCode.Created)
    }

    // ---- app versions and updates ----
    get("/applicationVersion/min") {
        val v = b.versions
        call.respondJson(AppVersionResponse(v.latest, v.minSupported, v.rollingOut))
    }
    get("/applicationVersion/changelog") {
        val v = b.versions
        call.respondJson(listOfNotNull(v.rollingOut, v.latest).distinct().map { UpdateLog(it, "Version $it: fixes and improvements.", "版本 $it：修复与改进。") })
    }
    // A staged roll-out reaches half of the users (by user id); the others are told it is not their turn.
    authed(b, GET, "/applicationVersion/v1/downloadLink") { u ->
        val v = b.versions
        val version = v.rollingOut ?: v.latest
        val link = { kind: String -> "${b.url}/download/$kind/HuoZhongVPN-v$version-android.apk" }
        val status = when {
            v.rollingOut == null -> DownloadLinkStatus.DEFAULT
            u.id.hashCode() % 2 == 0 -> DownloadLinkStatus.ELIGIBLE
            else -> DownloadLinkStatus.NOT_YOUR_TURN
        }
        respondJson(DownloadLinks(link("regular").takeIf { status != DownloadLinkStatus.NOT_YOUR_TURN },
            link("paid").takeIf { status != DownloadLinkStatus.NOT_YOUR_TURN && rank(u.role) >= rank("VIP") },
            if (status == DownloadLinkStatus.ELIGIBLE) "rollout-$version-${u.id}" else null, status))
    }
    authed(b, POST, "/applicationVersion/v1/update/confirmation") { u ->
        val r = body<UpdateConfirmationRequest>()
        if (r.kafkaEventId != "rollout-${r.updatedToVersion}-${u.id}") return@authed fail(HttpStatusCode.BadRequest, "Unknown roll-out event")
        b.tx { updateConfirmations += "${u.id} ${r.updatedToVersion} ${r.downloadMethod}" }
        respondJson(true)
    }
    for (kind in listOf("regular", "paid")) {
        get("/download/$kind/{file}") { call.respondBytes("placeholder for ${call.parameters["file"]}".toByteArray(), ContentType.Application.OctetStream) }
        head("/download/$kind/{file}") { call.respondBytes(ByteArray(0), ContentType.Application.OctetStream) }
    }
}
