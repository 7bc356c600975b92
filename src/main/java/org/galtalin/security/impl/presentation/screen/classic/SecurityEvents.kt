package org.galtalin.security.impl.presentation.screen.classic

import org.galtalin.uikit.components.snackbar.SnackbarType

/** Activate your e-mail first. */
data object ActivateMailFirstEvent

/** Bind a phone first. */
data object BindPhoneFirstEvent

/** Activate your phone first. */
data object ActivatePhoneFirstEvent

data class MessageEvent(val message: String, val type: SnackbarType)

data class GiftReceivedEvent(val giftResult: String)

data class ResetHashSecretKeyEvent(val title: CharSequence, val value: String)
