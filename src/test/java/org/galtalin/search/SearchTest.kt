/*
 * Exercises the global search screen under Robolectric. Most tests open it from the main menu,
 * type into the Compose search field and check the result three ways: the sport tab's RecyclerView
 * texts, the Compose node tree, or view model state. `type` and `rows` rely on the screen handed
 * over by `openSearch`, and a test must call `type` before reading rows so the query's work has
 * run. One test instead builds `SportSearchLoader` directly with a controllable clock to check its
 * cache. Another launches `MainActivity` itself so it can recreate the activity.
 */
package org.galtalin.search

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import java.io.IOException
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.onexcore.retry.exception.CacheExpiredException
import org.galtalin.search.api.models.GlobalSearchContainerSettings
import org.galtalin.search.impl.presentation.global_search_container.screen.*
import org.galtalin.search.impl.presentation.sport.SportSearchFragment
import org.galtalin.search.impl.presentation.sport.SportSearchLoader
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import searchmodel.EmptyGamesContent
import searchmodel.LoadedGamesContent
import stubs.analytics.AnalyticsStub

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * An empty compose rule launches no activity of its own. It only queries whatever Compose
     * hierarchy the menu navigation has put on screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val component get() = app.component

    @Before
    fun setUp() = init()

    /**
     * The menu entry is found by its visible label. The `waitForIdle` lets Compose finish
     * composing before the block reads nodes or state.
     */
    private fun openSearch(block: (GlobalSearchFragment) -> Unit) = openFromMenu<GlobalSearchFragment>("Search") { _, screen ->
        compose.waitForIdle()
        block(screen)
    }

    /**
     * `single()` throws when the container holds zero or more than one child fragment, so every
     * caller relies on the sport tab being the only child attached.
     */
    private val GlobalSearchFragment.sport get() = childFragmentManager.fragments.single() as SportSearchFragment

    /**
     * The list is measured and laid out by hand with a 320x4000 box so that RecyclerView binds
     * enough children for `texts()` to find them. Without a layout pass the list has no child
     * views.
     */
    private fun GlobalSearchFragment.rows() = (sport.requireView() as RecyclerView).let { list ->
        list.measure(0, 0)
        list.layout(0, 0, 320, 4000)
        list.texts().map { it.text.toString() }
    }

    /**
     * `performTextReplacement` overwrites the whole field rather than appending. `idle(seconds)`
     * runs before Compose is drained, giving time-based work triggered by the new text (one second
     * by default) the chance to finish.
     */
    private fun type(text: String, seconds: Long = 1) {
        compose.onNodeWithTag("DsSearchField").performTextReplacement(text)
        idle(seconds)
        compose.waitForIdle()
    }

    @Test
    fun sportSearchReadsConfigAndReportsEntryPoint() = openSearch { screen ->
        val state = screen.sport.viewModel.currentState()
        // Page size 20 and the three enable flags all come from configuration into the view model
        // state.
        assertEquals(listOf(20, true, true, true), listOf(state.pageSize, state.isLiveEnabled, state.isLineEnabled, state.isRemoteEnabled))
        assertEquals("primary", state.feedConfig!!.segmentControlStyle)
        assertTrue(AnalyticsStub.Event("entry_point", "SportSearchFragment", "search") in component.analytics.events)
    }

    @Test
    fun openedFromBetSlipReportsSearchInCoupon() = openSearch {
        // Navigating again with `FromBetSlip` settings changes the reported entry point label from
        // "search" to "search_in_coupon".
        component.router.navigateTo(GlobalSearchScreen(GlobalSearchContainerSettings.FromBetSlip))
        idle()
        assertTrue(AnalyticsStub.Event("entry_point", "SportSearchFragment", "search_in_coupon") in component.analytics.events)
    }

    @Test
    fun searchFromTheBetSlipKeepsItsSettingsWhenRecreated() = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        scenario.onActivity { waitFor { it.shown() is MainFragment }; component.router.navigateTo(GlobalSearchScreen(GlobalSearchContainerSettings.FromBetSlip)) }
        idle()
        scenario.recreate()
        idle()
        // After recreation the restored fragment must still carry the `FromBetSlip` settings it
        // was opened with.
        scenario.onActivity { assertTrue((it.shown() as GlobalSearchFragment).settings is GlobalSearchContainerSettings.FromBetSlip) }
        // `use` returns the block's last value, which here is the scenario. The trailing `Unit`
        // makes the test method return `Unit`.
        Unit
    }

    @Test
    fun queryLoadsLiveAndLineEventsIntoTheList() = openSearch { screen ->
        assertEquals(listOf("Frequently searched", "Live", "Arsenal - Chelsea", "Nadal - Alcaraz"), screen.rows().take(4))
        type("lee")
        // "lee" matches only a line event, so the Live header is gone and a Line header takes its
        // place.
        assertEquals(listOf("Line", "Leeds - Burnley"), screen.rows())
        assertEquals("lee", screen.sport.viewModel.currentState().query)
        assertFalse(screen.sport.viewModel.currentState().isLoading)
        type("nothing")
        assertEquals(listOf("Nothing found"), screen.rows())
    }

    @Test
    fun failingQueryClearsTheRowsAndEndsLoading() = openSearch { screen ->
        type("alcaraz")
        assertEquals(listOf("Live", "Nadal - Alcaraz"), screen.rows())
        // The backend error is set only after a successful query, so the next query is the one
        // that fails.
        component.searchBackend.error = IOException("search is down")
        type("sinner")
        // A failed request shows the same single "Nothing found" row as an empty result, and
        // loading still ends.
        assertEquals(listOf("Nothing found"), screen.rows())
        assertFalse(screen.sport.viewModel.currentState().isLoading)
    }

    @Test
    fun defaultListsComeFromCacheUntilExpired() = runBlocking<Unit> {
        // `now` is captured by the clock lambda below, so reassigning it moves the loader's time.
        var now = 0L
        val loader = SportSearchLoader(component.searchBackend, true, 20, { "en" }, { now })
        fun load(refresh: Boolean) = loader.load(isRefresh = refresh, isLineEnabled = true, isLoadFastExists = false, isLiveSearchEnabled = true) { true }
        // A refresh load goes to the backend and emits one list of three items.
        assertEquals(3, load(true).toList().single().size)
        // The seeded games are cleared before the non-refresh load, so getting three items again
        // proves that load is served from the cache.
        component.seed.games.clear()
        assertEquals(3, load(false).toList().single().size)
        // At 11 minutes past time 0 the cached lists count as expired, and a non-refresh load
        // throws instead of refetching.
        now = 11 * 60_000L
        // The `assertThrows` lambda is not suspending, so a nested `runBlocking` is needed to
        // collect the flow.
        assertThrows(CacheExpiredException::class.java) { runBlocking { load(false).toList() } }
        // The query overload is given `isLiveSearchEnabled = false` and must emit a single empty
        // list.
        assertEquals(emptyList<Any>(), loader.load("x", true, true, isLineEnabled = true, isLiveSearchEnabled = false).toList().single())
    }

    @Test
    fun gamesTabLoadsPagesFavouritesAndFiltersByQuery() {
        // Signing in before the screen opens lets favourites load for a user. Game 2 is added
        // first and is expected back as the only favourite.
        signIn()
        component.recentGamesRepository.addGame(2L)
        openSearch { screen ->
            compose.onNodeWithText("Games").performClick()
            idle()
            compose.waitForIdle()
            val state = screen.xGamesViewModel.state.value
            // The whole first page is compared in order, so any change in backend order or page
            // size breaks this line.
            assertEquals(listOf("Lucky Wheel", "Apple Fortune", "Crystal", "Eastern Nights", "African Roulette", "Tile Matching", "Domino", "Spin and Win"), (state.games as LoadedGamesContent).games.map { it.gameName })
            assertEquals(listOf(2L), (state.favoriteGames as LoadedGamesContent).games.map { it.id })
            type("crys")
            assertEquals("crys", screen.xGamesViewModel.state.value.query)
            // After typing, only games whose names match "crys" stay composed.
            compose.onNodeWithText("Crystal").assertExists()
            compose.onNodeWithText("Lucky Wheel").assertDoesNotExist()
        }
    }

    @Test
    fun guestHasNoFavouriteGamesAndSeesConnectionLoss() = openSearch { screen ->
        compose.onNodeWithText("Games").performClick()
        compose.waitForIdle()
        // A guest gets `EmptyGamesContent` for favourites rather than a loaded empty list.
        assertEquals(EmptyGamesContent, screen.xGamesViewModel.state.value.favoriteGames)
        setConnected(false)
        compose.onNodeWithText("No connection").assertExists()
        setConnected(true)
        assertTrue(screen.xGamesViewModel.state.value.connected)
    }

    @Test
    fun providersGridAsksForPagesAtItsEndAndTabsScroll() = openSearch { screen ->
        compose.onNodeWithText("Casino providers").performClick()
        compose.waitForIdle()
        // Selecting a tab near the end must scroll the tab row, so either the first visible index
        // or its offset is non-zero.
        assertTrue(screen.tabsState.firstVisibleItemIndex > 0 || screen.tabsState.firstVisibleItemScrollOffset > 0)
        val firstPages = screen.brandsViewModel.brands.value.size
        // The first load is checked only against the range 6..12, not an exact count.
        assertTrue(firstPages in 6..12)
        // Index 1 takes the second node with a scroll action as the providers grid. Scrolling to
        // its last item is what triggers the next page.
        compose.onAllNodes(hasScrollAction())[1].performScrollToIndex(firstPages - 1)
        compose.waitForIdle()
        // Reaching the end requests further pages until 15 brands are held.
        assertEquals(15, screen.brandsViewModel.brands.value.size)
    }
}
