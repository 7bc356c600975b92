/*
 * UI text given by an Android string resource id.
 */
package org.galtalin.ui_core.resources

import androidx.annotation.StringRes

sealed interface UiText {
    data class ByRes(@StringRes val res: Int) : UiText
}
