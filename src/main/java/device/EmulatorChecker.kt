package device

import android.os.Build

/** Whether the app runs on an emulator, from the build's fingerprint, model and product. */
class EmulatorChecker {
    fun isEmulator(checkProduct: Boolean): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator") || (checkProduct && Build.PRODUCT.contains("sdk"))
}
