package org.galtalin.onexuser.domain.entity.onexgame

import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon

/** One game's preview as the games service returns it. */
data class GpResult(
    val id: Long,
    val gameType: OneXGamesTypeCommon,
    val gameName: String,
    val imageUrl: String,
    val enable: Boolean,
    val underMaintenance: Boolean,
    val isHidden: Boolean,
    val forceIFrame: Boolean,
    val fullScreenEnable: Boolean,
    val gameFlag: String = "",
)
