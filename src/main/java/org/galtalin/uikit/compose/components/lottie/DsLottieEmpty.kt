/*
 * Hosts a view-based lottie empty container inside Compose.
 */
package org.galtalin.uikit.compose.components.lottie

import android.view.LayoutInflater
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import databinding.DsLottieEmptyContainerBinding

/** An empty or error state: the lottie empty container with [text]. */
@Composable
fun DsLottieEmpty(text: String, modifier: Modifier = Modifier) {
    // The factory inflates the binding once and keeps it in the root's tag; update reads it back
    // and configures the text on every update.
    AndroidView(
        factory = { context ->
            val binding = DsLottieEmptyContainerInflater(LayoutInflater.from(context), null, false)
            binding.root.apply { tag = binding }
        },
        update = { root -> (root.tag as DsLottieEmptyContainerBinding).lottieEmptyView.configure(text) },
        modifier = modifier,
    )
}
