/*
 * Orders URLs by the cache tier recorded for each of them in the given map, so sorting with it
 * puts the cheapest loads first.
 */
package com.ixnebex.huozhongvpn.ViewModels

import java.util.Comparator

/**
 * Comparator for sorting cache analysis results by efficiency tier.
 * LOCAL_DATA < LOCAL_URL < NETWORK_REQUIRED < everything else
 */
private class CacheAnalysisComparator(private val cacheAnalysis: Map<String, String>) : Comparator<String> {
    override fun compare(url1: String, url2: String): Int {
        // A URL missing from the map gives null, which falls into the else tier 3 like any
        // unrecognized value.
        val result1 = cacheAnalysis[url1]
        val result2 = cacheAnalysis[url2]

        val priority1 = when (result1) {
            "LOCAL_DATA" -> 0
            "LOCAL_URL" -> 1
            "NETWORK_REQUIRED" -> 2
            else -> 3
        }

        val priority2 = when (result2) {
            "LOCAL_DATA" -> 0
            "LOCAL_URL" -> 1
            "NETWORK_REQUIRED" -> 2
            else -> 3
        }

        // URLs in the same tier compare equal, so two LOCAL_URL entries give 0.
        return priority1.compareTo(priority2)
    }
}
