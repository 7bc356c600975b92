/*
 * Builds the security, password, secret-question and financial-security view models. Both backends
 * are built on the shared session backend, and the security backend also takes the profile
 * backend's passwords. Token, connection and preferences are getters, read fresh on each use,
 * while the profile use case, resource manager and analytics logger are created lazily once and
 * shared across view models. pingExecutor lives here so MainViewModel can start it after sign-in;
 * it stores its last ping time in the "fin_security" preferences.
 */
package org.galtalin.client1.di

import analytics.SecurityAnalyticsLoggerImpl
import analytics.SecurityFatmanLogger
import android.content.Context
import connectivity.ConnectionChecker
import kotlinx.coroutines.flow.flow
import limits.LimitItem
import org.galtalin.balance.domain.usecase.currencies.CurrencyUseCase
import org.galtalin.balance.model.BalanceRefreshType
import org.galtalin.client1.features.main.TabPlaceholderScreen
import org.galtalin.finsecurity.impl.domain.*
import org.galtalin.finsecurity.impl.presentation.FinSecurityErrorHandler
import org.galtalin.finsecurity.impl.presentation.FinSecurityViewModel
import org.galtalin.finsecurity.impl.presentation.set_limit.SetLimitViewModel
import org.galtalin.onexcore.data.errors.UserAuthException
import org.galtalin.security.api.domain.exceptions.IncorrectCurrentPasswordException
import org.galtalin.security.impl.domain.SecurityProfileUseCase
import org.galtalin.security.impl.presentation.password.change.input_password.PasswordChangeScreen
import org.galtalin.security.impl.presentation.password.change.input_password.PasswordChangeViewModel
import org.galtalin.security.impl.presentation.screen.classic.SecurityViewModel
import org.galtalin.security.impl.presentation.screen.custom_header.SecurityCustomHeaderViewModel
import org.galtalin.security.impl.presentation.screen.gifts.*
import org.galtalin.security.impl.presentation.secret_question_choice.SecretQuestionChoiceViewModel
import resources.R
import resourcesimpl.ResourceManagerImpl
import stubs.finsecurity.FinSecurityBackendStub
import stubs.security.SecurityBackendStub

class SecurityModule(private val component: AppComponent) {
    val securityBackend by lazy { SecurityBackendStub(component.sessionBackend, component.profileBackend.passwords) }
    val finSecurityBackend by lazy { FinSecurityBackendStub(component.sessionBackend) }
    private val token get() = component.tokenDataSource.getToken()
    private val profile by lazy { SecurityProfileUseCase(component.getProfileUseCase) }
    private val connection get() = component.internetConnectionProvider.observe()
    private val resourceManager by lazy { ResourceManagerImpl(component.application) }
    /**
     * Fans out one security event into one analyticsLogger.log call per param with the same screen
     * and event, so three params give three log calls and an empty params map gives none.
     */
    private val analytics by lazy { SecurityAnalyticsLoggerImpl(SecurityFatmanLogger { screen, event, params -> params.forEach { component.analyticsLogger.log(screen, event, it) } }) }
    /**
     * Wrapped in a lambda so it fits parameters that expect a screen provider and is only resolved
     * when invoked.
     */
    private val authenticatorScreen = { org.galtalin.authenticator.impl.ui.fragments.authenticator.AuthenticatorScreen }
    private val addPhoneScreen = { TabPlaceholderScreen(R.string.security_add_phone) }
    private val preferences get() = component.application.getSharedPreferences("fin_security", Context.MODE_PRIVATE)
    /**
     * Prints the throwable and then passes it unchanged to the caller's onError; the ping executor
     * and the financial-security view model both use this instance.
     */
    private val errorHandler = FinSecurityErrorHandler { throwable, onError -> throwable.printStackTrace(); onError(throwable) }

    val pingExecutor by lazy {
        PingExecutorImpl(
            errorHandler,
            ConnectionChecker(component.application),
            { finSecurityBackend.sendPing(token.ifEmpty { throw UserAuthException() }) },
            { preferences.edit().putLong("last_ping", it).apply() },
            { preferences.getLong("last_ping", 0L) },
        )
    }

    /**
     * The screen style is read once when the view model is built, whereas the container config
     * lambda re-reads remote config every time it runs.
     */
    fun securityContainerViewModel() = component.remoteConfigUseCase.getConfig().let { config ->
        SecurityContainerViewModel({ SecurityContainerConfig(component.remoteConfigUseCase.getConfig().settings) }, config.securitySettings.screenStyle)
    }

    fun securityViewModel() = SecurityViewModel(
        profile, component.remoteConfigUseCase, component.router, { PasswordChangeScreen }, addPhoneScreen, {}, analytics, resourceManager,
        { securityBackend.receiveGift(token) }, { authenticatorScreen() }, { securityBackend.hasGift(token) },
    )

    fun securityCustomHeaderViewModel() = SecurityCustomHeaderViewModel(profile, component.router, authenticatorScreen)

    fun securityGiftsViewModel() = SecurityGiftsViewModel(
        profile, resourceManager, analytics, component.router, addPhoneScreen,
        { AppSecuritySettings(component.remoteConfigUseCase.getConfig().securitySettings.changePhoneEnabled) },
        { securityBackend.receiveGift(token) }, authenticatorScreen, { securityBackend.hasGift(token) },
    )

    fun passwordChangeViewModel() = PasswordChangeViewModel(
        { current, new -> if (!securityBackend.changePassword(token, current, new)) throw IncorrectCurrentPasswordException("The current password is incorrect") },
        connection,
        { it.printStackTrace() },
    )

    /**
     * Each collection of the flow asks the backend once and emits a single list.
     */
    fun secretQuestionChoiceViewModel() = SecretQuestionChoiceViewModel({ flow { emit(securityBackend.secretQuestions()) } }, { securityBackend.saveSecretQuestion(token, it) })

    /**
     * Requests an immediate refresh and takes the first emitted balance, so it suspends until one
     * value arrives.
     */
    private suspend fun balance() = component.balanceRepository.refresh(BalanceRefreshType.NOW, false).first()

    /**
     * Creates a new CurrencyUseCase per call and keeps only the currency's short title and symbol.
     */
    private suspend fun currency(id: Long) = CurrencyUseCase(component.currencyRepository).getCurrency(id).let { LimitCurrency(it.shortTitle, it.symbolTxt) }

    fun finSecurityViewModel() = FinSecurityViewModel(
        { finSecurityBackend.getLimits(token) }, ::balance, ::currency, component.remoteConfigUseCase::getConfig, errorHandler, connection,
    )

    fun setLimitViewModel(limit: LimitModel) = SetLimitViewModel(
        limit, ::balance, ::currency,
        { type -> listOf(LimitItem(0, isFixed = true)) + finSecurityBackend.getLimitAmounts(type).map { LimitItem(it, isFixed = false) } },
        { finSecurityBackend.setLimit(token, it) },
    )
}
