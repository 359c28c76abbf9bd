/*
 * Lists two update-check outcomes: not eligible, or already up to date.
 */
package com.ixnebex.huozhongvpn.Repository

enum class UpdateToastEvent { NOT_ELIGIBLE, ALREADY_UP_TO_DATE }
