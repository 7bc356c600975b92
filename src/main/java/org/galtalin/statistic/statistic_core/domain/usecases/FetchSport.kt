package org.galtalin.statistic.statistic_core.domain.usecases

import sportmodels.Sport
import sportmodels.SportFactory

/**
 * Ищет в справочнике спорт по идентификатору.
 * Если спорт не найден, возвращает пустую модель.
 */
suspend fun GetSportUseCase.fetchSport(sportId: Long): Sport = sportDictionaryProvider
    .getSports(listOf(sportId))
    .firstOrNull() ?: SportFactory.empty()
