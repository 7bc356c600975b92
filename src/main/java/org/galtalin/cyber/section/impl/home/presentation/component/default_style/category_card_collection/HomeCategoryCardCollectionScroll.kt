/*
 * Restores a nested RecyclerView's scroll position through the keeper's restoreScrollState, keyed
 * by the card model's id, once the view has been stored in the state holder.
 */
package org.galtalin.cyber.section.impl.home.presentation.component.default_style.category_card_collection

import androidx.compose.runtime.MutableState
import androidx.recyclerview.widget.RecyclerView
import cardcollection.CategoryCardModel
import scrollkeeper.PlayersDuelViewModel

internal suspend fun restoreNestedRecyclerScroll(
    recyclerView: MutableState<RecyclerView?>,
    nestedRecyclerViewScrollKeeper: PlayersDuelViewModel,
    model: CategoryCardModel,
) {
    // While the state still holds null nothing is restored, so the call only takes effect after
    // the view exists.
    recyclerView.value?.let { view ->
        nestedRecyclerViewScrollKeeper.restoreScrollState(model.id, view)
    }
}
