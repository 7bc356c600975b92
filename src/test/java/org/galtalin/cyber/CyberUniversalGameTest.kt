/*
 * Drives the universal cyber game screen end to end under Robolectric by launching MainActivity
 * and routing to CyberUniversalGameScreen. Each test first puts a game into the backend stub,
 * opens it, and then changes that game so the screen's polling picks up the new version. The
 * Compose main clock is switched to manual stepping before navigation, so every animation step is
 * advanced explicitly in milliseconds. The screen's state is checked through visible texts, test
 * tags and the custom ShownAlpha semantics key.
 */
package org.galtalin.cyber

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.cyber.game.universal.api.CyberUniversalGameScreen
import org.galtalin.cyber.game.universal.impl.data.UniversalGameResponse
import org.galtalin.cyber.game.universal.impl.data.UniversalGameStatus
import org.galtalin.cyber.game.universal.impl.data.UniversalGameType
import org.galtalin.cyber.game.universal.impl.data.UniversalGameType.*
import org.galtalin.cyber.game.universal.impl.presentation.CyberUniversalGameFragment
import org.galtalin.cyber.game.universal.impl.presentation.ShownAlpha
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.texts
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.cyber.UniversalGameBackendStub

/** The universal game screen, opened through the app's router as the cyber game flow opens it. */
@RunWith(RobolectricTestRunner::class)
class CyberUniversalGameTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Cast to the stub each time it is read, so tests can edit its games map directly; the cast
     * fails if the module's api is not that stub.
     */
    private val backend get() = app.component.cyberUniversalModule.api as UniversalGameBackendStub
    /**
     * Held so tearDown and the loop in the list test can close the activity they launched; it
     * stays null if no test opened one.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun setUp() = init()

    @After
    fun tearDown() {
        scenario?.close()
    }

    /**
     * The change hook runs after the activity is idle but before navigation, so the screen's first
     * load already reads the edited game.
     */
    private fun open(gameId: Long, type: UniversalGameType, change: (UniversalGameBackendStub) -> Unit = {}): MainActivity {
        var shown: MainActivity? = null
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { shown = it }
        idle()
        // Turned off only after the activity has settled, so the launch itself animates normally
        // and everything on the game screen waits for explicit clock advances.
        compose.mainClock.autoAdvance = false
        change(backend)
        app.component.router.navigateTo(CyberUniversalGameScreen(gameId, type.sportId))
        idle()
        // A single frame lets the first composition of the game screen run before the test
        // advances time on its own.
        compose.mainClock.advanceTimeByFrame()
        return shown!!
    }

    /** Changes the game on the backend and lets the screen's next poll bring it. */
    private fun update(gameId: Long, change: (UniversalGameResponse) -> UniversalGameResponse) {
        // getValue throws if the game id was never put into the stub, so this only changes games
        // that a test or the seed already holds.
        backend.games[gameId] = change(backend.games.getValue(gameId))
        // Idles three times so the screen's next poll has a chance to fetch the changed game; one
        // frame then draws it.
        idle(3)
        compose.mainClock.advanceTimeByFrame()
    }

    /**
     * Matches the node with the tag or any node inside it that defines ShownAlpha, searched in the
     * unmerged tree so child semantics are not folded away; more than one match makes
     * fetchSemanticsNode fail.
     */
    private fun alpha(tag: String) = compose.onNode((hasTestTag(tag) or hasAnyAncestor(hasTestTag(tag))) and SemanticsMatcher.keyIsDefined(ShownAlpha), true)
        .fetchSemanticsNode().config[ShownAlpha]

    @Test
    fun listShowsEachDisciplineRowThroughItsDelegate() {
        val rows = listOf(
            CYBER_POKER to listOf("Poker: Player 1 0 : 0 Bot 2 | 3 8 | 8 13"),
            DARTS_LIVE to listOf("Darts: Player 1 0 : 0 Bot 2 | 15 16 17 | 16 17 18"),
            DICE to listOf("Dice: Player 1 0 : 0 Bot 2 | 4 5 6 1 2 | 5 6 1 2 3"),
            DICE_POKER to listOf("Dice poker: Player 1 0 : 0 Bot 2 | 5 6 1 2 3 | 6 1 2 3 4"),
            DURAK to listOf("Durak: Player 1 0 : 0 Bot 2 | 7 12 | 12 4"),
            FATAL_FURY to listOf("Fatal Fury: Player 1 0 : 0 Bot 2 | 100% | 100%"),
            SYNTHETIC_TENNIS to listOf("Player 1 - Bot 2", "3 Aces 5", "1 Double faults 2"),
            TIC_TAC_TOE to listOf("Tic-tac-toe: Player 1 0 : 0 Bot 2"),
        )
        // For each discipline, game 970 is copied under ids 1, 2, 3 and so on with that
        // discipline's sportId, so every row comes from the same seeded game data.
        rows.forEachIndexed { index, (type, expected) ->
            val seed = app.component.seed
            seed.games += seed.game(970)!!.let { it.copy(id = index + 1L, champ = it.champ.copy(sportId = type.sportId)) }
            val activity = open(index + 1L, type)
            val texts = activity.shown().requireView().texts().map { it.text.toString() }
            assertTrue("$type: $texts", texts.containsAll(expected))
            // Closed inside the loop so the next iteration launches a new activity instead of
            // stacking a second one.
            scenario?.close()
        }
    }

    @Test
    fun aGameTheSeedDoesNotHoldIsNotDealt() {
        // Id 1 exists only when the list test adds it, so this screen gets no game and its state
        // stays null behind the Loading text.
        val activity = open(1, CARD_BASKETBALL)
        assertNull((activity.shown() as CyberUniversalGameFragment).viewModel.state.value)
        compose.onNodeWithText("Loading").assertExists()
    }

    @Test
    fun basketballCardSlidesInThenAMissDimsIt() {
        open(965, CARD_BASKETBALL) { it.games[965] = sample(965, CARD_BASKETBALL, hands = listOf(listOf(7, 100), listOf(3, 100))) }
        compose.mainClock.advanceTimeBy(150)
        // After 150 ms the first card is partly visible, meaning its entrance animation is still
        // running.
        assertTrue(alpha("basketball_card_0") in 0.01f..0.99f)
        compose.mainClock.advanceTimeBy(400)
        assertEquals(1f, alpha("basketball_card_0"))
        compose.onNodeWithText("7").assertExists()
        // Hand 0 changes from value 7 with 100 to value 9 with 50; the old 7 is still expected
        // after 200 ms and the 9 only after a further 1.5 s.
        update(965) { it.copy(hands = listOf(listOf(9, 50), listOf(3, 100))) }
        compose.mainClock.advanceTimeBy(200)
        compose.onNodeWithText("7").assertExists()
        compose.mainClock.advanceTimeBy(1_500)
        compose.onNodeWithText("9").assertExists()
        // The second number of each hand goes with the expected alpha in these tests: 50 gives 0.5
        // and 100 gives 1. A finished game with an empty hand gives 0.
        assertEquals(0.5f, alpha("basketball_card_0"))
        assertEquals(1f, alpha("basketball_card_1"))
    }

    @Test
    fun finishedBasketballGameShowsItsCardsAtOnce() {
        // With FINISHED status, one frame is enough to show the final values and alphas, without
        // the slide-in checked above.
        open(965, CARD_BASKETBALL) { it.games[965] = sample(965, CARD_BASKETBALL, listOf(listOf(4, 50), emptyList()), UniversalGameStatus.FINISHED) }
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText("4").assertExists()
        assertEquals(0.5f, alpha("basketball_card_0"))
        assertEquals(0f, alpha("basketball_card_1"))
    }

    @Test
    fun cricketMovesAChangedCardAndDimsTheLoser() {
        open(971, CARD_CRICKET) { it.games[971] = sample(971, CARD_CRICKET, listOf(listOf(5), listOf(8))) }
        compose.mainClock.advanceTimeBy(1_000)
        update(971) { it.copy(hands = listOf(listOf(11), listOf(8))) }
        compose.mainClock.advanceTimeBy(100)
        val aside = left("11")
        compose.mainClock.advanceTimeBy(1_500)
        // After 1.5 s the changed card "11" has moved about 100 units to the left of where it was
        // 100 ms after the update, within a tolerance of 10.
        assertEquals(100f, aside - left("11"), 10f)
        // A 2 to 1 score on a finished game is expected to name the first opponent as winner and
        // dim the batsman, not the bowler.
        update(971) { it.copy(status = UniversalGameStatus.FINISHED, score = listOf(2, 1)) }
        compose.mainClock.advanceTimeBy(500)
        compose.onNodeWithText("First opponent wins").assertExists()
        assertEquals(0.5f, alpha("batsman"))
        assertEquals(1f, alpha("bowler"))
    }

    @Test
    fun cricketPauseHidesThePitchThenShowsTheBreak() {
        open(971, CARD_CRICKET) { it.games[971] = sample(971, CARD_CRICKET, listOf(listOf(5), listOf(8)), UniversalGameStatus.PAUSE) }
        // At 300 ms into a PAUSE game the Break text is still absent; by 900 ms it shows.
        compose.mainClock.advanceTimeBy(300)
        compose.onNodeWithText("Break").assertDoesNotExist()
        compose.mainClock.advanceTimeBy(600)
        compose.onNodeWithText("Break").assertExists()
    }

    @Test
    fun goldRushPlayerWalksBothDiceAndStopsOnGold() {
        // A 21-cell field with a 1 only at index 4; the tests read 1 as gold and 2 as double gold.
        val field = List(21) { if (it == 4) 1 else 0 }
        open(972, GOLD_RUSH) { it.games[972] = sample(972, GOLD_RUSH, listOf(listOf(3, 2)), field = field) }
        // 700 ms plus 200 ms for each of the 3 cells of the first die plus 100 ms of margin, which
        // is 1,400 ms in total.
        compose.mainClock.advanceTimeBy(700 + 3 * 200 + 100)
        compose.onNodeWithText("Passed 3 cells").assertExists()
        // Another 200 ms for each of the 2 cells of the second die plus margin; 3 + 2 cells brings
        // the player to index 4, the gold cell.
        compose.mainClock.advanceTimeBy(2 * 200 + 100)
        compose.onNodeWithText("player on gold").assertExists()
        compose.onNodeWithText("Passed 2 cells").assertExists()
        compose.mainClock.advanceTimeBy(1_100)
        compose.onNodeWithText("Stopped on cell 4").assertExists()
        compose.onNodeWithText("player").assertExists()
        // A hand of 1 and 0 with double gold at index 0 is expected to show the player back at the
        // start.
        update(972) { it.copy(hands = listOf(listOf(1, 0)), field = List(21) { index -> if (index == 0) 2 else 0 }) }
        compose.mainClock.advanceTimeBy(400)
        compose.onNodeWithText("At the start").assertExists()
        compose.mainClock.advanceTimeBy(1_000)
        compose.onNodeWithText("player on double gold").assertExists()
    }

    @Test
    fun ticTacToeCellsPulseInThenTheWinningLineShows() {
        open(970, TIC_TAC_TOE)
        compose.mainClock.advanceTimeBy(250)
        // At 250 ms the first row already shows X, O and an empty cell, drawn as "·", while the
        // winning line is still hidden.
        assertEquals(listOf("X", "O", "·"), (0..2).map { cell(it) })
        compose.onNodeWithText("Winning line").assertDoesNotExist()
        compose.mainClock.advanceTimeBy(700)
        assertEquals("X", cell(8))
        compose.onNodeWithText("Winning line").assertExists()
    }

    @Test
    fun ticTacToeBoardWaitsForTheWinningAnimationBeforeANewRound() {
        open(970, TIC_TAC_TOE)
        compose.mainClock.advanceTimeBy(1_000)
        // The board is cleared for a last round 1 s in, but the Last round text must not appear
        // until the winning animation has finished.
        update(970) { it.copy(field = List(9) { 0 }, lastRound = true) }
        compose.onNodeWithText("Last round").assertDoesNotExist()
        compose.mainClock.advanceTimeBy(1_000)
        update(970) { it.copy(field = listOf(2, 0, 0, 0, 0, 0, 0, 0, 0), lastRound = true) }
        compose.mainClock.advanceTimeBy(100)
        compose.onNodeWithText("Last round").assertExists()
        assertEquals("O", cell(0))
    }

    private fun left(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.left

    /**
     * Joins all the text values of the tagged cell into one string.
     */
    private fun cell(index: Int) = compose.onNodeWithTag("cell_$index").fetchSemanticsNode().config[SemanticsProperties.Text].joinToString()

    /**
     * Every sample has the players Ann and Bob with a 0 to 0 score; only hands, status and field
     * vary between tests.
     */
    private fun sample(id: Long, type: UniversalGameType, hands: List<List<Int>>, status: UniversalGameStatus = UniversalGameStatus.LIVE, field: List<Int> = emptyList()) =
        UniversalGameResponse(id, type.sportId, listOf("Ann", "Bob"), listOf(0, 0), hands, status, field = field)
}
