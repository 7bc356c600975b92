package org.galtalin.core.presentation

import android.view.View
import android.widget.*
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** A plain game screen: the game's [lines], then its [views] and a button for each of its [controls]. */
fun Fragment.gameView(lines: Flow<String>, vararg controls: Pair<String, () -> Unit>, views: List<View> = emptyList()): View {
    val info = TextView(requireContext())
    viewLifecycleOwner.lifecycleScope.launch { lines.collect { info.text = it } }
    return LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        (listOf(info) + views).forEach(::addView)
        controls.forEach { (title, click) -> addView(Button(context).apply { text = title; setOnClickListener { click() } }) }
    }
}
