/*
 * Drives the Africa self-exclusion reason screen from the limits section. LimitsTestKit.open runs
 * each block with tap and waitShows helpers and a stub backend. One test checks that the exclude
 * button does nothing until a reason is chosen, and that the chosen reason then reaches the
 * backend before the screen returns to LimitsFragment. The other test clears the reasons
 * beforehand to reach the empty state.
 */
package org.galtalin.limits_africa

import org.galtalin.limits_africa.impl.presentation.self_exclude_reason.LimitSelfExcludeReasonFragment
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.responsible_game.LimitsTestKit.backend
import org.galtalin.responsible_game.LimitsTestKit.open
import org.galtalin.responsible_game.LimitsTestKit.tap
import org.galtalin.responsible_game.LimitsTestKit.waitShows
import org.galtalin.responsible_game.impl.presentation.limits.limits.LimitsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import selfexcludereason.LimitSelfExcludeReasonState

@RunWith(RobolectricTestRunner::class)
class LimitsAfricaTest {
    @Test
    fun reasonIsSentWithTheExclusionAndTheScreenCloses() = open {
        tap("Self-exclusion")
        waitShows("I need a break")
        // Pressing exclude before any reason is picked must leave isLoading false, which shows
        // that no request was started.
        tap("Exclude for 6 months")
        assertEquals(false, ((shown() as LimitSelfExcludeReasonFragment).viewModel.currentState() as LimitSelfExcludeReasonState).isLoading)
        tap("I need a break")
        tap("Exclude for 6 months")
        waitFor { shown() is LimitsFragment }
        // The stub keys exclusions by user id, and the stored value joins the period with the
        // chosen reason's number.
        assertEquals("6 months, reason 2", backend.selfExclusions[1001L])
    }

    @Test
    fun noReasonsShowsTheEmptyState() = open {
        // The list is cleared before the reason screen opens, so its load already sees no reasons.
        backend.exclusionReasons.clear()
        tap("Self-exclusion")
        waitShows("No reasons")
    }
}
