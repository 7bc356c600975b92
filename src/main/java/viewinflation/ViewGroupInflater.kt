/*
 * Returns a LayoutInflater built from the parent ViewGroup's context.
 */
package viewinflation

import android.view.LayoutInflater
import android.view.ViewGroup

object ViewGroupInflater {
    fun from(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
