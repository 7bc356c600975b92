package org.galtalin.core.viewmodel.udf.delegate

import org.galtalin.core.viewmodel.udf.Event

/** A part of a screen's logic with its own state [T] and side effects [SE]. */
interface UdfDelegate<T, SE : Event>
