package org.galtalin.search.api.models

sealed interface GlobalSearchContainerSettings {
    object Default : GlobalSearchContainerSettings

    object FromBetSlip : GlobalSearchContainerSettings
}
