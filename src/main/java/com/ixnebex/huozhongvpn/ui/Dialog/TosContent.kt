/*
 * Holds a terms-of-service document: a title and its ordered sections.
 */
package com.ixnebex.huozhongvpn.ui.Dialog

data class TosContent(
    val title: String,
    val sections: List<TosSection>
)
