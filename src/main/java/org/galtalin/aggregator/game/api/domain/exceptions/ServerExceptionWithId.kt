package org.galtalin.aggregator.game.api.domain.exceptions

/** A refusal of the game service with its error id. */
class ServerExceptionWithId(val errorId: Int, message: String) : RuntimeException(message)
