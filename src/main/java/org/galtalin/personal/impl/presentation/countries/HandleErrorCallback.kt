/*
 * Wraps the view model as a Throwable handler that forwards each error to handleError.
 */
package org.galtalin.personal.impl.presentation.countries

internal class HandleErrorCallback(
    private val viewModel: CountryChoiceViewModel
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.handleError(e)
    }
}
