// Stand-in for androidx.viewbinding's ViewBinding (Android build tools, not served by the registry):
// the one member that the adapter-delegates view-binding DSL calls.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    fun getRoot(): View
}
