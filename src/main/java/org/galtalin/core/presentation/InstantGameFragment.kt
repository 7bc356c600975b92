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

/** A plain instant-game screen: its texts, then one button a control. */
abstract class InstantGameFragment : Fragment() {
    abstract fun createView(): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = createView()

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

inline fun <reified VM : ViewModel> InstantGameFragment.gameViewModel(crossinline create: (AppComponent) -> VM) =
    viewModels<VM> { viewModelFactory { initializer { create(requireContext().appComponent) } } }
