/*
 * Keeps the on/off state of stable mode as a StateFlow, seeded from setStableMode() and then
 * replaced by any value stored in PreferencesStorage, which is read on Dispatchers.IO.
 * switchStableMode flips the flag, saves it, and clears MapDataCache only when stable mode turns
 * on.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.MapDataCache
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.setStableMode
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class StableModeViewModel(private val preferencesStorage: PreferencesStorage) : ViewModel() {

    private val _isStableMode = MutableStateFlow(setStableMode())
    val isStableMode = _isStableMode

    init {
        Napier.i("[StableModeVM] Initializing StableModeViewModel")

        viewModelScope.launch {
            launch(Dispatchers.IO) {
                // A null stored value leaves the initial value in place.
                preferencesStorage.getIsStableMode()?.let { _isStableMode.value = it }
            }
        }
    }

    suspend fun switchStableMode() {
        val newStableMode = _isStableMode.value == false
        _isStableMode.value = newStableMode
        preferencesStorage.saveIsStableMode(newStableMode)
        // Turning stable mode off returns here and leaves the cache untouched.
        if (!newStableMode) return

        MapDataCache.clear()
    }
}
