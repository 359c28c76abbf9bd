/*
 * Holds the current promo code as a state flow and also pushes each non-empty code to a shared
 * flow. Collectors can read the latest code or react to each code as it is set.
 */
package com.ixnebex.huozhongvpn

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

object PromoSystem {

    private val _promoCode: MutableStateFlow<String> = MutableStateFlow("")
    val promoCode: StateFlow<String> = _promoCode.asStateFlow()

    // Buffer of one so tryEmit can deliver to active collectors
    private val _deepLinkPromoCode = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val deepLinkPromoCode: SharedFlow<String> = _deepLinkPromoCode.asSharedFlow()

    fun setPromoCode(code: String) {
        _promoCode.value = code

        if (code.isNotEmpty()) {
            // tryEmit never suspends. With no collector and no replay, the emitted code is
            // dropped.
            _deepLinkPromoCode.tryEmit(code)
        }
    }

    fun clearPromoCode() {
        _promoCode.value = ""
    }
}
