/*
 * Turns a capture of the rendered screen into a Captured share action: run sends the controller a
 * request holding a deferred, waits for the image, then converts it to an Android bitmap.
 */
package org.galtalin.share_app.impl.presentation

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import kotlinx.coroutines.CompletableDeferred
import model.Captured
import model.ShareAppAction
import org.galtalin.share_app.impl.presentation.capturable.CaptureCallback
import org.galtalin.share_app.impl.presentation.capturable.CaptureController

internal class BottomBarButtonCaptureAction(
    private val captureController: CaptureController,
    private val action: (ShareAppAction) -> Unit,
) {
    suspend fun run() {
        // The capture request completes the deferred with the rendered image.
        val deferred = CompletableDeferred<ImageBitmap>()
        captureController.captureRequests.trySend(CaptureCallback(deferred))
        // Suspends until the request's receiver completes the deferred; cancelling the calling
        // coroutine cancels this wait.
        val bitmap = deferred.await()
        action(Captured(bitmap.asAndroidBitmap()))
    }
}
