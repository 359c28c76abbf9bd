/*
 * Defers a call taking two ints and one object, chosen by selector: list or grid state with a
 * prefetch strategy, the next pagination page, or an HTTP/2 reader step.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridPrefetchStrategy;
import androidx.compose.foundation.lazy.grid.LazyGridStateKt;

import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.PaginationControlsKt;

import kotlin.jvm.functions.Function1;

import okhttp3.internal.http2.Http2Connection;

import v3.NoArgAction;

public final class n_2 implements NoArgAction {
    public final int a;
    public final int b;
    public final int c;
    public final Object d;

    /**
     * The selector is the third argument; b and c keep argument order.
     */
    public n_2(int i, int i2, int i3, Object obj) {
        this.a = i3;
        this.b = i;
        this.c = i2;
        this.d = obj;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return LazyListStateKt.b(this.b, this.c, (LazyListPrefetchStrategy) this.d);
            case 1:
                return LazyGridStateKt.e(this.b, this.c, (LazyGridPrefetchStrategy) this.d);
            case 2:
                return PaginationControlsKt.selectNextPage(this.b, this.c, (Function1) this.d);
            // Selector 3 and every value outside 0 to 2 land here, casting d to Http2Connection.
            default:
                return Http2Connection.ReaderRunnable.b((Http2Connection) this.d, this.b, this.c);
        }
    }

    /**
     * Sets selector 3 itself, so callers pass only the connection and the two ints.
     */
    public n_2(Http2Connection d, int b, int c) {
        this.a = 3;
        this.d = d;
        this.b = b;
        this.c = c;
    }
}
