package org.galtalin.onboarding_section.impl.presentation

import org.galtalin.app_start.impl.data.RemoteConfig

/** Whether the test banner and the test section, which show every section, are on. */
class ShowTestBannerToggledUseCase(
    val testBannerRepository: TestBannerRepository,
    val remoteConfigUseCase: RemoteConfigUseCase,
) {
    fun interface TestBannerRepository {
        fun isUseTestBannerCached(): Boolean
    }

    fun interface RemoteConfigUseCase {
        fun getModel(): RemoteConfig
    }
}
