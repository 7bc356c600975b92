package newspager

/** The news pager's state: the tab that is selected. */
data class FavoritesCategoryViewModel(val selectedPage: Int = 0)
