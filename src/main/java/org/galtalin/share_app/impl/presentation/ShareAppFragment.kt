package org.galtalin.share_app.impl.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import java.io.File
import kotlinx.coroutines.launch
import model.Captured
import model.CopyLink
import navigation.Screen
import org.galtalin.client1.appComponent
import org.galtalin.share_app.impl.presentation.capturable.CaptureController
import resources.R

class ShareAppFragment : Fragment() {
    val viewModel: ShareAppByQrCodeViewModel by viewModels {
        viewModelFactory {
            initializer {
                val component = requireContext().appComponent
                ShareAppByQrCodeViewModel(component.remoteConfigUseCase, component.shareAppUseCase, component.internetConnectionProvider.observe())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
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
        val file = File(requireContext().cacheDir, "shared/app_qr.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = FileProvider.getUriForFile(requireContext(), "org.example.client.provider", file)
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, null))
    }
}

@Composable
private fun ShareAppContent(viewModel: ShareAppByQrCodeViewModel) {
    val state by viewModel.stateHolder.b.collectAsState()
    val captureController = remember { CaptureController() }
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    LaunchedEffect(captureController) {
        for (request in captureController.captureRequests) {
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            request.deferred.complete(bitmap.asImageBitmap())
        }
    }
    Column(Modifier.padding(16.dp)) {
        if (state.loading) Text(stringResource(R.string.share_app_loading))
        if (state.connectionLost) Text(stringResource(R.string.share_app_no_connection))
        state.items.forEach { item ->
            if (item.qr) {
                Card(Modifier.testTag("share_qr").clickable { OnActionHandler52(viewModel)(CopyLink(item.link)) }) {
                    Text(item.link, Modifier.padding(24.dp))
                }
            } else {
                Text(item.link, Modifier.testTag("share_${item.title}").clickable { OnActionHandler51(viewModel)(CopyLink(item.link)) })
            }
        }
        Button(
            onClick = { scope.launch { BottomBarButtonCaptureAction(captureController, OnActionHandler41(viewModel)).run() } },
            enabled = state.buttonEnabled,
            modifier = Modifier.testTag("share_button"),
        ) {
            Text(stringResource(R.string.share_app_share))
        }
    }
}

object ShareAppScreen : Screen {
    override fun createFragment() = ShareAppFragment()
}
