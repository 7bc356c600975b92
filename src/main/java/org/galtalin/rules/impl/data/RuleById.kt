/*
 * Extends RulesRepositoryImpl with a suspend lookup that maps a Long id to a String.
 */
package org.galtalin.rules.impl.data

internal suspend fun RulesRepositoryImpl.ruleById(
    id: Long,
): String = ""
