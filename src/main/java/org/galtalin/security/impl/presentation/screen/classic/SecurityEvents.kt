package org.galtalin.security.impl.presentation.screen.classic

import org.galtalin.uikit.components.snackbar.SnackbarType

/** Activate your e-mail first. */
data object AppleFortuneGameViewModel

/** Bind a phone first. */
data object LuxuryDomainToggled

/** Activate your phone first. */
data object ConnectionErrorEvent

data class MessageEvent(val message: String, val type: SnackbarType)

data class LuxuryDomainToggledEvent(val giftResult: String)

data class ResetHashSecretKeyEvent(val title: CharSequence, val value: String)
