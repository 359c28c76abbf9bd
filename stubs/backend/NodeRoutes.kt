// Stand-in, tests and local runs only: the node part of the backend stand-in (BackendStandIn):
// regions and nodes (every address is 127.0.0.1), the client outbound config with its role,
// status and quota checks, favourites, connection history, traffic usage against the role's
// quota, IP location; and the answers the app's connectivity probes, public-IP lookup and
// DNS-over-HTTPS look-ups get once they are pointed here.
package stubs.backend

import com.ixnebex.huozhongvpn.Core.Answer
import com.ixnebex.huozhongvpn.Network.AllNodes
import com.ixnebex.huozhongvpn.Network.DnsResponse
import com.ixnebex.huozhongvpn.Network.AllNodesMapping
import com.ixnebex.huozhongvpn.Network.ApiUserConnectionHistory
import com.ixnebex.huozhongvpn.Network.ConfigOutboundError
import com.ixnebex.huozhongvpn.Network.FavNodes
import com.ixnebex.huozhongvpn.Network.FavNodesMapping
import com.ixnebex.huozhongvpn.Network.ISPDetails
import com.ixnebex.huozhongvpn.Network.IpLocation
import com.ixnebex.huozhongvpn.Network.NodesRegion
import com.ixnebex.huozhongvpn.Network.TrafficUsageResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.request.path
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import java.time.Instant

internal class Node(val id: Long, val region: NodesRegion, val nameEn: String, val nameCn: String, val level: String, val status: String, val port: Int) {
    val serverId = "srv-$id"
    fun all() = AllNodes(id, "127.0.0.1", region.nameCn, region.nameEn, nameCn, nameEn, TAGS[level]!!.second, TAGS[level]!!.first, status, level,
        listOf(AllNodesMapping(serverId, port, status != "OFFLINE")))
    fun fav() = FavNodes(id, nameCn, nameEn, TAGS[level]!!.second, TAGS[level]!!.first, "$nameEn ($level)", true, "ANDROID,IOS,WINDOWS,MACOS",
        region.id, region.nameCn, region.nameEn, level, level != "FREE", status, listOf(FavNodesMapping(serverId, "127.0.0.1", port, status != "OFFLINE")))

    companion object {
        val TAGS = mapOf("FREE" to ("Free" to "免费"), "BASE" to ("Standard" to "标准"), "VIP" to ("Streaming" to "流媒体"), "SVIP" to ("Premium" to "尊享"))
    }
}

private val REGIONS = listOf(NodesRegion(1, "香港", "Hong Kong", 1), NodesRegion(2, "日本", "Japan", 2), NodesRegion(3, "新加坡", "Singapore", 3), NodesRegion(4, "美国", "United States", 4))
internal val NODES = listOf(
    Node(101, REGIONS[0], "Hong Kong 01", "香港 01", "FREE", "HEALTHY", 20101),
    Node(102, REGIONS[0], "Hong Kong 02", "香港 02", "BASE", "WARNING1", 20102),
    Node(201, REGIONS[1], "Tokyo 01", "东京 01", "VIP", "HEALTHY", 20201),
    Node(202, REGIONS[1], "Tokyo 02", "东京 02", "SVIP", "HEALTHY", 20202),
    Node(301, REGIONS[2], "Singapore 01", "新加坡 01", "BASE", "HEALTHY", 20301),
    Node(401, REGIONS[3], "Los Angeles 01", "洛杉矶 01", "FREE", "WARNING2", 20401),
    Node(402, REGIONS[3], "Los Angeles 02", "洛杉矶 02", "VIP", "OFFLINE", 20402),
)

