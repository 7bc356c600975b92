/*
 * Connectivity-flow collector: each true value calls the view model's network-state handler with
 * 7, and false values do nothing.
 */
package org.galtalin.feed.linelive.presentation.feeds.child.champs.items

internal class NetworkConnectionCollector(
    private val viewModel: FeedsChampsItemsViewModel
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(connected: Boolean) {
        if (connected) {
            viewModel.handleNetworkState(7)
        }
    }
}
