/*
 * Serializable search container modes, so a chosen mode can travel inside fragment arguments.
 */
package org.galtalin.search.api.models

sealed interface GlobalSearchContainerSettings : java.io.Serializable {
    object Default : GlobalSearchContainerSettings

    object FromBetSlip : GlobalSearchContainerSettings
}
