/*
 * Compares the urns that the repository gives for a country with the paths of the current
 * background files, and asks for a download for each slot that differs. load checks six slots: the
 * video and the preview at the small, medium and large sizes, each size with its own prefix.
 * request then picks the start form or the update form of the parameters for one slot.
 */
package org.galtalin.background_video.impl.domain

import crypto.DynamicTopViewModel
import org.galtalin.background_video.api.presentation.BackgroundVideoDownloadServiceParams
import org.galtalin.background_video.api.presentation.BackgroundVideoDownloadServiceParams.StartDestination
import org.galtalin.background_video.api.presentation.BackgroundVideoDownloadServiceParams.UpdateDestination
import org.galtalin.background_video.impl.data.repositories.BackgroundVideoRepositoryImpl
import org.galtalin.background_video.impl.data.repositories.getBackgroundResourcesUrn
import org.galtalin.background_video.impl.data.repositories.getCurrentVideoUriModel
import org.galtalin.background_video.impl.data.repositories.isTemporaryFilesExist
import org.galtalin.background_video.impl.data.repositories.removePreviousBackgroundFiles

/**
 * At the app's start: asks the download service for each background file of the country that is
 * missing (a first download) or stands for another urn (an update).
 */
class BackgroundVideoLoader(
    private val repository: BackgroundVideoRepositoryImpl,
    private val startService: (BackgroundVideoDownloadServiceParams) -> Unit,
) {
    suspend fun load(countryCode: String) {
        val urls = repository.getBackgroundResourcesUrn(countryCode)
        // When no temporary files exist, the previous background files are removed before the
        // current paths are read below.
        if (!repository.isTemporaryFilesExist()) repository.removePreviousBackgroundFiles()
        val current = repository.getCurrentVideoUriModel()
        request("small_", urls.smallUrnVideo, current.videoPathSmall, StartDestination::Video, UpdateDestination::Video)
        request("small_", urls.smallUrnImage, current.imagePathSmall, StartDestination::Preview, UpdateDestination::Preview)
        request("medium_", urls.mediumUrnVideo, current.videoPathMedium, StartDestination::Video, UpdateDestination::Video)
        request("medium_", urls.mediumUrnImage, current.imagePathMedium, StartDestination::Preview, UpdateDestination::Preview)
        request("large_", urls.largeUrnVideo, current.videoPathLarge, StartDestination::Video, UpdateDestination::Video)
        request("large_", urls.largeUrnImage, current.imagePathLarge, StartDestination::Preview, UpdateDestination::Preview)
    }

    /**
     * start and update are constructor references, so one method serves both videos and previews.
     */
    private fun request(
        prefix: String,
        urn: String,
        currentPath: String?,
        start: (String, String) -> BackgroundVideoDownloadServiceParams,
        update: (String, String) -> BackgroundVideoDownloadServiceParams,
    ) {
        when {
            // An empty urn means the country has no file for this slot, so nothing is asked for.
            urn.isEmpty() -> Unit
            // No current file for the slot, so this is a first download.
            currentPath == null -> startService(start(urn, prefix))
            // A current path that ends with the encrypted urn is already this file and gets no
            // request. Any other ending means the slot holds another urn, so an update is asked
            // for.
            !currentPath.endsWith(DynamicTopViewModel.encrypt(urn)) -> startService(update(urn, prefix))
        }
    }
}
