/*
 * Builds simple views in code for a fragment. Each one uses requireContext, so it must be called
 * while the fragment is attached.
 */
package org.galtalin.ui_core.utils

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun Fragment.column(vararg views: View) = LinearLayout(requireContext()).apply {
    orientation = LinearLayout.VERTICAL
    views.forEach { addView(it) }
}

fun Fragment.label(text: CharSequence = "", onClick: (() -> Unit)? = null) = TextView(requireContext()).apply {
    this.text = text
    onClick?.let { click -> setOnClickListener { click() } }
}

/**
 * Reads viewLifecycleOwner, so call it only while the view exists; the collection is cancelled
 * when the view is destroyed.
 */
fun <T> Fragment.collectView(flow: Flow<T>, block: suspend (T) -> Unit) = viewLifecycleOwner.lifecycleScope.launch { flow.collect { block(it) } }
