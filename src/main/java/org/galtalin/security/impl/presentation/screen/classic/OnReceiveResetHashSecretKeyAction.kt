/*
 * Formats a message around a value taken from a bundle, makes that value bold, and queues the
 * styled text with the raw value as a ResetHashSecretKeyEvent.
 */
package org.galtalin.security.impl.presentation.screen.classic

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString

import java.util.Locale

import org.galtalin.ui_core.utils.SpannableUtils

internal class OnReceiveResetHashSecretKeyAction(
    private val bundle: Bundle,
    private val valueKey: String,
    private val message: String,
    private val viewModel: SecurityViewModel,

) {
    suspend operator fun invoke() {
        // A missing key gives an empty value rather than null.
        val value = bundle.getString(valueKey).orEmpty()
        val stringToSpannable = SpannableString.valueOf(
            String.format(
                Locale.ENGLISH,
                message,
                value

            )
        )
        // indexOf returns -1 when the value is not found, so the start is clamped to 0. For
        // example, message "Key: %s" with value "ab" gives "Key: ab" and offset 5.
        val spanOffset = maxOf(
            a = stringToSpannable.indexOf(
                string = value
            ),
            b = 0
        )

        // The end is capped at the text length so the span stays in range after clamping. In the
        // example above the bold span covers 5 to 7.
        SpannableUtils.setStyleSpan(
            stringToSpannable,
            Typeface.BOLD,
            spanOffset,
            minOf(
                a = spanOffset + value.length,
                b = stringToSpannable.length
            )
        )
        viewModel.eventQueue.offer(
            ResetHashSecretKeyEvent(
                title = stringToSpannable,
                value = value
            )
        )
    }
}
