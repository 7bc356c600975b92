/*
 * Exercises the background video feature: the download jobs started at app launch, the files the
 * service writes, updates that keep the prior file, resuming partial downloads, error events and
 * country lookup. startedParams drains the services the application started and reads their
 * serialized params. download builds the service and feeds each param through onStartCommand with
 * its index as start id. It then polls a condition for about four seconds. current and allInPlace
 * read the repository to see which files are ready, while the media backend's geo and files maps
 * supply URNs and bytes.
 */
package org.galtalin.background_video

import crypto.DynamicTopViewModel
import java.io.File
import kotlinx.coroutines.runBlocking
import org.galtalin.background_video.api.presentation.BackgroundVideoDownloadServiceParams
import org.galtalin.background_video.api.presentation.BackgroundVideoDownloadServiceParams.*
import org.galtalin.background_video.impl.data.repositories.*
import org.galtalin.background_video.impl.presentation.*
import org.galtalin.main_menu.SectionTestKit.app
import org.galtalin.main_menu.SectionTestKit.idle
import org.galtalin.onexcore.BadDataResponseException
import org.galtalin.ui_core.exception.CorruptedFileException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import urn.StartEncryptedVideoUrn

@RunWith(RobolectricTestRunner::class)
class BackgroundVideoTest {
    /**
     * Getters re-read the component on every use.
     */
    private val module get() = app.component.backgroundVideoModule
    private val repository get() = module.repository
    private val media get() = app.component.backgroundMediaBackend

    private fun startedParams(): List<BackgroundVideoDownloadServiceParams> {
        // Lets pending start-up work run so that its service starts are recorded before draining.
        idle()
        // The String-only getSerializableExtra is deprecated on newer APIs.
        @Suppress("DEPRECATION")
        return generateSequence { shadowOf(app).nextStartedService }.map { it.getSerializableExtra("params") as BackgroundVideoDownloadServiceParams }.toList()
    }

    private fun download(params: List<BackgroundVideoDownloadServiceParams>, done: (BackgroundVideoDownloadService) -> Boolean) =
        Robolectric.buildService(BackgroundVideoDownloadService::class.java).create().get().also { service ->
            params.forEachIndexed { id, it -> service.onStartCommand(BackgroundVideoDownloadService.intent(app, it), 0, id) }
            // 201 tries with 20 ms sleeps, about four seconds; the assert below fails the test if
            // the condition never held.
            for (i in 0..200) if (done(service)) break else Thread.sleep(20)
            assertTrue(done(service))
        }

    private fun current() = runBlocking { repository.getCurrentVideoUriModel() }

    /**
     * True only when all six size paths for video and image are set and no temporary download file
     * is left.
     */
    private fun allInPlace() = current().let { listOf(it.videoPathSmall, it.imagePathSmall, it.videoPathMedium, it.imagePathMedium, it.videoPathLarge, it.imagePathLarge) }
        .all { it != null } && !runBlocking { repository.isTemporaryFilesExist() }

    @Test
    fun appStartAsksTheServiceForEachFileOfTheCountry() {
        val params = startedParams()
        // Six jobs: a video and an image for each of three sizes.
        assertEquals(6, params.size)
        // Three of the six are start videos or update destinations of any kind.
        assertEquals(3, params.count { it is StartDestination.Video } + params.count { it is UpdateDestination })
        // The small_ prefix covers the small video and its jpg preview.
        assertEquals(setOf("bg/default/small.mp4", "bg/default/small.jpg"), params.filter { it.prefix == "small_" }.map { it.urn }.toSet())
    }

    @Test
    fun serviceDownloadsVideosAndPreviewsIntoPlace() {
        val service = download(startedParams()) { allInPlace() }
        val files = current()
        assertArrayEquals(media.files["bg/default/small.mp4"], File(files.videoPathSmall!!).readBytes())
        assertArrayEquals(media.files["bg/default/large.jpg"], File(files.imagePathLarge!!).readBytes())
        // Either event is accepted as the last one the view model emitted.
        assertTrue(service.viewModel.events.value in listOf(VideoDownloadEvent.Finished, BackgroundVideoModuleEvent.SuccessDownloadEvent))
    }

