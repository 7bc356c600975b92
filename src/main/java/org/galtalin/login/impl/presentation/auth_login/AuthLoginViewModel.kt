/*
 * Runs the password sign-in. At start it fills the form from the just-registered account or from
 * the last saved login, then calls sendLanguage. On sign-in it asks AuthLoginService for a token,
 * saves it, remembers the login and country code for next time, and continues through
 * successVerified. The chosen country is kept in a private field, and its name in state.
 */
package org.galtalin.login.impl.presentation.auth_login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import authorization.PasswordAuthorizationData
import iz3.GeoCountry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.Router
import navigation.Screen
import org.galtalin.login.api.presentation.AuthLoginParams
import org.galtalin.onexuser.data.token.TokenDataSource
import org.galtalin.onexuser.domain.user.model.UserActivationType
import prefs.PreferenceStore
import registration.RegistrationResultModel

/** The server's sign-in: a session token for a login (account number or e-mail) and its password, or null. */
fun interface AuthLoginService {
    suspend fun logIn(login: String, password: String): String?
}

data class AuthLoginState(val login: String = "", val country: String = "", val error: String? = null)

class AuthLoginViewModel(
    private val params: AuthLoginParams,
    private val service: AuthLoginService,
    private val tokenDataSource: TokenDataSource,
    private val countries: suspend () -> List<GeoCountry>,
    private val geoCountryId: () -> Int?,
    private val lastUser: PreferenceStore,
    val sendLanguageUseCase: suspend () -> Unit,
    val checkAuthorizationScenario: suspend (Boolean) -> AuthorizedUser,
    val mobileServicesScenario: suspend (String) -> Unit,
    val userActivationUseCase: suspend () -> Unit,
    val authenticatorFeature: AuthenticatorFeature,
    val phoneBindingNavigator: PhoneBindingNavigator,
    val authPrefs: AuthPrefs,
    val dispatchers: Dispatchers,
    private val router: Router,
    private val authenticatorScreen: () -> Screen,
    isPhoneBindingRequired: Boolean,
) : ViewModel() {
    class AuthorizedUser(val userId: Long, val phone: String, val activationType: UserActivationType)
    class Dispatchers(val main: CoroutineDispatcher, val io: CoroutineDispatcher)
    fun interface AuthenticatorFeature {
        fun isEnabled(): Boolean
    }
    class AuthPrefs(private val store: PreferenceStore) {
        /**
         * One key per user: userId 42 stores under "question_42".
         */
        fun saveQuestion(userId: Long, question: String) = store.putString("question_$userId", question)
    }
    class PhoneBindingNavigator(private val appRouter: Router, private val screen: Screen) {
        /**
         * The navigator is its own router, so router.execute runs a command at once on this same
         * object.
         */
        val router = this
        fun execute(command: () -> Unit) = command()
        /**
         * Replaces the current screen instead of stacking phone binding on top of it.
         */
        fun openPhoneBinding() = appRouter.replaceScreen(screen)
    }
    inner class LoginInteractor(val settings: Settings) {
        fun setUser(user: RegistrationResultModel, country: GeoCountry?) {
            this@AuthLoginViewModel.country = country
            // A null country leaves the name empty, which the form shows as its placeholder.
            state.update { it.copy(login = user.login, country = country?.name.orEmpty()) }
        }
    }
    class Settings(val isPhoneBindingRequired: Boolean)

    val state = MutableStateFlow(AuthLoginState())
    val loginInteractor = LoginInteractor(Settings(isPhoneBindingRequired))
    val errorHandler = this
    private var country: GeoCountry? = null

    init {
        viewModelScope.launch {
            // The form is filled before sendLanguage runs; both get this coroutine's scope.
            if (params is AuthLoginParams.SuccessRegistration) setRegisteredUserInfo(params, this) else restoreCurrentUser(this)
            sendLanguage(this)
        }
    }

    fun onSignIn(login: String, password: String) {
        viewModelScope.launch {
            // A null token stops here with the wrong-credentials message, and nothing is saved.
            val token = service.logIn(login, password) ?: return@launch state.update { it.copy(error = "Wrong login or password") }
            tokenDataSource.saveToken(token)
            lastUser.putString("login", login)
            // The code is stored as its toString text, the same form getCountryByCodeUseCase
            // compares against; with no country chosen an empty string is stored.
            lastUser.putString("country", country?.code?.toString().orEmpty())
            sendLanguage(this)
            successVerified(PasswordAuthorizationData(login), "", this)
        }
    }

    fun onCountrySelected(id: Int) {
        // The login now in state is passed along; an unknown id finds no country, so the picker
        // shows its placeholder and a later sign-in stores an empty code.
        viewModelScope.launch { loginInteractor.setUser(RegistrationResultModel("", state.value.login, "", ""), getCountryByIdUseCase(id)) }
    }

    fun beforeRestoreUserUseCase() = state.update { it.copy(error = null) }

    /**
     * Reads back what onSignIn stored, with empty strings when nothing was saved.
     */
    fun restoreUserUseCase() = RegistrationResultModel("", lastUser.getString("login", ""), lastUser.getString("country", ""), "")

    suspend fun getCountryByCodeUseCase(code: String): GeoCountry? = countries().firstOrNull { it.code.toString() == code }

    /**
     * Each lookup loads the country list again and takes the first match, or null.
     */
    suspend fun getCountryByIdUseCase(id: Int): GeoCountry? = countries().firstOrNull { it.id == id }

    /**
     * No geo country id means no default country.
     */
    suspend fun getDefaultCountry(): GeoCountry? = geoCountryId()?.let { getCountryByIdUseCase(it) }

    /**
     * A throwable without a message clears the error line instead of showing one.
     */
    fun handleError(throwable: Throwable) = state.update { it.copy(error = throwable.message) }

    fun openAuthenticator(user: AuthorizedUser, authType: String) = router.replaceScreen(authenticatorScreen())

    /**
     * The router call is made on the main dispatcher.
     */
    suspend fun navigateAfterAuth() = withContext(dispatchers.main) { router.exit() }
}
