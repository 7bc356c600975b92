/*
 * Tests the dynamic Top screen, which sits under the Popular tab of MainActivity's main fragment.
 * openTop launches the activity and walks the fragment tree down to DynamicTopFragment. It waits
 * until the view model's loading job has finished and no section is still loading, then runs the
 * test on the activity. Tests stage data first through the top backend, the games backend, the
 * seed and remote config values, and can toggle connectivity. They then assert on each section's
 * items and state in currentState, on the error lottie, and on the actions recorded by the view
 * model's delegates. The helpers await and click idle the main looper, so asynchronous loads can
 * finish.
 */
package org.galtalin.top

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.CyberChampMainFragment
import org.galtalin.onexuser.domain.entity.onexgame.WorkStatusEnum
import org.galtalin.sportgame.advanced.impl.presentation.GameAdvancedFragment
import org.galtalin.top.core.presentation.model.TopLottieModel.LottieErrorType
import org.galtalin.top.dynamic.impl.presentation.DynamicTopFragment
import org.galtalin.top.dynamic.impl.presentation.DynamicTopViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import resources.R
import topmodel.ContentState
import topmodel.Empty
import topmodel.Error
import topmodel.FailedWithDataState
import topmodel.Section
import topmodel.SuccessState

@RunWith(RobolectricTestRunner::class)
class TopTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * These getters read app.component on every access, so they resolve to the component that
     * init() sets up before each test.
     */
    private val component get() = app.component
    private val backend get() = component.topBackend

    @Before
    fun setUp() = init()

    /**
     * Each key gets a "top." prefix before it is added to the remote values; tests call this
     * before openTop so the first load sees the values.
     */
    private fun config(vararg values: Pair<String, Any?>) {
        component.configServer.remoteValues += values.map { (key, value) -> "top.$key" to value }
    }

    /** Launches the app; the main screen opens on its Popular tab, whose Top tab's screen is handed on once its sections have loaded. */
    private fun openTop(block: MainActivity.(DynamicTopViewModel) -> Unit): Unit = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        idle()
        // onActivity runs the block on the main thread with the live activity.
        scenario.onActivity { activity ->
            val main = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as MainFragment
            val popular = main.childFragmentManager.findFragmentById(R.id.main_content)!!
            // This confirms that the main screen opened on the Popular tab before the test looks
            // for its content.
            assertEquals("popular", popular.tag)
            val top = popular.childFragmentManager.findFragmentById(R.id.popular_content) as DynamicTopFragment
            // The test body only starts after every section has left its loading states.
            awaitLoaded(top.viewModel)
            activity.block(top.viewModel)
        }
        // onActivity returns the scenario, so this Unit makes the use block's result match the
        // declared return type.
        Unit
    }

    private fun awaitLoaded(viewModel: DynamicTopViewModel) = await {
        // A null job counts as not loaded. Every section must be checked: the three named ones and
        // each entry of states. For example, a single section still at LoadingFlag keeps the wait
        // going.
        viewModel.dataLoadingJob?.isCompleted == true && viewModel.currentState.run { listOf(sportGamesLive, sportGamesLine, oneXGamesTape) + states.values }.all { it.state != topmodel.LoadingState && it.state != topmodel.LoadingFlag }
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 s, idling the looper between checks. On
     * success it idles once more and returns; otherwise the final check is asserted with "timed
     * out".
     */
    private fun await(condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return idle(0)
            Thread.sleep(50)
            idle(0)
        }
        assertTrue("timed out", condition())
    }

    private fun click(tag: String) {
        // Scrolling first lets the click reach nodes that lie outside the visible part of the
        // list.
        compose.onNodeWithTag(tag).performScrollTo().performClick()
        idle()
    }

    private fun Section<*>.texts() = items.map { it.toString() }

    /**
     * After a refresh click, the test waits for every section to finish reloading, just as on
     * first open.
     */
    private fun DynamicTopViewModel.refresh() {
        click("top_refresh")
        awaitLoaded(this)
    }

    @Test
    fun screenInitLoadsEverySectionAndRefreshShowsNewData() = openTop { viewModel ->
        await { viewModel.currentState.run { sportFilterTape.items.isNotEmpty() && specialEvents.items.isNotEmpty() && sportChampsLive.state == ContentState } }
        val state = viewModel.currentState
        assertEquals(LottieErrorType.NO_ERROR, state.lottie)
        assertFalse(viewModel.refreshStateHolder.value.isRefreshing)
        assertEquals(listOf("Football", "Tennis"), state.sportFilterTape.items.map { it.name })
        assertEquals(listOf("World Cup"), state.specialEvents.items.map { it.title })
        assertEquals(listOf("Arsenal - Chelsea", "Nadal - Alcaraz", "Northern FC - Southern United"), state.sportGamesLive.items.map { it.title })
        assertEquals(listOf("Real Madrid - Sevilla", "Lakers - Celtics", "Leeds - Burnley", "Rangers - Bruins", "Red Fighter - Blue Fighter", "Argentina - France", "Hawks - Bulls"), state.sportGamesLine.items.map { it.title })
        assertEquals(ContentState, state.sportChampsLive.state)
        // The added tournament only appears after a refresh, and it is listed after the existing
        // one.
        backend.tournaments += tournaments.AggregatorTournament(72, "Summer Cup", "5 000 €")
        viewModel.refresh()
        await { viewModel.currentState.aggregatorTournament.items.size == 2 }
        assertEquals(listOf("Spring Race", "Summer Cup"), viewModel.currentState.aggregatorTournament.items.map { it.title })
        // The refresh indicator must be off again once the reload is done.
        assertFalse(viewModel.refreshStateHolder.value.isRefreshing)
    }

    @Test
    fun connectionLossWithEverySectionFailedShowsTheErrorAndRetryReloads() {
        // With the other sections switched off and these four requests failing, every section
        // shown ends in error.
        config("bannerTapeEnabled" to false, "aggregatorEnabled" to false, "virtualEnabled" to false, "cyberEnabled" to false, "sportFilterTapeEnabled" to false)
        backend.failing += listOf("live", "line", "liveChamps", "specialEvents")
        openTop { viewModel ->
            assertEquals(Error, viewModel.currentState.sportGamesLive.state)
            setConnected(false)
            // Once every section has failed, losing the connection switches the lottie to the
            // content error.
            assertEquals(LottieErrorType.CONTENT_ERROR, viewModel.currentState.lottie)
            backend.failing.clear()
            click("top_retry")
            // A retry while disconnected still shows this toast and reloads. The reload succeeds
            // because failures were cleared.
            assertEquals("Connection error, loading again", ShadowToast.getTextOfLatestToast())
            awaitLoaded(viewModel)
            assertEquals(LottieErrorType.NO_ERROR, viewModel.currentState.lottie)
            assertEquals(ContentState, viewModel.currentState.sportGamesLine.state)
        }
    }

    @Test
    fun connectionLossWithContentRestartsTheGamesCollectionAndReconnectReloads() = openTop { viewModel ->
        viewModel.contentJob!!.cancel()
        // The new catalogue entry can only show up in the games tape if the games collection runs
        // again.
        component.gamesBackend.catalogue[12L] = "Durak" to false
        setConnected(false)
        await { viewModel.currentState.oneXGamesTape.items.any { it.name == "Durak" } }
        assertTrue(viewModel.contentJob!!.isActive)
        assertEquals(LottieErrorType.NO_ERROR, viewModel.currentState.lottie)
        // With no seeded game left live, the reload after reconnecting must leave the live
        // championships empty.
        component.seed.games.replaceAll { it.copy(live = false) }
        setConnected(true)
        await { viewModel.currentState.sportChampsLive.state == Empty }
    }

    @Test
    fun sportSectionsKeepShownGamesWhenAReloadFails() {
        // An empty filter list for key 1 makes the sport filter tape load as Empty and not as an
        // error.
        backend.sportFilters[1L] = emptyList()
        openTop { viewModel ->
            assertEquals(Empty, viewModel.currentState.sportFilterTape.state)
            backend.failing += listOf("live", "line", "liveChamps")
            viewModel.refresh()
            // The sections keep their content while they reload: wait for each failed reload itself.
            await { viewModel.currentState.run { sportGamesLive.state == FailedWithDataState && sportGamesLine.state == FailedWithDataState && sportChampsLive.state == SuccessState } }
            val state = viewModel.currentState
            // The live games keep the titles they had before the failed reload.
            assertEquals(listOf("Arsenal - Chelsea", "Nadal - Alcaraz", "Northern FC - Southern United"), state.sportGamesLive.items.map { it.title })
            assertEquals(listOf("Premier League", "ATP Madrid"), state.sportChampsLive.items.map { it.name })
        }
    }

    @Test
    fun bannerTapeComesFromTheContentServiceWhenItIsOn() {
        // With the content service on, the banner tape comes from it, and the banner delegate
        // records one loaded action carrying the same items.
        config("cmsEnabled" to true)
        openTop { viewModel ->
            assertEquals(listOf("Top games week"), viewModel.currentState.bannerTape.items.map { it.title })
            assertEquals(listOf(banneractions.BannersLoadedAction(viewModel.currentState.bannerTape.items)), viewModel.bannerDelegate.actions.value)
        }
    }

    @Test
    fun aggregatorSectionsLoadAndHandOnTheirActions() = openTop { viewModel ->
        val state = viewModel.currentState
        assertEquals(listOf("Book of Gold", "Fruit Party"), state.aggregatorRecommended.items.map { it.title })
        assertEquals(listOf("Slots", "Live casino"), state.aggregatorCategories.items.map { it.name })
        assertEquals("Spinmatic", state.aggregatorMonthProviders.items.single().name)
        assertEquals(listOf("Book of Gold", "Fruit Party"), state.aggregatorPromoGames.items.single().games.map { it.name })
        assertEquals(ContentState, state.aggregatorTournament.state)
        // The action keeps the ids in order with repeats, so 51 appears twice.
        assertEquals(
            listOf(aggregatoraction.RecommendedLoadedAction(listOf(51, 51, 52))),
            viewModel.udfDelegate.actions.value.filterIsInstance<aggregatoraction.RecommendedLoadedAction>(),
        )
        // The aggregator delegate must record exactly one action.
        assertEquals(1, viewModel.aggregatorDelegate.actions.value.size)
    }

    @Test
    fun aggregatorErrorsAndMissingPromotionsShowTheirStates() {
        // A failing request leads to Error, while an empty promo provider list leads to Empty.
        backend.failing += listOf("recommended", "monthProvider", "tournaments")
        backend.promoProviders.clear()
        openTop { viewModel ->
            val state = viewModel.currentState
            assertEquals(Error, state.aggregatorRecommended.state)
            assertEquals(Error, state.aggregatorMonthProviders.state)
            assertEquals(Error, state.aggregatorTournament.state)
            assertEquals(Empty, state.aggregatorPromoGames.state)
        }
    }

    @Test
    fun virtualGamesShowWhenTheCasinoIsOff() {
        // With the casino off, virtual games load, and the recommended section stays at
        // LoadingFlag because it never loads.
        config("aggregatorEnabled" to false)
        openTop { viewModel ->
            await { viewModel.currentState.virtualGames.state == ContentState }
            assertEquals(listOf("Virtual Football"), viewModel.currentState.virtualGames.items.map { it.title })
            assertEquals(listOf(dashboardaction.GamesAction(listOf(aggregatormodel.AggregatorGame(63, "Virtual Football")))), viewModel.gamesUdfDelegate.actions.value)
            assertEquals(topmodel.LoadingFlag, viewModel.currentState.aggregatorRecommended.state)
        }
    }

    @Test
    fun cyberSectionsSplitChampsByPriorityAndKeepThemWhenAReloadFails() = openTop { viewModel ->
        await { viewModel.currentState.cyberPopularLine.state == ContentState }
        val state = viewModel.currentState
        assertEquals(listOf("Dota 2", "CS 2", "League of Legends"), state.cyberDisciplines.items.map { it.name })
        assertEquals(listOf("The International"), state.cyberChampsPrimary.items.map { it.name })
        assertEquals(listOf("ESL Pro League"), state.cyberChampsSecondary.items.map { it.name })
        // Only the first and last titles are compared, which pins both ends of each list.
        assertEquals(listOf("Team Spirit - Tundra", "Virtual Football"), state.cyberPopularLive.items.map { it.title }.let { listOf(it.first(), it.last()) })
        assertEquals(listOf("Falcons - Liquid", "Virtual Football"), state.cyberPopularLine.items.map { it.title }.let { listOf(it.first(), it.last()) })
        // After these failures, the cyber sections must keep their earlier items and report
        // FailedWithDataState.
        backend.failing += listOf("cyberChamps", "cyberDisciplines")
        viewModel.refresh()
        await { viewModel.currentState.run { cyberChampsPrimary.state == FailedWithDataState && cyberDisciplines.state == FailedWithDataState } }
        assertEquals(listOf("The International"), viewModel.currentState.cyberChampsPrimary.items.map { it.name })
        assertEquals(FailedWithDataState, viewModel.currentState.cyberDisciplines.state)
    }

    @Test
    fun gamesSectionsReportMaintenanceUntilTheWorkStatusIsCheckedAgain() {
        // Game 3 is reported under maintenance on first load, which is why gameIds lists it.
        component.gamesBackend.workStatus[3L] = WorkStatusEnum.UNDER_MAINTENANCE
        openTop { viewModel ->
            val state = viewModel.currentState
            assertEquals(listOf("", "Apple Fortune", "Crystal", "Eastern Nights", "African Roulette", "Tile Matching", "Domino", "Spin and Win", "Lucky Card"), state.oneXGamesTape.items.map { it.name })
            assertEquals(listOf("Popular", "Cards", "New"), state.oneXGamesCategories.items.map { it.name })
            assertEquals(listOf("Popular", "Cards"), state.oneXGamesSpotlight.items.map { it.name })
            assertEquals(listOf(3L), viewModel.gameIds.value)
            component.gamesBackend.workStatus[3L] = WorkStatusEnum.ENABLED
            click("top_work_status")
            // Clicking the work status control re-checks it, and once no spotlight game is under
            // maintenance, gameIds empties.
            await { viewModel.currentState.oneXGamesSpotlight.items.flatMap { (it as gamecategory.GameCategory).games }.none { it.underMaintenance } }
            assertEquals(emptyList<Long>(), viewModel.gameIds.value)
        }
    }

    @Test
    fun failingSpecialEventsShowTheSectionsError() {
        backend.failing += "specialEvents"
        openTop { viewModel -> assertEquals(Error, viewModel.currentState.specialEvents.state) }
    }

    @Test
    fun gameCardOpensTheGameAndAChampionshipItsScreen() = openTop { _ ->
        assertTrue(compose.onAllNodes(SemanticsMatcher("a timer") { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("\\d\\d:\\d\\d").matches(it) } }).fetchSemanticsNodes().isNotEmpty())
        // Card tags are "top_item_" followed by the item's title.
        click("top_item_Nadal - Alcaraz")
        val game = shown() as GameAdvancedFragment
        // The game screen gets the game's id, its sport id and the live flag as arguments.
        assertEquals(listOf(103L, 2L, true), listOf("gameId", "sportId", "live").map { game.requireArguments().get(it) })
        // Going back returns to the Top screen so the championship card can be clicked.
        onBackPressedDispatcher.onBackPressed()
        idle()
        click("top_item_The International")
        val champ = (shown() as CyberChampMainFragment).requireArguments()
        assertEquals(93L to 3L, champ.getLong("champId") to champ.getLong("sportId"))
    }
}
