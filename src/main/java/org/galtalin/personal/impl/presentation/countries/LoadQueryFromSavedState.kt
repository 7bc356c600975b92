/*
 * Restores the saved search query, or an empty string when none is stored, and reapplies it.
 */
package org.galtalin.personal.impl.presentation.countries

internal suspend fun CountryChoiceViewModel.loadQueryFromSavedState() {
            val query = savedStateHandle.get<String>("QUERY_KEY") ?: ""
            applySearchQuery(query)
        }
