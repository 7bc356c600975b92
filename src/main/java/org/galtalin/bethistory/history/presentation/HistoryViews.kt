/*
 * Small view builders: each creates a widget with the receiver's context, adds it to the receiver
 * and returns it, so callers can keep a reference such as a status label.
 */
package org.galtalin.bethistory.history.presentation

import android.view.ViewGroup
import android.widget.*

internal fun ViewGroup.button(text: CharSequence, onClick: () -> Unit) = Button(context).also {
    it.text = text
    it.setOnClickListener { onClick() }
    addView(it)
}

internal fun ViewGroup.label(text: CharSequence = "") = TextView(context).also {
    it.text = text
    addView(it)
}

internal fun ViewGroup.column() = LinearLayout(context).also {
    it.orientation = LinearLayout.VERTICAL
    addView(it)
}
