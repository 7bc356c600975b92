package org.galtalin.lucky_wheel

import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.crystal.WheelCrystalRouletteKit.openGame
import org.galtalin.crystal.WheelCrystalRouletteKit.waitForText
import org.galtalin.games_list.features.games.list.screen.OneXGamesListFragment
import org.galtalin.lucky_wheel.presentation.game.LuckyWheelFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screens.BonusesFragment
import stubs.analytics.AnalyticsStub.Event

@RunWith(RobolectricTestRunner::class)
class LuckyWheelTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val backend get() = app.component.wheelCrystalRouletteBackend
    private val events get() = app.component.analytics.events

    @Before fun setUp() = init()

    private fun wheel(signedIn: Boolean = true, block: (LuckyWheelFragment, MainActivity) -> Unit) =
        compose.openGame<LuckyWheelFragment>(1L, signedIn) { block(it, it.requireActivity() as MainActivity) }

    @Test
    fun openingLoadsFactorsWheelPromoAndPrizes() = wheel { screen, _ ->
        waitFor { screen.text("Spin").isEnabled }
        screen.waitForText("Free spin")
        screen.waitForText("Prize RETURN_HALF 0.0 game 12")
        assertEquals(View.VISIBLE, screen.text("Bonus games").visibility)
    }

    @Test
    fun spinStopsAtThePrizeThenCountsDownToTheFreeSpin() = wheel { screen, _ ->
        backend.nextSector = 2
        screen.click("Spin")
        screen.waitForText("Wheel stopped at 240.0°")
        screen.waitForText("You won DOUBLE_BONUS")
        screen.waitForText("Next free spin in 29 s")
        backend.wheelTimeouts.clear()
        idle(31)
        screen.waitForText("Free spin")
    }

    @Test
    fun activateFromTheResultTracksAndOpensTheBonuses() = wheel { screen, activity ->
        screen.click("Spin")
        screen.click("Activate")
        assertTrue(Event("game_bonus_activated", "LUCKY_WHEEL", "1") in events)
        assertEquals(Triple(100L, false, false), backend.activated.single())
        assertTrue(activity.shown() is BonusesFragment)
    }

    @Test
    fun prizeClickActivatesItAndClosesTheWheel() = wheel { screen, activity ->
        screen.waitForText("Prize RETURN_HALF 0.0 game 12")
        screen.click("Prize RETURN_HALF")
        assertEquals(Triple(72L, true, false), backend.activated.single())
        assertTrue(Event("lucky_wheel_closed", "LuckyWheelGameViewModel", "12") in events)
        assertTrue(activity.shown() is OneXGamesListFragment)
    }

    @Test
    fun wheelErrorsAreShownSignedOut() = wheel(signedIn = false) { screen, _ -> screen.waitForText("Error: User is not authorized") }
}
