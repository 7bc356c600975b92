package model

import android.graphics.Bitmap

data class ShareAppState(
    val buttonEnabled: Boolean = false,
    val segmentStyle: String = "",
    val items: List<ShareAppItem> = emptyList(),
    val loading: Boolean = true,
    val connectionLost: Boolean = false,
)

/** A link offered for sharing; [qr] marks the one drawn as the QR card. */
data class ShareAppItem(val title: String, val link: String, val qr: Boolean)

sealed interface ShareAppAction

data class Captured(val bitmap: Bitmap) : ShareAppAction

data class CopyLink(val link: String) : ShareAppAction
