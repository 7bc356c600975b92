/*
 * Looks up the text of a string resource id through the given context.
 */
package resources

import android.content.Context

class ResourceProviderImpl(private val context: Context) {
    fun getString(resId: Int): String = context.getString(resId)
}
