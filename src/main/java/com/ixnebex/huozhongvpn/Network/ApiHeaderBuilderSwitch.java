/*
 * Carries a byte array into a Ktor HeadersBuilder callback: invoke hands the captured payload and
 * the builder to APIServiceImpl to append body headers for kind 0, form headers for kind 1, or
 * file headers for any other kind.
 */
package com.ixnebex.huozhongvpn.Network;

import io.ktor.http.HeadersBuilder;

import kotlin.jvm.functions.Function1;

public final class ApiHeaderBuilderSwitch implements Function1 {
    public final int kind;
    public final byte[] payload;

    /**
     * Payload comes first and the kind second; the array reference is kept rather than copied, so
     * later changes to the array are seen by invoke.
     */
    public ApiHeaderBuilderSwitch(byte[] payload, int n) {
        this.kind = n;
        this.payload = payload;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0:
                return APIServiceImpl.appendBodyHeaders(payload, (HeadersBuilder) object);
            case 1:
                return APIServiceImpl.appendFormHeaders(payload, (HeadersBuilder) object);
            default:
                return APIServiceImpl.appendFileHeaders(payload, (HeadersBuilder) object);
        }
    }
}
