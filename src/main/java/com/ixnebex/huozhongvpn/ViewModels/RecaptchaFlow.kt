/*
 * Distinguishes the login and registration flows for reCAPTCHA handling.
 */
package com.ixnebex.huozhongvpn.ViewModels

enum class RecaptchaFlow {
    LOGIN,
    REGISTER
}
