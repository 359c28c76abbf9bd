package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Platform
import java.util.regex.Pattern

/**
 * Computes whether the registration button should be enabled based on the current input state.
 * An empty email is accepted; on iOS the checkbox must also be checked.
 */
fun isRegisterEnabled(
    username: String,
    password: String,
    email: String,
    isChecked: Boolean
): Boolean {
    val usernamePattern = Pattern.compile("^[a-z0-9_-]{5,15}$")
    val passwordPattern = Pattern.compile("^\\S{6,}$")
    val emailPattern = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$")

    // Username needs 5–15 characters from lowercase letters, digits, underscore or hyphen; it is
    // matched untrimmed, so surrounding spaces fail.
    val usernameValid = username.trim().isNotEmpty() && usernamePattern.matcher(username).matches()
    val passwordValid = password.isNotEmpty() && passwordPattern.matcher(password).matches()
    // A blank email counts as valid; otherwise it is trimmed before matching.
    val emailValid = if (email.trim().isEmpty()) true else emailPattern.matcher(email.trim()).matches()

    return if (Platform.isIOS) {
        usernameValid && passwordValid && emailValid && isChecked
    } else {
        usernameValid && passwordValid && emailValid
    }
}
