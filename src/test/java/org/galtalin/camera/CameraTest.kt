/*
 * Tests the camera screen under Robolectric. It captures a frame, waits for the preview that is
 * prepared off the main thread, and checks the fragment result that "use photo" delivers. It also
 * feeds orientation values to the screen's listener and checks the control rotation and the degree
 * stored with the capture.
 */
package org.galtalin.camera

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Surface
import android.widget.ImageView
import org.galtalin.camera.impl.presentation.CameraFragment
import org.galtalin.camera.impl.presentation.CameraScreen
import org.galtalin.main_menu.SectionTestKit
import org.galtalin.main_menu.SectionTestKit.shown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.R

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    @Before
    fun init() = SectionTestKit.init()

    /**
     * Returns null until a BitmapDrawable is set; the safe cast avoids failing on a placeholder
     * drawable.
     */
    private fun CameraFragment.preview() = (requireView().findViewById<ImageView>(R.id.camera_preview).drawable as? BitmapDrawable)?.bitmap

    /** The frame is prepared on the IO threads: gives them real time. */
    private fun awaitFrame(condition: () -> Boolean) {
        // Polls up to 200 times, 20 ms of real time apart (about 4 s in all), idling the main
        // looper between checks. The final assert makes a timeout fail with an assertion.
        repeat(200) { if (condition()) return; Thread.sleep(20); SectionTestKit.idle(0) }
        assertTrue(condition())
    }

    /**
     * Clicks a view and idles, so state changes caused by the click are visible to the next check.
     */
    private fun CameraFragment.click(id: Int) {
        requireView().findViewById<android.view.View>(id).performClick()
        SectionTestKit.idle()
    }

    @Test
    fun captureShowsTheCroppedTurnedFrameAndUsePhotoReturnsIt() {
        SectionTestKit.openFromMenu<CameraFragment>("Camera") { activity, screen ->
            var result: Bundle? = null
            // The listener is registered before "use photo" is tapped so that the result bundle is
            // caught.
            activity.supportFragmentManager.setFragmentResultListener(CameraScreen.RESULT_KEY, activity) { _, bundle -> result = bundle }
            screen.click(R.id.camera_capture)
            awaitFrame { screen.preview() != null }
            // The preview is 30 × 40 pixels, the cropped and turned frame.
            assertEquals(30 to 40, screen.preview()!!.let { it.width to it.height })
            screen.click(R.id.camera_use)
            val image = result!!.getParcelable<Bitmap>("bitmap")!!
            // The name follows IMAGE_<digits>.jpg.
            assertTrue(result!!.getString("name")!!.matches(Regex("IMAGE_\\d+\\.jpg")))
            assertEquals(30 to 40, image.width to image.height)
            // After the photo is used, the camera screen is no longer the one shown.
            assertNotSame(screen, activity.shown())
        }
    }

    @Test
    fun deviceRotationTurnsTheControlsAndTheSavedPhoto() {
        SectionTestKit.openFromMenu<CameraFragment>("Camera") { _, screen ->
            val capture = screen.requireView().findViewById<android.view.View>(R.id.camera_capture)
            // An orientation of 95 turns the capture button to -270 and records ROTATION_270 as
            // the previous border.
            screen.orientationListener.onOrientationChanged(95)
            SectionTestKit.idle()
            assertEquals(-270f, capture.rotation)
            assertEquals(Surface.ROTATION_270, screen.viewModel.rotationState.value.previousBorder)
            // Moving to 45 and then 100 ends with rotationDegree 90 while the button stays at
            // -270.
            screen.orientationListener.onOrientationChanged(45)
            screen.orientationListener.onOrientationChanged(100)
            SectionTestKit.idle()
            assertEquals(90, screen.viewModel.rotationState.value.rotationDegree)
            assertEquals(-270f, capture.rotation)
            // An orientation of 355 turns the button to -360 rather than jumping back to 0.
            screen.orientationListener.onOrientationChanged(355)
            SectionTestKit.idle()
            assertEquals(-360f, capture.rotation)
            // An orientation of 270 gives a button rotation of -90.
            screen.orientationListener.onOrientationChanged(270)
            SectionTestKit.idle()
            assertEquals(-90f, capture.rotation)
            // Switches the camera before capturing; the captured state then reports a degree of
            // 270.
            screen.click(R.id.camera_switch)
            screen.click(R.id.camera_capture)
            awaitFrame { screen.viewModel.capturedState.value.showPreview }
            assertEquals(270f, screen.viewModel.capturedState.value.degree)
        }
    }
}
