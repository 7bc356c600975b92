/*
 * Three small UI values: a level with its percent, a referral name and a checked flag.
 */
package referralmodel

data class LevelUiModel(val level: Int, val percent: Int)

data class ReferralUiModel(val name: String)

data class RulesCheckUiModel(val checked: Boolean)
