/*
 * Robolectric tests for the casino section. They drive MainActivity through view tags and Compose
 * test tags while the app component's stub backends are changed before or during each test. casino
 * launches a fresh activity and taps the Casino tab. click and sync advance idle time and let
 * Compose settle, while text, exists and effect read what the screens show. Each casino or
 * casinoScreen call is a new launch, so backend changes made between calls are loaded by the next
 * one.
 */
package org.galtalin.aggregator

import android.app.Notification
import android.app.NotificationManager
import dailytask.DailyTaskUiModel
import ez.EmptySocial
import ez.SocialItems
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import loadstate.LoadErrorState
import loadstate.LoadedState
import org.galtalin.aggregator.daily_tasks.impl.data.repository.loadActiveTasks
import org.galtalin.aggregator.daily_tasks.impl.data.repository.loadHistoryTasks
import org.galtalin.aggregator.daily_tasks.impl.presentation.DailyTasksFragment
import org.galtalin.aggregator.impl.core.presentation.ErrorGameEvent
import org.galtalin.aggregator.impl.core.presentation.LoadingGameEvent
import org.galtalin.aggregator.impl.core.presentation.MessageGameEvent
import org.galtalin.aggregator.impl.core.presentation.RetryGameEvent
import org.galtalin.aggregator.impl.gifts.presentation.GiftsFragment
import org.galtalin.aggregator.impl.promo.presentation.AggregatorPromoFragment
import org.galtalin.aggregator.impl.promo.presentation.AggregatorPromoViewModel
import org.galtalin.aggregator.impl.promo.presentation.SocialLinkModel
import org.robolectric.Shadows.shadowOf
import promomodel.BonusBalance
import promostate.BalanceGiftsState
import promostate.CountGiftsState
import promostate.DailyTaskContentState
import promostate.NoGiftsState
import registrationscreen.RegistrationScreen
import wt.DailyTask
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.platform.app.InstrumentationRegistry
import aggregatormodel.AggregatorCategory
import aggregatormodel.AggregatorGame
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.performScrollToIndex
import aggregatormodel.AggregatorProvider
import preloadgame.ShowLoadingEffect
import lw.BrandsClickAction
import lw.BrandsDataAction
import org.galtalin.aggregator.api.model.CategoryPartType
import org.galtalin.aggregator.core.paging.presentation.PageLoadState
import org.galtalin.aggregator.game.impl.gameslist.presentation.AggregatorGameFragment
import org.galtalin.aggregator.game.impl.gameslist.presentation.AggregatorPreloadGameFragment
import org.galtalin.aggregator.game.impl.gameslist.presentation.models.AggregatorGameLimitedListenerType
import org.galtalin.aggregator.impl.core.presentation.CasinoFragment
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceScreenType
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.feature.office.test_section.api.domain.models.FeatureToggleType
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.onexcore.data.configs.TypeAccount
import org.galtalin.onexcore.themes.Theme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.galtalin.feature.office.payment.impl.presentation.PaymentFragment
import stubs.top.TopBackendStub
import resources.R

@RunWith(RobolectricTestRunner::class)
class AggregatorTest {
    /**
     * An empty rule, because each test starts MainActivity itself through ActivityScenario; the
     * rule only finds and drives Compose nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * These are getters, so each use reads the current app component; accounts is the balance list
     * under 1001, and getValue throws if that list is missing.
     */
    private val component get() = app.component
    private val backend get() = component.aggregatorBackend
    private val accounts get() = component.balanceBackend.accounts.getValue(1001L)

    @Before
    fun setUp() = init()

    /**
     * Idles the given seconds, lets Compose settle, then idles again so that work queued while
     * Compose settled also runs before the assertions.
     */
    private fun sync(seconds: Long = 1) {
        idle(seconds)
        compose.waitForIdle()
        idle()
    }

    private fun click(tag: String) {
        // Scrolling is tried first but its failure is ignored, because performScrollTo throws for
        // nodes that have no scrollable parent.
        compose.onNodeWithTag(tag).apply { runCatching { performScrollTo() } }.performClick()
        sync()
    }

    /**
     * Joins all Text values of the tagged node with commas; fetchSemanticsNode fails when the tag
     * is absent.
     */
    private fun text(tag: String) = compose.onNodeWithTag(tag).fetchSemanticsNode().config[SemanticsProperties.Text].joinToString()

