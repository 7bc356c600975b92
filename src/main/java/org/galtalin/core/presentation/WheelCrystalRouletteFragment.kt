/*
 * Base fragment for wheel, crystal and roulette games. Subclasses add their views in build, an
 * extension on the root layout, and onCreateView then appends the core panels. The text and button
 * helpers bind flows and suspending clicks to the view lifecycle scope.
 */
package org.galtalin.core.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.galtalin.core.domain.GameCommand
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType

/** A wheel, crystal or roulette screen: what [build] adds, then the core panels of [type] (a bet's only when it [plays]). */
abstract class WheelCrystalRouletteFragment(private val type: OneXGamesType, private val plays: Boolean = true) : Fragment() {
    abstract fun LinearLayout.build()

    open fun route(command: GameCommand): GameCommand? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        build()
        addView(gamePanels(type, plays, plays, ::route))
    }

    fun <T> LinearLayout.text(flow: Flow<T>, show: suspend TextView.(T) -> Any?) = TextView(context).also { view ->
        addView(view)
        // A null result from show leaves the text empty.
        viewLifecycleOwner.lifecycleScope.launch { flow.collect { view.text = view.show(it)?.toString() } }
    }

    fun LinearLayout.button(title: String, click: suspend () -> Unit) = Button(context).also {
        it.text = title
        // Each tap launches its own coroutine, so several quick taps can run click at overlapping
        // times.
        it.setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { click() } }
        addView(it)
    }

    /**
     * Example: an exception with no message gives "Error: IllegalStateException", and a null
     * throwable gives null.
     */
    fun errorText(throwable: Throwable?) = throwable?.let { "Error: ${it.message ?: it::class.simpleName}" }
}
