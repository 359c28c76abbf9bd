/*
 * Packs nineteen different one-argument callbacks into one Function1 object: the constructor
 * stores a selector and two captured values, and invoke casts them, together with the runtime
 * argument, to the types the selected target expects and returns its result. The constructor is
 * public, so any Int can be passed. Values 0 to 17 have their own branches, and every other value,
 * including negatives, falls to the last one. The caller must pair the selector with values of
 * matching types, because a mismatch surfaces only at invoke time as a cast failure.
 */
package com.ixnebex.huozhongvpn.ui.AI

import android.os.Bundle
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.room.d_2
import com.ixnebex.huozhongvpn.Network.CreateTicketResponse
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import com.ixnebex.huozhongvpn.ViewModels.PrivacyPolicyViewModel
import com.ixnebex.huozhongvpn.ViewModels.SubscriptionViewModel
import com.ixnebex.huozhongvpn.ViewModels.TicketListViewModel
import com.ixnebex.huozhongvpn.ui.AccountDeregistration.scrollOnFocus
import com.ixnebex.huozhongvpn.ui.Announcement.onSearchDone
import com.ixnebex.huozhongvpn.ui.Home.VPNMode
import com.ixnebex.huozhongvpn.ui.Home.onVpnModeSelected
import com.ixnebex.huozhongvpn.ui.NodeSystem.onNodeSelected
import com.ixnebex.huozhongvpn.ui.Payment.registerWebViewEffect
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.CaptureController
import com.ixnebex.huozhongvpn.ui.ReferralSystem.PosterSystemUtilities.attachCaptureLayer
import com.ixnebex.huozhongvpn.ui.Setting.selectPolicyIndex
import com.ixnebex.huozhongvpn.ui.Ticket.onImageUuidReceived
import com.ixnebex.huozhongvpn.ui.Ticket.observeChatNodes
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.invokeDeleteClick
import com.ixnebex.huozhongvpn.ui.Ticket.onCancelTicket
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.websocket.BuildersKt
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HeadersBuilder
import io.ktor.network.sockets.CIOReaderKt
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.j0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.future.FutureKt
import kotlinx.serialization.KSerializer
import okhttp3.internal.cache.DiskLruCache

/**
 * One-argument function shared by several lambdas: [selector] picks the lambda body,
 * [first] and [second] hold the values it captured.
 */
class ComposeLambdaDispatcher(
    @JvmField val selector: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Function1<Any?, Any?> {

    /**
     * What arg holds depends on the selector: a graphics or effect scope, a focus or keyboard
     * scope, an id or index, a ticket record, a headers or request builder, a buffer, a Throwable
     * or a Bundle.
     */
    override fun invoke(arg: Any?): Any? {
        return when (selector) {
            // Selectors 0 to 11 reach the app's own screen handlers, with first and second
            // carrying the states, scopes, view models or lists those handlers need.
            0 -> applyGraphicsLayer(first as State<*>, second as State<*>, arg as GraphicsLayerScope)
            1 -> scrollOnFocus(first as CoroutineScope, second as ScrollState, arg as FocusState)
            2 -> onSearchDone(first as FocusManager, second as SoftwareKeyboardController, arg as KeyboardActionScope)
            3 -> onVpnModeSelected(first as CoroutineScope, second as HomeViewModel, arg as VPNMode)
            // Here arg must be a boxed Long, so an Int such as 3 fails the cast even though the
            // number would fit.
            4 -> onNodeSelected(first as List<*>, second as NodeViewModel, arg as Long)
            5 -> registerWebViewEffect(first as p2.b0, second as SubscriptionViewModel, arg as DisposableEffectScope)
            6 -> attachCaptureLayer(first as CaptureController, second as GraphicsLayer, arg as DisposableEffectScope)
            7 -> selectPolicyIndex(first as PrivacyPolicyViewModel, second as MutableState<*>, arg as Int)
            8 -> onImageUuidReceived(first as ChatPanelViewModel, second as MutableState<*>, arg as String)
            9 -> observeChatNodes(first as ChatPanelViewModel, second as NodeViewModel, arg as DisposableEffectScope)
            10 -> invokeDeleteClick(first as Function1<*, *>, second as CreateTicketResponse, arg as CreateTicketResponse)
            11 -> onCancelTicket(first as CoroutineScope, second as TicketListViewModel, arg as CreateTicketResponse)
            // Selectors 12 to 17 and the else branch forward to library functions instead, with
            // captured values such as the bearer tokens and the request builder.
            12 -> BearerAuthProvider.a(first as BearerTokens, second as HttpRequestBuilder, arg as HeadersBuilder)
            // For this selector first holds a boxed Int.
            13 -> BuildersKt.r(first as Int, second as Function1<*, *>, arg as HttpRequestBuilder)
            14 -> CIOReaderKt.a(first as j0_2, second as ReadableByteChannel, arg as ByteBuffer)
            // The nullable cast lets a null arg through, here and in branch 16. In branches with a
            // non-null type, such as 17, a null arg throws at the cast.
            15 -> HandlerContext.l(first as HandlerContext, second as d_2, arg as Throwable?)
            16 -> FutureKt.b(first as CompletableFuture<*>, second as Deferred<*>, arg as Throwable?)
            // Value 18 and every value outside 0 to 17 reach the branch below.
            17 -> DiskLruCache.Editor.a(first as DiskLruCache, second as DiskLruCache.Editor, arg as IOException)
            else -> SerializableSaverKt.a(first as KSerializer<*>, second as o1.d_2, arg as Bundle)
        }
    }
}
