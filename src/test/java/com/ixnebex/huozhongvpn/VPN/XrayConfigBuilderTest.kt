/*
 * Builds an Xray config for one vless node and parses it as JSON. It checks that the node's
 * outbound and address appear, that the three inbounds use PortManager's ports on loopback, and
 * that turning on LAN sharing opens only socks and http to every interface.
 */
package com.ixnebex.huozhongvpn.VPN

import android.app.Application
import android.provider.Settings
import com.ixnebex.huozhongvpn.AppContextHolder
import com.ixnebex.huozhongvpn.ui.Home.VPNMode
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XrayConfigBuilderTest {
    /**
     * Turns the array into a List of JSONObject; getJSONObject throws if an element is not an
     * object.
     */
    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    @Test
    fun configForANodeNamesItsAddressAndTheAppsLocalPorts() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef") // a device has one
        // The context must be in place before buildConfig runs, as it is in VpnConnectionTest's
        // setup.
        AppContextHolder.init(app)
        // the node's outbound as the backend's client config gives it
        val outbound = """{"tag":"proxy","protocol":"vless","settings":{"vnext":[{"address":"127.0.0.7","port":443,"users":[{"id":"u1","encryption":"none"}]}]}}"""

        val config = JSONObject(XrayConfigBuilder().buildConfig(outbound, emptyList(), emptyList(), VPNMode.GLOBAL, false, false, false))

        // The proxy outbound is expected at index 0.
        val proxy = config.getJSONArray("outbounds").getJSONObject(0)
        assertEquals("proxy", proxy.getString("tag"))
        assertEquals("127.0.0.7", proxy.getJSONObject("settings").getJSONArray("vnext").getJSONObject(0).getString("address"))
        // first throws if no rule targets proxy. The ip check below is textual: the serialised
        // list must contain the node's address.
        val proxyRule = config.getJSONObject("routing").getJSONArray("rules").objects().first { it.getString("outboundTag") == "proxy" }
        assertTrue(proxyRule.getJSONArray("ip").toString().contains("127.0.0.7"))
        val inbounds = config.getJSONArray("inbounds").objects()
        // The map is keyed by tag, so an extra inbound with any other tag, or a port different
        // from PortManager's, fails the comparison.
        assertEquals(
            mapOf("socks" to PortManager.socksPort, "http" to PortManager.httpPort, "api" to PortManager.apiPort),
            inbounds.associate { it.getString("tag") to it.getInt("port") }
        )
        assertTrue(inbounds.all { it.getString("listen") == "127.0.0.1" })

        // Sharing on the LAN opens the proxy inbounds to it; the core's API stays on this device
        val shared = JSONObject(XrayConfigBuilder().buildConfig(outbound, emptyList(), emptyList(), VPNMode.GLOBAL, true, false, false))
        assertEquals(
            mapOf("socks" to "0.0.0.0", "http" to "0.0.0.0", "api" to "127.0.0.1"),
            shared.getJSONArray("inbounds").objects().associate { it.getString("tag") to it.getString("listen") }
        )
    }
}
