// Stand-in for the betting platform's profile API (ProfileService): it answers from the user
// profiles it keeps, for the user whose session token is sent, with names in the asked language; it signs a
// user in by account number or e-mail and password, keeps each user's app language and changes a login that no one else has.
package onexuserstub

import java.util.concurrent.ConcurrentHashMap
import network.ServerResponse
import org.galtalin.login.impl.presentation.auth_login.AuthLoginService
import org.galtalin.onexcore.data.errors.ErrorsCode
import loginrepository.ChangeLoginService
import profileapi.ProfileService
import profileresponses.ProfileResponse

class ProfileBackendStub(private val sessions: SessionBackendStub) : ProfileService, AuthLoginService, ChangeLoginService {
    val profiles = ConcurrentHashMap(SEED.associateBy { it.userId })
    val passwords = ConcurrentHashMap(mapOf(1001L to "anna-1001", 1002L to "tom-1002"))
    val languages = ConcurrentHashMap<Long, String>()

    override suspend fun logIn(login: String, password: String): String? = profiles.values
        .firstOrNull { (it.userId.toString() == login || it.email.isNotEmpty() && it.email == login) && passwords[it.userId] == password }
        ?.let { sessions.signIn(it.userId) }

    fun sendLanguage(token: String, lang: String) {
        sessions.userIdOf(token)?.let { languages[it] = lang }
    }

    override suspend fun changeLogin(token: String, login: String, pow: String): String? {
        val userId = sessions.userIdOf(token) ?: return "Unauthorized"
        if (pow.isEmpty()) return "Captcha required"
        if (profiles.values.any { it.userId != userId && (it.login.equals(login, true) || it.email.equals(login, true)) }) return "Login taken"
        profiles.computeIfPresent(userId) { _, profile -> profile.copy(login = login) }
        return null
    }

    override suspend fun getProfile(
        token: String,
        lang: String,
        ref: Int,
        group: Int,
        whence: Int,
    ): ServerResponse<ProfileResponse> {
        val userId = sessions.userIdOf(token)
            ?: return ServerResponse(error = "Unauthorized", errorCode = ErrorsCode.TokenExpiredError.errorCode, httpCode = 401)
        val profile = profiles[userId] ?: return ServerResponse(error = "No profile", httpCode = 404)
        return ServerResponse(profile.toResponse(lang))
    }

    data class Profile(
        val userId: Long,
        val name: String,
        val surname: String,
        val email: String,
        val phone: String,
        val countryId: Int,
        val countryNames: Map<String, String>,
        val currencyCode: String,
        val money: Double,
        val activationType: Int,
        val verificationStatus: String?,
        val cashbackPercent: Boolean,
        val multicurrencyAvailable: Boolean,
        val authenticatorEnabled: Boolean,
        val login: String = "",
    ) {
        fun toResponse(lang: String) = ProfileResponse(
            id = userId.toString(),
            name = name,
            surname = surname,
            email = email,
            phone = phone,
            countryId = countryId.toString(),
            countryName = countryNames[lang] ?: countryNames["en"],
            currencyCode = currencyCode,
            money = money,
            activationType = activationType,
            verificationStatus = verificationStatus,
            cashbackPercent = cashbackPercent,
            multicurrencyAvailable = multicurrencyAvailable,
            authenticatorEnabled = authenticatorEnabled,
            login = login,
        )
    }

    companion object {
        val SEED = listOf(
            Profile(
                1001L, "Anna", "Berg", "anna@example.com", "+49 151 0000001", 1,
                mapOf("en" to "Germany", "de" to "Deutschland"), "USD", 120.5, 2, "VERIFICATION_SUCCESSFUL",
                cashbackPercent = true, multicurrencyAvailable = true, authenticatorEnabled = true,
            ),
            Profile(
                1002L, "Tom", "Hale", "", "+34 600 900002", 2,
                mapOf("en" to "Spain"), "USD", 0.0, 1, null,
                cashbackPercent = false, multicurrencyAvailable = false, authenticatorEnabled = false,
            ),
        )
    }
}
