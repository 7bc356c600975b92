/*
 * Builds the responsible-gaming and limits view models (deposit limits, timeouts, gambling exam,
 * self-exclusion, loss limits, lock screens) on one LimitsBackendStub. Every backend call takes
 * the token as it is at that moment, so a view model built while signed out picks up a later
 * sign-in. The deposit-limit and gambling-exam view models receive the same GamblingExamStore
 * instance. Fragments obtain these view models through viewModelOf, which finds this module on the
 * app component when the factory runs.
 */
package org.galtalin.client1.di

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import org.galtalin.client1.appComponent
import org.galtalin.limits_africa.impl.domain.usecases.*
import org.galtalin.limits_africa.impl.presentation.self_exclude_reason.LimitSelfExcludeReasonAfricaViewModel
import org.galtalin.limits_ee.impl.data.repositories.*
import org.galtalin.limits_ee.impl.presentation.choose_loss_limit.ChooseLossLimitEeViewModel
import org.galtalin.limits_ee.impl.presentation.self_exclude.LimitSelfExcludeEeViewModel
import org.galtalin.limits_ne.impl.data.repositories.*
import org.galtalin.limits_ne.impl.domain.usecases.CheckTimeLimitsScenarioNeImpl
import org.galtalin.limits_ne.impl.presentation.lock_screens.LimitsNeLockScreenViewModel
import org.galtalin.responsible_game.impl.domain.usecase.limits.*
import org.galtalin.responsible_game.impl.presentation.limits.deposit_limit.*
import org.galtalin.responsible_game.impl.presentation.limits.deposit_limit.gambling_exam.GamblingExamViewModel
import org.galtalin.responsible_game.impl.presentation.limits.limits.LimitsViewModel
import org.galtalin.responsible_game.impl.presentation.limits.timeout.*
import org.galtalin.responsible_game.impl.presentation.realitylockscreen.RealityLimitLockViewModel
import org.galtalin.ui_core.viewcomponents.lottie_empty_view.LottieConfigFactory
import pi3.SelfExcludeLimit

/**
 * Inline with a reified type so viewModels can resolve VM's class; crossinline because create runs
 * inside the factory lambda. The factory calls requireContext, so the view model must first be
 * accessed while the fragment is attached.
 */
inline fun <reified VM : ViewModel> Fragment.viewModelOf(crossinline create: ResponsibleGameModule.() -> VM) =
    viewModels<VM> { viewModelFactory { initializer { requireContext().appComponent.responsibleGameModule.create() } } }

class ResponsibleGameModule(private val component: AppComponent) {
    val backend by lazy { stubs.limits.LimitsBackendStub(component.sessionBackend) }
    val examStore by lazy { gamblingexam.GamblingExamStore() }
    /**
     * A getter rather than a stored value, so each read goes back to tokenDataSource and reflects
     * sign-in or sign-out.
     */
    private val token get() = component.tokenDataSource.getToken()
    val router get() = component.router
    /**
     * Adapts the same getter to the TokenProvider interface that the EE and NE repositories take.
     */
    private val tokenProvider = object : tokens.TokenProvider {
        override suspend fun getToken() = token
    }
    /**
     * Lazy and held by the module, so the loss-limit and EE self-exclusion view models share one
     * repository.
     */
    private val ee by lazy { LimitsEeRepositoryImpl(LimitsEeRemoteDataSource(backend), tokenProvider) }
    private val ne by lazy { LimitsNeRemoteDataSource(backend) }

    fun limitsViewModel() = LimitsViewModel(
        { backend.getLimits(token) }, { component.remoteConfigUseCase.getConfig().finSecurity }, LottieConfigFactory(component.application),
        router, component.internetConnectionProvider.observe(),
    )

    fun depositLimitsViewModel(callback: ErrorCallback) = DepositLimitsViewModel(callback, SetLimitUseCase { backend.setLimits(token, it) }, examStore, router)

    fun depositLockScreenViewModel(callback: ErrorCallback) = DepositLockScreenViewModel(callback, DepositLimitUseCase { backend.limitAction(token, it) }, router)

    fun gamblingExamViewModel() = GamblingExamViewModel(examStore, GamblingExamViewModel.SendAnswersUseCase(GamblingExamViewModel.Repository { backend.sendAnswers(token, it) }))

    /**
     * Each entry of backend.timeouts becomes one TimeoutOption of key and value, in the map's
     * iteration order.
     */
    fun timeoutViewModel() = TimeoutViewModel(GetLimitsUseCase { backend.setTimeout(token, it) }, router, backend.timeouts.map { TimeoutOption(it.key, it.value) })

    /**
     * Besides the backend action, the lock screen gets a callback that saves an empty token;
     * elsewhere in this code an empty token is what counts as signed out.
     */
    fun realityLimitLockViewModel() = RealityLimitLockViewModel({ backend.realityAction(token, it) }, { component.tokenDataSource.saveToken("") }, router)

    fun chooseLossLimitViewModel() =
        ChooseLossLimitEeViewModel(ChooseLossLimitEeViewModel.ChooseLimit(4), ChooseLossLimitEeViewModel.SetLossLimitUseCase(ee), backend.depositAmounts, "USD")

    fun selfExcludeEeViewModel() =
        LimitSelfExcludeEeViewModel(LimitSelfExcludeEeViewModel.ChangeLimitUseCase(ee), listOf(SelfExcludeLimit("MONTH", 6, "6 months"), SelfExcludeLimit("YEAR", 1, "1 year")))

    fun selfExcludeReasonViewModel() = LimitSelfExcludeReasonAfricaViewModel(
        GetExclusionReasonsUseCase { backend.exclusionReasons.toList() },
        ChangeTimeLimitUseCase { value, type, reason, measure -> backend.changeTimeLimit(token, value, type, reason, measure) },
    )

    fun limitsNeLockScreenViewModel(groupId: Int) = LimitsNeLockScreenViewModel(
        LimitsNeLockScreenViewModel.ConfirmLimitUseCase(LimitsNeRepositoryImpl(ne, clientinfo.ClientInfoProvider { token })), LimitsNeLockScreenViewModel.LimitGroup(groupId), router,
    )

    /**
     * Lazy, so every caller shares one scenario; MainViewModel runs it at most once per ViewModel.
     * Both sign-in checks are token.isNotEmpty() lambdas, re-evaluated on every call, and the
     * limits loader ignores its five arguments and fetches by the current token.
     */
    val checkTimeLimitsScenario by lazy {
        CheckTimeLimitsScenarioNeImpl(
            { token.isNotEmpty() }, { _, _, _, _, _ -> backend.getLimits(token) }, CheckTimeLimitsScenarioNeImpl.LimitsState(true, true, true, true, true),
            dispatchers.CoroutineDispatchers(), CheckTimeLimitsScenarioNeImpl.SendPingUseCase(LimitsRepositoryImpl(ne, tokenProvider)),
        ) { token.isNotEmpty() }
    }
}
