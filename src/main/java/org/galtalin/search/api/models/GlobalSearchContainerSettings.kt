package org.galtalin.search.api.models

/** Where the search was opened from. */
sealed interface GlobalSearchContainerSettings {
    object Default : GlobalSearchContainerSettings

    object FromBetSlip : GlobalSearchContainerSettings
}
