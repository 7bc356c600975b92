/*
 * Snackbar kinds: the nested Success and Failure, plus the top-level DefaultSnackbarType.
 */
package org.galtalin.uikit.components.snackbar

sealed interface SnackbarType {
    data object Success : SnackbarType
    data object Failure : SnackbarType
}

data object DefaultSnackbarType : SnackbarType
