// Stand-in, tests and local runs only: support tickets with their chat, the AI assistant's chats,
// and the presigned image storage of the backend stand-in (BackendStandIn). The assistant's
// answers are a plain echo computed from the user's message (keywords turn into the tool calls
// the app parses: node connection, human agent, image generation with a preview, page links); a
// human agent's answer comes only from test code (BackendStandIn.agentReply).
package stubs.backend

import com.ixnebex.huozhongvpn.Network.AIChat
import com.ixnebex.huozhongvpn.Network.AIChatMessage
import com.ixnebex.huozhongvpn.Network.AIChatMessagesResponse
import com.ixnebex.huozhongvpn.Network.AIChatsResponse
import com.ixnebex.huozhongvpn.Network.AIImageDownloadUrlResponse
import com.ixnebex.huozhongvpn.Network.AIImageUploadUrlResponse
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.Network.ChatPanelMessagesResponse
import com.ixnebex.huozhongvpn.Network.ConfirmImageGenRequest
import com.ixnebex.huozhongvpn.Network.CreateAIChatRequest
import com.ixnebex.huozhongvpn.Network.CreateAIChatResponse
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.Network.PresetPrompt
import com.ixnebex.huozhongvpn.Network.QuickMessage
import com.ixnebex.huozhongvpn.Network.SendAIMessageRequest
import com.ixnebex.huozhongvpn.Network.SendAIMessageResponse
import com.ixnebex.huozhongvpn.Network.SendChatPanelMessageRequest
import com.ixnebex.huozhongvpn.Network.SendChatPanelMessageResponse
import com.ixnebex.huozhongvpn.Network.TicketImageDownloadUrlResponse
import com.ixnebex.huozhongvpn.Network.TicketImageUploadUrlResponse
import com.ixnebex.huozhongvpn.Network.TicketRequest
import com.ixnebex.huozhongvpn.Network.TicketResponse
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receive
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.put
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.math.abs

private const val AI_ID = "huo-ai"
private const val AI_NAME = "HuoAI"
private val MESSAGE_UPDATES = listOf("", "/reaction", "/function-status")
private val QUICK_MESSAGES = listOf(
    QuickMessage("q1", 1, "无法连接", "Cannot connect"),
    QuickMessage("q2", 2, "网速很慢", "The connection is slow"),
    QuickMessage("q3", 3, "付款问题", "Payment problem"),
)

/** The pages the app links to (the page names its navigateToPage reads), by the keywords that ask for them. */
private val PAGES = listOf(
    "topup_page" to listOf("top up", "top-up", "recharge", "充值"),
    "share_page" to listOf("share", "invite", "分享", "邀请"),
    "verify_email_page" to listOf("verify", "验证"),
    "change_password_page" to listOf("password", "密码"),
    "check_update_page" to listOf("update", "更新"),
    "ticket_page" to listOf("ticket", "工单"),
    "credit_point_redemption_page" to listOf("redeem", "redemption", "兑换"),
)

/** The assistant's answer to [text] and the tool it calls: an echo, plus a tool call when a keyword asks for one. */
internal fun assistantReply(text: String, images: Int): Pair<String, String?> {
    val t = text.lowercase()
    val page = PAGES.firstOrNull { (_, words) -> words.any { it in t } }?.first
    val tool = when {
        listOf("image", "picture", "draw", "画", "图片").any { it in t } -> "generate_image"
        listOf("human", "agent", "refund", "人工", "退款").any { it in t } -> "request_human_agent"
        listOf("connect", "连接").any { it in t } -> "node_connection_default"
        page != null -> "navigate_to_page"
        else -> null
    }
    val args = if (tool == "navigate_to_page") "{\"page\":\"$page\"}" else "{}"
    val echo = "You said: \"${text.trim()}\"" + if (images > 0) " (with $images image${if (images > 1) "s" else ""})" else ""
    return if (tool == null) echo to null else "$echo\n<tool_call>\n{\"name\":\"$tool\",\"arguments\":$args}\n</tool_call>" to tool
}

/** Cursor pages, newest first; the cursor is the id of the last message handed out. */
internal fun <T> page(items: List<T>, id: (T) -> Long, cursor: String?, limit: Int): Triple<List<T>, String, Boolean> {
    val from = cursor?.toLongOrNull()?.let { c -> items.filter { id(it) < c } } ?: items
    val taken = from.sortedByDescending(id).take(limit.coerceAtLeast(1))
    val more = from.size > taken.size
    return Triple(taken, if (more) id(taken.last()).toString() else "", more)
}

