/*
 * Tests the app start and main screen under Robolectric. MainActivity is launched against the app
 * component's fakes, and WorkManager runs on a synchronous executor. The `idle` helper advances
 * the paused main looper by fake seconds so delayed jobs fire. Signed-in tests save a session
 * token for user 1001 before launch; others call component repositories or providers directly
 * inside runBlocking.
 */
package org.galtalin.client1

import android.app.NotificationManager
import android.os.Looper
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import stubs.analytics.AnalyticsStub
import java.time.Duration
import java.io.File
import java.net.URI
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import games.GameBalanceItem
import android.widget.TextView
import androidx.work.WorkInfo
import org.galtalin.client1.providers.navigator.checkBlockPayOut
import org.galtalin.onexcore.BadDataResponseException
import org.galtalin.onexcore.domain.models.ServerEndpointType
import org.galtalin.onexuser.domain.registration.RegistrationChoiceType
import org.galtalin.main_menu.SectionTestKit.texts
import org.junit.Assert.assertThrows
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.client1.features.main.MessagesUpdateEvent
import org.galtalin.core.navigation.nav_bar.NavBarScreenTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resources.R

@RunWith(RobolectricTestRunner::class)
class Client1Test {
    /**
     * The application is created by Robolectric; its component holds every fake backend and
     * repository the tests change.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component get() = app.component

    @Before
    fun initWorkManager() {
        // A test WorkManager with a SynchronousExecutor runs enqueued work on the calling thread,
        // so work states can be read right after the trigger.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    /**
     * idleFor advances the main looper's clock and runs the tasks posted within that window; the
     * default is one second.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * use closes the scenario after the block. The first idle lets the start work settle before
     * the block reads state.
     */
    private fun launchMain(block: (MainActivity, MainFragment) -> Unit): Unit =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            idle()
            scenario.onActivity { activity ->
                block(activity, activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as MainFragment)
            }
            // Makes use return Unit, matching the declared return type.
            Unit
        }

    private fun launchSignedIn(block: (MainActivity, MainFragment) -> Unit) {
        // The token is saved before launch, so the start sees user 1001 as signed in.
        component.tokenDataSource.saveToken(component.sessionBackend.signIn(1001L))
        launchMain(block)
    }

    /**
     * Finds a bottom-bar tab by the tag of its screen type.
     */
    private fun MainFragment.tab(type: NavBarScreenTypes) = requireView().findViewById<LinearLayout>(R.id.nav_bar).findViewWithTag<android.view.View>(type.tag)

    @Test
    fun startShowsMainScreen() {
        // No idle here: the main fragment is already in the container when onActivity runs.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val shown = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
                assertTrue(shown is MainFragment)
            }
        }
    }

    @Test
    fun mainScreenRefreshesBalanceAfterDelay() {
        component.tokenDataSource.saveToken(component.sessionBackend.signIn(1001L))
        // After one second of idling, the balance flow equals the fake accounts of user 1001.
        launchMain { _, _ -> assertEquals(component.balanceBackend.accounts[1001L], component.balanceRepository.balancesFlow.value) }
    }

    @Test
    fun mainScreenSchedulesDailyTaskWorkers() = launchMain { _, _ ->
        val workManager = WorkManager.getInstance(app)
        // Each unique daily-task work has exactly one entry, and its notification channel exists.
        assertEquals(1, workManager.getWorkInfosForUniqueWork("DailyTasksNotificationWorker").get().size)
        assertEquals(1, workManager.getWorkInfosForUniqueWork("DailyTaskFinishingNotificationWorker").get().size)
        assertTrue(app.getSystemService(NotificationManager::class.java).getNotificationChannel("DailyTasksWorker") != null)
    }

    @Test
    fun mainScreenCountsPopUpsAndForgetsServerPopUpOnBonus() = launchSignedIn { activity, _ ->
        assertEquals(1, activity.viewModel.newPopUpsCount.value)
        assertEquals(null, component.mainMessagesRepository.serverPopUp)
    }

    @Test
    fun messagesBadgeFollowsMessagesAndCalling() = launchSignedIn { _, main ->
        val events = component.eventBus.events
        // replayCache.last() is the most recent badge event on the event bus.
        assertEquals(MessagesUpdateEvent(true), events.replayCache.last())
        assertEquals("Menu •", (main.tab(NavBarScreenTypes.Menu) as TextView).text.toString())
        component.messagesBackend.messages.value = component.messagesBackend.messages.value.map { it.copy(read = true) }
        // After all messages are marked read, the badge clears only once 30 seconds of looper time
        // have passed.
        idle(30)
        assertEquals(MessagesUpdateEvent(false), events.replayCache.last())
        assertEquals("Menu", (main.tab(NavBarScreenTypes.Menu) as TextView).text.toString())
        // An active call raises the badge again even with no unread messages.
        component.isCalling.value = true
        idle()
        assertEquals(MessagesUpdateEvent(true), events.replayCache.last())
    }

    @Test
    fun mainScreenSyncsTheSignedInUsersFavoritesAndPermissions() {
        component.tokenDataSource.saveToken(component.sessionBackend.signIn(1001L))
        launchMain { _, _ ->
            assertEquals(setOf(11L, 12L), component.remoteFavoritesScenario.localFavorites)
            // A later change on the backend replaces the local set after one idle.
            component.backend.remoteFavorites.value = setOf(13L)
            idle()
            assertEquals(setOf(13L), component.remoteFavoritesScenario.localFavorites)
            assertEquals(listOf("sign_in", "confirm_payment"), component.authenticatorPermissions.grantedPermissions)
        }
    }

    @Test
    fun aGuestGetsNoAccountsFavoritesOrPermissions() = launchMain { _, _ ->
        assertEquals(emptySet<Long>() to emptyList<String>(), component.remoteFavoritesScenario.localFavorites to component.authenticatorPermissions.grantedPermissions)
    }

    @Test
    fun kzPingStoresFirstValueOrZero() {
        // The start stores a measured ping, which must fall between 40 and 100 ms.
        launchMain { _, _ -> assertTrue(component.finSecurity.ping in 40L..100L) }
    }

    @Test
    fun kzPingFailureStoresZero() {
        // A latency of -1 makes the fake measurement fail, and the stored ping is then 0.
        component.backend.kzLatencyMillis = -1
        launchMain { _, _ -> assertEquals(0L, component.finSecurity.ping) }
    }

    @Test
    fun tabSelectionLogsAndShowsTab() = launchMain { _, main ->
        main.tab(NavBarScreenTypes.Menu).performClick()
        // Four seconds of idling let the analytics batch be sent, which holds one log item with
        // key 3006.
        idle(4)
        // A single event for the menu tab, with the option set to the tab's analytics tag.
        assertEquals(AnalyticsStub.Event("footer_sport_menu_call", "option", NavBarScreenTypes.Menu.analyticsTag), component.analytics.events.single())
        assertEquals(3006L, component.analytics.batches.single().logItems.single().logKey)
        assertEquals(NavBarScreenTypes.Menu, component.navBarRouter.currentScreenType())
        // The content fragment is added with the tag "menu", and the tab is marked selected.
        assertEquals("menu", main.childFragmentManager.findFragmentById(R.id.main_content)?.tag)
        assertTrue(main.tab(NavBarScreenTypes.Menu).isSelected)
    }

    @Test
    fun sameTabPopsToRootOrReemits() = launchMain { _, main ->
        val emitted = mutableListOf<NavBarScreenTypes>()
        // Records every tab emission of the router for the rest of the test.
        component.appScope.launch { component.navBarRouter.stateHolder.flow.collect { emitted += it } }
        // Pushes a plain fragment so the content back stack has one entry.
        main.childFragmentManager.beginTransaction().replace(R.id.main_content, Fragment()).addToBackStack(null).commit()
        idle()
        // Tapping Popular clears the back stack to 0 and emits Popular once.
        main.tab(NavBarScreenTypes.Popular).performClick()
        idle()
        assertEquals(0, main.childFragmentManager.backStackEntryCount)
        assertEquals(1, emitted.size)
        // Tapping the same tab again emits Popular a second time.
        main.tab(NavBarScreenTypes.Popular).performClick()
        idle()
        assertEquals(listOf(NavBarScreenTypes.Popular, NavBarScreenTypes.Popular), emitted)
        // Neither tap logs an analytics event.
        assertTrue(component.analytics.events.isEmpty())
    }

    @Test
    fun geoIpUpdateAndCountryRepository() = runBlocking {
        // The start updates the geo IP and warms up the countries.
        launchMain { _, _ -> }
        // The start made one geo IP request, with false and the MAIN endpoint.
        assertEquals(listOf(false to ServerEndpointType.MAIN), component.geoBackend.geoIpRequests)
        assertTrue(component.geoIpUpdateExecutor.lastUpdateTime > 0)
        val repository = component.countryInfoRepository
        // Removes the first country before warmUp, which leaves three country parts.
        component.geoBackend.countries.removeAt(0)
        repository.warmUp()
        assertEquals(3, repository.geoCountryParts().size)
        assertEquals(listOf(true, false), repository.allowedCountries().map { it.flag })
        // The countries are cleared after warmUp, but allowedCountries still returns two, so the
        // list is served from the earlier warmUp.
        component.geoBackend.countries.clear()
        assertEquals(2, repository.allowedCountries().size)
        // The phone masks hold one entry, "+49 ### ########".
        assertEquals(listOf("+49 ### ########"), repository.loadPhoneMasks().map { it.mask })
    }

    @Test
    fun emptyAllowedCountriesIsBadData() {
        // With no countries on the backend and no earlier load, allowedCountries throws
        // BadDataResponseException.
        component.geoBackend.countries.clear()
        assertThrows(BadDataResponseException::class.java) { runBlocking { component.countryInfoRepository.allowedCountries() } }
    }

    @Test
    fun registrationChoicesAreSortedFilteredAndMarked() = runBlocking {
        // The geo IP update and warmUp run first, so the scenario has country data to build
        // choices from.
        component.geoIpUpdateExecutor.start()
        component.countryInfoRepository.warmUp()
        val scenario = component.getRegistrationChoiceItemsByTypeScenario
        // Phone choices come in the order Germany, Spain, Brazil; selectedCountryId 2 marks only
        // the second one, Spain.
        val phones = scenario(RegistrationChoiceType.PHONE, emptyList(), emptyList(), selectedCountryId = 2)
        assertEquals(listOf("+49 Germany", "+34 Spain", "+55 Brazil"), phones.map { it.title })
        assertEquals(listOf(false, true, false), phones.map { it.isSelected })
        // The two country lists filter the COUNTRY choices; with "ES" in both, only Spain remains.
        assertEquals(listOf("Spain"), scenario(RegistrationChoiceType.COUNTRY, listOf("ES"), listOf("ES"), 0).map { it.title })
        // With an empty first list and "DE" in the second, the ids 2 and 3 remain.
        assertEquals(listOf(2L, 3L), scenario(RegistrationChoiceType.COUNTRY, emptyList(), listOf("DE"), 0).map { it.id })
    }

    @Test
    fun gamesBalancesLeaveOutSportsBonus() = runBlocking {
        component.tokenDataSource.saveToken(component.sessionBackend.signIn(1001L))
        // Only the main account, 10011 with 120.5 "$", is listed as a games balance.
        assertEquals(listOf(GameBalanceItem(10011L, "Main account", 120.5, "$")), component.oneXGamesManager.getGamesBalances())
    }

    @Test
    fun localTimeDiffWorkerWaitsOrRunsNow() {
        // The server clock is shifted 5 000 ms ahead of the device.
        component.serverClock.offsetMillis = 5000L
        val workManager = WorkManager.getInstance(app)
        // The start measures the difference, then its timer queues the next measurement.
        launchMain { _, _ -> }
        // After the start, the time-difference work is queued and has not run yet.
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork("LocalTimeDiffWorker").get().single().state)
        // forceStart is launched on the app scope and run by the following idle, which finishes
        // the work.
        val forced = component.appScope.launch { component.localTimeDiffWorkerProvider.forceStart() }
        idle()
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfosForUniqueWork("LocalTimeDiffWorker").get().single().state)
        // The measured difference is between 5 000 and 6 000 ms, allowing up to one second over
        // the 5 000 ms offset.
        assertTrue(component.timeDiffProvider.dataSource.state.diffMillis in 5000L..6000L)
        // Cancels the launched job so it does not outlive the test.
        forced.cancel()
    }

    @Test
    fun blockPaymentOutOpensBlockScreenOrWithdrawal() = launchMain { activity, _ ->
        fun shownText() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)?.view?.texts()?.last()?.text.toString()
        // The navigator is built for account 7, which appears in the withdraw screen's text.
        val navigator = component.blockPaymentNavigator(component.router, 7L)
        component.verificationBackend.payOutBlocked = true
        // While payouts are blocked, the check opens the payment-blocked screen.
        runBlocking { navigator.checkBlockPayOut() }
        idle()
        assertEquals(app.getString(R.string.payment_blocked), shownText())
        component.verificationBackend.payOutBlocked = false
        // With payouts allowed, the same check opens the withdrawal screen for account 7.
        runBlocking { navigator.checkBlockPayOut() }
        idle()
        assertEquals("Withdraw: account 7", shownText())
    }

    @Test
    fun fileUtilsCreateShareAndResolvePhotoFiles() {
        val provider = component.fileUtilsProvider
        // The image file is created inside filesDir/images, which is also the path returned as the
        // media directory.
        val file = provider.createImageFile()!!
        assertEquals(File(app.filesDir, "images"), provider.getMediaStorageDirPath())
        assertEquals(file.parentFile, provider.getMediaStorageDirPath())
        val uri = provider.generateFileUri(file)!!
        // The content URI uses the provider authority and the "images" path followed by the file
        // name.
        assertEquals("content://org.example.client.provider/images/${file.name}", uri.toString())
        assertEquals(file.path, provider.getPathFromUri(URI("file://${file.path}")))
        assertEquals(".jpg", provider.getFileExtensionWithDot(file.path))
        // Gives null when the last path segment has no dot, even though a directory name has one.
        assertEquals(null, provider.getFileExtensionWithDot("/a.b/noext"))
        // proceedRotationPhoto returns the same file it was given.
        assertEquals(file, provider.proceedRotationPhoto(file))
    }
}
