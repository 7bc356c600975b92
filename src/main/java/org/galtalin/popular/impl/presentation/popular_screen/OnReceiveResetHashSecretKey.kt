/*
 * Formats the message with a value read from the bundle, bolds that value inside the formatted
 * text, and emits both on errorEvents.
 */
package org.galtalin.popular.impl.presentation.popular_screen

import android.os.Bundle
import android.text.SpannableString

import java.util.Locale

import org.galtalin.ui_core.utils.applySpan
import popularmodel.ErrorMessage

internal suspend fun PopularViewModel.onReceiveResetHashSecretKey(
    bundle: Bundle,
    valueKey: String,
    message: String
) {
    val secretK = bundle.getString(valueKey) ?: ""
    val descriptionText =
        SpannableString.valueOf(String.format(Locale.ENGLISH, message, secretK))
    // If the value is not found, indexOf returns -1, so bolding starts at 0. The end is capped at
    // the text length, which keeps the span inside the text.
    val firstIndex = descriptionText.indexOf(secretK).coerceAtLeast(0)
    val lastIndex = (secretK.length + firstIndex).coerceAtMost(descriptionText.length)
    descriptionText.applySpan(
        what = android.graphics.Typeface.BOLD,
        start = firstIndex,
        end = lastIndex
    )
    errorEvents.emitEvent(ErrorMessage(descriptionText, secretK))
}
