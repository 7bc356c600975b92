/*
 * Drives the favourites screens through Compose queries, using the remote favourites set, stub
 * backends and WorkManager's test helper. Tests edit favourite ids, backend failures and
 * connectivity while a screen is open, then wait until the texts, stored ids, scheduled work or
 * analytics events match. The notification worker is checked through its unique work name, and a
 * category screen is reached by clicking Teams or Championships on the favourites screen.
 */
package org.galtalin.favorites

import android.app.NotificationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import java.io.IOException
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.favorites.impl.presentation.category.FavoritesCategoryFragment
import org.galtalin.favorites.impl.presentation.events.FavoriteGamesFragment
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.sportgame.advanced.impl.presentation.GameAdvancedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val component get() = app.component
    /**
     * A getter, so the failure set on it applies to the backend that the open screen calls.
     */
    private val backend get() = component.favoritesModule.backend
    /**
     * The account's remote favourite ids; writing them while a screen is open drives the screen
     * and the notification work.
     */
    private val favorites get() = component.backend.remoteFavorites

    @Before
    fun setUp() = init()

    /**
     * Substring match over every node, so a game line is found even inside a longer text.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun stars() = compose.onAllNodesWithText("★").fetchSemanticsNodes().size

    private fun click(text: String) {
        // Takes the first node with exactly this text, scrolls it into view so it can be clicked
        // in a list, and then idles so the click's effects run.
        compose.onAllNodesWithText(text)[0].performScrollTo().performClick()
        idle()
    }

    private fun openFavorites(vararg ids: Long, block: (MainActivity) -> Unit) {
        // Set before opening, so the first load already reads these ids; an empty vararg clears
        // the set.
        favorites.value = ids.toSet()
        openFromMenu<FavoriteGamesFragment>("Favourites") { activity, _ -> block(activity) }
    }

    private fun openCategory(teams: Boolean, block: (MainActivity) -> Unit) = openFavorites { activity ->
        click(if (teams) "Teams" else "Championships")
        waitFor { activity.shown() is FavoritesCategoryFragment }
        block(activity)
    }

    /**
     * Null when no work with this unique name exists; a guest never gets one.
     */
    private fun work() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("FavoriteLocalNotificationWorker").get().singleOrNull()

    private fun workState() = work()?.state

    @Test
    fun favouriteResultsShowTheResultsStarsReloadEveryMinuteAndClear() {
        component.resultsBackend.favoriteGames += 1003L
        openFavorites { _ ->
            click("Results")
            waitFor { shows("Northern FC - Southern United 2:1") }
            component.seed.update(1003) { it.copy(score = "3:1") }
            // 61 s passes the one-minute reload, so the changed 3:1 score appears without any user
            // action.
            idle(61)
            waitFor { shows("Northern FC - Southern United 3:1") }
            click("Clear results")
            waitFor { !shows("Northern FC") }
            assertEquals(emptySet<Long>(), component.resultsBackend.favoriteGames)
        }
    }

    @Test
    fun starRemovesTheGameFromTheAccountsFavouritesAndTheScreen() = openFavorites(101, 102) { _ ->
        waitFor { stars() == 2 }
        // The second star belongs to game 102, which is expected to leave both the account's
        // favourites and the screen.
        compose.onAllNodesWithText("★")[1].performClick()
        waitFor { stars() == 1 }
        assertEquals(setOf(101L), favorites.value)
        // The removed id is recorded for syncing with the line game type, 0.
        assertEquals(GameTypeLine, component.favoritesModule.syncRepository.dataSource.syncIds[102L])
    }

    @Test
    fun signedInFavouritesScheduleTheNotificationWhichFollowsTheSwitchAndTheStore() {
        signIn()
        openFavorites(101) { _ ->
            waitFor { workState() == WorkInfo.State.ENQUEUED }
            click("Notifications on")
            waitFor { workState() == WorkInfo.State.CANCELLED }
            click("Notifications off")
            waitFor { workState() == WorkInfo.State.ENQUEUED }
            favorites.value = emptySet()
            waitFor { workState() == WorkInfo.State.CANCELLED }
            favorites.value = setOf(102L)
            waitFor { workState() == WorkInfo.State.ENQUEUED }
            // Skips the worker's initial delay so it runs now and posts its notification.
            WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work()!!.id)
            waitFor { workState()?.isFinished == true }
            // Reads each posted notification's title from its standard title extra.
            val titles = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.map { it.extras.getCharSequence("android.title").toString() }
            assertEquals(WorkInfo.State.SUCCEEDED to true, workState() to titles.contains("Favourites"))
        }
    }

    @Test
    fun guestGetsNoFavouriteNotification() = openFavorites(101) { _ ->
        waitFor { shows("Arsenal - Chelsea") }
        assertEquals(null, workState())
    }

    @Test
    fun favouritesShowLiveLineAndRecommendedGamesAndDropGamesThatAreGone() = openFavorites(102, 101, 999) { _ ->
        waitFor { shows("Recommended") }
        // Among the first two game lines, live game 101 comes before line game 102, whatever order
        // the ids were set in.
        assertEquals(listOf("Arsenal - Chelsea", "Real Madrid - Sevilla"), compose.onAllNodesWithText(" - ", substring = true).fetchSemanticsNodes().take(2).map { it.config[androidx.compose.ui.semantics.SemanticsProperties.Text].joinToString() })
        // Id 999 has no game, so it is dropped from the stored favourites.
        assertEquals(setOf(102L, 101L), favorites.value)
    }

    @Test
    fun serverFailureShowsTheErrorAndTheEmptyState() {
        backend.failure = ServerException("down")
        openFavorites(101) { _ ->
            waitFor { shows("Favourites could not be loaded") }
            assertFalse(shows("Recommended"))
            compose.onNodeWithText("No favourites yet").assertExists()
        }
    }

    @Test
    fun openedGameShowsAmongTheViewedGames() = openFavorites(102) { activity ->
        waitFor { shows("Real Madrid - Sevilla") }
        click("Real Madrid - Sevilla")
        waitFor { activity.shown() is GameAdvancedFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.shown() is FavoriteGamesFragment && shows("Viewed") }
        assertEquals(listOf(102L), component.favoritesModule.repository.viewed.value)
        // Id 999 is added to the viewed list and is expected to be filtered out, leaving only 102.
        component.favoritesModule.repository.viewed.value = listOf(999L, 102L)
        waitFor { component.favoritesModule.repository.viewed.value == listOf(102L) }
    }

    @Test
    fun clearLineAllAndSelectedGroupsSendTheirAnalytics() = openFavorites(101, 102, 105) { _ ->
        waitFor { shows("Leeds - Burnley") }
        click("Clear live")
        waitFor { favorites.value == setOf(102L, 105L) }
        click("Line")
        click("Clear selected")
        waitFor { favorites.value.isEmpty() }
        favorites.value = setOf(101L, 102L)
        waitFor { stars() == 2 }
        click("Clear all")
        waitFor { favorites.value.isEmpty() }
        // Only the line and all clears are expected as analytics events, in that order; the live
        // clear is not in the list.
        assertEquals(
            listOf("events:line", "events:all"),
            component.analytics.events.filter { it.event == "favourites_cleared" }.map { "${it.key}:${it.value}" },
        )
    }

    @Test
    fun failedLoadReloadsWhenTheNetworkComesBackNotWhenItGoes() {
        backend.failure = IOException("offline")
        openFavorites(101) { _ ->
            waitFor { shows("Favourites could not be loaded") }
            backend.failure = null
            // Losing the connection must not retry, so after 2 s the game is still missing; only
            // the reconnect reloads it.
            setConnected(false)
            idle(2)
            assertFalse(shows("Arsenal - Chelsea"))
            setConnected(true)
            waitFor { shows("Arsenal - Chelsea") }
        }
    }

    @Test
    fun teamFavouritesShowGroupedLiveAndLineGamesAndSearchFilters() {
        signIn()
        openCategory(teams = true) { _ ->
            waitFor { shows("Live games (1)") }
            compose.onNodeWithText("Line games (1)").assertExists()
            compose.onNodeWithText("Lakers - Celtics", substring = true).assertExists()
            compose.onNodeWithText("Search").performTextInput("lak")
            idle()
            waitFor { !shows("Arsenal - Chelsea") && shows("Lakers - Celtics") }
            // The last search event carries the key for the team category.
            assertEquals("favorites_team", component.analytics.events.last { it.event == "search" }.key)
        }
    }

    @Test
    fun championshipsWithoutFavouritesShowRecommendations() = openCategory(teams = false) { _ ->
        waitFor { shows("Real Madrid - Sevilla") }
        assertFalse(shows("Line games"))
        compose.onNodeWithText("Football. Premier League", substring = true).assertExists()
    }

    @Test
    fun categoryErrorReloadsWhenTheConnectionIsRestored() {
        backend.failure = ServerException("down")
        // Championship 14 is added to the feed favourites so the category has something to load
        // once the failure is cleared.
        component.feedBackend.favoriteChamps += 14L
        openFavorites { activity ->
            setConnected(false)
            click("Championships")
            waitFor { activity.shown() is FavoritesCategoryFragment && shows("No favourites here yet") }
            backend.failure = null
            setConnected(true)
            waitFor { shows("World Cup 2026") }
            compose.onNodeWithText("Line games (1)").assertExists()
        }
    }

    private companion object {
        /**
         * The sync value expected for a removed line game.
         */
        const val GameTypeLine = 0L
    }
}
