/*
 * Lists the node-screen tabs and maps each one to its label text for a given locale through
 * Strings.
 */
package com.ixnebex.huozhongvpn.ui.Nodes

import com.ixnebex.huozhongvpn.ui.theme.Strings

enum class Tabs {
    Favorites, Nodes, VIPNodes, SVIPNodes;

    fun getLocalizedText(locale: String): String {
        return when (this) {
            Favorites -> Strings.favoritesTab(locale)
            Nodes -> Strings.nodesTab(locale)
            VIPNodes -> Strings.VIP(locale)
            SVIPNodes -> Strings.SVIP(locale)
        }
    }
}
