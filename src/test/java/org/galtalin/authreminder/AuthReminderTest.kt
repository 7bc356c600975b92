/*
 * Checks the reminder alarm set when the app starts with no user signed in. Such a start schedules
 * one alarm that reopens MainActivity with the sign-in flag, signing in removes it, and without
 * exact-alarm permission none is set. alarmsAfterGuestStart sets that permission and launches the
 * activity until its main fragment shows. It runs the optional step while the activity is open,
 * then returns the alarms the Robolectric shadow holds once the scenario closes.
 */
package org.galtalin.authreminder

import android.app.AlarmManager
import androidx.test.core.app.ActivityScenario
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class AuthReminderTest {
    @Before
    fun setUp() = init()

    private fun alarmsAfterGuestStart(canSchedule: Boolean, then: () -> Unit = {}): List<ShadowAlarmManager.ScheduledAlarm> {
        // Set before launch so that the start-up code sees it.
        ShadowAlarmManager.setCanScheduleExactAlarms(canSchedule)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            var main = false
            repeat(50) { if (!main) { idle(); scenario.onActivity { main = it.shown() is MainFragment } } }
            then()
        }
        // Read after the scenario has closed, so the list holds only what is still scheduled.
        return shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    }

    @Test
    fun guestStartSchedulesTheSignInReminderThatOpensSignIn() {
        val intent = shadowOf(alarmsAfterGuestStart(true).single().operation).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // The extra that asks MainActivity to open sign-in.
        assertTrue(intent.getBooleanExtra("SHOW_AUTHORIZATION", false))
    }

    @Test
    fun signingInEndsTheReminder() = assertEquals(0, alarmsAfterGuestStart(true) { signIn(); idle() }.size)

    @Test
    fun noReminderWithoutExactAlarmPermission() = assertEquals(0, alarmsAfterGuestStart(false).size)
}
