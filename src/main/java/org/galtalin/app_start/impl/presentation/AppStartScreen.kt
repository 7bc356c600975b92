/*
 * Navigation entry for the launcher; each createFragment call builds a new AppStartFragment.
 */
package org.galtalin.app_start.impl.presentation

import navigation.Screen

object AppStartScreen : Screen {
    override fun createFragment() = AppStartFragment()
}
