/*
 * Checks that a language picked with setLocale survives LocaleManager's background load of the
 * saved language, even when that load runs afterwards. Storage is a reflection Proxy that returns
 * "cn" from getLocale, true from hasSeenOnboarding and Unit from every other method. The coroutine
 * dispatcher only queues work, so the test decides when that work runs.
 */
package com.ixnebex.huozhongvpn.ui.theme

import com.ixnebex.huozhongvpn.PreferencesStorage
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test

class LocaleManagerTest {
    @Test fun aLanguagePickedWhileTheSavedOneLoadsStays() {
        val storage = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferencesStorage::class.java)) { _, method, _ ->
            when (method.name) {
                "getLocale" -> "cn"
                "hasSeenOnboarding" -> true
                else -> Unit
            }
        } as PreferencesStorage
        // The manager's background work waits here until the test runs it
        val queued = ArrayDeque<Runnable>()
        // The Executor adds each task to the queue instead of running it, so nothing in the
        // manager runs before setLocale.
        val manager = LocaleManager(storage, CoroutineScope(Executor { queued.add(it) }.asCoroutineDispatcher()))

        manager.setLocale("en")
        // The queued tasks run in order, including any that they enqueue, so the "cn" load
        // finishes after "en" was picked.
        while (queued.isNotEmpty()) queued.removeFirst().run()
        assertEquals("en", manager.currentLocale.value)
    }
}
