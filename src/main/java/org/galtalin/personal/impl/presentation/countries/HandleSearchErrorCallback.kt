/*
 * Handles a search failure by launching handleSearchErrorBlock through launchCatching on
 * viewModelScope with the IO dispatcher, and passes a HandleErrorCallback for the same view model
 * along with it.
 */
package org.galtalin.personal.impl.presentation.countries

import androidx.lifecycle.viewModelScope
import org.galtalin.ui_core.utils.launchCatching

internal class HandleSearchErrorCallback(
    private val viewModel: CountryChoiceViewModel
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.run {
            launchCatching(
                viewModelScope,
                HandleErrorCallback(this),
                null,
                dispatchers.io
            ) { handleSearchErrorBlock() }
        }
    }

}
