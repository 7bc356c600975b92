/*
 * Answers whether broadcasts exist for a sport by asking the sport game API directly on each call.
 */
package org.galtalin.betting.core.dictionaries.sport.domain.usecase

import org.galtalin.sportgame.core.data.SportGameApi

class SportAvailabilityUseCaseImpl(private val api: SportGameApi) {
    fun isBroadcastAvailable(sportId: Long): Boolean = api.broadcastAvailable(sportId)
}
