/*
 * Runs a block on the Main dispatcher and suspends until it returns.
 */
package org.galtalin.ui_core.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend inline fun doSomethingOnUi(
    crossinline actionOnUi: () -> Unit,
) = withContext(Dispatchers.Main) { actionOnUi() }
