/*
 * Adds a ViewGroup extension that returns a LayoutInflater for its context.
 */
package viewgroups

import android.view.LayoutInflater
import android.view.ViewGroup

fun ViewGroup.inflate(): LayoutInflater = LayoutInflater.from(context)
