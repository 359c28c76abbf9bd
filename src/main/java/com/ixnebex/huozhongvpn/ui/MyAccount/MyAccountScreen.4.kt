package com.ixnebex.huozhongvpn.ui.MyAccount

// A missing email shows as "-"; one of maxLength characters or more is cut and ends in "...".
fun truncateEmailForDisplay(email: String?, maxLength: Int = 21): String {
    val displayEmail = email ?: "-"
    if (displayEmail.length < maxLength) {
        return displayEmail
    }
    // Default keeps 18 characters plus "...", so the result is exactly 21 long.
    return displayEmail.take(maxLength - 3) + "..."
}
