/*
 * A Robolectric test that sets a maintenance status on the start stub, launches MainActivity and
 * then pushes prophylaxis results into the repository's state one at a time. After each push,
 * shownAfter drains the main looper and reads the maintenance message, so the assertions show
 * which results replace the text and which leave it as it was.
 */
package org.galtalin.prophylaxis

import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.IOException
import org.galtalin.client1.App
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.prophylaxis.impl.prophylaxis.data.ProphylaxisApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prophylaxis.ProphylaxisDisabled
import prophylaxis.ProphylaxisError
import prophylaxis.ProphylaxisFail
import prophylaxis.ProphylaxisResult
import resources.R

@RunWith(RobolectricTestRunner::class)
class ProphylaxisTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component = app.component

    @Test
    fun statusChangesShowOnTheMaintenanceScreen() {
        component.startBackend.maintenance = ProphylaxisApi.Maintenance(503, "Back at 10:00")
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // The text is read inside onActivity, on the activity's thread, and handed out through a
        // captured variable.
        fun shownAfter(result: ProphylaxisResult): String {
            component.prophylaxisRepository.dataSource.state.value = result
            shadowOf(Looper.getMainLooper()).idle()
            var text = ""
            scenario.onActivity { text = it.findViewById<TextView>(R.id.prophylaxis_message).text.toString() }
            return text
        }
        // An error on screen stays when reading the status fails.
        assertEquals("503: Back at 10:00", shownAfter(ProphylaxisError(IOException())))
        // Disabled clears the message, and an error after that keeps it empty; only a fail result
        // writes new text, as "code: message".
        assertEquals("", shownAfter(ProphylaxisDisabled))
        assertEquals("", shownAfter(ProphylaxisError(IOException())))
        assertEquals("1: Update", shownAfter(ProphylaxisFail(1, "Update")))
        assertEquals("2: Later", shownAfter(ProphylaxisFail(2, "Later")))
    }
}
