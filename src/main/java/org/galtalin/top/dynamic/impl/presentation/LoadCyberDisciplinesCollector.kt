/*
 * Follows the champs collector's flow for a single disciplines section. On failure, known
 * disciplines stay under FailedWithDataState, and a job stored in cyberDisciplinesJob may launch.
 * On success that job is cancelled and the data is published; an empty result shows Empty.
 */
package org.galtalin.top.dynamic.impl.presentation

import cyberactions.CyberDisciplinesLoadedAction
import org.galtalin.top.core.domain.cyber.CyberLoadEmpty
import org.galtalin.top.core.domain.cyber.CyberLoadFailed
import org.galtalin.top.core.domain.cyber.CyberLoadResult
import org.galtalin.top.core.domain.cyber.CyberLoadSuccess
import org.galtalin.uikit.utils.cancelJob
import topmodel.ContentState
import topmodel.CyberDisciplinesState
import topmodel.DynamicTopState
import topmodel.Empty
import topmodel.Error
import topmodel.FailedWithDataState

internal class LoadCyberDisciplinesCollector(private val viewModel: DynamicTopViewModel) {
    suspend operator fun invoke(result: CyberLoadResult) {
        when (result) {
            is CyberLoadFailed -> {
                val cyberJob = viewModel.cyberUpdateJob
                val isUpdateJobInWork = cyberJob != null && cyberJob.isActive
                // Start the disciplines job only while no cyber update job runs and none is running yet
                if (!isUpdateJobInWork) {
                    val isDisciplinesJobInWork =
                        viewModel.cyberDisciplinesJob != null && viewModel.cyberDisciplinesJob!!.isActive
                    if (!isDisciplinesJobInWork) viewModel.cyberDisciplinesJob = viewModel.launchJob(ViewModelTask(viewModel, 1))
                }

                // With no disciplines in the current state the section shows Error; otherwise the
                // old list stays with the failure mark.
                val stateCyberDisciplines =
                    if ((viewModel.currentState() as DynamicTopState).cyberDisciplines.items.isEmpty())
                        CyberDisciplinesState(Error)
                    else CyberDisciplinesState(
                        FailedWithDataState,
                        (viewModel.currentState() as DynamicTopState).cyberDisciplines.items
                    )
                viewModel.updateState(stateCyberDisciplines)
            }

            is CyberLoadSuccess -> {
                // The job from an earlier failure is stopped before the new data reaches the cyber
                // delegate.
                cancelJob(viewModel.cyberDisciplinesJob)
                val cyberDisciplines = CyberDisciplinesLoadedAction(result.data)
                viewModel.cyberDelegate.onAction(cyberDisciplines)

                // Unlike the champs branch, the data size is not checked here, so success always
                // yields ContentState.
                val stateCyberDisciplines = CyberDisciplinesState(ContentState, result.data)
                viewModel.updateState(stateCyberDisciplines)
            }

            is CyberLoadEmpty -> {
                val stateCyberDisciplines = CyberDisciplinesState(Empty)
                viewModel.updateState(stateCyberDisciplines)
            }
        }
    }
}
