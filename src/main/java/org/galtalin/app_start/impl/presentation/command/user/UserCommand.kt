/*
 * Decides at start-up what a session needs. For a guest, the auth reminder is called with false,
 * shortcuts are switched off and the command completes. For a signed-in user, the token is
 * force-refreshed and authorization is checked again. If the user is still signed in, the profile
 * loads in a coroutine launched on the given scope, so execute returns before the state is final.
 * The loaded profile then sets COMPLETED or COMPLETED_WITH_NAVIGATION, and a load failure is
 * handled and still completes. Both callbacks must be set before execute runs to be called.
 */
package org.galtalin.app_start.impl.presentation.command.user

import kotlinx.coroutines.CoroutineScope
import org.galtalin.app_start.impl.presentation.command.CommandState
import org.galtalin.onexcore.utils.ext.runWithRetry
import org.galtalin.onexuser.domain.models.VerificationStatusEnum
import org.galtalin.onexuser.domain.user.model.UserActivationType
import org.galtalin.ui_core.utils.launchCatching
import org.galtalin.app_start.impl.presentation.command.user.execute as runUser
import kotlinx.coroutines.CoroutineDispatcher
import org.galtalin.app_start.impl.presentation.command.BaseCommand
import org.galtalin.onexuser.domain.usecases.GetProfileUseCase
import params.AppConfigParams
import profilemodels.ResponseResult

internal suspend fun UserCommand.execute(
    coroutineScope: CoroutineScope
) {
    if (!authorizedProvider.isAuthorized()) {
        authReminderUseCase(false)
        shortcutManager.switchShortcuts(false)
        analyticsTracker.analytics.setUserProperty("up_user_login", "not_signed_in")
        // completionListener fires only when is_24_work is off, on the guest and lost-session
        // paths; the signed-in path never calls it.
        if (!profileState.value.appSettings.is_24_work) {
            completionListener?.invoke()
        }
        state.value = CommandState.COMPLETED
    } else {
        tokenUseCase(forceUpdate = true)

        // Read again because the forced refresh can end a session that can't be renewed, as
        // UserTokenProvider documents.
        val isAuthorized = authorizedProvider.isAuthorized()
        shortcutManager.switchShortcuts(isAuthorized)

        if (!isAuthorized) {
            if (!profileState.value.appSettings.is_24_work) {
                completionListener?.invoke()
            }
            state.value = CommandState.COMPLETED
        } else {
            analyticsTracker.analytics.setUserProperty("up_user_login", "signed_in")
            // getProfile only launches the load, so userActivationUseCase runs alongside it, not
            // after it.
            getProfile(coroutineScope)
            userActivationUseCase()
        }
    }
}

private fun UserCommand.getProfile(
    coroutineScope: CoroutineScope
) {
    // Errors from the block, including a final retry failure, are passed to handleProfileError,
    // which also completes the command.
    coroutineScope.launchCatching(
        onError = { throwable -> handleProfileError(throwable, coroutineScope) },
        context = dispatchers.io,
    ) {
        val profileInfo = runWithRetry(
            useCaseName = "getProfileWithoutRetryUseCase",
            retryCount = 5L
        ) {
            profileUseCase(refreshMyData = true)
        }.getOrThrow()

        // The id is stored only after the profile loads, so a failed load leaves both unchanged.
        userTokenProvider.newId(profileInfo.id)
        crashReporter.setUserId(profileInfo.id)

        // Failures here must not stop the profile handling below
        runCatching {
            mobileServicesFeature.mobileServicesScenario().invoke("")
        }

        // Verification is asked for when the settings offer it and the status is anything but
        // VERIFICATION_SUCCESSFUL.
        val needVerification = profileInfo.verificationStatus.let { profileVerificationStatus ->
            profileState.value.isVerificationAvailable && profileVerificationStatus != VerificationStatusEnum.VERIFICATION_SUCCESSFUL
        }

        // With canSkipQuestionnaire on, an empty phone gives true; a phone set with activation
        // PHONE gives false; a phone set with any type other than PHONE or PHONE_AND_MAIL gives
        // true.
        val canEditDemoAccountNavigation = profileState.value.canSkipQuestionnaire && (profileInfo.phone.isEmpty() || profileInfo.activationType !in listOf(
            UserActivationType.PHONE, UserActivationType.PHONE_AND_MAIL
        ))

        if (needVerification || canEditDemoAccountNavigation) {
            state.value = CommandState.COMPLETED_WITH_NAVIGATION
            // Receives both flags so the listener can tell which screen, or both, is needed.
            completionCallback?.invoke(needVerification, canEditDemoAccountNavigation)
        } else {
            state.value = CommandState.COMPLETED
        }
    }
}

/**
 * Checks the user's session at start: a guest is set up at once, a signed-in user's token is
 * refreshed and the profile loaded, which can ask for verification or the questionnaire.
 */
class UserCommand(
    val authorizedProvider: AuthorizedProvider,
    val authReminderUseCase: (Boolean) -> Unit,
    val shortcutManager: ShortcutManager,
    val profileState: ProfileStateSource,
    val userActivationUseCase: suspend () -> Unit,
    val dispatchers: Dispatchers,
    val userTokenProvider: UserTokenProvider,
    val mobileServicesFeature: MobileServicesFeature,
    private val getProfileUseCase: GetProfileUseCase,
) : BaseCommand() {
    val state get() = commandState
    val crashReporter get() = AppConfigParams.getInstance()
    var completionListener: (() -> Unit)? = null
    /**
     * Set before execute; called from the profile coroutine only when navigation is needed.
     */
    var completionCallback: ((Boolean, Boolean) -> Unit)? = null

    override suspend fun execute(coroutineScope: CoroutineScope) = runUser(coroutineScope)

    suspend fun tokenUseCase(forceUpdate: Boolean) = userTokenProvider.refresh(forceUpdate)

    suspend fun profileUseCase(refreshMyData: Boolean): ResponseResult = getProfileUseCase(refreshMyData)

    /** A profile that can't be loaded is reported; the start goes on without it. */
    fun handleProfileError(throwable: Throwable, coroutineScope: CoroutineScope) {
        handleError(throwable, coroutineScope)
        state.value = CommandState.COMPLETED
    }

    /** What the app's settings say about the profile screens. */
    data class ProfileState(
        val appSettings: AppSettings,
        val isVerificationAvailable: Boolean,
        val canSkipQuestionnaire: Boolean,
    ) {
        data class AppSettings(val is_24_work: Boolean)
    }

    /** Reads the profile settings when asked, so the config loaded earlier in the start-up counts. */
    class ProfileStateSource(private val read: () -> ProfileState) {
        /**
         * Calls read on every access, so each .value may return a different snapshot.
         */
        val value: ProfileState get() = read()
    }

    class Dispatchers(val io: CoroutineDispatcher)

    fun interface ShortcutManager {
        fun switchShortcuts(enabled: Boolean)
    }

    fun interface MobileServicesFeature {
        fun mobileServicesScenario(): (String) -> Unit
    }

    interface UserTokenProvider {
        /** Renews the session token; a session that can't be renewed is ended. */
        suspend fun refresh(forceUpdate: Boolean)

        fun newId(id: String)
    }
}
