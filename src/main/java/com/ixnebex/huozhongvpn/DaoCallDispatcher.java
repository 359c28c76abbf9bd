/*
 * Bundles many one-argument callbacks into a single Function1 class, choosing the target by an
 * integer opcode fixed at construction. The constructor stores the opcode and two captured
 * objects. invoke later casts those objects and its own argument to the types the chosen target
 * expects, forwards the call and returns the target's result unchanged. Opcodes 1 through 28 take
 * an SQLiteConnection as the argument and run a DAO insert or delete helper, opcode 0 hands a
 * reply notification to a route helper, and every other opcode falls through to an image-removal
 * helper of the AI screen.
 */
package com.ixnebex.huozhongvpn;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;
import androidx.sqlite.SQLiteConnection;

import com.ixnebex.huozhongvpn.Database.Cache.CacheMetadata;
import com.ixnebex.huozhongvpn.Database.Cache.CacheMetadataDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChat;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatPagination;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIChatPaginationDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIImageData;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIImageDataDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessage;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessageDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessagePagination;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAIMessagePaginationDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedActiveAnnouncementDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncement;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementImage;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementImageDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementPagination;
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementPaginationDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageData;
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelImageDataDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessage;
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessageDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessagePagination;
import com.ixnebex.huozhongvpn.Database.Cache.CachedChatPanelMessagePaginationDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedFAQEntity;
import com.ixnebex.huozhongvpn.Database.Cache.CachedQuickMessageDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketInfo;
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketInfoDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketListDao_Impl;
import com.ixnebex.huozhongvpn.Database.Cache.CachedTicketListItem;
import com.ixnebex.huozhongvpn.Database.Cache.FAQDao_Impl;
import com.ixnebex.huozhongvpn.Database.RenderedPoster.CachedPosterImageDao_Impl;
import com.ixnebex.huozhongvpn.Database.RenderedPoster.RenderedPosterImage;
import com.ixnebex.huozhongvpn.Network.TicketReplyNotification;
import com.ixnebex.huozhongvpn.ViewModels.AIViewModel;
import com.ixnebex.huozhongvpn.ViewModels.TicketNotificationViewModel;
import com.ixnebex.huozhongvpn.ui.AI.HuoAIKt;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * All three fields are final, so one instance always runs the same target with the same captured
 * objects, however many times it is invoked.
 */
public final class DaoCallDispatcher implements Function1 {
    /**
     * Picks the branch in invoke. Values 0 to 28 each have their own case, and any other value,
     * negatives included, reaches the default branch.
     */
    public final int $opcode;
    /**
     * First captured object. For most opcodes it is the DAO whose helper runs, but opcode 0
     * expects a TicketNotificationViewModel, opcodes 10 and 27 expect a String, and the default
     * branch expects an AIViewModel.
     */
    public final Object receiver$0;
    /**
     * Second captured object, usually the single entity or the List to write. Its expected type
     * depends on the opcode: for example a Set for 10, a byte[] for 27 and a MutableState for the
     * default branch.
     */
    public final Object value;

    /**
     * Nothing is type-checked here. A receiver or value that does not fit the opcode is accepted
     * and only fails with a ClassCastException once invoke runs.
     */
    public DaoCallDispatcher(int i, Object receiver, Object value) {
        this.$opcode = i;
        this.receiver$0 = receiver;
        this.value = value;
    }

