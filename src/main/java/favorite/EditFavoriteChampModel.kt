/*
 * An edit-favourites model that holds only a championship id.
 */
package favorite

data class EditFavoriteChampModel(val champId: Long)
