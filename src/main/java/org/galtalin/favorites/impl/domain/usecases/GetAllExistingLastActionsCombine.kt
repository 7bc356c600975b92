package org.galtalin.favorites.impl.domain.usecases

import lastactions.LastAction

// Joins the four combined lists of last actions in their given order.
internal fun combineLastActions(
    first: List<LastAction>,
    second: List<LastAction>,
    third: List<LastAction>,
    fourth: List<LastAction>
): List<LastAction> = first + second + third + fourth
