package org.galtalin.client1.providers.navigator

import screens.BlockPaymentScreenFactory
import routing.ActionBatch

public suspend fun BlockPaymentNavigatorImpl.checkBlockPayIn(checkIsOpened: Boolean) {
    // When the scenario returns true, the payment screen is opened directly through a batch.
    if (blockPayInScenario.invoke()) {
        val batch = ActionBatch(internalRouter)
        batch.withScreen(BlockPaymentScreenFactory.create(screenArgs))
        // Replay the collected actions on the router
        for (action in batch.actions) {
            batch.router.execute(action.target, action.handler)
        }
    } else {
        // Otherwise navigation goes through the route instead.
        internalRouter.navigate(
            BlockPaymentRoute(
                this,
                isOpened,
                routeId,
                // Route variant: 1 when the opened state is checked, 0 otherwise
                if (checkIsOpened) 1 else 0,
            )
        )
    }
}
