package screenfactory

import navigation.Screen

/** The authenticator screen that [screens] make. */
fun createAuthenticatorScreen(screens: () -> Screen): Screen = screens()
