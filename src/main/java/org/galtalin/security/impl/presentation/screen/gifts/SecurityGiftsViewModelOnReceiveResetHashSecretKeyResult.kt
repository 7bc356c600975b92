/*
 * Formats the reset hash key from the bundle into message, marks the key's range with a style
 * span, and emits the styled text together with the raw key.
 */
package org.galtalin.security.impl.presentation.screen.gifts

import android.os.Bundle
import android.text.SpannableString
import java.util.Locale
import org.galtalin.ui_core.utils.setStyleSpan

internal suspend fun SecurityGiftsViewModel.onReceiveResetHashSecretKeyResult(
    bundle: Bundle,
    valueKey: String,
    message: String,
) {
    val resetHashKey = bundle.getString(valueKey).orEmpty()
    val value = SpannableString.valueOf(
        String.format(
            Locale.ENGLISH,
            message,
            resetHashKey
        )
    )
    // indexOf returns -1 when the key is absent, and the clamp turns that into 0; for example,
    // "Key: %s" with "abc" gives start 5 and end 8.
    val start = value.indexOf(resetHashKey).coerceAtLeast(minimumValue = 0)
    value.setStyleSpan(1, start, (start + resetHashKey.length).coerceAtMost(value.length))
    uiEvents.emit(ResetHashSecretKeyMessage(value, resetHashKey))
}
