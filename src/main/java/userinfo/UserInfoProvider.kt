package userinfo

import org.galtalin.onexuser.domain.user.model.UserInfo

/** The signed-in user's info from the backend; a guest gets UnauthorizedException. */
fun interface UserInfoSource {
    suspend fun getUserInfo(): UserInfo
}

class UserInfoProvider(val provider: UserInfoSource)
