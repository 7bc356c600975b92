package org.galtalin.onexuser.domain.entity.onexgame.configs

sealed interface OneXGamesTypeCommon {

    data class OneXGamesTypeNative(val gameType: OneXGamesType) : OneXGamesTypeCommon

    data class OneXGamesTypeWeb(val gameTypeId: Long) : OneXGamesTypeCommon

    companion object {
        /** A game the app runs natively opens natively unless the server forces an iframe. */
        fun fromId(id: Long, forceIFrame: Boolean): OneXGamesTypeCommon {
            val native = OneXGamesType.fromGameId(id)
            return if (native != null && !forceIFrame) OneXGamesTypeNative(native) else OneXGamesTypeWeb(id)
        }
    }
}
