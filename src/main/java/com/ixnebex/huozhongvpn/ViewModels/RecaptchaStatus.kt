/*
 * Result of a reCAPTCHA check: none yet, success, failed, or error.
 */
package com.ixnebex.huozhongvpn.ViewModels

enum class RecaptchaStatus {
    NONE,
    SUCCESS,
    FAILED,
    ERROR
}
