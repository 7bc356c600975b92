/*
 * The id is what screen choices store, and typeAccount marks the primary balance.
 */
package org.galtalin.balance.model

import org.galtalin.onexcore.data.configs.TypeAccount

data class BalanceModel(
    val id: Long,
    val name: String,
    val money: Double,
    val currencyId: Long,
    val currencySymbol: String,
    val typeAccount: TypeAccount,
)
