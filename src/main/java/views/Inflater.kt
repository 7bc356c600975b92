/*
 * Adds a ViewGroup extension that returns a LayoutInflater from its own context.
 */
package views

import android.view.LayoutInflater
import android.view.ViewGroup

fun ViewGroup.inflater(): LayoutInflater = LayoutInflater.from(context)
