/*
 * Picks NONE when the side's team id equals teamId or is 0, and OPEN_TEAM otherwise.
 */
package transfermappers

import transfermodels.TransferAction
import transfermodels.TransferSideUiModel

object TransferActionResolver {
    fun resolve(side: TransferSideUiModel, teamId: Long): TransferAction =
        if (side.teamId == teamId || side.teamId == 0L) TransferAction.NONE else TransferAction.OPEN_TEAM
}
