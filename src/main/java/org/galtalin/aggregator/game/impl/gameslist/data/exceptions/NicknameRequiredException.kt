package org.galtalin.aggregator.game.impl.gameslist.data.exceptions

/** The provider's games need a nickname before they launch. */
class NicknameRequiredException(val providerId: Long) : RuntimeException()
