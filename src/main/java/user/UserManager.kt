package user

/** The signed-in user's id, from the session. */
data class User(val userId: Long)

fun interface UserRepository {
    suspend fun getUser(): User
}

class UserManager(val userRepository: UserRepository)
