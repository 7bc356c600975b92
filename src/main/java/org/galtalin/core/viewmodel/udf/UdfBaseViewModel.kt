package org.galtalin.core.viewmodel.udf

/** A [UdfViewModel] whose state is a [T] and whose delegates' side effects are [SE]. */
open class UdfBaseViewModel<T, SE : Event>(initialState: T) : UdfViewModel(stateHolder = UdfStateHolder(initialState))
