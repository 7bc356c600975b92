/*
 * Implements ResourceManager through the context and adds formatted strings and the screen width
 * in dp.
 */
package resourcesimpl

import android.content.Context
import resources.ResourceManager

class ResourceManagerImpl(private val context: Context) : ResourceManager {
    override fun getString(id: Int): String = context.getString(id)

    fun getString(id: Int, vararg args: Any): String = context.getString(id, *args)

    /**
     * Runs text through String.format with no arguments, so %% becomes % and a specifier that
     * needs an argument throws.
     */
    fun formatString(text: String): String = String.format(text)

    fun getScreenWidthDp(): Int = context.resources.configuration.screenWidthDp
}