    /**
     * Unlike text, this returns false for a missing tag instead of failing.
     */
    private fun exists(tag: String) = compose.onAllNodes(androidx.compose.ui.test.hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Writes true under the toggle's name with commit, so the write is finished before the next
     * click reads the flag.
     */
    private fun toggle(type: FeatureToggleType) =
        component.appStartModule.testSectionRepository.dataSource.preferenceStore.sharedPreferences().edit().putBoolean(type.name, true).commit()

    /**
     * Creates GAME_BONUS account 10013 holding the given money, appends it to the accounts and
     * returns it.
     */
    private fun bonusAccount(money: Double) = BalanceModel(10013L, "Casino bonus", money, 1L, "€", TypeAccount.GAME_BONUS).also { accounts += it }

    /**
     * Rebuilds the game at index, keeping its game, products, category and virtual and recommended
     * flags. Each call resets any of the three flags not passed to its default, so setGame(1,
     * needTransfer = true) also sets hasDemo true and noLoyalty false.
     */
    private fun setGame(index: Int, needTransfer: Boolean = false, noLoyalty: Boolean = false, hasDemo: Boolean = true) = component.topBackend.casinoGames.let {
        val old = it[index]
        it[index] = TopBackendStub.CasinoGame(old.game, old.productIds, old.virtual, old.recommended, old.categoryId, hasDemo, needTransfer, noLoyalty)
    }

    /** Launches the app, taps the Casino tab and hands on the activity and the casino screen. */
    private fun casino(block: (MainActivity, CasinoFragment) -> Unit): Unit = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        scenario.onActivity { activity ->
            repeat(200) { if (activity.shown() !is MainFragment) { Thread.sleep(50); idle() } }
            // The loop above waits at most 200 × 50 ms for MainFragment; if it never shows, this
            // cast fails the test.
            val main = activity.shown() as MainFragment
            main.requireView().findViewWithTag<View>("casino").performClick()
            sync()
            // The casino screen is whatever fragment MainFragment's child manager holds in
            // main_content, cast to CasinoFragment.
            block(activity, main.childFragmentManager.findFragmentById(R.id.main_content) as CasinoFragment)
        }
    }

    /**
     * Throws unless the preload screen is the one shown.
     */
    private fun MainActivity.preload() = (shown() as AggregatorPreloadGameFragment).viewModel

    /**
     * Tests compare this label with effect toString forms such as ShowSelectBalanceEffect.
     */
    private fun effect() = text("preload_effect")

    @Test
    fun casinoTabShowsVirtualCategoriesAndPagedBrands() = casino { _, screen ->
        assertTrue(exists("category_82") && exists("play_62") && exists("play_63"))
        // Category 81 stays hidden, while category 82, games 62 and 63 and brands 51 and 52 are
        // shown.
        assertFalse(exists("category_81"))
        assertTrue(exists("brand_51") && exists("brand_52"))
        // A provider put at the head of the list shows up only after brands_refresh reloads the
        // brands.
        component.topBackend.providers.add(0, AggregatorProvider(50, "Alpha"))
        click("brands_refresh")
        assertTrue(exists("brand_50"))
    }

    @Test
    fun virtualGamesDropEmptyCategoriesAndReportFailure() {
        // Category 83 gets no games, so it is left out of the list.
        component.topBackend.categories += AggregatorCategory(83, "Crash", CategoryPartType.PART_TYPE_2)
        casino { _, _ -> assertTrue(exists("category_82") && !exists("category_83")) }
        // The second launch loads again, this time with the categories call failing, and reports
        // the failure in casino_status.
        component.topBackend.failing += "categories"
        casino { _, _ -> assertTrue(text("casino_status").contains("categories unavailable")) }
    }

    @Test
    fun gameClickPreloadsLaunchesAndOpensTheGame() {
        // Signs in first, so play_62 goes to the preload screen instead of asking to sign in.
        signIn()
        casino { activity, _ ->
            click("play_62")
            val preload = activity.preload()
            assertEquals("Fruit Party", preload.state().gameInfo.name)
            assertTrue(preload.state().defaultScreen)
            assertTrue(text("preload_balance").startsWith("Main account: 120.5"))
            click("preload_play")
            val game = activity.shown() as AggregatorGameFragment
            // The launch URL carries a session value and account 10011, the main account.
            assertTrue(text("game_url").matches(Regex("https://app.invalid/games/62/launch\\?session=.+&account=10011")))
            assertTrue(text("game_balance").startsWith("Main account"))
            // Opening the game records 62 as viewed under 1001.
            assertEquals(listOf(62L), backend.viewed[1001L])
            // Closing returns to the preload screen and detaches the game fragment.
            click("game_close")
            assertTrue(activity.shown() is AggregatorPreloadGameFragment)
            assertFalse(game.isAdded)
        }
    }

