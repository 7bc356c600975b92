/*
 * Robolectric tests drive the statistic screens end to end by launching MainActivity through open,
 * which waits for the main fragment, routes to one screen and passes the shown fragment to the
 * test body. Each test sets data or failures on the backend stub and seed held by the app
 * component, before open or inside the body. Connection changes are driven with setConnected.
 * Checks then read view-model state, Compose nodes found by text or tag, or the plain texts of the
 * fragment's view. The helpers await, tap and shows build polling, clicking and asserting on the
 * empty Compose rule, which attaches to whatever activity the scenario starts.
 */
package org.galtalin.statistic

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.assertCountEquals
import org.robolectric.annotation.Config
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import java.io.IOException
import java.net.UnknownHostException
import navigation.Screen
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexcore.themes.Theme
import org.galtalin.statistic.fight_statistic.presentatiton.FightStatisticFragment
import org.galtalin.statistic.fight_statistic.presentatiton.FightStatisticScreen
import org.galtalin.statistic.lastgames.presentation.LastGamesScreen
import org.galtalin.statistic.lineup.presentation.LineUpFragment
import org.galtalin.statistic.lineup.presentation.LineUpScreen
import org.galtalin.statistic.lineup.presentation.LineUpSuccess
import org.galtalin.statistic.lineup.presentation.viewmodel.LineUpNewFragment
import org.galtalin.statistic.lineup.presentation.viewmodel.LineUpNewScreen
import org.galtalin.statistic.player.impl.player.career.presentation.PlayerCareerScreen
import org.galtalin.statistic.player.impl.player.players_statistic.presentation.PlayersStatisticScreen
import org.galtalin.statistic.rating.api.di.RatingStatisticScreenParams
import org.galtalin.statistic.rating.impl.rating_statistic.presentation.RatingStatisticScreen
import org.galtalin.statistic.upcoming_events.presentation.UpcomingEventsScreen
import org.galtalin.sportgame.advanced.impl.presentation.GameAdvancedFragment
import org.galtalin.sportgame.advanced.impl.presentation.SportGameScreen
import org.galtalin.statistic.news.presenation.components.NewsStatisticScreen
import org.galtalin.statistic.statistic_core.domain.usecases.fetchSport
import org.galtalin.statistic.tabs_widgets.presentation.StatisticMainFragment
import org.galtalin.statistic.tabs_widgets.presentation.StatisticMainScreen
import org.galtalin.statistic.team.impl.team_future_match.presentation.TeamFeatureMatchFragment
import org.galtalin.statistic.team.impl.team_future_match.presentation.TeamFeatureMatchScreen
import org.galtalin.statistic.team.impl.team_statistic.TeamStatisticFragment
import org.galtalin.statistic.team.impl.team_statistic.TeamStatisticScreen
import org.galtalin.statistic.tennis.impl.wins_and_losses.presentation.TennisWinLossScreen
import org.galtalin.statistic.text_broadcast.presentation.components.TextBroadcastFragment
import org.galtalin.statistic.text_broadcast.presentation.components.TextBroadcastStatisticScreen
import kotlinx.coroutines.runBlocking
import sportmodels.SportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import java.time.Instant
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.R
import stubs.statistic.StatisticBackendStub
import uimodel.StatisticContentState
import uimodel.StatisticHeaderUiModel
import uimodel.StatisticRowUiModel

@RunWith(RobolectricTestRunner::class)
class StatisticTest {
    /**
     * An empty Compose rule launches no activity of its own, so it can work with the MainActivity
     * that ActivityScenario starts in open.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * This is a getter rather than a stored property, so the component is read only when a test
     * touches it, after setUp has run init().
     */
    private val backend: StatisticBackendStub get() = app.component.statisticBackend

    /**
     * Tests below change backend maps, seed games and connectivity, and each relies on init()
     * having run again before it.
     */
    @Before
    fun setUp() = init()

