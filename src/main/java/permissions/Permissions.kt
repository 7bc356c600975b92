/*
 * Asks a fragment for one runtime permission and reports the outcome to listeners, which must be
 * added to the Request before start.
 */
package permissions

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Runtime permission requests from a fragment, which passes its permission results to [Request.onResult]. */
object Permissions {
    fun request(fragment: Fragment, permission: String) = Builder(fragment, permission)

    class Builder(private val fragment: Fragment, private val permission: String) {
        fun build() = Request(fragment, permission)
    }

    fun interface Listener {
        fun onResult(granted: Boolean, rationale: Boolean)
    }

    class Request(private val fragment: Fragment, private val permission: String) {
        val listeners = mutableListOf<Listener>()

        @Suppress("DEPRECATION")
        fun start() = when {
            // Already granted: listeners hear (true, false) at once, with no system dialog.
            ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED -> onResult(true)
            // When a rationale should be shown, listeners hear (false, true) and no request is
            // made; otherwise the system dialog opens with request code 1.
            fragment.shouldShowRequestPermissionRationale(permission) -> listeners.forEach { it.onResult(false, true) }
            else -> fragment.requestPermissions(arrayOf(permission), 1)
        }

        fun onResult(granted: Boolean) = listeners.forEach { it.onResult(granted, false) }
    }
}
