/*
 * Navigation screen that creates a new maintenance fragment on each call.
 */
package org.galtalin.prophylaxis.impl.prophylaxis.presentation

import navigation.Screen

object ProphylaxisScreen : Screen {
    override fun createFragment() = ProphylaxisFragment()
}
