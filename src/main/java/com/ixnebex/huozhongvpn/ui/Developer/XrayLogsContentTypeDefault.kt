package com.ixnebex.huozhongvpn.ui.Developer

import com.ixnebex.huozhongvpn.logging.DeveloperLog

// Default content type for log items: none
object XrayLogsContentTypeDefault : Function1<DeveloperLog, Any?> {
    /**
     * Returning null gives every log item the same content type.
     */
    override fun invoke(item: DeveloperLog): Nothing? = null
}
