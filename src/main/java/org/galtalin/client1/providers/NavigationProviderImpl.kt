/*
 * Declares two single-method suppliers, one for the router and one for the common config, which
 * NavigationProviderImpl holds together.
 */
package org.galtalin.client1.providers

import config.CommonConfigImpl
import navigation.Router

fun interface RouterHolder {
    fun getRouter(): Router
}

fun interface CommonConfigProvider {
    fun getCommonConfig(): CommonConfigImpl
}

class NavigationProviderImpl(val routerHolder: RouterHolder, val configProvider: CommonConfigProvider)
