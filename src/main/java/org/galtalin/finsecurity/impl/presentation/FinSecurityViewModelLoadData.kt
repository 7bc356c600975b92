/*
 * Builds the limits screen state. It shows Loading, then in order fetches the limits, the balance,
 * the symbol for the balance's currency and the remote finSecurity flags. It then publishes a
 * Loaded state with bet and loss items and the two section flags. Each call suspends in turn, so a
 * failure in any of them exits before Loaded is set.
 */
package org.galtalin.finsecurity.impl.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import mappers.toItem
import org.galtalin.finsecurity.impl.domain.LimitModel
import org.galtalin.finsecurity.impl.domain.LimitType

internal class FinSecurityViewModelLoadData(
    private val owner_: FinSecurityViewModel,
) : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(p0: CoroutineScope): Unit = with(owner_) {
        state.update { FinSecurityState.Loading }
        val limits = getLimitsUseCase()
        val userBalances = getBalance()
        val currencyId = userBalances.currencyId
        val deferredAll = getCurrencyUseCase(currencyId).symbol
        val remoteConfig = remoteConfig().finSecurity
        val isShowBetSection = remoteConfig.betLimitsEnabled
        val isShowLossSection = remoteConfig.lossLimitsEnabled
        val betLimits = limits.limitsFor(isShowBetSection, LimitType.LimitGroupType.BET)
        // The LOSS_LIMIT_24 entry is removed from the loss items before they are mapped.
        val lossLimits = limits.limitsFor(isShowLossSection, LimitType.LimitGroupType.LOSS).filter { it: LimitModel -> LimitType.LOSS_LIMIT_24 != it.type }
        // Every item except the last gets a divider: with three bet limits, indices 0 and 1 get
        // showDivider true and index 2 gets false.
        val newState = FinSecurityState.Loaded(betItems = betLimits.mapIndexed { index, it ->
            it.toItem(currency = deferredAll, formatter = formatter, showDivider = (index != betLimits.lastIndex))
        }, lossItems = lossLimits.mapIndexed { index, it ->
            it.toItem(currency = deferredAll, formatter = formatter, showDivider = (index != lossLimits.lastIndex))
        }, needShowAtSeenBet = isShowBetSection, needShowAtSeenLoss = isShowLossSection)
        state.update { newState }
    }
}
