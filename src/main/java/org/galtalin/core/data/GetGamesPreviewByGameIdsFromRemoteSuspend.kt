/*
 * Fetches preview results for a set of game ids and maps them to GpResult items. Authorized
 * callers send a user request carrying their token and userId, others an anonymous request; both
 * carry language and country.
 */
package org.galtalin.core.data

import mapper.mapGamesPreviewResponse
import org.galtalin.onexuser.domain.entity.onexgame.GpResult
import request.GamesPreviewRequest
import request.UserGamesPreviewRequest

class GetGamesPreviewByGameIdsFromRemoteSuspend(
    private val authorized: Boolean,
    private val repository: GamesRepositoryImpl,
    private val userId: Long,
    private val gameIdSet: Set<Long>,
    private val service: String,
) {
    suspend fun invoke(): List<GpResult> {
        // unwrap applies to the result of whichever branch ran.
        val result = if (authorized) {
            val token = repository.userManager.getToken()
            val lang = repository.appSettings.getLang()
            val countryId = repository.appSettings.getCountryId()
            // gameIds is a Set, so each id is requested at most once.
            val request = UserGamesPreviewRequest(
                userId = userId,
                lng = lang,
                countyId = countryId,
                gameIds = gameIdSet
            )
            repository.dataSource.api().getUserGamesPreview(token, request)
        } else {
            val lang = repository.appSettings.getLang()
            val countryId = repository.appSettings.getCountryId()
            val request = GamesPreviewRequest(
                countryId = countryId,
                lng = lang,
                gameIds = gameIdSet
            )
            repository.dataSource.api().getGamesPreview(request)
        }.unwrap()

        // The service string is passed to the mapper, and getGames pulls the list from the mapped
        // response.
        return mapGamesPreviewResponse(
            response = result,
            service = service,
        ).getGames()
    }
}
