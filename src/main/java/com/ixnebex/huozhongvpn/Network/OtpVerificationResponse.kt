package com.ixnebex.huozhongvpn.Network

import kotlinx.serialization.Serializable

// OTP Response
@Serializable
data class OtpVerificationResponse(
    val valid: Boolean,
    val message: String,
    val verificationToken: String? = null
)
