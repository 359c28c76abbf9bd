/*
 * Runs one deferred call on whatever thread executes it: kind 0 passes the code and a String
 * target to Tun2proxy.notifyStatus, and any other kind reports a font retrieval failure with the
 * code to a FontRetrievalCallback target.
 */
package com.ixnebex.huozhongvpn.VPN;

import fonts.FontRetrievalCallback;

public final class TunnelAndFontRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int code;

    /**
     * The int arguments arrive as (code, kind), so new TunnelAndFontRunnable(s, 3, 0) calls
     * Tun2proxy.notifyStatus(3, s).
     */
    public TunnelAndFontRunnable(Object object, int n, int n2) {
        this.kind = n2;
        this.target = object;
        this.code = n;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    String target = (String) this.target;
                    Tun2proxy.notifyStatus(code, target);
                    return;
                }
            default:
                ((FontRetrievalCallback) this.target).onFontRetrievalFailed(code);
                return;
        }
    }
}
