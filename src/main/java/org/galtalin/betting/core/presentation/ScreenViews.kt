/*
 * Small helpers that build plain Android views in code and bind a flow to a fragment's view
 * lifecycle.
 */
package org.galtalin.betting.core.presentation

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal fun Context.column(vararg views: View) = LinearLayout(this).apply {
    orientation = LinearLayout.VERTICAL
    views.forEach(::addView)
}

internal fun Context.button(id: Int, text: Int, onClick: () -> Unit) = Button(this).apply {
    this.id = id
    setText(text)
    setOnClickListener { onClick() }
}

internal fun Context.numberField(id: Int, hint: Int) = EditText(this).apply {
    this.id = id
    setHint(hint)
    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
}

internal fun Context.label(id: Int) = TextView(this).apply { this.id = id }

/**
 * Blank or unparsable text yields 0.0; for example, "abc" gives 0.0 and "12.5" gives 12.5.
 */
internal val EditText.number: Double get() = text.toString().toDoubleOrNull() ?: 0.0

/**
 * Collection stops when the fragment's view is destroyed. Call this only once the view exists,
 * because viewLifecycleOwner throws before that.
 */
internal fun <T> Fragment.collect(flow: Flow<T>, action: (T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch { flow.collect(action) }
}
