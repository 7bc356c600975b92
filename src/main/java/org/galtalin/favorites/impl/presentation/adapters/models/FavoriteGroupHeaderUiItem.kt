/*
 * Header rows of the favourites list: category headers carry a count, a title and an expanded
 * flag, while the live, line and results headers carry nothing.
 */
package org.galtalin.favorites.impl.presentation.adapters.models

import uimodels.UiItem

sealed interface FavoriteGroupHeaderUiItem : UiItem {
    data class LiveCategory(val count: Int, val title: String, val expanded: Boolean) : FavoriteGroupHeaderUiItem

    data class LineCategory(val count: Int, val title: CharSequence, val expanded: Boolean) : FavoriteGroupHeaderUiItem

    object Live : FavoriteGroupHeaderUiItem

    object Line : FavoriteGroupHeaderUiItem

    object Results : FavoriteGroupHeaderUiItem
}
