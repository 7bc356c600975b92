package org.galtalin.rules.impl.presentation

/**
 * Nothing is sent when connected is false.
 */
internal suspend fun RulesWebViewModel.onConnectionChanged(connected: Boolean) {
    if (connected) {
        val projectId = params.projectId()

        // Zero counts as valid; only negative ids send LoadWithoutHeaders instead.
        if (projectId >= 0) {
            // The language is looked up, but only the project id goes into the headers.
            rulesHeadersScenario.languageProvider.language()
            sendEvent(
                LoadWithHeaders(mapOf("HTTP_X_PROJECT_ID" to projectId.toString())),
            )
        } else {
            sendEvent(LoadWithoutHeaders)
        }
    }
}