    /** Launches the app and, once the main screen shows, opens [screen] as the game screen does. */
    @Suppress("UNCHECKED_CAST")
    private fun <F : Fragment> open(screen: Screen, block: (F) -> Unit): Unit = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        // The start-up runs on background threads: wait for the main screen, up to ten seconds.
        await(step = 1) { var main = false; scenario.onActivity { main = it.shown() is MainFragment }; main }
        // Navigation, idling and the test body all run inside one onActivity call, so the block
        // works with the same activity instance that was checked for the main screen.
        scenario.onActivity { activity ->
            app.component.router.navigateTo(screen)
            // Lets work queued by the navigation run before shown() is read, so the block receives
            // the routed screen and not the main fragment.
            idle()
            // Because of erasure the cast to F is unchecked, so a wrong type argument fails only
            // where the block uses the fragment as that type.
            block(activity.shown() as F)
        }
        // use returns the lambda's last value; ending with Unit matches the declared return type,
        // which the expression-bodied tests need so JUnit sees them as void methods.
        Unit
    }

    /**
     * Polls condition up to 500 times, sleeping 20 ms and calling idle(step) between tries, so the
     * bound is about ten seconds plus idling time; several callers also call idle(0) inside the
     * condition itself.
     */
    private fun await(step: Long = 0, condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            Thread.sleep(20)
            idle(step)
        }
        // The final check runs once more after the last idle, so a condition that becomes true on
        // the 500th round still passes.
        assertTrue("timed out", condition())
    }

    /**
     * Matching is by substring, so "Saka | 2" also finds a longer text containing it; a
     * single-node finder fails if two nodes match, which is why a repeated text uses
     * onAllNodesWithText.
     */
    private fun shows(text: String) = compose.onNodeWithText(text, substring = true).assertExists()

    private fun tap(tag: String) {
        val node = compose.onNodeWithTag(tag)
        // performScrollTo throws when the node has no scrollable ancestor, so its failure is
        // ignored and the click still happens.
        runCatching { node.performScrollTo() }
        node.performClick()
        // The click is followed by Compose idling and then by the kit's idle(), so work from both
        // sources has settled before the next assertion.
        compose.waitForIdle()
        idle()
    }

    /**
     * Start of seeded game 1001 in epoch millis, printed as an ISO instant in UTC and cut to ten
     * characters: 0 gives "1970-01-01T00:00:00Z", then "1970-01-01"; the !! fails the test if the
     * seed lacks that game.
     */
    private val date get() = Instant.ofEpochMilli(app.component.seed.game(1001)!!.start).toString().take(10)

    /**
     * Collects every text the kit finds under the fragment's view, as plain strings, so tests can
     * compare whole screens with one list.
     */
    private fun Fragment.lines() = requireView().texts().map { it.text.toString() }

    @Test
    fun fightScreenShowsBothFightersInNineteenRowsWithDashForEmptyValues() = open<FightStatisticFragment>(FightStatisticScreen("107", 56)) { fragment ->
        val list = (fragment.viewModel.state.value.componentsList as StatisticContentState).list
        assertEquals(19, list.size)
        assertEquals(StatisticRowUiModel("Country", "Brazil", "-"), list[0])
        assertEquals(listOf("Significant hits", "Grappling"), list.filterIsInstance<StatisticHeaderUiModel>().map { it.title })
        assertEquals(StatisticRowUiModel("Stays free", "-", "-"), list[18])
        shows("21-3-0 | Record | 18-5-0")
    }

    @Test
    fun fightScreenFollowsHeaderThemeAndReconnect() = open<FightStatisticFragment>(FightStatisticScreen("107", 56)) { fragment ->
        val viewModel = fragment.viewModel
        shows("MMA: Red Fighter 0:0 Blue Fighter (Not live)")
        // Image paths are light-theme paths until the theme storage switches to DARK; only the
        // second image is checked after the switch.
        assertEquals(listOf("images/light/51.png", "images/light/52.png"), viewModel.state.value.teamStatisticImages)
        app.component.themeStorage.updateTheme(Theme.DARK)
        idle()
        assertEquals("images/dark/52.png", viewModel.state.value.teamStatisticImages[1])
        // After idle(31) the periodic header job must be cancelled, yet the reconnect below must
        // still refresh the header.
        idle(31)
        assertTrue(viewModel.updateRemoteHeaderJob!!.isCancelled)
        // Both the seeded score and the backend fighter record change before the reconnect, so the
        // two checks after it prove that the header and the statistic body reload.
        app.component.seed.update(107) { it.copy(score = "1:0") }
        backend.fights["107"] = backend.fights.getValue("107").run { copy(firstFighter = firstFighter.copy(record = "22-3-0")) }
        setConnected(false)
        setConnected(true)
        shows("Red Fighter 1:0 Blue Fighter")
        shows("22-3-0 | Record")
    }

    @Test
    fun fightScreenShowsTheErrorWhenTheStatisticFails() {
        // The failure is set before open, so the very first statistic request fails and the error
        // text appears without any retry succeeding.
        backend.failures["getFightStatistic"] = IOException("offline")
        open<FightStatisticFragment>(FightStatisticScreen("107", 56)) { shows(app.getString(R.string.statistic_error)) }
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun lineUpScreenListsEachTeamsSectionsFieldAndMissingPlayers() = open<LineUpFragment>(LineUpScreen("101", "football")) { fragment ->
        await { idle(0); fragment.viewModel.uiState.value is LineUpSuccess && fragment.lines() != listOf("Loading…") }
        idle()
        // Exact equality checks order and count: team name, section, field drawing, numbered
        // players, missing players, then the same for the second team.
        assertEquals(
            listOf("", "Arsenal", "Starting line-up", "Raya\nSaka   Odegaard", "1. Raya", "7. Saka", "8. Odegaard", "Missing players", "Jesus", "—", "Chelsea", "Starting line-up", "Sanchez", "20. Palmer"),
            fragment.lines(),
        )
    }

    @Test
    fun lineUpPlayerOpensTheirCareer() = open<LineUpFragment>(LineUpScreen("101", "football")) { fragment ->
        await { idle(0); fragment.viewModel.uiState.value is LineUpSuccess && fragment.lines() != listOf("Loading…") }
        idle()
        fragment.click("7. Saka")
        // The cup text appears on two nodes, so it is counted with onAllNodesWithText; shows would
        // fail on more than one match.
        compose.onAllNodesWithText("FA Cup ×1").assertCountEquals(2)
        shows("Club career")
        shows("2024/25: 35 games (MEDAL)")
    }

    @Test
    fun lineUpWithoutLineUpsShowsEmpty() {
        // With no line-ups in the backend the screen must reach its empty flag instead of an
        // error.
        backend.lineUps.clear()
        open<LineUpFragment>(LineUpScreen("101", "football")) { fragment ->
            await { idle(0); fragment.viewModel.isEmpty.value }
            idle()
            assertEquals(listOf(app.getString(R.string.statistic_empty)), fragment.lines())
        }
    }

    @Test
    fun lineUpReloadsOnReconnectOnlyUntilLoaded() {
        backend.failures["getLineUp"] = IOException("offline")
        open<LineUpFragment>(LineUpScreen("101", "football")) { fragment ->
            await { idle(0); fragment.lines() == listOf(app.getString(R.string.statistic_error)) }
            setConnected(false)
            // single() also fails if anything besides the no-connection text is on screen.
            assertEquals(app.getString(R.string.statistic_no_connection), fragment.lines().single())
            backend.failures.clear()
            setConnected(true)
            await { idle(0); fragment.viewModel.uiState.value is LineUpSuccess && fragment.lines() != listOf("Loading…") }
            setConnected(false)
            // Once loaded, losing the connection again must leave the success state alone, so
            // reloading on reconnect only applies before the first success.
            assertTrue(fragment.viewModel.uiState.value is LineUpSuccess)
        }
    }

    @Test
    fun newLineUpScreenLoadsAndReloadsAfterAnError() {
        backend.failures["getLineUp"] = IOException("offline")
        open<LineUpNewFragment>(LineUpNewScreen("101")) { fragment ->
            assertTrue(fragment.viewModel.currentState().isError)
            shows(app.getString(R.string.statistic_error))
            backend.failures.clear()
            setConnected(false)
            // Dropping and restoring the connection after clearing the failure is what triggers
            // the reload that must leave both error and loading flags false.
            setConnected(true)
            val state = fragment.viewModel.currentState()
            assertFalse(state.isError || state.isLoading)
            shows("Raya")
        }
    }

    @Test
    fun newLineUpChipOpensTheTeamsPageAndReportsIt() = open<LineUpNewFragment>(LineUpNewScreen("101")) { fragment ->
        tap("lineup_chip_1")
        assertEquals(1, fragment.viewModel.screenState.value.selectedPage)
        compose.onNodeWithTag("lineup_player_p6").assertExists()
    }

    @Test
    fun newLineUpChipReportsTheTeamBeforeThePagerGetsThere() = open<LineUpNewFragment>(LineUpNewScreen("101")) { fragment ->
        await { idle(0); fragment.viewModel.state.value.statistic != null }
        compose.waitForIdle()
        // With the Compose clock frozen, the click is followed by exactly one frame, so the check
        // sees the selected page before any pager scrolling can finish.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithTag("lineup_chip_1").performClick()
        compose.mainClock.advanceTimeByFrame()
        idle(0)
        assertEquals(1, fragment.viewModel.screenState.value.selectedPage)
        // Restores automatic clock advance so the frozen clock does not hold up the rest of the
        // block.
        compose.mainClock.autoAdvance = true
    }

    @Test
    fun playersStatisticShowsTabsInfoAndTeamSelector() = open<Fragment>(PlayersStatisticScreen("101")) {
        // Tab 0 lists both teams' players; tab 1 switches the list, the info button shows its
        // text, and choosing team 1 in the selector leaves only Saka's row.
        shows("Saka | 2")
        shows("Palmer | 1")
        tap("players_tab_1")
        shows("Sanchez | 1")
        tap("players_info")
        shows("Info: cards")
        tap("players_tab_0")
        tap("players_selectors")
        tap("players_team_1")
        shows("Saka | 2")
        compose.onNodeWithText("Palmer | 1").assertDoesNotExist()
    }

    @Test
    fun playersStatisticWithoutHeaderIsEmpty() = open<Fragment>(PlayersStatisticScreen("303")) {
        shows(app.getString(R.string.statistic_empty))
    }

    @Test
    fun playerCareerWithoutCareerItemsIsAnError() = open<Fragment>(PlayerCareerScreen("p9")) {
        shows(app.getString(R.string.statistic_error))
    }

    @Test
    fun ratingShowsTheLatestSeasonFiltersAndPages() {
        // Adds 21 doubles entries for 2025 with points equal to their number, so Player n ranks at
        // place 22 − n: Player 2 is 20th and Player 1 is 21st, which is reached only through
        // rating_more, after which the button is gone.
        backend.ratings.getValue("e1") += (1..21).map { StatisticBackendStub.RatingEntry("2025", "Doubles", "Player $it", it) }
        open<Fragment>(RatingStatisticScreen(RatingStatisticScreenParams.EventParamsStatistic("e1"))) {
            shows("1. Sinner 11000")
            shows("3. Bolelli 6000")
            // Switching discipline to doubles re-ranks the list, so Bolelli moves to first and the
            // singles leader disappears.
            tap("rating_DISCIPLINE_SELECTOR_Doubles")
            shows("1. Bolelli 6000")
            compose.onNodeWithText("1. Sinner 11000").assertDoesNotExist()
            tap("rating_SEASON_SELECTOR_2025")
            shows("20. Player 2 2")
            tap("rating_more")
            shows("21. Player 1 1")
            compose.onNodeWithTag("rating_more").assertDoesNotExist()
        }
    }

    @Test
    fun gameRatingWithoutDataIsAnError() = open<Fragment>(RatingStatisticScreen(RatingStatisticScreenParams.GameParamsStatistic("101"))) {
        shows(app.getString(R.string.statistic_error))
    }

    @Test
    fun upcomingEventsRetryServerAndNetworkErrorsButNotClientErrors() {
        // The 503 and the unknown host are retried, so clearing the failure after them still lets
        // the events load.
        backend.failures["getUpcomingEvents"] = ServerException("busy", httpCode = 503)
        open<Fragment>(UpcomingEventsScreen(1)) {
            backend.failures["getUpcomingEvents"] = UnknownHostException("no host")
            idle(4)
            backend.failures.clear()
            idle(4)
            shows("La Liga: Real Madrid - Sevilla")
        }
        // A 400 is not retried: after the error shows, clearing the failure and idling still loads
        // no events.
        backend.failures["getUpcomingEvents"] = ServerException("bad request", httpCode = 400)
        open<Fragment>(UpcomingEventsScreen(56)) {
            shows(app.getString(R.string.statistic_error))
            backend.failures.clear()
            idle(10)
            compose.onNodeWithText("Red Fighter", substring = true).assertDoesNotExist()
        }
    }

    @Test
    fun upcomingEventsGiveUpAfterThreeRetries() {
        // With the 503 left in place, idle(10) lets every retry fail, and the screen settles on
        // the error text.
        backend.failures["getUpcomingEvents"] = ServerException("busy", httpCode = 503)
        open<Fragment>(UpcomingEventsScreen(1)) {
            idle(10)
            shows(app.getString(R.string.statistic_error))
        }
    }

    @Test
    fun lastGamesFollowTheFilter() = open<Fragment>(LastGamesScreen("101")) {
        shows("Fulham - Arsenal 0:0")
        tap("last_games_HOME")
        shows("Arsenal - Spurs 2:1")
        shows("Chelsea - Wolves 3:0")
        compose.onNodeWithText("Fulham - Arsenal 0:0").assertDoesNotExist()
        tap("last_games_AWAY")
        shows("Fulham - Arsenal 0:0")
    }

    /**
     * Returns the fragment the activity currently shows, which after in-app navigation differs
     * from the fragment the test was given.
     */
    private fun Fragment.shownScreen() = (requireActivity() as MainActivity).shown()

    private fun back() {
        // Leaves the current screen through the router and idles so the earlier screen is shown
        // again before the next tap.
        app.component.router.exit()
        idle()
    }

    /**
     * The game screen opens the statistic main screen by itself, so the test waits for it with
     * await(step = 1) before reading its view model.
     */
    @Test
    fun gameStatisticOpensTheSectionsFromTabsWidgetsAndList() = open<Fragment>(SportGameScreen(1003, 1, live = false)) { game ->
        await(step = 1) { game.shownScreen() is StatisticMainFragment }
        val main = game.shownScreen() as StatisticMainFragment
        await { idle(0); main.viewModel.tabs.value != null }
        shows("Football: Northern FC 2:1 Southern United")
        assertEquals(listOf("images/light/11.png", "images/light/12.png"), main.viewModel.state.value.teamImages)
        // Each entry point is checked in turn: tab 1, widget 9 under style 1 and list item 7 under
        // style 2, with back() between them.
        tap("statistic_tab_1")
        assertTrue(game.shownScreen() is LineUpNewFragment)
        back()
        tap("statistic_style_1")
        tap("statistic_widget_9")
        assertTrue(game.shownScreen() is TextBroadcastFragment)
        back()
        tap("statistic_style_2")
        tap("statistic_item_7")
        assertTrue(game.shownScreen() is TeamFeatureMatchFragment)
    }

    @Test
    fun statisticHeaderFollowsThemeConnectionAndHeaderErrors() = open<StatisticMainFragment>(StatisticMainScreen("1003", 1)) { fragment ->
        val viewModel = fragment.viewModel
        // The header must be loaded first, otherwise the theme and score checks would race with
        // the first request.
        await { idle(0); viewModel.state.value.header != null }
        app.component.themeStorage.updateTheme(Theme.DARK)
        idle()
        assertEquals("images/dark/12.png", viewModel.state.value.teamImages[1])
        app.component.seed.update(1003) { it.copy(score = "2:0") }
        // Going offline sets connectionError at once; reconnecting clears it and reloads the
        // header with the new 2:0 score.
        setConnected(false)
        assertTrue(viewModel.state.value.connectionError)
        setConnected(true)
        shows("Northern FC 2:0 Southern United")
        assertFalse(viewModel.state.value.connectionError)
        // A failing header refresh sets connectionError again but keeps the last loaded header on
        // screen.
        backend.failures["getHeader"] = IOException("offline")
        viewModel.refreshHeader()
        idle()
        assertTrue(viewModel.state.value.connectionError)
        shows("Northern FC 2:0 Southern United")
    }

    @Test
    fun gameWithoutStatisticMenuIsEmptyAndUnknownSportIsEmpty() {
        // Game 999 has no statistic menu and shows the empty text; fetchSport for that id must
        // return the same value as SportFactory.empty().
        open<Fragment>(StatisticMainScreen("999", 1)) { shows(app.getString(R.string.statistic_empty)) }
        assertEquals(SportFactory.empty(), runBlocking { app.component.statisticModule.getSportUseCase.fetchSport(999) })
    }

    @Test
    fun teamStatisticShowsChampionshipWithDefaultsAndRatingChart() = open<Fragment>(TeamStatisticScreen("1003", 1)) { fragment ->
        assertEquals(listOf("501", "Northern FC (North Town)", "1st: Champions League", " ()", "", "2026-10: 1510", "2026-11: 1542"), fragment.lines())
    }

    @Test
    fun teamRatingChartRetriesNetworkErrorsThenReloadsOnce() {
        // An unknown host is retried; after idle(10) the failure is cleared, and team_reload must
        // fetch the chart, ending with its last point.
        backend.failures["getTeamRatingChart"] = UnknownHostException("no host")
        open<Fragment>(TeamStatisticScreen("1003", 1)) { fragment ->
            idle(10)
            backend.failures.clear()
            tap("team_reload")
            assertEquals("2026-11: 1542", fragment.lines().last())
        }
        // A 400 for the chart goes straight to the error text.
        backend.failures["getTeamRatingChart"] = ServerException("bad request", httpCode = 400)
        open<Fragment>(TeamStatisticScreen("1003", 1)) { shows(app.getString(R.string.statistic_error)) }
    }

    @Test
    fun teamMatchesReloadAfterAnErrorOrALostConnectionAndOpenTheGame() {
        // An IOException on the team's games shows the no-connection text, not the error text.
        backend.failures["getTeamUpcomingGames"] = IOException("offline")
        open<Fragment>(TeamFeatureMatchScreen("1003", 11)) { fragment ->
            shows(app.getString(R.string.statistic_no_connection))
            backend.failures.clear()
            setConnected(false)
            setConnected(true)
            // A second connection drop after the reload still shows the no-connection text, and
            // the final reconnect is followed by opening the game row.
            setConnected(false)
            shows(app.getString(R.string.statistic_no_connection))
            setConnected(true)
            compose.waitForIdle()
            // The row text is the game's start date from date followed by the teams, so the label
            // depends on the seeded start of game 1001.
            fragment.click("$date Northern FC - Southern United")
            assertTrue(fragment.shownScreen() is GameAdvancedFragment)
        }
    }

    @Test
    fun teamMatchOpensTheGameOnTheSubGameOfTheStatisticsGame() = open<Fragment>(TeamFeatureMatchScreen("2001", 11)) { fragment ->
        compose.waitForIdle()
        fragment.click("$date Northern FC - Southern United")
        // Opening the row must load game 2001 into the sport game repository; await(step = 1)
        // polls until its id matches.
        await(step = 1) { app.component.sportGameModule.repository.game.value?.id == 2001L }
    }

    @Test
    fun teamWithoutMatchesIsEmpty() = open<Fragment>(TeamFeatureMatchScreen("1003", 99)) { shows(app.getString(R.string.statistic_empty)) }

    @Test
    fun tennisWinsAndLossesFollowTheFilterDialog() = open<Fragment>(TennisWinLossScreen(2)) { fragment ->
        await { compose.waitForIdle(); fragment.lines() == listOf("Sinner: 50-6", "Bolelli: 20-10") }
        tap("win_loss_filter")
        val filter = fragment.shownScreen()
        // The tick marks the selected season and discipline; picking 2025 and Singles, then
        // applying, leaves only Djokovic's row.
        assertEquals(listOf("✓ 2026", "2025", "✓ ALL", "Singles", "Doubles"), filter.lines())
        filter.click("2025")
        filter.click("Singles")
        tap("win_loss_apply")
        await { compose.waitForIdle(); fragment.lines() == listOf("Djokovic: 45-9") }
    }

    @Test
    fun tennisGameStatisticNamesTheSportAndListsWinsAndLosses() = open<StatisticMainFragment>(StatisticMainScreen("103", 2)) { main ->
        await { idle(0); main.viewModel.tabs.value != null }
        shows("Tennis: Nadal 0:2 Alcaraz")
        tap("statistic_tab_0")
        val screen = main.shownScreen()
        await { compose.waitForIdle(); screen.lines().firstOrNull() == "Sinner: 50-6" }
    }

    @Test
    fun tennisReloadsAfterAnErrorOnReconnect() {
        backend.failures["getWinLoss"] = IOException("offline")
        open<Fragment>(TennisWinLossScreen(2)) { fragment ->
            await { idle(0); runCatching { shows(app.getString(R.string.statistic_error)) }.isSuccess }
            setConnected(false)
            shows(app.getString(R.string.statistic_no_connection))
            backend.failures.clear()
            setConnected(true)
            await { compose.waitForIdle(); fragment.lines().firstOrNull() == "Sinner: 50-6" }
        }
    }

    @Test
    fun textBroadcastIsCachedAndPagedByPeriod() = open<Fragment>(TextBroadcastStatisticScreen("1003")) {
        shows("12' Goal! Northern FC lead 1:0")
        // The repository's broadcasts map is keyed by game id and must hold three entries for game
        // 1003 after the first load.
        assertEquals(3, app.component.statisticModule.textBroadcastRepository.broadcasts.value.getValue("1003").size)
        // Tapping the second page shows the substitution entry, which is not on the first page.
        tap("broadcast_page_1")
        shows("60' Substitution")
    }

    @Test
    fun newsPagerFollowsTheSelectedNews() = open<Fragment>(NewsStatisticScreen("1003")) {
        shows("Northern FC host Southern United")
        // Selecting news item 1 moves the pager to that story's title.
        tap("news_1")
        shows("Southern United without their keeper")
    }
}
