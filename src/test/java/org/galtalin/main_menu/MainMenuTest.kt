/*
 * Robolectric tests for the main menu's variants: list, tabbed lines, tabbed grid and titled grid.
 * menu writes remote config values into both the current config and the config server. openMenu
 * launches MainActivity, waits for the main screen, taps the menu tab and hands over the shown
 * variant fragment. Helpers find TextViews depth-first and click the first one whose text starts
 * with a prefix. The tests then check game filtering, tab reselect, navigation tags, saved tab
 * selection and game maintenance status.
 */
package org.galtalin.main_menu

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import menumodel.MenuItemType
import org.galtalin.client1.App
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.main_menu.api.domain.models.MenuSectionType
import org.galtalin.main_menu.impl.presentation.common.MenuFragment
import org.galtalin.main_menu.impl.presentation.common.TitledGridCardItemsFragment
import org.galtalin.main_menu.impl.presentation.common.ListLineItemsFragment
import org.galtalin.main_menu.impl.presentation.common.TabbedGridCardItemsFragment
import org.galtalin.main_menu.impl.presentation.common.TabbedLineItemsFragment
import org.galtalin.main_menu.impl.presentation.tabbed_menu.TabbedContent
import org.galtalin.onexuser.domain.entity.onexgame.WorkStatusEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import resources.R

