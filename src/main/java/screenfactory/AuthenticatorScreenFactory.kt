/*
 * Builds the authenticator screen by calling the given factory lambda once.
 */
package screenfactory

import navigation.Screen

fun createAuthenticatorScreen(screens: () -> Screen): Screen = screens()
