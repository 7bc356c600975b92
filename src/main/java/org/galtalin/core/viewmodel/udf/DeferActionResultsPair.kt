/*
 * Packs a result and error into one Pair, result first.
 */
package org.galtalin.core.viewmodel.udf

suspend fun deferActionResultsPair(result: Any?, error: Any?) = result to error
