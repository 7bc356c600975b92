/*
 * Robolectric tests check the new-message count on the support menu's consultant chat entry,
 * opened from the main menu after init(). The count comes from the consultant chat backend's
 * unread map, keyed by user id, and is read again after the connection drops and returns. A guest
 * with no chat must show zero.
 */
package org.galtalin.support

import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.setConnected
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.support.impl.presentation.SupportMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SupportTest {
    private val chat get() = app.component.consultantChatBackend

    @Before
    fun setUp() = init()

    @Test
    fun badgeShowsSessionCountAndRecountsOnReconnect() {
        signIn()
        // Two unread messages for user 1001 after signIn() must show "(2 new)"; a third one shows
        // only after the reconnect.
        chat.unread[1001L] = mutableListOf("Hello", "Your deposit")
        openFromMenu<SupportMenuFragment>("Support") { _, support ->
            assertEquals("Consultant chat (2 new)", support.text("Consultant").text)
            chat.unread.getValue(1001L) += "Anything else?"
            setConnected(false)
            idle()
            setConnected(true)
            idle()
            assertEquals("Consultant chat (3 new)", support.text("Consultant").text)
        }
    }

    @Test
    fun guestWithoutChatHasNoCount() = openFromMenu<SupportMenuFragment>("Support") { _, support ->
        assertEquals(0, support.viewModel.newMessagesCountFlow.value)
        assertEquals("Consultant chat (0 new)", support.text("Consultant").text)
    }
}
