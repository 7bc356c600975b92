/*
 * Holds the games filter's option values and the mutable filter that stores the user's choices.
 * The data source starts at BY_POPULAR, the ANY coefficient and category 0. The repository and
 * sort-type use case only wrap it.
 */
package org.galtalin.games_list.features.games.filter.compose.models

data class MinMaxCoefficientModel(val min: Double, val max: Double)

enum class GameSortTypeEnum(val backendId: Int) {
    BY_POPULAR(0),
    BY_ALPHABET(1),
}

enum class GameCoefficientEnum(val minMaxCoefficientModel: MinMaxCoefficientModel) {
    ANY(MinMaxCoefficientModel(0.0, 0.0)),
    FROM_2(MinMaxCoefficientModel(2.0, 0.0)),
    FROM_10(MinMaxCoefficientModel(10.0, 0.0)),
}

/** The filter the user saved. */
class OneXGamesFilterDataSource {
    var sortTypeId = GameSortTypeEnum.BY_POPULAR.backendId
    var coefficient = GameCoefficientEnum.ANY.minMaxCoefficientModel
    var categoryId = 0
}

class OneXGamesFilterRepository(val dataSource: OneXGamesFilterDataSource)

class GetSortTypeUseCase(val repository: OneXGamesFilterRepository)
