/*
 * Settings list rows: a spacer with no data, and header, title, subtitle, text and action rows
 * that each carry one string.
 */
package settingscells

import settingsmodel.SettingsUiModel

object SettingsSpacerUiModel : SettingsUiModel

/**
 * The header holds a key rather than a title.
 */
data class SettingsHeaderUiModel(val key: String) : SettingsUiModel

data class SettingsTitleUiModel(val title: String) : SettingsUiModel

data class SettingsSubtitleUiModel(val title: String) : SettingsUiModel

data class SettingsTextUiModel(val text: String) : SettingsUiModel

data class SettingsActionUiModel(val title: String) : SettingsUiModel
