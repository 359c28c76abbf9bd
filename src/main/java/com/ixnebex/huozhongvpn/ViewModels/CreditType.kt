/*
 * Two credit variants, EN and CN, with no data attached.
 */
package com.ixnebex.huozhongvpn.ViewModels

enum class CreditType {
    EN,
    CN
}
