/*
 * Robolectric tests that open the News pager and the payment consultant from the main menu and
 * check what they show against the promotions stub backend. Each test edits backend data before
 * opening the screen or while it is open, then polls with the kit's waitFor until the expected
 * Compose text appears. Most tests make a screen reload by going offline and back online with
 * setConnected, and they use the kit's sign-in to move from guest data to user data. Compose nodes
 * are found by substring text, so a label only has to contain the checked words.
 */
package org.galtalin.promotions

import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import org.galtalin.banners.api.domain.models.AggregatorBannerType
import org.galtalin.banners.api.domain.models.BannerType
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.promotions.news.impl.presentation.level_tickets.LevelTicketsFragment
import org.galtalin.promotions.news.impl.presentation.level_tickets.LevelTicketsScreen
import org.galtalin.promotions.news.impl.presentation.news_pager.ui.NewsPagerFragment
import org.galtalin.promotions.news.impl.presentation.news_pager.ui.NewsPagerScreen
import org.galtalin.promotions.paymentconsultant.presentation.PaymentConsultantEvent
import org.galtalin.promotions.paymentconsultant.presentation.PaymentConsultantFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.analytics.AnalyticsStub
import stubs.site.SitePageFragment

@RunWith(RobolectricTestRunner::class)
class PromotionsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Read through a getter, so every use reaches the stub of the current app component.
     */
    private val backend get() = app.component.promotionsBackend

    @Before
    fun setUp() = init()

    /**
     * Counts matches instead of asserting a single one, so it returns false rather than failing
     * and can serve as a waitFor condition; any node containing the text counts.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun tap(text: String) {
        // onNodeWithText needs exactly one node containing the text, so a label that appears twice
        // makes the tap fail.
        compose.onNodeWithText(text, substring = true).performClick()
        compose.waitForIdle()
    }

    /**
     * A null tab leaves the pager on the tab it opens with; otherwise that tab's title is tapped
     * before the block runs.
     */
    private fun openNews(tab: String? = null, block: (MainActivity) -> Unit) = openFromMenu<NewsPagerFragment>("News") { activity, _ ->
        tab?.let(::tap)
        block(activity)
    }

    /**
     * Yields an empty list while the level tickets screen is not shown or has no view, so waitFor
     * keeps polling instead of throwing; the rows come from the kit's texts() as plain strings.
     */
    private fun MainActivity.ticketRows() = (shown() as? LevelTicketsFragment)?.view?.texts().orEmpty().map { it.text.toString() }

    @Test
    fun levelLoadsAndItsActionOpensTheLevelTicketsRows() {
        signIn()
        openNews("Level") { activity ->
            waitFor { shows("Level: Silver") }
            // The added ticket copies level 7's first ticket and changes only its number, so the
            // expected row differs from the first one only in A-101; getValue throws if level 7
            // has no tickets.
            backend.levelTickets.getValue(7).add(backend.levelTickets.getValue(7).first().copy(ticketNumber = "A-101"))
            tap("Open level")
            waitFor { "Express A-101 · 2026-12-01 · tour 1 · Football" in activity.ticketRows() }
        }
    }

    @Test
    fun levelOfAGuestIsClearedThenReloadedOnReconnectAndMirrorsTheActionState() = openNews("Level") { _ ->
        waitFor { shows("No level") }
        app.component.levelsRepository.actionState.value = true
        waitFor { shows("Action loading") }
        signIn()
        // Sign-in is followed by a drop and return of the connection, which the test uses to make
        // the level load again.
        setConnected(false)
        setConnected(true)
        waitFor { shows("Level: Silver") }
    }

    @Test
    fun levelTicketsErrorIsShownThenReloadedOnReconnect() = openNews { activity ->
        app.component.router.navigateTo(LevelTicketsScreen(7))
        waitFor { "Error: User is not authorized" in activity.ticketRows() }
        signIn()
        setConnected(false)
        setConnected(true)
        waitFor { activity.ticketRows().any { it.startsWith("Express A-100") } }
        // After the reload, the header row "Tickets" is present along with the tickets.
        assertTrue("Tickets" in activity.ticketRows())
    }

    @Test
    fun bannerListComesByCategory() = openNews { activity ->
        waitFor { shows("Welcome bonus") && shows("Banner 1 of 2") }
        // Each navigateTo opens a new pager for that category id: BRANDS shows its own banner, and
        // the 1xGames type has only one.
        app.component.router.navigateTo(NewsPagerScreen(AggregatorBannerType.BRANDS.id))
        waitFor { shows("Top providers") }
        app.component.router.navigateTo(NewsPagerScreen(BannerType.TYPE_ONE_X_GAMES.id))
        waitFor { shows("1xGames week") }
        assertTrue(shows("Banner 1 of 1"))
    }

    @Test
    fun actionButtonLogsAndOpensTheSelectedBannersLink() = openNews { activity ->
        waitFor { shows("Welcome bonus") }
        // Swiping the pager tagged "banners" left moves to the second banner; "Take part" then
        // acts on the banner selected at that moment, promo 62 here.
        compose.onNodeWithTag("banners").performTouchInput { swipeLeft() }
        waitFor { shows("Banner 2 of 2") }
        tap("Take part")
        waitFor { activity.shown() is SitePageFragment }
        assertTrue(AnalyticsStub.Event("news_promo_call", "promo_id", "62") in app.component.analytics.events)
    }

    @Test
    fun bannerClickStartsItsActivity() = openNews { _ ->
        waitFor { shows("Welcome bonus") }
        tap("Welcome bonus")
        // getBooleanExtra falls back to false, so the check also fails when the needAuth extra is
        // missing.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("app://news/banner/61", intent.dataString)
        assertTrue(intent.getBooleanExtra("needAuth", false))
    }

    @Test
    fun goingOfflineWithoutBannersShowsTheErrorAndReconnectingRefreshes() {
        // The copy lets the same banners be put back after clearing; it is shallow, so it shares
        // its entries with the stub.
        val saved = HashMap(backend.banners)
        backend.banners.clear()
        openNews { _ ->
            setConnected(false)
            // With no banners and no connection, the loading label and the error appear together.
            waitFor { shows("Loading banners") && shows("The banners could not be loaded") }
            backend.banners.putAll(saved)
            setConnected(true)
            waitFor { shows("Welcome bonus") }
        }
    }

    @Test
    fun catalogLoadsOnConnectionAndShowsItsDesigns() {
        val saved = HashMap(backend.banners)
        backend.banners.clear()
        openNews("Catalog") { _ ->
            // The rows' banners scroll on by themselves: the test drives the clock.
            compose.mainClock.autoAdvance = false
            fun sees(vararg texts: String) = waitFor { compose.mainClock.advanceTimeBy(200); texts.all(::shows) }
            setConnected(false)
            sees("No connection")
            backend.banners.putAll(saved)
            setConnected(true)
            sees("Row: Esports cup", "Slide 1 of 2", "Top banner shown")
            compose.onNodeWithText("Slide 2", substring = true).performClick()
            sees("Slide 2 of 2")
            // swipeLeft starts 200 px beyond the node's right edge and ends at its left edge,
            // dragging the row back to its first slide.
            compose.onNodeWithText("Crash race").performTouchInput { swipeLeft(right + 200f, left) }
            sees("Slide 1 of 2")
            // The drag must have finished, with its label gone, before the chip is clicked.
            waitFor { compose.mainClock.advanceTimeBy(200); !shows("dragging") }
            compose.onNodeWithText("Chip Esports cup").performClick()
            // The selected chip is marked with "●", and the news shown follows the chip.
            sees("● Chip Esports cup", "News: Esports cup")
            sees("Row banner: Weekly express")
            // The row banner moves on by itself: 6000 ms of clock time takes it from Weekly
            // express to Welcome bonus.
            compose.mainClock.advanceTimeBy(6000)
            sees("Row banner: Welcome bonus")
        }
    }

    @Test
    fun ticketsLoadByFilterAndPageOnScroll() {
        // Filter 1 gets 300 tickets, W-1 to W-300, served 100 per page, so the first load holds a
        // single page.
        backend.tickets[1] = (1..300).map { "W-$it" }.toMutableList()
        backend.pageSize = 100
        openNews("Tickets", ::ticketsPageAndFilter)
    }

    private fun ticketsPageAndFilter(activity: MainActivity) {
        waitFor { shows("✓ Week") && shows("Ticket W-1") }
        compose.onNodeWithTag("tickets").performScrollToIndex(99)
        // Scrolling to index 99, the last ticket of the first page, must bring the second page:
        // two pages of 100 give 200.
        waitFor { Thread.sleep(10); (activity.shown() as NewsPagerFragment).ticketsViewModel.currentState.tickets.size == 200 }
        tap("Day")
        waitFor { shows("✓ Day") && shows("Ticket D-1") }
        // Only the selected filter carries the "✓" mark.
        assertTrue(shows("Week") && !shows("✓ Week"))
        backend.tickets[2] = mutableListOf("D-2")
        // Filter 2's list was replaced after it had been shown, and D-2 appears only once
        // "Winners" is tapped.
        tap("Winners")
        waitFor { shows("Ticket D-2") }
    }

    @Test
    fun emptyTicketsShowTheEmptyState() {
        // Both filter ids the ticket tests use are emptied, so each filter shows the empty state.
        backend.tickets[1] = mutableListOf()
        backend.tickets[2] = mutableListOf()
        openNews("Tickets") { _ ->
            waitFor { shows("No tickets") }
            tap("Day")
            waitFor { shows("✓ Day") && shows("No tickets") }
        }
    }

    @Test
    fun ticketsOfflineWithNothingLoadedShowTheErrorAndSignInReloads() {
        // With no filters the tab still shows the empty state, and going offline turns it into the
        // load error.
        backend.filters.clear()
        openNews("Tickets") { _ ->
            waitFor { shows("No tickets") }
            setConnected(false)
            waitFor { shows("The tickets could not be loaded") }
            // Adding the Day filter and signing in brings the tickets back and clears the error
            // without a reconnect.
            backend.filters += filters.TicketFilter(2, "Day")
            signIn()
            waitFor { shows("Ticket D-1") && !shows("could not be loaded") }
        }
    }

    @Test
    fun consultantPageLoadsWithHeadersAndRecoversAfterAnError() {
        signIn()
        // Turning on the WEB_VIEW_DEBUGGABLE preference makes a DebugParamEvent(true) the screen's
        // only replayed event.
        app.component.appStartModule.testSectionRepository.dataSource.preferenceStore.sharedPreferences().edit().putBoolean("WEB_VIEW_DEBUGGABLE", true).commit()
        openFromMenu<PaymentConsultantFragment>("Payment consultant") { _, screen ->
            idle()
            val web = shadowOf(screen.binding().webView)
            assertEquals(PaymentConsultantEvent.DebugParamEvent(true), screen.viewModel.events.replayCache.single())
            assertEquals("https://consultant.site/en/payments", web.lastLoadedUrl)
            // The token is sent in two headers without its "Bearer " prefix, and the country is 0
            // when geo-IP has no value.
            val token = app.component.tokenDataSource.getToken().removePrefix("Bearer ")
            val country = (app.component.geoIpRepository.geoIp.value?.countryId ?: 0).toString()
            assertEquals(mapOf("X-Mobile-Project-Id" to "1403", "x-mobile-app-authorization" to token, "X-Auth" to token, "mf-render-mode" to "html", "X-Country" to country, "X-Language" to "en"), web.lastAdditionalHttpHeaders)
            // The shadow's client is called by hand to play the page finishing, and then the page
            // failing to load.
            web.webViewClient.onPageFinished(screen.binding().webView, web.lastLoadedUrl)
            idle()
            assertEquals(View.VISIBLE, screen.binding().webView.visibility)
            assertEquals(View.GONE, screen.binding().progressView.visibility)
            @Suppress("DEPRECATION")
            web.webViewClient.onReceivedError(screen.binding().webView, 401, "", web.lastLoadedUrl)
            idle()
            val renewed = app.component.tokenDataSource.getToken().removePrefix("Bearer ")
            assertTrue(renewed != token && web.lastAdditionalHttpHeaders["X-Auth"] == renewed)
        }
    }

    @Test
    fun consultantReloadTimerOfflineStateAndInformation() = openFromMenu<PaymentConsultantFragment>("Payment consultant") { _, screen ->
        idle()
        assertTrue(!screen.binding().reload.isEnabled)
        // The reload button starts disabled and is enabled only after the kit's idle(6).
        idle(6)
        assertTrue(screen.binding().reload.isEnabled)
        // Going offline swaps the web view for the lottie view.
        setConnected(false)
        assertEquals(View.VISIBLE, screen.binding().lottieView.visibility)
        assertEquals(View.GONE, screen.binding().webView.visibility)
        screen.click("Information")
        assertEquals("Information: full_doc_rules.pdf", screen.binding().info.text.toString())
    }
}
