package settingsmodel

/** A row of the settings list. */
interface SettingsUiModel

/** A row that the user taps: [id] names its action. */
data class SettingsItemUiModel(val id: String, val title: String) : SettingsUiModel

data class SettingsSectionUiModel(val title: String) : SettingsUiModel

data class SettingsFooterUiModel(val title: String) : SettingsUiModel
