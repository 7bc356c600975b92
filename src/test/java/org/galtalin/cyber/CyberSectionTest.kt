/*
 * Exercises the esports section under Robolectric. The menu's Esports entry opens the discipline
 * home, and tests follow links to discipline details, championships, the calendar, teams and
 * transfers. Along the way they check view-model state, Compose tags and backend side effects.
 * `openCyber`, `openDiscipline` and `openTeam` nest, each waiting for its own screen's data, so a
 * test body starts on loaded content. Tests steer what screens receive by changing
 * `module.backend` and `app.component.seed` (country, failing calls, images, favorites, champs)
 * before or between openings.
 */
package org.galtalin.cyber

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import db2.TabSelected
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.cyber.section.api.domain.entity.CyberGamesPage
import org.galtalin.cyber.section.impl.calendar.presentation.container.CyberCalendarFragment
import org.galtalin.cyber.section.impl.championships.regular.presentation.main.CyberChampMainFragment
import org.galtalin.cyber.section.impl.discipline.presentation.details.screen.DisciplineDetailsFragment
import org.galtalin.cyber.section.impl.main_discipline.presentation.CyberMainDisciplineFragment
import org.galtalin.cyber.section.impl.teamdetails.team_details.presentation.TeamDetailsFragment
import org.galtalin.cyber.section.impl.transferplayer.presentation.PlayerTransferFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.openMenuEntry
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.texts
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import prefs.PreferenceStore
import transfermodels.TransferAction

