/*
 * Returns the parent context's LayoutInflater under three names. from and layoutInflater route
 * through inflate, which inflates no view.
 */
package inflation

import android.view.LayoutInflater
import android.view.ViewGroup

object ViewGroupInflater {
    fun inflate(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    fun from(parent: ViewGroup): LayoutInflater = inflate(parent)

    fun layoutInflater(parent: ViewGroup): LayoutInflater = inflate(parent)
}
