/*
 * Holds only an opcode and sends invoke's single argument to one of nine helpers. Opcodes 0
 * through 4 treat the argument as a data object (AppInfo, Domain or UserConnectionHistory) and
 * pass it to per-item helpers of the repository's load jobs. Opcodes 5 through 8 treat it as an
 * SQLiteConnection and run the filtered app or domain queries.
 */
package com.ixnebex.huozhongvpn.Database;

import androidx.sqlite.SQLiteConnection;

import com.ixnebex.huozhongvpn.Network.AppInfo;
import com.ixnebex.huozhongvpn.Network.Domain;
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory;

import kotlin.jvm.functions.Function1;

public final class DataLoadLambda implements Function1 {
    public final int $opcode;

    public DataLoadLambda(int i) {
        this.$opcode = i;
    }

    @Override
    public final Object invoke(Object _connection) {
        // The parameter is named _connection, yet for opcodes 0 to 4 it holds an item, not a
        // connection. Any value above 7 or below 0 runs the last domain query.
        switch (this.$opcode) {
            case 0:
                return DatabaseRepository$loadData$appsJob$1$1.appNameOf$lambda$0((AppInfo) _connection);
            case 1:
                return DatabaseRepository$loadData$domainsJob$1$1.domainNameOf$lambda$0((Domain) _connection);
            case 2:
                return DatabaseRepository$loadData$historyJob$1$1.historySummary$lambda$0((UserConnectionHistory) _connection);
            case 3:
                return DatabaseRepository$loadData$initialLoadJob$1.appNameOf$lambda$0((AppInfo) _connection);
            case 4:
                return DatabaseRepository$loadData$initialLoadJob$1.domainNameOf$lambda$0((Domain) _connection);
            case 5:
                return FilteredAppDao_Impl.queryAllApps$lambda$1$lambda$0((SQLiteConnection) _connection);
            case 6:
                return FilteredAppDao_Impl.queryAllApps$lambda$4$lambda$3((SQLiteConnection) _connection);
            case 7:
                return FilteredDomainDao_Impl.queryAllDomains$lambda$1$lambda$0((SQLiteConnection) _connection);
            default:
                return FilteredDomainDao_Impl.queryAllDomains$lambda$4$lambda$3((SQLiteConnection) _connection);
        }
    }
}
