/*
 * Converts sport domain models into database entities and stores them through the dictionary DAO.
 * Each SportModel becomes one SportEntity: top-level fields are copied directly, nested details
 * fields are flattened into entity columns, and the period ids are turned into text.
 */
package org.galtalin.betting.core.dictionaries.sport.data

import com.google.gson.reflect.TypeToken
import sportentities.SportEntity
import sportmodels.SportModel

/**
 * The repository supplies the local data source and the JSON converter. The result is whatever the
 * DAO insert returns. An empty collection still reaches insert, as an empty list. The TypeToken
 * keeps the generic Collection<String?> type, which erasure would otherwise drop.
 */
suspend fun SportRepositoryImpl.saveSportModelList(sports: Collection<SportModel>) = localDataSource.dictionaryDao.insert(
    sports.map { sport ->
        SportEntity(
            id = sport.id,
            name = sport.name,
            groupId = sport.groupId,
            tournamentMode = sport.tournamentMode,
            timezoneCorner = sport.timezoneCorner,
            teamGameType = sport.details.teamGameType,
            universalName = sport.details.universalName,
            nameTranslationId = sport.details.nameTranslationId,
            imageId = sport.details.imageId,
            animatedImageId = sport.details.animatedImageId,
            previewImageId = sport.details.previewImageId,
            isTimerServer = sport.details.isTimerServer,
            isAllSport = sport.details.isAllSport,
            isWorld = sport.details.isWorld,
            // The periods are stored as a JSON string
            periodsIds = jsonConverter.toJson(
                sport.periodsIds,
                object : TypeToken<Collection<String?>>() {}.type
            ),
            periodTimerId = sport.details.periodTimerId,
            hasSetCount = sport.details.hasSetCount,
            hasTennisScore = sport.details.hasTennisScore,
            isStatVin = sport.details.isStatVin,
            isSportInfoVin = sport.details.isSportInfoVin,
            isProTeam = sport.details.isProTeam,
            isCards = sport.details.isCards,
        )
    }
)
