/*
 * Tests the EE loss-limit and self-exclusion screens, each opened from the limits list through
 * LimitsTestKit.open. Saving a limit or an exclusion must record it in the stub backend under user
 * 1001 and close the screen back to LimitsFragment. The error test swaps the stored token mid-flow
 * so that the save fails. It then checks that the next user action clears the error from the view
 * model state.
 */
package org.galtalin.limits_ee

import org.galtalin.limits_ee.impl.presentation.choose_loss_limit.ChooseLossLimitEeFragment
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
class LimitsEeTest {
    @Test
    fun lossLimitIsSavedAndTheScreenCloses() = open {
        tap("Loss limit")
        tap("1000 USD")
        tap("Save")
        waitFor { shown() is LimitsFragment }
        // The backend stores the chosen amount and currency as a LimitItem under the user's id.
        assertEquals(limitsrequest.LimitItem(4, 1000, "USD"), backend.lossLimits[1001L])
    }

    @Test
    fun errorSnackbarClosesOnTheNextAction() = open {
        tap("Loss limit")
        // The token is replaced after the screen has opened, so only the Save request runs with it
        // and fails as "Unauthorized".
        app.component.tokenDataSource.saveToken("expired")
        tap("Save")
        tap("Unauthorized")
        tap("50 USD")
        // Picking another amount after dismissing the snackbar must empty the error string in the
        // state, not just hide the view.
        waitFor { (shown() as ChooseLossLimitEeFragment).viewModel.currentState().error.isEmpty() }
    }

    @Test
    fun selfExclusionIsSent() {
        // The flag is set before open so the limits section uses the new self-exclusion screen
        // with its period list.
        app.component.configServer.remoteValues["newSelfLimitScreenEnabled"] = true
        open {
            tap("Self-exclusion")
            tap("1 year")
            tap("Exclude me")
            waitFor { shown() is LimitsFragment }
            assertEquals("1 YEAR", backend.selfExclusions[1001L])
        }
    }
}
