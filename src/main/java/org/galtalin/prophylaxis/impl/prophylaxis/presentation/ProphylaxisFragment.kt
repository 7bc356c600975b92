/*
 * Shows the maintenance message. The fragment builds its view model from the app component's
 * prophylaxis repository and a network check, then writes each UI state into a single text view.
 * It passes onResume and onPause on to the view model. Whatever the view model runs while the
 * screen is visible therefore starts after the fragment resumes and stops before it pauses.
 */
package org.galtalin.prophylaxis.impl.prophylaxis.presentation

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import org.galtalin.client1.appComponent
import resources.R

/** The maintenance screen: the server's code and message while maintenance runs. */
class ProphylaxisFragment : Fragment(R.layout.fragment_prophylaxis) {
    val viewModel: ProphylaxisViewModel by viewModels {
        viewModelFactory {
            initializer {
                val context = requireContext()
                ProphylaxisViewModel(context.appComponent.prophylaxisRepository, NetworkConnectionUtil(context))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val message = view.findViewById<TextView>(R.id.prophylaxis_message)
        // The collection is tied to the view's lifecycle, so it is cancelled when the view is
        // destroyed and never writes to a stale text view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                message.text = when (state) {
                    is ProphylaxisUiState.Error -> getString(R.string.prophylaxis_error, state.code, state.message)
                    ProphylaxisUiState.Empty -> ""
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onPause() {
        viewModel.onPause()
        super.onPause()
    }
}
