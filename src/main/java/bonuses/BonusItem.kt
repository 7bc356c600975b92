/*
 * A bonus entry that pairs a display name with its lucky wheel bonus type.
 */
package bonuses

import org.galtalin.core.data.LuckyWheelBonusType

data class BonusItem(val name: String, val type: LuckyWheelBonusType)
