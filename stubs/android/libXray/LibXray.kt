// STAND-IN for the Xray core library (libXray, a gomobile AAR that no registry serves).
// It runs no proxy: runXray checks the Base64 JSON request ({datDir, configPath, maxMemory}) and
// the config file it names, then answers Base64 JSON {"success":true} or {"success":false,"error":...}
// as XrayService expects; it keeps the running/stopped state. It opens no socket.
package libXray

import android.util.Base64
import org.json.JSONObject
import java.io.File

object LibXray {
    @Volatile
    private var running = false

    @JvmStatic
    @Synchronized
    fun runXray(base64Request: String): String = answer(
        try {
            val request = JSONObject(String(Base64.decode(base64Request, Base64.DEFAULT)))
            val datDir = File(request.getString("datDir"))
            val configFile = File(request.getString("configPath"))
            when {
                running -> "Xray is already running"
                request.optLong("maxMemory", 0) <= 0 -> "maxMemory must be positive"
                !File(datDir, "geoip.dat").isFile || !File(datDir, "geosite.dat").isFile -> "geoip.dat or geosite.dat not found in $datDir"
                !configFile.isFile -> "config file not found: $configFile"
                else -> {
                    val config = JSONObject(configFile.readText())
                    if ((config.optJSONArray("inbounds")?.length() ?: 0) == 0) "config has no inbounds"
                    else if ((config.optJSONArray("outbounds")?.length() ?: 0) == 0) "config has no outbounds"
                    else { running = true; null }
                }
            }
        } catch (e: Exception) {
            "bad request: ${e.message}"
        }
    )

    @JvmStatic
    @Synchronized
    fun stopXray(): String = answer(if (running) { running = false; null } else "Xray is not running")

    private fun answer(error: String?): String {
        val json = JSONObject().put("success", error == null)
        if (error != null) json.put("error", error)
        return Base64.encodeToString(json.toString().toByteArray(), Base64.NO_WRAP)
    }
}