    @Test
    fun gameClickRulesOnTheCasinoBalance() {
        signIn()
        // An empty bonus account becomes the casino balance; judging by the warnings below, index
        // 1 is game 62 and index 2 is game 63.
        val bonus = bonusAccount(0.0)
        component.aggregatorModule.balances.setBalance(BalanceScreenType.AGGREGATOR, bonus)
        setGame(1, needTransfer = true)
        setGame(2, noLoyalty = true)
        casino { activity, _ ->
            click("play_62")
            assertTrue(text("casino_status").contains(app.getString(R.string.casino_bonus_transfer_warning)))
            click("play_63")
            // Switching to the primary account moves the preload balance to 10011.
            click("casino_switch_primary")
            assertEquals(10011L, activity.preload().state().balanceId)
            // After going back, the bonus balance is selected again and a 5.0 copy of it is stored
            // at index 2, so play_63 now stops at the no-loyalty warning that names the game.
            activity.onBackPressedDispatcher.onBackPressed()
            component.aggregatorModule.balances.setBalance(BalanceScreenType.AGGREGATOR, bonus)
            accounts[2] = bonus.copy(money = 5.0)
            sync()
            click("play_63")
            assertTrue(text("casino_status").contains(app.getString(R.string.casino_no_loyalty_warning, component.topBackend.casinoGames[2].game.name)))
            // While offline, even a demo click only shows the no-connection title.
            setConnected(false)
            click("demo_62")
            assertTrue(text("casino_status").contains(app.getString(R.string.no_connection_title)))
        }
    }

    @Test
    fun guestGameAsksToRegisterAndDemoByIdRunsOnTimeLimit() = casino { activity, _ ->
        click("demo_62")
        // A guest's demo click asks to register through an open-url effect.
        assertEquals("OpenUrlEffect(url=/registration)", effect())
        // With demo mode on, the same click opens the game in demo.
        toggle(FeatureToggleType.AGGREGATOR_DEMO_MODE)
        back(activity)
        click("demo_62")
        assertTrue(text("game_url").endsWith("&demo=1"))
        // 301 idled seconds run past the demo time limit, which the game status then reports.
        sync(301)
        assertEquals(" " + app.getString(R.string.casino_demo_time_over), text("game_status"))
    }

    @Test
    fun guestPlayShowsTheSignInMessage() = casino { _, _ ->
        click("play_62")
        // Guests get the sign-in text in the status, preceded by a space.
        assertEquals(" " + app.getString(R.string.casino_sign_in_to_play), text("casino_status"))
    }

    @Test
    fun onePlayLoadsTheGameOnce() {
        signIn()
        // Provider 51 now requires a nickname, so the load of game 62 stops at that request.
        backend.nicknameProviders += 51L
        casino { _, _ ->
            click("play_62")
            // Exactly one game error and one balance error are logged with key code_-7, in that
            // order; a second load would add more entries.
            assertEquals(listOf("aggregator_game_error", "aggregator_balance_error"), component.analytics.events.filter { it.key == "code_-7" }.map { it.event })
        }
    }

    @Test
    fun gameByIdWhenSignedInLoadsProviderAndOpensGame() {
        signIn()
        // With demo mode on, a signed-in demo click opens the game straight away.
        toggle(FeatureToggleType.AGGREGATOR_DEMO_MODE)
        casino { activity, _ ->
            click("demo_62")
            assertTrue(text("game_url").endsWith("&demo=1"))
            // Going back shows the preload screen with the provider name and game info already
            // loaded.
            back(activity)
            assertEquals("Spinmatic", activity.preload().state().providerName)
            assertEquals("Fruit Party", activity.preload().state().gameInfo.name)
        }
    }

    @Test
    fun loadErrorsAskForNicknameAndShowServerMessages() {
        signIn()
        backend.nicknameProviders += 51L
        casino { activity, _ ->
            click("play_62")
            // The load stops on a nickname request that names provider 51.
            assertEquals("ShowNicknameRequiredEffect", effect())
            assertEquals(51L, activity.preload().state().nicknameProviderId)
            // The saved nickname is stored under the pair (1001, 51), and the preload returns to
            // its default screen.
            compose.onNodeWithTag("preload_nickname").performTextInput("anna")
            click("preload_save_nickname")
            assertEquals("anna", backend.nicknames[1001L to 51L])
            assertTrue(activity.preload().state().defaultScreen)
            assertTrue(component.analytics.events.any { it.key == "code_-7" })
            // With the first account removed, saving again reports that 10011 is not found, which
            // shows the first entry was account 10011.
            accounts.removeAt(0)
            click("preload_save_nickname")
            assertEquals("ShowErrorMessageEffect(message=Account 10011 not found)", effect())
        }
    }

    @Test
    fun balanceChoiceBonusCheckAndSwitchToPrimary() {
        signIn()
        // With a 30.0 bonus next to the main account, play asks which balance to use.
        val bonus = bonusAccount(30.0)
        casino { activity, _ ->
            click("play_62")
            assertEquals("ShowSelectBalanceEffect", effect())
            click("preload_account_10013")
            assertTrue(activity.preload().state().defaultScreen)
            // Playing on the bonus shows the bonus effect; switching to primary sets 10011, and
            // the next play opens the game.
            click("preload_play")
            assertEquals("ShowBonusEffect", effect())
            click("preload_primary")
            assertEquals(10011L, activity.preload().state().balanceId)
            click("preload_play")
            assertTrue(activity.shown() is AggregatorGameFragment)
            // Two backs leave both the game and the preload screen.
            repeat(2) { activity.onBackPressedDispatcher.onBackPressed() }
            // Game 62 now needs a transfer, so picking the bonus balance by hand brings up the
            // balance effect.
            setGame(1, needTransfer = true)
            sync()
            click("play_62")
            activity.preload().onBalanceChosen(bonus)
            sync()
            assertEquals("ShowBalanceEffect", effect())
        }
    }

