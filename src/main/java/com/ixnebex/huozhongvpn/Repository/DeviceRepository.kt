/*
 * Keeps the user's device list in a state flow that screens can observe, filling it from the
 * server or, failing that, from stored preferences, with every network and storage call run on the
 * IO dispatcher.
 */
package com.ixnebex.huozhongvpn.Repository

import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.UserDeviceInfoResponse
import com.ixnebex.huozhongvpn.PreferencesStorage
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

class DeviceRepository(
    private val apiService: APIService,
    private val preferencesStorage: PreferencesStorage,
) {
    companion object {
        private const val TAG = "[DeviceRepo]"
    }

    private val _devices = MutableStateFlow<List<UserDeviceInfoResponse>>(emptyList())
    val devices: StateFlow<List<UserDeviceInfoResponse>> = _devices.asStateFlow()

    /**
     * Resets only the in-memory list; the cached list in preferences stays as it was.
     */
    fun clearDevices() {
        _devices.value = emptyList()
    }

    suspend fun fetchDevices() {
        withContext(Dispatchers.IO) {
            // A null server reply counts the same as an empty list, so both fall back to the
            // cached list (or an empty one when nothing is cached) and leave the cache untouched;
            // a non-empty reply replaces both the flow value and the cache.
            val fetched = apiService.retrieveDeviceInfo() ?: emptyList()
            val cached = preferencesStorage.getDeviceList()
            if (fetched.isEmpty()) {
                _devices.value = cached ?: emptyList()
                Napier.d("No devices from server, using cache", tag = TAG)
            } else {
                _devices.value = fetched
                preferencesStorage.saveDeviceList(fetched)
            }
        }
    }

    suspend fun registerDevice() = withContext(Dispatchers.IO) {
        apiService.generateNewDeviceInfo()
    }

    /**
     * Reports success only when the API returns a non-null result; the result's contents are not
     * inspected.
     */
    suspend fun removeDevice(deviceId: String): Boolean = withContext(Dispatchers.IO) {
        apiService.removeDeviceInfo(deviceId) != null
    }
}
