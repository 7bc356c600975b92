package loginrepository

import loginchange.LoginChangeResult
import pow.PowWrapper

/** The backend's change-login call: the error, or null once the login is saved. */
fun interface ChangeLoginService {
    suspend fun changeLogin(token: String, login: String, pow: String): String?
}

class LoginRepository(private val service: ChangeLoginService, private val token: () -> String) {
    suspend fun login(login: String, pow: PowWrapper): LoginChangeResult =
        service.changeLogin(token(), login, pow.hash).let { LoginChangeResult(it == null, it.orEmpty()) }
}
