/*
 * Builds game tiles from service previews, joining each image path onto a base URL.
 */
package org.galtalin.onexuser.domain.entity.onexgame.configs

import org.galtalin.onexuser.domain.entity.onexgame.GpResult

/** A game tile of the games tape. */
data class OneXGameItem(
    val type: OneXGamesTypeCommon,
    val name: String,
    val imageUrl: String,
    val isEnabled: Boolean,
    val isHidden: Boolean,
) {
    /**
     * Plain concatenation: base "img/" and image "1.png" give "img/1.png".
     */
    constructor(result: GpResult, baseUrl: String) : this(
        result.gameType,
        result.gameName,
        baseUrl + result.imageUrl,
        result.enable,
        result.isHidden,
    )

    companion object {
        // A web type with id 0, which OneXGameIds.isSupportedType reports as unsupported.
        val tapeHeader = OneXGameItem(OneXGamesTypeCommon.OneXGamesTypeWeb(0L), "", "", true, false)
    }
}
