/*
 * Wraps a single fetch of last-matches statistics for a game stat id into a flow that emits one
 * mapped model.
 */
package org.galtalin.cyber.game.core.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import mapper.toLastMatchesInfoModel
import model.LastMatchesInfoModel

fun CyberCommonLastMatchesStatisticRepositoryImpl.fetchLastMatchesInfoStream(gameStatId: String): Flow<LastMatchesInfoModel> =
    suspend {
        // The block reruns on every collect, so project and language ids are read fresh each time.
        val response = urlJsonRepository.process(
            gameStatId,
            152,
            appSettingsProvider.getProjectId(),
            appSettingsProvider.getLanguageId()
        )

        response.toLastMatchesInfoModel()
    }.asFlow()
        // Any failure is replaced by an empty model
        .catch { emitLastMatchesInfoOnError(it) }
