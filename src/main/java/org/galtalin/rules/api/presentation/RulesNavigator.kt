package org.galtalin.rules.api.presentation

import navigation.Screen
import org.galtalin.rules.api.presentation.models.RuleData

/** Creates the rules screen for a rule; [titleResId] is the string shown as its title. */
interface RulesNavigator {
    fun getRulesScreen(ruleData: RuleData, titleResId: Int): Screen
}
