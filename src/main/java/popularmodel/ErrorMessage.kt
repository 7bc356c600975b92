package popularmodel

import android.text.SpannableString

/** A message for the user with [key] marked in [message]. */
data class ErrorMessage(val message: SpannableString, val key: String)
