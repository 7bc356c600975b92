package org.galtalin.onexcore.data.configs

enum class TypeAccount {
    PRIMARY,
    BONUS,
    UNKNOWN,
}
