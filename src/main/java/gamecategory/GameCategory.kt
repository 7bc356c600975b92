package gamecategory

import org.galtalin.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon

/** A category of the instant games. */
open class GameCategoryItem(val id: Long, val name: String)

/** A category with its games, as the spotlight shows it. */
class GameCategory(id: Long, name: String, val games: List<CategoryGame>) : GameCategoryItem(id, name)

data class CategoryGame(val type: OneXGamesTypeCommon, val name: String, val underMaintenance: Boolean)
