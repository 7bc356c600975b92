/*
 * Turns the selected champs into an id array, keeping the flag as is; for example, ids 3 and 7
 * with true give ([3, 7], true).
 */
package org.galtalin.cyber.section.impl.championships.list.presentation.container.multiselect

import champsmodel.SelectedChampModel
import kotlin.Pair

internal suspend fun combineSelectedIds(
    champs: List<SelectedChampModel>,
    onlyLive: Boolean,
): Pair<LongArray, Boolean> {
    return Pair(champs.map { it.id }.toLongArray(), onlyLive)
}
