/*
 * Tests the Lucky Wheel game on top of WheelCrystalRouletteKit, which supplies openGame, the wheel
 * backend stub and waitForText. wheel opens game 1 and passes the fragment along with its
 * MainActivity. The tests cover the initial texts, the rules link, a spin followed by its
 * countdown, and bonus activation from the result and from a prize row. Activations and analytics
 * events are read back from the stubs.
 */
package org.galtalin.lucky_wheel

import android.view.View
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.crystal.WheelCrystalRouletteKit
import org.galtalin.games_list.features.games.list.screen.OneXGamesListFragment
import org.galtalin.lucky_wheel.presentation.game.LuckyWheelFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.rules.impl.presentation.RulesWebFragment
import org.junit.Assert.*
import org.junit.Test
import screens.BonusesFragment
import stubs.analytics.AnalyticsStub.Event

class LuckyWheelTest : WheelCrystalRouletteKit() {
    /**
     * A getter reads the stub's list fresh on each access, so checks see events recorded after the
     * game opened.
     */
    private val events get() = app.component.analytics.events

    private fun wheel(signedIn: Boolean = true, block: (LuckyWheelFragment, MainActivity) -> Unit) =
        openGame<LuckyWheelFragment>(1L, signedIn) { block(it, it.requireActivity() as MainActivity) }

    @Test
    fun opensWithFactorsPromoAndPrizes() = wheel { screen, _ ->
        waitFor { screen.text("Spin").isEnabled }
        screen.waitForText("Free spin", "Prize RETURN_HALF 0.0 game 12")
        assertEquals(View.VISIBLE, screen.text("Bonus games").visibility)
    }

    @Test
    fun toolbarRulesOpenFromTheGame() = wheel { screen, activity ->
        screen.click("Rules")
        waitFor { activity.shown() is RulesWebFragment }
    }

    @Test
    fun spinShowsPrizeThenCountsDown() = wheel { screen, _ ->
        backend.nextSector = 2
        screen.click("Spin")
        screen.waitForText("Wheel stopped at 240.0°", "You won DOUBLE_BONUS", "Next free spin in 29 s")
        backend.wheelTimeouts.clear()
        // The timeouts are cleared first, and 31 seconds of idling outlasts the 29-second
        // countdown, so "Free spin" comes back.
        idle(31)
        screen.waitForText("Free spin")
    }

    @Test
    fun resultActivateOpensBonuses() = wheel { screen, activity ->
        screen.click("Spin")
        screen.click("Activate")
        assertTrue(Event("game_bonus_activated", "LUCKY_WHEEL", "1") in events)
        // Activating from the result records exactly one activation with these values and opens
        // the bonuses screen.
        assertEquals(Triple(100L, false, false), backend.activated.single())
        assertTrue(activity.shown() is BonusesFragment)
    }

    @Test
    fun prizeClickActivatesAndCloses() = wheel { screen, activity ->
        screen.waitForText("Prize RETURN_HALF 0.0 game 12")
        screen.click("Prize RETURN_HALF")
        // A prize row activates its own bonus, logs the wheel as closed, and returns to the games
        // list.
        assertEquals(Triple(72L, true, false), backend.activated.single())
        assertTrue(Event("lucky_wheel_closed", "LuckyWheelGameViewModel", "12") in events)
        assertTrue(activity.shown() is OneXGamesListFragment)
    }

    /**
     * Opening the game without signing in must show the authorization error.
     */
    @Test
    fun errorIsShown() = wheel(signedIn = false) { screen, _ -> screen.waitForText("Error: User is not authorized") }
}
