/*
 * Exercises the consultant chat reached from the Support menu under Robolectric, against the
 * component's consultant chat backend. The backend's unread, history and typing data are keyed by
 * user 1001. Tests cover loading and reading history, the typing notice and sending, the error a
 * guest gets, and a camera photo uploaded through WorkManager and downloaded into filesDir/chat.
 * They also cover the alerts for a rejected document. The attach helper stands in for the camera
 * and file picker by answering the activity the dialog starts.
 */
package org.galtalin.consultantchat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import java.io.File
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.consultantchat.presentation.chat.ConsultantChatFragment
import org.galtalin.consultantchat.presentation.dialogs.file.ConsultantBottomFileDialog
import org.galtalin.consultantchat.presentation.workers.UploadWorker
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.galtalin.main_menu.SectionTestKit.shown
import org.galtalin.main_menu.SectionTestKit.signIn
import org.galtalin.main_menu.SectionTestKit.texts
import org.galtalin.main_menu.SectionTestKit.waitFor
import org.galtalin.support.impl.presentation.SupportMenuFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ConsultantChatTest {
    /**
     * A getter, so each use reads the component that app holds at that moment.
     */
    private val chat get() = app.component.consultantChatBackend

    /**
     * The cache is cleared before each test as well as after, so even the first test starts with
     * no cached roots.
     */
    @Before
    fun setUp() = init().also { clearFileProviderRoots() }

    /** FileProvider keeps the roots of the first app that used it; each test has its own data dir. */
    @After
    fun clearFileProviderRoots() = (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /**
     * The Support menu fills in asynchronously, so the Consultant entry is awaited before the tap.
     * The chat is then awaited as the shown fragment, and the activity is passed on for the result
     * shadows.
     */
    private fun openChat(block: (MainActivity, ConsultantChatFragment) -> Unit) = openFromMenu<SupportMenuFragment>("Support") { activity, support ->
        waitFor { support.requireView().texts().any { it.text.startsWith("Consultant") } }
        support.click("Consultant")
        waitFor { activity.shown() is ConsultantChatFragment }
        block(activity, activity.shown() as ConsultantChatFragment)
    }

    /**
     * Null when no alert has been shown or the latest one has no message.
     */
    private fun alert() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

    /**
     * Exact match on the whole text, unlike the prefix checks elsewhere.
     */
    private fun ConsultantChatFragment.has(text: String) = requireView().texts().any { it.text.toString() == text }

    /** Taps the dialog's [control], then answers the activity it starts with [data]. */
    private fun ConsultantChatFragment.attach(activity: MainActivity, control: String, data: Intent? = null, before: (ConsultantBottomFileDialog) -> Unit = {}) {
        click("Attach")
        // Waits for the dialog's view so its controls can be clicked; single() then requires the
        // dialog to be the only child fragment.
        waitFor { childFragmentManager.fragments.any { it is ConsultantBottomFileDialog && it.view != null } }
        val dialog = childFragmentManager.fragments.single() as ConsultantBottomFileDialog
        // Consumes every started activity recorded so far, so the next one taken is the one this
        // control starts. On a second attach, the first attach's intent would otherwise be
        // answered again.
        while (shadowOf(activity).nextStartedActivityForResult != null) Unit
        dialog.click(control)
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // Runs after the activity has started but before its result arrives, when the dialog's
        // arguments already name the target file.
        before(dialog)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, data)
    }

    @Test
    fun chatShowsHistoryMarksItReadAndSends() {
        signIn()
        // Two operator messages start out unread for user 1001.
        chat.unread[1001L] = mutableListOf("Hello", "How can I help?")
        openChat { _, fragment ->
            waitFor { fragment.has("Operator: How can I help?") }
            // Opening the chat marks them read: the unread list empties and the history keeps both
            // messages in order.
            waitFor { chat.unread.getValue(1001L).isEmpty() }
            assertEquals(listOf("Hello", "How can I help?"), chat.history.getValue(1001L).map { it.text })
            val input = fragment.requireView().texts().filterIsInstance<EditText>().single()
            // Typing a first character reports the user as typing to the backend.
            input.setText("I")
            waitFor { 1001L in chat.typing }
            input.setText("I need a payout")
            fragment.click("Send")
            waitFor { fragment.has("You: I need a payout") }
            assertEquals("I need a payout", chat.history.getValue(1001L).last().text)
        }
    }

    @Test
    fun guestGetsTheChatsError() = openChat { _, fragment ->
        waitFor { fragment.has("The chat is not available (error 401)") }
    }

    @Test
    fun cameraPhotoIsUploadedAndItsAttachmentDownloads() {
        signIn()
        // Camera permission is granted up front so the camera control goes on to start the capture
        // activity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val photo = byteArrayOf(1, 2, 3, 4)
        openChat { activity, fragment ->
            fragment.attach(activity, "Camera") { File(it.requireArguments().getString("FILE_PATH_BUNDLE_NAME")!!).writeBytes(photo) }
            val work = WorkManager.getInstance(app)
            // The upload is queued as work tagged with UploadWorker's class name, and it runs only
            // once the test driver marks its constraints met.
            waitFor { work.getWorkInfosByTag(UploadWorker::class.java.name).get().isNotEmpty() }
            WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.getWorkInfosByTag(UploadWorker::class.java.name).get().single().id)
            waitFor { fragment.requireView().texts().any { it.text.startsWith("You: File photo_") } }
            // The file name the backend stored for the upload is the name the download must
            // produce under filesDir/chat.
            val name = chat.history.getValue(1001L).last().fileName!!
            fragment.click("You: File")
            waitFor { File(app.filesDir, "chat/$name").exists() }
            assertArrayEquals(photo, File(app.filesDir, "chat/$name").readBytes())
        }
    }

    @Test
    fun documentOfUnsupportedTypeOrTooLargeShowsAnAlert() {
        // Read permission is granted so the document control can start its picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val program = File(app.filesDir, "setup.exe").apply { writeBytes(byteArrayOf(1)) }
        // 10 * 1024 * 1024 + 1 is 10,485,761 bytes, one byte over 10 MiB, with a .pdf name so this
        // case differs from the first by size.
        val huge = File(app.filesDir, "scan.pdf").apply { writeBytes(ByteArray(10 * 1024 * 1024 + 1)) }
        openChat { activity, fragment ->
            fragment.attach(activity, "Document", Intent().setData(Uri.fromFile(program)))
            waitFor { alert() == "This file type is not supported" }
            fragment.attach(activity, "Document", Intent().setData(Uri.fromFile(huge)))
            // Only the start of the size message is checked.
            waitFor { alert().orEmpty().startsWith("The file is larger than 10") }
        }
    }
}
