/*
 * Suspend function object that writes each incoming scenario result into the view model's state
 * holder by copying the state, so the header field keeps its value.
 */
package org.galtalin.cyber.section.impl.discipline.presentation.details.screen

import kotlinx.coroutines.flow.update
import result.ResultValue

internal class ScenarioStreamUpdate(private val viewModel: DisciplineDetailsViewModel) :
    suspend (ResultValue<*>) -> Unit {

    override suspend operator fun invoke(scenario: ResultValue<*>) {
        viewModel.stateHolder.b.update {
            it.copy(scenario = scenario)
        }
    }
}
