/*
 * Packs many small callbacks into one class. Each LambdaDispatcher keeps an integer selector and
 * two captured values, and calling it hands all three to dispatch. dispatch picks a branch by the
 * selector, casts both values to the types that branch expects and returns whatever the branch
 * returns. Whoever builds an instance must pair the selector with values of matching types,
 * because nothing is checked until the call. Most branches forward to functions defined elsewhere,
 * but one builds a text summary of a web view's state itself.
 */
package com.ixnebex.huozhongvpn.ui.Payment

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.navigation.NavController
import com.ixnebex.huozhongvpn.Network.ChatPanelMessage
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.Network.Domain
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.ViewModels.FAQViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.PaymentState
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import com.ixnebex.huozhongvpn.ui.Setting.launchManagerTask
import com.ixnebex.huozhongvpn.ui.SplitTunneling.domainItemAction
import com.ixnebex.huozhongvpn.ui.SplitTunneling.homeStateAction
import com.ixnebex.huozhongvpn.ui.SplitTunneling.stateUpdateAction
import com.ixnebex.huozhongvpn.ui.SupportCentre.copyTicketIdAction
import com.ixnebex.huozhongvpn.ui.SupportCentre.loadSupportData
import com.ixnebex.huozhongvpn.ui.SupportCentre.navigateAfterTicketCreated
import com.ixnebex.huozhongvpn.ui.Ticket.copyMessageToClipboard
import com.ixnebex.huozhongvpn.ui.VPNHistory.selectHistoryForDelete
import com.squareup.wire.internal.a
import uistate.ResetPasswordUiState
import io.ktor.client.engine.okhttp.a as okHttpA
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.websocket.WebSocketExtensionFactory
import io.ktor.websocket.WebSocketExtensionsConfig
import channel.ChannelCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.internal.format.parser.NumberSpanParserOperation
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy
import kotlinx.serialization.json.internal.a as jsonNamesA
import kotlinx.serialization.json.internal.b as jsonNamesB
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import org.koin.core.instance.ResolutionContext
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import webview.AndroidWebViewHandle
import webview.ItemState
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

/**
 * Zero-argument callback that runs one of several lambda bodies, chosen by [kind],
 * with [first] and [second] as its captured values.
 */
class LambdaDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : () -> Any? {
    /**
     * The result is recomputed on every call and never cached, so branches with side effects, such
     * as clipboard copies or navigation, run again each time the callback fires.
     */
    override fun invoke(): Any? = dispatch(kind, first, second)
}

/**
 * The casts are checked only at call time. A value of the wrong type makes the call throw, and so
 * does null for any branch that casts to a non-null type. Selectors 0 to 24 each have their own
 * branch. Every other value, including negatives, reaches the final branch, so an unexpected
 * selector is treated as the last case rather than ignored.
 */
private fun dispatch(kind: Int, first: Any?, second: Any?): Any? = when (kind) {
    0 -> dismissDialogAndRetry(first as SubscriptionViewModel, second as PaymentState)
    1 -> launchManagerTask(first as CoroutineScope, second as VPNManager)
    2 -> domainItemAction(first as SplitTunnelingViewModel, second as Domain)
    3 -> homeStateAction(first as HomeViewModel, second as State<*>)
    4 -> stateUpdateAction(first as State<*>, second as MutableState<*>)
    5 -> copyTicketIdAction(first as ClipboardManager, second as State<*>)
    6 -> navigateAfterTicketCreated(first as NavController, second as CreateTicketResponse)
    7 -> loadSupportData(first as FAQViewModel, second as TicketListViewModel)
    8 -> copyMessageToClipboard(first as ClipboardManager, second as ChatPanelMessage)
    9 -> selectHistoryForDelete(first as UserConnectionHistory, second as MutableState<*>)
    10 -> a(first as Class<*>, second as Class<*>)
    // Unlike its neighbours, this branch calls a member of the first value and passes the second
    // as its argument.
    11 -> (first as ResetPasswordUiState).handleInput(second as CharSequence)
    12 -> okHttpA(first as ChannelCallback, second as OutgoingContent)
    13 -> Url.b(first as List<*>, second as Url)
    14 -> WebSocketExtensionsConfig.b(first as WebSocketExtensionFactory, second as Function1<Any?, Any?>)
    15 -> NumberSpanParserOperation.b(first as Ref.IntRef, second as NumberSpanParserOperation)
    16 -> SealedClassSerializer.c(first as String, second as SealedClassSerializer<*>)
    17 -> EnumSerializer.a(first as EnumSerializer<*>, second as String)
    18 -> ObjectSerializer.b(first as String, second as ObjectSerializer<*>)
    19 -> jsonNamesA(first as SerialDescriptor, second as Json)
    20 -> jsonNamesB(first as SerialDescriptor, second as JsonNamingStrategy)
    21 -> Http2Connection.ReaderRunnable.c(first as Http2Connection, second as Http2Stream)
    22 -> Http2Connection.ReaderRunnable.a(first as Http2Connection, second as Ref.ObjectRef<*>)
    // run makes the ItemState the receiver, so currentUrl, pageTitle and webViewRef below are its
    // members. The branch returns a String such as "WebViewStateSaver Save: url, title, (0, 120),
    // bundle" when a view is attached and scrolled 120 pixels down, with null in place of the pair
    // when none is attached.
    23 -> (first as ItemState).run {
        val bundle = second as Bundle
        // Each value is read once here, so the string reflects a single snapshot taken at call
        // time.
        val url = currentUrl.value
        val title = pageTitle.value
        val webView = webViewRef.value
        // Scroll position of the underlying Android view, if one is attached
        val scroll = if (webView != null) {
            // The handle must be an AndroidWebViewHandle; any other non-null handle type makes
            // this cast throw.
            val view = (webView as AndroidWebViewHandle).view
            Pair(view.scrollX, view.scrollY)
        } else {
            null
        }
        "WebViewStateSaver Save: $url, $title, $scroll, $bundle"
    }
    // The last two branches take the same argument shapes and differ only by selector: 24 here,
    // anything else below.
    24->ScopedInstanceFactory.a(first as ScopedInstanceFactory<*>, second as ResolutionContext)
    else->SingleInstanceFactory.a(first as SingleInstanceFactory<*>, second as ResolutionContext)
}
