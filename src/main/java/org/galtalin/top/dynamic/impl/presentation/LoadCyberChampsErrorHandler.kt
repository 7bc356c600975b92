/*
 * Maps any failed cyber champs load to Error in both the primary and the secondary section without
 * reading the throwable; the two updates go out as separate calls.
 */
package org.galtalin.top.dynamic.impl.presentation

import topmodel.CyberChampsPrimaryState
import topmodel.CyberChampsSecondaryState
import topmodel.Error

internal class LoadCyberChampsErrorHandler(private val viewModel: DynamicTopViewModel) {
    suspend operator fun invoke(throwable: Throwable) {
        val stateCyberChampsPrimary = CyberChampsPrimaryState(Error)
        val stateCyberChampsSecondary = CyberChampsSecondaryState(Error)
        viewModel.updateState(stateCyberChampsPrimary)
        viewModel.updateState(stateCyberChampsSecondary)
    }
}
