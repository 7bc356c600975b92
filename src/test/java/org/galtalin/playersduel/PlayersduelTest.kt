/*
 * Tests the players duel screen for game 108. openDuel launches the activity, navigates to the
 * duel and hands its view model to the test. The fake backend records each poll request and throws
 * its failure when one is set. idle(n) runs the main looper for n seconds, which drives the
 * polling and error timers, so the checks below count requests across those spans.
 */
package org.galtalin.playersduel

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import connection.ConnectionState.Connecting
import duelstate.ConnectionState
import java.net.UnknownHostException
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.playersduel.api.presentation.BuildPlayersDuelScreenInitParams
import org.galtalin.playersduel.impl.presentation.screen.playersduel.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quickbetevent.QuickBetOpenedEvent

@RunWith(RobolectricTestRunner::class)
class PlayersduelTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * A getter, so each use reads the current component's backend.
     */
    private val backend get() = app.component.playersDuelBackend

    @Before
    fun setUp() = init()

    /** Opens the duel of game 108 as the sport game's action menu does. */
    private fun openDuel(isLive: Boolean = true, block: (PlayersDuelViewModel) -> Unit): Unit = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        idle()
        // Navigation and reading the fragment happen inside onActivity, on the main thread.
        scenario.onActivity { activity ->
            app.component.router.navigateTo(PlayersDuelScreen(BuildPlayersDuelScreenInitParams(isLive, "Football", 1, 108)))
            idle()
            compose.waitForIdle()
            block((activity.shown() as PlayersDuelFragment).viewModel)
        }
    }

    /**
     * Number 1 picks the first team and any other number the second; only player names are
     * returned.
     */
    private fun team(viewModel: PlayersDuelViewModel, number: Int) =
        viewModel.viewState.value.let { if (number == 1) it.currentTeamFirst else it.currentTeamSecond }.map { it.name }

    @Test
    fun pollsPlayersOfTheGame() = openDuel { viewModel ->
        compose.onNodeWithText("Messi").assertExists()
        // The first request holds the live flag, the game id and two ids built from 108.
        assertEquals(listOf(true, 108L, "m108", "s108"), backend.requests.first())
        val polls = backend.requests.size
        // Eight seconds of idling add exactly one poll.
        idle(8)
        assertEquals(polls + 1, backend.requests.size)
        assertEquals(listOf("Mbappe", "Griezmann"), team(viewModel, 2))
    }

    @Test
    fun pollErrors() = openDuel(isLive = false) { viewModel ->
        backend.failure = ServerException("down")
        idle(30)
        compose.onNodeWithText("The data could not be loaded").assertExists()
        // With no host, the state is not yet Disconnected after 90 s, becomes so 30 s later, and
        // then no polls come for 60 s.
        backend.failure = UnknownHostException()
        idle(90)
        assertNotEquals(ConnectionState.Disconnected, viewModel.screenState.value)
        idle(30)
        assertEquals(ConnectionState.Disconnected, viewModel.screenState.value)
        val polls = backend.requests.size
        idle(60)
        assertEquals(polls, backend.requests.size)
        backend.failure = null
        // With the failure cleared and match "m108" marked finished, restarting the polls shows
        // the game-over text.
        backend.finishedMatches += "m108"
        viewModel.startPolling(-1L)
        idle()
        compose.onNodeWithText("The game is over").assertExists()
    }

    @Test
    fun connectionLossPollsOftenAndReconnects() = openDuel { viewModel ->
        assertEquals(Connecting, viewModel.connectionEvents.replayCache.single())
        // Losing the network brings a poll within 3 s, sooner than the 8 s seen above; regaining
        // it makes the state Connected.
        setConnected(false)
        val polls = backend.requests.size
        idle(3)
        assertEquals(polls + 1, backend.requests.size)
        setConnected(true)
        assertEquals(ConnectionState.Connected, viewModel.screenState.value)
    }

    @Test
    fun connectionLossWithEmptyTeamsShowsTheError() = openDuel { viewModel ->
        viewModel.actions.save(duelmodel.PlayersDuelState(emptyList(), emptyList()))
        setConnected(false)
        compose.onNodeWithText("No connection").assertExists()
    }

    @Test
    fun playersMoveAreRemovedAndAdded() = openDuel { viewModel ->
        compose.onNodeWithText("Move Messi").performClick()
        compose.onNodeWithText("Remove Mbappe").performClick()
        compose.waitForIdle()
        assertEquals(listOf("Di Maria", "Alvarez") to listOf("Griezmann", "Messi"), team(viewModel, 1) to team(viewModel, 2))
        compose.onNodeWithText("Add to team 1").performClick()
        // The fifth toggleable row is Griezmann, who is added to team 1 when Done is tapped.
        compose.onAllNodes(isToggleable())[4].performClick()
        compose.onNodeWithText("Done").performClick()
        compose.waitForIdle()
        assertEquals(listOf("Di Maria", "Alvarez", "Griezmann"), team(viewModel, 1))
    }

    @Test
    fun playersNoLongerOfferedLeaveTheTeams() = openDuel { viewModel ->
        app.component.seed.update(108) { it.copy(team1 = it.team1.copy(players = it.team1.players.take(2))) }
        idle(8)
        compose.waitForIdle()
        assertEquals(listOf("Messi", "Di Maria"), team(viewModel, 1))
    }

    @Test
    fun quickBetClickHidesThePanelAndOpensQuickBet() = openDuel { viewModel ->
        compose.onNodeWithText("Quick bet").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Quick bet").assertDoesNotExist()
        assertFalse(app.component.quickBetSettings.enabled.value)
        assertEquals(QuickBetOpenedEvent, viewModel.quickBetOpenEvents.replayCache.single())
    }
}
