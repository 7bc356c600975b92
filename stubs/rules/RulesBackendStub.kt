// Stand-in for the betting platform's rules backend: rules texts by id and language, kept in
// memory.
package stubs.rules

import org.galtalin.rules.impl.data.RulesApi
import responses.ResponseWrapper
import rulemodels.RuleModelJson

class RulesBackendStub : RulesApi {
    /** Rule texts by (rule id, language). */
    val rules = mutableMapOf(
        ("rules_152" to "en") to listOf(RuleModelJson("General rules", "Bets are accepted before the event starts.", "https://rules.invalid/general")),
        ("application_for_payout_152" to "en") to listOf(RuleModelJson("Payout application", "Payouts are made within 24 hours.", null)),
        ("whats_new" to "en") to listOf(RuleModelJson("What's new", "Faster live feed.", "/news/whats-new", "/app/whats-new")),
        ("game_rules" to "en") to listOf(RuleModelJson("Game rules", "Bets from \$MIN_BET to \$MAX_BET.", "https://rules.invalid/game")),
    )

    val requests = mutableListOf<Triple<String, String, String>>()

    override suspend fun getRules(ids: String, lang: String, accept: String): ResponseWrapper<List<RuleModelJson>> {
        requests += Triple(ids, lang, accept)
        // Ids are split on commas and matched exactly, with no trimming. An id with no text for
        // the language adds nothing.
        val found = ids.split(",").flatMap { rules[it to lang].orEmpty() }
        return if (found.isEmpty()) ResponseWrapper(null, "no rules for $ids") else ResponseWrapper(found)
    }
}
