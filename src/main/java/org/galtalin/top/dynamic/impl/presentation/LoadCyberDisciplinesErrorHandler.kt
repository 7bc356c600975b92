/*
 * Maps any failed cyber disciplines load to Error for that section; the throwable is not read.
 */
package org.galtalin.top.dynamic.impl.presentation

import topmodel.CyberDisciplinesState
import topmodel.Error

internal class LoadCyberDisciplinesErrorHandler(private val viewModel: DynamicTopViewModel) {
    suspend operator fun invoke(throwable: Throwable) {
        val stateCyberDisciplines = CyberDisciplinesState(Error)
        viewModel.updateState(stateCyberDisciplines)
    }
}
