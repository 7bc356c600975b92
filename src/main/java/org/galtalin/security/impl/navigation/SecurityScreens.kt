/*
 * Navigation screens for changing and confirming the phone. Each keeps its type argument but hands
 * all Screen behaviour to a TabPlaceholderScreen titled by a string resource.
 */
package org.galtalin.security.impl.navigation

import navigation.Screen
import org.galtalin.client1.features.main.TabPlaceholderScreen
import org.galtalin.security.api.presentation.models.ChangePhoneNumberType
import org.galtalin.security.api.presentation.models.SendConfirmationSMSType
import resources.R

class ChangePhoneNumberScreen(val type: ChangePhoneNumberType) : Screen by TabPlaceholderScreen(R.string.security_change_phone)

class SendConfirmationSMSScreen(val type: SendConfirmationSMSType) : Screen by TabPlaceholderScreen(R.string.security_confirm_phone)
