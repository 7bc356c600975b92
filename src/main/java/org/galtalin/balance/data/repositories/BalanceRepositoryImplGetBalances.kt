/*
 * Loads balances through a retry loop with the scope's class name, a timeout and up to 10
 * attempts. Each attempt fetches a token, fetches balances, drops entries with an UNKNOWN account
 * type, saves the rest and returns them.
 */
package org.galtalin.balance.data.repositories

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import org.galtalin.balance.model.BalanceModel
import org.galtalin.balance.model.BalanceRefreshType
import org.galtalin.onexcore.data.configs.TypeAccount
import org.galtalin.onexcore.data.errors.UserAuthException
import org.galtalin.onexcore.utils.ext.executeWithRetryWithoutToken
import org.galtalin.onexuser.domain.exceptions.UnauthorizedException

internal suspend fun BalanceRepositoryImpl.getBalances(scope: CoroutineScope, balanceRefreshType: BalanceRefreshType): List<BalanceModel> {
    // Uses the runtime class name of the scope, not a coroutine's name.
    val coroutineName = scope::class.java.name
    // Retries the request, stopping at once on authorization errors
    return  executeWithRetryWithoutToken(
        coroutineName = coroutineName,
        timeout = 10L.toDuration(DurationUnit.SECONDS),
        exceptionsToStopRetry = listOf(
            UserAuthException::class.java,
            UnauthorizedException::class.java
        ),
        maxAttempts = 10
    ) {
        // The token is read inside the block, so each attempt asks for it again instead of reusing
        // an earlier one.
        val authModel = userProvider.getToken()

        val response = fetchBalances(authModel, balanceRefreshType)

        // The list is filtered before saving, so the stored list and the returned list are the
        // same list.
        response
            .filterNot { balanceModel -> balanceModel.typeAccount == TypeAccount.UNKNOWN }
            .also { list -> saveBalances(list) }
    }.getOrThrow()
}
