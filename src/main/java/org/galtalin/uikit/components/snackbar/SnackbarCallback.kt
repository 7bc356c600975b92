/*
 * Closed set of snackbar outcomes: ErrorCallback or SuccessCallback.
 */
package org.galtalin.uikit.components.snackbar

sealed interface SnackbarCallback

data object ErrorCallback : SnackbarCallback

data object SuccessCallback : SnackbarCallback
