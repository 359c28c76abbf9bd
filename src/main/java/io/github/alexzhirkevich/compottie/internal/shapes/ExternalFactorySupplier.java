/*
 * Maps an integer selector to one of thirty no-argument static factories, two on GradientFillShape
 * and the rest on Ktor HTTP client and HTTP utility classes. The chosen factory is called each
 * time invoke runs. No object is captured, so the result depends only on kind and on what that
 * function returns. Kinds 0 to 28 each name one target; 29 and every value outside that range
 * reach HttpHeaderValueParserKt.b.
 */
package io.github.alexzhirkevich.compottie.internal.shapes;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.engine.okhttp.OkHttpEngine;
import io.ktor.client.plugins.DefaultRequest;
import io.ktor.client.plugins.DoubleReceivePluginKt;
import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.plugins.api.ClientPluginInstance;
import io.ktor.client.plugins.api.CreatePluginUtilsKt;
import io.ktor.client.plugins.cache.HttpCacheEntryKt;
import io.ktor.client.plugins.cookies.AcceptAllCookiesStorage;
import io.ktor.client.plugins.logging.LoggerJvmKt;
import io.ktor.client.request.ClientUpgradeContent;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.request.forms.FormDslKt;
import io.ktor.client.utils.HeadersUtilsKt;
import io.ktor.http.Cookie;
import io.ktor.http.CookieDateParser;
import io.ktor.http.FileContentTypeKt;
import io.ktor.http.HttpHeaderValueParserKt;

import v3.NoArgAction;

public final class ExternalFactorySupplier implements NoArgAction {
    /**
     * The numbering is positional: renumbering or reordering a case sends every instance built
     * with the old value to a different factory, and a value past 28 quietly reaches the default.
     */
    public final int kind;
    public ExternalFactorySupplier(int i) {
        this.kind = i;
    }
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GradientFillShape.b();
            case 1:
                return GradientFillShape.a();
            case 2:
                return HttpClientConfig.d();
            case 3:
                return OkHttpEngine.m();
            case 4:
                return DefaultRequest.DefaultRequestBuilder.b();
            case 5:
                return DoubleReceivePluginKt.b();
            case 6:
                return ClientPluginBuilder.a();
            case 7:
                return ClientPluginInstance.j();
            case 8:
                return CreatePluginUtilsKt.a();
            case 9:
                return HttpCacheEntryKt.a();
            case 10:
                return AcceptAllCookiesStorage.l();
            case 11:
                return LoggerJvmKt.a();
            case 12:
                return ClientUpgradeContent.a();
            case 13:
                return HttpRequestBuilder.a();
            // Kinds 14 to 18 all call FormDslKt, each a different member, in the order b, g, h, f,
            // c.
            case 14:
                return FormDslKt.b();
            case 15:
                return FormDslKt.g();
            case 16:
                return FormDslKt.h();
            case 17:
                return FormDslKt.f();
            case 18:
                return FormDslKt.c();
            case 19:
                return HeadersUtilsKt.a();
            // Kinds 20 and 21 call Cookie, and 22 to 26 call CookieDateParser, in the order f, d,
            // a, g, b.
            case 20:
                return Cookie.a();
            case 21:
                return Cookie.b();
            case 22:
                return CookieDateParser.f();
            case 23:
                return CookieDateParser.d();
            case 24:
                return CookieDateParser.a();
            case 25:
                return CookieDateParser.g();
            case 26:
                return CookieDateParser.b();
            case 27:
                return FileContentTypeKt.b();
            case 28:
                return FileContentTypeKt.a();
            // Covers 29 as well as any negative or larger value.
            default:
                return HttpHeaderValueParserKt.b();
        }
    }
}
