/*
 * Gets a LayoutInflater from the parent's context. from and inflate both go through
 * layoutInflaterOf, and none of them inflates a view.
 */
package inflater

import android.view.LayoutInflater
import android.view.ViewGroup

object ViewGroupInflater {
    fun layoutInflaterOf(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    fun from(parent: ViewGroup): LayoutInflater = layoutInflaterOf(parent)

    fun inflate(parent: ViewGroup): LayoutInflater = layoutInflaterOf(parent)
}
