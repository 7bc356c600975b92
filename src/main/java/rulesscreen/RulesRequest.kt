package rulesscreen

import navigation.Screen
import org.galtalin.rules.api.presentation.models.RuleData
import org.galtalin.rules.impl.presentation.RulesNavigatorImpl

/** The rules screen of [ruleData] opened from a legal item [ruleId]. */
data class RulesRequest(
    val ruleData: RuleData,
    val ruleId: Int,
    val showNavBar: Boolean,
    val isPrize: Boolean,
    val sweepstakeScreen: Boolean,
) : Screen {
    override fun createFragment() = RulesNavigatorImpl().getRulesScreen(ruleData, resources.R.string.balance_management_rules).createFragment()
}
