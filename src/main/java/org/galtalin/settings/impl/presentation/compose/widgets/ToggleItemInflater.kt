/*
 * Wraps the generated toggle item binding's inflate call as a function that takes an inflater, a
 * parent and an attach flag.
 */
package org.galtalin.settings.impl.presentation.compose.widgets

import android.view.LayoutInflater
import android.view.ViewGroup
import org.galtalin.settings.impl.databinding.ItemSettingsToggleBinding

internal object ToggleItemInflater :
    (LayoutInflater, ViewGroup, Boolean) -> ItemSettingsToggleBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ItemSettingsToggleBinding {
        // attachToRoot is passed through unchanged, so parent gets the view only when it is true.
        return ItemSettingsToggleBinding.inflate(inflater, parent, attachToRoot)
    }
}
