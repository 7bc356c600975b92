/*
 * Maps a settings list item and its index to a comparison key, and the first type branch that
 * matches wins.
 */
package org.galtalin.settings.impl.presentation.compose.widgets

import settingsmodel.SettingsUiModel
import settingsmodel.SettingsItemUiModel
import settingsmodel.SettingsSectionUiModel
import settingsmodel.SettingsFooterUiModel
import settingscells.SettingsSpacerUiModel
import settingscells.SettingsHeaderUiModel
import settingscells.SettingsTitleUiModel
import settingscells.SettingsSubtitleUiModel
import settingscells.SettingsTextUiModel
import settingscells.SettingsActionUiModel
import settingsblocks.SettingsDividerUiModel
import settingsblocks.SettingsEmptyUiModel
import kotlin.jvm.functions.Function2

internal object CompareKeyFunction : Function2<Int, SettingsUiModel, Any> {
    /**
     * Divider, empty, section and footer items key on their class name, so all items of one such
     * class share a key. Spacers and unmatched types key on index, e.g. a spacer at position 3
     * gets 3, and its key changes if it moves.
     */
    override fun invoke(index: Int, item: SettingsUiModel): Any = when (item) {
        is SettingsDividerUiModel -> item::class.java.name
        is SettingsSpacerUiModel -> index
        is SettingsHeaderUiModel -> item.key
        is SettingsEmptyUiModel -> item::class.java.name
        is SettingsItemUiModel -> item.id
        is SettingsSectionUiModel -> item::class.java.name
        is SettingsFooterUiModel -> item::class.java.name
        is SettingsTitleUiModel -> item.title
        is SettingsSubtitleUiModel -> item.title
        is SettingsTextUiModel -> item.text
        is SettingsActionUiModel -> item.title
        else -> index
    }
}
