/*
 * Drives the app's start-up under Robolectric and checks both which fragment ends up in the main
 * container and what the start-up stored in repositories, preferences and analytics. Each test
 * first stages the fake backend, remote config values or shared preferences reachable from the
 * application component, then calls start (or launch when the looper clock must be stepped by
 * hand) and asserts on the result. start keeps draining the main looper until the start fragment
 * is replaced, so work moved to background threads has finished before the assertions run. Every
 * launched scenario is recorded so closeScreens can close it after the test, and anything seeded
 * must be in place before start is called, because start-up reads it.
 */
package org.galtalin.app_start

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import appblock.BlockImageState
import host.HostHolder
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.galtalin.app_start.impl.presentation.AppStartFragment
import org.galtalin.app_start.impl.presentation.StartRouteFragment
import org.galtalin.app_update.impl.presentation.update_screen.AppUpdateFragment
import org.galtalin.client1.App
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.client1.features.main.MainFragment
import org.galtalin.onexcore.data.errors.OneXGamesActionUnderMaintenanceError
import org.galtalin.onexuser.domain.models.VerificationStatusEnum
import org.galtalin.prophylaxis.impl.prophylaxis.data.ProphylaxisApi
import org.galtalin.prophylaxis.impl.prophylaxis.presentation.ProphylaxisFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import params.AppConfigParams
import resources.R

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val component = app.component
    /**
     * Fake server behind the start-up; tests set its fields (blocked countries, update URL,
     * maintenance, games maintenance) before starting to choose the branch taken.
     */
    private val backend = component.startBackend
    /**
     * Remote config values; keys written here before start switch start-up branches, such as
     * countriesWithMasksEnabled or blockGeoEnabled.
     */
    private val config = component.configServer.remoteValues
    private val module = component.appStartModule
    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)
    /**
     * Holds every scenario launched in the current test so that closeScreens can close them all,
     * including the several launched by one test.
     */
    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    /**
     * Launches MainActivity with the given intent, which defaults to a plain launch without data,
     * and records the scenario for closing.
     */
    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)) = ActivityScenario.launch<MainActivity>(intent).also { scenarios += it }

    /** The started screens close with their test, so nothing they run reaches the tests after it. */
    @After
    fun closeScreens() = scenarios.forEach { it.close() }

    /** Starts the app and lets the start-up run, also what it moved to background threads. */
    private fun start(intent: Intent = Intent(app, MainActivity::class.java)): Fragment? {
        val scenario = launch(intent)
        var shown: Fragment? = null
        // Polls up to 500 times about 20 ms apart, roughly ten seconds plus idling, because
        // results of background work only reach the screen once they are posted back to the main
        // looper.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { shown = it.supportFragmentManager.findFragmentById(R.id.fragment_container) }
            // Stops as soon as the container holds anything other than AppStartFragment; an empty
            // container also stops it, since null is not an AppStartFragment.
            if (shown !is AppStartFragment) return shown
            Thread.sleep(20)
        }
        // If the start screen is still shown after every attempt it is returned, so the caller's
        // cast or type check fails.
        return shown
    }

    /**
     * Throws if the fragment has no view yet or the id is not a TextView in it.
     */
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun guestStartLoadsEverythingAndOpensMain() {
        // Turns on the special event flag so that the event info checked at the end is loaded.
        prefs("test_section").edit().putBoolean("SPECIAL_EVENT_ENABLE", true).apply()
        // Puts the server clock one hour (3,600,000 ms) ahead; the stored difference is then
        // expected between that and one second more, leaving room for the time start-up takes.
        component.serverClock.offsetMillis = 3_600_000
        backend.personalizationConfig["popular_order"] = "casino,sports"
        assertTrue(start() is MainFragment)
        assertTrue(component.timeDiffProvider.dataSource.state.diffMillis in 3_600_000L..3_601_000L)
        assertEquals(backend.host, HostHolder.host)
        assertEquals(listOf("Football", "Tennis", "Basketball", "Ice hockey", "Esports", "MMA"), component.bettingModule.dictionariesDb.all("sports", "name") { it.getString(0) })
        assertEquals(listOf("1X2", "Total"), component.bettingModule.dictionariesDb.eventGroupDao.getAll().map { it.name })
        assertEquals("Welcome", module.stringsRepository.strings["welcome"])
        assertEquals(listOf("phone", "currency", "promo_code"), module.registrationFieldsUseCase.fields)
        // Only currencies marked shown are kept unless the config asks for all.
        assertEquals(listOf("USD"), component.currencyRepository.dataSource.all().map { it.shortTitle })
        assertEquals("Robolectric" to "Virtual device", module.marketingStorage.marketingName())
        // Without countriesWithMasksEnabled no phone masks are loaded here;
        // phoneMasksLoadOnlyWhenTheConfigAsks covers the other case.
        assertTrue(component.countryInfoRepository.localDataSource.dao().phoneMasks(1).isEmpty())
        assertEquals(listOf(1L), component.gamesRepository.actionsDataSource.getActions()!!.map { it.id })
        assertEquals("Lucky Wheel", module.updateGamesPreviewUseCase.preview.first().gameName)
        assertEquals("casino,sports", module.popularPersonalizationRepository.config["popular_order"])
        assertEquals("Champions week", module.specialEventRepository.eventInfo)
        assertTrue(module.applicationLoader.isUpdateCheckFinished)
        assertEquals("not_signed_in", component.analytics.userProperties["up_user_login"])
        // The default true means a missing key fails the check, so the guest start must really
        // write false.
        assertFalse(prefs("auth_reminder").getBoolean("AUTH_REMINDER_ENABLED", true))
    }

    @Test
    fun phoneMasksLoadOnlyWhenTheConfigAsks() {
        val countries = component.countryInfoRepository.localDataSource.dao()
        // Must be set before start so the country loading sees it.
        config["countriesWithMasksEnabled"] = true
        start()
        assertEquals(listOf("+49 ### ########"), countries.phoneMasks(1).map { it.mask })
    }

    @Test
    fun resolveSetsCrashKeysLogsAndFirstEntryOnce() {
        start()
        val params = AppConfigParams.getInstance()
        assertEquals(module.analyticsTracker.getAppId(), params.customKeys["appGUID"])
        assertTrue(params.customKeys.containsKey("ABI"))
        val sysLog = component.analytics.sysLog
        assertTrue(sysLog.any { it.first == "resolve" && it.second == "localhost:8080" })
        assertTrue(sysLog.any { it.first == "locale" })
        // Exactly one screen event, for the start fragment, is logged during the first start.
        assertEquals(listOf("AppStartFragment" to 10560L), component.analytics.screenEvents)
        // Default true again, so this passes only if the first start wrote false.
        assertFalse(prefs("app_start").getBoolean("IS_FIRST_ENTRY", true))
        // A second start in the same test must add no further screen event, showing it is sent
        // only on first entry.
        start()
        assertEquals(1, component.analytics.screenEvents.size)
    }

    @Test
    fun startWaitsForNetworkThenShowsBlockImageAndPhotoFlag() {
        // The current network is kept so it can be restored after start-up has been made to wait
        // without one.
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        config += mapOf("showBlockImage" to true, "photoPreloading" to mapOf("enabled" to true))
        // launch instead of start, because start would keep polling until the start fragment is
        // gone, while here the start fragment must be caught while it waits.
        val scenario = launch()
        lateinit var fragment: AppStartFragment
        scenario.onActivity { fragment = it.supportFragmentManager.findFragmentById(R.id.fragment_container) as AppStartFragment }
        // While offline nothing has been loaded yet, so the sports dictionary is still empty.
        assertEquals(0L, component.bettingModule.dictionariesDb.count("sports"))
        connectivity.setActiveNetworkInfo(network)
        // Advances main looper time by one second after the network returns, so the waiting
        // start-up resumes and publishes the block image state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val state = fragment.viewModel.blockState.value as BlockImageState
        assertEquals("https://localhost:8080/static/img/android/loadscreen/1403/block/block.webp", state.url)
        assertTrue(fragment.viewModel.photoPreloadingEnabled.value)
    }

    @Test
    fun blockedCountryOpensBlockScreen() {
        // Each start below launches a new activity, and the backend and config changes between
        // them decide the next route.
        backend.locationBlockedCountries += "DE"
        val shown = start() as StartRouteFragment
        assertEquals(app.getString(R.string.app_start_blocked), shown.text(R.id.start_route_title))
        assertEquals("LOCATION_BLOCKED", shown.text(R.id.start_route_detail))
        assertTrue(module.analyticsTracker.isGeoBlocked)
        // A referral block outranks the location; the location block is off while geo blocking is on.
        backend.refBlockedCountries += "DE"
        assertEquals("REF_BLOCKED", (start() as StartRouteFragment).text(R.id.start_route_detail))
        backend.refBlockedCountries.clear()
        config["blockGeoEnabled"] = true
        assertTrue(start() is MainFragment)
    }

    @Test
    fun failedUpdateCheckIsReportedAndStartGoesOn() {
        backend.updateServiceAvailable = false
        val scenario = launch()
        // Four advances of four seconds give the main looper 16 s of time, so work it delays until
        // after the failed update check can run before the container is checked.
        repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)) }
        scenario.onActivity { assertTrue(it.supportFragmentManager.findFragmentById(R.id.fragment_container) is MainFragment) }
        // single() also asserts that exactly one error was reported.
        assertEquals("Update service unavailable", component.analytics.errors.single().message)
        assertTrue(module.applicationLoader.isUpdateCheckFinished)
    }

    @Test
    fun storeUpdateOpensUpdateScreen() {
        backend.updateUrl = "https://store.example/app"
        // The backend's update URL must reach AppUpdateFragment unchanged as its URL argument.
        assertEquals("https://store.example/app", (start() as AppUpdateFragment).requireArguments().getString(AppUpdateFragment.URL))
        assertTrue(module.applicationLoader.isUpdateCheckFinished)
    }

    @Test
    fun lockScreenForStoreUpdateNavigatesFromInsideOrOutside() {
        // A saved pin plus lockScreenForStoreUpdate set to force sends the start to the lock
        // route, and that route clears the pin.
        prefs("lock_screen").edit().putString("pin", "1234").apply()
        config["lockScreenForStoreUpdate"] = "force"
        val shown = start() as StartRouteFragment
        assertEquals("inside", shown.text(R.id.start_route_detail))
        assertNull(prefs("lock_screen").getString("pin", null))
        // A VIEW intent carrying data, instead of a plain launch, makes the same route report that
        // it was opened from outside.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost:8080/line"), app, MainActivity::class.java)
        assertEquals("outside", (start(link) as StartRouteFragment).text(R.id.start_route_detail))
    }

    @Test
    fun signedInUserGetsProfileAndBalances() {
        // Signing in on the fake session backend and saving the token before start makes this a
        // signed-in start.
        component.tokenDataSource.saveToken(component.sessionBackend.signIn(1001L))
        assertTrue(start() is MainFragment)
        assertEquals("signed_in", component.analytics.userProperties["up_user_login"])
        assertEquals("1001", AppConfigParams.getInstance().reportedUserId)
        assertEquals(listOf("1001"), component.pushService.registeredUsers)
        // first() runs under a 2 s timeout, so the test fails instead of hanging if no push token
        // is ever emitted.
        val pushToken = runBlocking { withTimeout(2000) { component.pushTokenUseCase.repository.dataSource.pushTokenFlow.first() } }
        assertEquals(app.packageName, pushToken.id)
        assertEquals(listOf(10011L, 10012L), component.balanceRepository.balancesFlow.value.map { it.id })
    }

    @Test
    fun profileAsksForVerificationOrQuestionnaire() {
        component.tokenDataSource.saveToken(component.sessionBackend.signIn(1001L))
        val profiles = component.profileBackend.profiles
        // Switching profile 1001 to unverified while verificationAvailable is set makes the start
        // route to the verification screen.
        profiles[1001L] = profiles.getValue(1001L).copy(verificationStatus = VerificationStatusEnum.UNVERIFIED.name)
        config["verificationAvailable"] = true
        assertEquals(app.getString(R.string.app_start_verification), (start() as StartRouteFragment).text(R.id.start_route_title))

        // With verification then turned off, activationType set to 1 and canSkipQuestionnaire set,
        // the route becomes the questionnaire instead.
        profiles[1001L] = profiles.getValue(1001L).copy(activationType = 1)
        config += mapOf("verificationAvailable" to false, "canSkipQuestionnaire" to true)
        assertEquals(app.getString(R.string.app_start_questionnaire), (start() as StartRouteFragment).text(R.id.start_route_title))
    }

    @Test
    fun maintenanceOpensProphylaxisScreen() {
        backend.maintenance = ProphylaxisApi.Maintenance(503, "Back at 10:00")
        val shown = start() as ProphylaxisFragment
        // Code and text are joined as "code: text", so 503 and "Back at 10:00" show as "503: Back
        // at 10:00".
        assertEquals("503: Back at 10:00", shown.text(R.id.prophylaxis_message))
    }

    @Test
    fun gamesMaintenanceIsReportedAndStartGoesOn() {
        backend.gamesUnderMaintenance = true
        assertTrue(start() is MainFragment)
        // Games maintenance is reported as exactly one error of that type, and the games preview
        // stays empty while the start still reaches the main screen.
        assertTrue(component.analytics.errors.single() is OneXGamesActionUnderMaintenanceError)
        assertTrue(module.updateGamesPreviewUseCase.preview.isEmpty())
    }

    @Test
    fun seenBannersExpireAfterSixMonths() {
        // Seven 31-day months back: 7 × 31 × 24 × 3600 = 18,748,800 fits in an Int, and
        // multiplying by 1000L turns the result into the Long 18,748,800,000 ms.
        val sevenMonthsAgo = System.currentTimeMillis() - 7 * 31 * 24 * 3600 * 1000L
        // The CMS list, first saved seven months ago, must be cleared, while the other list, first
        // saved now, must be kept.
        prefs("seen_cms_banners").edit().putLong("FIRST_SAVE_SEEN_CMS_BANNER_TIMESTAMP", sevenMonthsAgo).putString("seen", "1").apply()
        prefs("seen_banners").edit().putLong("FIRST_SAVE_SEEN_BANNER_TIMESTAMP", System.currentTimeMillis()).putString("seen", "2").apply()
        start()
        assertNull(prefs("seen_cms_banners").getString("seen", null))
        assertEquals("2", prefs("seen_banners").getString("seen", null))
    }
}
