/*
 * A single-method suspend interface that returns the primary balance, so a lambda can implement
 * it.
 */
package primarybalance

import org.galtalin.balance.model.BalanceModel

fun interface GetPrimaryBalanceUseCase {
    suspend operator fun invoke(): BalanceModel
}
