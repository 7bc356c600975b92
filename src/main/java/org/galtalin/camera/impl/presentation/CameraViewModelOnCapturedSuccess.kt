/*
 * Processes the capture on the io dispatcher through getCorrectCapturedImage, which recycles
 * capturedBitmap. It stores the processed bitmap in capturedState together with savingDegree and
 * two flags, filling the copy's first four parameters positionally.
 */
package org.galtalin.camera.impl.presentation

import android.graphics.Bitmap
import android.graphics.Rect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun CameraViewModel.onCapturedSuccess(
    capturedBitmap: Bitmap,
    cropRect: Rect,
    previewDegree: Float,
    savingDegree: Float
) {
    capturedState.update {
        it.copy(
            withContext(dispatchers.io) {
                getCorrectCapturedImage(
                    capturedBitmap = capturedBitmap,
                    cropRect = cropRect,
                    previewDegree = previewDegree
                )
            },
            savingDegree,
            true,
            false
        )
    }
}
