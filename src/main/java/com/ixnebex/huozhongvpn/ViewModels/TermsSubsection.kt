/*
 * Holds a titled block of terms text whose content is required, nested inside a TermsSection.
 */
package com.ixnebex.huozhongvpn.ViewModels

data class TermsSubsection(
    val title: String,
    val content: String
)
