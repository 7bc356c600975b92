/*
 * Checks the analytics pipeline under Robolectric by moving the main looper forward in whole
 * seconds. The logger groups items by screen and sends one batch per three-second tick, and the
 * test analytics stub keeps every batch that is sent. The search logger sends its result event
 * with a delay, and the session time repository records when the app moves to the foreground and
 * to the background.
 */
package org.galtalin.fatmananalytics

import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import java.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logitems.ScreenValueLogItem
import logitems.SearchResultLogItem
import org.galtalin.client1.App
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.fatmananalytics.impl.logger.searchbutton.SearchFatmanLoggerImpl
import org.galtalin.fatmananalytics.impl.logger.usersessiontime.data.getLastUserInactivityStartTimeMs
import org.galtalin.fatmananalytics.impl.logger.usersessiontime.data.getUserSessionStartTimeMs
import org.galtalin.fatmananalytics.impl.logger.usersessiontime.data.hasCurrentAppSessionStatusActive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FatmananalyticsTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component get() = app.component

    /**
     * Runs the main looper's queued tasks for the given number of seconds of simulated time.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun logsAreBatchedByScreenEveryThreeSeconds() {
        val before = System.currentTimeMillis()
        component.fatmanLogger.log("feed", 1L, setOf(ScreenValueLogItem("a")))
        component.fatmanLogger.log("feed", 2L, emptySet())
        component.fatmanLogger.log("casino", 3L, emptySet())
        idle(2)
        // After 2 s nothing has been sent, so the first batch needs the full 3 s.
        assertTrue(component.analytics.batches.isEmpty())
        idle(1)
        // After 3 s exactly one batch exists: feed items 1 and 2 together, while the casino item
        // waits for the next tick.
        val first = component.analytics.batches.single()
        assertEquals("feed" to listOf(1L, 2L), first.screen to first.logItems.map { it.logKey })
        // The item time is compared with the start time in milliseconds multiplied by 1000.
        assertTrue(first.logItems[0].time >= before * 1000)
        assertEquals(1L, first.session)
        idle(3)
        assertEquals("casino", component.analytics.batches[1].screen)
        // One tick passes with no logs, and the feed item logged afterwards arrives as the third
        // batch, on its own.
        idle(3)
        component.fatmanLogger.log("feed", 4L, emptySet())
        idle(3)
        assertEquals(listOf(4L), component.analytics.batches[2].logItems.map { it.logKey })
    }

    @Test
    fun searchResultIsLoggedAfterHalfSecond() {
        // Runs on the app scope, because the result is logged only after a delay that idle(4) then
        // lets pass.
        component.appScope.launch { SearchFatmanLoggerImpl(component.fatmanLogger).searchResult("search", "casino", "3 games") }
        idle(4)
        val event = component.analytics.batches.single().logItems.single()
        assertEquals(0xC00L, event.logKey)
        assertEquals(listOf("casino", "3 games"), event.logs.map { it.value })
        assertTrue(event.logs.last() is SearchResultLogItem)
    }

    @Test
    fun sessionTimesFollowAppForegroundAndBackground() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val repository = component.userSessionTimeRepository
        // use closes the scenario when the block ends, which sends the app to the background.
        ActivityScenario.launch(MainActivity::class.java).use {
            idle(1)
            runBlocking {
                assertTrue(repository.hasCurrentAppSessionStatusActive())
                assertTrue(repository.getUserSessionStartTimeMs() > 0)
                assertEquals(0L, repository.getLastUserInactivityStartTimeMs())
            }
        }
        // Gives the background transition a second before the repository is read.
        idle(1)
        runBlocking {
            assertEquals(false, repository.hasCurrentAppSessionStatusActive())
            assertTrue(repository.getLastUserInactivityStartTimeMs() > 0)
        }
    }
}
