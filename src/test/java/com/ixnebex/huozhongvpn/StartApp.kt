package com.ixnebex.huozhongvpn

import com.ixnebex.huozhongvpn.ui.theme.Strings
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a new user would (AppRun: the backend stand-in, the app's custom-URL setting
 * pointed at it, VpnApplication and MainActivity under Robolectric). Prints the texts on the screen
 * and saves a screenshot of the first start (onboarding) and, after the onboarding is skipped, of
 * the second start (home) under target/start/.   Run: ./android.sh -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() = AppRun().use { run ->
        run.start()
        run.show("1-first-start")
        run.click(Strings.skip(run.locale))
        run.start()
        run.show("2-second-start")
    }
}
