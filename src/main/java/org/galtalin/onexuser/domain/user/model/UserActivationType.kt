package org.galtalin.onexuser.domain.user.model

enum class UserActivationType {
    NONE,
    PHONE,
    MAIL,
    PHONE_AND_MAIL,
}
