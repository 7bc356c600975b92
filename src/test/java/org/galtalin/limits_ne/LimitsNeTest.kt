/*
 * Checks the NE limits behaviour against the stub backend. Opening the limits screen must start
 * both background jobs of the time-limit scenario. Answering the lock screen must record a
 * confirmation for the user and return to LimitsFragment.
 */
package org.galtalin.limits_ne

import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.responsible_game.LimitsTestKit.backend
import org.galtalin.responsible_game.LimitsTestKit.open
import org.galtalin.responsible_game.LimitsTestKit.tap
import org.galtalin.responsible_game.impl.presentation.limits.limits.LimitsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LimitsNeTest {
    @Test
    fun mainScreenStartsOnePollerAndOnePinger() = open {
        val scenario = app.component.responsibleGameModule.checkTimeLimitsScenario
        // Both jobs are read from the shared scenario instance in the app component, and both must
        // be active at the same time.
        waitFor { scenario.limitsJob?.isActive == true && scenario.pingJob?.isActive == true }
    }

    @Test
    fun lockScreenSendsTheAnswerAndCloses() = open {
        tap("Limit confirmation")
        tap("Decline")
        waitFor { shown() is LimitsFragment }
        // Exactly one confirmation is recorded, for user 1001, after a single Decline.
        assertEquals(listOf(Triple(1001L, 1, 0)), backend.confirmations)
    }
}
