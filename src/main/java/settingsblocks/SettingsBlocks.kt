/*
 * Settings list rows that carry no data: a divider and an empty row.
 */
package settingsblocks

import settingsmodel.SettingsUiModel

object SettingsDividerUiModel : SettingsUiModel

object SettingsEmptyUiModel : SettingsUiModel
