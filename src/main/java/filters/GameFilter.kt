package filters

/** The market-category filter of a game screen. */
sealed class GameFilter

data object AllCategoriesFilter : GameFilter()

data class CategoryFilter(val categoryId: Long, val name: String) : GameFilter()
