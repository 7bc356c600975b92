/*
 * Robolectric tests that launch MainActivity, wait until its main fragment shows the Popular
 * screen, and then drive that screen through view tags, Compose test tags and stub backends held
 * in app.component. popular() owns the activity scenario and hands each block the activity and the
 * PopularFragment. casino() builds on it by opening the casino tab and, if asked, its classic
 * list, so the dashboard and classic tests run the same game and banner flows and check the event
 * names each list reports. Stub data is changed before launch or between clicks, and sync()
 * follows each action so assertions see settled UI. PopularViewModel.lastTabIndex is static and
 * outlives a test, so tearDown puts it back.
 */
package org.galtalin.popular

import android.Manifest
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import org.galtalin.aggregator.game.impl.gameslist.presentation.PreloadGameScreen
import org.galtalin.aggregator.popular.dashboard.impl.presentation.PopularAggregatorFragment
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.client1.features.main.TabPlaceholderFragment
import org.galtalin.feature.office.test_section.api.domain.models.FeatureToggleType
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.onexcore.data.configs.TypeAccount
import org.galtalin.cyber.section.impl.main_discipline.presentation.CyberMainDisciplineFragment
import org.galtalin.popular.impl.presentation.popular_screen.PopularFragment
import org.galtalin.popular.impl.presentation.popular_screen.PopularViewModel
import org.galtalin.remoteconfig.domain.models.PopularTabType
import org.galtalin.top.dynamic.impl.presentation.DynamicTopFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import popularevents.TabReselected
import registrationscreen.RegistrationScreen
import resources.R
import stubs.analytics.AnalyticsStub.Event
import stubs.site.SitePageFragment
import stubs.top.TopBackendStub

@RunWith(RobolectricTestRunner::class)
class PopularTest {
    /**
     * The empty rule launches no activity of its own: the tests start MainActivity through
     * ActivityScenario, and the rule's finders search whatever Compose content that activity
     * hosts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Read through a getter, so every use gets the component the app holds at that moment rather
     * than one captured when the test object is built.
     */
    private val component get() = app.component
    /**
     * A game-bonus balance with id 10013, the same id the picker tag popular_balance_10013 refers
     * to; playWithBonus adds it to account 1001 and selects it for the casino.
     */
    private val bonus = BalanceModel(10013L, "Casino bonus", 5.0, 1L, "€", TypeAccount.GAME_BONUS)

    @Before
    fun setUp() = init()

    /** The last tab is kept for the app's next Popular screen: the other tests start on Top. */
    @After
    fun tearDown() {
        PopularViewModel.lastTabIndex = 0
    }

    /**
     * Runs the kit's idle() on both sides of Compose's waitForIdle, so that work Compose queues
     * and work the looper hands back to Compose are both settled before the next assertion.
     */
    private fun sync() {
        idle()
        compose.waitForIdle()
        idle()
    }

    /**
     * Scrolls the node into view inside its scrollable parent before clicking; onNodeWithTag fails
     * if no node, or more than one node, carries the tag.
     */
    private fun click(tag: String) {
        compose.onNodeWithTag(tag).performScrollTo().performClick()
        sync()
    }

    /**
     * Joins the node's Text semantics values with the default ", " separator; reading the property
     * throws if the node has no text, so the tag must point at a text node.
     */
    private fun text(tag: String) = compose.onNodeWithTag(tag).fetchSemanticsNode().config[SemanticsProperties.Text].joinToString()

