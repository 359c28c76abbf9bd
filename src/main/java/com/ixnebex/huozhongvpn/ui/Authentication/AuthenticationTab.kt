/*
 * Names the two authentication tabs, Login and Register, and resolves each tab's label for a
 * locale through Strings.
 */
package com.ixnebex.huozhongvpn.ui.Authentication

import com.ixnebex.huozhongvpn.ui.theme.Strings

enum class AuthenticationTab {
    Login,
    Register;
    
    /**
     * 获取本地化显示文本
     */
    fun getLocalizedText(locale: String): String {
        return when (this) {
            Login -> Strings.login(locale)
            Register -> Strings.signUp(locale)
        }
    }
}
