/*
 * Looks up the current user's id, and yields -1 when the user is unauthorized or the loaded info
 * has lnC false.
 */
package org.galtalin.bet_constructor.impl.core.domain

import org.galtalin.onexuser.domain.exceptions.UnauthorizedException
import org.galtalin.onexuser.domain.user.model.UserInfo
import userinfo.UserInfoProvider

internal suspend fun GetUserIdLineRestrictedUseCase.userIdOrMinusOne(): Long {
    // An unauthorized user falls back to a placeholder with user id -1.
    val info = try {
        (repository as UserInfoProvider).provider.getUserInfo()
    } catch (_: UnauthorizedException) {
        UserInfo(
            -1L,
            false,
            false,
            -1.0
        )
    }

    // -1 is the only result for both cases, so callers cannot tell an unauthorized user from one
    // whose lnC is false.
    return if (info.lnC) {
        info.userId
    } else {
        -1L
    }
}
