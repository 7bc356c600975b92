package org.galtalin.bet_constructor.impl.core.domain

import userinfo.UserInfoProvider

/** The user id that restricts the bet constructor's line to the user, or -1 when the line is not restricted. */
class GetUserIdLineRestrictedUseCase(val repository: UserInfoProvider)
