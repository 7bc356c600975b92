/*
 * Gets a LayoutInflater for a parent ViewGroup through its context.
 */
package viewinflater

import android.view.*

object ViewGroupInflater {
    fun layoutInflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
