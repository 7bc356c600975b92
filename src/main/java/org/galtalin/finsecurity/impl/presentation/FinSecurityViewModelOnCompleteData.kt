/*
 * Sets the screen state to FinSecurityState.Completed whatever its previous value was; the scope
 * it is passed is not used.
 */
package org.galtalin.finsecurity.impl.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class FinSecurityViewModelOnCompleteData(
    private val owner_: FinSecurityViewModel,
) : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(p0: CoroutineScope): Unit = with(owner_) {
        state.update { FinSecurityState.Completed }
    }
}
