/*
 * Rotates the stored captured bitmap by its stored degree and recycles the unrotated original. It
 * then posts the result as a CapturedImage named with the current millisecond timestamp.
 */
package org.galtalin.camera.impl.presentation

import android.graphics.Bitmap
import android.graphics.Matrix
import iy0.CapturedImage

internal fun CameraViewModel.onCapturedFinish() {
    val oldBitmap: Bitmap = capturedState.value.bitmap
    val imgDegree = capturedState.value.degree
    val matrix = Matrix()
    matrix.postRotate(imgDegree)
    val realImage = Bitmap.createBitmap(
        oldBitmap,
        0,
        0,
        oldBitmap.width,
        oldBitmap.height,
        matrix,
        true
    )
    oldBitmap.recycle()
    postEvent(
        CapturedImage(
            name = "IMAGE_${System.currentTimeMillis()}.jpg",
            bitmap = realImage
        )
    )
}
