package org.galtalin.onexuser.domain.entity.onexgame.configs

object OneXGameIds {
    fun id(type: OneXGamesTypeCommon): Long = type.id

    /** Native games are always supported; a web game needs a real id. */
    fun isSupportedType(type: OneXGamesTypeCommon): Boolean = when (type) {
        is OneXGamesTypeCommon.OneXGamesTypeNative -> true
        is OneXGamesTypeCommon.OneXGamesTypeWeb -> type.gameTypeId > 0L
    }
}
