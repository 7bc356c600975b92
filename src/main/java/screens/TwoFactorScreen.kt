package screens

import navigation.Screen

/** The two-factor (authenticator) screen that [factory] makes. */
fun twoFactorScreen(factory: () -> Screen): Screen = factory()