    @Test
    fun updateKeepsThePreviousFileUntilTheNextStart() {
        download(startedParams()) { allInPlace() }
        val old = File(current().videoPathSmall!!).readBytes()
        // A new small video URN for the default geo, with its bytes, so the next load sees one
        // changed file.
        media.geo["default"] = media.geo.getValue("default") + ("smallVideo" to "bg/default/small2.mp4")
        media.files["bg/default/small2.mp4"] = ByteArray(9_000) { 7 }
        runBlocking { module.loader.load("US") }
        // Only the changed file is started again.
        val update = startedParams().single()
        assertTrue(update is UpdateDestination.Video)
        // Done once the current small path ends with DynamicTopViewModel.encrypt of the new URN.
        download(listOf(update)) { current().videoPathSmall!!.endsWith(DynamicTopViewModel.encrypt("bg/default/small2.mp4")) }
        assertArrayEquals(ByteArray(9_000) { 7 }, File(current().videoPathSmall!!).readBytes())
        // The previous model still points at the old bytes.
        assertArrayEquals(old, File(runBlocking { repository.getPreviousVideoUriModel() }.videoPathSmall!!).readBytes())
        runBlocking { module.loader.load("US") }
        // The following load starts nothing and drops the previous file.
        assertTrue(startedParams().isEmpty())
        assertNull(runBlocking { repository.getPreviousVideoUriModel() }.videoPathSmall)
    }

    @Test
    fun interruptedDownloadResumesAndAFinishedOneCountsAsDone() {
        val bytes = media.files.getValue("bg/default/small.mp4")
        val params = StartDestination.Video("bg/default/small.mp4", "small_")
        // The same prefix and encrypted URN that the service uses, so it finds the partial data.
        val temp = runBlocking { repository.getVideoBackgroundTemporaryFile("small_", DynamicTopViewModel.encrypt(params.urn)) }
        // Only the first 5,000 bytes, leaving a partial download to resume.
        temp.writeBytes(bytes.copyOf(5_000))
        download(listOf(params)) { current().videoPathSmall != null }
        assertArrayEquals(bytes, File(current().videoPathSmall!!).readBytes())
        // A complete temporary file this time; the service must report success and leave the bytes
        // as they are.
        temp.writeBytes(bytes)
        val service = download(listOf(params)) { it.viewModel.events.value != null }
        assertEquals(BackgroundVideoModuleEvent.SuccessDownloadEvent, service.viewModel.events.value)
        assertArrayEquals(bytes, File(current().videoPathSmall!!).readBytes())
    }

    @Test
    fun failedAndCorruptedDownloadsAreReported() {
        // A URN missing from the media backend yields an error event.
        val service = download(listOf(StartDestination.Preview("bg/missing.jpg", "small_"))) { it.viewModel.events.value != null }
        assertEquals(BackgroundVideoModuleEvent.ErrorDownloadEvent, service.viewModel.events.value)

        val events = service.viewModel.events
        val urn = StartEncryptedVideoUrn("x")
        val temp = runBlocking { repository.getVideoBackgroundTemporaryFile("small_", "x") }
        // Cleared so that the next assertion sees only what the handler sets.
        events.value = null
        // A corrupted file removes the temporary file and asks for a retry of the same URN and
        // prefix.
        runBlocking { service.viewModel.handleDownloadVideoError(CorruptedFileException(), "bg/x.mp4", "small_", urn) }
        assertFalse(temp.exists())
        assertEquals(BackgroundVideoModuleEvent.RetryVideoDownloadEvent("bg/x.mp4", "small_", urn), events.value)
        events.value = BackgroundVideoModuleEvent.SuccessDownloadEvent
        // With success already set, a later corruption leaves the event unchanged.
        runBlocking { service.viewModel.handleDownloadVideoError(CorruptedFileException(), "bg/x.mp4", "small_", urn) }
        assertEquals(BackgroundVideoModuleEvent.SuccessDownloadEvent, events.value)
    }

    @Test
    fun failedDownloadRemovesItsEmptyTemporaryFile() {
        // Passes only if an event arrives and no temporary file remains.
        download(listOf(StartDestination.Video("bg/missing.mp4", "small_"))) { it.viewModel.events.value != null && !runBlocking { repository.isTemporaryFilesExist() } }
    }

    @Test
    fun countryUrnsFallBackToDefaultAndBadDataIsRejected() {
        val de = runBlocking { repository.getBackgroundResourcesUrn("DE") }
        // DE has its own small video and an empty large URN.
        assertEquals("bg/de/small.mp4" to "", de.smallUrnVideo to de.largeUrnVideo)
        // With no geo data at all, the lookup throws instead of returning empty URNs.
        media.geo.clear()
        assertThrows(BadDataResponseException::class.java) { runBlocking { repository.getBackgroundResourcesUrn("DE") } }
    }
}
