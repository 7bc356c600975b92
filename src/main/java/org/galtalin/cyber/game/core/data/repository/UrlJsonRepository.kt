package org.galtalin.cyber.game.core.data.repository

/** The backend's statistic documents: the JSON of [id] for the project and language. */
interface UrlJsonRepository {
    suspend fun process(id: String, ref: Int, projectId: Int, languageId: String): String
}
