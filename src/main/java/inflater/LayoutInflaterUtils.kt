/*
 * Gets a LayoutInflater from a parent view's context.
 */
package inflater

import android.view.LayoutInflater
import android.view.ViewGroup

object LayoutInflaterUtils {
    fun from(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
