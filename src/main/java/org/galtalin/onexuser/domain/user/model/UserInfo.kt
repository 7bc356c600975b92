/*
 * A user's id and profit with two flags, held as one value.
 */
package org.galtalin.onexuser.domain.user.model

data class UserInfo(
    val userId: Long,
    val lnC: Boolean,
    val lvC: Boolean,
    val userProfit: Double,
)
