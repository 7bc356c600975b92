/*
 * Wraps an ErrorMessageEvent as a Function1 whose invoke forwards its argument and returns the
 * result.
 */
package org.galtalin.core.viewmodel.udf

import event.ErrorMessageEvent
import kotlin.jvm.functions.Function1

private class ErrorMessageEventFunction(private val receiver: ErrorMessageEvent) : Function1<Any?, Any?> {
    final override fun invoke(`val`: Any?): Any? =
        receiver.invoke(`val`)
}
