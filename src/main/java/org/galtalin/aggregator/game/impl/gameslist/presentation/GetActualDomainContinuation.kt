@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.galtalin.aggregator.game.impl.gameslist.presentation

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of the suspending getActualDomain call; its fields keep the spilled locals between suspensions.
 */
internal class GetActualDomainContinuation : ContinuationImpl {
    /**
     * The view model is held so that invokeSuspend can re-enter its getActualDomain with this
     * continuation.
     */
    constructor(viewModel: AggregatorPreloadGameViewModel, completion: Continuation<Any?>?): super(completion) {
        this.viewModel = viewModel
    }

    /**
     * Index of the suspension point to resume at. Once invokeSuspend sets the sign bit, only the
     * low bits carry that index.
     */
    var label: Int = 0
    
    var savedInt0: Int = 0
    
    var savedInt1: Int = 0
    
    var savedInt2: Int = 0
    
    var savedInt3: Int = 0
    
    var savedInt4: Int = 0
    
    var savedObject0: kotlin.Any? = null
    
    var savedObject1: kotlin.Any? = null
    
    var result: kotlin.Any? = null
    val viewModel : AggregatorPreloadGameViewModel

    // The sign bit marks that the call resumes this continuation instead of starting anew.
    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(`$result`: Result<kotlin.Any?>): kotlin.Any? {
        // The outcome of the finished suspension has to be stored before re-entry, because only
        // this continuation is passed on.
        this.result = `$result`
        this.label = (this.label or Int.MIN_VALUE)
        return (viewModel::getActualDomain as (Continuation<kotlin.Any?>) -> kotlin.Any?)(this)
    }
}
