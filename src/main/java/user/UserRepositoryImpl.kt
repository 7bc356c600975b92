/*
 * Adapts a blocking UserDataSource to the suspending UserRepository by calling it directly,
 * without switching threads.
 */
package user

fun interface UserDataSource {
    fun getUser(): User
}

class UserRepositoryImpl(val userDataSource: UserDataSource) : UserRepository {
    override suspend fun getUser(): User = userDataSource.getUser()
}

class UserInfoProvider(val userRepository: UserRepository)
