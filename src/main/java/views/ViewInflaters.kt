/*
 * Gets a LayoutInflater from the context of the parent view group.
 */
package views

import android.view.*

object ViewInflaters {
    fun layoutInflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
