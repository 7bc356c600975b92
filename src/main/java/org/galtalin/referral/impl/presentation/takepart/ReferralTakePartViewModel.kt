/*
 * Drives the referral take-part screen. Connection updates go to onConnectionState. The item list
 * of numbered level rows plus a trailing rules-check row is rebuilt whenever rulesChecked changes.
 * takePart runs onTakePartClicked and sends any failure to PaymentDialogErrorHandler. Dialogs are
 * requested through dialogFlow, and a positive tap is tracked only for the fillPersonalData
 * action.
 */
package org.galtalin.referral.impl.presentation.takepart

import alertdialog.AlertDialogParams
import analyticsutils.PromoAnalytics
import commands.CommandKey
import depositfatman.DepositFatmanLoggerImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import navigation.NavigationCommand
import navigation.Router
import org.galtalin.client1.providers.NavigationProviderImpl
import org.galtalin.referral.impl.data.ReferralUseCase
import org.galtalin.ui_core.utils.ErrorHandler2
import referralfatman.ReferralFatmanLoggerImpl
import referralmodel.LevelUiModel
import referralmodel.RulesCheckUiModel
import user.UserInfoProvider

class ReferralTakePartViewModel(
    val referralUseCase: ReferralUseCase,
    val referralTracker: ReferralFatmanLoggerImpl,
    val tracker: DepositFatmanLoggerImpl,
    val promoAnalytics: PromoAnalytics,
    val navigationProvider: NavigationProviderImpl,
    val userInfoProvider: UserInfoProvider,
    connection: Flow<Boolean>,
) : ViewModel(), ErrorHandler2 {
    val connectionState = MutableStateFlow(true)
    /**
     * One dialog can wait for a slow collector. With no collector, it is dropped.
     */
    val dialogFlow = MutableSharedFlow<AlertDialogParams>(extraBufferCapacity = 1)
    val rulesChecked = MutableStateFlow(false)
    val items = MutableStateFlow<List<Any>>(emptyList())

    init {
        // Each connection value is passed to onConnectionState.
        viewModelScope.launch { connection.collect { onConnectionState(it) } }
        // A StateFlow gives its current value at once, so the list is built at start and again on
        // each check change.
        viewModelScope.launch { rulesChecked.collect { showItems() } }
    }

    private fun showItems() {
        // Levels are numbered from 1, so percents [10, 5] give Level(1, 10) and Level(2, 5). The
        // rules row always comes last, which the fragment's list relies on.
        items.value = referralUseCase.repository.levels().mapIndexed { index, percent -> LevelUiModel(index + 1, percent) } + RulesCheckUiModel(rulesChecked.value)
    }

    fun takePart(screenName: String) {
        val onError = PaymentDialogErrorHandler(this)
        // runCatching also catches cancellation, so a cancelled take-part reaches the error
        // handler as well.
        viewModelScope.launch { runCatching { onTakePartClicked(screenName) }.onFailure(onError) }
    }

    fun onDialogPositive(actionId: String?) {
        // Any other action id is ignored.
        if (actionId == "fillPersonalData") viewModelScope.launch { trackPaymentDialogClicked() }
    }

    /**
     * Errors reported through ErrorHandler2 are passed to onTakePartError in the view model's
     * scope.
     */
    override fun handleError(throwable: Throwable) {
        viewModelScope.launch { onTakePartError(throwable) }
    }
}

/**
 * The key is ignored; the command runs on this router.
 */
internal fun Router.execute(@Suppress("UNUSED_PARAMETER") key: CommandKey, command: NavigationCommand) = command.run(this)
