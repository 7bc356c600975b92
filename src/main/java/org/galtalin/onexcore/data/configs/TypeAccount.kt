/*
 * Account kinds with predicates. BONUS and GAME_BONUS count as bonus, PRIMARY and MULTI_CURRENCY
 * as primary-or-multi, and UNKNOWN matches none of them.
 */
package org.galtalin.onexcore.data.configs

enum class TypeAccount {
    PRIMARY,
    MULTI_CURRENCY,
    BONUS,
    GAME_BONUS,
    UNKNOWN;

    /**
     * Renamed so that the JVM getter does not clash with the isBonus() function below.
     */
    @get:JvmName("getIsBonus")
    val isBonus: Boolean
        get() = this == BONUS || this == GAME_BONUS

    fun isBonus(): Boolean = isBonus

    fun isPrimary(): Boolean = this == PRIMARY

    fun isGameBonus(): Boolean = this == GAME_BONUS

    fun isPrimaryOrMulti(): Boolean = this == PRIMARY || this == MULTI_CURRENCY
}
