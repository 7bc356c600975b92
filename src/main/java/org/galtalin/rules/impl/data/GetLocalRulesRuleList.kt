/*
 * Fetches the rules for one id in one language through the provider's API and returns the wrapped
 * response unchanged.
 */
package org.galtalin.rules.impl.data

import responses.ResponseWrapper
import rulemodels.RuleModelJson

internal suspend fun RulesRepositoryImpl.getRuleList(lang: String, id: String): ResponseWrapper<List<RuleModelJson>> {
    val response = provider.api().getRules(
        ids = listOf(id).joinToString(","),
        lang = lang,
        accept = "application/vnd.xenvelop+json",
    )

    return response
}