    @Test
    fun balanceFromOtherSourcesFollowsTheScenario() {
        signIn()
        // A 3.0 bonus account exists, so the demo click asks to choose a balance and lists
        // CHOOSE_BALANCE among the limited listeners.
        bonusAccount(3.0)
        casino { activity, _ ->
            click("demo_62")
            assertEquals("ShowChooseBalanceEffect", effect())
            assertTrue(AggregatorGameLimitedListenerType.CHOOSE_BALANCE in activity.preload().state().limitedListeners)
            click("preload_account_10011")
            assertTrue(activity.preload().state().defaultScreen)
            // Once the main account is emptied, demo_63 opens nothing and MainFragment stays
            // shown, while demo_62 reaches the game effect in demo.
            accounts[0] = accounts[0].copy(money = 0.0)
            back(activity)
            click("demo_63")
            assertTrue(activity.shown() is MainFragment)
            click("demo_62")
            assertEquals("ShowGameEffect", effect())
            assertTrue(activity.preload().state().demo)
            // With no accounts at all, demo_62 leaves ShowLoadingEffect in the effects replay
            // cache.
            accounts.clear()
            back(activity)
            click("demo_62")
            assertTrue(ShowLoadingEffect in activity.preload().effects.replayCache)
        }
    }

    /**
     * Presses back and syncs so the previous screen is settled before the next step.
     */
    private fun back(activity: MainActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        sync()
    }

    @Test
    fun transferOpensDialogOrTransferScreen() {
        signIn()
        casino { activity, _ ->
            click("play_62")
            click("preload_transfer")
            // The first transfer opens the dialog for account 10011 and product 52 and adds the
            // TRANSFER_MONEY listener.
            assertEquals("ShowTransferDialogEffect(balanceId=10011, productId=52)", effect())
            assertTrue(AggregatorGameLimitedListenerType.TRANSFER_MONEY in activity.preload().state().limitedListeners)
            // The toggle is read again on the next click, which switches to the V2 dialog; once
            // 10011 is a transfer account, the transfer screen opens instead.
            toggle(FeatureToggleType.WALLET_MONEY_DIALOGS_REFACTOR)
            click("preload_transfer")
            assertTrue(effect().startsWith("ShowTransferDialogV2Effect"))
            backend.transferAccounts += 10011L
            click("preload_transfer")
            assertEquals("OpenTransferEffect", effect())
        }
    }

    @Test
    fun gameScreenRefreshesBalanceAndDeposits() {
        signIn()
        casino { activity, _ ->
            click("play_62")
            click("preload_play")
            // After 61 idled seconds the game screen shows the new 99.0 balance.
            accounts[0] = accounts[0].copy(money = 99.0)
            sync(61)
            assertTrue(text("game_balance").startsWith("Main account: 99.0"))
            val profile = component.profileBackend.profiles.getValue(1001L)
            // activationType 1 makes deposit show the activation alert; restoring the profile lets
            // deposit open payments, and back returns to the game.
            component.profileBackend.profiles[1001L] = profile.copy(activationType = 1)
            click("game_deposit")
            assertTrue(text("game_status").contains(activity.getString(R.string.activate_number_alert_title)))
            component.profileBackend.profiles[1001L] = profile
            click("game_deposit")
            assertTrue(activity.shown() is PaymentFragment)
            back(activity)
            assertTrue(activity.shown() is AggregatorGameFragment)
        }
    }

    @Test
    fun gameScreenWithoutLaunchUrlShowsError() = casino { activity, _ ->
        component.router.navigateTo(gamescreens.BonusGameScreen(99, 51, "", "", "", true))
        sync()
        assertTrue(text("game_status").contains("error"))
    }

    @Test
    fun brandsReactToGameEventsLoginAndTheme() {
        casino { activity, screen ->
            assertFalse(screen.brands.state.isAuthorized)
            // A guest starts out unauthorized; a demo click emits a data action without cash-out,
            // and a play click emits a click action.
            click("demo_62")
            assertEquals(BrandsDataAction(isCashOut = false), screen.brands.actions.replayCache.last())
            back(activity)
            click("play_62")
            assertEquals(BrandsClickAction, screen.brands.actions.replayCache.last())
            component.topBackend.providers.add(0, AggregatorProvider(50, "Alpha"))
            // A theme change reloads the brands, so the provider added at the head shows up.
            component.themeStorage.updateTheme(Theme.entries.last())
            sync()
            assertTrue(exists("brand_50"))
            // Signing in marks the brands as authorized but requests no content until the next
            // launch, which the second casino call checks.
            signIn()
            sync()
            assertTrue(screen.brands.state.isAuthorized)
            assertFalse(screen.brands.state.contentRequested)
        }
        casino { _, screen -> assertTrue(screen.brands.state.contentRequested) }
    }

