/*
 * Routes one untyped argument to one of many configuration, drawing, navigation and text helpers,
 * chosen by an integer fixed in each instance. A caller builds a SharedLambda with a kind and
 * passes it wherever a one-argument function is expected. Each call to invoke casts the argument
 * to the type the chosen branch needs and returns that branch's result. The kind is the only state
 * and is a val, so one instance always takes the same branch.
 */
package com.ixnebex.huozhongvpn.Network

import android.webkit.WebView
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import com.ixnebex.huozhongvpn.Steganography.SteganographyImageClient
import com.ixnebex.huozhongvpn.VPN.Config
import com.ixnebex.huozhongvpn.VPN.configureJson
import com.ixnebex.huozhongvpn.auth.AuthStorage
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.pullrefresh.configureSpinnerAlpha
import com.ixnebex.huozhongvpn.pullrefresh.configureSpinnerKeyframes
import com.ixnebex.huozhongvpn.pullrefresh.setRefreshSemantics
import com.ixnebex.huozhongvpn.ui.CreditSystem.drawTopBarTriangle
import com.ixnebex.huozhongvpn.ui.Dialog.drawBubbleArrow
import com.ixnebex.huozhongvpn.ui.Dialog.onSubmitError
import com.ixnebex.huozhongvpn.ui.Dialog.setOffscreenCompositing
import com.ixnebex.huozhongvpn.ui.Home.MapDataLoader
import com.ixnebex.huozhongvpn.ui.Home.drawFadeOverlay
import com.ixnebex.huozhongvpn.ui.Home.useOffscreenCompositing
import com.ixnebex.huozhongvpn.ui.InAppNotification.negate
import com.ixnebex.huozhongvpn.ui.InAppNotification.negateOffset
import com.ixnebex.huozhongvpn.ui.MyAccount.navigateToHomeOptions
import com.ixnebex.huozhongvpn.ui.MyAccount.popUpToInclusive
import com.ixnebex.huozhongvpn.ui.Payment.onWebViewCreated
import com.ixnebex.huozhongvpn.ui.Payment.onWebViewDisposed
import com.ixnebex.huozhongvpn.ui.ReferralSystem.hideGraphicsLayer
import com.ixnebex.huozhongvpn.ui.Setting.ignoreLazyScope
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.popUpToChatBoxList
import com.ixnebex.huozhongvpn.ui.Ticket.TicketListComponents.setPopUpInclusive
import com.ixnebex.huozhongvpn.ui.richtext.decodeDecimalEntity
import com.ixnebex.huozhongvpn.ui.richtext.decodeHexEntity
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.http.HeadersBuilder
import kotlinx.serialization.json.JsonBuilder

/**
 * Single-argument callback that dispatches to one of several shared lambdas, selected by [kind].
 */
class SharedLambda(val kind: Int) : (Any?) -> Any? {

    /**
     * KeyframesSpecConfig<Float> is checked only against its erased class, so a config of another
     * element type passes the cast; any other wrong runtime type throws ClassCastException at the
     * cast, before the helper runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? = when (kind) {
        // Several kinds share a parameter type (JsonBuilder for 3 to 6 and 14, DrawScope for 10
        // and 13, GraphicsLayerScope for 11, 15 and 23), so the kind, not the argument's type,
        // picks the helper; a null argument fails every one of these non-null casts.
        0 -> HttpClientFactory.configureClient(o as HttpClientConfig<*>)
        1 -> SteganographyImageClient.configureHeaders(o as HeadersBuilder)
        2 -> SteganographyImageClient.configureTimeout(o as HttpTimeoutConfig)
        3 -> Config.buildJson(o as JsonBuilder)
        4 -> configureJson(o as JsonBuilder)
        5 -> AuthStorage.configureStorageJson(o as JsonBuilder)
        6 -> AuthenticationService.configureServiceJson(o as JsonBuilder)
        7 -> configureSpinnerKeyframes(o as KeyframesSpec.KeyframesSpecConfig<Float>)
        8 -> configureSpinnerAlpha(o as KeyframesSpec.KeyframesSpecConfig<Float>)
        9 -> setRefreshSemantics(o as SemanticsPropertyReceiver)
        10 -> drawTopBarTriangle(o as DrawScope)
        11 -> setOffscreenCompositing(o as GraphicsLayerScope)
        12 -> onSubmitError(o as String)
        13 -> drawBubbleArrow(o as DrawScope)
        14 -> MapDataLoader.configureMapJson(o as JsonBuilder)
        15 -> useOffscreenCompositing(o as GraphicsLayerScope)
        16 -> drawFadeOverlay(o as ContentDrawScope)
        // Kinds 17 and 18 unbox the argument, so it must arrive as a boxed Int.
        17 -> negate(o as Int)
        18 -> negateOffset(o as Int)
        19 -> popUpToInclusive(o as PopUpToBuilder)
        20 -> navigateToHomeOptions(o as NavOptionsBuilder)
        21 -> onWebViewCreated(o as WebView)
        22 -> onWebViewDisposed(o as WebView)
        23 -> hideGraphicsLayer(o as GraphicsLayerScope)
        24 -> ignoreLazyScope(o as LazyListScope)
        25 -> popUpToChatBoxList(o as NavOptionsBuilder)
        26 -> setPopUpInclusive(o as PopUpToBuilder)
        27 -> decodeDecimalEntity(o as MatchResult)
        28 -> decodeHexEntity(o as MatchResult)
        else -> {
            // Indents a line by four spaces; blank lines shorter than four become four spaces
            var s = o as String
            // Any kind outside 0 to 28, negatives included, reaches this branch and must be given
            // a String.
            if (s.isBlank()) {
                // Blank input of four or more characters is returned unchanged, so a six-space
                // line stays six spaces, while "" or a single tab becomes exactly four spaces.
                if (s.length < 4) {
                    s = "    "
                }
            } else {
                // Existing leading whitespace is kept, so "  x" becomes six spaces followed by x.
                s = "    ".plus(s)
            }
            s
        }
    }
}