@RunWith(RobolectricTestRunner::class)
class MainMenuTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component get() = app.component

    @Before
    fun setUp() {
        // WorkManager needs a test instance in Robolectric; the synchronous executor runs enqueued
        // work inline on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    /**
     * Advances the main looper's clock by the given number of seconds and runs every task that
     * falls due.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The session stub issues a token for the user id, and storing it makes the next start signed
     * in.
     */
    private fun signIn(userId: Long = 1001L) = component.tokenDataSource.saveToken(component.sessionBackend.signIn(userId))

    private fun menu(vararg values: Pair<String, Any?>) {
        // Replacing currentConfig drops keys from earlier calls. remoteValues is merged instead,
        // so its old keys stay, and "menuStyle" to "LIST" comes first so that a passed menuStyle
        // overrides it.
        component.remoteConfigRepository.currentConfig.value = mapOf(*values)
        // A start loads the config from the server again.
        component.configServer.remoteValues += mapOf("menuStyle" to "LIST", *values)
    }

    /** Opens the menu tab of the main screen and hands on the menu variant shown. */
    @Suppress("UNCHECKED_CAST")
    private fun <F : Fragment> openMenu(block: (MainActivity, MainFragment, F) -> Unit): Unit =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            var shown = false
            // The start-up runs on background threads: wait for the main screen, up to ten seconds.
            repeat(500) {
                // Once the main screen appears, the remaining iterations neither idle nor sleep,
                // so the loop costs little after that.
                if (!shown) idle()
                scenario.onActivity { shown = it.supportFragmentManager.findFragmentById(R.id.fragment_container) is MainFragment }
                if (!shown) Thread.sleep(20)
            }
            scenario.onActivity { activity ->
                val main = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as MainFragment
                // Tapping the menu tab builds the menu fragment; the idle lets it attach its
                // variant child before the lookup.
                main.tabButton().performClick()
                idle()
                val menu = main.childFragmentManager.findFragmentById(R.id.main_content) as MenuFragment
                block(activity, main, menu.childFragmentManager.findFragmentById(R.id.menu_container) as F)
            }
            // use returns its block's value, so an explicit Unit keeps the declared return type.
            Unit
        }

    /**
     * The menu tab is the child of the nav bar tagged "menu".
     */
    private fun MainFragment.tabButton(): View = requireView().findViewById<LinearLayout>(R.id.nav_bar).findViewWithTag("menu")

    /**
     * Collects TextViews depth-first in child order, so first() in the helpers means the topmost
     * match in layout order.
     */
    private fun View.texts(): List<TextView> = when (this) {
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        is TextView -> listOf(this)
        else -> emptyList()
    }

    private fun Fragment.click(text: String) {
        // Matching on a prefix lets "Messages" find "Messages (3)"; the idle lets the click's
        // navigation run.
        requireView().texts().first { it.text.startsWith(text) }.performClick()
        idle()
    }

    private fun MainActivity.shownTag() = supportFragmentManager.findFragmentById(R.id.fragment_container)?.tag

    @Test
    fun xGamesItemsFollowSettingsAuthAndAvailability() {
        // Builds the menu items blocking and keeps the ids of X_GAME items in their menu order.
        fun games() = runBlocking { component.menuDependencies.getMenuItems() }.filter { it.type == MenuItemType.X_GAME }.map { it.gameId }
        menu()
        assertEquals(listOf(11L, 1L, 2L, 3L, 5L, 9L, 10L), games())
        // The allowed ids are given as a Double, and only game 2 remains.
        menu("xGamesAllowedIds" to listOf(2.0))
        assertEquals(listOf(2L), games())
        menu("trustWalletEnabled" to true)
        assertEquals(emptyList<Long>(), games())
        menu("xGamesEnabled" to false)
        assertEquals(emptyList<Long>(), games())
        menu()
        // The gamesBackend stub is switched off with the default config, which also empties the
        // list.
        component.gamesBackend.available = false
        assertEquals(emptyList<Long>(), games())
    }

    @Test
    fun listMenuShowsSectionsForGuestAndUser() {
        menu()
        openMenu<ListLineItemsFragment> { _, _, list ->
            val titles = list.requireView().texts().map { it.text.toString() }
            // A guest gets no Messages row, while a signed-in user sees it with a count.
            assertFalse(titles.any { it.startsWith("Messages") })
            assertTrue("Lucky Wheel" in titles && "Support" in titles)
        }
        signIn()
        openMenu<ListLineItemsFragment> { _, _, list ->
            assertTrue(list.requireView().texts().any { it.text == "Messages (3)" })
        }
    }

    @Test
    fun tabReselectPublishesEventAndScrollsGridUp() {
        menu()
        openMenu<ListLineItemsFragment> { _, main, list ->
            var events = 0
            // The collector runs in the app scope, and the idle lets it subscribe before the tab
            // is tapped again.
            component.appScope.launch { list.viewModel.tabReselectedEvents.events.collect { events++ } }
            idle()
            // Tapping the already selected menu tab is a reselect and must publish exactly one
            // event.
            main.tabButton().performClick()
            idle()
            assertEquals(1, events)
        }
        menu("menuStyle" to "TABBED_GRID")
        openMenu<TabbedGridCardItemsFragment> { _, main, grid ->
            val scroll = grid.requireView() as ScrollView
            scroll.scrollTo(0, 40)
            main.tabButton().performClick()
            idle()
            // In the tabbed grid, reselecting the tab scrolls its ScrollView back to the top.
            assertEquals(0, scroll.scrollY)
        }
    }

    @Test
    fun authenticatorOpensAuthenticatorOrOnboarding() {
        menu("menuStyle" to "TABBED")
        openMenu<TabbedLineItemsFragment> { activity, _, tabbed ->
            tabbed.click("Other")
            tabbed.click("Authenticator")
            // A guest is sent to onboarding from the tabbed list, and to a tab tag built from the
            // string resource id from the tabbed grid. A signed-in user opens "authenticator".
            assertEquals("authenticator_onboarding", activity.shownTag())
        }
        menu("menuStyle" to "TABBED_GRID")
        openMenu<TabbedGridCardItemsFragment> { activity, _, grid ->
            grid.click("Other")
            grid.click("Authenticator")
            assertEquals("tab_${R.string.menu_authenticator_settings}", activity.shownTag())
        }
        signIn(1001L)
        menu()
        openMenu<ListLineItemsFragment> { activity, _, list ->
            list.click("Authenticator")
            assertEquals("authenticator", activity.shownTag())
        }
    }

    @Test
    fun xGameClickLogsRecordsAndOpensGame() {
        menu()
        openMenu<ListLineItemsFragment> { activity, _, list ->
            list.click("Apple Fortune")
            // Game screens are tagged "one_x_game_" plus the game id, and the click also records
            // the id as a recent game.
            assertEquals("one_x_game_2", activity.shownTag())
            assertEquals("game_opened", component.analytics.events.last().event)
            assertEquals(listOf(2L), component.recentGamesRepository.recentGameIds.toList())
        }
        component.gamesBackend.workStatus[1L] = WorkStatusEnum.UNDER_MAINTENANCE
        menu("menuStyle" to "TABBED")
        openMenu<TabbedLineItemsFragment> { activity, _, tabbed ->
            tabbed.click("Games")
            tabbed.click("Lucky Wheel")
            // With game 1 under maintenance, clicking it leaves the menu in the main content slot
            // instead of opening the game.
            assertEquals("menu", activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
                ?.childFragmentManager?.findFragmentById(R.id.main_content)?.tag)
            tabbed.click("Crystal")
            assertEquals("one_x_game_3", activity.shownTag())
        }
        menu("menuStyle" to "TABBED_GRID")
        openMenu<TabbedGridCardItemsFragment> { activity, _, grid ->
            grid.click("Games")
            grid.click("Lucky Card")
            assertEquals("one_x_game_11", activity.shownTag())
            // Recent games are listed newest first: 11, then 3, then 2.
            assertEquals(listOf(11L, 3L, 2L), component.recentGamesRepository.recentGameIds.toList())
        }
    }

    @Test
    fun tabSelectionIsSavedAndAggregatorTabShowsTips() {
        menu("menuStyle" to "TABBED")
        openMenu<TabbedLineItemsFragment> { _, _, tabbed ->
            tabbed.click("Games")
            // Games is the tab at position 2, and the choice is also saved in the menu section
            // data source.
            assertEquals(2, (tabbed.viewModel.stateFlow.value as TabbedContent).selectedPosition)
            assertEquals(MenuSectionType.GAMES, component.menuSectionRepository.dataSource.section)
            assertNull(ShadowToast.getTextOfLatestToast())
            tabbed.click("Casino")
            // Opening the Casino tab shows the tips toast and marks the tips as shown in the view
            // model.
            assertEquals(app.getString(R.string.menu_tips), ShadowToast.getTextOfLatestToast())
            assertTrue(tabbed.viewModel.tipsShown)
        }
        ShadowToast.reset()
        // After the toast is reset, reopening the menu shows the tips toast again.
        openMenu<TabbedLineItemsFragment> { _, _, _ -> assertEquals(app.getString(R.string.menu_tips), ShadowToast.getTextOfLatestToast()) }
        menu("menuStyle" to "TABBED_GRID")
        openMenu<TabbedGridCardItemsFragment> { _, _, grid ->
            assertEquals(MenuSectionType.AGGREGATOR, component.menuSectionRepository.dataSource.selectedSection)
            grid.click("Other")
            assertEquals(MenuSectionType.OTHER, component.menuSectionRepository.dataSource.selectedSection)
            assertTrue(grid.requireView().texts().any { it.text == "Rate the app" })
        }
    }

    @Test
    fun titledGridShowsGameCardsAndFollowsWorkStatus() {
        menu("menuStyle" to "TITLED_GRID")
        openMenu<TitledGridCardItemsFragment> { _, _, titled ->
            val games = titled.viewModel.sectionsState.value.getValue(MenuSectionType.GAMES)
            // The titled grid orders its games by id, so 11 comes last and is the one marked as
            // sport.
            assertEquals(listOf(1L, 2L, 3L, 5L, 9L, 10L, 11L), games.map { it.item.gameId })
            assertEquals("https://games.invalid/images/en/1.png", games.first().imageUrl)
            assertTrue(games.last().sport)
            component.gamesBackend.workStatus[2L] = WorkStatusEnum.UNDER_MAINTENANCE
            // Idling 31 seconds gives the menu time to reload work status; game 2 is at index 1
            // and must now be under maintenance with its row disabled.
            idle(31)
            assertTrue(titled.viewModel.sectionsState.value.getValue(MenuSectionType.GAMES)[1].underMaintenance)
            assertFalse(titled.requireView().texts().first { it.text == "Apple Fortune" }.isEnabled)
        }
    }
}
