/*
 * Shows a searchable country list and hands the picked country back to the parent fragment. Every
 * text change goes to applySearchQuery, and contentState redraws the rows and the empty message.
 * Effects either post the chosen id under RESULT_KEY and close the screen, or show an error toast.
 */
package org.galtalin.personal.impl.presentation.countries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import navigation.Screen
import org.galtalin.client1.appComponent
import resources.R

class CountryChoiceFragment : Fragment() {
    val viewModel: CountryChoiceViewModel by viewModels {
        // createSavedStateHandle gives the view model the saved state in which it keeps the last
        // query.
        viewModelFactory { initializer { requireContext().appComponent.countryChoiceViewModel(createSavedStateHandle()) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val empty = TextView(context).apply { setText(R.string.country_choice_empty) }
        // Both collectors run in the view's lifecycle scope, so they stop when the view is
        // destroyed and start again with a new view.
        viewModel.contentState.onEach { content ->
            list.removeAllViews()
            content.items.forEach { item -> list.addView(TextView(context).apply { text = item.name; setOnClickListener { viewModel.onItemClicked(item) } }) }
            empty.visibility = if (content.searchEmptyViewVisible) View.VISIBLE else View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.effects.flow.onEach { effect ->
            when (effect) {
                is CountryChoiceEffect.CountrySelected -> {
                    // A listener registered under RESULT_KEY gets the country's Int id under
                    // "country_id"; the result is set before the router leaves the screen.
                    parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf("country_id" to effect.country.id))
                    context.appComponent.router.exit()
                }
                CountryChoiceEffect.ShowError -> Toast.makeText(context, R.string.country_choice_error, Toast.LENGTH_SHORT).show()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(EditText(context).apply { setHint(R.string.country_choice_search); doAfterTextChanged { viewModel.applySearchQuery(it.toString()) } })
            addView(empty)
            addView(list)
        }
    }

    companion object {
        const val RESULT_KEY = "country_choice"
    }
}

object CountryChoiceScreen : Screen {
    override fun createFragment() = CountryChoiceFragment()
}
