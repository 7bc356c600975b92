/*
 * The kind of alert in DialogFields; WARNING is its only value.
 */
package org.galtalin.uikit.components.dialog

enum class AlertType {
    WARNING,
}
