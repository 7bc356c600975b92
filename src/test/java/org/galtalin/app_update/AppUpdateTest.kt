/*
 * Exercises update screens through the shared section test kit: the what's-new screen opened from
 * the main menu, and the download screen that a plain start reaches when the backend reports an
 * update. setUp runs init before each test. The first test checks which link Open starts before
 * and after a rule is added to the fake rules backend. The second test waits until the download
 * bar reaches the file size, compares the cached file with the served bytes, and checks that the
 * bar keeps its state when the activity is recreated.
 */
package org.galtalin.app_update

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.galtalin.app_update.impl.presentation.update_screen.views.content.download.bar.thinline.ThinLineDownloadBar
import org.galtalin.app_update.impl.presentation.whats_new.AppUpdateWhatsNewFragment
import org.galtalin.app_update.impl.presentation.whats_new.OpenLinkEvent
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.openMenuEntry
import org.galtalin.main_menu.SectionTestKit.shown
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resources.R
import rulemodels.RuleModelJson

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    @Before
    fun setUp() = init()

    @Test
    fun whatsNewOpensFirstRuleDeeplinkElseLinkUnderDomain() = openFromMenu<AppUpdateWhatsNewFragment>("What's new") { activity, screen ->
        assertEquals("What's new\nFaster live feed.", screen.requireView().findViewById<TextView>(R.id.whats_new_text).text)
        screen.click("Open")
        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // With no rule stored, Open starts a fixed path under the app domain.
        assertEquals("https://app.invalid/app/whats-new", opened.dataString)
        assertEquals(OpenLinkEvent("https://app.invalid/app/whats-new"), screen.viewModel.openLinkEvent.value)
        // A rule for whats_new in English with its own path is added, then the screen is closed
        // with router.exit and reopened so it loads the new rule.
        app.component.rulesBackend.rules["whats_new" to "en"] = listOf(RuleModelJson("What's new", "Faster live feed.", "/news/whats-new"))
        app.component.router.exit()
        idle()
        openMenuEntry(activity, "What's new")
        activity.shown().click("Open")
        // The rule's path is joined to the same domain.
        assertEquals("https://app.invalid/news/whats-new", shadowOf(activity.application).nextStartedActivity.dataString)
    }

    @Test
    fun updateRouteDownloadsFileOnThinLineBarThatKeepsStateOnRecreate() {
        val backend = app.component.startBackend
        backend.updateUrl = "https://localhost:8080/update/client1.apk"
        // The expected end of progress is the byte count of the file the backend serves for this
        // URL.
        val size = backend.updateFiles.getValue(backend.updateUrl).size
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            fun bar(): ThinLineDownloadBar? {
                var bar: ThinLineDownloadBar? = null
                scenario.onActivity { bar = it.findViewById(R.id.app_update_bar) }
                return bar
            }
            // Up to 300 rounds about 20 ms apart, until the bar shows the whole file as
            // downloaded.
            repeat(300) { if (bar()?.currentValue != size) idle().also { Thread.sleep(20) } }
            val shown = bar()!!
            assertEquals(listOf(size, size), listOf(shown.valueTo, shown.currentValue))
            assertArrayEquals(backend.updateFiles[backend.updateUrl], File(app.cacheDir, "update.apk").readBytes())
            // thumbRadius 6 is set only on the old bar; the new instance after recreate must still
            // carry it along with the progress, which shows that the bar saves and restores its
            // state.
            shown.thumbRadius = 6
            scenario.recreate()
            val restored = bar()!!
            assertNotSame(shown, restored)
            assertEquals(listOf(size, size, 6), listOf(restored.valueTo, restored.currentValue, restored.thumbRadius))
        }
    }
}
