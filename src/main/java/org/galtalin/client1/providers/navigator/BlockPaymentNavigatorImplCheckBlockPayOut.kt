/*
 * Opens the block-payment screen through a replayed action batch when the pay-out scenario returns
 * true, otherwise navigates to a BlockPaymentRoute.
 */
package org.galtalin.client1.providers.navigator

import screens.BlockPaymentScreenFactory
import routing.ActionBatch

public suspend fun BlockPaymentNavigatorImpl.checkBlockPayOut() {
    if (blockPayOutScenario()) {
        val batch = ActionBatch(internalRouter)
        batch.withScreen(BlockPaymentScreenFactory.create(screenArgs))
        // Replay the collected actions on the router
        for (action in batch.actions) {
            batch.router.execute(action.target, action.handler)
        }
    } else {
        // The route variant is always 0 here, whatever the opened state.
        internalRouter.navigate(
            BlockPaymentRoute(
                this,
                isOpened,
                routeId,
                0,
            )
        )
    }
}
