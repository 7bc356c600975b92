/*
 * What a snackbar shows: its SnackbarType and its title text.
 */
package org.galtalin.uikit.components.snackbar

data class SnackbarMessage(
    val type: SnackbarType,
    val title: String,
)
