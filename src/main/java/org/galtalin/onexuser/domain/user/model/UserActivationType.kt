/*
 * A user's activation kind: none, mail, phone, both, or unknown.
 */
package org.galtalin.onexuser.domain.user.model

enum class UserActivationType {
    NONE,
    MAIL,
    PHONE_AND_MAIL,
    PHONE,
    UNKNOWN,
}
