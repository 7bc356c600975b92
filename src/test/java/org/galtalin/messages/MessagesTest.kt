/*
 * Tests the messages section in two ways: one test drives the screen opened from the menu, and the
 * others call the repository directly. Both use the app component's repository and its fake
 * backend, so one test's reads and deletes show up in the other's checks. Before each test, setUp
 * starts WorkManager on a synchronous executor and saves a session token, so every call here
 * starts out authenticated as user 1001.
 */
package org.galtalin.messages

import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.text
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.messages.presentation.MessagesFragment
import org.galtalin.onexcore.BadDataResponseException
import org.galtalin.onexcore.data.errors.UserAuthException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    /**
     * Both properties are getters, so each use reads app.component again instead of keeping the
     * instance from when the test was built.
     */
    private val repository get() = app.component.messagesRepository
    private val backend get() = app.component.messagesBackend

    @Before
    fun setUp() {
        // WorkManager gets a SynchronousExecutor, so work the app enqueues runs at once instead of
        // on a background pool.
        init()
        signIn()
    }


    @Test
    fun screenListsNewestFirstAndReadsAndDeletes() = openFromMenu<MessagesFragment>("Messages") { _, screen ->
        assertEquals("Unread: 3", screen.text("Unread").text)
        // Only unread entries carry the "●" prefix; the three of them appear newest first.
        assertEquals(listOf("● Bonus credited", "● Weekly news", "● Welcome"), screen.requireView().texts().map { it.text.toString() }.filter { it.startsWith("●") })
        // Opening "Welcome" marks backend message "1" read, so the counter drops from 3 to 2 and
        // its marker goes away.
        screen.click("● Welcome")
        assertEquals("Unread: 2", screen.text("Unread").text)
        assertTrue(backend.messages.value.first { it.id == "1" }.read)
        // The first Delete button belongs to message "2". After it, only "Weekly news" keeps the
        // marker, because Welcome is already read.
        screen.requireView().texts().filter { it.text == "Delete" }.first().performClick()
        // The click's result reaches the views only after the main looper runs.
        org.galtalin.main_menu.SectionTestKit.idle()
        assertTrue(backend.messages.value.first { it.id == "2" }.deleted)
        assertEquals(listOf("● Weekly news"), screen.requireView().texts().map { it.text.toString() }.filter { it.startsWith("●") })
        screen.click("Read all")
        assertEquals(0, repository.unreadCounter.count)
    }

    @Test
    fun versionsFilterTypesAndCountOnlyWhenAsked() = runBlocking<Unit> {
        // The V1 call returns all three messages in the order 2, 3, 1.
        assertEquals(listOf("2", "3", "1"), repository.getMessages(1.0).map { it.id })
        assertEquals(listOf("2"), repository.getMessagesV2(2L).map { it.id })
        // With needToUpdateMessagesCount false, the count (1) is returned but the cached counter
        // stays 0. The V1 call below counts all 3 and does store that.
        assertEquals(1, repository.getUnreadMessagesCountV2(1.0, 1L, 2, needToUpdateMessagesCount = false))
        assertEquals(0, repository.unreadCounter.count)
        assertEquals(3, repository.getUnreadMessagesCount(1.0))
        assertEquals(3, repository.unreadCounter.count)
    }

    @Test
    fun errorsKeepCachedCountOrAreRethrown() = runBlocking<Unit> {
        // Fills the cached counter with 3 so there is a value to fall back on.
        repository.getUnreadMessagesCount(1.0)
        backend.unavailable = IOException("backend down")
        // The IOException is not thrown; the cached 3 is returned instead.
        assertEquals(3, repository.getUnreadMessagesCountV2(1.0, -1L, 1, true))
        backend.unavailable = null
        app.component.tokenDataSource.saveToken("Bearer expired")
        assertThrows(UserAuthException::class.java) { runBlocking { repository.getUnreadMessagesCount(1.0) } }
        // A valid token again, so the two failures below come only from the unknown id "404".
        signIn()
        assertThrows(BadDataResponseException::class.java) { runBlocking { repository.readMessages(listOf("404"), true) } }
        assertThrows(BadDataResponseException::class.java) { runBlocking { repository.deleteMessages(listOf("404")) } }
    }
}
