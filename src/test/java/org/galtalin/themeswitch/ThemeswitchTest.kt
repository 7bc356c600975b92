/*
 * Checks that scheduling a theme switch only enqueues delayed work and that the theme changes once
 * that work runs. The test WorkManager runs its work inline on a SynchronousExecutor. The test
 * driver then marks the unique work's initial delay as met. A polling loop idles the main looper
 * until the theme storage reports NIGHT. Finally the test checks both the in-memory value and the
 * ordinal persisted in shared preferences.
 */
package org.galtalin.themeswitch

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.galtalin.client1.App
import org.galtalin.onexcore.themes.Theme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThemeswitchTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun scheduledSwitchWritesThemeWhenWorkRuns() {
        // The test WorkManager has to be installed before the component enqueues anything, so that
        // WorkManager.getInstance returns this instance and not a real one.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val component = app.component
        val scope = MainScope()
        // scheduleThemeSwitch is launched on MainScope, so it does not run until the main looper
        // is idled on the next line.
        scope.launch { component.themeSwitchDataSource.scheduleThemeSwitch(Theme.NIGHT, 8.hours) }
        shadowOf(Looper.getMainLooper()).idle()
        // The 8-hour delay has not passed yet, so the stored theme must still be LIGHT.
        assertEquals(Theme.LIGHT, component.themeStorage.theme.value)
        // single() also checks that exactly one work item exists under the unique name
        // "theme_switch".
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("theme_switch").get().single()
        // This makes the delayed work eligible to run at once, which starts the worker.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        // CoroutineWorker finishes on Dispatchers.Default and its result reaches the app through WorkManager's LiveData,
        // posted to the main looper from a background thread: idle the looper until the theme comes.
        val deadline = System.currentTimeMillis() + 10_000
        // The loop polls every 10 ms for up to 10 s and stops as soon as NIGHT arrives.
        while (component.themeStorage.theme.value != Theme.NIGHT && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(Theme.NIGHT, component.themeStorage.theme.value)
        // Mode 0 is MODE_PRIVATE, and the stored value under "THEME" must be the enum ordinal.
        assertEquals(Theme.NIGHT.ordinal, app.getSharedPreferences("theme", 0).getInt("THEME", 0))
        // Cancelling the scope stops the launched coroutine from outliving the test.
        scope.cancel()
    }
}
