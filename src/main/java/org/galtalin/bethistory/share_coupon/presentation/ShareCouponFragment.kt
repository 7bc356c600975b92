/*
 * Builds the coupon share screen in code: a status label above Save, Share and PDF buttons that
 * call the view model. The four view-model state flows are merged. Each non-null event either
 * updates the label, copies the file into the app's Downloads folder, or opens a system share
 * chooser. Save and share states are reset to null once handled.
 */
package org.galtalin.bethistory.share_coupon.presentation

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.*
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.*
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.*
import events.*
import java.io.File
import kotlinx.coroutines.flow.*
import navigation.Screen
import org.galtalin.bethistory.history.presentation.*
import org.galtalin.client1.appComponent

class ShareCouponFragment : Fragment() {
    /**
     * The view model is built with the coupon key from the arguments; a missing key becomes an
     * empty string rather than a crash.
     */
    val viewModel: ShareCouponViewModel by viewModels {
        viewModelFactory { initializer { requireContext().appComponent.betHistory.shareCouponViewModel(requireArguments().getString(KEY).orEmpty()) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        val status = label()
        button("Save") { viewModel.onSave() }
        button("Share") { viewModel.onShare() }
        button("PDF") { viewModel.onPdf() }
        // Collection follows the view lifecycle, so a recreated view collects the current values
        // again. The initial nulls match no branch and are ignored.
        merge(viewModel.imageCouponState, viewModel.saveCouponState, viewModel.shareCouponState, viewModel.errorState).onEach { event ->
            when (event) {
                is CouponImageLoadedEvent -> status.text = "${event.file.name} (${event.file.length()} bytes)"
                is CouponSaveRequestEvent -> {
                    // The target lies in the app-specific external Downloads directory and takes
                    // the saved data's name; an existing file there is overwritten.
                    val target = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), event.data.name)
                    event.data.file.copyTo(target, overwrite = true)
                    status.text = "Saved ${target.name}"
                    // Resetting makes the save one-shot, so an equal later request is emitted
                    // again and a recreated view does not save twice.
                    viewModel.saveCouponState.value = null
                }
                is CouponShareRequestEvent -> {
                    // The MIME type follows the extension (pdf, otherwise png), and the read grant
                    // lets the chosen app open the FileProvider URI.
                    startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType(if (event.file.extension == "pdf") "application/pdf" else "image/png")
                                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(requireContext(), "org.example.client.provider", event.file))
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                            event.file.name,
                        ),
                    )
                    // Handled: the next tap's equal request is shared again.
                    viewModel.shareCouponState.value = null
                }
                is String -> status.text = event
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object {
        const val KEY = "COUPON_KEY"
    }
}

data class ShareCouponScreen(val couponKey: String) : Screen {
    override fun createFragment() = ShareCouponFragment().apply { arguments = bundleOf(ShareCouponFragment.KEY to couponKey) }
}
