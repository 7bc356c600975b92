/*
 * Declares the rules data access: RulesRepositoryImpl answers a language and rule id with a
 * wrapped rule list, and RulesApiProvider hands out the RulesApi endpoint.
 */
package org.galtalin.rules.impl.data

import responses.ResponseWrapper
import rulemodels.RuleModelJson

class RulesRepositoryImpl(val provider: RulesApiProvider) {
    /**
     * Takes lang before id, while RulesApi.getRules takes ids before lang.
     */
    suspend fun getRules(lang: String, id: String): ResponseWrapper<List<RuleModelJson>> = getRuleList(lang, id)
}

fun interface RulesApiProvider {
    fun api(): RulesApi
}

/** The rules endpoint of the backend. */
interface RulesApi {
    suspend fun getRules(ids: String, lang: String, accept: String): ResponseWrapper<List<RuleModelJson>>
}
