/*
 * Supplies DAO instances for a VPNDatabase_Impl on demand. Each instance holds the database and an
 * opcode, and its no-argument invoke calls the matching factory helper on that database and
 * returns the DAO it builds. One class covers twenty-two factory helpers, so the opcode alone
 * decides which DAO type comes back. This class caches nothing, so whether repeated invokes share
 * a DAO depends on the factory helpers.
 */
package com.ixnebex.huozhongvpn.Database;

import v3.NoArgAction;

public final class VPNDatabaseDaoProvider implements NoArgAction {
    public final int $opcode;
    /**
     * The database every factory helper receives. It is fixed at construction, so one provider
     * always builds DAOs for the same database.
     */
    public final VPNDatabase_Impl this$0;

    public VPNDatabaseDaoProvider(VPNDatabase_Impl vPNDatabase_Impl, int i) {
        this.$opcode = i;
        this.this$0 = vPNDatabase_Impl;
    }

    @Override
    public final Object invoke() {
        // Opcodes 0, 2, 5 and 6 build the filtered domain, filtered app, data usage and connection
        // history DAOs, and the remaining cases build cache DAOs. Any value above 20 or below 0
        // yields the active-announcement DAO, so a wrong opcode returns a DAO of the wrong type
        // instead of failing here. The mistake only shows when the caller casts the result.
        switch (this.$opcode) {
            case 0 -> {
                return VPNDatabase_Impl.createFilteredDomainDao$lambda$0(this.this$0);
            }
            case 1 -> {
                return VPNDatabase_Impl.createCachedAnnouncementPaginationDao$lambda$swap$0(this.this$0);
            }
            case 2 -> {
                return VPNDatabase_Impl.createFilteredAppDao$lambda$0(this.this$0);
            }
            case 3 -> {
                return VPNDatabase_Impl.createCachedAnnouncementImageDao$lambda$swap$0(this.this$0);
            }
            case 4 -> {
                return VPNDatabase_Impl.createCachedPosterImageDao$lambda$swap$0(this.this$0);
            }
            case 5 -> {
                return VPNDatabase_Impl.createDataUsageDao$lambda$0(this.this$0);
            }
            case 6 -> {
                return VPNDatabase_Impl.createConnectionHistoryDao$lambda$0(this.this$0);
            }
            case 7 -> {
                return VPNDatabase_Impl.createCacheMetadataDao$lambda$swap$0(this.this$0);
            }
            case 8 -> {
                return VPNDatabase_Impl.createFAQDao$lambda$swap$0(this.this$0);
            }
            case 9 -> {
                return VPNDatabase_Impl.createCachedAIChatDao$lambda$swap$0(this.this$0);
            }
            case 10 -> {
                return VPNDatabase_Impl.createCachedAIChatPaginationDao$lambda$swap$0(this.this$0);
            }
            case 11 -> {
                return VPNDatabase_Impl.createCachedAIImageDataDao$lambda$swap$0(this.this$0);
            }
            case 12 -> {
                return VPNDatabase_Impl.createCachedAIMessageDao$lambda$swap$0(this.this$0);
            }
            case 13 -> {
                return VPNDatabase_Impl.createCachedAIMessagePaginationDao$lambda$swap$0(this.this$0);
            }
            case 14 -> {
                return VPNDatabase_Impl.createCachedChatPanelMessageDao$lambda$swap$0(this.this$0);
            }
            case 15 -> {
                return VPNDatabase_Impl.createCachedChatPanelMessagePaginationDao$lambda$swap$0(this.this$0);
            }
            case 16 -> {
                return VPNDatabase_Impl.createCachedChatPanelImageDataDao$lambda$swap$0(this.this$0);
            }
            case 17 -> {
                return VPNDatabase_Impl.createCachedTicketInfoDao$lambda$swap$0(this.this$0);
            }
            case 18 -> {
                return VPNDatabase_Impl.createCachedQuickMessageDao$lambda$swap$0(this.this$0);
            }
            case 19 -> {
                return VPNDatabase_Impl.createCachedTicketListDao$lambda$swap$0(this.this$0);
            }
            case 20 -> {
                return VPNDatabase_Impl.createCachedAnnouncementDao$lambda$swap$0(this.this$0);
            }
            default -> {
                return VPNDatabase_Impl.createCachedActiveAnnouncementDao$lambda$swap$0(this.this$0);
            }
        }
    }
}
