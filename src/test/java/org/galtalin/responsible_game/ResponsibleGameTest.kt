/*
 * Tests of the responsible gaming screens, built on LimitsTestKit. Between taps they change the
 * backend stub's limits, timeouts and reality actions for user 1001, the stored token and the
 * connection state. This steers each flow into its error, pending or success path, which is then
 * checked by on-screen text and by backend state.
 */
package org.galtalin.responsible_game

import org.galtalin.client1.features.main.MainFragment
import org.galtalin.limits_africa.impl.presentation.self_exclude_reason.LimitSelfExcludeReasonFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.responsible_game.LimitsTestKit.backend
import org.galtalin.responsible_game.LimitsTestKit.open
import org.galtalin.responsible_game.LimitsTestKit.tap
import org.galtalin.responsible_game.LimitsTestKit.waitShows
import org.galtalin.responsible_game.impl.domain.models.*
import org.galtalin.responsible_game.impl.domain.models.LimitTypeEnum.*
import org.galtalin.responsible_game.impl.presentation.limits.limits.LimitsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResponsibleGameTest {
    /**
     * getValue throws if the backend holds no limits for user 1001.
     */
    private val limits get() = backend.limits.getValue(1001L)

    @Test
    fun overviewShowsTheErrorOfflineAndReloadsOnline() = open {
        setConnected(false)
        waitShows("The data could not be loaded")
        // A limit added while offline is shown only after reconnecting reloads the overview.
        limits[TIMEOUT] = LimitModel(TIMEOUT, LimitStateEnum.ACTIVE, 1)
        setConnected(true)
        waitShows("timeout: 1 active")
    }

    @Test
    fun lowerDepositLimitIsAppliedAndAFailureShown() = open {
        tap("Deposit limits")
        tap("deposit limit day: 50")
        waitShows("Limit applied")
        assertEquals(50, limits[DEPOSIT_LIMIT_DAY]!!.value)
        // Saving the token "expired" makes the next limit request fail, and the screen shows
        // "Unauthorized".
        app.component.tokenDataSource.saveToken("expired")
        tap("deposit limit week: 50")
        waitShows("Unauthorized")
    }

    @Test
    fun higherLimitAsksForTheExamThenWaitsForConfirmation() = open {
        tap("Deposit limits")
        tap("deposit limit day: 1000")
        tap("Send")
        // The first Send, made before the answers are changed, fails the exam. Answering "No" to
        // both questions makes it pass.
        waitShows("Exam not passed")
        tap("I set myself a budget: No")
        tap("I stop when I lose: No")
        tap("Send")
        waitShows("Exam passed")
        // Going back to the limits list shows the raised limit as pending until it is accepted.
        supportFragmentManager.popBackStack()
        tap("deposit limit day: 1000")
        tap("deposit limit day: 1000 pending")
        tap("Accept")
        waitShows("deposit limit day: 1000 active")
    }

    @Test
    fun selfExclusionOpensItsScreenUnlessActive() = open {
        tap("Self-exclusion")
        waitFor { shown() is LimitSelfExcludeReasonFragment }
        supportFragmentManager.popBackStack()
        // With self-exclusion active, the tap shows its row and stays on LimitsFragment; the exact
        // class is compared.
        limits[SELF_EXCLUSION] = LimitModel(SELF_EXCLUSION, LimitStateEnum.ACTIVE, 6)
        tap("Self-exclusion")
        waitShows("self exclusion: 6 active")
        assertEquals(LimitsFragment::class, shown()::class)
    }

    @Test
    fun timeoutIsSetAndClosesOrTellsWhyNot() = open {
        tap("Timeout")
        tap("7 days")
        // Removing timeout option 2, the "7 days" option restored below, makes OK report that no
        // timeout was set.
        backend.timeouts.remove(2)
        tap("OK")
        waitShows("No timeout was set")
        app.component.tokenDataSource.saveToken("expired")
        tap("OK")
        waitShows("Unauthorized")
        // Signing in again replaces the expired token, so the third OK succeeds.
        signIn()
        backend.timeouts[2] = "7 days"
        tap("OK")
        waitShows("timeout: 7 active")
    }

    @Test
    fun realityCheckContinuesOrLogsOut() = open {
        tap("Reality check")
        tap("Don't remind me")
        tap("Continue")
        tap("Reality check")
        tap("Log out")
        waitFor { shown() is MainFragment }
        // Both reality check choices are recorded in order, and logging out leaves an empty token.
        assertEquals(listOf(RealityLimitActionEnum.CONTINUE_CHECKBOX, RealityLimitActionEnum.LOGOUT), backend.realityActions)
        assertEquals("", app.component.tokenDataSource.getToken())
    }
}