    @Test
    fun brandsSearchFiltersLogsAndSavesLongQueries() = casino { _, screen ->
        compose.onNodeWithTag("DsSearchField").performTextInput("ne")
        sync()
        // A two-letter query leaves brand_51 shown and saves an empty FILTER_QUERY_KEY.
        assertTrue(exists("brand_51"))
        assertEquals("", screen.brands.stateHandle["FILTER_QUERY_KEY"])
        // performTextInput appends, so the query becomes neon, which is applied, saved to the
        // aggregator_brands history and logged.
        compose.onNodeWithTag("DsSearchField").performTextInput("on")
        sync()
        assertTrue(exists("brand_53") && !exists("brand_51"))
        assertEquals("neon", screen.brands.stateHandle["FILTER_QUERY_KEY"])
        assertEquals(listOf("neon"), component.aggregatorModule.searchHistory.queries["aggregator_brands"])
        assertTrue(component.analytics.events.any { it.key.endsWith("provbrand_search") && it.value == "neon" })
    }

    @Test
    fun favouritesListShowsHeaderFavouritesAndViewedGames() {
        // A guest sees the header followed by the no-favourites text.
        casino { activity, screen ->
            assertEquals(listOf("Favourites", activity.getString(R.string.casino_no_favorites)), favourites(screen))
        }
        // After sign-in, favouriting 62 lists it, and opening 63 then going back adds a Viewed
        // header with that game.
        signIn()
        casino { activity, screen ->
            click("favorite_62")
            assertEquals(listOf("Favourites", "Fruit Party"), favourites(screen))
            click("play_63")
            back(activity)
            assertEquals(listOf("Favourites", "Fruit Party", "Viewed", "Virtual Football"), favourites(screen))
        }
    }

    /**
     * Collects the text views of the favourites list, in the order texts() returns them, as plain
     * strings.
     */
    private fun favourites(screen: CasinoFragment) = screen.requireView().findViewWithTag<RecyclerView>("casino_favorites")
        .texts().map(TextView::getText).map(CharSequence::toString)

    private val module get() = component.aggregatorModule

    /**
     * Rechecks up to 60 times, sleeping 30 ms and syncing between tries, then asserts the last
     * result.
     */
    private fun until(condition: () -> Boolean) {
        repeat(60) { if (!condition()) { Thread.sleep(30); sync() } }
        assertTrue(condition())
    }

    /**
     * The cast to T is unchecked, so a wrong screen fails only where block uses it as its real
     * type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> casinoScreen(tag: String, block: (MainActivity, T) -> Unit) = casino { activity, _ ->
        click(tag)
        block(activity, activity.shown() as T)
    }

    /**
     * Two idle seconds let the promo loads run before block reads the view model.
     */
    private fun promo(block: (MainActivity, AggregatorPromoViewModel) -> Unit) =
        casinoScreen<AggregatorPromoFragment>("casino_promo") { activity, screen -> sync(2); block(activity, screen.viewModel) }

    @Test
    fun dailyTasksScreenLoadsAllListsAndRefreshesOnItsInterval() {
        signIn()
        casinoScreen<DailyTasksFragment>("casino_daily_tasks") { activity, screen ->
            val tasks = screen.viewModel.tasks
            // Waits until the tasks have finished loading and lastUpdate has been set.
            until { tasks.loading.value == LoadedState && tasks.lastUpdate.value > 0 }
            assertTrue(exists("available_91") && exists("active_92") && exists("history_94"))
            // Pauses, stops, starts and resumes the activity, so the refresh is checked after a
            // restart.
            InstrumentationRegistry.getInstrumentation().run { listOf(::callActivityOnPause, ::callActivityOnStop, ::callActivityOnStart, ::callActivityOnResume).forEach { it(activity) } }
            backend.availableTasks.getValue(10011L) += DailyTask(95, "Spin 20 times", 1, 0, 20, 0)
            // Sixty idled seconds bring the next refresh, which picks up task 95 as a second
            // available task.
            idle(60)
            until { tasks.available.value.size == 2 }
        }
    }

    @Test
    fun dailyTasksLoadErrorEmptiesTheListsAndStopsTheRefresh() {
        signIn()
        casinoScreen<DailyTasksFragment>("casino_daily_tasks") { _, screen ->
            val tasks = screen.viewModel.tasks
            until { tasks.lastUpdate.value > 0 }
            val loadedAt = tasks.lastUpdate.value
            backend.failing += "tasks"
            click("daily_tasks_reload")
            // A reload with tasks failing ends in LoadErrorState, updates lastUpdate and empties
            // all three lists.
            until { tasks.loading.value == LoadErrorState && tasks.lastUpdate.value >= loadedAt }
            assertTrue(tasks.available.value.isEmpty() && tasks.active.value.isEmpty() && tasks.history.value.isEmpty())
            // After that error, onStart without a restore leaves the loader off.
            screen.viewModel.onStart(restored = false)
            assertFalse(screen.viewModel.loader.value)
        }
    }

