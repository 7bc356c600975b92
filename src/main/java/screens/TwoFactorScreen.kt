/*
 * Returns the screen that the given factory builds on this call.
 */
package screens

import navigation.Screen

fun twoFactorScreen(factory: () -> Screen): Screen = factory()
