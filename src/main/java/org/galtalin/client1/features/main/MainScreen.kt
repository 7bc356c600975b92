/*
 * Screen entry that opens the main screen as a new MainFragment each time.
 */
package org.galtalin.client1.features.main

import navigation.Screen

object MainScreen : Screen {
    override fun createFragment() = MainFragment()
}
