/*
 * Serializable payload that pairs a captcha id with a Base64-encoded image string.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class RecaptchaRequest (
    val captchaId: String,
    val imageBase64: String
)
