package com.ixnebex.huozhongvpn.auth

import com.ixnebex.huozhongvpn.Core.UrlManager

class Constants {
    companion object {
        const val CLIENT_ID      = "YOUR_CLIENT_ID"
        const val CLIENT_SECRET  = "YOUR_CLIENT_SECRET"

        // Built on each access so a changed Keycloak base URL is picked up
        val URL_AUTHORIZATION: String
            get() = UrlManager.keyCloakUrl +
                "/realms/vpn_application/protocol/openid-connect/token"

        /**
         * Also rebuilt on each access. It shares the base URL and realm with URL_AUTHORIZATION;
         * only the endpoint differs.
         */
        val URL_LOGOUT: String
            get() = UrlManager.keyCloakUrl +
                "/realms/vpn_application/protocol/openid-connect/logout"
    }
}
