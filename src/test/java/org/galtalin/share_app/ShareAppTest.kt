/*
 * Robolectric tests for the share-the-app screen and for the use case behind it, driven through
 * the SectionTestKit helpers and the fake backends on app.component. Before each test, setUp
 * initialises the kit, signs in and empties FileProvider's path cache. The first test reads the
 * loaded screen state, collects the captured QR card from shareEvents and checks the chooser
 * intent the activity starts. The second calls the use case directly. The third toggles
 * connectivity while the screen is open. The backend flags withShortLink and withDeepLink decide
 * which items the use case returns, so they are set before the screen opens or before a reload.
 */
package org.galtalin.share_app

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import androidx.compose.ui.test.assertContentDescriptionEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.Captured
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.onexcore.BadDataResponseException
import org.galtalin.share_app.impl.presentation.ShareAppFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareAppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, not a stored value, so each access reads whatever app the kit holds at that
     * moment.
     */
    private val component get() = app.component

    @Before
    fun setUp() {
        init()
        signIn()
        // FileProvider keeps the roots of the first app that used it; each test has its own data dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @Test
    fun screenLoadsLinksThenSharesQrCardAndCopiesLink() {
        // Set before the screen opens; the test then expects the same string to arrive unchanged
        // as state.segmentStyle.
        component.configServer.remoteValues["segmentControlStyle"] = "secondary"
        openFromMenu<ShareAppFragment>("Share the app") { activity, screen ->
            val state = screen.viewModel.currentState()
            assertEquals(listOf("link", "short", "deep"), state.items.map { it.title })
            assertEquals("https://app.invalid/download/152-1403-1001", state.items.first().link)
            assertEquals("secondary", state.segmentStyle)
            assertFalse(state.loading)
            // buttonEnabled is checked only after this extra idle, not together with the loaded
            // items above.
            idle(1)
            assertTrue(screen.viewModel.currentState().buttonEnabled)
            // UNDISPATCHED starts collecting the first share event inside this call, so the
            // collector is already waiting before the button is clicked. The cast fails if the
            // first event is not Captured.
            val captured = activity.lifecycleScope.async(start = CoroutineStart.UNDISPATCHED) { screen.viewModel.shareEvents.first() as Captured }
            compose.onNodeWithTag("share_button").performClick()
            idle()
            // The QR node must describe itself with the first item's link. Its semantic size in
            // pixels must equal the width and height of the captured bitmap.
            val card = compose.onNodeWithTag("share_qr").assertContentDescriptionEquals(state.items.first().link).fetchSemanticsNode().size
            assertEquals(card.width to card.height, runBlocking { captured.await() }.bitmap.let { it.width to it.height })
            // The activity starts a chooser, and the intent wrapped inside it must carry the PNG
            // type.
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertEquals("image/png", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
            // Clicking the short-link text copies the full short link to the clipboard and leaves
            // that text on a holo orange background.
            screen.click("https://app.invalid/s/")
            assertEquals("https://app.invalid/s/152-1403-1001", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
            assertEquals(app.getColor(android.R.color.holo_orange_light), (screen.text("https://app.invalid/s/").background as ColorDrawable).color)
        }
    }

    @Test
    fun linkNeedsShortOrDeepLink() = runBlocking<Unit> {
        component.shareAppBackend.withShortLink = false
        // With only the short link off, its item is dropped and "link" and "deep" remain. With
        // both off, the call throws, so the plain link needs at least one of the other two.
        assertEquals(listOf("link", "deep"), component.shareAppUseCase().map { it.title })
        component.shareAppBackend.withDeepLink = false
        // The inner runBlocking is needed because assertThrows takes a block that cannot suspend.
        assertThrows(BadDataResponseException::class.java) { runBlocking { component.shareAppUseCase() } }
    }

    @Test
    fun lostConnectionWithoutItemsReloadsOnRestore() {
        // With both links off, the use case throws (as the previous test shows), so the screen
        // opens with no items.
        component.shareAppBackend.withShortLink = false
        component.shareAppBackend.withDeepLink = false
        openFromMenu<ShareAppFragment>("Share the app") { _, screen ->
            assertTrue(screen.viewModel.currentState().items.isEmpty())
            setConnected(false)
            idle()
            assertTrue(screen.viewModel.currentState().connectionLost)
            // The short link is turned back on before reconnecting. Two items after the restore
            // therefore prove that the reload went back to the backend.
            component.shareAppBackend.withShortLink = true
            setConnected(true)
            idle()
            assertFalse(screen.viewModel.currentState().connectionLost)
            assertEquals(2, screen.viewModel.currentState().items.size)
        }
    }
}
