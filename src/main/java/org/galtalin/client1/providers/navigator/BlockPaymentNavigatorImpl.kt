package org.galtalin.client1.providers.navigator

import org.galtalin.verification.status.impl.domain.scenario.BlockPayInScenario
import org.galtalin.verification.status.impl.domain.scenario.BlockPayOutScenario
import routing.InternalRouter

/** Opens deposit or withdrawal, or the block-payment screen when the user's status blocks it. */
class BlockPaymentNavigatorImpl(
    internal val blockPayInScenario: BlockPayInScenario,
    internal val blockPayOutScenario: BlockPayOutScenario,
    internal val internalRouter: InternalRouter,
    internal val screenArgs: Int,
    internal val isOpened: Boolean,
    internal val routeId: Int,
)
