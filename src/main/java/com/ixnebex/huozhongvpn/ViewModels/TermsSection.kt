/*
 * Holds one titled section of terms text, with an optional body and nested subsections.
 */
package com.ixnebex.huozhongvpn.ViewModels

data class TermsSection(
    val title: String,
    val content: String? = null,
    val subsections: List<TermsSubsection> = emptyList()
)
