/*
 * Models user bonus data, a bonus selection request and its result, which is read through
 * isSuccessful.
 */
package userbonus

data class UserBonusInfo(val id: Int, val bonusId: Int, val userId: Long, val isAccepted: Boolean)

data class SelectBonusRequest(val bonusId: Int)

class SelectBonusResult(private val success: Boolean) {
    fun isSuccessful(): Boolean = success
}
