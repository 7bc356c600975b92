package settingsmodels

import coeftype.CoefTypeSettingsItem

/** The coefficient type settings: the rows, or the text shown when there are none. */
data class SettingsStateModel(val items: List<CoefTypeSettingsItem>, val emptyState: Int)
