package org.galtalin.core.viewmodel.udf

interface UdfState

interface UdfAction

interface UdfEffect

interface UdfErrorEvent

interface UdfUIState

/** A side effect that a [org.galtalin.core.viewmodel.udf.delegate.UdfDelegate] emits. */
interface Event
