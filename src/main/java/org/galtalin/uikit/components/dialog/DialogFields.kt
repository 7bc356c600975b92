/*
 * Dialog texts and AlertType; the negative button text and the tag default to empty.
 */
package org.galtalin.uikit.components.dialog

data class DialogFields(
    val title: String,
    val message: String,
    val textPositiveButton: String,
    val textNegativeButton: String = "",
    val type: AlertType,
    val tag: String = "",
)
