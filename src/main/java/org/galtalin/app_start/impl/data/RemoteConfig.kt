/*
 * Gives the start-up a typed copy of the remote config, which RemoteConfigRepository fills by
 * converting the raw config through Gson. Every field has a default, so RemoteConfig() stands for
 * the state before any load. The nested classes give sub-objects their own types, e.g.
 * commonConfig.sectionsConfig.forceFilter.
 */
package org.galtalin.app_start.impl.data

import org.galtalin.config.domain.model.settings.OnboardingSections

/** The remote config values that the start-up and its screens read. */
data class RemoteConfig(
    val lockScreenForStoreUpdate: String = "",
    val countriesWithMasksEnabled: Boolean = false,
    val showAllCurrencies: Boolean = false,
    val showBlockImage: Boolean = false,
    val blockGeoEnabled: Boolean = false,
    val blockGeoInUserCountry: Boolean = false,
    val loginWithDefiniteRefs: Boolean = false,
    val photoPreloading: PhotoPreloading = PhotoPreloading(false),
    val verificationAvailable: Boolean = false,
    val canSkipQuestionnaire: Boolean = false,
    val testSectionEnabled: Boolean = false,
    val onboardingSections: List<OnboardingSections> = emptyList(),
    val commonConfig: CommonConfig = CommonConfig(SectionsConfig(forceFilter = false)),
) {
    data class PhotoPreloading(val enabled: Boolean)

    data class CommonConfig(val sectionsConfig: SectionsConfig)

    data class SectionsConfig(val forceFilter: Boolean)
}
