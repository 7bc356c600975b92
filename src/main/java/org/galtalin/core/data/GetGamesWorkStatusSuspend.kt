/*
 * Fetches the work status of the given game ids from the API, converts each entry into a
 * GameWorkStatusModel and stores the list in the repository cache before returning it. The cache
 * timestamp is stamped before the request, and any entry missing its id or status aborts the whole
 * call.
 */
package org.galtalin.core.data

import model.GameWorkStatusModel
import org.galtalin.core.data.models.OneXGameWorkStatusResponse
import org.galtalin.onexcore.BadDataResponseException
import org.galtalin.onexuser.domain.entity.onexgame.WorkStatusEnum

class GetGamesWorkStatusSuspend(
    private val repository: GamesRepositoryImpl,
    private val gameIds: List<Long>,
) {
    suspend fun invoke(): List<GameWorkStatusModel> {
        // Set before the network call, so the timestamp moves even if the request or the mapping
        // later throws.
        repository.cache.timestamp = System.currentTimeMillis()

        val lang = repository.appSettings.getLang()

        val models = repository.dataSource.api().getGamesWorkStatus(
            bannerService = BS,
            section = SECTION,
            category = CATEGORY,
            groupIds = gameIds,
            lang = lang
        )
            .map { item ->
                GameWorkStatusModel(
                    gameId = item.gameId ?: throw BadDataResponseException(),
                    workStatusEnum = item.workStatus?.let { status ->
                        when (status) {
                            OneXGameWorkStatusResponse.WorkStatusResponse.ENABLED -> WorkStatusEnum.ENABLED
                            OneXGameWorkStatusResponse.WorkStatusResponse.UNDER_MAINTENANCE -> WorkStatusEnum.UNDER_MAINTENANCE
                            OneXGameWorkStatusResponse.WorkStatusResponse.DISABLED -> WorkStatusEnum.DISABLED
                        }
                    }
                        ?: throw BadDataResponseException()
                )
            }
        // Reached only when every entry mapped, so the cache never receives a partial list.
        repository.cache.saveWorkStatuses(models)
        return models
    }

    companion object {
        private const val BS = 22
        private const val SECTION = 152
        private const val CATEGORY = 1403
    }
}
