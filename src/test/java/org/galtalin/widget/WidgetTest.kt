/*
 * Robolectric tests for the top line and favourites widgets. Each widget is driven through the
 * RemoteViewsFactory of WidgetGamesService and through the providers' refresh broadcast, against
 * the fake backends in the SectionTestKit app component. Widget state is checked through the flags
 * and values stored in each widget's shared preferences file. Loading happens asynchronously, so
 * the tests poll with waitFor before making assertions. games holds the backend's game list in the
 * order the top line widget is expected to show it.
 */
package org.galtalin.widget

import android.content.Intent
import android.widget.RemoteViewsService
import kotlinx.coroutines.runBlocking
import org.galtalin.main_menu.SectionTestKit
import org.galtalin.prophylaxis.impl.prophylaxis.data.ProphylaxisApi
import org.galtalin.widget.impl.presentation.FavoritesWidgetProvider
import org.galtalin.widget.impl.presentation.TopLineWidgetProvider
import org.galtalin.widget.impl.presentation.WidgetGamesService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val component get() = SectionTestKit.app.component
    /**
     * Lazy, so the backends are first queried after init has run. The two results are joined in
     * this order, and that order is what the widget's ids are compared against.
     */
    private val games by lazy { runBlocking { component.topBackend.sportGames(true, false, false) + component.topBackend.sportGames(false, false, false) } }

    @Before
    fun init() = SectionTestKit.init()

    private fun factory(favorites: Boolean = false): RemoteViewsService.RemoteViewsFactory {
        val intent = Intent().putExtra(TopLineWidgetProvider.FAVORITES, favorites)
        // The same intent selects the service and the factory variant. onCreate is called as a
        // widget host would call it before asking for the count.
        return Robolectric.buildService(WidgetGamesService::class.java, intent).create().get().onGetViewFactory(intent).also { it.onCreate() }
    }

    /**
     * Each widget keeps its own preferences file, chosen by the favourites flag; 0 is private
     * mode.
     */
    private fun state(favorites: Boolean = false) = SectionTestKit.app.getSharedPreferences(if (favorites) "widget_favorites" else "widget_top_line", 0)

    /**
     * Item ids are listed by position, so comparing them checks both content and order.
     */
    private fun RemoteViewsService.RemoteViewsFactory.ids() = (0 until count).map { getItemId(it) }

    @Test
    fun topLineWidgetAsksToSignInThenShowsTheGamesAndTheMaintenance() {
        val widget = factory()
        // Before sign in, the widget is expected to record that authorization is needed.
        SectionTestKit.waitFor { state().getBoolean("error_need_authorization", false) }
        SectionTestKit.signIn()
        SectionTestKit.waitFor { widget.count > 0 }
        assertEquals(games.map { it.id }, widget.ids())
        // Reading with a default of true means a missing key fails the check, so each flag must
        // have been written as false.
        assertEquals(listOf(false, false, false), listOf("error_need_authorization", "top_live_error_data", "show_prophylaxis").map { state().getBoolean(it, true) })
        assertTrue(state().getLong("upload_data_time", 0) > 0)
        // Giving the start backend a maintenance window and running the check should switch the
        // widget into its maintenance state.
        component.startBackend.maintenance = ProphylaxisApi.Maintenance(1, "Works", "17.12 10:00", "17.12 12:00")
        runBlocking { component.prophylaxisRepository.check() }
        SectionTestKit.waitFor { state().getBoolean("show_prophylaxis", false) }
        assertEquals(listOf("17.12 10:00", "17.12 12:00"), listOf("key_start_date_prophylaxis", "key_end_date_prophylaxis").map { state().getString(it, null) })
        // While maintenance is shown, the widget lists no games.
        assertEquals(0, widget.count)
    }

    @Test
    fun refreshKeepsTheCacheFor30SecondsThenAFailedLoadShowsTheError() {
        SectionTestKit.signIn()
        val widget = factory()
        SectionTestKit.waitFor { widget.count > 0 }
        val shown = widget.count
        // From here on, loads of the live data fail.
        component.topBackend.failing += "live"
        TopLineWidgetProvider().onReceive(SectionTestKit.app, Intent(TopLineWidgetProvider.ACTION_REFRESH))
        // Within 30 seconds of the last load, a refresh is expected to keep the cached games
        // without reaching the failing backend.
        SectionTestKit.idle(2)
        assertEquals(shown, widget.count)
        // Moving the last update 31 seconds into the past makes the next refresh load from the
        // backend, and that load fails.
        component.topLineWidget.lastUpdateTime = System.currentTimeMillis() - 31_000
        TopLineWidgetProvider().onReceive(SectionTestKit.app, Intent(TopLineWidgetProvider.ACTION_REFRESH))
        // A failed load sets the error flag, empties the list and records a widget_line_error
        // analytics event.
        SectionTestKit.waitFor { state().getBoolean("top_live_error_data", false) }
        assertEquals(0, widget.count)
        assertTrue(component.analytics.events.any { it.event == "widget_line_error" })
    }

    @Test
    fun favoritesWidgetShowsTheFavouriteGames() {
        val widget = factory(favorites = true)
        SectionTestKit.waitFor { state(true).getBoolean("error_need_authorization", false) }
        SectionTestKit.signIn()
        component.resultsBackend.favoriteGames += games[1].id
        // The favourites provider is sent the top line provider's refresh action.
        FavoritesWidgetProvider().onReceive(SectionTestKit.app, Intent(TopLineWidgetProvider.ACTION_REFRESH))
        SectionTestKit.waitFor { widget.count > 0 }
        // Only the game added to the favourites is listed.
        assertEquals(listOf(games[1].id), widget.ids())
    }
}
