package com.ixnebex.huozhongvpn.Database.Cache

/**
 * Log tag; private top-level, so visible only within this file.
 */
private const val TAG = "[FAQ_CACHE]"
