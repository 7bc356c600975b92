/*
 * Resets the country list to empty with the search-empty view hidden, then emits a ShowError
 * effect.
 */
package org.galtalin.personal.impl.presentation.countries

import kotlinx.coroutines.flow.update
import lists.ItemLists

internal suspend fun CountryChoiceViewModel.handleSearchErrorBlock() {
            contentState.update {
                CountryChoiceContent(items = ItemLists.empty(), searchEmptyViewVisible = false)
            }
            effects.send(CountryChoiceEffect.ShowError)
        }