internal class TicketDesk(private val b: BackendStandIn) {
    class Ticket(var info: CreateTicketResponse) { val messages = mutableListOf<ChatPanelMessage>() }
    val tickets = LinkedHashMap<Long, Ticket>()

    private fun set(t: Ticket, status: String) { t.info = t.info.copy(replyStatus = status, updatedAt = now()) }

    private fun add(t: Ticket, text: String, images: List<String>, type: String, id: String, name: String, fn: Boolean) =
        ChatPanelMessage(text, images, type, "NONE", b.state.id().toInt(), id, now(), name, fn, "NONE").also { t.messages += it }

    fun agentReply(ticketId: Long, text: String) {
        val t = tickets.getValue(ticketId)
        add(t, text, emptyList(), "HUMAN_AGENT", "agent", "Support", false)
        set(t, "REPLIED")
        b.state.users[t.info.userId]?.let { b.state.alert(it, "UNSEEN_MESSAGE") }
    }

    private fun ApplicationCall.ticket(u: StandInUser): Ticket? =
        parameters["id"]?.toLongOrNull()?.let { tickets[it] }?.takeIf { it.info.userId == u.id }

    fun Route.routes() {
        authed(b, POST, "/ticket") { u ->
            val r = body<TicketRequest>()
            if (r.ticketTitle.isBlank()) return@authed fail(HttpStatusCode.BadRequest, "Ticket title must not be empty")
            val info = b.tx {
                CreateTicketResponse(id(), u.id, r.ticketTitle, "AI_UNREPLIED", now(), now(), "1", u.role, callerIp, r.deviceModel,
                    r.deviceType, r.appVersion, r.osVersion, r.deviceOS, u.username, u.email.orEmpty(), u.username)
                    .also { tickets[it.ticketId] = Ticket(it) }
            }
            respondJson(info, HttpStatusCode.Created)
        }
        authed(b, GET, "/ticket") { u ->
            val page = param("page")?.toIntOrNull() ?: 0
            val size = param("size")?.toIntOrNull()?.coerceAtLeast(1) ?: 10
            val filter = param("filter")?.takeIf { it != "ALL" }
            val all = b.tx { tickets.values.map { it.info }.filter { it.userId == u.id && (filter == null || it.replyStatus == filter) }.sortedByDescending { it.updatedAt } }
            val content = all.drop(page * size).take(size)
            val pages = (all.size + size - 1) / size
            respondJson(TicketResponse(content, all.size, pages, page >= pages - 1, size, page, page == 0, content.isEmpty()))
        }
        for (m in listOf(PATCH, PUT, POST)) authed(b, m, "/ticket/{id}") { u ->
            val status = param("replyStatus")
            val r = b.tx {
                val t = ticket(u)
                when {
                    t == null -> HttpStatusCode.NotFound to "Ticket not found"
                    t.info.replyStatus in setOf("CLOSED", "CANCELLED") -> HttpStatusCode.Conflict to "Ticket is closed"
                    status !in setOf("CANCELLED", "CLOSED", "HUMAN_REQUESTED") -> HttpStatusCode.BadRequest to "Unsupported replyStatus"
                    else -> { set(t, if (status == "HUMAN_REQUESTED") "UNREPLIED" else status!!); HttpStatusCode.OK to "Ticket updated" }
                }
            }
            if (r.first == HttpStatusCode.OK) respondJson(b.tx { ticket(u)!!.info }) else fail(r.first, r.second)
        }
        authed(b, GET, "/ticket/{id}/messages") { u ->
            val p = b.tx { ticket(u)?.let { page(it.messages.toList(), { m -> m.ticketMessageId.toLong() }, param("cursor"), param("limit")?.toIntOrNull() ?: 50) } }
            if (p == null) fail(HttpStatusCode.NotFound, "Ticket not found")
            else { b.tx { u.alerts.removeIf { it.alertType == "UNSEEN_MESSAGE" } }; respondJson(ChatPanelMessagesResponse(p.first, p.second, p.third)) }
        }
        authed(b, POST, "/ticket/{id}/messages") { u ->
            val r = body<SendChatPanelMessageRequest>()
            val sent = b.tx {
                val t = ticket(u) ?: return@tx HttpStatusCode.NotFound to "Ticket not found"
                if (t.info.replyStatus in setOf("CLOSED", "CANCELLED")) return@tx HttpStatusCode.Conflict to "Ticket is closed"
                if (r.messageText.isBlank() && r.images.isEmpty()) return@tx HttpStatusCode.BadRequest to "Empty message"
                if (r.images.any { it !in blobs }) return@tx HttpStatusCode.BadRequest to "Unknown image"
                val m = add(t, r.messageText, r.images, "USER", u.id, u.username, r.isFunctionCalled)
                if (t.info.replyStatus.startsWith("AI_")) {
                    val (text, tool) = assistantReply(r.messageText, r.images.size)
                    add(t, text, emptyList(), "AI", AI_ID, AI_NAME, tool != null)
                    set(t, "AI_REPLIED")
                } else set(t, "UNREPLIED")
                m
            }
            if (sent is ChatPanelMessage) respondJson(with(sent) {
                SendChatPanelMessageResponse(messageText, images, senderType, userReaction, ticketMessageId, senderId, createdAt, senderUsername, isFunctionCalled, functionStatus)
            }) else (sent as Pair<*, *>).let { fail(it.first as HttpStatusCode, it.second as String) }
        }
        for (m in listOf(PATCH, PUT)) for (what in MESSAGE_UPDATES) authed(b, m, "/ticket/{id}/messages/{messageId}$what") { u ->
            val reaction = param("userReaction", "reaction")
            val fn = param("functionStatus")
            val msg = b.tx {
                val t = ticket(u) ?: return@tx null
                val i = t.messages.indexOfFirst { it.ticketMessageId.toString() == parameters["messageId"] }
                if (i < 0) null else t.messages[i].copy(userReaction = reaction ?: t.messages[i].userReaction, functionStatus = fn ?: t.messages[i].functionStatus).also { t.messages[i] = it }
            }
            if (msg == null) fail(HttpStatusCode.NotFound, "Message not found") else respondJson(msg)
        }
        authed(b, GET, "/ticket/quick-messages") { _ -> respondJson(QUICK_MESSAGES) }
        authed(b, GET, "/ticket/messages/image-upload-url") { _ ->
            val id = b.tx { newUpload() }
            respondJson(TicketImageUploadUrlResponse("${b.url}/blob/$id", id))
        }
        authed(b, GET, "/ticket/messages/images/{uuid}") { _ ->
            val id = parameters["uuid"]!!
            if (b.tx { id in blobs }) respondJson(TicketImageDownloadUrlResponse("${b.url}/blob/$id")) else fail(HttpStatusCode.NotFound, "Image not found")
        }
    }
}

