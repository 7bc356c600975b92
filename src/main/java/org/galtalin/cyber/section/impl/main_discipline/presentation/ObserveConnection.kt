/*
 * Starts loading when connected; otherwise cancels any loading job present.
 */
package org.galtalin.cyber.section.impl.main_discipline.presentation

internal fun CyberMainDisciplineViewModel.onConnectionChanged(connected: Boolean) {
    if (connected) {
        startLoading()
    } else {
        loadingJob?.cancel()
    }
}
