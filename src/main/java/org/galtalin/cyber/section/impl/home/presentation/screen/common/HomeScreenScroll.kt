/*
 * Passes the given LuxuryDomainToggled instance to the creation callback unchanged, from the
 * caller's coroutine.
 */
package org.galtalin.cyber.section.impl.home.presentation.screen.common

internal suspend fun notifyScrollScreenCreated(
    onScrollScreenCreated: (LuxuryDomainToggled) -> Unit,
    scrollInterface: LuxuryDomainToggled,
) {
    onScrollScreenCreated(scrollInterface)
}
