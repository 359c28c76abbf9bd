/*
 * Pairs a captcha identifier with the user's typed answer, serializable through
 * kotlinx.serialization.
 */
package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

@Serializable
data class RecaptchaVerify (
    val captchaId: String,
    val userInput: String
)
