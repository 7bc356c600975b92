package screens

import navigation.Screen
import org.galtalin.client1.features.main.TabPlaceholderScreen

/** The screen that tells the user why payments are blocked. */
object BlockPaymentScreenFactory {
    fun create(args: Int): Screen = TabPlaceholderScreen(args)
}
