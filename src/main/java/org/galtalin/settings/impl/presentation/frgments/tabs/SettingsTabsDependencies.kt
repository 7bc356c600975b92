/*
 * Collects what the settings tabs need from the rest of the app, mostly as lambdas and small fun
 * interfaces, and derives a few values from them. Authorization and the profile are read through
 * private lambdas on every call, so the tab count, the security level and the two-factor profile
 * follow the current sign-in state.
 */
package org.galtalin.settings.impl.presentation.frgments.tabs

import android.content.Context
import kotlinx.coroutines.Dispatchers
import navigation.PaymentNavigator
import org.galtalin.balance.model.BalanceModel
import profilemodels.ResponseResult

typealias ResourceManager = resources.ResourceManager

fun interface GeoResourceProvider {
    fun get(): String
}

fun interface GetConfigFlagUseCase {
    suspend operator fun invoke(): Boolean
}

fun interface RefreshScenario<T> {
    suspend operator fun invoke(refresh: Boolean): T
}

class ProfileResponse(val data: ResponseResult)

/** What the settings tabs take from the app: the user and his profile, the balance, the domain and the screens they open. */
class SettingsTabsDependencies(
    val context: Context,
    val paymentNavigator: PaymentNavigator,
    val navigatorProvider: SettingsNavigatorProvider,
    val authenticatorEnabled: () -> Boolean,
    val oneClickBet: () -> Boolean,
    private val authorized: () -> Boolean,
    private val profile: suspend (force: Boolean) -> ResponseResult,
    val balanceScenario: RefreshScenario<BalanceModel>,
    val currentDomainScenario: RefreshScenario<String>,
    val accounts: suspend () -> List<BalanceModel>,
) {
    val ioDispatcher = Dispatchers.IO
    val repository = this
    /**
     * Adapts profile to the RefreshScenario shape, passing the refresh flag on as force.
     */
    val twoFactorUseCase = RefreshScenario { ProfileResponse(profile(it)) }

    fun isAuthorized() = authorized()

    fun current() = "https"

    fun icon() = android.R.drawable.ic_lock_lock

    /**
     * Two tabs when signed in and one otherwise, matching the two titles the tabs content can
     * show.
     */
    fun count() = if (authorized()) 2 else 1

    /**
     * Counts the signals that are set: a non-empty phone, a non-empty email and
     * authenticatorEnabled, giving 0 to 3, so phone and email without an authenticator give 2. A
     * signed-out user gets 0 without loading the profile.
     */
    suspend fun getSecurityLevel(authorized: Boolean) =
        if (!authorized) 0 else profile(false).run { listOf(phone.isNotEmpty(), email.isNotEmpty(), authenticatorEnabled).count { it } }
}

internal fun BalanceModel.getName() = name

internal fun BalanceModel.getMoney() = money

internal fun BalanceModel.getCurrencySymbol() = currencySymbol
