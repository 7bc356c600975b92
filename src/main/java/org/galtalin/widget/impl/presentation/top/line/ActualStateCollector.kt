/*
 * Collecting the actual state simply triggers a full data reload.
 */
package org.galtalin.widget.impl.presentation.top.line

internal suspend fun BaseTopLineServiceDelegate.collectActualState() {
    reloadData()
}
