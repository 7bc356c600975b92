/*
 * Adapts the view model's handleError to a (Throwable) -> Unit function, passing each throwable
 * straight through.
 */
package org.galtalin.main_menu.impl.presentation.tabbed_menu

internal class XGameErrorHandler(
    private val viewModel: TabbedLineItemsViewModel,
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        viewModel.handleError(throwable)
    }
}
