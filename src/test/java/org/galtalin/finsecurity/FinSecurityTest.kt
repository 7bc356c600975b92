/*
 * Robolectric tests for the financial security screen and its set-limit screen, both reached
 * through MainActivity. The tests read and change the backend held by the app component: its pings
 * set and its per-user limits map. setUp always runs init and then signIn, so every test starts
 * signed in. open goes to the screen from the menu and waits for the "Bet limits" header. setLimit
 * clicks a limit row and returns the SetLimitFragment it opens. Assertions compare the visible
 * texts in order, the set-limit view model's fields, and the limits stored for user 1001.
 */
package org.galtalin.finsecurity

import androidx.test.core.app.ActivityScenario
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.finsecurity.impl.domain.LimitType
import org.galtalin.finsecurity.impl.presentation.FinSecurityFragment
import org.galtalin.finsecurity.impl.presentation.set_limit.SetLimitFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FinSecurityTest {
    /**
     * A getter rather than a stored field, so each read goes through app.component again and sees
     * the component belonging to the current test.
     */
    private val backend get() = app.component.securityModule.finSecurityBackend

    @Before
    fun setUp() {
        // init comes before signIn. Tests that need a different user, such as 1002, call signIn
        // again after this.
        init()
        signIn()
    }

    /**
     * The block runs only once a text starting with "Bet limits" exists, so the test body never
     * sees the screen before its rows are rendered.
     */
    private fun open(block: (MainActivity, FinSecurityFragment) -> Unit) = openFromMenu<FinSecurityFragment>("Financial security") { activity, screen ->
        waitFor { screen.requireView().texts().any { it.text.startsWith("Bet limits") } }
        block(activity, screen)
    }

    /**
     * Casts whatever fragment is shown before and after the click, so a click that does not
     * navigate fails with a ClassCastException. Waiting for more than two texts makes sure the
     * amount options exist before the caller reads them.
     */
    private fun MainActivity.setLimit(row: String): SetLimitFragment {
        (shown() as FinSecurityFragment).click(row)
        val screen = shown() as SetLimitFragment
        waitFor { screen.requireView().texts().size > 2 }
        return screen
    }

    @Test
    fun theActivityPingStartsForWhoeverSignsIn() {
        app.component.tokenDataSource.saveToken("")
        ActivityScenario.launch(MainActivity::class.java).use {
            // Waits for MainFragment and idles first, so the later signIn acts on a settled main
            // screen.
            it.onActivity { activity -> waitFor { activity.shown() is MainFragment } }
            idle()
            signIn()
            // Both the backend ping for user 1001 and a positive last_ping in the fin_security
            // preferences are required. The 0L default makes a missing key fail the wait.
            waitFor { 1001L in backend.pings }
            waitFor { app.getSharedPreferences("fin_security", 0).getLong("last_ping", 0L) > 0L }
        }
    }

    @Test
    fun limitsScreenListsBetAndLossLimitsWithout24hLoss() = open { _, screen ->
        val rows = screen.requireView().texts().map { it.text.toString() }
        // The expected order is Done, the bet header with 24h/week/month rows, then the loss
        // header with only week and month rows. Amounts use two decimals plus " $" (100 gives
        // "100.00 $"), and unset limits read "No limit".
        assertEquals(listOf("Done", "Bet limits", "bet limit 24: 100.00 $", "bet limit week: No limit", "bet limit month: No limit", "Loss limits", "loss limit week: 500.00 $", "loss limit month: No limit"), rows)
    }

    @Test
    fun everySeedUserHasItsAccountsForTheLimits() {
        signIn(1002L)
        // Passes only if user 1002 also has accounts behind the limits, giving the row "bet limit
        // 24: No limit".
        open { _, screen -> screen.text("bet limit 24: No limit") }
    }

    @Test
    fun configHidesASection() {
        // The remote value is set before open, so the screen reads it on first load. The "Loss"
        // prefix covers both the header and its rows.
        app.component.configServer.remoteValues["lossLimitsEnabled"] = false
        open { _, screen -> assertTrue(screen.requireView().texts().none { it.text.startsWith("Loss") }) }
    }

    @Test
    fun offlineShowsTheLottieAndOnlineReloads() = open { _, screen ->
        setConnected(false)
        waitFor { screen.requireView().texts().any { it.text == "No connection" } }
        // The backend is changed while the screen is offline, so a row reading "50.00 $" after
        // reconnecting proves the screen reloaded rather than reused old data.
        backend.limits.getValue(1001L)[LimitType.BET_LIMIT_WEEK] = 50
        setConnected(true)
        waitFor { screen.requireView().texts().any { it.text == "bet limit week: 50.00 $" } }
    }

    @Test
    fun doneClosesTheScreen() = open { activity, screen ->
        screen.click("Done")
        waitFor { activity.shown() is MainFragment }
    }

    @Test
    fun setLimitScreenShowsTheActiveAmount() = open { activity, _ ->
        val screen = activity.setLimit("bet limit 24")
        // The check mark sits on 100, matching the list row "bet limit 24: 100.00 $". The list
        // ends with Save and then an empty text.
        assertEquals(listOf("No limit", "50 USD", "100 USD ✓", "500 USD", "1000 USD", "Save", ""), screen.requireView().texts().map { it.text.toString() })
    }

    @Test
    fun pickingAnAmountSelectsItButNoLimitKeepsTheSelection() = open { activity, _ ->
        val screen = activity.setLimit("bet limit 24")
        screen.click("500 USD")
        screen.text("500 USD ✓")
        // Picking 500 moves both the check mark and selectedLimitAmount, and loading stays true.
        assertEquals(500, screen.viewModel.selectedLimitAmount)
        assertTrue(screen.viewModel.loading.value)
        // Choosing "No limit" sets the amount to 0 while the check mark stays on 500.
        screen.click("No limit")
        screen.text("500 USD ✓")
        assertEquals(0, screen.viewModel.selectedLimitAmount)
    }

    @Test
    fun saveStoresTheLimitAndCloses() = open { activity, _ ->
        val screen = activity.setLimit("bet limit 24")
        screen.click("1000 USD")
        screen.click("Save")
        waitFor { activity.shown() is MainFragment }
        // Save returns to MainFragment and leaves 1000 stored under BET_LIMIT_24 for user 1001.
        assertEquals(1000, backend.limits.getValue(1001L)[LimitType.BET_LIMIT_24])
    }

    @Test
    fun saveFailureShowsItsMessageOnce() = open { activity, _ ->
        val screen = activity.setLimit("bet limit 24")
        // The token is swapped after the screen has loaded, so only the save request carries it.
        // The failure must show "Unauthorized" and keep SetLimitFragment on screen.
        app.component.tokenDataSource.saveToken("expired")
        screen.click("Save")
        screen.text("Unauthorized")
        assertTrue(activity.shown() is SetLimitFragment)
    }
}
