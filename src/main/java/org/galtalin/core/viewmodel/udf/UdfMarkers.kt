package org.galtalin.core.viewmodel.udf

/** A side effect that a [org.galtalin.core.viewmodel.udf.delegate.UdfDelegate] emits. */
interface Event
