/*
 * Builds the update screen in code: a status text above a thin-line bar, both driven by the
 * download view model's state. The view model gets the URL from the arguments (empty when absent),
 * the start backend as its API, and update.apk in the cache directory as its target. Each state
 * sets the bar's range and progress, and shows the error message, a downloaded text or an updating
 * text.
 */
package org.galtalin.app_update.impl.presentation.update_screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import java.io.File
import kotlinx.coroutines.launch
import org.galtalin.app_update.impl.presentation.update_screen.views.content.download.bar.thinline.ThinLineDownloadBar
import org.galtalin.client1.appComponent
import resources.R

/** The update screen: the download of the update file at [URL], shown on the thin-line bar. */
class AppUpdateFragment : Fragment() {
    val viewModel: AppUpdateViewModel by viewModels {
        viewModelFactory {
            initializer {
                AppUpdateViewModel(
                    requireArguments().getString(URL).orEmpty(),
                    requireContext().appComponent.startBackend,
                    File(requireContext().cacheDir, "update.apk"),
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val status = TextView(context)
        val bar = ThinLineDownloadBar(context).apply { id = R.id.app_update_bar }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                bar.valueTo = if (state.size < 0) state.loaded else state.size
                bar.currentValue = state.loaded
                // Any non-null error, even an empty one, replaces the other two texts.
                status.text = state.error ?: getString(if (state.done) R.string.app_update_downloaded else R.string.app_start_update)
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(status)
            // The height of 48 is in pixels, because addView takes raw layout sizes.
            addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, 48)
        }
    }

    companion object {
        const val URL = "url"
    }
}
