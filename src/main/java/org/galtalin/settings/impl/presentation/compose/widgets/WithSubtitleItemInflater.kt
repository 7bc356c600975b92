/*
 * Wraps the rounded-cell binding's inflate call as a three-argument function value, producing the
 * same binding type as AppVersionItemInflater.
 */
package org.galtalin.settings.impl.presentation.compose.widgets

import android.view.LayoutInflater
import android.view.ViewGroup
import org.galtalin.settings.impl.databinding.ItemSettingsRoundedCellBinding

internal object WithSubtitleItemInflater :
    (LayoutInflater, ViewGroup, Boolean) -> ItemSettingsRoundedCellBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ItemSettingsRoundedCellBinding {
        // attachToRoot is forwarded, so parent holds the view only when it is true.
        return ItemSettingsRoundedCellBinding.inflate(inflater, parent, attachToRoot)
    }
}
