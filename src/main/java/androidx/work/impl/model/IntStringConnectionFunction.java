/*
 * Binds a string and an int to a callback that takes an SQLiteConnection, choosing among several
 * static statement helpers by a branch id. Each helper receives the string, then the int, then the
 * connection passed to invoke(), and its result is returned directly.
 */
package androidx.work.impl.model;

import androidx.sqlite.SQLiteConnection;

import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessageDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessageDao_Impl;

import kotlin.jvm.functions.Function1;

public final class IntStringConnectionFunction implements Function1 {
    public final int $r8$classId;
    /**
     * Passed second to the helper despite its name; f$1 goes first.
     */
    public final int f$0;
    public final String f$1;

    // Always dispatches to the WorkSpecDao_Impl.f branch
    public IntStringConnectionFunction(int i, String str) {
        this.$r8$classId = 2;
        this.f$0 = i;
        this.f$1 = str;
    }

    /**
     * Here the branch id is the last parameter. Ids 0 to 6 pick a listed helper, and anything else
     * picks the CachedChatPanelMessageDao_Impl reaction update.
     */
    public IntStringConnectionFunction(String str, int i, int i2) {
        this.$r8$classId = i2;
        this.f$0 = i;
        this.f$1 = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Example: new IntStringConnectionFunction("k", 7, 4) calls
        // CachedAIMessageDao_Impl.updateMessageReactionStatement$lambda$51$lambda$50("k", 7,
        // connection).
        switch (this.$r8$classId) {
            case 0:
                return SystemIdInfoDao_Impl.a(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 1:
                return SystemIdInfoDao_Impl.d(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 2:
                return WorkSpecDao_Impl.f(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 3:
                return WorkSpecDao_Impl.A(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 4:
                return CachedAIMessageDao_Impl.updateMessageReactionStatement$lambda$51$lambda$50(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 5:
                return CachedAIMessageDao_Impl.updateFunctionStatusStatement$lambda$55$lambda$54(this.f$1, this.f$0, (SQLiteConnection) obj);
            case 6:
                return CachedChatPanelMessageDao_Impl.updateFunctionStatusStatement$lambda$53$lambda$52(this.f$1, this.f$0, (SQLiteConnection) obj);
            default:
                return CachedChatPanelMessageDao_Impl.updateMessageReactionStatement$lambda$49$lambda$48(this.f$1, this.f$0, (SQLiteConnection) obj);
        }
    }
}
