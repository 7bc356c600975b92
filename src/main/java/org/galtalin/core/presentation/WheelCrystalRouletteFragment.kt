package org.galtalin.core.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.galtalin.client1.appComponent
import org.galtalin.client1.di.AppComponent
import org.galtalin.core.domain.GameSession
import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesType

abstract class WheelCrystalRouletteFragment : Fragment() {
    abstract fun LinearLayout.build()

    inline fun <reified VM : ViewModel> gameViewModel(type: OneXGamesType, noinline create: (AppComponent, GameSession) -> VM) = viewModels<VM> {
        viewModelFactory { initializer { requireContext().appComponent.let { create(it, it.gamesCore.openGame(type.gameId, 1.0, 100.0)) } } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        build()
    }

    fun <T> LinearLayout.text(flow: Flow<T>, show: suspend TextView.(T) -> Any?) = TextView(context).also { view ->
        addView(view)
        viewLifecycleOwner.lifecycleScope.launch { flow.collect { view.text = view.show(it)?.toString() } }
    }

    fun LinearLayout.button(title: String, click: suspend () -> Unit) = Button(context).also {
        it.text = title
        it.setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { click() } }
        addView(it)
    }

    fun errorText(throwable: Throwable?) = throwable?.let { "Error: ${it.message ?: it::class.simpleName}" }
}
