/*
 * Carries out one end-session side effect by closing or restarting the app and dismissing the
 * dialog, then reports the effect as consumed to the view model.
 */
package org.galtalin.lock.impl.presentation.fragments

import androidx.core.os.bundleOf
import org.galtalin.lock.impl.presentation.model.EndSessionAction
import org.galtalin.lock.impl.presentation.model.EndSessionSideEffect
import org.galtalin.ui_core.utils.AppNavigationUtils

internal fun EndSessionDialog.handleSideEffect(effect: EndSessionSideEffect) {
    when (effect) {
        EndSessionSideEffect.CloseApp -> {
            AppNavigationUtils.exitApp(requireContext())
            dismiss()
        }
        EndSessionSideEffect.ShowAuthorization -> {
            AppNavigationUtils.restartApp(
                requireContext(),
                bundleOf("SHOW_AUTHORIZATION" to true)
            )
            dismiss()
        }
    }
    // This runs after either branch, so the effect is marked handled only after the app has been
    // asked to exit or restart.
    viewModel.onAction(EndSessionAction.SideEffectConsumed)
}