@RunWith(RobolectricTestRunner::class)
class CyberSectionTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val module get() = app.component.cyberSectionModule
    private val backend get() = module.backend

    @Before
    fun setUp() = init()

    /**
     * Polls up to 100 times, calling `idle()` between misses. It then asserts with a message, so a
     * timeout is identifiable.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) { if (condition()) return else idle() }
        assertTrue("condition not met", condition())
    }

    /**
     * The home counts as ready once its champs are non-empty.
     */
    private fun openCyber(block: (MainActivity, CyberMainDisciplineFragment) -> Unit) = openFromMenu<CyberMainDisciplineFragment>("Esports") { activity, home ->
        waitFor { home.viewModel.champs.value.isNotEmpty() }
        block(activity, home)
    }

    /**
     * Pumps idle work, then waits for Compose to finish recomposing.
     */
    private fun settle() {
        idle()
        compose.waitForIdle()
    }

    /**
     * Scrolls any scrollable container to the text, then the node itself into view. Both steps sit
     * in runCatching, since a screen may lack a scrollable or not need scrolling. Returns the
     * fragment shown after settling.
     */
    private fun MainActivity.open(text: String): androidx.fragment.app.Fragment {
        runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text)) }
        compose.onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()
        settle()
        return shown()
    }

    /**
     * Waits for the details fragment, then for its scenario to be a Success, which `champs` relies
     * on.
     */
    private fun openDiscipline(name: String, block: (MainActivity, DisciplineDetailsFragment) -> Unit) = openCyber { activity, home ->
        home.click(name)
        waitFor { activity.shown() is DisciplineDetailsFragment }
        val details = activity.shown() as DisciplineDetailsFragment
        waitFor { details.viewModel.stateHolder.b.value.scenario is result.ResultValue.Success<*> }
        block(activity, details)
    }

    /**
     * The casts are unchecked: a non-Success scenario or a non-ChampModel item throws
     * ClassCastException.
     */
    private fun champs(details: DisciplineDetailsFragment) =
        ((details.viewModel.stateHolder.b.value.scenario as result.ResultValue.Success<*>).value as List<*>).map { (it as champ.ChampModel).name }

    @Test
    fun topScreenOpensTheSectionWhoseLinksOpenTheirScreens(): Unit = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        idle()
        scenario.onActivity { activity ->
            waitFor { runCatching { compose.onNodeWithText("CS 2").assertExists() }.isSuccess }
            // The discipline link opens details for sport 5, and the championship link opens champ
            // 94.
            assertEquals(5L, (activity.open("CS 2") as DisciplineDetailsFragment).viewModel.sportId)
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            assertEquals(94L, (activity.open("ESL Pro League") as CyberChampMainFragment).viewModel.params.champId)
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            openMenuEntry(activity, "Esports")
            val home = activity.shown() as CyberMainDisciplineFragment
            waitFor { home.viewModel.champs.value.isNotEmpty() }
            assertTrue(activity.open("Esports calendar") is CyberCalendarFragment)
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            // The championship sits lower on page 0, so it is scrolled into composition before
            // `open` clicks it.
            compose.onNodeWithTag("cyber_page_0").performScrollToNode(hasText("PGL Major · CS 2"))
            assertEquals(101L, (activity.open("PGL Major · CS 2") as CyberChampMainFragment).viewModel.params.champId)
        }
        Unit
    }

    /**
     * The home shows the tips toast and, while the remote flag is on, the promo block. Turning the
     * flag off removes the promo. A reconnect reloads champs without the removed seed champ 93.
     */
    @Test
    fun mainDisciplineLoadsOnConnectShowsTipsAndThePromoBlockWhileItIsOn() = openCyber { _, home ->
        assertEquals("Swipe between esports and virtual sports, tap a discipline for its championships", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithTag("cyber_promo").assertTextEquals("Cyber week: boosted odds")
        app.component.remoteConfigRepository.currentConfig.value += "cyberPromoEnabled" to false
        idle()
        compose.onNodeWithTag("cyber_promo").assertDoesNotExist()
        app.component.seed.champs.removeIf { it.id == 93L }
        // Dropping and restoring the connection triggers the reload.
        setConnected(false)
        setConnected(true)
        waitFor { home.viewModel.champs.value.none { it.name == "The International" } }
    }

    @Test
    fun tipsStayHiddenOnceTurnedOff() {
        // Written with `commit()` before opening, so the stored false is in place when the home
        // starts.
        PreferenceStore(app, "onboarding").sharedPreferences().edit().putBoolean("SHOW_ONBOARDING_TIPS", false).commit()
        openCyber { _, _ -> assertNull(ShadowToast.getLatestToast()) }
    }

    /**
     * A regional championship is absent for the default country and appears for country 2, so the
     * feed depends on the user's country.
     */
    @Test
    fun topChampsFeedTakesTheDisciplineAndTheUsersCountry() {
        openCyber { _, home -> assertFalse(home.viewModel.champs.value.any { it.name == "Regional Dota Cup" }) }
        openDiscipline("Dota 2") { _, details -> assertEquals(emptyList<String>(), champs(details)) }
        backend.countryId = 2
        openDiscipline("Dota 2") { _, details -> assertEquals(listOf("Regional Dota Cup"), champs(details)) }
    }

    @Test
    fun disciplineDetailsTracksItsEntryFollowsChampsExpandsMarketsAndFlagsTheVirtualPage() {
        backend.countryId = 2
        openDiscipline("Dota 2") { activity, details ->
            assertTrue(app.component.analytics.events.any { it.event == "entry_point" && it.key == "DisciplineDetailsFragment" && it.value == "discipline_screen" })
            // The data source flag starts false on the esports page and is expected true after
            // opening a virtual discipline.
            assertFalse(module.gamesListRepository.dataSource.state.value)
            compose.onNodeWithTag("champ_star_103").performClick()
            // The star toggles: one click adds 103 to the favorites, and the next removes it.
            waitFor { backend.favorites == setOf(103L) }
            compose.onNodeWithTag("champ_star_103").assertTextEquals("★").performClick()
            waitFor { backend.favorites.isEmpty() }
            // Further favorite calls fail, and the failure reaches the view model as the error
            // text.
            backend.failing += "favorite"
            compose.onNodeWithTag("champ_star_103").performClick()
            waitFor { details.viewModel.error.value == "favorite failed" }
            compose.onNodeWithText("Expand markets").performClick()
            waitFor { module.expandMarketsUseCase.expandedState.value }
            compose.onNodeWithText("Collapse markets").assertExists()
            // Switching the header to live shows the end live indicator and lists two
            // championships.
            compose.onNodeWithTag("header_switch_true").performClick()
            idle()
            compose.onNodeWithTag("live_indicator_end").assertExists()
            assertEquals(listOf("The International", "DreamLeague"), champs(details))
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            // The second tab holds virtual disciplines.
            compose.onNodeWithTag("cyber_tab_1").performClick()
            settle()
            (activity.shown() as CyberMainDisciplineFragment).click("Card basketball")
            waitFor { module.gamesListRepository.dataSource.state.value }
        }
    }

    @Test
    fun disciplineSeparatorShowsOnceTheListLeavesItsTopInBothHeaderStyles() {
        backend.countryId = 2
        // Scrolling to index 6 leaves the list's top, which is when a separator appears.
        openDiscipline("Dota 2") { _, _ ->
            compose.onNode(hasScrollToNodeAction()).performScrollToIndex(6)
            compose.onNodeWithTag("header_separator").assertExists()
        }
        // Without images the header takes the style whose separator is tagged `icon_separator`.
        backend.images.clear()
        openDiscipline("Dota 2") { _, _ ->
            compose.onNode(hasScrollToNodeAction()).performScrollToIndex(6)
            compose.onNodeWithTag("icon_separator").assertExists()
        }
    }

    @Test
    fun liveRowFadesTheEdgesThatHaveMoreToScroll() = openCyber { _, _ ->
        compose.onNodeWithTag("fade_end").assertExists()
        compose.onNodeWithTag("fade_start").assertDoesNotExist()
        compose.onNodeWithTag("cyber_live_row").performScrollToIndex(2)
        settle()
        compose.onNodeWithTag("fade_start").assertExists()
        compose.onNodeWithTag("fade_end").assertDoesNotExist()
    }

    @Test
    fun disciplineCardsKeepTheirScrollWhenTheHomeComesBack() = openCyber { activity, home ->
        home.requireView().findViewWithTag<RecyclerView>("cards_0").scrollBy(300, 0)
        home.click("Rocket League")
        assertTrue(activity.shown() is DisciplineDetailsFragment)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val cards = (activity.shown() as CyberMainDisciplineFragment).requireView().findViewWithTag<RecyclerView>("cards_0")
        assertTrue((cards.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0)
    }

    @Test
    fun homeShowsTheSeparatorWhenScrolledAReselectedTabScrollsToTopAndASwipeSelectsThePage() = openCyber { _, home ->
        compose.onNodeWithTag("cyber_page_0").performScrollToIndex(4)
        compose.onNodeWithTag("cyber_separator").assertExists()
        compose.onNodeWithTag("cyber_tab_0").performClick()
        idle()
        compose.onNodeWithTag("cyber_separator").assertDoesNotExist()
        compose.onNodeWithTag("cyber_pager").performTouchInput { swipeLeft() }
        settle()
        assertEquals(CyberGamesPage.Virtual, home.viewModel.toolbar.value.selectedTab?.page)
    }

    /**
     * Repeats per remote style, each with a fresh launch from the menu. Both a tab click and a
     * direct `TabSelected` action must move the pager.
     */
    @Test
    fun pagerFollowsTheToolbarTabInEachStyle() = listOf("default", "header_focus", "event_focus").forEach { style ->
        app.component.configServer.remoteValues += "cyberHomeStyle" to style
        openCyber { _, home ->
            assertEquals(style, home.viewModel.style)
            compose.onNodeWithTag("cyber_tab_1").performClick()
            idle()
            compose.onNodeWithTag("cyber_page_1").assertIsDisplayed()
            assertEquals(CyberGamesPage.Virtual, home.viewModel.toolbar.value.selectedTab?.page)
            home.viewModel.onToolbarAction(TabSelected(home.viewModel.toolbar.value.tabs[0]))
            settle()
            compose.onNodeWithTag("cyber_page_0").assertIsDisplayed()
        }
    }

    /**
     * Opens a team link from the discipline and waits for non-null content. In these tests true
     * accompanies loaded players, and false follows a failed players call.
     */
    private fun openTeam(name: String, block: (MainActivity, TeamDetailsFragment) -> Unit) = openDiscipline("Dota 2") { activity, _ ->
        val team = activity.open(name) as TeamDetailsFragment
        waitFor { team.viewModel.content.value != null }
        block(activity, team)
    }

    @Test
    fun teamDetailsShowsTheOrganizationAndPlayersOrEmptyAndReloadsOnReconnect() {
        openTeam("Team Spirit") { _, team ->
            assertEquals(true, team.viewModel.content.value)
            compose.onNodeWithText("Team Spirit (TS)").assertExists()
            compose.onNodeWithText("Miroslav Kolpakov · Carry").assertExists()
            // Going offline keeps the content already loaded.
            setConnected(false)
            assertEquals(true, team.viewModel.content.value)
            backend.failing += "players"
            // The reconnect reloads, and with players failing the content turns false.
            setConnected(true)
            waitFor { team.viewModel.content.value == false }
        }
        backend.failing.clear()
        // A team without data shows the empty text.
        openTeam("Liquid") { _, team -> compose.onNodeWithText("No data on this team").assertExists() }
    }

    @Test
    fun transferClickOpensTheTransferWithItsResolvedTeams() = openTeam("Team Spirit") { activity, _ ->
        val model = (activity.open("Illya Yatsenko: Falcons → Team Spirit") as PlayerTransferFragment).transfer
        assertEquals(listOf("Falcons", "Team Spirit", "Mid"), listOf(model.oldTeam, model.newTeam, model.transitionPosition))
        assertEquals(listOf(TransferAction.OPEN_TEAM, TransferAction.NONE), listOf(model.oldTeamAction, model.newTeamAction))
        assertTrue(activity.shown().requireView().texts().single().text.contains("Falcons (Mid) → Team Spirit (Mid)"))
    }
}
