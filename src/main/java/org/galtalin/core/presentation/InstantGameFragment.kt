/*
 * Base fragment for instant games. Subclasses supply the game view through createView and may
 * override route. onCreateView stacks that view above the core panels from gamePanels. The helpers
 * texts, gameView and show build simple text and button views and collect flows into them while
 * the view lives.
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

/**
 * A plain instant-game screen: its texts, then one button a control, then the core panels of [type]
 * (those of a bet and of its end only when the screen [plays]).
 */
abstract class InstantGameFragment(private val type: OneXGamesType, private val plays: Boolean = true) : Fragment() {
    abstract fun createView(): View

    /**
     * By default no panel command is passed on; a subclass returns a game command to send back
     * onto the bus.
     */
    open fun route(command: GameCommand): GameCommand? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(createView())
            // plays switches the bet panel and the end-game panel on or off together.
            addView(gamePanels(type, plays, plays, ::route))
        }

    fun texts(count: Int) = List(count) { TextView(requireContext()) }

    fun gameView(texts: List<TextView>, vararg controls: Pair<String, () -> Any?>): View = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        texts.forEach(::addView)
        controls.forEach { (title, click) -> addView(Button(context).apply { text = title; setOnClickListener { click() } }) }
    }

    fun <T> show(flow: Flow<T>, block: suspend (T) -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch { flow.collect { block(it) } }
    }
}
