/*
 * Hosts the launcher layout and shows or hides its block image from the view model's block state.
 * The view model factory reads the launching activity's intent: whether it carries data, and the
 * SHOW_AUTHORIZATION extra, which defaults to false. Collection runs in the view's lifecycle
 * scope, so it stops when the view is destroyed.
 */
package org.galtalin.app_start.impl.presentation

import appblock.BlockImageState
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import org.galtalin.client1.appComponent
import resources.R

/** The launcher screen: a loader, and the block image when the config asks, while the start-up runs. */
class AppStartFragment : Fragment(R.layout.fragment_app_start) {
    /**
     * viewModels keeps one instance for the fragment across configuration changes, so the intent
     * is read only when that first instance is built.
     */
    val viewModel: AppStartViewModel by viewModels {
        viewModelFactory { initializer { with(requireActivity().intent) { requireContext().appComponent.appStartModule.createViewModel(data != null, getBooleanExtra("SHOW_AUTHORIZATION", false)) } } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val image = view.findViewById<ImageView>(R.id.app_start_block_image)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.blockState.collect { state ->
                image.visibility = if (state is BlockImageState) View.VISIBLE else View.GONE
                // Any state other than BlockImageState sets the description back to null.
                image.contentDescription = (state as? BlockImageState)?.url
            }
        }
    }
}
