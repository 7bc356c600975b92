/*
 * Converts a raw capture into the bitmap that matches the preview. It crops to cropRect, scales to
 * previewSize, then rotates, and mirrors when the front lens is active. Each stage's input bitmap,
 * including the caller's capturedBitmap, is recycled as soon as the next bitmap exists, so callers
 * must not touch capturedBitmap afterwards.
 */
package org.galtalin.camera.impl.presentation

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import kotlin.math.roundToInt

internal fun CameraViewModel.getCorrectCapturedImage(
    capturedBitmap: Bitmap,
    cropRect: Rect,
    previewDegree: Float
): Bitmap {
    // apply crop
    val capturedBitmapWidth = capturedBitmap.width
    val capturedBitmapHeight = capturedBitmap.height
    var calculatedPreviewSize = previewSize
    // A landscape or square capture swaps the preview dimensions, e.g. preview 1080x1920 becomes
    // 1920x1080 for a 4000x3000 capture.
    if (capturedBitmapWidth >= capturedBitmapHeight) {
        calculatedPreviewSize = Size(
            calculatedPreviewSize.height,
            calculatedPreviewSize.width
        )
    }
    var calculatedCropRect = cropRect
    // A crop that overruns the bitmap is rescaled by bitmap size over left+right (and top+bottom).
    // For example, with width 1000, left 100 and right 1100, the sum is 1200, coefX is 0.833, and
    // the edges become 83 and 917.
    if (calculatedCropRect.left + calculatedCropRect.width() > capturedBitmapWidth
        || calculatedCropRect.top + calculatedCropRect.height() > capturedBitmapHeight
    ) {
        val sumWidth = calculatedCropRect.left + calculatedCropRect.right
        val sumHeight = calculatedCropRect.top + calculatedCropRect.bottom
        val coefX = capturedBitmapWidth.toDouble() / sumWidth.toDouble()
        val coefY = capturedBitmapHeight.toDouble() / sumHeight.toDouble()
        calculatedCropRect = Rect(
            (calculatedCropRect.left * coefX).roundToInt(),
            (calculatedCropRect.top * coefY).roundToInt(),
            (calculatedCropRect.right * coefX).roundToInt(),
            (calculatedCropRect.bottom * coefY).roundToInt()
        )
    }
    var resultBitmap = Bitmap.createBitmap(
        capturedBitmap,
        calculatedCropRect.left,
        calculatedCropRect.top,
        calculatedCropRect.width(),
        calculatedCropRect.height()
    )
    capturedBitmap.recycle()

    // resize
    val resizedBitmap = Bitmap.createScaledBitmap(
        resultBitmap,
        calculatedPreviewSize.width,
        calculatedPreviewSize.height,
        false
    )
    resultBitmap.recycle()
    resultBitmap = resizedBitmap

    // rotate
    val matrix = Matrix()
    // Pre-concatenation applies the rotation to points first and the horizontal mirror after it.
    if (facingState.value.facing == CameraCharacteristics.LENS_FACING_FRONT) {
        matrix.preScale(-1f, 1f)
    }
    matrix.preRotate(previewDegree)
    // Filtering is enabled so the rotated pixels are smoothed.
    val rotatedBitmap = Bitmap.createBitmap(
        resultBitmap,
        0,
        0,
        resultBitmap.width,
        resultBitmap.height,
        matrix,
        true
    )
    resultBitmap.recycle()
    return rotatedBitmap
}
