package com.ixnebex.huozhongvpn.ui.Nodes

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The node list locks the nodes a role may not use (NodeItem's isHealthy): a tap on a locked node
// opens the upgrade prompt instead of selecting it.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NodeAccessTest {
    @Test
    fun freeUserCannotPickVipNodes() {
        assertFalse(isNodeClickable("FREE", "VIP", ""))
        assertFalse(isNodeClickable("FREE", "SVIP", ""))
        assertTrue(isNodeClickable("FREE", "FREE", ""))
    }
}
