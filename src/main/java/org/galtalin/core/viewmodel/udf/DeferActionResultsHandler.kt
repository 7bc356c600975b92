package org.galtalin.core.viewmodel.udf

suspend fun handleDeferActionResults(results: Pair<Any?, Any?>) {
    // The error half is ignored; only a null result lets this return normally.
    val (result, _) = results
    // A present result is rejected with a NullPointerException
    if (result != null) {
        throw NullPointerException()
    }
}
