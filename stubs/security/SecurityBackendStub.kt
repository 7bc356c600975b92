// Stand-in for the backend's account-security endpoints: a change of the user's sign-in password (it needs the
// current one and at least 6 characters; `unreachable` makes it fail as offline), the security gift waiting for each user, the secret
// questions offered and each user's chosen question.
package stubs.security

import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import onexuserstub.SessionBackendStub
import org.galtalin.onexcore.data.errors.ErrorsCode
import org.galtalin.onexcore.data.model.ServerException

class SecurityBackendStub(private val sessions: SessionBackendStub, val passwords: MutableMap<Long, String>) {
    val gifts = ConcurrentHashMap(mapOf(1001L to "10 free spins"))
    val questions = mutableListOf("Your first pet's name?", "Your mother's maiden name?", "Your favourite team?")
    val chosenQuestions = ConcurrentHashMap<Long, String>()
    /** While set, every call fails as when the host can't be reached. */
    var unreachable = false

    private fun userOf(token: String) = sessions.userIdOf(token) ?: throw ServerException("Your session has expired", ErrorsCode.TokenExpiredError, 401)

    /** False when [current] is not the user's password. */
    fun changePassword(token: String, current: String, new: String): Boolean {
        if (unreachable) throw UnknownHostException("security.example.org")
        val user = userOf(token)
        if (passwords[user] != current) return false
        if (new.length < 6) throw ServerException("The new password is too short", httpCode = 400)
        passwords[user] = new
        return true
    }

    fun hasGift(token: String) = sessions.userIdOf(token)?.let { gifts.containsKey(it) } ?: false

    fun receiveGift(token: String): String = gifts.remove(userOf(token)) ?: throw ServerException("No gift", httpCode = 404)

    fun secretQuestions(): List<String> = questions.toList()

    fun saveSecretQuestion(token: String, question: String) {
        chosenQuestions[userOf(token)] = question
    }
}
