package org.galtalin.core.data.models

import org.galtalin.onexcore.data.model.ServerException

/** The games service's answer to a preview request: the previews, or the error it reported. */
class GamesPreviewResponse(
    private val value: List<GamePreviewResponse>?,
    private val error: String? = null,
) {
    fun unwrap(): List<GamePreviewResponse> = value ?: throw ServerException(error)
}

data class GamePreviewResponse(
    val gameId: Long,
    val gameName: String,
    val imagePath: String,
    val enable: Boolean,
    val underMaintenance: Boolean,
    val isHidden: Boolean,
    val forceIFrame: Boolean,
    val fullScreenEnable: Boolean,
    val gameFlag: String = "",
)
