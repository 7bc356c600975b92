package org.galtalin.authreminder

import android.app.AlarmManager
import androidx.test.core.app.ActivityScenario
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.shown
import org.junit.Assert.assertEquals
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

    private fun alarmsAfterGuestStart(canSchedule: Boolean): Int {
        ShadowAlarmManager.setCanScheduleExactAlarms(canSchedule)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            var main = false
            repeat(50) { if (!main) { idle(); scenario.onActivity { main = it.shown() is MainFragment } } }
        }
        return shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.size
    }

    @Test
    fun guestStartSchedulesTheSignInReminder() = assertEquals(1, alarmsAfterGuestStart(true))

    @Test
    fun noReminderWithoutExactAlarmPermission() = assertEquals(0, alarmsAfterGuestStart(false))
}
