/*
 * Robolectric and Compose tests for game video and zone broadcasting screens. open launches
 * MainActivity, pushes each given Screen through the component router, and hands the last shown
 * fragment to the test body. Tests change backend state (the offAir set, timeLimitReached,
 * zoneQuality), toggle connectivity and sign in, then check view model state. They also check
 * Compose nodes found by text or by the "video" tag, and the newest entry in zoneActionUseCase's
 * replay cache. Controls appear when the video is tapped and are hidden again by moving the
 * Compose main clock ahead.
 */
package org.galtalin.game_broadcasting

import android.content.pm.ActivityInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import events.*
import navigation.Screen
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.game_broadcasting.api.presentation.models.BroadcastingZoneLandscapeParams
import org.galtalin.game_broadcasting.impl.presentation.video.part_screen.*
import org.galtalin.game_broadcasting.impl.presentation.video.window_screen.*
import org.galtalin.game_broadcasting.impl.presentation.zone.landscape.*
import org.galtalin.game_broadcasting.impl.presentation.zone.part_screen.*
import org.galtalin.game_broadcasting.impl.presentation.zone.window_screen.*
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.ui_core.game_broadcating.models.GameBroadcastType
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zone_models.*

@RunWith(RobolectricTestRunner::class)
class GameBroadcastingTest {
    // An empty rule is used because ActivityScenario in open starts the activity. The rule only
    // finds nodes and drives the Compose clock.
    @get:Rule
    val compose = createEmptyComposeRule()

    private val component get() = app.component
    // Reads the newest replayed action. replayCache.last() throws NoSuchElementException if
    // nothing has been replayed yet.
    private val lastAction get() = component.gameBroadcastingModule.zoneActionUseCase.actions.replayCache.last()

    @Before
    fun setUp() = init()