    @Test
    fun taskFetchesStoreTheirListAndRetryOnlyServerErrors() = runTest {
        val repository = module.dailyTasksRepository
        repository.getAndUpdateAvailableTasks(10011L)
        repository.getAndUpdateActiveTasks(10011L)
        // Each fetch stores its own list: available holds 91, and active holds 92 and 93.
        assertEquals(listOf(91L), module.dailyTasksState.available.value.map { it.id })
        assertEquals(listOf(92L, 93L), module.dailyTasksState.active.value.map { it.id })
        backend.failing += "tasks"
        // A failure with the default code fails at once and virtual time stays 0; with code 500,
        // the retries add 9_000 ms of virtual delay before the call fails.
        assertTrue(runCatching { repository.loadActiveTasks(10011L) }.isFailure)
        assertEquals(0L, currentTime)
        backend.failureCode = 500
        assertTrue(runCatching { repository.loadHistoryTasks(10011L) }.isFailure)
        assertEquals(9_000L, currentTime)
    }

    @Test
    fun mainScreenWorkersNotifyNewAndFinishingDailyTasks() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        signIn()
        casino { _, _ ->
            val posted = notifications.allNotifications
            // Launching the signed-in main screen posts notifications with these two task texts,
            // all on the DailyTasksWorker channel.
            assertEquals(setOf("Play 5 slots", "Win 3 times"), posted.map { it.extras.getString(Notification.EXTRA_TEXT) }.toSet())
            assertTrue(posted.all { it.channelId == "DailyTasksWorker" })
        }
    }

    @Test
    fun giftsScreenShowsTheAccountsBonusesThenFreeSpins() {
        signIn()
        casinoScreen<GiftsFragment>("casino_gifts") { _, screen ->
            sync()
            // Bonus card 71 comes before free-spin card 72.
            assertEquals(listOf(71L, 72L), screen.viewModel.state.value.cards.map { it.id })
            assertEquals("Welcome casino bonus: 50.0", text("gift_71"))
        }
    }

    @Test
    fun giftsNeedAnAccountAndFailOnlyWhenBothListsFail() {
        // A guest gets BadDataRequestException; with bonuses failing only free-spin card 72
        // remains; with both failing the error is ServerException.
        casinoScreen<GiftsFragment>("casino_gifts") { _, screen -> sync(); assertEquals("BadDataRequestException", screen.viewModel.state.value.error) }
        signIn()
        backend.failing += "bonuses"
        casinoScreen<GiftsFragment>("casino_gifts") { _, screen -> sync(); assertEquals(listOf(72L), screen.viewModel.state.value.cards.map { it.id }) }
        backend.failing += "freeSpins"
        casinoScreen<GiftsFragment>("casino_gifts") { _, screen -> sync(); assertEquals("ServerException", screen.viewModel.state.value.error) }
    }

    @Test
    fun promoScreenShowsBannersSocialLinksGiftsAndTheDailyTask() {
        signIn()
        promo { _, vm ->
            until { vm.content.value.dailyTask is DailyTaskContentState }
            // Both banners show and are recorded as seen under 1001.
            assertTrue(exists("banner_45") && exists("banner_46"))
            assertEquals(setOf(45, 46), backend.seenBanners[1001L])
            assertEquals(listOf("Telegram", "YouTube"), (vm.content.value.social as SocialItems).items.map { (it as SocialLinkModel).name })
            // Two gifts give a count state, the daily task widget shows task 92, and a tips toast
            // appears.
            assertEquals(CountGiftsState(2), vm.state.value.giftsState)
            assertEquals(92L, ((vm.content.value.dailyTask as DailyTaskContentState).task as DailyTaskUiModel).taskId)
            assertEquals(app.getString(R.string.casino_promo_tips), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun promoGiftsCounterPrefersTheBonusBalanceAndShowsNoGiftsForNone() {
        signIn()
        // An active bonus balance of 12.0 is shown as the gifts amount instead of a count; with
        // every gift source cleared, the state is NoGiftsState.
        backend.activeBonuses[10011L] = BonusBalance(5, 12.0, "EUR")
        promo { _, vm -> assertEquals(12.0, (vm.state.value.giftsState as BalanceGiftsState).amount, 0.0) }
        backend.activeBonuses.clear()
        backend.bonuses.clear()
        backend.freeSpins.clear()
        promo { _, vm -> assertEquals(NoGiftsState, vm.state.value.giftsState) }
    }

    @Test
    fun promoBannersOpenTheirLinksAndTheGiftBannerOpensGifts() {
        signIn()
        promo { activity, _ ->
            click("banner_45")
            // Each banner click starts an activity for its own link, checked in the order the
            // activities started.
            assertEquals("https://casino/promo/welcome", shadowOf(app).nextStartedActivity.dataString)
            click("banner_46")
            assertEquals("https://casino/games/61", shadowOf(app).nextStartedActivity.dataString)
            // Opening gifts resets a pending favourite game id to -1.
            module.favoriteRepository.cache.pendingGameId = 62
            click("promo_gifts")
            assertEquals(-1L, module.favoriteRepository.cache.pendingGameId)
            assertTrue(activity.shown() is GiftsFragment)
        }
    }

    @Test
    fun promoFollowsSignInAndOffersRegistrationWhenSignedOut() = promo { activity, vm ->
        assertEquals(NoGiftsState, vm.state.value.giftsState)
        // Signed out there are no gifts; signing in sets authorized and shows confetti, which is
        // gone after 11 idle seconds.
        signIn()
        sync()
        assertTrue(vm.state.value.isAuthorized && vm.state.value.showConfetti)
        sync(11)
        assertFalse(vm.state.value.showConfetti)
        // An empty token signs out, so the register button is offered again.
        component.tokenDataSource.saveToken("")
        sync()
        click("promo_register")
        assertTrue(activity.shown() is org.galtalin.registration.impl.presentation.registration.RegistrationFragment)
    }

    @Test
    fun promoRegisterOpensRegistrationWithTheBonusesAndTheCasinoDefault() = promo { activity, _ ->
        click("promo_register")
        // The registration screen gets both bonuses, with the casino bonus as the default, in its
        // PARAMS argument.
        assertEquals(
            "AuthorizationParams(registration=RegistrationParams(bonusList=[AGGREGATOR, SPORT], defaultBonus=AGGREGATOR))",
            activity.shown().requireArguments().getString(RegistrationScreen.PARAMS),
        )
    }

    @Test
    fun promoShowsNoErrorForTheLoadsItCancels() {
        signIn()
        // Loads cancelled while the promo screen is working do not show up as an error.
        promo { _, vm -> assertNull(vm.state.value.error) }
    }

    @Test
    fun promoFollowsConnectionAndGameEventsAndShowsLoadErrors() {
        // The info call fails, so social links stay empty and its error is shown.
        backend.failing += "info"
        promo { _, vm ->
            assertEquals(EmptySocial, vm.content.value.social)
            assertEquals("info unavailable", vm.state.value.error)
            setConnected(false)
            sync()
            assertFalse(vm.state.value.isOnline)
            // Game events move the state: loading sets isLoading, retry clears the error, an error
            // event sets its message and a message event appears in the status.
            module.promoGameEvents.tryEmit(LoadingGameEvent)
            sync()
            assertTrue(vm.state.value.isLoading)
            module.promoGameEvents.tryEmit(RetryGameEvent)
            sync()
            assertEquals(null, vm.state.value.error)
            module.promoGameEvents.tryEmit(ErrorGameEvent(IllegalStateException("Game closed")))
            module.promoGameEvents.tryEmit(MessageGameEvent("Bonus credited"))
            sync()
            assertEquals("Game closed", vm.state.value.error)
            assertTrue(text("promo_status").contains("Bonus credited"))
        }
    }

    @Test
    fun dailyTaskUpdateErrorStopsTheWidgetAndFavouritesLimitShowsItsError() {
        signIn()
        promo { _, vm ->
            until { vm.content.value.dailyTask is DailyTaskContentState }
            backend.failing += "tasks"
            // A failed daily-task update sets the message and cancels the widget's update job; the
            // favourites-limit message is then added to the status after it.
            runBlocking { module.dailyTasksRepository.getAllTasks(10011L) }
            sync()
            assertEquals("Daily tasks could not be updated", vm.state.value.message)
            assertTrue(vm.updateJob!!.isCancelled)
            vm.onFavoritesLimit()
            sync()
            assertEquals(" Daily tasks could not be updated No more favourites can be added", text("promo_status"))
        }
    }

    /** Adds [count] virtual games, each in a category of its own. */
    private fun moreGames(count: Int) = repeat(count) {
        // For count 8, categories 100 to 107 and games 300 to 307 are added, each game under
        // product 51 in its own category.
        val id = 100L + it
        component.topBackend.categories += AggregatorCategory(id, "Crash games $id", CategoryPartType.PART_TYPE_2)
        component.topBackend.casinoGames += TopBackendStub.CasinoGame(AggregatorGame(200 + id, "Crash $id"), listOf(51), virtual = true, recommended = false, categoryId = id)
    }

    /**
     * Reads the horizontal scroll range when the node has one, otherwise the vertical one, and
     * returns its current value.
     */
    private fun scroll(tag: String) = compose.onNodeWithTag(tag).fetchSemanticsNode().config.run {
        getOrElseNullable(SemanticsProperties.HorizontalScrollAxisRange) { null } ?: get(SemanticsProperties.VerticalScrollAxisRange)
    }.value()

    /**
     * Unlike click, no scroll is tried before the chip is clicked.
     */
    private fun pick(chip: String) {
        compose.onNodeWithTag(chip).performClick()
        sync()
    }

    @Test
    fun filterChipsCenterTheNewlyPickedCategoryAndShowOnlyItsGames() {
        moreGames(8)
        casino { _, _ ->
            assertEquals(0f, scroll("aggregator_filter"))
            // The chip row starts unscrolled; picking filter 103 scrolls it and keeps only that
            // category, and picking it again brings the other categories back.
            pick("filter_103")
            assertTrue(scroll("aggregator_filter") > 0f)
            assertTrue(exists("category_103") && !exists("category_82"))
            pick("filter_103")
            assertTrue(exists("category_82"))
        }
    }

    @Test
    fun giftAndDailyTaskTimersCountDown() {
        signIn()
        casinoScreen<GiftsFragment>("casino_gifts") { _, screen ->
            sync()
            // Gift 72's timer shows two to three hours left as hh:mm:ss and changes after five
            // idle seconds, while gift 71 has no timer.
            val timer = screen.requireView().findViewWithTag<TextView>("gift_timer_72")
            assertTrue(timer.text.matches(Regex("0[23]:[0-5]\\d:[0-5]\\d")))
            val first = timer.text.toString()
            idle(5)
            assertNotEquals(first, timer.text.toString())
            assertNull(screen.requireView().findViewWithTag<TextView>("gift_timer_71"))
        }
        // Task 96 ended a millisecond ago, so its timer reads 00:00:00 while the timers of 91 and
        // 92 still count down.
        backend.activeTasks.getValue(10011L) += DailyTask(96, "Ended", 1, 0, 1, System.currentTimeMillis() - 1)
        casinoScreen<DailyTasksFragment>("casino_daily_tasks") { _, screen ->
            until { exists("active_96") }
            val view = screen.requireView()
            assertTrue(view.findViewWithTag<TextView>("available_timer_91").text.matches(Regex("(19:59|20:00):\\d\\d")))
            assertTrue(view.findViewWithTag<TextView>("active_timer_92").text.matches(Regex("0[12]:[0-5]\\d:[0-5]\\d")))
            assertEquals("00:00:00", view.findViewWithTag<TextView>("active_timer_96").text.toString())
        }
    }

    @Test
    fun socialLinksShowShimmersUntilTheyLoad() {
        // With info failing, three shimmer items stand in for the social links; once info loads,
        // the shimmer list is gone.
        backend.failing += "info"
        casinoScreen<AggregatorPromoFragment>("casino_promo") { _, screen ->
            sync(2)
            assertEquals(3, screen.requireView().findViewWithTag<RecyclerView>("promo_social_shimmer").childCount)
        }
        backend.failing -= "info"
        casinoScreen<AggregatorPromoFragment>("casino_promo") { _, screen ->
            sync(2)
            assertNull(screen.requireView().findViewWithTag<RecyclerView>("promo_social_shimmer"))
        }
    }

    @Test
    fun gamesSpinnerReshufflesAndSpinsItsColumns() {
        moreGames(8)
        casino { _, _ ->
            val before = (0..2).map { scroll("spinner_column_$it") }
            // A spin changes the three columns' scroll positions taken together and leaves the
            // spin button enabled.
            click("spinner_spin")
            assertNotEquals(before, (0..2).map { scroll("spinner_column_$it") })
            compose.onNodeWithTag("spinner_spin").assertIsEnabled()
        }
    }

    @Test
    fun brandGridLoadsTheNextPageOnlyNearItsEnd() {
        repeat(20) { component.topBackend.providers += AggregatorProvider(300L + it, "Provider $it") }
        casino { _, screen ->
            val loaded = { screen.brands.pager.events.flow.value.items.size }
            val first = loaded()
            // The first page holds between 4 and 20 brands with more to come; scrolling to its
            // last item loads the next page.
            assertTrue(first in 4..20)
            assertEquals(PageLoadState.Loaded(endReached = false), screen.brands.pager.events.flow.value.loadState)
            compose.onNodeWithTag("brand_grid").performScrollToIndex(first - 1)
            sync()
            assertTrue(loaded() > first)
        }
    }

    @Test
    fun gameCardsKeepTwoTitleLinesSoTheyLineUp() {
        // A provider name long enough to wrap still gives a card exactly as tall as brand_51's.
        component.topBackend.providers.add(0, AggregatorProvider(50, "A provider whose name runs over several lines"))
        casino { _, _ ->
            val height = { tag: String -> compose.onNodeWithTag(tag).fetchSemanticsNode().size.height }
            assertEquals(height("brand_50"), height("brand_51"))
        }
    }
}