    /**
     * The casts happen here. For example, new DaoCallDispatcher(3, dao, chats) invoked with a
     * connection casts dao to CachedAIChatDao_Impl, chats to List and the argument to
     * SQLiteConnection, then returns the result of runInsertChatsStatement$lambda$2. A value of
     * the wrong type throws instead of being skipped.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        switch (this.$opcode) {
            case 0:
                // Unlike the database cases, the runtime argument here is the notification itself,
                // not a connection, and both captured objects are screen state.
                return AppKt.ticketReplyRoute$lambda$6((TicketNotificationViewModel) this.receiver$0, (NavHostController) this.value, (TicketReplyNotification) p0);
            case 1:
                return CacheMetadataDao_Impl.bindInsertCacheMetadata$lambda$0((CacheMetadataDao_Impl) this.receiver$0, (CacheMetadata) this.value, (SQLiteConnection) p0);
            // Opcodes 2 and 3 reach the same DAO. The first writes one CachedAIChat and the second
            // a List of them, so picking the wrong member of the pair breaks the value cast.
            case 2:
                return CachedAIChatDao_Impl.runInsertChatStatement$lambda$1((CachedAIChatDao_Impl) this.receiver$0, (CachedAIChat) this.value, (SQLiteConnection) p0);
            case 3:
                return CachedAIChatDao_Impl.runInsertChatsStatement$lambda$2((CachedAIChatDao_Impl) this.receiver$0, (List) this.value, (SQLiteConnection) p0);
            case 4:
                return CachedAIChatPaginationDao_Impl.insertChatPagination$lambda$3((CachedAIChatPaginationDao_Impl) this.receiver$0, (CachedAIChatPagination) this.value, (SQLiteConnection) p0);
            case 5:
                return CachedAIImageDataDao_Impl.insertImageData$lambda$0((CachedAIImageDataDao_Impl) this.receiver$0, (CachedAIImageData) this.value, (SQLiteConnection) p0);
            case 6:
                return CachedAIImageDataDao_Impl.insertImageDataList$lambda$1((CachedAIImageDataDao_Impl) this.receiver$0, (List) this.value, (SQLiteConnection) p0);
            case 7:
                return CachedAIMessageDao_Impl.insertMessageStatement$lambda$funcName$1((CachedAIMessageDao_Impl) this.receiver$0, (CachedAIMessage) this.value, (SQLiteConnection) p0);
            case 8:
                return CachedAIMessageDao_Impl.insertMessagesStatement$lambda$funcName((CachedAIMessageDao_Impl) this.receiver$0, (List) this.value, (SQLiteConnection) p0);
            case 9:
                return CachedAIMessagePaginationDao_Impl.insertPaginationState$lambda$0((CachedAIMessagePaginationDao_Impl) this.receiver$0, (CachedAIMessagePagination) this.value, (SQLiteConnection) p0);
            case 10:
                // The captured pair here is a String and a Set, not a DAO and an entity. Building
                // opcode 10 with a DAO as receiver fails the String cast.
                return CachedActiveAnnouncementDao_Impl.deleteActiveAnnouncementsNotInWith$lambda$2((String) this.receiver$0, (Set) this.value, (SQLiteConnection) p0);
            case 11:
                return CachedActiveAnnouncementDao_Impl.insertActiveAnnouncementsWith$lambda$3((CachedActiveAnnouncementDao_Impl) this.receiver$0, (List) this.value, (SQLiteConnection) p0);
            case 12:
                return CachedAnnouncementDao_Impl.insertAnnouncementsOnConnection$lambda$6((CachedAnnouncementDao_Impl) this.receiver$0, (List) this.value, (SQLiteConnection) p0);
            case 13:
                return CachedAnnouncementDao_Impl.insertAnnouncementOnConnection$lambda$0((CachedAnnouncementDao_Impl) this.receiver$0, (CachedAnnouncement) this.value, (SQLiteConnection) p0);
            case 14:
                return CachedAnnouncementImageDao_Impl.insertImageStatement$lambda$0((CachedAnnouncementImageDao_Impl) this.receiver$0, (CachedAnnouncementImage) this.value, (SQLiteConnection) p0);
            case 15:
                return CachedAnnouncementPaginationDao_Impl.savePaginationStateStatement$lambda$funcName((CachedAnnouncementPaginationDao_Impl) this.receiver$0, (CachedAnnouncementPagination) this.value, (SQLiteConnection) p0);
            case 16:
                return CachedChatPanelImageDataDao_Impl.insertImageDataList$lambda$10((CachedChatPanelImageDataDao_Impl) this.receiver$0, (List) this.value, (SQLiteConnection) p0);
            case 17:
                return CachedChatPanelImageDataDao_Impl.insertImageData$lambda$0((CachedChatPanelImageDataDao_Impl) this.receiver$0, (CachedChatPanelImageData) this.value, (SQLiteConnection) p0);
            case 18:
                return CachedChatPanelMessageDao_Impl.insertMessagesStatement$lambda$funcName((CachedChatPanelMessageDao_Impl) this.receiver$0, (List) this.value, (SQLiteConnection) p0);
            case 19:
                return CachedChatPanelMessageDao_Impl.insertMessageStatement$lambda$funcName$1((CachedChatPanelMessageDao_Impl) this.receiver$0, (CachedChatPanelMessage) this.value, (SQLiteConnection) p0);
            case 20:
                return CachedChatPanelMessagePaginationDao_Impl.savePaginationStateBlock$lambda$0((CachedChatPanelMessagePaginationDao_Impl) this.receiver$0, (CachedChatPanelMessagePagination) this.value, (SQLiteConnection) p0);
            case 21:
                return CachedQuickMessageDao_Impl.insertAllOnConnection$lambda$1((CachedQuickMessageDao_Impl) this.receiver$0, (List) this.value, (SQLiteConnection) p0);
            case 22:
                return CachedTicketInfoDao_Impl.insertTicketInfoOnConnection$lambda$0((CachedTicketInfoDao_Impl) this.receiver$0, (CachedTicketInfo) this.value, (SQLiteConnection) p0);
            case 23:
                return CachedTicketListDao_Impl.insertTicketOn$lambda$0((CachedTicketListDao_Impl) this.receiver$0, (CachedTicketListItem) this.value, (SQLiteConnection) p0);
            case 24:
                return CachedTicketListDao_Impl.insertAllTickets$lambda$2((CachedTicketListDao_Impl) this.receiver$0, (List) this.value, (SQLiteConnection) p0);
            // Opcodes 23 and 24 both target the ticket list DAO: one item for 23, a List for 24.
            case 25:
                // Opcodes 25 and 26 call helpers that share the insertFAQEntityStatement prefix.
                // Only the value type tells them apart: a single CachedFAQEntity for 25, a List
                // for 26.
                return FAQDao_Impl.insertFAQEntityStatement$lambda$0((FAQDao_Impl) this.receiver$0, (CachedFAQEntity) this.value, (SQLiteConnection) p0);
            case 26:
                return FAQDao_Impl.insertFAQEntityStatement$lambda$funcName((FAQDao_Impl) this.receiver$0, (List) this.value, (SQLiteConnection) p0);
            case 27:
                // Like opcode 10, the receiver is a String rather than a DAO, and the value is a
                // raw byte[] passed through as is.
                return FAQDao_Impl.insertImageDataStatement$lambda$0((String) this.receiver$0, (byte[]) this.value, (SQLiteConnection) p0);
            case 28:
                return CachedPosterImageDao_Impl.runPosterInsert$lambda$0((CachedPosterImageDao_Impl) this.receiver$0, (RenderedPosterImage) this.value, (SQLiteConnection) p0);
            default:
                // Any opcode outside 0 to 28 lands here, so a wrong opcode does not fail at the
                // switch. The captured objects are cast to AIViewModel and MutableState and the
                // argument to String, which throws ClassCastException unless they are null or of
                // those types.
                return HuoAIKt.removeImage$lambda$36((AIViewModel) this.receiver$0, (MutableState) this.value, (String) p0);
        }
    }
}
