/*
 * Runs the same expiry check on two repositories in turn, first CMS banners and then plain
 * banners. Each check reads its own first-save timestamp key from that repository's shared
 * preferences and clears only that repository.
 */
package org.galtalin.app_start.impl.presentation.command.other

import java.util.Calendar


// Seen banners are cleared once six months have passed since the first one was saved.
internal suspend fun ClearSeenBannersIfExpiredCommand.clearSeenBannersIfExpired() {
    val cmsBannersRepository =
        clearSeenCmsBannersUseCase.repository
    val cmsBannersSavedAt = cmsBannersRepository.preferenceStore.sharedPreferences()
        .getLong("FIRST_SAVE_SEEN_CMS_BANNER_TIMESTAMP", 0L)
    // A value of 0, which is also the default for a missing key, means nothing was saved, so
    // nothing is cleared.
    if (cmsBannersSavedAt > 0L) {
        val cmsBannersExpireAt = Calendar.getInstance()
        cmsBannersExpireAt.timeInMillis = cmsBannersSavedAt
        // Calendar clamps the day, so a save on 31 August expires at the end of February.
        cmsBannersExpireAt.add(Calendar.MONTH, 6)
        // Clears only when strictly past expiry; the CMS result never affects the plain-banner
        // check below.
        if (Calendar.getInstance() > cmsBannersExpireAt) {
            cmsBannersRepository.clearSeenBanners()
        }
    }

    val bannersRepository =
        clearSeenBannersUseCase.repository
    val bannersSavedAt = bannersRepository.preferenceStore.sharedPreferences()
        .getLong("FIRST_SAVE_SEEN_BANNER_TIMESTAMP", 0L)
    if (bannersSavedAt > 0L) {
        val bannersExpireAt = Calendar.getInstance()
        bannersExpireAt.timeInMillis = bannersSavedAt
        bannersExpireAt.add(Calendar.MONTH, 6)
        if (Calendar.getInstance() > bannersExpireAt) {
            bannersRepository.clearSeenBanners()
        }
    }
}
