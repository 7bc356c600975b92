package org.galtalin.share_app.impl.presentation.capturable

import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel

/** Requests a rendering of the captured content; the screen that hosts it answers each request. */
class CaptureController {
    val captureRequests = Channel<CaptureCallback>(Channel.UNLIMITED)
}

class CaptureCallback(val deferred: CompletableDeferred<ImageBitmap>)
