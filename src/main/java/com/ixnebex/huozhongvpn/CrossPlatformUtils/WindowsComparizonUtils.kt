package com.ixnebex.huozhongvpn.CrossPlatformUtils

/**
 * Returns true when version is equal to or below target. Missing or non-numeric parts count as 0,
 * so "10.0" equals "10.0.0".
 */
fun compareWindowsVersion(version: String, target: String): Boolean {
	val versionParts = version.split(".").map { it.toIntOrNull() ?: 0 }
	val targetParts = target.split(".").map { it.toIntOrNull() ?: 0 }

	val maxLength = maxOf(versionParts.size, targetParts.size)

	for (i in 0..<maxLength) {
		// return true since target is already larger
		if (versionParts.getOrElse(i) { 0 } < targetParts.getOrElse(i) { 0 }) {
			break
		}

		// returns false since target is smaller
		if (versionParts.getOrElse(i) { 0 } > targetParts.getOrElse(i) { 0 }) {
			return false
		}
	}

	// equal versions, or version below target
	return true
}
