/*
 * Thrown by ApiBlockingPlugin to refuse requests while API blocking is active.
 */
package com.ixnebex.huozhongvpn.Network.Blocking

class APIBlockingException(message: String) : Exception(message)
