/*
 * Handles a search error only by printing its stack trace.
 */
package org.galtalin.favorites.impl.presentation.category

internal object FavoritesCategoryViewModelOnSearchTextChanged1 : (Throwable) -> Unit {

    override operator fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
