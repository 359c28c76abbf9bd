/*
 * Supplies lazily built values chosen by an integer code. invoke switches on the kind fixed at
 * construction and returns the matching lazyValue or lazyOtherValue from one of many network,
 * download, announcement, chat and VPN configuration types. Codes 0 and 1 only read a composition
 * local and return null, so callers get no value for them. Every code outside 0 to 28 falls
 * through to the VPN Config value. The factory keeps no state beyond its code, so one instance can
 * be invoked any number of times with the same outcome.
 */
package app.compose;

import androidx.compose.runtime.ProvidableCompositionLocal;

import com.ixnebex.huozhongvpn.Core.DownloadState;
import com.ixnebex.huozhongvpn.Network.AIChatMessage;
import com.ixnebex.huozhongvpn.Network.AIChatMessagesResponse;
import com.ixnebex.huozhongvpn.Network.AIChatsResponse;
import com.ixnebex.huozhongvpn.Network.APIServiceImpl;
import com.ixnebex.huozhongvpn.Network.ActiveAnnouncementsResponse;
import com.ixnebex.huozhongvpn.Network.AllNodes;
import com.ixnebex.huozhongvpn.Network.AnnouncementsResponse;
import com.ixnebex.huozhongvpn.Network.ApiUserConnectionHistory;
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage;
import com.ixnebex.huozhongvpn.Network.ChatPanelMessagesResponse;
import com.ixnebex.huozhongvpn.Network.DnsResponse;
import com.ixnebex.huozhongvpn.Network.DownloadLinks;
import com.ixnebex.huozhongvpn.Network.DownloadSession;
import com.ixnebex.huozhongvpn.Network.FavNodes;
import com.ixnebex.huozhongvpn.Network.Message;
import com.ixnebex.huozhongvpn.Network.MessagesResponse;
import com.ixnebex.huozhongvpn.Network.SendAIMessageRequest;
import com.ixnebex.huozhongvpn.Network.SendAIMessageResponse;
import com.ixnebex.huozhongvpn.Network.SendChatPanelMessageRequest;
import com.ixnebex.huozhongvpn.Network.SendChatPanelMessageResponse;
import com.ixnebex.huozhongvpn.Network.SendMessageRequest;
import com.ixnebex.huozhongvpn.Network.TicketResponse;
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory;
import com.ixnebex.huozhongvpn.VPN.ApiConfig;
import com.ixnebex.huozhongvpn.VPN.Config;

import functions.NoArgAction;

public final class ConfigFactory implements NoArgAction {
    /**
     * Read on every invoke, so a given factory always takes the same branch.
     */
    public final int kind;

    public ConfigFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                // Reading the static field triggers NavLocals class initialization if it has not
                // run yet. The local variable is then dropped and null is returned.
                ProvidableCompositionLocal navLocal = NavLocals.navLocal;
                return null;
            case 1:
                // Same pattern as kind 0: ScreenLocals is loaded, the value is discarded, and the
                // caller gets null.
                ProvidableCompositionLocal screenLocal = ScreenLocals.screenLocal;
                return null;
            case 2:
                return DownloadState.lazyValue();
            case 3:
                return AIChatMessage.lazyValue();
            case 4:
                return AIChatMessagesResponse.lazyValue();
            case 5:
                return AIChatsResponse.lazyValue();
            case 6:
                // Kinds 6 and 7 both come from APIServiceImpl but through two different accessors.
                // Keep the two codes distinct when renumbering.
                return APIServiceImpl.lazyValue();
            case 7:
                return APIServiceImpl.lazyOtherValue();
            case 8:
                return ActiveAnnouncementsResponse.lazyValue();
            case 9:
                // The order is reversed compared with the APIServiceImpl pair: code 9 maps to
                // lazyOtherValue and code 10 to lazyValue.
                return AllNodes.lazyOtherValue();
            case 10:
                return AllNodes.lazyValue();
            case 11:
                return AnnouncementsResponse.lazyValue();
            case 12:
                return ApiUserConnectionHistory.lazyValue();
            case 13:
                return ChatPanelMessage.lazyValue();
            case 14:
                return ChatPanelMessagesResponse.lazyValue();
            case 15:
                return DnsResponse.lazyValue();
            case 16:
                return DownloadLinks.lazyValue();
            case 17:
                return DownloadSession.lazyValue();
            case 18:
                return FavNodes.lazyValue();
            case 19:
                return Message.lazyValue();
            case 20:
                return MessagesResponse.lazyValue();
            case 21:
                return SendAIMessageRequest.lazyValue();
            case 22:
                return SendAIMessageResponse.lazyValue();
            case 23:
                return SendChatPanelMessageRequest.lazyValue();
            case 24:
                return SendChatPanelMessageResponse.lazyValue();
            case 25:
                return SendMessageRequest.lazyValue();
            case 26:
                return TicketResponse.lazyValue();
            case 27:
                return UserConnectionHistory.lazyValue();
            case 28:
                return ApiConfig.lazyValue();
            // Covers 29 and every unlisted code. For example, kind 42 and kind -1 both return
            // Config.lazyValue().
            default:
                return Config.lazyValue();
        }
    }
}