    // The cast to F is unchecked because of erasure. A wrong type argument fails only where the
    // test body uses the fragment as its concrete type.
    @Suppress("UNCHECKED_CAST")
    private fun <F : Fragment> open(vararg screens: Screen, block: (MainActivity, F) -> Unit): Unit =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            idle()
            scenario.onActivity { activity ->
                screens.forEach { component.router.navigateTo(it); idle() }
                block(activity, activity.shown() as F)
            }
            // Makes the lambda, and so use, return Unit to match the declared return type.
            Unit
        }

    private fun await(condition: () -> Boolean) {
        // Polls up to 100 times with a 20 ms sleep and an idle between tries, about 2 s in all.
        // The final assertTrue turns a timeout into a test failure.
        repeat(100) { if (condition()) return; Thread.sleep(20); idle() }
        assertTrue(condition())
    }

    private fun tap(text: String) {
        compose.onNodeWithText(text).performClick()
    }

    private fun tapVideo() {
        compose.onNodeWithTag("video").performClick()
    }

    // The first tap must show the controls. Moving the Compose clock 3_500 ms ahead and idling
    // must then hide them, so the auto-hide delay has to be shorter than that.
    private fun tapVideoThenHide(shown: () -> Boolean) {
        tapVideo()
        assertTrue(shown())
        compose.mainClock.advanceTimeBy(3_500)
        idle(4)
        assertFalse(shown())
    }

    @Test
    fun videoLoadsStreamForGuestWithSignUpBanner() = open<GameVideoFragment>(GameVideoScreen(7)) { _, screen ->
        await { screen.viewModel.state.value.isPlaying }
        val state = screen.viewModel.state.value
        // The stream URL contains the game id, 7.
        assertTrue(state.streamUrl.startsWith("https://video.example.org/live/7/"))
        // setUp does not sign in, so the viewer is a guest. The sign-up banner shows while the
        // player stays unlimited and error-free.
        assertTrue(state.showAuthWarningBanner && !state.limitPlayer && state.error == null)
        compose.onNodeWithText(state.streamUrl).assertExists()
    }

    @Test
    fun videoStopsOnDisconnectReloadsOnReconnectAndSignIn() = open<GameVideoFragment>(GameVideoScreen(7)) { _, screen ->
        val state = screen.viewModel.state
        await { state.value.isPlaying }
        setConnected(false)
        // Checked with no wait, so disconnecting must clear the URL and stop playback at once.
        assertTrue(state.value.isNetworkError && !state.value.isPlaying && state.value.streamUrl.isEmpty())
        setConnected(true)
        await { state.value.streamUrl.isNotEmpty() }
        // Reconnecting reloads the URL, but the video is not ready until the signIn below.
        assertFalse(state.value.isNetworkError || state.value.isVideoReady)
        signIn()
        idle()
        assertTrue(state.value.isVideoReady && state.value.isPlaying)
    }

    @Test
    fun videoTimeLimitStopsThePlayer() = open<GameVideoFragment>(GameVideoScreen(7)) { _, screen ->
        await { screen.viewModel.state.value.isPlaying }
        // Setting the flag while the video plays must switch the player to limited. idle lets the
        // change be collected.
        component.broadcastBackend.timeLimitReached.value = true
        idle()
        assertTrue(screen.viewModel.state.value.limitPlayer)
        compose.onNodeWithText("Viewing time is over").assertExists()
    }

    @Test
    fun videoControlsFullScreenAndRegistration() = open<GameVideoFragment>(GameVideoScreen(7)) { activity, screen ->
        await { screen.viewModel.state.value.isPlaying }
        tapVideo()
        assertTrue(screen.viewModel.state.value.showControls)
        tap("Full screen")
        idle()
        // "Full screen" asks the activity for sensor landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        compose.mainClock.advanceTimeBy(3_500)
        idle(4)
        assertFalse(screen.viewModel.state.value.showControls)
        tap("Registration")
        idle()
        assertTrue(activity.shown() is org.galtalin.registration.impl.presentation.registration.RegistrationFragment)
    }

    @Test
    fun videoWindowHandsItsSourceBackToTheGame() {
        // 7 is marked off air before opening, so the window starts with an empty URL. Removing 7
        // and toggling the connection then makes it load.
        component.broadcastBackend.offAir += 7
        open<GameVideoWindowFragment>(GameVideoScreen(7), GameVideoWindowScreen(7)) { activity, window ->
            assertEquals("", window.viewModel.state.value.url)
            component.broadcastBackend.offAir -= 7
            setConnected(false)
            setConnected(true)
            await { window.viewModel.state.value.url.isNotEmpty() }
            val state = window.viewModel.state.value
            // The first tap shows and then hides the controls. The second tap shows them again so
            // "Back to the game" can be pressed.
            tapVideoThenHide { window.viewModel.state.value.isControlsVisible }
            tapVideo()
            tap("Back to the game")
            idle()
            // The state is captured before leaving. The emitted event must carry game 7, the VIDEO
            // type and the window's own videoId and url.
            assertEquals(VideoSourceEvent(7, GameBroadcastType.VIDEO, state.videoId, state.url), lastAction)
            assertTrue(activity.shown() is GameVideoFragment)
        }
    }

    @Test
    fun playingBroadcastsOpenTheirWindowsWhoseClicksAct() = open<GameVideoFragment>(GameVideoScreen(7)) { activity, video ->
        await { video.viewModel.state.value.isPlaying }
        tapVideo()
        tap("In a window")
        idle()
        val window = activity.shown() as GameVideoWindowFragment
        await { window.viewModel.state.value.url.isNotEmpty() }
        tapVideo()
        tap("Back to the game")
        idle()
        // After returning, the video screen plays the same URL the window had.
        assertEquals(window.viewModel.state.value.url, video.viewModel.state.value.streamUrl)
        component.router.navigateTo(GameZoneScreen(7))
        idle()
        val zone = activity.shown() as GameZoneFragment
        tapVideo()
        tap("In a window")
        idle()
        val zoneWindow = activity.shown() as GameZoneWindowFragment
        await { zoneWindow.viewModel.uiState.value.isOnline }
        tapVideo()
        tap("Stop")
        idle()
        // Stop in the zone window returns to the same GameZoneFragment instance (===) and clears
        // its zone.
        assertTrue(activity.shown() === zone && zone.viewModel.state.value.zone == null)
    }

    @Test
    fun zoneLandscapeConnectsStopsAndReportsBack() {
        // Positional arguments. The label "front 720p" joins the first two.
        val params = BroadcastingZoneLandscapeParams("front", "720p", "back", "sport", true)
        open<BroadcastingZoneLandscapeFragment>(GameZoneScreen(7), BroadcastingZoneLandscapeScreen(params)) { activity, screen ->
            assertTrue(screen.viewModel.state.value.isConnected)
            compose.onNodeWithText("front 720p").assertExists()
            tapVideoThenHide { screen.viewModel.state.value.isControlsVisible }
            tapVideo()
            tap("Stop")
            idle()
            // Stop emits StopZoneAction and clears the zone. Reopening landscape and pressing back
            // then emits BroadcastingStoppedEvent instead.
            assertEquals(StopZoneAction, lastAction)
            assertNull((activity.shown() as GameZoneFragment).viewModel.state.value.zone)
            component.router.navigateTo(BroadcastingZoneLandscapeScreen(params))
            idle()
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            assertEquals(BroadcastingStoppedEvent, lastAction)
            assertTrue(activity.shown() is GameZoneFragment)
        }
    }

    @Test
    fun zoneInScreenReloadsOnReconnectAndOpensFullScreen() = open<GameZoneFragment>(GameZoneScreen(7)) { activity, screen ->
        val state = screen.viewModel.state
        // The zone's front URL is built from ZONE plus "/front".
        assertEquals("$ZONE/front", state.value.zone?.frontUrl)
        // Off air plus a reconnect gives a connection error. Clearing it and reconnecting again
        // ends both loading and the error.
        component.broadcastBackend.offAir += 7
        setConnected(false)
        setConnected(true)
        assertTrue(state.value.isConnectionError)
        component.broadcastBackend.offAir -= 7
        setConnected(false)
        setConnected(true)
        assertFalse(state.value.isLoading || state.value.isConnectionError)
        tapVideoThenHide { state.value.isBroadcastControlsVisible }
        tapVideo()
        tap("Full screen")
        idle()
        val landscape = activity.shown() as BroadcastingZoneLandscapeFragment
        // The landscape screen receives the zone's front URL.
        assertEquals("$ZONE/front", landscape.viewModel.state.value.params.frontUrl)
    }

    @Test
    fun zoneWindowFollowsTheStreamAndHandsItsActionsBack() =
        open<GameZoneWindowFragment>(GameZoneScreen(7), GameZoneWindowScreen(7)) { activity, window ->
            val ui = window.viewModel.uiState
            await { ui.value.isOnline }
            assertEquals("wss://zone.example.org/ws/7", ui.value.websocketUrl)
            // A quality change on the backend must reach the window's uiState after idle.
            component.broadcastBackend.zoneQuality.value = "480p"
            idle()
            assertEquals("480p", ui.value.quality)
            tapVideoThenHide { ui.value.showControlPanelVisible }
            tapVideo()
            tap("Back to the game")
            idle()
            // Handing back packs the front URL, the current quality "480p", and the back and sport
            // images as .png under ZONE.
            assertEquals(WindowZoneAction("$ZONE/front", "480p", "$ZONE/back.png", "$ZONE/sport.png"), lastAction)
            assertTrue(activity.shown() is GameZoneFragment)

            // The window is reopened on each pass. After the last pass, "Full screen", the
            // landscape screen is shown, and back returns to the zone.
            for ((button, action) in listOf("Stop" to StopZoneAction, "Full screen" to FullScreenZoneAction)) {
                component.router.navigateTo(GameZoneWindowScreen(7))
                idle()
                tapVideo()
                tap(button)
                idle()
                assertEquals(action, lastAction)
            }
            assertTrue(activity.shown() is BroadcastingZoneLandscapeFragment)
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            assertTrue(activity.shown() is GameZoneFragment)
        }

    @Test
    fun offAirGameShowsTheError() {
        // Marked off air before open, so the first load already fails with the error.
        component.broadcastBackend.offAir += 7
        open<GameVideoFragment>(GameVideoScreen(7)) { _, screen ->
            await { screen.viewModel.state.value.error != null }
            assertFalse(screen.viewModel.state.value.isLoading || screen.viewModel.state.value.isPlaying)
            compose.onNodeWithText("The broadcast is unavailable").assertExists()
        }
    }
}

/**
 * Base URL for game 7's zone, used to build the expected zone URLs.
 */
private const val ZONE = "https://zone.example.org/7"
