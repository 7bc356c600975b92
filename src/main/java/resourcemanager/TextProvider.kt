/*
 * Resolves a string resource id to its text through the context.
 */
package resourcemanager

import android.content.Context

class TextProvider(private val context: Context) {
    fun getString(id: Int): String = context.getString(id)
}
