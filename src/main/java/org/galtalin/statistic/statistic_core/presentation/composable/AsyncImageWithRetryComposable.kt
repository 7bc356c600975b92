/*
 * Draws a 24 dp image from a URL using a coil painter. Each time the connection flag changes, it
 * passes the connection flag, the painter, the painter's collected state and a remembered success
 * flag to updateLoadingState.
 */
package org.galtalin.statistic.statistic_core.presentation.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter

/** The image at [url], loaded again once the connection is back if it failed. */
@Composable
fun AsyncImageWithRetry(url: String, connected: Boolean) {
    val painter = rememberAsyncImagePainter(url)
    val state = painter.state.collectAsState()
    // Kept across recompositions and handed to updateLoadingState with each connection change.
    val isLoadingSuccess = remember { mutableStateOf(false) }
    // Keyed on connected, so it runs once at first composition and again on every change of the
    // flag.
    LaunchedEffect(connected) { updateLoadingState(connected, painter, state, isLoadingSuccess) }
    // The URL serves as the content description and as part of the test tag.
    Image(painter, url, Modifier.size(24.dp).testTag("image_$url"))
}
