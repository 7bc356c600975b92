package org.galtalin.onexuser.domain.models

enum class VerificationStatusEnum {
    UNKNOWN,
    UNVERIFIED,
    VERIFICATION_IN_PROGRESS,
    VERIFICATION_SUCCESSFUL,
    VERIFICATION_DENIED,
}
