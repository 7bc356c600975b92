/*
 * Shows the callback call themes as a single-choice list. The view model loads the themes for the
 * user's language once, the fragment collects them into a CallThemeAdapter, and a row click marks
 * that theme as the only selected one.
 */
package org.galtalin.callback.impl.presentation.theme_selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.Screen
import org.galtalin.callback.impl.data.CallbackThemesRepository
import org.galtalin.callback.impl.presentation.theme_selector.adapter.CallThemeAdapter
import org.galtalin.client1.appComponent
import resources.R
import tx0.CallThemeItem

class CallThemeSelectorViewModel(repository: CallbackThemesRepository, language: String) : ViewModel() {
    val themes = MutableStateFlow<List<CallThemeItem>>(emptyList())

    init {
        // Any failure of the load leaves the list empty, so the screen shows no rows rather than
        // an error.
        viewModelScope.launch { themes.value = runCatching { repository.getThemes(language) }.getOrDefault(emptyList()) }
    }

    fun onThemeClicked(theme: CallThemeItem) {
        // Selection is by id: clicking id 3 on [1 selected, 3] gives [1 not selected, 3 selected].
        themes.value = themes.value.map { it.copy(selected = it.id == theme.id) }
    }
}

class CallThemeSelectorFragment : Fragment() {
    /**
     * The factory runs only when no view model is stored yet, so the language is read once per
     * view model and not on each new view.
     */
    val viewModel: CallThemeSelectorViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                CallThemeSelectorViewModel(component.callbackThemesRepository, component.appSettingsProvider.getLanguage())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = CallThemeAdapter(viewModel::onThemeClicked)
        // The view lifecycle scope stops this collection when the view is destroyed, and each list
        // replaces all adapter items.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.themes.collect { adapter.items = it } }
        return RecyclerView(requireContext()).apply {
            id = R.id.call_theme_list
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }
}

object CallThemeSelectorScreen : Screen {
    override fun createFragment() = CallThemeSelectorFragment()
}