internal fun Route.nodeRoutes(b: BackendStandIn) {
    authed(b, GET, "/api/nodesystem/region") { _ -> respondJson(REGIONS) }
    authed(b, GET, "/api/nodesystem/user/nodeList") { _ -> respondJson(NODES.map { it.all() }) }
    authed(b, GET, "/api/nodesystem/node/favourite") { u -> respondJson(b.tx { u.favourites.mapNotNull { id -> NODES.firstOrNull { it.id == id }?.fav() } }) }
    for (path in listOf("/api/nodesystem/node/favourite", "/api/nodesystem/node/favourite/{nodeId}")) {
        for (m in listOf(POST, PUT, DELETE)) authed(b, m, path) { u ->
            val node = param("nodeId")?.toLongOrNull()?.let { id -> NODES.firstOrNull { it.id == id } }
                ?: return@authed fail(HttpStatusCode.NotFound, "Node not found")
            b.tx { if (m == DELETE) u.favourites -= node.id else u.favourites += node.id }
            respondJson(message(if (m == DELETE) "Favourite removed" else "Favourite added"))
        }
    }
    authed(b, GET, "/api/nodesystem/user/clientConfig") { u ->
        val asked = param("nodeId")?.toLongOrNull() ?: 0L
        val (node, err) = b.tx {
            val node = if (asked == 0L) NODES.filter { it.status != "OFFLINE" && rank(it.level) <= rank(u.role) }.maxByOrNull { rank(it.level) * 10 - if (it.status == "HEALTHY") 0 else 1 }
                       else NODES.firstOrNull { it.id == asked }
            val quota = StandInState.TRAFFIC_QUOTA.getValue(u.role)
            node to when {
                node == null -> HttpStatusCode.NotFound to "Node not found"
                rank(node.level) > rank(u.role) -> HttpStatusCode.Forbidden to "Your membership level cannot use this node"
                node.status == "OFFLINE" -> HttpStatusCode.ServiceUnavailable to "Node is unable to be connected"
                quota > 0 && u.trafficUsed >= quota -> HttpStatusCode.Forbidden to "Traffic limit reached"
                else -> null
            }
        }
        if (err != null) return@authed respondJson(ConfigOutboundError(err.second, err.first.value, err.first.description.uppercase().replace(' ', '_'),
            Instant.now().toString(), request.path(), u.id), err.first)
        respondText("""{"tag":"proxy","protocol":"vless","settings":{"vnext":[{"address":"127.0.0.1","port":${node!!.port},""" +
            """"users":[{"id":"${u.id}","encryption":"none","level":0}]}]},"streamSettings":{"network":"tcp","security":"none"}}""", ContentType.Application.Json)
    }
    authed(b, POST, "/api/nodesystem/user/connectionHistory") { u ->
        val h = body<ApiUserConnectionHistory>()
        b.tx { u.connections += h }
        respondJson(message("Connection history saved"))
    }
    authed(b, POST, "/v1/traffic/record") { u ->
        val used = param("dataUsed", "usage")?.toLongOrNull()
        if (used == null || used < 0) return@authed fail(HttpStatusCode.BadRequest, "usage must be a non-negative number")
        val r = b.tx {
            u.trafficUsed += used
            val max = StandInState.TRAFFIC_QUOTA.getValue(u.role)
            TrafficUsageResponse(u.trafficUsed, max, if (max > 0 && u.trafficUsed >= max) "Traffic limit reached" else "Traffic recorded")
        }
        respondJson(r)
    }
    authed(b, GET, "/v1/ipDistribution/ipLocation") { _ ->
        val ip = param("ip", "ipAddress") ?: callerIp
        val local = ip.startsWith("127.") || ip.startsWith("10.") || ip.startsWith("192.168.") || ip == "::1"
        respondJson(IpLocation(if (local) "本机地址" else "未知"))
    }
    authed(b, GET, "/v1/ipDistribution/ispDetails") { _ ->
        val ip = callerIp
        respondJson(ISPDetails(ip, org = if (ip.startsWith("127.") || ip == "::1") "Loopback" else "Unknown", timezone = java.util.TimeZone.getDefault().id))
    }
    authed(b, GET, "/api/time") { _ -> respondText(now().toString(), ContentType.Application.Json) }

    // ---- the fixed outside hosts (connectivity probes, public-IP lookup, DNS-over-HTTPS) once the
    // app's fixed-hosts setting sends them here: their paths are kept, the host is this one ----
    for (path in listOf("/", "/200", "/cdn-cgi/trace")) get(path) { call.respondText("当前 IP：${call.callerIp}  来自于：本机地址", ContentType.Text.Plain) }
    // TXT records of the backend/Keycloak domains name this stand-in; A records are this machine
    get("/resolve") {
        val name = call.param("name").orEmpty()
        val txt = call.param("type") == "TXT"
        // Every name gets one answer with TTL 60. Unlike public DNS-over-HTTPS JSON resolvers,
        // only the exact string TXT selects a TXT record here, so type=16 or txt gets an A record.
        call.respondJson(DnsResponse(0, listOf(Answer(name, 60, if (txt) 16 else 1, if (txt) "\"${b.url}\"" else "127.0.0.1"))))
    }
}
