/*
 * Reacts to one cyber champs load result. A failure keeps champs already on screen under
 * FailedWithDataState and may launch a job through the view model. Success cancels that job, hands
 * the data to the cyber delegate and splits it into primary and secondary lists. An empty result
 * sets both sections to Empty. The outcome depends on cyberUpdateJob and cyberChampsJob, which are
 * read from the view model.
 */
package org.galtalin.top.dynamic.impl.presentation

import cyberactions.CyberChampsLoadedAction
import org.galtalin.top.core.domain.cyber.CyberLoadEmpty
import org.galtalin.top.core.domain.cyber.CyberLoadFailed
import org.galtalin.top.core.domain.cyber.CyberLoadResult
import org.galtalin.top.core.domain.cyber.CyberLoadSuccess
import org.galtalin.uikit.utils.cancelJob
import topmodel.CyberChampsPrimaryState
import topmodel.CyberChampsSecondaryState
import topmodel.ContentState
import topmodel.DynamicTopState
import topmodel.Empty
import topmodel.Error
import topmodel.FailedWithDataState

internal class LoadCyberChampsCollector(private val viewModel: DynamicTopViewModel) {
    suspend operator fun invoke(result: CyberLoadResult) {
        when (result) {
            is CyberLoadFailed -> {
                // While the cyber update job is active, the failure is dropped entirely: neither
                // section changes state and no champs job starts.
                val cyberJob = viewModel.cyberUpdateJob
                val isUpdateJobInWork = cyberJob != null && cyberJob.isActive
                if (isUpdateJobInWork) return

                // Start the champs job only while no cyber update job runs and none is running yet
                val updateJob = viewModel.cyberUpdateJob
                if (updateJob == null || !updateJob.isActive) {
                    val champsJob = viewModel.cyberChampsJob
                    val isChampsJobInWork = champsJob != null && champsJob.isActive
                    // The new job is stored in cyberChampsJob, so a second failure during its run
                    // sees it active and launches nothing more.
                    if (!isChampsJobInWork) viewModel.cyberChampsJob = viewModel.launchJob(ViewModelTask(viewModel, 5))
                }

                // Items already held in the current state decide the outcome: none gives Error,
                // and any existing items keep showing beside the failure mark.
                val stateCyberChampsPrimary =
                    if ((viewModel.currentState() as DynamicTopState).cyberChampsPrimary.items.isEmpty())
                        CyberChampsPrimaryState(Error)
                    else CyberChampsPrimaryState(
                        FailedWithDataState,
                        (viewModel.currentState() as DynamicTopState).cyberChampsPrimary.items
                    )

                val stateCyberChampsSecondary =
                    if ((viewModel.currentState() as DynamicTopState).cyberChampsSecondary.items.isEmpty())
                        CyberChampsSecondaryState(Error)
                    else CyberChampsSecondaryState(
                        FailedWithDataState,
                        (viewModel.currentState() as DynamicTopState).cyberChampsSecondary.items
                    )

                viewModel.updateState(stateCyberChampsPrimary)
                viewModel.updateState(stateCyberChampsSecondary)
            }

            is CyberLoadEmpty -> {
                val stateCyberChampsPrimary = CyberChampsPrimaryState(Empty)
                val stateCyberChampsSecondary = CyberChampsSecondaryState(Empty)

                viewModel.updateState(stateCyberChampsPrimary)
                viewModel.updateState(stateCyberChampsSecondary)
            }

            is CyberLoadSuccess -> {
                // A success stops the job an earlier failure may have started, before the new data
                // is dispatched.
                cancelJob(viewModel.cyberChampsJob)
                val cyberChamps = CyberChampsLoadedAction(result.data)
                viewModel.cyberDelegate.onAction(cyberChamps)

                // A priority above zero means primary, and zero or below goes to secondary;
                // priorities 3, 0, -1 give primary [3] and secondary [0, -1].
                val (primaryCyberChamps, secondaryCyberChamps) = result.data.partition { it.priority > 0 }

                // Each half is judged alone, so one section can show Empty while the other shows
                // content.
                val stateCyberChampsPrimary =
                    if (primaryCyberChamps.isEmpty())
                        CyberChampsPrimaryState(Empty)
                    else CyberChampsPrimaryState(ContentState, primaryCyberChamps)

                val stateCyberChampsSecondary =
                    if (secondaryCyberChamps.isEmpty())
                        CyberChampsSecondaryState(Empty)
                    else CyberChampsSecondaryState(ContentState, secondaryCyberChamps)

                viewModel.updateState(stateCyberChampsPrimary)
                viewModel.updateState(stateCyberChampsSecondary)
            }
        }
    }
}
