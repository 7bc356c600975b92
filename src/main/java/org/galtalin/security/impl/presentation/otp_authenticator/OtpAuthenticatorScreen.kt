/*
 * OTP authenticator screen, delegating to a TabPlaceholderScreen titled by a string resource.
 */
package org.galtalin.security.impl.presentation.otp_authenticator

import navigation.Screen
import org.galtalin.client1.features.main.TabPlaceholderScreen
import resources.R

class OtpAuthenticatorScreen : Screen by TabPlaceholderScreen(R.string.security_otp_authenticator)