    /** Launches the app, whose main screen opens on the Popular tab, and hands on the activity and the Popular screen. */
    private fun popular(block: (MainActivity, PopularFragment) -> Unit): Unit = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        scenario.onActivity { activity ->
            repeat(200) { if (activity.shown() !is MainFragment) { Thread.sleep(50); idle() } }
            // The loop above polls up to 200 times, 50 ms apart (about 10 s), until MainFragment
            // is shown; if it never is, the cast below fails.
            sync()
            val main = activity.shown() as MainFragment
            // The block runs inside onActivity on the main thread, and use closes the scenario
            // once the block returns, so every call launches its own activity and tears it down
            // again.
            block(activity, main.childFragmentManager.findFragmentById(R.id.main_content) as PopularFragment)
        }
    }

    /**
     * Finds the view by comparing tags with equals, so enum values such as PopularTabType and the
     * screen's constants both work as tags; a missing tag gives a null view and the click throws.
     */
    private fun PopularFragment.tap(tag: Any) {
        requireView().findViewWithTag<View>(tag).performClick()
        sync()
    }

    /**
     * Returns whatever fragment the screen has placed in its popular_content container; the first
     * test finds DynamicTopFragment there before any tap.
     */
    private fun PopularFragment.content(): Fragment? = childFragmentManager.findFragmentById(R.id.popular_content)

    /** Opens the casino tab of the Popular screen, or its classic list. */
    private fun casino(classic: Boolean = false, block: (MainActivity) -> Unit) = popular { activity, screen ->
        screen.tap(PopularTabType.AGGREGATOR)
        if (classic) click("popular_classic")
        block(activity)
    }

    /**
     * Reads the shown fragment's "screen" argument as the game-launch screen; the !! and the cast
     * both throw if nothing is shown or another screen is on top.
     */
    private fun MainActivity.launched() = shown()!!.requireArguments().getSerializable("screen") as PreloadGameScreen

    private fun back(activity: MainActivity) {
        // Going through the dispatcher lets the registered back callbacks, such as the fragment
        // back stack, handle the press as a real one would.
        activity.onBackPressedDispatcher.onBackPressed()
        sync()
    }

    /**
     * Sets the AGGREGATOR_DEMO_MODE toggle, keyed by its enum name, in the test section's
     * preferences; commit writes it synchronously, so the next game click already sees it and the
     * game URL gains "&demo=1".
     */
    private fun toggleDemo() = component.appStartModule.testSectionRepository.dataSource.preferenceStore.sharedPreferences().edit()
        .putBoolean(FeatureToggleType.AGGREGATOR_DEMO_MODE.name, true).commit()

    /**
     * Replaces the stub game at this list index with a copy that differs only in the two flags.
     * Both flags default to false, so setting one clears the other. The tests rely on index 1
     * being game 62 and index 2 being game 63.
     */
    private fun setGame(index: Int, needTransfer: Boolean = false, noLoyalty: Boolean = false) = component.topBackend.casinoGames.let {
        val old = it[index]
        it[index] = TopBackendStub.CasinoGame(old.game, old.productIds, old.virtual, old.recommended, old.categoryId, old.hasDemo, needTransfer, noLoyalty)
    }

    private fun playWithBonus() {
        signIn()
        // getValue throws if the stub has no account list for 1001. The next line makes the bonus
        // the casino's selected balance, so the flagged games are then tried with the bonus.
        component.balanceBackend.accounts.getValue(1001L) += bonus
        component.aggregatorModule.balances.setBalance(BalanceScreenType.AGGREGATOR, bonus)
    }

    /**
     * nextStartedActivity removes and returns the next recorded intent, so consecutive calls check
     * consecutive launches in order; with nothing recorded it returns null and dataString throws.
     */
    private fun startedUrl() = shadowOf(app).nextStartedActivity.dataString

    @Test
    fun tabsOpenTheirScreensAndLogTheSelectedTab() = popular { _, screen ->
        assertTrue(screen.content() is DynamicTopFragment)
        screen.tap(PopularTabType.CYBER)
        assertTrue(screen.content() is CyberMainDisciplineFragment)
        screen.tap(PopularTabType.AGGREGATOR)
        assertTrue(screen.content() is PopularAggregatorFragment)
        // Holds the last tab tapped, here the casino tab at index 3, even though Cyber was opened
        // in between; tearDown resets it to 0.
        assertEquals(3, PopularViewModel.lastTabIndex)
        val events = component.analytics.events
        assertTrue(Event("popular_menu_gotopage", "Esports", "point:popular") in events)
        assertTrue(Event("cyber_OPEN_SCREEN", "OPEN_REGULAR", "popular_new_esports_screen") in events)
        assertTrue(Event("popular_menu_gotopage", "Aggregator", "point:popular") in events)
    }

    @Test
    fun reselectingThePopularTabSendsTabReselected() = popular { activity, screen ->
        (activity.shown() as MainFragment).requireView().findViewWithTag<View>("popular").performClick()
        sync()
        // replayCache holds the buffered emissions, so this checks that exactly one TabReselected
        // was sent.
        assertEquals(listOf(TabReselected), screen.viewModel.tabReselectedEvents.events.replayCache)
    }

    @Test
    fun grantedNotificationPermissionIsStoredAndRegistersForPushes() = popular { _, screen ->
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        screen.tap(PopularFragment.NOTIFICATIONS)
        assertTrue(component.feedModule.pushSettings.pushPermissionSettings().isEnabled())
        assertEquals(listOf("device"), component.pushService.registeredUsers)
        // isShown is false once the view or any of its parents is hidden, so the notification
        // offer must be gone after granting.
        assertFalse(screen.requireView().findViewWithTag<View>(PopularFragment.NOTIFICATIONS).isShown)
    }

    @Test
    fun resetKeyResultShowsTheMessageWithTheKeyInBold() = popular { activity, screen ->
        activity.supportFragmentManager.setFragmentResult(PopularFragment.RESET_HASH_REQUEST, bundleOf(PopularViewModel.RESET_KEY to "K7Q2"))
        sync()
        val message = screen.requireView().findViewWithTag<TextView>(PopularFragment.MESSAGE).text as Spanned
        assertEquals("Your new secret key is K7Q2. Keep it safe.", message.toString())
        // single() fails unless there is exactly one StyleSpan. Worked: "Your new secret key is "
        // is 23 characters long, so the key K7Q2 runs from 23 to 27, with the end exclusive.
        val bold = message.getSpans(0, message.length, StyleSpan::class.java).single()
        assertEquals(listOf(Typeface.BOLD, 23, 27), listOf(bold.style, message.getSpanStart(bold), message.getSpanEnd(bold)))
    }

    @Test
    fun registrationOpensWithTheBonusesAndTheCasinoDefaultOnTheCasinoTab() = popular { activity, screen ->
        fun params() = activity.shown().requireArguments().getString(RegistrationScreen.PARAMS)!!
        screen.tap(PopularFragment.REGISTER)
        assertEquals("AuthorizationParams(registration=RegistrationParams(bonusList=[SPORT, AGGREGATOR], defaultBonus=null))", params())
        back(activity)
        // The Popular screen is looked up again after going back, instead of reusing the earlier
        // reference.
        val again = (activity.shown() as MainFragment).childFragmentManager.findFragmentById(R.id.main_content) as PopularFragment
        again.tap(PopularTabType.AGGREGATOR)
        again.tap(PopularFragment.REGISTER)
        // With the casino tab selected, registration preselects the AGGREGATOR bonus; from the Top
        // tab it left defaultBonus null.
        assertTrue(params().endsWith("defaultBonus=AGGREGATOR))"))
    }

    @Test
    fun twoFactorOfferShowsWithoutAuthenticatorAndAcceptOpensItsScreen() {
        fun title(activity: MainActivity) = activity.shown().tag
        // A guest gets no two-factor offer. Each popular() call launches a fresh activity, so the
        // sign-in made between calls applies on the next launch.
        popular { _, screen -> assertFalse(screen.requireView().findViewWithTag<View>(PopularFragment.INFO).isShown) }
        signIn(1002L)
        popular { activity, screen ->
            assertTrue(screen.requireView().findViewWithTag<View>(PopularFragment.INFO).isShown)
            screen.tap(PopularFragment.ACCEPT)
            assertEquals("authenticator_onboarding", title(activity))
        }
        popular { activity, screen ->
            component.profileBackend.profiles.computeIfPresent(1002L) { _, profile -> profile.copy(authenticatorEnabled = true) }
            screen.tap(PopularFragment.ACCEPT)
            assertEquals("authenticator", title(activity))
        }
    }

    @Test
    fun dashboardGameAsksForAnotherAccountThenLaunchesWithTheChosenOne() {
        playWithBonus()
        setGame(2, noLoyalty = true)
        casino { activity ->
            click("popular_game_63")
            // With the bonus selected and the game flagged noLoyalty, the click asks for a real
            // account instead of launching, yet it is still recorded as viewed under account 1001.
            assertEquals("RealAccountNeededEvent", text("popular_event"))
            assertEquals(listOf(63L), component.aggregatorBackend.viewed[1001L])
            // Picking the bonus again is rejected with the no-loyalty event; only the balance
            // 10011 gets through.
            click("popular_balance_10013")
            assertEquals("NoLoyaltyGameEvent", text("popular_event"))
            click("popular_balance_10011")
            // The launch screen carries game 63 and balance 10011, the same numbers as the clicked
            // tags.
            assertEquals(PreloadGameScreen(63, 52, 10011, 82), activity.launched())
        }
    }

    @Test
    fun dashboardGameRulesOnTransferDemoAndConnection() {
        playWithBonus()
        setGame(1, needTransfer = true)
        casino { _ ->
            click("popular_game_62")
            // Game 62 needs a transfer, so with the bonus selected it reports that a bonus account
            // is needed.
            assertEquals("BonusAccountNeededEvent", text("popular_event"))
            // While offline, even the unflagged game 61 fails, and the event node shows the
            // error's name.
            setConnected(false)
            click("popular_game_61")
            assertEquals("UnknownHostException", text("popular_event"))
            setConnected(true)
            toggleDemo()
            click("popular_game_61")
            assertTrue(text("game_url").endsWith("&demo=1"))
        }
    }

    @Test
    fun dashboardBannersOpenTheirGameLinkOrScreen() = casino { activity ->
        click("popular_casino_banner_48")
        // Banners 48 and 50 and the plain banner 43 start activities, checked in order through
        // startedUrl(); banner 49 opens a site page inside the app instead.
        assertEquals("casino://promo/app", startedUrl())
        click("popular_casino_banner_50")
        assertEquals("https://casino/games/61", startedUrl())
        click("popular_banner_43")
        assertEquals("https://casino/games/", startedUrl())
        click("popular_casino_banner_49")
        assertEquals("https://casino/rules", (activity.shown() as SitePageFragment).requireArguments().getString("url"))
        back(activity)
        // Banner 47 is tried only after going back and signing in, and it then launches game 62
        // with balance 10011.
        signIn()
        click("popular_casino_banner_47")
        assertEquals(PreloadGameScreen(62, 52, 10011, 8120), activity.launched())
    }

    @Test
    fun classicGameAsksForAnotherAccountThenLaunchesWithTheChosenOne() {
        playWithBonus()
        setGame(2, noLoyalty = true)
        casino(classic = true) { activity ->
            click("popular_game_63")
            // The classic list reports its own event names for the same two rejections the
            // dashboard test sees.
            assertEquals("ShowBonusDeniedAlert", text("popular_event"))
            click("popular_balance_10013")
            assertEquals("ShowBalanceIsNotAllowed", text("popular_event"))
            click("popular_balance_10011")
            assertEquals(PreloadGameScreen(63, 52, 10011, 82), activity.launched())
        }
    }

    @Test
    fun classicGameRulesOnSignInTransferDemoAndConnection() {
        setGame(1, needTransfer = true)
        // The list opens for a guest; classicRules signs in part-way through.
        casino(classic = true) { classicRules() }
    }

    private fun classicRules() {
        click("popular_game_62")
        // For a guest the transfer-flagged game is only denied; after playWithBonus, the same
        // click asks for a transfer from the bonus.
        assertEquals("ShowDeniedAlert", text("popular_event"))
        playWithBonus()
        click("popular_game_62")
        assertEquals("ShowTransferFromBonusToOtherAccountAlert", text("popular_event"))
        setConnected(false)
        click("popular_game_61")
        assertEquals("UnknownHostException", text("popular_event"))
        setConnected(true)
        toggleDemo()
        click("popular_game_61")
        assertTrue(text("game_url").endsWith("&demo=1"))
    }

    @Test
    fun classicBannersOpenTheirGameLinkOrScreen() = casino(classic = true) { activity ->
        click("popular_casino_banner_48")
        assertEquals("casino://promo/app", startedUrl())
        click("popular_casino_banner_50")
        assertEquals("https://casino/games/61", startedUrl())
        click("popular_casino_banner_49")
        assertTrue(activity.shown() is SitePageFragment)
        back(activity)
        signIn()
        click("popular_casino_banner_47")
        assertEquals(PreloadGameScreen(62, 52, 10011, 8120), activity.launched())
    }
}
