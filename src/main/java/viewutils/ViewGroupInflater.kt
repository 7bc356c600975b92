/*
 * Gets a LayoutInflater from a parent's context; inflater simply delegates to inflate.
 */
package viewutils

import android.view.LayoutInflater
import android.view.ViewGroup

object ViewGroupInflater {
    fun inflate(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    fun inflater(parent: ViewGroup): LayoutInflater = inflate(parent)
}
