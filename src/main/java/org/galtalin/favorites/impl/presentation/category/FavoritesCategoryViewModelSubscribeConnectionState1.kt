/*
 * Reacts to connection updates: true calls onConnectionRestored, and false is ignored, leaving the
 * current state on screen.
 */
package org.galtalin.favorites.impl.presentation.category

internal class FavoritesCategoryViewModelSubscribeConnectionState1(
    private val viewModel: FavoritesCategoryViewModel
) : suspend (Boolean) -> Unit {

    override suspend operator fun invoke(state: Boolean): Unit = with(viewModel) {
        if (state) onConnectionRestored()
    }

}
