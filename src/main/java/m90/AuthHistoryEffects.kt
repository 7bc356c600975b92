/*
 * Effects of the auth history screen: a snackbar with its callback, or no connection.
 */
package m90

import org.galtalin.uikit.components.snackbar.SnackbarCallback

data class ShowSnackbarEffect(val message: String, val callback: SnackbarCallback)

data object NoConnectionEffect