internal class AiDesk(private val b: BackendStandIn) {
    class Chat(var info: AIChat) { val messages = mutableListOf<AIChatMessage>(); val unlocked = HashSet<Int>() }
    val chats = LinkedHashMap<Int, Chat>()

    private fun ApplicationCall.chat(u: StandInUser): Chat? =
        parameters["chatId"]?.toIntOrNull()?.let { chats[it] }?.takeIf { it.info.userId == u.id && !it.info.isDeleted }

    private fun add(c: Chat, text: String, images: List<String>, type: String, id: String, name: String, fn: Boolean) =
        AIChatMessage(b.state.id().toInt(), type, id, name, text, now(), "NONE", fn, "NONE", images).also { c.messages += it }

    fun Route.routes() {
        authed(b, GET, "/ai-chat") { u ->
            val p = b.tx { page(chats.values.map { it.info }.filter { it.userId == u.id && !it.isDeleted }, { it.chatId.toLong() }, param("cursor"), param("limit")?.toIntOrNull() ?: 20) }
            respondJson(AIChatsResponse(p.first, p.second, p.third))
        }
        authed(b, POST, "/ai-chat") { u ->
            val r = runCatching { body<CreateAIChatRequest>() }.getOrElse { CreateAIChatRequest("", "", "", "", "") }
            val c = b.tx {
                AIChat(id().toInt(), u.id, "New chat", now(), now(), false, "1", u.role, callerIp, r.deviceModel, r.deviceType,
                    r.appVersion, r.osVersion, r.deviceOS, u.username, u.email.orEmpty()).also { chats[it.chatId] = Chat(it) }
            }
            respondJson(with(c) { CreateAIChatResponse(chatId, userId, chatTitle, createdAt, updatedAt, isDeleted, jsonVersion, membershipLevel, deviceIp, deviceModel, deviceType, appVersion, osVersion, deviceOS, username, email) }, HttpStatusCode.Created)
        }
        authed(b, DELETE, "/ai-chat/{chatId}") { u ->
            val ok = b.tx { chat(u)?.also { it.info = it.info.copy(isDeleted = true, updatedAt = now()) } != null }
            if (ok) respondJson(message("Chat deleted")) else fail(HttpStatusCode.NotFound, "Chat not found")
        }
        authed(b, GET, "/ai-chat/{chatId}/messages") { u ->
            val p = b.tx { chat(u)?.let { page(it.messages.toList(), { m -> m.chatMessageId.toLong() }, param("cursor"), param("limit")?.toIntOrNull() ?: 50) } }
            if (p == null) fail(HttpStatusCode.NotFound, "Chat not found") else respondJson(AIChatMessagesResponse(p.first, p.second, p.third))
        }
        authed(b, POST, "/ai-chat/{chatId}/messages") { u ->
            val r = body<SendAIMessageRequest>()
            val m = b.tx {
                val c = chat(u) ?: return@tx null
                if (r.images.any { it !in blobs }) return@tx null
                if (c.messages.isEmpty()) c.info = c.info.copy(chatTitle = r.messageText.trim().take(30).ifEmpty { "Image" })
                c.info = c.info.copy(updatedAt = now())
                add(c, r.messageText, r.images, "USER", u.id, u.username, r.isFunctionCalled).also {
                    val (text, tool) = assistantReply(r.messageText, r.images.size)
                    // An image generation comes with its locked preview (the app's ImageGenerationBubble waits for one).
                    val preview = if (tool == "generate_image") listOf(UUID.randomUUID().toString().also { blobs[it] = Png.solid(256, 256, 0x5E5E5E) }) else emptyList()
                    add(c, text, preview, "AI", AI_ID, AI_NAME, tool != null)
                }
            }
            if (m == null) fail(HttpStatusCode.NotFound, "Chat or image not found")
            else respondJson(with(m) { SendAIMessageResponse(chatMessageId, senderType, senderId, senderUsername, messageText, createdAt, userReaction, isFunctionCalled, functionStatus, images) })
        }
        for (verb in listOf(PATCH, PUT)) for (what in MESSAGE_UPDATES) authed(b, verb, "/ai-chat/{chatId}/messages/{messageId}$what") { u ->
            val reaction = param("userReaction", "reaction")
            val fn = param("functionStatus")
            val msg = b.tx {
                val c = chat(u) ?: return@tx null
                val i = c.messages.indexOfFirst { it.chatMessageId.toString() == parameters["messageId"] }
                if (i < 0) null else c.messages[i].copy(userReaction = reaction ?: c.messages[i].userReaction, functionStatus = fn ?: c.messages[i].functionStatus).also { c.messages[i] = it }
            }
            if (msg == null) fail(HttpStatusCode.NotFound, "Message not found") else respondJson(msg)
        }
        authed(b, GET, "/ai-chat/preset-prompts") { _ -> respondJson(PRESET_PROMPTS) }
        authed(b, GET, "/ai-chat/messages/image-upload-url") { _ ->
            val id = b.tx { newUpload() }
            respondJson(AIImageUploadUrlResponse("${b.url}/blob/$id", id))
        }
        authed(b, GET, "/ai-chat/messages/images/{uuid}") { _ ->
            val id = parameters["uuid"]!!
            if (b.tx { id in blobs }) respondJson(AIImageDownloadUrlResponse("${b.url}/blob/$id")) else fail(HttpStatusCode.NotFound, "Image not found")
        }
        // An image the assistant offered is unlocked once, for IMAGE_GEN_COST points.
        authed(b, POST, "/api/imageGen/confirm") { u ->
            val id = body<ConfirmImageGenRequest>().messageId.toIntOrNull()
            val result = b.tx {
                val c = chats.values.firstOrNull { ch -> ch.info.userId == u.id && ch.messages.any { it.chatMessageId == id && it.isFunctionCalled && it.senderType == "AI" } }
                when {
                    c == null || id == null -> "ERROR"
                    id in c.unlocked -> "READY"
                    u.balance < StandInState.IMAGE_GEN_COST -> "NO_BALANCE"
                    else -> {
                        credit(u, -StandInState.IMAGE_GEN_COST, "IMAGE_GEN", "Image generation", "AI image")
                        val img = UUID.randomUUID().toString().also { blobs[it] = Png.solid(256, 256, 0xFF6F00) }
                        val i = c.messages.indexOfFirst { it.chatMessageId == id }
                        // The unlocked image goes first: the app swaps the preview out when images[0] changes.
                        c.messages[i] = c.messages[i].copy(images = listOf(img) + c.messages[i].images)
                        c.unlocked += id; "READY"
                    }
                }
            }
            respondJson(jsonOf("status" to result), mapOf("READY" to HttpStatusCode.OK, "NO_BALANCE" to HttpStatusCode.PaymentRequired).getOrDefault(result, HttpStatusCode.NotFound))
        }
    }

