/*
 * Shows the app's share links: each QR item as a card holding a generated QR code, the other links
 * as a segmented control, plus a share button. Taps on the card or on a segment send CopyLink, and
 * the button sends a captured picture, both through the view model's event flow. The fragment
 * collects that flow to copy to the clipboard or to write a PNG into the cache and open a share
 * chooser. Capture works by queuing a request on CaptureController, which the content answers by
 * drawing the host view into a bitmap cropped to the card's bounds.
 */
package org.galtalin.share_app.impl.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import kotlinx.coroutines.launch
import model.Captured
import model.CopyLink
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.share_app.impl.presentation.capturable.CaptureController
import org.galtalin.uikit.components.segmented_control.DsSegmentedGroup
import resources.R
import segments.SegmentItem

class ShareAppFragment : Fragment() {
    /**
     * Built from the app component's remote config, share use case and connectivity flow, with one
     * instance kept per fragment.
     */
    val viewModel: ShareAppByQrCodeViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                ShareAppByQrCodeViewModel(component.remoteConfigUseCase, component.shareAppUseCase, component.internetConnectionProvider.observe())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Collects in the view's lifecycle scope, so collection stops when the view is destroyed
        // and a new view starts a new collector. For a copy, the link serves as both the clip's
        // label and its text.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.shareEvents.collect { action ->
                when (action) {
                    is Captured -> shareImage(action.bitmap)
                    is CopyLink -> requireContext().getSystemService(ClipboardManager::class.java)
                        .setPrimaryClip(ClipData.newPlainText(action.link, action.link))
                }
            }
        }
        return ComposeView(requireContext()).apply { setContent { ShareAppContent(viewModel) } }
    }

    private fun shareImage(bitmap: Bitmap) {
        // Always the same file in a shared folder of the cache, so each share overwrites the
        // previous image; mkdirs creates the folder the first time.
        val file = File(requireContext().cacheDir, "shared/app_qr.png").apply { parentFile?.mkdirs() }
        // use closes the stream even when compress throws, and PNG ignores the quality value of
        // 100.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // getUriForFile needs a FileProvider declared with this authority whose paths cover the
        // cache's shared folder; otherwise it throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(requireContext(), "org.example.client.provider", file)
        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content URI without access
        // to the file itself.
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, null))
    }
}

@Composable
private fun ShareAppContent(viewModel: ShareAppByQrCodeViewModel) {
    // Every state change recomposes the content.
    val state by viewModel.stateHolder.b.collectAsState()
    val captureController = remember { CaptureController() }
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    // Set by onGloballyPositioned to the card's bounds in root coordinates, and Rect.Zero until a
    // card is laid out.
    val card = remember { mutableStateOf(Rect.Zero) }
    // -1 means no segment is selected; the value is kept by remember only.
    var selected by remember { mutableIntStateOf(-1) }
    // All items that are not QR items, in state order; segment positions index into this list.
    val links = state.items.filterNot { it.qr }
    // Takes requests one at a time from the unlimited channel until the channel closes or the
    // effect leaves the composition.
    LaunchedEffect(captureController) {
        for (request in captureController.captureRequests) {
            val bounds = card.value
            // coerceAtLeast(1) keeps createBitmap from failing on a zero size; before a card is
            // laid out the bounds are Rect.Zero and the bitmap is 1 by 1.
            val bitmap = Bitmap.createBitmap(bounds.width.toInt().coerceAtLeast(1), bounds.height.toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            // Shifting the canvas by the card's top-left draws the host view so the card lands at
            // the bitmap's origin, and whatever lies outside the bitmap is cut off.
            view.draw(Canvas(bitmap).apply { translate(-bounds.left, -bounds.top) })
            // Completing the deferred resumes whichever coroutine is awaiting this capture.
            request.deferred.complete(bitmap.asImageBitmap())
        }
    }
    Column(Modifier.padding(16.dp)) {
        if (state.loading) Text(stringResource(R.string.share_app_loading))
        if (state.connectionLost) Text(stringResource(R.string.share_app_no_connection))
        // Each QR item becomes a clickable card; a tap sends CopyLink with that item's link.
        state.items.filter { it.qr }.forEach { item ->
            Card(
                Modifier.testTag("share_qr").onGloballyPositioned { card.value = it.boundsInRoot() }
                    .clickable { OnActionHandler52(viewModel)(CopyLink(item.link)) },
            ) {
                // The QR bitmap is remembered per link, so encoding runs again only when the link
                // changes.
                Image(remember(item.link) { qrCode(item.link) }.asImageBitmap(), item.link, Modifier.padding(24.dp).size(200.dp))
            }
        }
        // update clears and rebuilds every segment from links each time it runs, uses the orange
        // selector for the secondary style and blue otherwise, then restores the selection and
        // attaches the listener again.
        AndroidView(::DsSegmentedGroup, update = { group ->
            group.clear()
            links.forEach { group.addSegment(SegmentItem().apply { title = it.link }) }
            group.setSelectorColor(if (state.segmentStyle == "secondary") android.R.color.holo_orange_light else android.R.color.holo_blue_light)
            group.setSelectedPosition(selected)
            group.setOnSegmentSelectedListener {
                // Storing the position in selected carries it into the next rebuild; the position
                // indexes links, so position 1 copies the second non-QR link.
                selected = it
                OnActionHandler51(viewModel)(CopyLink(links[it].link))
            }
        })
        // The capture action runs in the composition's scope with the CaptureController and a
        // handler built from the view model.
        Button(
            onClick = { scope.launch { BottomBarButtonCaptureAction(captureController, OnActionHandler41(viewModel)).run() } },
            enabled = state.buttonEnabled,
            modifier = Modifier.testTag("share_button"),
        ) {
            Text(stringResource(R.string.share_app_share))
        }
    }
}

/**
 * Renders text as a black-on-white QR code of size by size pixels, 512 by default. The matrix is
 * read at x = index % size and y = index / size, matching the row-major array createBitmap
 * expects, so with size 512 index 513 is x 1, y 1.
 */
private fun qrCode(text: String, size: Int = 512): Bitmap {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}

object ShareAppScreen : Screen {
    override fun createFragment() = ShareAppFragment()
}
