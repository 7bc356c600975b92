/*
 * Puts a bundle code into a message, styles the code's range in the text, and sends both as a
 * ResetHashSecretKeyEvent through the view model's channel.
 */
package org.galtalin.security.impl.presentation.screen.custom_header

import android.os.Bundle
import android.text.SpannableString
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import org.galtalin.ui_core.utils.setStyleSpan

internal class OnReceiveResetHashSecretKey(
    private val bundle: Bundle,
    private val valueKey: String,
    private val message: String,
    private val viewModel: SecurityCustomHeaderViewModel,
) {

    suspend operator fun invoke() {
        val inviteCode = bundle.getString(valueKey) ?: ""

        val formatString = String.format(Locale.ENGLISH, message, inviteCode)
        val spannable = SpannableString.valueOf(formatString)
        // indexOf gives -1 when the code is not in the text, so start is clamped to 0; for message
        // "Code %s" and code "AB", start is 5.
        val start = max(formatString.indexOf(inviteCode), 0)
        // Keeps end within the text; in that example end is 7.
        val end = min(start + inviteCode.length, formatString.length)
        spannable.setStyleSpan(1, start, end)

        viewModel.channel.send(
            ResetHashSecretKeyEvent(
                spannable,
                inviteCode,
            ),
        )
    }
}
