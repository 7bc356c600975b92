/*
 * Exposes the generated rounded-cell binding's inflate call as a function value;
 * WithSubtitleItemInflater yields the same binding type.
 */
package org.galtalin.settings.impl.presentation.compose.widgets

import android.view.LayoutInflater
import android.view.ViewGroup
import org.galtalin.settings.impl.databinding.ItemSettingsRoundedCellBinding

internal object AppVersionItemInflater :
    (LayoutInflater, ViewGroup, Boolean) -> ItemSettingsRoundedCellBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ItemSettingsRoundedCellBinding {
        // attachToRoot is passed through, so parent receives the view only when it is true.
        return ItemSettingsRoundedCellBinding.inflate(inflater, parent, attachToRoot)
    }
}
