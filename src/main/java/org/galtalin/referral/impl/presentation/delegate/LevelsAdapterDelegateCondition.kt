/*
 * Matches an adapter item only when it is a LevelUiModel, ignoring the list and position.
 */
package org.galtalin.referral.impl.presentation.delegate

import referralmodel.LevelUiModel

class LevelsAdapterDelegateCondition : (Any?, List<Any?>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean {
        return item is LevelUiModel
    }
}
