package org.galtalin.authenticator.impl.ui.fragments.onboarding

import navigation.Router
import navigation.Screen
import org.galtalin.client1.features.main.TabPlaceholderScreen
import resources.R

/** A destination of the authenticator's own navigation graph. */
class NavDirections(val screen: Screen)

/** The authenticator graph's global actions; the activation screen is a placeholder until a file shows it. */
object GStartPageFragmentDirections {
    fun actionGlobalAuthenticatorActivateFragment() = NavDirections(TabPlaceholderScreen(R.string.authenticator_activate))
}

fun Router.runCommand(block: Router.() -> Unit) = block()

fun Router.navigateTo(navDirections: NavDirections) = navigateTo(navDirections.screen)
