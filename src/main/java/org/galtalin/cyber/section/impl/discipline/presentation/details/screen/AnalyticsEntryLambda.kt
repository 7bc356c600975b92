/*
 * Suspend function object that reports the discipline details screen as an analytics entry point
 * through the view model's entry point tracker.
 */
package org.galtalin.cyber.section.impl.discipline.presentation.details.screen

import entrypoint.EntryPointModel
import org.galtalin.analytics.domain.AnalyticsEventModel

internal class AnalyticsEntryLambda(private val viewModel: DisciplineDetailsViewModel) :
    suspend () -> Unit {

    override suspend operator fun invoke() {
        // The screen name is the fragment's simple class name, so renaming that class changes the
        // reported value.
        viewModel.entryPointTracker.trackEntryPoint(
            EntryPointModel(
                DisciplineDetailsFragment::class.java.simpleName,
                "",
                AnalyticsEventModel.EntryPointType.DisciplineScreen()
            )
        )
    }
}
