/*
 * Pairs a string with a long. When applied to an SQLiteConnection, it passes the string, the long
 * and the connection, in that order, to the statement helper chosen by a branch id and returns its
 * result. The two constructors store identical state and differ only in parameter order.
 */
package androidx.work.impl.model;

import androidx.sqlite.SQLiteConnection;

import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketListDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.FAQDao_Impl;
import com.ixnebex.huozhongvpn.Database.DataUsageDao_Impl;

import kotlin.jvm.functions.Function1;

public final class LongStringConnectionFunction implements Function1 {
    public final int $r8$classId;
    public final long f$0;
    public final String f$1;

    public LongStringConnectionFunction(long j, String str, int i) {
        this.$r8$classId = i;
        this.f$0 = j;
        this.f$1 = str;
    }

    /**
     * Example: new LongStringConnectionFunction("s", 9L, 3) sets the same fields as new
     * LongStringConnectionFunction(9L, "s", 3).
     */
    public LongStringConnectionFunction(String str, long j, int i) {
        this.$r8$classId = i;
        this.f$0 = j;
        this.f$1 = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Ids 0 to 5 are listed, and any other value reaches
        // DataUsageDao_Impl.updateDataUsedWith$lambda$5$lambda$4. A non-connection argument fails
        // with ClassCastException.
        switch (this.$r8$classId) {
            case 0:
                return WorkSpecDao_Impl.s(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 1:
                return WorkSpecDao_Impl.y(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 2:
                return WorkSpecDao_Impl.w(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 3:
                return CachedTicketListDao_Impl.updateTicketStatusOn$lambda$105$lambda$104(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 4:
                return FAQDao_Impl.updateImageCacheTimestampStatement$lambda$130$lambda$129(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 5:
                return FAQDao_Impl.updateCacheTimestampStatement$lambda$87$lambda$86(this.f$1, this.f$0, (SQLiteConnection) obj);
            default:
                return DataUsageDao_Impl.updateDataUsedWith$lambda$5$lambda$4(this.f$1, this.f$0, (SQLiteConnection) obj);
        }
    }
}