    companion object {
        val PRESET_PROMPTS = listOf(
            PresetPrompt("p1", "Which node should I use?", "我应该用哪个节点？", 1),
            PresetPrompt("p2", "Connect me to the fastest node", "帮我连接最快的节点", 2),
            PresetPrompt("p3", "Draw a picture of a mountain", "画一张山的图片", 3),
            PresetPrompt("p4", "I want to talk to a human agent", "我要找人工客服", 4),
        )
    }
}

// ---- presigned storage: the backend hands out /blob/{uuid}; PUT stores, GET returns ----
internal fun StandInState.newUpload(): String = UUID.randomUUID().toString().also { pendingUploads += it }

internal fun Route.blobRoutes(b: BackendStandIn, s: StandInState) {
    put("/blob/{uuid}") {
        val id = call.parameters["uuid"]!!
        val bytes = call.receive<ByteArray>()
        val ok = synchronized(s) { s.pendingUploads.remove(id).also { if (it) s.blobs[id] = bytes } }
        if (ok) call.respondJson(message("Uploaded")) else call.fail(HttpStatusCode.Forbidden, "Upload URL invalid or used")
    }
    get("/blob/{uuid}") {
        val bytes = synchronized(s) { s.blobs[call.parameters["uuid"]] }
        if (bytes == null) call.fail(HttpStatusCode.NotFound, "No such object")
        else call.respondBytes(bytes, if (bytes.size > 3 && bytes[1] == 'P'.code.toByte()) ContentType.Image.PNG else ContentType.Image.JPEG)
    }
}

