/*
 * Declares what the menu's scenarios read. It adds two small types: a toggle that is asked
 * whenever it is needed, and a snapshot of whether the user is authorized.
 */
package org.galtalin.main_menu.impl.domain.usecases

import org.galtalin.main_menu.api.domain.models.MenuSectionType
import org.galtalin.main_menu.impl.domain.MenuContent
import org.galtalin.remoteconfig.domain.models.RemoteConfigModel

/** What the menu's scenarios read: toggles, remote config, the menu content and the user. */
interface MenuDomainDependencies {
    val featureToggle: FeatureToggle

    suspend fun checkAvailability(): Boolean

    fun getRemoteConfigUseCase(): RemoteConfigModel

    fun isRemoteFlagEnabled(): Boolean

    fun menuContentProvider(): MenuContent

    fun authenticatorUseCase(): UserAuthorization

    fun gamesSectionUseCase(): MenuSectionType
}

/**
 * A fun interface, so a lambda can implement it.
 */
fun interface FeatureToggle {
    fun isEnabled(): Boolean
}

class UserAuthorization(val isUserAuthorized: Boolean)
