/*
 * Four fixed values with no data or behavior of their own.
 */
package com.ixnebex.huozhongvpn

enum class REASON {
    BETTER_APP,
    DISSATISFIED,
    PRIVACY,
    OTHERS
}