/** Plain PNG images: solid fills, poster templates and the captcha's digits (a 3x5 dot font, no system fonts needed). */
internal object Png {
    private val FONT = listOf("111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
        "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111")

    fun solid(w: Int, h: Int, rgb: Int): ByteArray = encode(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).apply {
        for (x in 0 until w) for (y in 0 until h) setRGB(x, y, rgb)
    })

    /**
     * A poster template: a solid fill with a white card, below the middle, holding a QR code of
     * [mark] smaller than the one the app draws over it (a quarter of a portrait poster's width, a
     * tenth of a landscape one's).
     */
    fun poster(w: Int, h: Int, rgb: Int, mark: String): ByteArray {
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val side = if (w < h) w / 5 else w / 12
        val qr = QRCodeWriter().encode(mark, BarcodeFormat.QR_CODE, side, side, mapOf(EncodeHintType.MARGIN to 1))
        val (cx, cy) = w / 2 to h * 7 / 10
        for (x in 0 until w) for (y in 0 until h) img.setRGB(x, y, if (abs(x - cx) < side && abs(y - cy) < side) 0xFFFFFF else rgb)
        for (x in 0 until qr.width) for (y in 0 until qr.height) if (qr[x, y]) img.setRGB(cx - qr.width / 2 + x, cy - qr.height / 2 + y, 0)
        return encode(img)
    }

    fun digits(text: String, cell: Int = 6): ByteArray {
        val img = BufferedImage((text.length * 4 + 1) * cell, 7 * cell, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until img.width) for (y in 0 until img.height) img.setRGB(x, y, if ((x * 7 + y * 13) % 17 == 0) 0xBBBBBB else 0xFFFFFF)
        text.forEachIndexed { i, ch ->
            FONT[ch - '0'].forEachIndexed { k, bit ->
                if (bit == '1') for (dx in 0 until cell) for (dy in 0 until cell) img.setRGB((i * 4 + 1 + k % 3) * cell + dx, (1 + k / 3) * cell + dy, 0x222222)
            }
        }
        return encode(img)
    }

    private fun encode(img: BufferedImage) = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}
