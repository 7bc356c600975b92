package org.galtalin.onexuser.domain.entity.onexgame.configs

val OneXGamesTypeCommon.id: Long
    get() = when (this) {
        is OneXGamesTypeCommon.OneXGamesTypeNative -> gameType.gameId
        is OneXGamesTypeCommon.OneXGamesTypeWeb -> gameTypeId
    }

fun OneXGamesTypeCommon.id(): Long = id

fun OneXGamesTypeCommon.toGameId(): Long = id

fun getGameId(type: OneXGamesTypeCommon): Long = type.id

/** The name under which the game's images are stored: the native game's name, else its id. */
fun OneXGamesTypeCommon.toGameTypeName(): String = when (this) {
    is OneXGamesTypeCommon.OneXGamesTypeNative -> gameType.name.lowercase()
    is OneXGamesTypeCommon.OneXGamesTypeWeb -> gameTypeId.toString()
}
