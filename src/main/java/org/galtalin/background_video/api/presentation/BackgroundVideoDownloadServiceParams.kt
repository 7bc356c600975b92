package org.galtalin.background_video.api.presentation

import java.io.Serializable

/** What the download service is asked to fetch: a video or its preview image, for a first background or an update. */
sealed class BackgroundVideoDownloadServiceParams(val urn: String, val prefix: String) : Serializable {
    sealed class StartDestination(urn: String, prefix: String) : BackgroundVideoDownloadServiceParams(urn, prefix) {
        class Video(urn: String, prefix: String) : StartDestination(urn, prefix)

        class Preview(urn: String, prefix: String) : StartDestination(urn, prefix)
    }

    sealed class UpdateDestination(urn: String, prefix: String) : BackgroundVideoDownloadServiceParams(urn, prefix) {
        class Video(urn: String, prefix: String) : UpdateDestination(urn, prefix)

        class Preview(urn: String, prefix: String) : UpdateDestination(urn, prefix)
    }
}
