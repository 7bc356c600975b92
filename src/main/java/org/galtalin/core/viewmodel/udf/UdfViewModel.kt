package org.galtalin.core.viewmodel.udf

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import rateapp.RateAppSideEffect

/** A view model with one-off side effects that its screen collects. */
abstract class UdfViewModel : ViewModel() {
    private val sideEffectChannel = Channel<RateAppSideEffect>(Channel.BUFFERED)

    val promotionSideEffect: Flow<RateAppSideEffect> = sideEffectChannel.receiveAsFlow()

    protected fun sendSideEffect(sideEffect: RateAppSideEffect) {
        sideEffectChannel.trySend(sideEffect)
    }
}
