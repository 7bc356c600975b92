/*
 * Gets a LayoutInflater from a parent's context under three names, and offers a string helper.
 */
package layout

import android.view.LayoutInflater
import android.view.ViewGroup

object ViewGroupInflater {
    fun getLayoutInflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
    fun inflaterOf(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    /**
     * Appends first, the separator and then second, so 3, 12 and ":" add "3:12". JvmStatic lets
     * Java call it on the class.
     */
    @JvmStatic
    fun appendValues(first: Int, second: Long, separator: String, builder: StringBuilder) {
        builder.append(first).append(separator).append(second)
    }

    fun inflaterFor(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
