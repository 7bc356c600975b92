// Stand-in for the device camera (CameraX capture): a capture hands back a frame of the stand-in's
// size and colour for the lens asked for, with the sensor's orientation.
package stubs.camera

import android.graphics.Bitmap
import android.hardware.camera2.CameraCharacteristics

class CameraDeviceStub {
    var width = 40
    var height = 30
    var sensorDegree = 90
    var colors = mapOf(CameraCharacteristics.LENS_FACING_BACK to 0xFF336699.toInt(), CameraCharacteristics.LENS_FACING_FRONT to 0xFF996633.toInt())

    fun capture(facing: Int): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(colors.getValue(facing)) }
}
